/*
 * Holds one location reply. The outer bean wraps a single Location, and all of its fields are
 * strings, coordinates included, so they reach the page as text. The getters and setters do no
 * checks, so any field stays null until something sets it.
 */
package com.dranonex.framework.extend.bean;

/**
 * What the location module answers: the device's position and its address.
 */
public class LocationBean {
    /**
     * Null until setLocation is called.
     */
    private Location location;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Coordinates as decimal strings, address parts from province down to street, two code fields
     * and a free description; LocationSubscriber fills all of them except cityCode and adCode.
     */
    public static class Location {
        private String latitude;
        private String longitude;
        private String province;
        private String city;
        private String district;
        private String street;
        private String cityCode;
        private String adCode;
        private String locationDescribe;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getAdCode() {
            return adCode;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        public String getLocationDescribe() {
            return locationDescribe;
        }

        public void setLocationDescribe(String locationDescribe) {
            this.locationDescribe = locationDescribe;
        }
    }
}
