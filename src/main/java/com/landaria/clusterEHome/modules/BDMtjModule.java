package com.landaria.clusterEHome.modules;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.baidu.mobstat.StatService;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * =======================================
 * 百度移动统计Wx(Weex)Module
 * =======================================
 */
@WeexModule(name = "BDMTJ")
public class BDMtjModule extends WXModule {
    /**
     * An empty string means no page is being tracked. pageStart calls equals on this field, so it
     * must never be set to null.
     */
    private String currentPageName = "";

    /** When each event, keyed by eventId and eventLabel, was started; eventEnd reports the time since. */
    private final Map<String, Long> eventStartTimes = new HashMap<>();

    /**
     * 设置账户
     * @param userId 账户
     * @param callback 回调
     */
    @JSMethod
    public void setUserId(String userId, JSCallback callback) {
        // A null or empty id is passed to StatService as null.
        StatService.setUserId(mWXSDKInstance.getUIContext(), TextUtils.isEmpty(userId) ? null : userId);
        callback.invoke("setUserIdSuccess");
    }

    /**
     * 页面开始
     * @param pageName 页面名称
     * @param callback 回调
     */
    @JSMethod
    public void pageStart(String pageName, JSCallback callback) {
        Log.e("PageStart", "pageStart: " + pageName);
        // An empty name, or the name of the page already tracked, returns here without invoking
        // the callback.
        if (TextUtils.isEmpty(pageName) || currentPageName.equals(pageName)) {
            return;
        }

        if (!TextUtils.isEmpty(currentPageName)) {
            StatService.onPageEnd(mWXSDKInstance.getUIContext(), currentPageName);
        }
        currentPageName = pageName;
        StatService.onPageStart(mWXSDKInstance.getUIContext(), pageName);
        callback.invoke("pageStartSuccess");
    }

    /**
     * 页面结束
     * @param pageName 页面名称
     * @param callback 回调
     */
    @JSMethod
    public void pageEnd(String pageName, JSCallback callback) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // No page is tracked after it ends, so a later pageStart starts its page, even the same one.
        currentPageName = "";
        StatService.onPageEnd(mWXSDKInstance.getUIContext(), pageName);
        callback.invoke("pageEndSuccess");
    }

    /**
     * 事件开始
     * @param eventInfo 事件相关信息（eventId: ,eventLabel: ,eventCount: ,eventAttribute:）
     * @param callback 回调
     */
    @JSMethod
    public void eventStart(String eventInfo, JSCallback callback) {
        // eventInfo is JSON object text. If eventId or eventLabel is absent or empty, the call
        // returns with no callback.
        JSONObject jsonObject = JSONObject.parseObject(eventInfo);
        String eventId = jsonObject.getString("eventId");
        String eventLabel = jsonObject.getString("eventLabel");
        // An absent eventCount counts the event once.
        Integer eventCount = jsonObject.getInteger("eventCount");
        JSONObject attributeInfo = jsonObject.getJSONObject("eventAttribute");
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(eventLabel)) {
            return;
        }

        // Attribute values are turned into strings because StatService takes a Map<String,
        // String>, so nested values arrive as their JSON text.
        Map<String, String> eventAttribute = new HashMap<>();
        if (attributeInfo != null && !attributeInfo.isEmpty()) {
            for (String entryKey : attributeInfo.keySet()) {
                eventAttribute.put(entryKey, attributeInfo.getString(entryKey));
            }
        }
        StatService.onEvent(mWXSDKInstance.getUIContext(), eventId, eventLabel, eventCount == null ? 1 : eventCount,
                eventAttribute);
        eventStartTimes.put(eventId + "/" + eventLabel, SystemClock.elapsedRealtime());
        callback.invoke("eventStartSuccess");
    }

    /**
     * 事件结束
     * @param eventInfo 事件相关信息
     * @param callback 回调
     */
    @JSMethod
    public void eventEnd(String eventInfo, JSCallback callback) {
        JSONObject jsonObject = JSONObject.parseObject(eventInfo);
        String eventId = jsonObject.getString("eventId");
        String eventLabel = jsonObject.getString("eventLabel");
        JSONObject attributeInfo = jsonObject.getJSONObject("eventAttribute");

        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(eventLabel)) {
            return;
        }

        Map<String, String> eventAttribute = new HashMap<>();
        if (attributeInfo != null && !attributeInfo.isEmpty()) {
            for (String key : attributeInfo.keySet()) {
                eventAttribute.put(key, attributeInfo.getString(key));
            }
        }
        StatService.onEventEnd(mWXSDKInstance.getUIContext(), eventId, eventLabel, eventAttribute);
        // The duration is the time since this event's eventStart; an event never started has none.
        Long startTime = eventStartTimes.remove(eventId + "/" + eventLabel);
        if (startTime != null) {
            StatService.onEventDuration(mWXSDKInstance.getUIContext(), eventId, eventLabel,
                    SystemClock.elapsedRealtime() - startTime, eventAttribute);
        }
        callback.invoke("eventEndSuccess");
    }
}
