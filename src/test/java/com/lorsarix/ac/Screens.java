package com.lorsarix.ac;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsarix.ac.model.database.DBAccess;
import com.lorsarix.ac.models.networkmodels.user.UserInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.conveying.HttpInternetImpl;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.service.ApiServiceHttpImpl;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.activity.MainTabActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.xmpp.XmppConnectionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Test helper: lets requests on the app's pool finish and the main looper run, follows the
 * screens the app opens, and prints each screen's class and visible texts with a PNG of it under
 * target/screens/.
 */
public final class Screens {

    /**
     * Only grows within one JVM; show increments it before formatting, so the first picture is
     * numbered 01.
     */
    private static int shot;

    private Screens() {
    }

    /**
     * The app keeps singletons in statics, which outlive Robolectric's application of one test:
     * each test starts them afresh on its own application, and the backend stand-in from its seed.
     */
    public static void resetApp() throws Exception {
        backend.BackendServer.reset();
        // Nulled, then fetched again at once, so every later step and login see a helper made
        // during this test.
        clear(PreferencesHelper.class, "mPreferencesHelper");
        PreferencesHelper.getInstance();
        // DBAccess, the database handle and the logged-in user go back to null, so nothing from an
        // earlier test's application is reused.
        clear(DBAccess.class, "instance");
        BaseApplication.m_sqlAccess = null;
        BaseApplication.m_loginUser = null;
        MainTabActivity.hasBuild = false;
        // disconnect must run before the manager instance is cleared, because it reaches the live
        // connection through that instance.
        disconnect();
        clear(XmppConnectionManager.class, "instance");
        // Installed last, on the current HttpInternetImpl, so every request of this test goes
        // through the counting pool.
        countRequestsFromSubmission();
    }

    /**
     * Ends the app's chat connection. Smack 3.2.1's writer can miss the wake-up of disconnect and
     * never end its stream, and disconnect then waits for a close that the server never sends.
     * A sign-in under way holds disconnect for up to Smack's 5 s reply timeout; after 15 s the
     * server drops a signed-in session, as a lost network does, which ends the wait.
     */
    private static void disconnect() throws Exception {
        XmppConnectionManager manager = XmppConnectionManager.getInstance();
        // disconnect runs on its own thread, so a hang holds the test for at most the 15 s join
        // before the drop below.
        Thread ending = new Thread(manager::disconnect);
        ending.start();
        ending.join(15000);
        // The connection's user is a full address, and drop takes the part before '@': for
        // 13800000001@… it receives 13800000001. A null user means no sign-in finished, and the
        // code then only waits.
        if (ending.isAlive()) {
            Field f = XmppConnectionManager.class.getDeclaredField("connection");
            f.setAccessible(true);
            String user = ((org.jivesoftware.smack.Connection) f.get(manager)).getUser();
            if (user != null) {
                backend.XmppServer.drop(user.substring(0, user.indexOf('@')));
            }
            // No limit here: once the server drops the session, disconnect can return.
            ending.join();
        }
    }

