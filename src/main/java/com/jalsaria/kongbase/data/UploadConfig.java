/*
 * Serializable upload settings: the target URL, the form key for the file, an image suffix and
 * extra string parameters, all read-only after deserialization.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;
import java.util.Map;

public class UploadConfig implements Serializable {
    String uploadUrl;
    String fileKey;
    String imageSuffix;
    Map<String,String> uploadParams;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getImageSuffix() {
        return imageSuffix;
    }

    public Map<String,String> getUploadParams() {
        return uploadParams;
    }
}
