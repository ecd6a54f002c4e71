/*
 * Lets the user choose, crop and upload an avatar before moving on to the nickname screen. Tapping
 * the avatar opens JalsariaPhotoActivity for one image (request 1), and the chosen path goes to
 * CropImageActivity (request 51). The cropped file is uploaded through UploadManager. A successful
 * upload shows the file in the avatar view and enables the next button. That button opens
 * SetNickNameActivity (request 17) with the uploaded URL, and an OK result from there closes this
 * screen too.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsaria.bximage.crop.CropImageActivity;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.upload.config.DefaultUploadConfigProvider;
import com.jalsaria.kongbase.upload.uploadUtils.CompressedUploadStuff;
import com.jalsaria.kongbase.upload.uploadUtils.UploadListener;
import com.jalsaria.kongbase.upload.uploadUtils.UploadManager;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SetAvatarActivity extends BaseActivity {

    RoundedImageView avatarImage;
    TextView nextButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_avatar;
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("设置头像");
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        avatarImage = (RoundedImageView) findViewById(R.id.avatar);
        nextButton = (TextView) findViewById(R.id.nextButton);

        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetAvatarActivity.this, JalsariaPhotoActivity.class);
                intent.putExtra("title", "修改头像");
                intent.putExtra("photo_num", 1);
                startActivityForResult(intent, 1);
            }
        });
        // Next stays disabled until an upload succeeds, because it has to carry the uploaded URL.
        nextButton.setEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (1 == requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                // Only the first chosen path is used. A null or empty list, or an empty first
                // path, ends the flow with no message.
                List<String> paths = (List<String>) data.getSerializableExtra("photo_choose_result");
                if (paths != null && !paths.isEmpty() && !TextUtils.isEmpty(paths.get(0))) {
                    startCrop(paths.get(0));
                }
            }
        } else if(requestCode== 51){
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                // The cropped file's path is read from the crop result's extras and uploaded as it
                // is.
                String path = bundle.getString("image-save-path");
                uploadAvatar(path);
            }
        }else if(requestCode==17){
            if(resultCode==RESULT_OK){
                // An OK from the nickname screen closes this screen as well; any other result
                // returns here with the avatar kept.
                finish();
            }
        }
    }

    private void startCrop(String sourceImage) {
        Intent i = new Intent(SetAvatarActivity.this, CropImageActivity.class);
        // Cropped images are written to "/norveno/image/" on external storage.
        String cacheDirPath = Environment.getExternalStorageDirectory() + "/norveno/image/";

        i.putExtra("image-path", sourceImage);
        i.putExtra("image-save-dir", cacheDirPath);
        startActivityForResult(i, 51);
    }

    /**
     * Uploads the cropped file. Progress is shown in onUploading and cleared in onPrepared, onSuccess
     * and onFailure.
     */
    private void uploadAvatar(final String avatarPath) {
        CompressedUploadStuff uploadStuff = new CompressedUploadStuff(new DefaultUploadConfigProvider(),avatarPath);
        UploadManager.getInstance().uploadAsync(uploadStuff, new UploadListener() {
            @Override
            public void onPrepared() {
                dismissProgress();
            }

            @Override
            public void onUploading() {
                showLoading();
            }

            @Override
            public void onSuccess(final String url) {
                // With a null URL nothing is bound and the next button stays disabled.
                if (url != null) {
                    dismissProgress();
                        // The avatar view shows the local cropped file rather than the uploaded
                        // URL, with the default avatar as placeholder.
                        Glide.with(SetAvatarActivity.this).load(avatarPath).placeholder(R.mipmap.kit_icon_default_avatar).centerCrop().into(avatarImage);
                        nextButton.setEnabled(true);
                        // Each successful upload replaces the click listener, so the next button
                        // always carries the latest URL.
                        nextButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SetAvatarActivity.this, SetNickNameActivity.class);
                                intent.putExtra(SetNickNameActivity.KEY_MOBILE_LOGIN, true);
                                intent.putExtra(SetNickNameActivity.KEY_USER_AVATAR, url);
                                // The token this screen received in its own intent is forwarded
                                // unchanged to the nickname screen.
                                intent.putExtra(SetNickNameActivity.KEY_USER_TOKEN, getIntent().getStringExtra(SetNickNameActivity.KEY_USER_TOKEN));
                                startActivityForResult(intent, 17);
                            }
                        });
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissProgress();
                String message = TextUtils.isEmpty(msg) ? "上传失败" : msg;
                ToastHelper.show(SetAvatarActivity.this, message);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.AVATAR).send();
    }
}
