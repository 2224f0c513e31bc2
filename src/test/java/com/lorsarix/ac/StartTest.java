/*
 * Drives the app's launch path under Robolectric with native graphics. Each test resets the app
 * and stores a device location. start() then builds the splash, advances the main looper and
 * returns the next screen that Screens recorded. The stored start count and remembered community
 * pick the route: no count opens the guide, a count of 1 opens the community picker, and a count
 * of 1 plus a community opens the main tabs.
 */
package com.lorsarix.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backend.BackendServer;

import com.lorsarix.lorsarix.activity.GuideActivity;
import com.lorsarix.lorsarix.activity.MainTabActivity;
import com.lorsarix.lorsarix.activity.WelcomeActivity;
import com.lorsarix.lorsarix.common.community.activity.CommunityFirstUseSelectCommunityActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: WelcomeActivity's three ways on. README's start command runs this class; it
 * prints each screen that opens and saves its picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        Screens.resetApp();
        // the device's position (the location stand-in writes it from LocationManager)
        PreferencesHelper.setCurrentLatitude(39.92);
        PreferencesHelper.setCurrentLongitude(116.45);
        PreferencesHelper.setLocationCity("北京");
    }

    /** Shows the splash, lets its delay pass and returns the screen it opens. */
    static Activity start() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screens.show(welcome);
        // Running the main looper forward two seconds fires the splash's delayed navigation; a
        // shorter idle could leave Screens.next() with no new screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Screens.next();
    }

    @Test
    public void firstRunShowsTheGuideOnce() throws Exception {
        Activity guide = start();
        assertEquals(GuideActivity.class, guide.getClass());
        // The first start raises the stored count from 0 to 1. The second start() therefore skips
        // the guide and, with no community remembered, lands on the picker.
        assertEquals(1, PreferencesHelper.getInt(PreferencesHelper.APP_START_COUNT));
        assertEquals(CommunityFirstUseSelectCommunityActivity.class, start().getClass());
    }

    @Test
    public void firstStartListsTheNearbyCommunities() throws Exception {
        // Seeding a count of 1 reproduces the state after a first run without passing through the
        // guide.
        PreferencesHelper.setInt(PreferencesHelper.APP_START_COUNT, 1);
        Activity choice = start();
        assertEquals(CommunityFirstUseSelectCommunityActivity.class, choice.getClass());
        assertTrue(Screens.texts(choice).contains("阳光花园"));
    }

    @Test
    public void rememberedCommunityOpensTheMainScreenWithItsFeed() throws Exception {
        PreferencesHelper.setInt(PreferencesHelper.APP_START_COUNT, 1);
        // Both the last-entered and the current community get the same name and id "1".
        PreferencesHelper.setLastEnterCommunity("阳光花园");
        PreferencesHelper.setLastEnterCommunityId("1");
        PreferencesHelper.setCurrentCommunity("阳光花园");
        PreferencesHelper.setCurrentCommunityId("1");
        Activity main = start();
        assertEquals(MainTabActivity.class, main.getClass());
        // The feed text is checked on Screens.tab rather than on the returned activity itself.
        assertTrue(Screens.texts(Screens.tab).contains("有人一起晨跑吗"));
    }
}