    /**
     * Logs an account of the backend stand-in in through the app's own login call and keeps it as
     * LoginActivity does, for the jobs that stand behind login. The seeded accounts are
     * 13800000001 and 13800000002, both with the password abc123.
     */
    public static UserInfo login(String account, String password) throws Exception {
        RequestParameters params = new RequestParameters();
        params.add("mobile", account);
        params.add("pas", password);
        UserInfo user = new UserInfo();
        // The latch lets the test thread wait for onComplete on whatever thread the request
        // finishes.
        final CountDownLatch done = new CountDownLatch(1);
        new ApiServiceHttpImpl().login(params, user, new BaseHttpRequestListener() {
            @Override
            public void onComplete(IParseable obj, String message) {
                done.countDown();
            }
        });
        // onComplete counts down whatever message it gets, so this throws only when no completion
        // arrives within 10 s, not when the server refuses the login.
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("login of " + account + " failed");
        }
        PreferencesHelper.setPwClaim(password);
        // Name and password are stored as parsed into user, not as passed in; only the password
        // claim takes the argument.
        PreferencesHelper.setUserNameAndPW(user.getPhone(), user.getUserPW());
        BaseApplication.setLoginUser(user);
        PreferencesHelper.setAutoLogin(true);
        return user;
    }

    /**
     * getDeclaredField sees only fields declared by cls itself, and a wrong name throws
     * NoSuchFieldException out of resetApp.
     */
    private static void clear(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Waits for the app's request pool to be idle and runs the main looper, until both are quiet. */
    public static void settle() throws Exception {
        // The pool is read again on every pass, because countRequestsFromSubmission may have
        // replaced it.
        Field f = HttpInternetImpl.class.getDeclaredField("mRequestThreadPool");
        f.setAccessible(true);
        // Ends after three passes in a row with nothing pending, or after 200 passes (10 s of
        // sleep); it then returns without failing even if the app never went quiet.
        for (int quiet = 0, i = 0; quiet < 3 && i < 200; i++) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(HttpInternetImpl.getHttpInterner());
            // busy is sampled before the looper runs, so a request posted by the looper's tasks is
            // seen on the next pass and sets quiet back to 0.
            boolean busy = pool != null && pool.getActiveCount() > 0;
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    /**
     * Gives the app a request pool whose active count covers a request from its submission on, so
     * that settle() also waits for requests that a busy machine has not started yet. Call it in
     * @Before after resetApp().
     */
    public static void countRequestsFromSubmission() throws Exception {
        Field f = HttpInternetImpl.class.getDeclaredField("mRequestThreadPool");
        f.setAccessible(true);
        // Core size 0 with a SynchronousQueue hands each request straight to a new or idle thread,
        // so nothing waits in a queue; idle threads end after 60 s.
        f.set(HttpInternetImpl.getHttpInterner(), new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>()) {
            // Rises in execute on the submitting thread, before a worker can start the request,
            // and falls in afterExecute, which runs even when the request throws. The count thus
            // covers the gap before pickup that the stock active count misses.
            private final AtomicInteger pending = new AtomicInteger();

            @Override
            public void execute(Runnable request) {
                pending.incrementAndGet();
                super.execute(request);
            }

            @Override
            protected void afterExecute(Runnable request, Throwable t) {
                pending.decrementAndGet();
            }

            @Override
            public int getActiveCount() {
                return pending.get();
            }
        });
    }

    /** Pulls the view down from its top and lets go, as a user refreshes a list. */
    public static void pullDown(View view) throws Exception {
        // Events go straight to onTouchEvent, not through dispatch. All are at x 10: down at y 10,
        // moves every 60 px from 60 to 900, and up at 900, a drag of 890 px.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 900; y += 60) {
            view.onTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 900, 0));
        settle();
    }

    /** Starts the next screen the app asked for, if any, and shows it. */
    public static Activity next() throws Exception {
        // getNextStartedActivity removes the intent from Robolectric's record, so each started
        // screen comes back once; nextStarted takes from the same record.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Needs an explicit component, because an implicit intent has none and getComponent gives
        // null.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** The intent of the screen the app started last (not opened). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands the result a finished screen set to the screen that started it, as Android does. */
    public static void returnResult(Activity from, Activity to) throws Exception {
        // The screen must have called finish. Its result code and data come from Robolectric's
        // record of setResult, and its own start intent is passed as the request.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /**
     * setText is a programmatic change: text watchers fire, but no key events are sent.
     */
    public static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** The screen of the current tab, which Robolectric's TabHost records and does not start. */
    public static Activity tab;

    @SuppressWarnings("unchecked")
    /** Starts a screen and shows it; for a TabActivity, also the screen of its current tab. */
    public static Activity open(Class<? extends Activity> cls, Intent intent) throws Exception {
        // setup runs create, start, post-create, resume and visible in order; settle then lets
        // requests sent from those callbacks finish before show draws.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        show(activity);
        if (activity instanceof TabActivity) {
            Intent content = shadowOf(shadowOf(((TabActivity) activity).getTabHost()).getCurrentTabSpec()).getContentAsIntent();
            // The tab is opened by recursion, so a tab that is itself a TabActivity opens its own
            // tab too. tab ends up holding this screen's tab, because the outer assignment runs
            // last.
            tab = open((Class<? extends Activity>) Class.forName(content.getComponent().getClassName()), content);
        }
        return activity;
    }

    /**
     * Answers the gallery pick that the screen asked for (PhotosDialogUtils: ACTION_PICK) as the
     * system gallery does: a media Uri whose _data column holds the path of a small JPEG.
     */
    public static void pickPicture(Activity activity) throws Exception {
        // A fixed name in the cache directory, so each call overwrites the picture of the last.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff4682b4);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Set before the result is delivered, because the screen may query the provider as soon as
        // it gets the Uri.
        Gallery.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Takes the pick intent off the record, so the pick must be the next started screen; it
        // goes back as the request intent.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    /** The gallery's media provider: each picture is the file that pickPicture wrote. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // uri, projection and selection are ignored: every query gives one row whose only
            // column, _data, holds path, which is null until pickPicture sets it.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Robolectric does not send sticky ordered broadcasts (the system does, which the host does not
     * run): this keeps each one sent. robolectric.properties names it for every test.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class StickyOrderedBroadcasts extends ShadowContextImpl {
        /**
         * Copy-on-write, so intents added on any thread can be read safely while the test
         * iterates; entries from earlier tests stay unless a test clears the list.
         */
        public static final List<Intent> sent = new CopyOnWriteArrayList<Intent>();

        @Implementation
        protected void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver, Handler scheduler,
                int initialCode, String initialData, Bundle initialExtras) {
            // Only records the intent: the receiver, scheduler and initial values are dropped, so
            // no receiver gets the broadcast this way.
            sent.add(intent);
        }
    }

    /** The texts of the shown TextViews (buttons and fields included), in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts of the dialog's shown TextViews, in layout order. */
    public static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<String>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks the ancestors, so a hidden view is skipped with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts count, since they are TextViews; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first, parent before children and children by index, which gives layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Prints the screen's class and texts and saves its picture. */
    public static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An exact 480 by 800 layout gives every picture the same size, whatever display
        // Robolectric is set up with.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("screen " + activity.getClass().getName() + ": " + texts(activity));
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; mkdirs does nothing when the folder exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        // %02d pads the number, so the third picture of MainTabActivity is 03_MainTabActivity.png.
        FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d_%s.png", ++shot, activity.getClass().getSimpleName())));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
