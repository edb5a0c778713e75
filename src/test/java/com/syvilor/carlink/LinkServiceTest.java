/*
 * Drives LinkService end to end. Each test links the app to the box either over TCP on port 65432
 * or through a USB accessory file, then idles the main looper until the box's message log, the
 * app's broadcasts or the binder show the expected state. setUp clears the static singletons so
 * every test builds a fresh AppBiz, Wi-Fi manager, AEC player and media-button receiver, and
 * installs an AVC decoder whose configurations are counted. The helpers run in a fixed order: the
 * box listens, the service is registered for binding, the start binds it, then the binder sets up
 * video and opens the link.
 */
package com.syvilor.carlink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.aec.api.AecAudioPlayer;
import com.calrorel.carlink.AppBiz;
import com.calrorel.carlink.CutMediaBtnReceiver;
import com.meldadex.carlink.R;
import com.syvilor.carlink.protobuf.CarLinkConnectStateChangeProto.CarLinkConnectStateChange;
import com.syvilor.carlink.ui.LinkWifiDeviceManager2;
import com.syvilor.carlink.ui.fragments.FragmentVideoSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import box.BoxStandIn;

/**
 * LinkService as the app binds it, linked over Wi-Fi to the box stand-in on a loopback address
 * of its own (port 65432), or over the USB accessory Robolectric attaches.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkServiceTest {
    /**
     * Prefix of every broadcast action the service sends; tests append each action's own suffix.
     */
    private static final String ACTION = "com.syvilor.carlink.broadcast.action.";
    /**
     * The video size given to initService. Touch scaling, the VIDEO_INIT log line and the
     * decoder's 320*180*3/2 = 86400-byte YUV frame all derive from it.
     */
    private static final int W = 320, H = 180;
    /**
     * Counts decoder configurations; a rise of one means the service built its decoder again.
     */
    private final AtomicInteger decoders = new AtomicInteger();
    private final String host = "127.0.0." + (2 + new Random().nextInt(250));
    private Application app;
    private BoxStandIn box;
    private LinkService service;
    private LinkService.LocalBinder binder;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // These singletons keep their state in statics across tests in the same JVM; nulling them
        // makes getInstance build new ones for this test.
        ReflectionHelpers.setStaticField(AppBiz.class, "sAppBiz", null);
        ReflectionHelpers.setStaticField(LinkWifiDeviceManager2.class, "manager2", null);
        ReflectionHelpers.setStaticField(AecAudioPlayer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(CutMediaBtnReceiver.class, "receiver", null);
        LinkWifiDeviceManager2.isConnect = false;
        app = RuntimeEnvironment.getApplication();
        // The device's decoder: it reports its colour format and gives a YUV frame of the size set.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64 * 1024, W * H * 3 / 2,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // Consumes the whole input buffer and answers with a zero-filled frame of
                        // the configured output size.
                        in.position(in.limit());
                        out.put(new byte[W * H * 3 / 2]);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        // Sets the colour format the output format reports, and counts each
                        // configure call, so every decoder the service builds raises the counter.
                        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                        decoders.incrementAndGet();
                    }
                }));
    }

    @After
    public void tearDown() throws Exception {
        // Each part is torn down only if the test built it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.onDestroy();
        }
        if (box != null) {
            box.close();
        }
        // Runs in every test, because any test may have started the shared player.
        AecAudioPlayer.getInstance().release(); // the microphone the box started
    }

    /** LinkService, built for bindService as Android would. */
    private void serviceForBind() {
        service = Robolectric.setupService(LinkService.class);
        // Binding this ComponentName now returns this same service's binder, so AppBiz gets the
        // instance the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LinkService.class), service.onBind(new Intent()));
    }

    /** The start: MainActivity starts AppBiz, which binds the service a moment later. */
    private MainActivity startActivity() {
        // setup runs the activity through resume and makes it visible; the controller is kept for
        // tearDown and newIntent.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private void linkOverWifi() throws Exception {
        // The default start: AppBiz binds the service itself, with no activity.
        linkOverWifi(() -> AppBiz.getInstance().init(app));
    }

    /** start binds the service through AppBiz; then what FragmentWifi does once the box's network is joined. */
    private void linkOverWifi(Runnable start) throws Exception {
        // The box is listening before the service exists, so the link's first connect finds it.
        box = new BoxStandIn(host, 65432);
        serviceForBind();
        start.run();
        // Binds; the clock then reads as a device up for a while (scan requests are 1 s apart).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        binder = AppBiz.getInstance().getBinder();
        // The ratio 320/180 = 1.7777778 is the figure the VIDEO_INIT log line is expected to
        // carry.
        binder.initService(W, H, W * 1f / H);

        // Points the link at the box's address and switches it on. Authentication is waited for
        // because everything the tests check follows it.
        LinkWifiDeviceManager2.ip = host;
        AppBiz.getInstance().mainHandler.sendEmptyMessage(36);
        binder.setIsConnect(true);
        binder.startTh();
        waitFor("authenticated", () -> AppBiz.getInstance().getAuthState());
    }

    private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds of a main-looper idle plus 10 ms, about 6 s. Work that the link's
        // threads post to the main looper runs only when the test idles it.
        for (int i = 0; i < 600 && !holds(done); i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (IllegalStateException e) {
                // Robolectric hands an ordered broadcast its result when sent, not when delivered:
                // two queued for one receiver (as the link's thread sends them) finish one result
                // twice. Each onReceive has run; Android itself delivers them one by one.
                if (!"Broadcast already finished".equals(e.getMessage())) {
                    throw e;
                }
            }
            Thread.sleep(10);
        }
        // Checked once more, so a timeout fails with the given message.
        assertTrue(what, holds(done));
    }

    private static boolean holds(BooleanSupplier done) {
        try {
            // A list changed during the check counts as not yet true, and the next round retries.
            return done.getAsBoolean();
        } catch (ConcurrentModificationException e) { // the link's threads broadcast meanwhile
            return false;
        }
    }

    /**
     * Index of the first logged message that starts with prefix, or -1; tests compare these
     * indexes to check order.
     */
    private int boxGot(String prefix) {
        List<String> log = box.log();
        for (int i = 0; i < log.size(); i++) {
            if (log.get(i).startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    private void waitBox(String prefix) throws InterruptedException {
        waitFor("box got " + prefix, () -> boxGot(prefix) >= 0);
    }

    /**
     * The first broadcast with this action, or null if none has been sent yet.
     */
    private Intent sent(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().equals(action)) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void authenticationStartsHeartbeatThenVideoInitAndConnectRequest() throws Exception {
        linkOverWifi();
        waitBox("MSG_REQUEST_CONNECT type=0 action=0");
        waitBox("MSG_CONNECT_HEARTBEAT");
        assertTrue(AppBiz.getInstance().isDeviceConnected());
        // The log must show authentication before video init, video init before video start, and
        // video start before the connect request; authentication must not be the first entry.
        int auth = boxGot("MSG_AUTHEREQUEST");
        // 1.7777778 is 320/180 as a float.
        int init = boxGot("MSG_VIDEO_INIT " + W + "x" + H + " ratio=1.7777778 fps=30");
        assertTrue(box.log().toString(), 0 < auth && auth < init && init < boxGot("MSG_VIDEO_START")
                && boxGot("MSG_VIDEO_START") < boxGot("MSG_REQUEST_CONNECT"));
    }

    @Test
    public void heartbeatEndsWithTheService() throws Exception {
        linkOverWifi();
        waitBox("MSG_CONNECT_HEARTBEAT");
        service.onDestroy();
        // onDestroy must clear the timer field. service is then nulled so tearDown does not
        // destroy it a second time.
        assertNull("heartbeat timer left running", ReflectionHelpers.getField(service, "mHeartbeatTimer"));
        service = null;
    }

    @Test
    public void connectStateChangeIsBroadcastAndDisconnectRebuildsDecoder() throws Exception {
        linkOverWifi();
        binder.startConnect(LinkService.ConnectType_AirPlay);
        List<String> states = new ArrayList<>();
        waitFor("connected", () -> {
            // Rebuilt from scratch each round because the broadcast list keeps growing; each entry
            // reads type/state, with -1 for a missing extra.
            states.clear();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (intent.getAction().equals(ACTION + "carlink.connect_state_change")) {
                    states.add(intent.getIntExtra("connecttype", -1) + "/" + intent.getIntExtra("connectstate", -1));
                }
            }
            return states.contains("2/2");
        });
        // The 2/1 broadcast must come before the 2/2 one.
        assertTrue(states.toString(), states.indexOf("2/1") < states.indexOf("2/2"));
        assertEquals(LinkService.ConnectState_Connected, binder.getConnectState());

        int built = decoders.get();
        // The box sends message 17 with a type-2, state-3 change. The service must answer by
        // configuring a new decoder, which shows as the counter rising by exactly one.
        box.send(17, CarLinkConnectStateChange.newBuilder().setType(2).setState(3).build().toByteArray());
        waitFor("decoder rebuilt on the phone's disconnect", () -> decoders.get() == built + 1);

        box.close(); // the box goes away: the link drops
        // Losing the link must bring a second rebuild, and the device must no longer count as
        // connected.
        waitFor("decoder rebuilt on the link's disconnect", () -> decoders.get() == built + 2);
        assertFalse(AppBiz.getInstance().isDeviceConnected());
    }

    @Test
    public void boxWifiAndBluetoothStateWithScanResultsFilteredAndSortedByLevel() throws Exception {
        linkOverWifi();
        // Waits for exactly three results; the expected order runs from the strongest level, -40,
        // to the weakest, -85.
        waitFor("scan results", () -> binder.getNetWorkScannerResults().size() == 3);
        List<String> ssids = new ArrayList<>();
        for (WIFIScanResult result : binder.getNetWorkScannerResults()) {
            ssids.add(result.getSsid() + result.getLevel());
        }
        assertEquals(Arrays.asList("HomeNet-40", "Office-62", "Cafe-85"), ssids);
        // The AP and Bluetooth names come from the state the box sends after linking.
        assertEquals("carplay_ABCD", binder.getAPName());
        assertEquals("Box", binder.getBTDeviceName());

        // Asks the box to join HomeNet. A Wi-Fi state of 2, the SSID and a Wi-Fi state broadcast
        // show the box's reply was applied.
        binder.setConnectNetWork("HomeNet", "02:11:22:33:44:02", "secret12");
        waitFor("box joined HomeNet", () -> binder.getWIFIState() == 2);
        assertEquals("HomeNet", binder.getWIFISSID());
        assertTrue(sent(ACTION + "carlink.wifi_state_change") != null);
    }

    @Test
    public void touchIsScaledToVideoSize() throws Exception {
        linkOverWifi();
        // The format-change broadcast shows the decoder has produced output before the touch is
        // sent.
        waitFor("video decoded", () -> sent(ACTION + "video.formatchange") != null);
        // The expected coordinates fit scaling by size/65535 with truncation: 32767*320/65535 ≈
        // 159.998 gives 159, and 65535*180/65535 gives 180.
        binder.sendTouchEvent(1, 32767, 65535);
        waitBox("MSG_TOUCH_EVENT action=1 x=159 y=" + H);
    }

    @Test
    public void mediaKeyAndLogoParameterReachTheBox() throws Exception {
        linkOverWifi();
        // Calls the media-button receiver directly with a next-track key; the box should log it as
        // keycode 20, action 0.
        new CutMediaBtnReceiver().onReceive(app, new Intent(CutMediaBtnReceiver.bydBtn)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        waitBox("MSG_KEY_EVENT keycode=20 action=0");

        Bundle logo = new Bundle(); // as FragmentCarLogoSetting sends it
        logo.putInt("paramId", 1);
        logo.putString("stringParam", "logo_a");
        logo.putInt("intParam", 0);
        // The box should log the set-param message with each bundle field copied across.
        CarLinkBroadcast.sendBroadcast(app, ACTION + "carlink.set_param", logo);
        waitBox("MSG_SET_PARAM id=1 int=0 string=logo_a");
    }

    private short micSample(int index) {
        byte[] pcm = box.lastPayload(49);
        // Reads the sample at index, little-endian, from the last payload the box got in message
        // 49. It returns 0 until one arrives, so the waits keep polling.
        return pcm == null ? 0 : ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).getShort(2 * index);
    }

    @Test
    public void microphoneSentAtTheSavedGainHeldAtTheLimit() throws Exception {
        // Created before linking, so its source provider is in place when the recorder opens.
        AudioShadows audio = new AudioShadows();
        AudioShadows.grantMic();
        // Saved in the default preferences file. A gain type of 2 is expected to double every
        // sample, as the 1000 to 2000 check shows.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putInt("micgaintype", 2).commit();
        linkOverWifi(this::startActivity); // the box starts the microphone after the connect request
        // 2560 bytes: the four-sample pattern 1000, 20000, -20000, 0, repeated 320 times.
        ByteBuffer pcm = ByteBuffer.allocate(2560).order(ByteOrder.LITTLE_ENDIAN);
        while (pcm.hasRemaining()) {
            pcm.putShort((short) 1000).putShort((short) 20000).putShort((short) -20000).putShort((short) 0);
        }
        // The microphone drains what it is given, so each poll says the pattern again until an
        // amplified payload arrives.
        waitFor("amplified mic data", () -> {
            audio.say(pcm.array());
            return micSample(0) == 2000;
        });
        // 20000 doubled is 40000, past the 16-bit maximum of 32767; the samples are expected to be
        // held at 32512 and -32512.
        assertEquals(32512, micSample(1));
        assertEquals(-32512, micSample(2));
        // A gain of 1 leaves samples as they were said, so 1000 and 20000 come through unchanged.
        binder.reInitDisplayMICGain(1f);
        waitFor("raw mic data", () -> {
            audio.say(pcm.array());
            return micSample(0) == 1000;
        });
        assertEquals(20000, micSample(1));
    }

    /** A box on the USB port, as Robolectric attaches it: what the app writes lands in the returned file. */
    private File attachAccessory() throws Exception {
        File accessoryFile = RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory")
                .resolve("usb-accessory-file").toFile();
        // Emptied so that its length counts only the bytes this test writes.
        Files.write(accessoryFile.toPath(), new byte[0]);
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbAccessory accessory = new UsbAccessory("maker", "box", "box", "1", "uri", "serial");
        shadowOf(usb).setAttachedUsbAccessory(accessory);
        // Attached and permitted, so the service can open it without a permission prompt.
        shadowOf(usb).grantPermission(accessory);
        return accessoryFile;
    }

    @Test
    public void usbLinkOpensTheAttachedAccessory() throws Exception {
        File accessoryFile = attachAccessory();
        // Starting the service, without binding it, must be enough to open the accessory and write
        // the 8-byte request.
        service = Robolectric.setupService(LinkService.class);
        waitFor("authentication request written", () -> accessoryFile.length() >= 8);
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0, 0, 0, 0}, Files.readAllBytes(accessoryFile.toPath()));
        // The deviceconnected broadcast is limited to the app's own package.
        assertEquals(app.getPackageName(), sent(ACTION + "deviceconnected").getPackage());
    }

    @Test
    public void boxAttachedWhileTheAppRunsIsOpenedThroughTheActivity() throws Exception {
        serviceForBind();
        startActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With no accessory attached yet, the running app must not report a device.
        assertNull(sent(ACTION + "deviceconnected"));

        File accessoryFile = attachAccessory();
        Intent attached = new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        ResolveInfo target = app.getPackageManager().resolveActivity(attached, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        // The attach intent must resolve to MainActivity in single-task mode, so Android hands it
        // to the running instance rather than starting a new activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.activityInfo.launchMode);
        // Delivers the intent to that instance as Android would; the activity must then open the
        // accessory and write the same request.
        controller.newIntent(attached);
        waitFor("authentication request written", () -> accessoryFile.length() >= 8);
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0, 0, 0, 0}, Files.readAllBytes(accessoryFile.toPath()));
    }

    @Test
    public void touchOnSurfaceViewScreenShownBeforeBindingReachesTheBox() throws Exception {
        FragmentVideoSurfaceView[] screen = new FragmentVideoSurfaceView[1];
        linkOverWifi(() -> {
            // Built stage by stage instead of through setup, so the fragment is added before
            // resume.
            controller = Robolectric.buildActivity(MainActivity.class).create().start(); // its video screen is in
            screen[0] = FragmentVideoSurfaceView.newInstance();
            controller.get().getSupportFragmentManager().beginTransaction().add(R.id.main_content, screen[0]).commitNow();
            controller.postCreate(null).resume();
            assertNull(AppBiz.getInstance().getBinder()); // resumed before the service binds
            controller.visible();
        });
        // A touch at 10,10 on a screen that resumed before the service bound must still reach the
        // box once the link is up.
        screen[0].getView().findViewById(R.id.videoSurfaceView)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitBox("MSG_TOUCH_EVENT action=1");
    }

    /** The user joins the box's network from the Wi-Fi screen; Android answers the network request. */
    private void joinFromWifiScreen(MainActivity activity) {
        // Opens the Wi-Fi screen; the idle lets its list fill before the first row, the box's
        // network, is clicked.
        activity.findViewById(R.id.top_menu_wifi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("box_ap", ((TextView) dialog.findViewById(R.id.txtInputTitle)).getText().toString());
        EditText password = dialog.findViewById(R.id.edPassword);
        // Seven characters keep the connect button off and eight turn it on; switching back and
        // forth checks that the button follows every edit.
        password.setText("1234567");
        assertFalse(dialog.findViewById(R.id.btnWIFIConn).isEnabled());
        password.setText("12345678");
        assertTrue(dialog.findViewById(R.id.btnWIFIConn).isEnabled());
        password.setText("1234567");
        assertFalse(dialog.findViewById(R.id.btnWIFIConn).isEnabled());
        password.setText("12345678");
        dialog.findViewById(R.id.btnWIFIConn).performClick();
        // From API 29 the join is a network request, so every registered callback is told the
        // network is available.
        if (Build.VERSION.SDK_INT >= 29) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            }
        } else { // the join takes the box's DHCP answer, then one broadcast: the network joined
            boxGateway((WifiManager) activity.getSystemService(Context.WIFI_SERVICE));
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        }
        // Gives the work the join posted one second of device time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The box on its loopback address, its network in the Wi-Fi scan with the gateway there. */
    private MainActivity boxNetworkInScan() throws Exception {
        box = new BoxStandIn(host, 65432);
        serviceForBind();
        MainActivity activity = startActivity();
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        ScanResult boxAp = new ScanResult();
        boxAp.SSID = "box_ap";
        boxAp.BSSID = "02:00:00:00:00:01";
        // The only scan result is the box's AP, the name the join dialog's title must show.
        shadowOf(wifi).setScanResults(Collections.singletonList(boxAp));
        boxGateway(wifi);
        // Two seconds of device time let the activity pick up the scan and the gateway.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private void boxGateway(WifiManager wifi) {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 127 | Integer.parseInt(host.substring(8)) << 24; // lowest byte first
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    @Test
    public void wifiScreenBeforeAndroidQLinksOnTheJoinsBroadcast() throws Exception {
        MainActivity activity = boxNetworkInScan();
        // Set after the activity started, so the join from the screen takes the branch for
        // releases before API 29.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        joinFromWifiScreen(activity);
        waitFor("authenticated", () -> AppBiz.getInstance().getAuthState());
    }

    @Test
    public void wifiScreenLinksToTheGatewayAndLinksAgainAfterTheBoxDrops() throws Exception {
        MainActivity activity = boxNetworkInScan();
        joinFromWifiScreen(activity);
        waitFor("authenticated", () -> AppBiz.getInstance().getAuthState());
        // The link's target is the gateway read from DHCP.
        assertEquals(host, LinkWifiDeviceManager2.ip);
        box.close();
        // Both flags must drop before the second join, so the relink can be told apart from the
        // first link.
        waitFor("link dropped", () -> !AppBiz.getInstance().isDeviceConnected() && !AppBiz.getInstance().getAuthState());

        // A new box on the same address and port, with an empty log, so the heartbeat and video
        // init checked next come from the relink.
        box = new BoxStandIn(host, 65432);
        joinFromWifiScreen(activity);
        waitFor("authenticated again", () -> AppBiz.getInstance().getAuthState());
        waitBox("MSG_CONNECT_HEARTBEAT");
        waitBox("MSG_VIDEO_INIT");
    }
}
