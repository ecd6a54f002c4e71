/*
 * Builds the app's storage paths once, when the class loads, from the external storage root.
 */
package com.jalsaria.image.mosaic;

import android.os.Environment;

import java.io.File;

public class MosaicStorage {

    /**
     * Static fields initialize in textual order, so the final paths below join storageRoot and
     * appDirName as they are at load time, and later changes to either field do not update them.
     */
    public static  String  storageRoot = getExternalStoragePath();
    public static String appDirName = "/norveno";
    public static int themeColor=0xff27afe2;
    public static final String appDirPath = storageRoot + appDirName;
    public static final String tempImagePath = storageRoot + appDirName
            + "/temp.jpg";
    public static final String tempDirPath = storageRoot + appDirName
            + "/Temp";
    public static  String getExternalStoragePath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        // When external storage is not mounted, a fixed sdcard path is returned instead of null.
        return sdDir == null ? "/mnt/sdcard" : sdDir.toString();
    }
}
