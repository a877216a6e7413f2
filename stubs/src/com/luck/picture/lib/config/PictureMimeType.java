/* Stand-in for PictureSelector 2.x (the served 2.7/3.x differ): hands picking and previews to Android. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
