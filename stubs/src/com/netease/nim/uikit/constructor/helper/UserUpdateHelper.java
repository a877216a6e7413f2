/* Stand-in for NetEase's IM UI kit (an IM service's screens, not served). */
package com.netease.nim.uikit.constructor.helper;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

public class UserUpdateHelper {
    /** Stores one field of the logged-in user's info on the server and answers its code. */
    public static void update(UserInfoFieldEnum field, Object value, RequestCallbackWrapper<Void> callback) {
        callback.onResult(NimServer.updateUserInfo(field, value), null, null);
    }
}
