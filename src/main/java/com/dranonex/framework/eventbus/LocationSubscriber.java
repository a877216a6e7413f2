/*
 * Takes a single location fix on request and turns it into a LocationBean with an address.
 * onMessage runs on the main thread through the EventBus and ignores every code but
 * MESSAGE_CODE_START_LOCATION; for that code it starts a Baidu LocationClient for one fix. Its
 * listener stops the client and passes the fix to reverseGeoCode, which asks a GeoCoder for the
 * address and builds the bean in the result callback. The bean then goes to
 * LocationModule.setLocation. Each request creates its own client and geocoder, so overlapping
 * requests share no state.
 */
package com.dranonex.framework.eventbus;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dranonex.framework.extend.bean.LocationBean;
import com.dranonex.framework.extend.module.LocationModule;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Answers {@link EventMessageCode#MESSAGE_CODE_START_LOCATION}: takes one fix, looks up its address
 * and hands both to {@link LocationModule#setLocation}. Without an address the fix alone is handed on.
 */
public class LocationSubscriber {
    /**
     * Used to create a fresh LocationClient for each request.
     */
    private final Context mContext;

    public LocationSubscriber(Context context) {
        mContext = context;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BaseEventMessage eventMessage) {
        if (eventMessage.messageCode != EventMessageCode.MESSAGE_CODE_START_LOCATION) {
            return;
        }
        final LocationClient client = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Coordinates come in Baidu's BD09LL latitude/longitude system and are passed unchanged to
        // the reverse geocoder.
        option.setCoorType("BD09LL");
        // A scan span of 0 asks for a single fix rather than periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation fix) {
                // Stopped first so the client sends no further fixes; each fix that does arrive
                // still starts its own geocode.
                client.stop();
                reverseGeoCode(fix);
            }
        });
        client.start();
    }

    private void reverseGeoCode(BDLocation fix) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Destroyed as soon as its one answer arrives, since each geocoder serves a single
                // lookup.
                geoCoder.destroy();
                LocationBean.Location location = new LocationBean.Location();
                // Coordinates are stored as text, e.g. the double 39.915 becomes "39.915", and
                // they are set even when the address lookup fails.
                location.setLatitude(fix.getLatitude() + "");
                location.setLongitude(fix.getLongitude() + "");
                // Only a NO_ERROR lookup fills in the address; otherwise province, city and the
                // rest stay null. cityCode and adCode are not set anywhere in this path.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    location.setProvince(result.getAddressDetail().province);
                    location.setCity(result.getAddressDetail().city);
                    location.setDistrict(result.getAddressDetail().district);
                    location.setStreet(result.getAddressDetail().street);
                    // The address detail's direction field becomes the location description.
                    location.setLocationDescribe(result.getAddressDetail().direction);
                }
                LocationBean bean = new LocationBean();
                bean.setLocation(location);
                LocationModule.setLocation(bean);
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(fix.getLatitude(), fix.getLongitude())));
    }
}
