/*
 * Offers three actions: take a photo with the system camera, pick up to nine images in
 * JalsariaPhotoActivity, or cancel. The camera path writes to a file from
 * ImageUtil.createImageFile and remembers its path in capturedPhotoPath. When the camera returns
 * OK, that file goes to EditPhotoActivity along with an image cache directory on external storage.
 * Each action first checks its permissions; if one is missing, the user gets a toast and a
 * permission request instead.
 */
package com.jalsaria.kongkong.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalsaria.bximage.crop.EditPhotoActivity;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.tools.DeviceUtil;
import com.jalsaria.tools.ImageUtil;
import com.base.tools.LocalStorage;

import java.io.File;

public class SelectPhotoOrChoice extends BaseActivity {

    ImageView photoButton, chooseButton, cancelButton;
    /**
     * Path of the file the camera was told to write. It stays empty until a capture starts, and it
     * is saved in the instance state so it is still known when the camera result arrives after the
     * activity is recreated.
     */
    private String capturedPhotoPath = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_photo_or_choice;
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        photoButton = (ImageView) findViewById(R.id.photo);
        chooseButton = (ImageView) findViewById(R.id.choose);
        cancelButton = (ImageView) findViewById(R.id.cancel);

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.CAMERA).send();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Nothing happens when no app can handle the capture intent or when the image file
                // cannot be created.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = ImageUtil.createImageFile();
                    if (photoFile != null) {
                        capturedPhotoPath = photoFile.getAbsolutePath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        try {
                            boolean hasCameraPermission = DeviceUtil.hasCameraPermission(SelectPhotoOrChoice.this);
                            boolean hasWriteStoragePermission = DeviceUtil.hasWriteStoragePermission(SelectPhotoOrChoice.this);
                            // The capture starts only with both permissions. Otherwise each
                            // missing one is requested, and the user has to tap again after
                            // granting it.
                            if (hasCameraPermission && hasWriteStoragePermission) {
                                startActivityForResult(intent, 2);
                            } else {
                                ToastHelper.show(SelectPhotoOrChoice.this, getString(R.string.alert_please_check_read_external_storage_and_camera_permission));
                                if (!hasCameraPermission) {
                                    // Each missing permission is requested in its own call, both
                                    // with request code 0.
                                    ActivityCompat.requestPermissions(SelectPhotoOrChoice.this, new String[]{Manifest.permission.CAMERA}, 0);
                                }
                                if (!hasWriteStoragePermission) {
                                    ActivityCompat.requestPermissions(SelectPhotoOrChoice.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                                }
                            }
                        } catch (Exception e) {
                            // An exception from the checks or the launch is only printed, so the
                            // tap has no visible effect.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceUtil.hasReadStoragePermission(SelectPhotoOrChoice.this)) {
                    Intent intent = new Intent(SelectPhotoOrChoice.this, JalsariaPhotoActivity.class);
                    // Up to nine images may be chosen; the result comes back with request code 1.
                    intent.putExtra("photo_num", 9);
                    startActivityForResult(intent, 1);
                } else {
                    ToastHelper.show(SelectPhotoOrChoice.this, getString(R.string.alert_please_check_read_external_storage_permission));
                    ActivityCompat.requestPermissions(SelectPhotoOrChoice.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the successful camera result is acted on here; other request codes go no further
        // than super.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (DeviceUtil.isExternalStorageMounted()) {
                // Write permission is checked again on return; without it, the user is asked for
                // it and the photo is not edited.
                if (!DeviceUtil.hasWriteStoragePermission(this)) {
                    ToastHelper.show(this, getString(R.string.alert_please_check_read_external_storage_permission));
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    return;
                }

                if (!TextUtils.isEmpty(capturedPhotoPath)) {

                    // The save directory is the external storage root plus LocalStorage's app and
                    // image directory names, ending with a slash.
                    String tempImgCacheDirPath = Environment.getExternalStorageDirectory() + LocalStorage.appDir + LocalStorage.imageDir + "/";
                    Intent i = new Intent(SelectPhotoOrChoice.this, EditPhotoActivity.class);
                    i.putExtra("image-path", capturedPhotoPath);
                    i.putExtra("image-save-dir", tempImgCacheDirPath);

                    startActivityForResult(i, 3);
                } else {
                    // A null or empty path finishes the screen without editing.
                    finish();
                }
            } else {
                ToastHelper.show(this, getString(R.string.alert_please_check_read_external_storage_state));
            }

            return;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("capturedPhotoPath", capturedPhotoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        capturedPhotoPath = savedInstanceState.getString("capturedPhotoPath");

    }
}
