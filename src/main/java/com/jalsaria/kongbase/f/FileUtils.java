/*
 * Disk helpers for clearing a path, summing a folder's size and formatting a byte count. The two
 * tree walks recurse into subfolders and log most failures rather than throw them.
 */
package com.jalsaria.kongbase.f;

import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {
    /**
     * With hasFile false, the path's contents are removed but the top directory itself is kept.
     */
    public static void deleteFile(String path, boolean hasFile) {
        deleteRecursively(path, hasFile);
    }

    /**
     * 取得目录文件大小
     */
    public static long getFolderSize(File dir) throws Exception {
        long size = 0;
        try {
            // For a path that is not a directory, listFiles yields null; the resulting exception
            // is caught and the size is 0.
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;

    }

    public static boolean deleteRecursively(String filePath, boolean hasFile) {
        boolean result = true;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {
                    for (File child : file.listFiles()) {
                        // Children are always deleted themselves. The result is true only if every
                        // delete succeeded, and an empty path counts as success.
                        result &= deleteRecursively(child.getAbsolutePath(), true);
                    }
                }
                if (hasFile) {
                    if (!file.isDirectory()) {
                        result &= file.delete();
                    } else if (file.listFiles().length == 0) {
                        result &= file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String formatSize(double fileSize) {
        // Each step divides by 1024 and stops at the first unit under 1024: 1536 gives 1.50KB,
        // while 500 gives 500.0Byte because the raw double is printed.
        double size = fileSize / 1024;
        if (size < 1) {
            return fileSize + "Byte";
        }

        double size2 = size / 1024;
        if (size2 < 1) {
            return new BigDecimal(Double.toString(size)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double size3 = size2 / 1024;
        if (size3 < 1) {
            return new BigDecimal(Double.toString(size2)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double size4 = size3 / 1024;
        if (size4 < 1) {
            return new BigDecimal(Double.toString(size3)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(size4).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

}
