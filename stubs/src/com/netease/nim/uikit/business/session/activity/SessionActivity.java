/* Stand-in for NetEase's IM UI kit (an IM service's screens, not served). */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** A session screen: shows the account or team it was opened for. */
public class SessionActivity extends Activity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ANCHOR = "anchor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TYPE) + ": " + getIntent().getStringExtra(EXTRA_ID));
        setContentView(title);
    }
}
