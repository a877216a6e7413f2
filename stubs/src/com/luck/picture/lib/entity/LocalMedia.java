/* Stand-in for PictureSelector 2.x (the served 2.7/3.x differ): hands picking and previews to Android. */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private String compressPath;
    private String pictureType;

    /**
     * Only path is kept; the other arguments are dropped, and isCompressed always gives false.
     */
    public LocalMedia(String path, long duration, boolean checked, int position, int num, int mimeType) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }
}
