/*
 * Describes one folder of images: its directory path, its display name, the path of its first
 * image and the number of images. Every field has a setter, so callers can build and update an
 * instance field by field.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class ImageFolder implements Serializable {
    String dir;
    String name;
    String firstImgPath;
    int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
