/*
 * Runs VideoDecode end to end on a registered AVC decoder whose process() records each input and
 * fills the output with fixed plane values, while onConfigured() reports a semi-planar colour
 * format and a crop and keeps the surface the codec was configured with. The listener set in setUp
 * turns format and size callbacks into strings in events and copies each decoded frame's planes
 * into planes. Tests push frames, then poll these lists from the test thread, since decoding
 * happens on VideoDecode's own thread. The tests cover dropping frames before SPS/PPS, the sizes
 * reported, release() with a full queue and a stalled codec, and rendering to a surface.
 */
package com.syvilor.carlink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

/**
 * VideoDecode on Robolectric's fake codec: it hands each input on as one semi-planar 16x16 frame
 * (Y 1, U 2, V 3) and reports the colour format and a 14x10 crop, as a device's decoder would.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDecodeTest {
    static final int W = 16, H = 16;
    static final byte[] SPS_PPS_IDR = {0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68, (byte) 0xce, 0, 0, 0, 1, 0x65, (byte) 0x88};
    static final byte[] P_FRAME = {0, 0, 0, 1, 0x41, (byte) 0x9a};

    /**
     * Copy-on-write lists, as the codec and listener callbacks add to them from other threads
     * while the test thread reads them.
     */
    final List<byte[]> codecInputs = new CopyOnWriteArrayList<>();
    final List<String> events = new CopyOnWriteArrayList<>();
    final List<byte[][]> planes = new CopyOnWriteArrayList<>();
    volatile Surface configuredSurface;
    volatile boolean stall; // the codec then holds its input until the decode thread is interrupted
    final CountDownLatch stalled = new CountDownLatch(1);
    VideoDecode decode;

    @Before
    public void setUp() {
        // Inputs of up to 64 bytes and W*H*3/2 = 384 output bytes, one 16x16 4:2:0 frame: 256 luma
        // bytes plus 128 interleaved chroma bytes.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, W * H * 3 / 2,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        if (stall) {
                            stalled.countDown();
                            try {
                                // Waits on a latch that nothing counts down, so only an interrupt
                                // of the thread running the codec ends the stall; the input is
                                // then processed as usual.
                                new CountDownLatch(1).await();
                            } catch (InterruptedException e) {
                                // released
                            }
                        }
                        byte[] input = new byte[in.remaining()];
                        in.get(input);
                        codecInputs.add(input);
                        // Writes the Y plane as 256 ones, then 64 U,V pairs of 2 and 3, the
                        // interleaved layout that the test expects back as three separate planes.
                        for (int i = 0; i < W * H; i++) out.put((byte) 1);
                        for (int i = 0; i < W * H / 4; i++) out.put((byte) 2).put((byte) 3);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
                        // Crop right 13 and bottom 9 are inclusive edges, which the test expects
                        // as a 14x10 frame size.
                        format.setInteger("crop-left", 0);
                        format.setInteger("crop-right", 13);
                        format.setInteger("crop-top", 0);
                        format.setInteger("crop-bottom", 9);
                        configuredSurface = surface;
                    }
                }));
        decode = new VideoDecode(null);
        decode.setVideoDecodeNotify(new IVideoDecodeNotify() {
            @Override
            public void videoFormatChange(MediaFormat format) {
                events.add("format " + format.getInteger(MediaFormat.KEY_WIDTH) + "x" + format.getInteger(MediaFormat.KEY_HEIGHT));
            }

            @Override
            public void videoSizeChange(int videoWidth, int videoHeight, int frameWidth, int frameHeight) {
                events.add("size " + videoWidth + "x" + videoHeight + " " + frameWidth + "x" + frameHeight);
            }

            @Override
            public void videoDecodeFrame(byte[] y, byte[] u, byte[] v) {
                planes.add(new byte[][] {y.clone(), u.clone(), v.clone()});
            }
        });
    }

    @After
    public void tearDown() {
        decode.release();
        ShadowMediaCodec.clearCodecs();
    }

    private static void waitFor(List<?> list, int size) throws InterruptedException {
        // Polls up to 300 times at 10 ms, about three seconds, then asserts the exact size, so
        // extra entries fail as well as missing ones.
        for (int i = 0; i < 300 && list.size() < size; i++) Thread.sleep(10);
        assertEquals(size, list.size());
    }

    private void push(byte[] frame) {
        decode.pushVideoDatas(frame, 0, frame.length);
    }

    @Test
    public void framesBeforeSpsPpsAreDroppedAndTheFrameCarryingThemIsDecoded() throws Exception {
        decode.init(W, H);
        // This P frame comes before any SPS/PPS and must never reach the codec; only the two later
        // pushes appear among the inputs, the first one whole with its parameter sets.
        push(P_FRAME);
        push(SPS_PPS_IDR);
        push(P_FRAME);
        waitFor(planes, 2);
        assertEquals(2, codecInputs.size());
        assertArrayEquals(SPS_PPS_IDR, codecInputs.get(0));
        assertArrayEquals(P_FRAME, codecInputs.get(1));
    }

    @Test
    public void formatChangeGivesVideoAndCropSizesAndPlanesReachTheListener() throws Exception {
        decode.init(W, H);
        push(SPS_PPS_IDR);
        waitFor(planes, 1);
        assertEquals(Arrays.asList("format 16x16", "size 16x16 14x10"), events);
        assertEquals(new android.graphics.Rect(0, 0, 14, 10), decode.getVideoFrameSize());
        byte[][] frame = planes.get(0);
        byte[] y = new byte[W * H], u = new byte[W * H / 4], v = new byte[W * H / 4];
        Arrays.fill(y, (byte) 1);
        Arrays.fill(u, (byte) 2);
        Arrays.fill(v, (byte) 3);
        assertArrayEquals(y, frame[0]);
        assertArrayEquals(u, frame[1]);
        assertArrayEquals(v, frame[2]);
    }

    @Test
    public void releaseReturnsWhenTheDecoderLagsAndTheQueueIsFull() throws Exception {
        decode.init(W, H);
        stall = true;
        push(SPS_PPS_IDR);
        // Waits until the codec holds the first input, so the decode thread is blocked and nothing
        // drains the queue while it fills.
        stalled.await();
        for (int i = 0; i < 1000; i++) push(P_FRAME); // the queue's 1000 places
        Thread release = new Thread(decode::release);
        release.start();
        release.join(3000);
        // Read before the queue is cleared, because clearing it can free a release() that was hung
        // and hide the failure.
        boolean hung = release.isAlive();
        ((BlockingQueue<?>) ReflectionHelpers.getField(decode, "mVideoFrames")).clear(); // frees a hung release
        assertFalse(hung);
    }

    @Test
    public void withASurfaceEveryFrameIsRenderedAndNoPlanesAreCopied() throws Exception {
        Surface surface = new Surface(new SurfaceTexture(0));
        // setSurface comes before init, so the codec is configured with this surface, which
        // assertSame then checks through onConfigured.
        decode.setSurface(surface);
        decode.init(W, H);
        assertSame(surface, configuredSurface);
        push(SPS_PPS_IDR);
        // more frames than the codec has buffers: each output must be released (rendered) for the
        // next input to get one
        for (int i = 0; i < 14; i++) push(P_FRAME);
        waitFor(codecInputs, 15);
        // Gives the decode thread time to deliver any plane callbacks before asserting that none
        // came.
        Thread.sleep(50);
        assertEquals(Arrays.asList("format 16x16", "size 16x16 14x10"), events);
        assertTrue(planes.isEmpty());
    }
}
