/*
 * Registers a Weex "map" component that wraps a WXBDMap and relays its location reports to the
 * page as events. The constructors create the map helper. initComponentHostView then attaches this
 * component as the listener and returns the map's view. Activity pause, resume and destroy are
 * passed to the helper before the base class handles them. Each reported location becomes a
 * "getCenterLocation" event carrying coordinates and region names, but only when the page has
 * bound that event.
 */
package com.landaria.clusterEHome.components.bdmapview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.weex.plugin.annotation.WeexComponent;
import com.dranonex.framework.extend.bean.LocationBean;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@WeexComponent(names = "map")
public class BDMapView extends WXComponent implements OnBDLocationChangeListener {

	public BDMapView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
		super(instance, dom, parent);
		// Called from both constructors so that mMapView exists before initComponentHostView,
		// which uses it without a null check.
		createMapView(instance);
	}

	public BDMapView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, int type) {
		super(instance, dom, parent, type);
		createMapView(instance);
	}

	private WXBDMap mMapView;
	List<LocationBean.Location> localList = new ArrayList<>();

	protected void createMapView(WXSDKInstance instance) {
		mMapView = new WXBDMap(getContext(), instance);
	}

	@Override
	protected View initComponentHostView(@NonNull Context context) {
		// The listener is set before getView because getView starts location and geocoding, whose
		// result callback calls the listener without a null check.
		mMapView.setOnLocationChangeListener(this);
		return mMapView.getView();
	}

	@Override
	public void onActivityDestroy() {
		// The map's location client, geocoder and view are torn down before the base class handles
		// the destroy.
		mMapView.destroy();
		super.onActivityDestroy();
	}

	@Override
	public void onActivityPause() {
		mMapView.pause();
		super.onActivityPause();

	}

	@Override
	public void onActivityResume() {
		mMapView.resume();
		super.onActivityResume();
	}

	@Override
	public void onChange(LocationBean.Location location) {
		// When the page binds no "getCenterLocation" handler, the parameter map is never built or
		// sent.
		if (getDomObject().getEvents().contains("getCenterLocation")) {
			Map<String, Object> params = new HashMap<>();
			params.put("latitude", location.getLatitude());
			params.put("longitude", location.getLongitude());
			params.put("province", location.getProvince());
			params.put("city", location.getCity());
			params.put("district", location.getDistrict());
			fireEvent("getCenterLocation", params);
		}
	}
}
