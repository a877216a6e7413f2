/* Stand-in for Mob ShareSDK (share and sign-in services, not served). */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The platforms' client apps are not on this machine: isClientValid() is false and a share or a
 * sign-in answers onError. Only a test's own setClientValid(true) marks a client present; then a
 * share answers onComplete and showUser answers with the user in getDb().
 */
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WXMINIPROGRAM = 12;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean clientValid;
    private ShareParams lastShare;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * This reads only the flag from setClientValid, whereas ShareSDK checks whether the platform's
     * app is installed.
     */
    public boolean isClientValid() {
        return clientValid;
    }

    public void setClientValid(boolean clientValid) {
        this.clientValid = clientValid;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** What the last share handed to this platform. */
    public ShareParams getLastShare() {
        return lastShare;
    }

    public void share(ShareParams params) {
        lastShare = params;
        answer(ACTION_SHARE, new HashMap<>(params.values));
    }

    public void showUser(String account) {
        answer(ACTION_USER_INFOR, db.copy());
    }

    /**
     * The listener is called at once on the calling thread, whereas ShareSDK answers only after
     * the platform's client or service replies.
     */
    private void answer(int action, HashMap<String, Object> res) {
        if (listener == null) {
            return;
        }
        if (clientValid) {
            listener.onComplete(this, action, res);
        } else {
            listener.onError(this, action, new IllegalStateException(getName() + " client is not installed"));
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public Object get(String key) {
            return values.get(key);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setWxUserName(String wxUserName) {
            values.put("wxUserName", wxUserName);
        }

        public void setWxPath(String wxPath) {
            values.put("wxPath", wxPath);
        }

        public void setWxWithShareTicket(boolean withShareTicket) {
            values.put("wxWithShareTicket", withShareTicket);
        }

        public void setWxMiniProgramType(int type) {
            values.put("wxMiniProgramType", type);
        }
    }
}
