/*
 * Checks how QRCodeEvent's ShareToInfo and getUserInfo map a JSON request onto the share
 * platforms, reading back what each platform object recorded for its last share and what the page
 * callback received. setUp marks all five platform clients invalid before the page starts, so each
 * test enables only the clients it needs.
 */
package com.landaria.clusterEHome;

import android.content.Intent;

import com.dranonex.framework.extend.bean.ShareSDKAuthInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * FULL is the tail of a JSON object without its opening brace; each call prepends
     * "{\"type\":N," so the same fields go to every share type.
     */
    private static final String FULL = "\"title\":\"T\",\"content\":\"C\",\"shareUrl\":\"https://u.example\","
            + "\"mShareImgUrl\":\"https://i.example/a.png\",\"shareImgPath\":\"/p.png\"}";
    private Page page;
    private final Page.Calls callback = new Page.Calls();

    @Before
    public void setUp() {
        for (String name : Arrays.asList(Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME)) {
            ShareSDK.getPlatform(name).setClientValid(false);
        }
        page = Page.start();
    }

    @Test
    public void shareToInfoSharesToTheChosenPlatformAndAnswersItsOutcome() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Only the Wechat client is valid here, so the type 0 share answers "successShare" while
        // the type 2 share, whose client stays invalid, answers "failureShare".
        wechat.setClientValid(true);
        page.call("QRCodeEvent", "ShareToInfo", "{\"type\":0," + FULL, callback);
        page.call("QRCodeEvent", "ShareToInfo", "{\"type\":2," + FULL, callback);
        assertEquals(Arrays.asList("successShare", "failureShare"), callback.values);

        Platform.ShareParams shared = wechat.getLastShare();
        // The share goes out as a web page, with content carried as text and mShareImgUrl and
        // shareImgPath mapped to imageUrl and imagePath.
        assertEquals(Platform.SHARE_WEBPAGE, shared.get("shareType"));
        assertEquals("T", shared.get("title"));
        assertEquals("C", shared.get("text"));
        assertEquals("https://u.example", shared.get("url"));
        assertEquals("https://i.example/a.png", shared.get("imageUrl"));
        assertEquals("/p.png", shared.get("imagePath"));
    }

    @Test
    public void eachPlatformGetsTheFieldsMappedForIt() {
        // These shares run with every client invalid, yet each platform still records its
        // parameters, which is what this test reads.
        page.call("QRCodeEvent", "ShareToInfo", "{\"type\":1," + FULL, callback);
        page.call("QRCodeEvent", "ShareToInfo", "{\"type\":2," + FULL, callback);
        page.call("QRCodeEvent", "ShareToInfo", "{\"type\":3," + FULL, callback);
        page.call("QRCodeEvent", "ShareToInfo", "{\"type\":4," + FULL, callback);

        Platform.ShareParams moments = ShareSDK.getPlatform(WechatMoments.NAME).getLastShare();
        // For Moments, title and content are joined with a newline into the title and no text is
        // set.
        assertEquals("T\nC", moments.get("title"));
        assertNull(moments.get("text"));
        for (String qq : Arrays.asList(QQ.NAME, QZone.NAME)) {
            Platform.ShareParams shared = ShareSDK.getPlatform(qq).getLastShare();
            // Types 2 and 3 carry the share URL as titleUrl instead of url.
            assertEquals("https://u.example", shared.get("titleUrl"));
            assertNull(shared.get("url"));
        }
        assertEquals("T\nC\nhttps://u.example", ShareSDK.getPlatform(SinaWeibo.NAME).getLastShare().get("text"));

        page.call("QRCodeEvent", "ShareToInfo", "{\"type\":1,\"content\":\"C\"}", callback);
        // A missing title becomes an empty string, giving "\nC" rather than a "null" prefix; with
        // no fields at all the Weibo text is empty.
        assertEquals("\nC", ShareSDK.getPlatform(WechatMoments.NAME).getLastShare().get("title"));
        page.call("QRCodeEvent", "ShareToInfo", "{\"type\":4}", callback);
        assertEquals("", ShareSDK.getPlatform(SinaWeibo.NAME).getLastShare().get("text"));
    }

    @Test
    public void miniProgramWithoutWeChatOpensTheUrlAndAnUnknownTypeDoesNothing() {
        // Type 5 with the WeChat client unavailable falls back to opening shareUrl in a VIEW
        // intent.
        page.call("QRCodeEvent", "ShareToInfo", "{\"type\":5," + FULL, callback);
        Intent opened = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://u.example", opened.getDataString());

        page.call("QRCodeEvent", "ShareToInfo", "{\"type\":9," + FULL, callback);
        assertNull(shadowOf(page.activity).getNextStartedActivity());
        // Neither that fallback nor the unknown type 9 answers the callback.
        assertEquals(Collections.emptyList(), callback.values);
    }

    @Test
    public void getUserInfoAnswersTheSignedInUserOrAFailure() {
        for (String name : Arrays.asList(Wechat.NAME, QQ.NAME)) {
            Platform platform = ShareSDK.getPlatform(name);
            platform.setClientValid(true);
            platform.getDb().put("userID", name + "-id");
            platform.getDb().put("token", name + "-token");
            platform.getDb().put("nickname", "Ann");
            platform.getDb().put("icon", "https://i.example/ann.png");
        }
        // Only Wechat gets a unionid, which its answer uses as uid in place of userID; QQ, lacking
        // one, answers its userID.
        ShareSDK.getPlatform(Wechat.NAME).getDb().put("unionid", "union-1");

        page.call("QRCodeEvent", "getUserInfo", "{\"type\":0}", callback);
        page.call("QRCodeEvent", "getUserInfo", "{\"type\":2}", callback);
        page.call("QRCodeEvent", "getUserInfo", "{\"type\":1}", callback);
        page.call("QRCodeEvent", "getUserInfo", "{\"type\":7}", callback);
        // Four calls yield three answers: the Wechat user, the QQ user, and a failure from one of
        // types 1 and 7, the other giving no answer at all.
        assertEquals(3, callback.values.size());

        ShareSDKAuthInfo wechat = (ShareSDKAuthInfo) callback.values.get(0);
        assertEquals("success", wechat.getResult());
        Map<String, Object> user = wechat.getResultInfo();
        assertEquals("union-1", user.get("uid"));
        assertEquals("Wechat-token", user.get("token"));
        assertEquals("Ann", user.get("nickname"));
        assertEquals("https://i.example/ann.png", user.get("icon"));
        assertEquals("QQ-id", ((ShareSDKAuthInfo) callback.values.get(1)).getResultInfo().get("uid"));
        assertEquals("failure", ((ShareSDKAuthInfo) callback.values.get(2)).getResult());
    }
}
