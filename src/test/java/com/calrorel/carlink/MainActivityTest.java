/*
 * Robolectric tests that start MainActivity and drive its top-menu screens through clicks, back
 * presses and broadcasts, checking what the app shows and which broadcasts it sends. start builds
 * the activity through setup, gives the shadow Wi-Fi manager an empty scan list, and idles; every
 * action is followed by idle so that posted work runs. lastBroadcast searches the shadow
 * application's sent intents newest first, and background reads which resource a view's background
 * was built from. setUp clears three singletons, and tearDown destroys any activity still running.
 */
package com.calrorel.carlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;
import com.meldadex.carlink.R;
import com.syvilor.carlink.LinkService;
import com.syvilor.carlink.MainActivity;
import com.syvilor.carlink.ui.fragments.FragmentCarLogoSetting;
import com.syvilor.carlink.ui.fragments.FragmentControlLearn;
import com.syvilor.carlink.ui.fragments.FragmentVideoAutoFixTexture;
import com.syvilor.carlink.ui.fragments.FragmentWifi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * The start (MainActivity) and the screens of its top menu, each through the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Action of the broadcast the app sends for a media key; tests read its keycode and keystate
     * extras.
     */
    private static final String KEY_ACTION = "com.syvilor.carlink.broadcast.action.carlink.media_keyevent";
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Process-wide singletons outlive a test in Robolectric's sandbox.
        AppBiz.sAppBiz = null;
        CutMediaBtnReceiver.receiver = null;
        SteelingWheelControl.sInstance = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // As a device's Wi-Fi before any scan (the shadow's default is null).
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.emptyList());
        idle(); // AppBiz binds the service 1 ms after init
    }

    private void idle() {
        // Advances the main looper's clock by 50 ms, so work posted with short delays also runs,
        // not just work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Returns the fragment now in the main content container, the one the menu entries swap.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Walks the sent intents from the newest, so it returns the latest with the action, or null
     * when none was sent.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the resource id the view's background drawable was created from, which tells which
     * icon state is showing.
     */
    private int background(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Sends the receiver's nwd broadcast with the value as a byte extra_mcu_state, then idles so
     * the app's handling runs.
     */
    private void mcuKey(byte value) {
        app.sendBroadcast(new Intent(CutMediaBtnReceiver.nwd).putExtra("extra_mcu_state", value));
        idle();
    }

    @Test
    public void startBindsServiceAndHandsFrameSizeToShownScreen() {
        // Binding is wired to a real LinkService so AppBiz receives that very binder. The binder
        // must carry the screen width, and AppBiz must hold this activity as vDialogActity.
        LinkService service = Robolectric.setupService(LinkService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LinkService.class), service.onBind(new Intent()));
        start();

        LinkService.LocalBinder binder = AppBiz.getInstance().getBinder();
        assertSame(service.onBind(new Intent()), binder);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, binder.getDisplayWidth());
        assertSame(activity, AppBiz.getInstance().vDialogActity.get());

        FragmentVideoAutoFixTexture screen = (FragmentVideoAutoFixTexture) shown();
        // Reporting a 1280x720 frame must size the video layout to that aspect, about 1.778, with
        // width over height within 0.02.
        activity.onFrameSizeChange(1280, 720, 1280, 720);
        idle();
        View video = screen.getView().findViewById(R.id.autoFitTextureVideoLayout);
        assertTrue(video.getLayoutParams().width > 0);
        assertEquals(1280f / 720f, (float) video.getLayoutParams().width / video.getLayoutParams().height, 0.02f);
    }

    @Test
    public void eachMenuEntryOpensItsScreenAndBackReturnsToVideo() {
        start();
        // The video screen is captured once. Every entry must hide it and show its own screen, and
        // back must bring back that same instance, not a new one.
        Fragment video = shown();
        int[] entries = {R.id.top_menu_wifi, R.id.top_menu_box, R.id.top_menu_setting};
        Class<?>[] screens = {FragmentWifi.class, FragmentCarLogoSetting.class, FragmentControlLearn.class};
        for (int i = 0; i < entries.length; i++) {
            click(entries[i]);
            assertTrue(screens[i].isInstance(shown()));
            assertTrue(shown().isVisible());
            assertTrue(video.isHidden());
            activity.onBackPressed();
            idle();
            assertSame(video, shown());
            assertTrue(video.isVisible());
        }
        // One setting screen at a time: the next entry replaces the open one.
        click(R.id.top_menu_wifi);
        click(R.id.top_menu_box);
        activity.onBackPressed();
        idle();
        assertSame(video, shown());
    }

    @Test
    public void tappedLogoIsDimmedAndSentAsParameterOne() {
        start();
        click(R.id.top_menu_box);
        FlexboxLayout logos = activity.findViewById(R.id.car_logo_flexboxLayout);
        ImageView first = (ImageView) logos.getChildAt(0);
        ImageView second = (ImageView) logos.getChildAt(1);
        // The last logo tapped is dimmed to alpha 60 and the one tapped before goes back to 255.
        // The set_param broadcast carries paramId 1, the tapped logo's tag as stringParam, and
        // intParam 0.
        first.performClick();
        second.performClick();
        assertEquals(255, first.getImageAlpha());
        assertEquals(60, second.getImageAlpha());
        Intent sent = lastBroadcast("com.syvilor.carlink.broadcast.action.carlink.set_param");
        assertEquals(1, sent.getIntExtra("paramId", 0));
        assertEquals(second.getTag(), sent.getStringExtra("stringParam"));
        assertEquals(0, sent.getIntExtra("intParam", -1));
    }

    @Test
    public void keyLearnedShownGreenSentAsActionCodeAndCleared() {
        start();
        click(R.id.top_menu_setting);
        // Choosing an action to learn shows its blue icon and switches the default-setting button
        // to its day-night icon.
        click(R.id.learn_btn_prev_song);
        assertEquals(R.mipmap.previous_song_blue, background(R.id.learn_btn_prev_song));
        assertEquals(R.mipmap.default_setting_day_night, background(R.id.learn_btn_default_setting));

        // The first value 7 while learning is bound to previous song, shown green, and the
        // default-setting button returns to its plain icon.
        mcuKey((byte) 7); // learned, not sent
        assertNull(lastBroadcast(KEY_ACTION));
        assertEquals(R.mipmap.previous_song_green, background(R.id.learn_btn_prev_song));
        assertEquals(R.mipmap.default_setting, background(R.id.learn_btn_default_setting));

        // Once learned, the same value must send keycode 21.
        mcuKey((byte) 7);
        assertEquals(21, lastBroadcast(KEY_ACTION).getIntExtra("keycode", 0));

        // Learning the same key for another action moves it there.
        click(R.id.learn_btn_next_song);
        // Learning 7 for next song takes it away from previous song, whose icon returns to plain
        // while next song turns green.
        mcuKey((byte) 7);
        assertEquals(R.mipmap.previous_song, background(R.id.learn_btn_prev_song));
        assertEquals(R.mipmap.next_song_green, background(R.id.learn_btn_next_song));

        // The default-setting button clears the learned key: next song's icon goes plain and
        // isSetting(20) reads false.
        click(R.id.learn_btn_default_setting);
        assertEquals(R.mipmap.next_song, background(R.id.learn_btn_next_song));
        assertFalse(SteelingWheelControl.getInstance(app).isSetting(20));
    }

    @Test
    public void mediaButtonIsSentAsItsKeyCodeUntilTheStartEnds() {
        start();
        // A media-next key-down on the receiver's media-button action must be forwarded as keycode
        // 20 with keystate -1.
        Intent next = new Intent(CutMediaBtnReceiver.bydBtn)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        app.sendBroadcast(next);
        idle();
        Intent key = lastBroadcast(KEY_ACTION);
        assertEquals(20, key.getIntExtra("keycode", 0));
        assertEquals(-1, key.getIntExtra("keystate", 0));

        // After the activity is destroyed and the recorded broadcasts are cleared, the same
        // broadcast must send nothing. controller is nulled so tearDown does not destroy the
        // activity twice.
        controller.pause().stop().destroy();
        controller = null;
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(next);
        idle();
        assertNull(lastBroadcast(KEY_ACTION));
    }
}
