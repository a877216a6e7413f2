package com.landaria.clusterEHome.components.wechatcamera;

public class EvaluateUtil {

    /**
     * Linear from start (fraction 0) to end (fraction 1).
     */
    public static float evaluateFloat(float fraction, float start, float end) {
        return start + fraction * (end - start);
    }
}
