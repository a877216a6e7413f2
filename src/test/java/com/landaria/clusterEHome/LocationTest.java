/*
 * Tests the location module and the map component under Robolectric. setUp gives the location
 * manager a fixed GPS fix. The AddressBook shadow makes every Geocoder answer with one shared list
 * that each test sets through addressIs. The tests check the fix and address that a page gets
 * back, that nothing is posted without permission, the event sent to a map that listens for it,
 * and that the map follows the page controller's pause, resume and destroy.
 */
package com.landaria.clusterEHome;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.dranonex.framework.extend.bean.LocationBean;
import com.taobao.weex.WXSDKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Config line swaps Robolectric's Geocoder shadow for AddressBook in every test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.AddressBook.class)
public class LocationTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Page.Calls callback = new Page.Calls();
    private Page page;

    @Before
    public void setUp() {
        // The fix is set as the last known GPS location before the page starts, and every answer
        // below reports it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        page = Page.start();
    }

    /** Robolectric's Geocoder answers per object; this one answers every Geocoder with one address book. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * The list is static, so it outlives a test; each test sets it through addressIs before
         * making its call.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored, so any lookup gets the same list.
            return addresses;
        }
    }

    private void addressIs(Address address) {
        // null means no address: the list becomes empty rather than holding a null.
        AddressBook.addresses = address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
    }

    static Address shanghai() {
        Address address = new Address(Locale.CHINA);
        // The assertions show how these fields map: admin area to province, locality to city,
        // sub-locality to district and thoroughfare to street.
        address.setAdminArea("Shanghai");
        address.setLocality("Shanghai City");
        address.setSubLocality("Huangpu");
        address.setThoroughfare("Nanjing Road");
        return address;
    }

    @Test
    public void locationAnswersTheFixAndItsAddress() {
        Page.grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        addressIs(shanghai());
        page.call("location", "location", callback);
        // The answer is posted to the main looper, so it is idled before the recorded values are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the last recorded answer is checked.
        LocationBean.Location location = ((LocationBean) callback.values.get(callback.values.size() - 1)).getLocation();
        // The coordinates come back as text matching the fix.
        assertEquals("31.2304", location.getLatitude());
        assertEquals("121.4737", location.getLongitude());
        assertEquals("Shanghai", location.getProvince());
        assertEquals("Shanghai City", location.getCity());
        assertEquals("Huangpu", location.getDistrict());
        assertEquals("Nanjing Road", location.getStreet());
    }

    @Test
    public void locationWithoutAnAddressAnswersTheFixAlone() {
        Page.grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        addressIs(null);
        page.call("location", "location", callback);
        shadowOf(Looper.getMainLooper()).idle();

        LocationBean.Location location = ((LocationBean) callback.values.get(callback.values.size() - 1)).getLocation();
        assertEquals("31.2304", location.getLatitude());
        // With an empty address list, the fix is still answered but the address fields stay null.
        assertNull(location.getProvince());
    }

    @Test
    public void locationWithoutPermissionPostsNothing() {
        addressIs(shanghai());
        // No permission is granted here, so the call posts no answer at all.
        page.call("location", "location", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), callback.values);
    }

    @Test
    public void mapRecentresOnTheFixAndTellsAListeningPage() {
        addressIs(shanghai());
        // Only map1 lists getCenterLocation, so only map1 receives the centre event.
        WXSDKManager.getInstance().getWXBridgeManager()
                .createComponent(page.instance, "map", "map1", Arrays.asList("getCenterLocation"));
        WXSDKManager.getInstance().getWXBridgeManager()
                .createComponent(page.instance, "map", "map2", Collections.<String>emptyList());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, page.instance.getEvents().size());
        assertEquals("map1", page.instance.getEvents().get(0).ref);
        assertEquals("getCenterLocation", page.instance.getEvents().get(0).type);
        // A TreeMap sorts the event params so their string form is stable; the street is not among
        // them.
        assertEquals("{city=Shanghai City, district=Huangpu, latitude=31.2304, longitude=121.4737, province=Shanghai}",
                new TreeMap<>(page.instance.getEvents().get(0).params).toString());

        // The map is centred on the fix latitude to within 1e-9.
        assertEquals(31.2304, mapView().getMap().getMapStatus().target.latitude, 1e-9);
        // The page controller's pause, resume and destroy reach the map view, and after destroy
        // getMap returns null.
        page.controller.pause();
        assertFalse(mapView().isResumed());
        page.controller.resume();
        assertTrue(mapView().isResumed());
        page.controller.pause().stop().destroy();
        assertNull(mapView().getMap());
    }

    @Test
    public void mapWithoutAnAddressSendsNoEvent() {
        addressIs(null);
        WXSDKManager.getInstance().getWXBridgeManager()
                .createComponent(page.instance, "map", "map1", Arrays.asList("getCenterLocation"));
        shadowOf(Looper.getMainLooper()).idle();
        // Without an address, even a map that listens for the event receives none.
        assertEquals(Collections.emptyList(), page.events());
    }

    private MapView mapView() {
        ViewGroup container = (ViewGroup) page.instance.getContainerView();
        // The MapView is the first child of the first child of the page's container view.
        return (MapView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }
}
