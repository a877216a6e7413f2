/*
 * Plain carrier for a sign-in answer: the result word, a message, and the user data as a
 * name-to-value map; each field stays null until set.
 */
package com.dranonex.framework.extend.bean;

import java.util.Map;

/**
 * What getUserInfo answers: "success", "failure" or "cancel", a message, and on success the user.
 */
public class ShareSDKAuthInfo {
    private String result;
    private String resultMessage;
    /**
     * The values are plain Objects, so a reader has to cast each one.
     */
    private Map<String, Object> resultInfo;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public Map<String, Object> getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(Map<String, Object> resultInfo) {
        this.resultInfo = resultInfo;
    }
}
