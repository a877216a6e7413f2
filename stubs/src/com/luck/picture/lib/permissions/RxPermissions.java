/* Stand-in for PictureSelector 2.x's RxPermissions (not served): the same as com.tbruyelle.rxpermissions2's. */
package com.luck.picture.lib.permissions;

import android.app.Activity;

public class RxPermissions extends com.tbruyelle.rxpermissions2.RxPermissions {
    public RxPermissions(Activity activity) {
        super(activity);
    }
}
