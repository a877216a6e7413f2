/*
 * A plain holder for a jump link, a jump time and a page body, filled by QRCodeEvent.getADData
 * from stored JSON and handed to a script callback.
 */
package com.dranonex.framework.extend.bean;

public class JumpLink {
    private String jumpLink;
    private int jumpTime;
    private String pageBody;

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public int getJumpTime() {
        return jumpTime;
    }

    public void setJumpTime(int jumpTime) {
        this.jumpTime = jumpTime;
    }

    public String getPageBody() {
        return pageBody;
    }

    public void setPageBody(String pageBody) {
        this.pageBody = pageBody;
    }
}
