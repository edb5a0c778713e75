/*
 * The start launcher: runs the app in Robolectric (the Android host here), links it to the box
 * stand-in over Wi-Fi and shows its video. The host's part: the box stand-in on loopback, the
 * box's network in the Wi-Fi scan with its gateway at 127.0.0.1, the network request answered,
 * the microphone granted (silence at its real rate), an H.264 decoder that reports its colour
 * format and the stream's size, and LinkService built for bindService. The user's part, through
 * the UI: the Wi-Fi menu, the box's network, Connect, then back to the video. A stand-in already
 * listening on 127.0.0.1:65432 (run from its own command) is used instead of a new one. It prints a
 * summary, saves a PNG of the window to target/start.png and stops.
 * Run: main() (see the README's start command); start.seconds sets how long the video runs (default 5).
 */
package com.syvilor.carlink.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import box.BoxStandIn;

import com.android.aec.api.AecAudioPlayer;
import com.calrorel.carlink.AppBiz;
import com.meldadex.carlink.R;
import com.syvilor.carlink.LinkService;
import com.syvilor.carlink.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class StartApp {
    /**
     * Matches the 64x64 pictures BoxStandIn streams, since the decoder below reports this size and
     * sizes its output from it.
     */
    private static final int VIDEO_W = 64, VIDEO_H = 64; // the stand-in's pictures

    public static void main(String[] args) {
        // Runs the class through JUnit so Robolectric's runner sets up the Android environment;
        // the exit code is 0 only when every test passed.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO); // as the user allows on first use
        // The device's microphone: silence at its real rate (Robolectric's returns each read at once).
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Sleeps as long as the requested bytes last at 16-bit samples: size / 2 samples
                // over rate * channels samples a second, so 640 bytes at 16000 Hz mono park 20 ms.
                LockSupport.parkNanos(size * 500_000_000L / (record.getSampleRate() * record.getChannelCount()));
                // Reports every requested byte as read without writing to data.
                return size;
            }
        });
        // The device's H.264 decoder: inputs up to 64 KB (the stand-in's frames are about 6 KB); its
        // output format carries the colour format and the stream's size, as a real decoder reports them.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64 * 1024,
                VIDEO_W * VIDEO_H * 3 / 2, new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // Marks the whole input as consumed without decoding it; the output is an
                        // all-zero frame of 64*64*3/2 = 6144 bytes.
                        in.position(in.limit());
                        out.put(new byte[VIDEO_W * VIDEO_H * 3 / 2]);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                        format.setInteger(MediaFormat.KEY_WIDTH, VIDEO_W);
                        format.setInteger(MediaFormat.KEY_HEIGHT, VIDEO_H);
                    }
                }));

        BoxStandIn box = null;
        try {
            // Binding the default port throws BindException when another process already listens
            // there; box then stays null and no box log is collected.
            box = new BoxStandIn("127.0.0.1", BoxStandIn.DEFAULT_PORT);
        } catch (BindException e) { // the stand-in started from its own command: link to that one
            System.out.println("start: a box already listens on 127.0.0.1:" + BoxStandIn.DEFAULT_PORT + ", linking to it");
        }
        try {
            runApp(app, box);
        } finally {
            // Closed in finally so the server socket and its link are released even when runApp
            // throws.
            if (box != null) {
                box.close();
            }
        }
    }

    private void runApp(Application app, BoxStandIn box) throws Exception {
        // The service is created once and its binder registered for bindService, so the app's bind
        // gets this instance.
        LinkService service = Robolectric.setupService(LinkService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LinkService.class), service.onBind(new Intent()));

        // setup() takes the activity through create, start and resume, so its views exist before
        // the taps.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The box's network in the scan; once joined, its gateway (the box) is loopback here.
        ScanResult boxAp = new ScanResult();
        boxAp.SSID = "box_ap";
        boxAp.BSSID = "02:00:00:00:ab:cd";
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1, lowest byte first
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // DHCP info and scan results are set before the UI asks for them, both on the same
        // WifiManager shadow.
        shadowOf(wifi).setDhcpInfo(dhcp);
        shadowOf(wifi).setScanResults(Collections.singletonList(boxAp));
        idle(1000); // AppBiz binds LinkService

        tap(activity.findViewById(R.id.top_menu_wifi));
        idle(200);
        // The first row of the Wi-Fi list, the only scan result set above.
        tap(((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0));
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View connect = dialog.findViewById(R.id.btnWIFIConn);
        if (!connect.isEnabled()) { // the prefill comes before the dialog's watcher: the user types it again
            EditText password = dialog.findViewById(R.id.edPassword);
            System.out.println("start: Connect disabled with the prefilled password; typing it");
            // Setting the same text again makes it pass through the watcher that was added after
            // the prefill.
            password.setText(password.getText().toString());
        }
        tap(connect);
        idle(200);
        // The device joins the box's network and answers the app's request.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // Every registered network callback is told that a network is available, as the system
            // does once a request is met; ShadowNetwork.newInstance(1) builds that network with id
            // 1.
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        idle(2000); // the link: authentication, heartbeat, video init, frames
        activity.onBackPressed(); // back to the video screen
        idle(1000L * Integer.getInteger("start.seconds", 5));

        Rect video = AppBiz.getInstance().getBinder().getVideoSize();
        View shown = activity.findViewById(R.id.autoFitTextureVideoLayout);
        Map<String, Integer> got = new LinkedHashMap<>();
        if (box != null) {
            // Counts each distinct box log line, so repeated messages such as heartbeats show as
            // one entry with their count; LinkedHashMap keeps the first-seen order.
            box.log().forEach(line -> got.merge(line, 1, Integer::sum));
        }
        System.out.println("start: linked=" + AppBiz.getInstance().getAuthState() + " video=" + video.width() + "x"
                + video.height() + " shown=" + shown.getWidth() + "x" + shown.getHeight() + " box got " + got);

        View window = activity.getWindow().getDecorView();
        // Draws the decor view into a bitmap of its laid-out size; GraphicsMode NATIVE is what
        // makes this drawing produce real pixels.
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        // A TextureView clears its area on a software canvas: composed over black, as a display shows it.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        new Canvas(bitmap).drawBitmap(drawn, 0, 0, null);
        // A relative path, so the file lands in target under the working directory;
        // FileOutputStream throws if that folder is missing.
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: window " + window.getWidth() + "x" + window.getHeight() + " saved to " + png.getAbsolutePath());

        // Takes the activity through pause, stop and destroy so its teardown runs before the audio
        // release below.
        controller.pause().stop().destroy();
        // Robolectric restores its instant microphone when the run ends: stop the one the box started.
        AecAudioPlayer.getInstance().release();
    }

    /** A finger's tap on the view's centre, as the touch screen delivers it. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the view, since dispatchTouchEvent is called on the view
        // itself rather than through the window.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 80 ms after the down, well short of a long press; both events share
        // the same down time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lets the main looper run for about ms, while the link's threads run on their own. */
    private static void idle(long ms) throws InterruptedException {
        // Advances the looper's clock in 50 ms steps and sleeps 50 ms of real time between them,
        // so looper time and wall time stay roughly in step with the link's threads; 2000 ms gives
        // at most 40 steps, fewer when idling itself takes time.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (IllegalStateException e) {
                // Robolectric finishes an ordered broadcast's result when sent, not when delivered:
                // two queued for one receiver (as the link's thread sends them) finish it twice.
                if (!"Broadcast already finished".equals(e.getMessage())) {
                    // Any other IllegalStateException still fails the run.
                    throw e;
                }
            }
        }
    }
}
