/*
 * Chat panel item that takes a photo with the system camera and turns it into an image message.
 * onItemClick creates the target file, stores its path in capturedImagePath and launches the
 * capture intent with that file as output. It launches only when both camera and read-storage
 * permission are held; otherwise it shows a toast and requests what is missing. buildMessages
 * later reads the same field, so both calls must happen on the same instance, in that order.
 */
package com.jalsaria.kongkong.im.handler;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.tools.DeviceUtil;
import com.jalsaria.tools.ImageUtil;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zentara.jalsaria.com.imkit.panel.VideoPanelItem;
import zentara.jalsaria.com.imkit.widget.InputChatFragment;

public class CameraImageHandler extends VideoPanelItem {
    /**
     * Set on every click before the permission check, so a click that ends in a permission request
     * still replaces the previous path.
     */
    private String capturedImagePath;

    @Override
    public void onItemClick(InputChatFragment chatFragment) {
        if (chatFragment == null) {
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When no file can be created, the click does nothing: no intent, no toast and no
        // permission request.
        final File file = ImageUtil.createImageFile();

        if (file != null) {
            capturedImagePath = file.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            //动态获取权限
            try {
                boolean isCamera = DeviceUtil.hasCameraPermission(chatFragment.getContext());
                boolean isStorage = DeviceUtil.hasReadStoragePermission(chatFragment.getContext());
                // After the user grants permission, nothing relaunches the capture, so they must
                // tap the item again.
                if (isCamera && isStorage) {
                    chatFragment.startActivityForResult(intent, getRequestCode());
                } else {
                    ToastHelper.show(chatFragment.getContext(), chatFragment.getContext().getString(R.string.alert_please_check_read_external_storage_and_camera_permission));
                    // Each missing permission gets its own request, and both use request code 0.
                    if (!isCamera)
                        ActivityCompat.requestPermissions(chatFragment.getActivity(), new String[]{Manifest.permission.CAMERA}, 0);
                    if (!isStorage)
                        ActivityCompat.requestPermissions(chatFragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<MessageContent> buildMessages(Intent data) {
        List<MessageContent> results = new ArrayList<>();
        // Returns an empty list when no path was recorded or no file exists at that path, such as
        // after a cancelled capture.
        if (!TextUtils.isEmpty(capturedImagePath) && new File(capturedImagePath).exists()) {
            // The field now holds the scaled file's path, and that same Uri is passed as both
            // arguments of the image message.
            capturedImagePath = ImageUtil.scaleImageFile(capturedImagePath, 640);
            results.add(ImageMessage.obtain(Uri.fromFile(new File(capturedImagePath)), Uri.fromFile(new File(capturedImagePath))));
        }
        return results;
    }
}
