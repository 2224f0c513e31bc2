/*
 * Exercises the HTTP service layer and the local history tables under Robolectric, with
 * BackendServer started once for the whole class. Network tests go through call, which looks up an
 * ApiServiceHttpImpl method by name and invokes it. It then blocks on a latch until one of the
 * three listener callbacks fires, and turns that callback into a string outcome. The parser passed
 * in is filled by the service, so each test inspects it after call returns. The history test
 * writes through PersistentSynUtils and reads back with a raw query, and the last test shapes the
 * shadow ConnectivityManager before asking NetUtil.
 */
package com.lorsarix.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import backend.BackendServer;

import com.lorsarix.ac.model.database.PersistentSynUtils;
import com.lorsarix.ac.models.localmodels.history.MyCollectPasteHistoryInfo;
import com.lorsarix.ac.models.networkmodels.community.CommunityInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.service.ApiServiceHttpImpl;
import com.lorsarix.lorsarix.utils.NetUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network layer against the backend stand-in, and the local history tables. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAndDataTest {

    /**
     * Runs once before any test in the class, so every network test assumes the server is already
     * answering.
     */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** Calls one ApiServiceHttpImpl method and waits for its listener; returns "ok", "error" or "network". */
    private static String call(String method, RequestParameters params, IParseable parser) throws Exception {
        // A one-slot array lets the anonymous listener hand back its outcome, since captured
        // locals must be effectively final.
        final String[] outcome = new String[1];
        // A count of one means the first callback to fire releases the waiting test thread.
        final CountDownLatch done = new CountDownLatch(1);
        // The method is found by name with the fixed (params, parser, listener) signature, so a
        // wrong name or signature fails at run time with NoSuchMethodException rather than at
        // compile time.
        ApiServiceHttpImpl.class.getMethod(method, RequestParameters.class, IParseable.class, BaseHttpRequestListener.class)
                .invoke(new ApiServiceHttpImpl(), params, parser, new BaseHttpRequestListener() {
                    @Override
                    public void onComplete(IParseable obj, String message) {
                        outcome[0] = "ok";
                        done.countDown();
                    }

                    @Override
                    public void onError(IParseable obj, int arg, String message) {
                        outcome[0] = "error";
                        done.countDown();
                    }

                    @Override
                    public void onNetworkUnavailable(String message) {
                        // The message is appended, so this outcome never equals "ok" or "error"
                        // and any equality check against those fails with the message visible.
                        outcome[0] = "network " + message;
                        done.countDown();
                    }
                });
        // Fails the test if no callback arrives within ten seconds, instead of letting it hang.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return outcome[0];
    }

    @Test
    public void nearbyCommunitiesComeBackParsed() throws Exception {
        RequestParameters params = new RequestParameters();
        params.add("lat", "39.9");
        params.add("lng", "116.4");
        params.add("url_page", 1);
        params.add("page_size", 10);
        CommunityInfo info = new CommunityInfo();
        // call returns only after a callback, so by the next line info has already been filled
        // from the parsed reply.
        assertEquals("ok", call("getCommunityList", params, info));
        assertTrue(info.list.size() >= 2);
        assertTrue(info.list.get(0).getName().length() > 0);
    }

    @Test
    public void failureReplyCarriesCodeAndMsg() throws Exception {
        BaseJsonParseable reply = new BaseJsonParseable();
        // With no parameters the call is expected to end in onError, while the parser still holds
        // the code and message from the failure reply.
        assertEquals("error", call("searchCommunityList", new RequestParameters(), reply));
        assertTrue(!"1".equals(reply.mStateCode));
        assertTrue(reply.mStateDescription.length() > 0);
    }

    @Test
    public void deletedCommunityAnswersMinusOne() throws Exception {
        RequestParameters params = new RequestParameters();
        // An id that no stored community has; the reply is expected to carry state code -1.
        params.add("forum_id", "99999");
        BaseJsonParseable reply = new BaseJsonParseable();
        assertEquals("error", call("getCommunityInfo", params, reply));
        assertEquals("-1", reply.mStateCode);
    }

    @Test
    public void historyRowIsStoredAndReadBack() {
        PersistentSynUtils.addModel(new MyCollectPasteHistoryInfo("7", "1", "停水通知", "物业", "2014-05-01"));
        PersistentSynUtils.addModel(new MyCollectPasteHistoryInfo("8", "2", "周末聚餐", "张三", "2014-05-02"));
        // The test expects update to leave two rows, with the row for paste_id 7 first in
        // descending id order and carrying the new title.
        PersistentSynUtils.update(new MyCollectPasteHistoryInfo("7", "1", "停水通知(更新)", "物业", "2014-05-03"));
        Cursor cursor = PersistentSynUtils.execRawQuery("select * from myCollectPasteHistory order by id desc", null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("7", cursor.getString(cursor.getColumnIndexOrThrow("paste_id")));
        assertEquals("停水通知(更新)", cursor.getString(cursor.getColumnIndexOrThrow("title")));
        cursor.close();
    }

    /** A tablet has no mobile network: with its wifi off it is offline, before each load. */
    @Test
    public void withoutMobileNetworkAndWifiTheDeviceIsOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null entry for the mobile type models a device that has no mobile radio at all.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Wifi exists but is disconnected, so no network type is left connected.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetUtil.isNetworkAvailable());
    }
}
