/*
 * Stand-in for the Baidu location SDK (a device). start() posts one reading to the main looper for the
 * registered listeners; the reading comes from system properties read at delivery:
 * baidu.latitude, baidu.longitude (both needed for a fix), baidu.province, baidu.city, baidu.district,
 * baidu.street, baidu.streetNumber, baidu.addr. Without a fix latitude/longitude are 4.9E-324 and the
 * address parts are null, as the real SDK reports.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
