/* Stand-in for Baidu's geocoder SDK (a server, not served): hands on to android.location.Geocoder. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    AddressComponent addressDetail = new AddressComponent();
    LatLng location;
    int cityCode;
    /**
     * cityCode and adcode are never filled in this stub and stay 0, unlike Baidu's service.
     */
    int adcode;

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getCityCode() {
        return cityCode;
    }

    public int getAdcode() {
        return adcode;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String direction;
    }
}
