/*
 * Keeps a single LocationClient for the process and runs it while listeners are registered. Each
 * fix is first written to PreferencesHelper as latitude and longitude, plus address and city when
 * present, then handed to every listener. Addlistener starts the client and Removelistener stops
 * it once the list is empty, so each add needs a matching remove.
 */
package com.lorsarix.lorsarix.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位: 有监听时定位,把当前位置保存到偏好中并通知监听
 */
public class LocationUtil implements BDLocationListener {

	public interface OnLocationUpdateListener {
		void onLocationChanged(double fLatitude, double fLongitude, String sAddress);

		void onError(int errCode);
	}

	private static LocationUtil instance;
	private LocationClient mLocationClient;
	private List<OnLocationUpdateListener> mListeners = new ArrayList<OnLocationUpdateListener>();

	private LocationUtil(Context context) {
		// The application context is used so the singleton holds no reference to the Activity that
		// first asked for it.
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClient.registerLocationListener(this);
	}

	public static synchronized LocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtil(context);
		}
		return instance;
	}

	public void Addlistener(OnLocationUpdateListener listener) {
		// Duplicates are kept, so a listener added twice is called twice and must be removed
		// twice.
		mListeners.add(listener);
		mLocationClient.start();
	}

	public void Removelistener(OnLocationUpdateListener listener) {
		mListeners.remove(listener);
		if (mListeners.isEmpty()) {
			mLocationClient.stop();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		PreferencesHelper.setCurrentLatitude(location.getLatitude());
		PreferencesHelper.setCurrentLongitude(location.getLongitude());
		if (location.getAddrStr() != null) {
			PreferencesHelper.setCurrentLocation(location.getAddrStr());
		}
		if (location.getCity() != null) {
			PreferencesHelper.setLocationCity(location.getCity());
		}
		// Iterates over a copy so a listener may remove itself inside the callback without
		// breaking the loop; a null address is still passed on.
		for (OnLocationUpdateListener listener : new ArrayList<OnLocationUpdateListener>(mListeners)) {
			listener.onLocationChanged(location.getLatitude(), location.getLongitude(), location.getAddrStr());
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
