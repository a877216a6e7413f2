package com.landaria.clusterEHome.beans;

import java.io.Serializable;

/**
 * One item to preview: its url or path, and its type ("video", else an image).
 */
public class MediaPreviewInfo implements Serializable {
    private String fileUrl;
    private String fileType;

    public MediaPreviewInfo() {
    }

    public MediaPreviewInfo(String fileUrl, String fileType) {
        this.fileUrl = fileUrl;
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
