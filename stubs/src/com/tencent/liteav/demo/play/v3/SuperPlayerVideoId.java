/* Stand-in for Tencent SuperPlayer (a video renderer, not served). */
package com.tencent.liteav.demo.play.v3;

public class SuperPlayerVideoId {
    public String fileId;
}
