// Stand-in for the Baidu map SDK's search (not served by any registry): reverse geocoding asks
// Android's Geocoder and answers on the main thread, with an error when it finds no address.
package com.baidu.mapapi.search;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class MKSearch {

    private static final int ERROR_NO_RESULT = 100;

    private BMapManager manager;
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.manager = manager;
        this.listener = listener;
        return manager != null;
    }

    public int reverseGeocode(final GeoPoint point) {
        if (manager == null || listener == null) {
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MKAddrInfo info = new MKAddrInfo();
                info.type = MKAddrInfo.MK_REVERSEGEOCODE;
                info.geoPt = point;
                try {
                    // The point goes to Android's Geocoder as it stands, with no shift out of
                    // Baidu's coordinate system, which Baidu's own search assumes for a GeoPoint;
                    // GeoPoint(39915000, 116404000) is looked up as 39.915, 116.404.
                    List<Address> found = new Geocoder(manager.getContext()).getFromLocation(
                            point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6, 1);
                    if (found != null && !found.isEmpty()) {
                        info.strAddr = found.get(0).getAddressLine(0);
                    }
                } catch (Exception e) {
                    // no address for this point
                }
                listener.onGetAddrResult(info, info.strAddr == null ? ERROR_NO_RESULT : 0);
            }
        });
        return 0;
    }
}
