/*
 * An UploadStuff that swaps the file for a scaled copy made by ImageUtil before uploading, and
 * deletes that copy when finish gets a response. prepare stores the copy in compressedPath, which
 * getFilePath then returns instead of the original. prepare also starts a timer that finish turns
 * into the elapsed time.
 */
package com.jalsaria.kongbase.upload.uploadUtils;

import android.text.TextUtils;

import com.jalsaria.kongbase.upload.config.UploadConfigProvider;
import com.jalsaria.network.ApiResponse2;
import com.jalsaria.tools.ImageUtil;

import java.io.File;

public class CompressedUploadStuff extends UploadStuff {
    private boolean compressed = false;
    private String compressedPath;
    private long elapsedTime = 0;

    public CompressedUploadStuff(UploadConfigProvider provider, String file) {
        super(provider, file);
    }

    @Override
    public String getFilePath() {
        // Falls back to the original path until prepare has stored a compressed copy.
        return TextUtils.isEmpty(compressedPath) ? super.getFilePath() : compressedPath;
    }

    @Override
    public void prepare() {
        String compressedFile = ImageUtil.scaleImageFile(getFilePath(), 640);
        // A different returned path means a new file was written; the same path means the original
        // is uploaded as is.
        if (!compressedFile.equals(getFilePath())) {
            compressed = true;
            compressedPath = compressedFile;
        }
        elapsedTime  = System.currentTimeMillis();
    }

    @Override
    public void finish(ApiResponse2<String> response) {
        // A null response skips the timing and the deletion of the compressed copy.
        if (response == null)
            return;
        elapsedTime = System.currentTimeMillis() - elapsedTime;
        long size = -1;
        if (compressed) {
            File file = new File(compressedPath);
            size = file.length();
            file.delete();
        } else {
            File file = new File(getFilePath());
            if (file.exists() && file.isFile())
                size = file.length();
        }
        if (!response.isSuccessful()) {
            return;
        }
    }
}
