/*
 * Wraps an upload with image downscaling. prepareUpload calls ImageUtil.scaleImageFile with 640
 * and, if that gives a different path, getLocalPath returns the scaled copy from then on.
 * afterUpload deletes that copy. Uploader.doUpload calls prepareUpload before reading getLocalPath
 * and afterUpload after the request, so the scaled file is what gets sent and is removed whatever
 * the outcome.
 */
package com.jalsaria.kongbase.upload.uploadUtils;

import android.text.TextUtils;

import com.jalsaria.kongbase.upload.config.UploadSignature;
import com.jalsaria.network.Response;
import com.jalsaria.tools.ImageUtil;

import java.io.File;

public class ImageUploadStuff extends UploadStuff {

    private boolean compressed = false;
    private String compressedPath;
    /**
     * Holds the start time in milliseconds after prepareUpload, and the elapsed time after
     * afterUpload.
     */
    private long durition = 0;

    public ImageUploadStuff(UploadSignature info, String localPath) {
        super(info, localPath);
    }

    @Override
    public String getLocalPath() {
        return TextUtils.isEmpty(compressedPath) ? super.getLocalPath() : compressedPath;
    }

    @Override
    public void prepareUpload() {
        String compress = ImageUtil.scaleImageFile(getLocalPath(), 640);
        // Same path back means nothing was scaled, so the original is sent and kept.
        if (!compress.equals(getLocalPath())) {
            compressed = true;
            compressedPath = compress;
        }
        durition = System.currentTimeMillis();
    }

    @Override
    public void afterUpload(Response<String> response) {
        // Needs prepareUpload to have run first, or this is milliseconds since the epoch.
        durition = System.currentTimeMillis() - durition;
        if (compressed) {
            File compressedFile = new File(compressedPath);
            compressedFile.length();
            compressedFile.delete();
        } else {
            File oriFile = new File(getLocalPath());
            if (oriFile.exists() && oriFile.isFile()) {
                oriFile.length();
            }
        }
    }
}
