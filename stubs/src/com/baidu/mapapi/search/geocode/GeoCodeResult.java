/* Stand-in for Baidu's geocoder SDK (a server, not served): hands on to android.location.Geocoder. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
