/*
 * Builds a map view that takes one device location fix and reverse-geocodes the map centre each
 * time a map movement finishes. getView creates the MapView and calls initBaiduMap, which
 * registers a map-status listener, creates a GeoCoder with a result listener, sets the zoom and
 * starts a LocationClient. The first fix stores resultLat and resultLng, the map is moved to the
 * fix, and location updates stop. After that, each finished map movement sends the map centre to
 * the GeoCoder. Each successful result is turned into a LocationBean.Location and passed to the
 * listener. The location callback and the map-status callback share the `first` flag and the
 * stored coordinates.
 */
package com.landaria.clusterEHome.components.bdmapview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dranonex.framework.extend.bean.LocationBean;
import com.taobao.weex.WXSDKInstance;

public class WXBDMap implements BDMapInterface {
	private Context mContext;
	private MapView mMapView;
	private WXSDKInstance mWXSDKInstance;
	private OnBDLocationChangeListener locationChangeListener;
	private LocationClient mLocationClient;
	private ReverseGeoCodeOption geoCodeOption = null;
	private GeoCoder mSearch = null;
	/**
	 * Zero in both coordinates means no fix has arrived yet. For example, a pan that ends while
	 * resultLat is still 0 sends no geocode request.
	 */
	private double resultLat = 0.000000;
	private double resultLng = 0.000000;
	/**
	 * Shared by both callbacks; MyLocationListener clears it on the first fix.
	 */
	private boolean first = true;

	public WXBDMap(Context context) {
		mContext = context;
	}

	public WXBDMap(Context context, WXSDKInstance sdkInstance) {
		mContext = context;
		mWXSDKInstance = sdkInstance;
	}

	@Override
	public View getView() {
		// Each call builds a new MapView and starts a new LocationClient and GeoCoder, and destroy
		// tears down only the latest ones.
		FrameLayout root = new FrameLayout(mContext);
		root.setBackgroundColor(Color.WHITE);
		// Assigned before initBaiduMap, which reads the map from this field.
		mMapView = new MapView(mContext);
		FrameLayout.LayoutParams mapLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mapLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		mMapView.setLayoutParams(mapLayoutParams);
		initBaiduMap();
		root.addView(mMapView);
		return root;
	}

	private void initBaiduMap() {
		BaiduMap mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// A status change is geocoded only after a device fix has been stored, so
				// movements before the first fix are ignored.
				if (mapStatus != null && resultLat != 0.000000 && resultLng != 0.000000) {
					LatLng ptCenter = mapStatus.target;
					if (first) {
						ptCenter = new LatLng(resultLat, resultLng);
						first = false;
					}
					geoCodeOption = new ReverseGeoCodeOption();
					geoCodeOption.location(ptCenter);
					mSearch.reverseGeoCode(geoCodeOption);
				}
			}
		});

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		//注册地理编码监听（逆地理编码）
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
				// Failed or empty results are dropped. Successful ones call the listener without a
				// null check, so setOnLocationChangeListener must come before getView.
				if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
					LocationBean.Location location = new LocationBean.Location();
					location.setDistrict(reverseGeoCodeResult.getAddressDetail().district);
					location.setCity(reverseGeoCodeResult.getAddressDetail().city);
					location.setStreet(reverseGeoCodeResult.getAddressDetail().street);
					// Numeric fields, here and for the coordinates and adcode, are stored as
					// strings by concatenating with "".
					location.setCityCode(reverseGeoCodeResult.getCityCode() + "");
					location.setLongitude(reverseGeoCodeResult.getLocation().longitude + "");
					location.setAdCode(reverseGeoCodeResult.getAdcode() + "");
					location.setLocationDescribe(reverseGeoCodeResult.getAddressDetail().direction);
					location.setLatitude(reverseGeoCodeResult.getLocation().latitude + "");
					location.setProvince(reverseGeoCodeResult.getAddressDetail().province);
					locationChangeListener.onChange(location);
				}
			}
		});

		//设置地图类型
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		//设置地图初始缩放级别
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.zoom(17.0f);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

		//实例化LocationClient类
		mLocationClient = new LocationClient(mContext);
		//定位初始化
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);       // 打开GPS
		option.setCoorType("BD09LL"); // 设置坐标类型
		option.setScanSpan(0);    //可选，设置发起定位请求的间隔，int类型，单位ms
		//如果设置非0，需设置1000ms以上才有效
		option.setIsNeedAddress(true);     //可选，设置是否需要地址信息，默认不需要
		option.setIsNeedLocationDescribe(true);   //可选，设置是否需要地址描述
		mLocationClient.setLocOption(option);
		MyLocationListener myLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myLocationListener);
		// Starting is asynchronous; fixes arrive later in MyLocationListener.onReceiveLocation.
		mLocationClient.start();
	}

	@Override
	public void destroy() {
		// The guard turns a second destroy, or a destroy before getView, into a no-op.
		if (mMapView != null) {
			mMapView.removeAllViews();
			// mLocationClient and mSearch are always set when mMapView is, because all three are
			// created inside getView.
			mLocationClient.stop();
			mMapView.getMap().setMyLocationEnabled(false);
			mMapView.onDestroy();
			mSearch.destroy();
			// Clearing the field makes later resume, pause and destroy calls and late location
			// callbacks do nothing.
			mMapView = null;
		}
	}

	@Override
	public void resume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void pause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	public void setOnLocationChangeListener(OnBDLocationChangeListener listener) {
		locationChangeListener = listener;

	}

	/**
	 * An inner, non-static class so that it can read and update the outer map, coordinates and
	 * flag.
	 */
	public class MyLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Skips null fixes and any fix that arrives after destroy has cleared the map.
			if (location == null || mMapView == null) {
				return;
			}
			if (first) {
				resultLat = location.getLatitude();
				resultLng = location.getLongitude();
				first = false;
			}
			// Every fix that gets past the null checks recentres the map. Because the coordinates
			// are now nonzero, movements that finish from here on lead to reverse geocoding.
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
			mMapView.getMap().animateMapStatus(update);
			// Stopping after the first accepted fix, together with a scan span of 0, makes
			// location a one-shot request for each getView.
			mLocationClient.stop();
		}
	}
}
