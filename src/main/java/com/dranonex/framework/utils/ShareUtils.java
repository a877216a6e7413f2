/*
 * Holds the content of one share and sends it to a chosen social target through ShareSDK. Callers
 * fill the private fields through setters, then call doShare with a platform name. doShare first
 * signals ShareOnBegin, then routes to exactly one private builder, or to none if the name is
 * unknown. Each builder copies the fields it needs into a fresh ShareParams, attaches the caller's
 * listener to the ShareSDK platform and calls share, so the outcome is delivered to that listener.
 * Empty optional strings are skipped rather than sent. OpenMiniProgram does not use ShareSDK
 * sharing: it launches the mini program through the WeChat open SDK, or opens shareUrl in a viewer
 * when WeChat is not installed.
 */
package com.dranonex.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dranonex.framework.interfaces.ShareResultCallBack;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @title: ShareUtils <br>
 * @Description: 系统分享 <br>
 */
public class ShareUtils {
    /**
     * 分享的网络图片地址
     */
    private String shareImageUrl;
    /**
     * 分享的预览图
     */
    private Bitmap mBitmap;
    /**
     * 分享的url地址
     */
    private String shareUrl;
    /**
     * 分享的标题内容
     */
    private String shareTitle;
    /**
     * 分享的内容描述
     */
    private String shareContent;
    /**
     * 分享的本地图片地址
     */
    private String shareImagePath;
    /**
     * 分享的微信小程序路径
     */
    private String WxPath;
    /**
     * 要打开的小程序版本。有效值为 0（正式版）、1（开发版）、2（体验版）
     */
    private int MiniProgramType;
    /**
     * 微信小程序的原始ID
     */
    private static final String WXMINIOID = "WX_MINI_PROGRAM_ID";
    /**
     * Every setter only stores its value and nothing is checked until a builder reads the fields.
     * Values must therefore be set before doShare, and a reused instance keeps earlier values on a
     * later share unless they are overwritten.
     */
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    /**
     * The bitmap is read only by the two image shares and the Weibo share; the webpage and
     * mini-program shares ignore it.
     */
    public void setShareImage(Bitmap shareImageBitmap) {
        this.mBitmap = shareImageBitmap;
    }

