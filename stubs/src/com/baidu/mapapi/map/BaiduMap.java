/* Stand-in for Baidu's map SDK (a renderer and a server, not served). */
package com.baidu.mapapi.map;

/** Keeps the map's status; each change is reported to the listener as finished at once (nothing animates). */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private MapStatus mStatus = new MapStatus.Builder().build();
    private OnMapStatusChangeListener mListener;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mListener = listener;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mStatus = update.applyTo(mStatus);
        if (mListener != null) {
            mListener.onMapStatusChangeFinish(mStatus);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }
}
