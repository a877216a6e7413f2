package com.landaria.clusterEHome.beans;

import java.util.List;

/**
 * An upload the page asks for: where to, the type of the files ("image" or "video"), and the files.
 */
public class UploadBean {
    private String url;
    private String type;
    private List<String> filePathList;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getFilePathList() {
        return filePathList;
    }

    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }
}
