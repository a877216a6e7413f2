/* Stand-in for Baidu's map SDK (a renderer and a server, not served). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map's status: a whole new status, or a new centre at the same zoom. */
public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng center;

    MapStatusUpdate(MapStatus status, LatLng center) {
        this.status = status;
        this.center = center;
    }

    MapStatus applyTo(MapStatus current) {
        return status != null ? status : new MapStatus.Builder().zoom(current.zoom).target(center).build();
    }
}
