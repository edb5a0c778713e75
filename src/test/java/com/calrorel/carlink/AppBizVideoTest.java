/*
 * Robolectric tests of AppBiz's video helpers: the decoder capability message, the virtual display
 * sized by the encoder's limits, a dialog shown on that display, the API 22 cut-off, and how a
 * texture screen's surface is handed to the decoder and taken back. setUp gives a fresh AppBiz the
 * application and its display manager, and registers a shadow AVC decoder and encoder whose
 * configure callback records each surface. Tests add codec-list entries whose size limits the code
 * reads. tearDown clears both codec registries and the singleton.
 */
package com.calrorel.carlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;

import androidx.fragment.app.FragmentActivity;

import com.calrorel.carlink.vdialog.BaseVDialog;
import com.calrorel.utils.Constant;
import com.meldadex.carlink.R;
import com.syvilor.carlink.LinkService;
import com.syvilor.carlink.ui.fragments.FragmentVideoAutoFixTexture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

/** AppBiz's video services: decoder check, virtual display, and the video surface hand-over. */
@RunWith(RobolectricTestRunner.class)
public class AppBizVideoTest {
    private Application app;
    private AppBiz biz;
    private final List<Surface> configuredSurfaces = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppBiz.sAppBiz = null;
        biz = AppBiz.getInstance();
        // The fields are set directly rather than through init, so only the video paths under test
        // run.
        biz.mContext = app;
        biz.mDisplayManager = app.getSystemService(DisplayManager.class);
        // The codec copies its input to its output unchanged, and onConfigured records the surface
        // of every configure call, with null meaning output to buffers; the last test checks this
        // record.
        ShadowMediaCodec.CodecConfig config = new ShadowMediaCodec.CodecConfig(64, 64, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                out.put(in);
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                configuredSurfaces.add(surface);
            }
        });
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, config);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, config);
    }

    @After
    public void tearDown() {
        ShadowMediaCodec.clearCodecs();
        ShadowMediaCodecList.reset();
        AppBiz.sAppBiz = null;
    }

    /** The device's AVC codec, taking sizes up to maxWidth x maxHeight. */
    private static void addAvcCodec(boolean encoder, int maxWidth, int maxHeight) {
        // The max-width and max-height keys set the largest size the listed codec reports. Only
        // the surface colour format and no profile levels are given.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 64);
        format.setInteger("max-width", maxWidth);
        format.setInteger("max-height", maxHeight);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(encoder ? "avc.encoder" : "avc.decoder")
                .setIsEncoder(encoder)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format)
                        .setIsEncoder(encoder)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
    }

    @Test
    public void decoderCheckReportsASizeInAndOutOfRange() {
        addAvcCodec(false, 1920, 1088);
        // 1280x720 lies within the decoder's 1920x1088 limit and must give the normal message; a
        // width of 2560 is beyond it and must give the shortfall message naming the width range 64
        // to 1920.
        assertEquals("视频解码能力正常;\n", biz.checkMediaDeCode2(1280, 720));
        assertEquals("全屏解码能力不足，支持宽度:64-1920可尝试极速，流畅等模式\n", biz.checkMediaDeCode2(2560, 720));
    }

    @Test
    public void virtualDisplayIsCreatedWithTheEncodersSize() {
        addAvcCodec(true, 1280, 720);
        // the phone's 1920x1080 is beyond the encoder, which gives its largest size instead
        biz.initVideoCode(1920, 1080);
        // The display's real size must match the encoder's 1280x720 limit, not the requested size;
        // stopRecord runs in the finally block whatever the assertions do.
        biz.createVirtualDisplay();
        try {
            Display display = biz.virtualDispaly.getDisplay();
            Point size = new Point();
            display.getRealSize(size);
            assertEquals(new Point(1280, 720), size);
            assertTrue(biz.VDisplayExist());

            // A started activity is the dialog's owner, and the dialog must open on the virtual
            // display, compared by display id.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            biz.setVDialogActity(activity);
            BaseVDialog dialog = biz.showVTestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(display.getDisplayId(), dialog.getDisplay().getDisplayId());
        } finally {
            biz.stopRecord();
        }
    }

    @Test
    public void noVirtualDisplayOnApi22() {
        addAvcCodec(true, 1280, 720);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to 22 through reflection for init and the display call, and no
        // virtual display may result. The finally block puts SDK_INT back and sets the global
        // ENABLE_VDAD to true for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            biz.init(app);
            biz.initVideoCode(1280, 720);
            biz.createVirtualDisplay();
            assertNull(biz.virtualDispaly);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            Constant.ENABLE_VDAD = true;
        }
    }

    @Test
    public void textureScreenSurfaceReachesTheDecoderAndLeavesIt() {
        // A real LinkService supplies the binder, and initService is given a 1000x600 screen
        // before the video fragment is added.
        LinkService service = Robolectric.setupService(LinkService.class);
        biz.mServiceBinder = (LinkService.LocalBinder) service.onBind(new Intent());
        biz.mServiceBinder.initService(1000, 600, 1.666f);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentVideoAutoFixTexture screen = FragmentVideoAutoFixTexture.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // Idling the main looper lets the fragment finish its view setup, so the texture view and
        // its listener exist.
        shadowOf(Looper.getMainLooper()).idle();
        TextureView texture = screen.getView().findViewById(R.id.autofit_texture_view);
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);

        // The listener is driven by hand: the surface texture becomes available and is then
        // destroyed, and afterwards the service itself is destroyed.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, 1000, 600);
        texture.getSurfaceTextureListener().onSurfaceTextureDestroyed(surfaceTexture);
        service.onDestroy();

        // built without a surface, rebuilt into the screen's, then back to YUV output
        assertEquals(3, configuredSurfaces.size());
        assertNull(configuredSurfaces.get(0));
        assertNotNull(configuredSurfaces.get(1));
        assertNull(configuredSurfaces.get(2));
        // A null mVideoSurface shows that AppBiz dropped its reference once the surface was
        // destroyed.
        assertNull(biz.mVideoSurface);
    }
}
