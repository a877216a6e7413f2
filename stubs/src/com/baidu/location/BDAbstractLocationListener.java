/* Stand-in for Baidu's location SDK (a device service, not served): hands on to Android's LocationManager. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
