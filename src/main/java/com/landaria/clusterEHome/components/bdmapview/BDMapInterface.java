/*
 * Contract for a map widget: it supplies its view, follows host pause, resume and destroy, and
 * reports location changes.
 */
package com.landaria.clusterEHome.components.bdmapview;

import android.view.View;

public interface BDMapInterface {

    /**
     * 获取map
     *
     * @return 地图视图
     */
    View getView();

    /**
     * 释放资源
     */
    void destroy();

    void resume();

    void pause();

    void setOnLocationChangeListener(OnBDLocationChangeListener listener);

}
