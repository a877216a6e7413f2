/*
 * Callback through which the map hands a reverse-geocoded location to its owner.
 */
package com.landaria.clusterEHome.components.bdmapview;

import com.dranonex.framework.extend.bean.LocationBean;

public interface OnBDLocationChangeListener {
    void onChange(LocationBean.Location location);
}