    public String getShareImagePath() {
        return shareImagePath;
    }

    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }

    /**
     * @param sharePlatform {@link Wechat 分享到微信朋友}<br>
     *                      {@link WechatMoments 分享到微信朋友圈}<br>
     *                      {@link SinaWeibo 分享新浪微博}<br>
     *                      {@link QQ 分享到QQ}<br>{@link QZone 分享到QZone}<br><BR><BR>
     * @param mContext      用于打开小程序或网页
     * @param listener      {@link ShareResultCallBack 分享回调接口}  <br>
     */
    public void doShare(String sharePlatform, Context mContext, ShareResultCallBack listener) {
        // This fires before the name is matched, so it also fires for a name that matches no
        // branch; in that case nothing is shared and this class makes no further call to the
        // listener.
        listener.ShareOnBegin(true);
        // Matching is exact and case-sensitive. A null sharePlatform throws NullPointerException
        // here, and a null listener has already thrown one on the line above.
        if (sharePlatform.equals(Wechat.NAME)) {//分享到微信好友
            ShareWeChat(listener);
        } else if (sharePlatform.equals(SinaWeibo.NAME)) {//分享到新浪微博
            ShareSinaWeibo(listener);
        } else if (sharePlatform.equals(QQ.NAME)) {//分享到QQ
            ShareQQ(listener);
        } else if (sharePlatform.equals(QZone.NAME)) {//分享到QZone
            ShareQzone(listener);
        } else if (sharePlatform.equals(WechatMoments.NAME)) {//分享到微信朋友圈
            ShareMoments(mContext, listener);
        } else if (sharePlatform.equals("MiniProgram")) {//分享到微信好友小程序
            ShareMiniProgram(listener);
        }  else if (sharePlatform.equals("OpenMiniProgram")) {//直接打开微信小程序
            OpenMiniProgram(mContext, listener);
        } else if (sharePlatform.equals("WechatImage")) {//分享到微信好友图片
            ShareWeChatImage(listener);
        } else if (sharePlatform.equals("WechatMomentsImage")) {//分享到微信朋友圈图片
            ShareMomentsImage(listener);
        }
    }

    /**
     * Sends only the bitmap as a picture, so title, text and URLs are not used; with no bitmap
     * set, the params carry no image at all.
     */
    private void ShareWeChatImage(ShareResultCallBack listener) {
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.setPlatformActionListener(listener);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        if (mBitmap != null) {
            params.setImageData(mBitmap);
        }
        weChat.share(params);
    }

    /**
     * Does the same picture-only share as ShareWeChatImage, but sends it to the Moments platform.
     */
    private void ShareMomentsImage(ShareResultCallBack listener) {
        Platform wechatmoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatmoments.setPlatformActionListener(listener);
        Platform.ShareParams weiXinParams = new Platform.ShareParams();
        weiXinParams.setShareType(Platform.SHARE_IMAGE);
        if (mBitmap != null) {
            weiXinParams.setImageData(mBitmap);
        }
        wechatmoments.share(weiXinParams);
    }

    /**
     * 通过微信 SDK 的专门接口拉起小程序
     * */
    private void OpenMiniProgram(Context mContext, ShareResultCallBack listener) {//直接打开微信小程序
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // isClientValid reports whether the WeChat client is usable on the device, which decides
        // between the browser fallback and the SDK launch.
        boolean valid = wechat.isClientValid();//判断是否安装微信，未安装则打开分享的url
        if (false == valid) {
            // The fallback hands shareUrl to whichever app handles ACTION_VIEW for that URI,
            // usually a browser.
            Uri uri = Uri.parse(shareUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } else {
            String appId = "WX_APP_ID";
            // A WeChat API object is created for each launch from the given context and the app id
            // above, and sendReq passes the request to the WeChat client.
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // userName takes the mini program's original ID rather than the app id. path and
            // miniprogramType come from the setters, and an unset type stays at the int default of
            // 0.
            req.userName = WXMINIOID;
            // 小程序页面路径
            req.path = WxPath;
            req.miniprogramType = MiniProgramType;//正式版:0，测试版:1，体验版:2
            api.sendReq(req);
        }
    }

    /**
     * 以网页方式分享到微信好友
     */
    private void ShareWeChat(ShareResultCallBack listener) {
        // Sends a webpage share in which title, text, URL, image URL and local image path are each
        // added only when non-empty; an unset field is simply left out of the params.
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.setPlatformActionListener(listener);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        if (!TextUtils.isEmpty(shareTitle)) {
            params.setTitle(shareTitle);
        }
        if (!TextUtils.isEmpty(shareContent)) {
            params.setText(shareContent);
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            params.setUrl(shareUrl);
        }
        if (!TextUtils.isEmpty(shareImageUrl)) {
            params.setImageUrl(shareImageUrl);
        }
        if (!TextUtils.isEmpty(shareImagePath)) {
            params.setImagePath(shareImagePath);
        }
        weChat.share(params);
    }

    /**
     * 微信好友内分享的小程序页面
     */
    private void ShareMiniProgram(ShareResultCallBack listener) {
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.setPlatformActionListener(listener);
        Platform.ShareParams params = new Platform.ShareParams();
        // Sends a mini-program card. The original ID, path, share-ticket flag and program type are
        // always set, even when WxPath is unset. shareContent is not sent, and title, URL and
        // images are added only when non-empty.
        params.setShareType(Platform.SHARE_WXMINIPROGRAM);//小程序分享
        params.setWxUserName(WXMINIOID);
        params.setWxPath(WxPath);
        params.setWxWithShareTicket(true);
        params.setWxMiniProgramType(MiniProgramType);//正式版:0，测试版:1，体验版:2
        if (!TextUtils.isEmpty(shareTitle)) {
            params.setTitle(shareTitle);
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            params.setUrl(shareUrl);
        }
        if (!TextUtils.isEmpty(shareImageUrl)) {
            params.setImageUrl(shareImageUrl);
        }
        if (!TextUtils.isEmpty(shareImagePath)) {
            params.setImagePath(shareImagePath);
        }
        weChat.share(params);
    }

    /**
     * @param mContext 未使用
     * @param listener 分享回调接口
     */
    private void ShareMoments(Context mContext,
                              ShareResultCallBack listener) {
        Platform wechatmoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatmoments.setPlatformActionListener(listener);
        Platform.ShareParams weiXinParams = new Platform.ShareParams();
        weiXinParams.setShareType(Platform.SHARE_WEBPAGE);
        // Moments gets no separate text, so title and content are joined into the title with a
        // newline: title "Sale" and content "Today" give "Sale\nToday". With only content the
        // title starts with a newline, and with neither the title is empty.
        StringBuffer str = new StringBuffer();
        if (!TextUtils.isEmpty(shareTitle)) {
            str.append(shareTitle);
        }
        if (!TextUtils.isEmpty(shareContent)) {
            str.append("\n" + shareContent);
        }
        weiXinParams.setTitle(str.toString());
        if (!TextUtils.isEmpty(shareUrl)) {
            weiXinParams.setUrl(shareUrl);
        }
        if (!TextUtils.isEmpty(shareImageUrl)) {
            weiXinParams.setImageUrl(shareImageUrl);
        }
        if (!TextUtils.isEmpty(shareImagePath)) {
            weiXinParams.setImagePath(shareImagePath);
        }
        wechatmoments.share(weiXinParams);
    }

    private void ShareQQ(ShareResultCallBack listener) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        if (!TextUtils.isEmpty(shareTitle)) {
            params.setTitle(shareTitle);
        }
        if (!TextUtils.isEmpty(shareContent)) {
            params.setText(shareContent);
        }
        // The QQ and QZone shares carry the link through setTitleUrl, whereas the WeChat paths use
        // setUrl.
        if (!TextUtils.isEmpty(shareUrl)) {
            params.setTitleUrl(shareUrl);
        }
        if (!TextUtils.isEmpty(shareImageUrl)) {
            params.setImageUrl(shareImageUrl);
        }
        if (!TextUtils.isEmpty(shareImagePath)) {
            params.setImagePath(shareImagePath);
        }
        qq.share(params);
    }

    /**
     * Builds the same params as ShareQQ, field for field, but sends them to the QZone platform.
     */
    private void ShareQzone(ShareResultCallBack listener) {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(listener);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        if (!TextUtils.isEmpty(shareTitle)) {
            params.setTitle(shareTitle);
        }
        if (!TextUtils.isEmpty(shareContent)) {
            params.setText(shareContent);
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            params.setTitleUrl(shareUrl);
        }
        if (!TextUtils.isEmpty(shareImageUrl)) {
            params.setImageUrl(shareImageUrl);
        }
        if (!TextUtils.isEmpty(shareImagePath)) {
            params.setImagePath(shareImagePath);
        }
        qzone.share(params);
    }


    private void ShareSinaWeibo(ShareResultCallBack listener) {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(listener);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        // Weibo receives everything as one text of title, content and URL joined by newlines: "A",
        // "B" and "u" give "A\nB\nu". An empty part is skipped, but the newline before a later
        // part remains, so a missing title makes the text start with a newline.
        StringBuffer str = new StringBuffer();
        if (!TextUtils.isEmpty(shareTitle)) {
            str.append(shareTitle);
        }
        if (!TextUtils.isEmpty(shareContent)) {
            str.append("\n" + shareContent);
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            str.append("\n" + shareUrl);
        }
        params.setText(str.toString());
        // Unlike the other webpage shares, Weibo can carry the bitmap, the image URL and the local
        // image path together, because each is set independently.
        if (mBitmap != null) {
            params.setImageData(mBitmap);
        }
        if (!TextUtils.isEmpty(shareImageUrl)) {
            params.setImageUrl(shareImageUrl);
        }
        if (!TextUtils.isEmpty(shareImagePath)) {
            params.setImagePath(shareImagePath);
        }
        weibo.share(params);
    }

    public String getWxPath() {
        return WxPath;
    }

    public void setWxPath(String wxPath) {
        WxPath = wxPath;
    }

    public int getMiniProgramType() {
        return MiniProgramType;
    }

    /**
     * The value is stored unchecked and is used by both mini-program paths, the share card and the
     * direct launch.
     */
    public void setMiniProgramType(int miniProgramType) {
        MiniProgramType = miniProgramType;
    }
}
