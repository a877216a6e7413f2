/* Stand-in for NetEase's IM UI kit (an IM service's screens, not served). */
package com.netease.nim.uikit.constructor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;

/** The session list: the sessions opened so far, one a line. */
public class SessionsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView list = new TextView(this);
        list.setText(TextUtils.join("\n", NimUIKit.getSessions()));
        setContentView(list);
    }
}
