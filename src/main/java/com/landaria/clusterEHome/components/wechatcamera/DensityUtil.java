package com.landaria.clusterEHome.components.wechatcamera;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to px, rounded: 60dp is 180px at density 3.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
