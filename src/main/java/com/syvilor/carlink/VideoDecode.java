/*
 * Decodes an H.264 (AVC) stream with Android MediaCodec on a thread of its own. pushVideoDatas
 * drops samples until one starts with an SPS followed by a PPS, then wraps each sample into a
 * bounded queue; the thread started by init takes them one at a time and feeds the codec. If a
 * Surface was set before init, the codec renders to it; otherwise each decoded frame is split into
 * Y, U and V arrays from a two-slot ring and handed to IVideoDecodeNotify, which also hears every
 * output format and size change. The mReleased flag ties the lifecycle together: init runs only
 * while it is set, and release sets it, wakes and joins the thread, then stops the codec and
 * clears the sizes and the queue.
 */
package com.syvilor.carlink;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.calrorel.utils.Log;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoDecode {
    private static final String TAG = "VideoDecode";
    /**
     * Number of Y/U/V array sets that decoded frames rotate through; a delivered slot is
     * overwritten when the frame two deliveries later is copied.
     */
    private static final int YUVBufCount = 2;
    private MediaFormat mVideoFormat;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Read from the output format; it picks the planar or semi-planar copy in decodeVideoFrame.
     */
    private int mVideoColorFormat;
    /**
     * Cropped size, rounded down to even; mVideoWidth/mVideoHeight hold the full decoded buffer
     * size.
     */
    private int mVideoFrameWidth;
    private int mVideoFrameHeight;
    private MediaCodec mMediaDecode;
    private MediaCodec.BufferInfo mBufferInfo;
    private ByteBuffer[] mInputBuffers;
    private ByteBuffer[] mOutputBuffers;
    private Context mContext;
    private Thread mProcessThread;
    /**
     * Samples waiting for the decode thread; once all 1000 slots are full, put in pushVideoDatas
     * blocks its caller until the thread takes one.
     */
    private BlockingQueue<ByteBuffer> mVideoFrames = new ArrayBlockingQueue<ByteBuffer>(1000);
    /**
     * Indexed [slot][byte] and reallocated on each format change in the no-surface path; while
     * null, decodeVideoFrame delivers no frames.
     */
    private byte[][] mYBuf = null;
    private byte[][] mUBuf = null;
    private byte[][] mVBuf = null;
    private IVideoDecodeNotify mVideoDecodeNotify;
    /**
     * Next ring slot to fill; it wraps to 0 before use and advances only after a frame is
     * delivered.
     */
    private int mYUVBufIndex = 0;

    private int mFrameCount = 0; // 帧计数器
    private int mFPS = 30; // 视频的帧率 FPS
    /**
     * Starts true so the first init goes ahead; the decode thread also uses it as its run
     * condition.
     */
    private AtomicBoolean mReleased = new AtomicBoolean(true);// 是否已经释放了
    // 如果没有收到 SPS 和 PPS，则丢弃视频帧
    private AtomicBoolean mWaitSPSPPS = new AtomicBoolean(true);
    private AtomicBoolean mIsDecoding = new AtomicBoolean(false);

    /**
     * SPS and PPS units, each with its leading start code, as copied by findSPSPPS.
     */
    private byte[] mSPSBuffer;
    private byte[] mPPSBuffer;
    // 解码输出的 surface，为 null 时走 YUV 拷贝；只在释放状态下更换，下次 init 生效
    private Surface mSurface;

    public VideoDecode(Context context) {
        mContext = context;
    }

    synchronized void setSurface(Surface surface) {
        mSurface = surface;
    }

    /**
     * A listener set after the decoder has already reported a format gets the current format and
     * sizes replayed at once.
     */
    synchronized void setVideoDecodeNotify(IVideoDecodeNotify videoDecodeNotify) {
        mVideoDecodeNotify = videoDecodeNotify;
        if (mVideoDecodeNotify != null && mVideoFormat!=null) {
            mVideoDecodeNotify.videoFormatChange(mVideoFormat);
            mVideoDecodeNotify.videoSizeChange(mVideoWidth, mVideoHeight, mVideoFrameWidth,
                    mVideoFrameHeight);
        }
    }

    // 初始化解码器
    synchronized void init(final int  width, final int height) {
        // 需要判断解码器是否已经释放了，只有在已经释放的情况下我们才重新初始化解码器
        if (!mReleased.get()) {
            // A running decoder is left as it is, so a second init with another size does nothing
            // until release.
            return ;
        }

        Log.v(TAG, "mediacodec decode init width:" + width + " height:" + height);
        mWaitSPSPPS.set(true); // 开始等待 SPS PPS

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);

        try {
            // Cleared before the codec exists and set again on failure, so a failed create leaves
            // init callable.
            mReleased.set(false); // 表明开始初始使用解码器
            mMediaDecode = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
            mReleased.set(true);
            Log.e(TAG, "create decoder failed");
            return;
        }
        // With no surface, output comes back in ByteBuffers that decodeVideoFrame copies out;
        // with one, decodeVideoFrameWithSurface renders into it.
        final Surface surface = mSurface;
        // The sizes reported to the listener come from the output format read in the decode
        // methods, not from these arguments.
        mMediaDecode.configure(format, surface, null, 0); // 解码器配置
        mMediaDecode.start(); // 解码开始
        mBufferInfo = new MediaCodec.BufferInfo();
        // These arrays are used only below LOLLIPOP, where getInputBuffer and getOutputBuffer
        // don't exist.
        mInputBuffers = mMediaDecode.getInputBuffers();
        mOutputBuffers = mMediaDecode.getOutputBuffers();

        // 开启线程解码
        mProcessThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 设置线程优先级
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                // Counts frames decoded in the current window of just over one second, for the log
                // below.
                int decode_fps = 0;
                long start_tick = System.currentTimeMillis();

                // Checked only between frames: take() blocks on an empty queue, so release both
                // interrupts the thread and offers a dummy frame.
                while (!mReleased.get()) {
                    try {
                        // 获取要解码的流并进行解码
                        if (surface != null) {
                            // surface is the value captured in init, so this thread keeps one path
                            // for its whole lifetime.
                            decodeVideoFrameWithSurface(mVideoFrames.take());
                        } else {
                            decodeVideoFrame(mVideoFrames.take());
                        }
                        decode_fps++;
                        if ((System.currentTimeMillis() - start_tick) > 1000) {
                            Log.v(TAG, "decode decode fps:" + decode_fps);
                            decode_fps = 0;
                            start_tick = System.currentTimeMillis();
                        }
                    } catch (InterruptedException e) {
                        // Interruption from release ends the loop; the RuntimeException thrown by
                        // the decode methods is not caught here and also ends the thread.
                        break;
                    }
                }

                Log.w(TAG, "Decode thread exit!");
            }
        });

        // 设置线程优先级
        mProcessThread.setPriority(Thread.MAX_PRIORITY);
        mProcessThread.start();
    }

    /**
     * Full decoded size from the last output format change; an empty rect before the first change
     * and after release.
     */
    public Rect getVideoSize() {
        return new Rect(0, 0, mVideoWidth, mVideoHeight);
    }

    /**
     * Cropped, even size computed on the same format change.
     */
    public Rect getVideoFrameSize() {
        return new Rect(0, 0, mVideoFrameWidth, mVideoFrameHeight);
    }

    public MediaFormat getVideoFormat() {
        return mVideoFormat;
    }

    /**
     * Returns the index of the first byte of the next four-byte start code 00 00 00 01 inside
     * [offset, offset + count), or -1.
     */
    int findStartCode(byte[] buffer, int offset, int count) {
        int first = 0;
        int end = Math.min(offset + count, buffer.length);
        // The range is clamped to the array, so a negative offset or an overlong count does not go
        // out of bounds.
        for (int i = Math.max(offset, 0); i < end; i++) {
            // first counts matched bytes of the pattern: up to three zeros, then 01 as the fourth
            // byte; any other byte resets it to 0.
            if ((buffer[i] == 0x00 && first < 3) ||
                    (buffer[i] == 0x01 && first == 3)) {
                first++;
            } else {
                first = 0;
            }
            // Example: bytes 00 00 00 01 at indexes 5 to 8 give first == 4 at i = 8, so 8 + 1 - 4
            // = 5 is returned.
            if (4 == first)
                return i + 1 - 4;
        }
        return -1;
    }

    /**
     * Reads the byte after a four-byte start code at offset and keeps its low five bits, e.g. 0x67
     * & 0x1F = 7; a range of four bytes or less, or one past the array, gives -1.
     */
    int getNalType(byte[] buffer, int offset, int count) {
        if (count > 4 && (offset + 4) < buffer.length)
            return buffer[offset + 4] & 0x1F;
        return -1;
    }

    // 判断帧是否是 SPS 得到 SPS 和 PPS 房子两个个 buffer 中，并把数据过滤出来掉
    synchronized boolean findSPSPPS(byte[] buffer, int offset, int count) {
        // Clamped end of the sample; every later count is measured against it.
        int end = Math.min(offset + count, buffer.length);
        // Only the first start code in the range is tested, so the sample must open with the SPS;
        // an SPS further in is not found.
        int posSPS = findStartCode(buffer, offset, count);
        if (posSPS == -1)
            return false;
        if (getNalType(buffer, posSPS, end - posSPS) != 7) // SPS nal is 7
            return false;
        int totalZeroCount = 3; // 标识有多少个 0 drop it

        // Starting four bytes past the SPS start skips its own three zeros and 01, so the search
        // cannot return posSPS again.
        int ppsSearchStart = posSPS + totalZeroCount + 1;
        int posPPS = findStartCode(buffer, ppsSearchStart, end - ppsSearchStart);
        if (posPPS == -1)
            return false;
        // The SPS runs, start code included, up to the PPS start code; e.g. SPS at 0 and PPS at 20
        // give 20 bytes.
        int spsCount = posPPS - posSPS;
        if (getNalType(buffer, posPPS, end - posPPS) != 8) // PPS nal is 8
            return false;

        // Likewise past the PPS start code, so the PPS ends at the next one.
        int idrSearchStart = posPPS + totalZeroCount + 1;
        int posIDR = findStartCode(buffer, idrSearchStart, end - idrSearchStart);
        int ppsCount = 0;
        // A start code found here always lies past posPPS, since the search began there; with
        // none, the PPS runs to the end of the sample.
        if (posIDR > posPPS) {
            ppsCount = posIDR - posPPS;
        } else {
            ppsCount = end - posPPS;
        }

        if (ppsCount > 0) {
            // Both copies keep their start codes and replace those from any earlier successful
            // call.
            mSPSBuffer = new byte[spsCount];
            mPPSBuffer = new byte[ppsCount];
            System.arraycopy(buffer, posSPS, mSPSBuffer, 0, mSPSBuffer.length);
            System.arraycopy(buffer, posPPS, mPPSBuffer, 0, mPPSBuffer.length);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared by all instances: fps counts every pushVideoDatas call, dropped samples included, and
     * ticks is the time of the last rate log.
     */
    static int fps;
    static long ticks;

    // 将视频帧放入待解码的队列
    void pushVideoDatas(byte[] buffer, int sample_offset, int sample_size) {
        fps++;
        try {
            // While waiting, each sample is tested for SPS/PPS on its own; samples before the
            // first match are dropped.
            if (mWaitSPSPPS.get()) {
                if (!findSPSPPS(buffer, sample_offset, sample_size))
                { // 解出 SPS  PPS
                    Log.v(TAG, "drop video frame, wait sps and pps frame");
                    return;
                } else {
                    // Frames queued before this point, e.g. from before the last init, are dropped
                    // so decoding starts from the SPS/PPS sample, which is queued below.
                    mVideoFrames.clear(); // 收到 SPS PPS 清除缓冲帧
                    mWaitSPSPPS.set(false);
                    Log.v(TAG, "recv sps pps frame");
                }
            }
            // ByteBuffer.wrap keeps a view of the caller's array rather than a copy, so those
            // bytes must stay unchanged until the decode thread has consumed them.
            mVideoFrames.put(ByteBuffer.wrap(buffer, sample_offset, sample_size));
        } catch (InterruptedException e) {
            // An interrupted put loses this sample.
            e.printStackTrace();
        }

        if ((System.currentTimeMillis() - ticks) > 1000) {
            Log.d(TAG, "recv fps:" + fps);
            ticks = System.currentTimeMillis();
            fps = 0;
        }
    }

    // 得到下一帧数据所在的 pts
    long getFrameTimeUs() {
        // The long literal makes the multiply 64-bit. Each call moves on one frame. Example:
        // frame 3 at 30 fps gives 3 * 1000000 / 30 = 100000 us.
        return mFrameCount++ * 1000000L / mFPS;
    }

    // 视频解码
    private void decodeVideoFrame(ByteBuffer frame) {
        // A null frame is ignored.
        if (frame != null) {
            final long kTimeOutUs = 10000; // 10ms
            int i = 0;
            int input_buffer_id = -1;

            // 从可用的 buffer 队列中得到一个可用的 buffer 因为我们不能保证一直有可用的 buffer
            // 所以尝试着得到一个可以的 buffer 得到不到超过 100 ms 就放弃退出
            do {
                // Tested before each attempt so release does not wait out the retries.
                if (mReleased.get()) {
                    Log.w(TAG, "decode thread exit by release");
                    return;
                }
                input_buffer_id = mMediaDecode.dequeueInputBuffer(kTimeOutUs);
                // i++ >= 10 first holds on the eleventh attempt (i == 10), so at most 11 tries of
                // 10 ms each, about 110 ms, are made.
                if (input_buffer_id >= 0 || i++ >= 10)
                    break;
            } while (true);

            // The sample was already taken from the queue, so on failure it is lost; only
            // INFO_TRY_AGAIN_LATER is logged.
            if (input_buffer_id < 0) {
                if (input_buffer_id == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    Log.w(TAG, "get decode input buffer failed");
                }
                return;
            }

            ByteBuffer destBuf;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                destBuf = mMediaDecode.getInputBuffer(input_buffer_id);
            } else {
                destBuf = mInputBuffers[input_buffer_id];
            }
            // Read before put, which moves the frame's position to its limit and leaves
            // remaining() at 0.
            int sampleSize = frame.remaining();
            // Resets the position so the data starts at 0, matching the offset 0 given to
            // queueInputBuffer.
            destBuf.clear();
            destBuf.put(frame);
            // 将得到的空 buffer 放回队列
            mMediaDecode.queueInputBuffer(input_buffer_id, 0, sampleSize,
                    getFrameTimeUs(), 0);
            // Drains every output ready within 10 ms per call; output that appears later is picked
            // up after the next input.
            for (;;) {
                // 检查输出流是否可以得到数据流
                int output_buf_index = mMediaDecode.dequeueOutputBuffer(mBufferInfo, kTimeOutUs);

                // 如果当前流数据已经全部读完，则退出跳出这个方法
                if (output_buf_index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;
                    // 如果当前输出流改变，mOutputBuffers 重新指向新的输出流
                } else if (output_buf_index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d(TAG, "decoder output buffers changed");
                    // Needed only by the pre-LOLLIPOP path, which indexes this array.
                    mOutputBuffers = mMediaDecode.getOutputBuffers();
                    // 如果解码器输出的格式改变，则为可用流重新设置信息和数据流格式
                } else if (output_buf_index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    mVideoFormat = mMediaDecode.getOutputFormat();
                    mVideoWidth = mVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
                    mVideoHeight = mVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                    mVideoFrameWidth = mVideoWidth;
                    mVideoFrameHeight = mVideoHeight;
                    mVideoColorFormat = mVideoFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    if (mVideoFormat.containsKey("crop-left")
                            && mVideoFormat.containsKey("crop-right")) {
                        // Crop bounds are inclusive, then the low bit is cleared: crop-left 0 and
                        // crop-right 720 give 721, rounded to 720.
                        mVideoFrameWidth = mVideoFormat.getInteger("crop-right") + 1
                                - mVideoFormat.getInteger("crop-left");
                        // 取偶数
                        mVideoFrameWidth &= ~1;
                    }
                    if (mVideoFormat.containsKey("crop-top")
                            && mVideoFormat.containsKey("crop-bottom")) {
                        mVideoFrameHeight = mVideoFormat.getInteger("crop-bottom") + 1
                                - mVideoFormat.getInteger("crop-top");
                        mVideoFrameHeight &= ~1;
                    }
                    Log.d(TAG, "decoder output format change:" + "videosize:" + mVideoWidth + "x"
                            + mVideoHeight + " viewsize:" + mVideoFrameWidth + "x"
                            + mVideoFrameHeight + " colorformat:" + mVideoColorFormat);

                    // Planes are sized from the full, uncropped size: 1280x720 gives a Y plane of
                    // 921600 bytes and U and V planes of 230400 each.
                    int yFrameSize = mVideoWidth * mVideoHeight;
                    int uFrameSize = yFrameSize / 4;
                    mYBuf = new byte[YUVBufCount][yFrameSize];
                    mUBuf = new byte[YUVBufCount][uFrameSize];
                    mVBuf = new byte[YUVBufCount][uFrameSize];
                    // Listener calls come from the decode thread.
                    if (mVideoDecodeNotify != null) {
                        mVideoDecodeNotify.videoFormatChange(mVideoFormat);
                        mVideoDecodeNotify.videoSizeChange(mVideoWidth, mVideoHeight,
                                    mVideoFrameWidth, mVideoFrameHeight);
                    }
                    // 解码得到输出流成功
                } else if (output_buf_index >= 0) {
                    ByteBuffer outFrame;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        outFrame = mMediaDecode.getOutputBuffer(output_buf_index);
                    } else {
                        outFrame = mOutputBuffers[output_buf_index];
                    }

                    // 释放一个旧的（环形使用）
                    if (mYUVBufIndex >= YUVBufCount)
                        mYUVBufIndex = 0;
                    boolean found = false;
                    int frameSize = mVideoWidth * mVideoHeight;
                    // Nothing is copied until the arrays exist or if the buffer holds no more than
                    // one Y plane.
                    if (mYBuf == null || mUBuf == null || mVBuf == null
                            || outFrame.remaining() <= frameSize) {
                        found = false;
                    } else {
                        found = true;
                        try {
                            // Reads start at the buffer's current position and take the Y plane
                            // first.
                            outFrame.get(mYBuf[mYUVBufIndex], 0, frameSize);
                            // Planar output stores all U bytes and then all V bytes, each a
                            // quarter of the Y size.
                            if (mVideoColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                                outFrame.get(mUBuf[mYUVBufIndex], 0, frameSize / 4);
                                outFrame.get(mVBuf[mYUVBufIndex], 0, frameSize / 4);
                            } else if (mVideoColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                                // Semi-planar output interleaves U and V; k steps by 2 up to
                                // frameSize/2, so frameSize/4 pairs are read, e.g. 230400 pairs
                                // for 1280x720.
                                for (int k = 0, j = frameSize >> 1, idx = 0; k < j; k += 2, idx++) {
                                    mUBuf[mYUVBufIndex][idx] = outFrame.get();
                                    mVBuf[mYUVBufIndex][idx] = outFrame.get();
                                }
                            }
                        } catch (BufferUnderflowException e) {
                            e.printStackTrace();
                        }
                    }

                    outFrame.position(mBufferInfo.offset);
                    outFrame.rewind();
                    // The codec owns the buffer again after this, so the copy above must come
                    // first; false means nothing is rendered.
                    mMediaDecode.releaseOutputBuffer(output_buf_index, false);

                    // The listener gets this class's copies, which stay valid after the codec
                    // buffer is released.
                    if (found && mVideoDecodeNotify != null) {
                        mVideoDecodeNotify.videoDecodeFrame(mYBuf[mYUVBufIndex],
                                mUBuf[mYUVBufIndex], mVBuf[mYUVBufIndex]);
                        mYUVBufIndex++;
                    }
                } else {
                    // Any other negative index ends the decode thread, since the loop in init does
                    // not catch it.
                    throw new RuntimeException("unexpected result from decoder.dequeueOutputBuffer: "
                            + output_buf_index);
                }
            }
        }
    }

    /**
     * Surface path: the codec renders each decoded frame straight into the surface set before
     * init, and no YUV arrays are filled.
     */
    private void decodeVideoFrameWithSurface(ByteBuffer frame) {
        if (frame != null) {
            final long kTimeOutUs = 10000; // 10ms, so release() never waits on a blocked dequeue
            // A single 10 ms attempt with no retry; if no input buffer is free, the sample is
            // lost.
            int input_buffer_id = mMediaDecode.dequeueInputBuffer(kTimeOutUs);
            if (input_buffer_id >= 0) {
                ByteBuffer destBuf;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    destBuf = mMediaDecode.getInputBuffer(input_buffer_id);
                } else {
                    destBuf = mInputBuffers[input_buffer_id];
                }
                // Read before put moves the frame's position to its limit.
                int sampleSize = frame.remaining();
                destBuf.put(frame);

                mMediaDecode.queueInputBuffer(input_buffer_id, 0, sampleSize,
                        getFrameTimeUs(), 0);

                // check output stream
                int output_buf_index;

                // Drains every ready output, as decodeVideoFrame does, so outputs never pile up.
                for (;;) {
                    output_buf_index = mMediaDecode.dequeueOutputBuffer(mBufferInfo, kTimeOutUs);
                    // check if has stream output
                    if (output_buf_index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        break;
                    } else if (output_buf_index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        Log.d(TAG, "decoder output buffers changed");
                        mOutputBuffers = mMediaDecode.getOutputBuffers();
                    } else if (output_buf_index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // Sizes and the listener are updated as in decodeVideoFrame, but no YUV
                        // arrays are allocated.
                        mVideoFormat = mMediaDecode.getOutputFormat();
                        mVideoWidth = mVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
                        mVideoHeight = mVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        mVideoFrameWidth = mVideoWidth;
                        mVideoFrameHeight = mVideoHeight;
                        mVideoColorFormat = mVideoFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                        if (mVideoFormat.containsKey("crop-left")
                                && mVideoFormat.containsKey("crop-right")) {
                            mVideoFrameWidth = mVideoFormat.getInteger("crop-right") + 1
                                    - mVideoFormat.getInteger("crop-left");
                            mVideoFrameWidth &= ~1;
                        }
                        if (mVideoFormat.containsKey("crop-top")
                                && mVideoFormat.containsKey("crop-bottom")) {
                            mVideoFrameHeight = mVideoFormat.getInteger("crop-bottom") + 1
                                    - mVideoFormat.getInteger("crop-top");
                            mVideoFrameHeight &= ~1;
                        }

                        if (mVideoDecodeNotify != null) {
                            mVideoDecodeNotify.videoFormatChange(mVideoFormat);
                            mVideoDecodeNotify.videoSizeChange(mVideoWidth, mVideoHeight,
                                    mVideoFrameWidth, mVideoFrameHeight);
                        }
                    } else if (output_buf_index < 0) {
                        throw new RuntimeException(
                                "unexpected result from decoder.dequeueOutputBuffer: " + output_buf_index);
                    } else { // decode success
                        // 渲染到 surface
                        mMediaDecode.releaseOutputBuffer(output_buf_index, true);
                    }
                }
            } else if (input_buffer_id == MediaCodec.INFO_TRY_AGAIN_LATER) {
                Log.w(TAG, "get decode input buffer failed");
            }
        }
    }

    /**
     * The order matters: the flag is set first, the thread is woken and joined, and only then is
     * the codec stopped.
     */
    synchronized void release() {
        Log.v(TAG, "mediacodec release");
        // Set first so the decode loop and the input retry loop stop on their next check.
        mReleased.set(true);
        if (mProcessThread != null && mProcessThread.isAlive()) {
            // Wakes a thread blocked in take().
            mProcessThread.interrupt();
            try {
                byte[] startCode = new byte[] {
                        0x00, 0x00, 0x00, 0x01
                };
                // A dummy start code also unblocks take(); the queue is cleared at the end of
                // release. A full queue leaves take() nothing to wait for, so then none is added.
                mVideoFrames.offer(ByteBuffer.wrap(startCode));
                // Waits at most 800 ms for the thread to finish before the codec is stopped below.
                mProcessThread.join(800); // 最多等待 800ms
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (mMediaDecode != null) {
            // The buffer arrays belong to this codec and are dropped along with it.
            mInputBuffers = null;
            mOutputBuffers = null;
            mMediaDecode.stop();
            mMediaDecode.release();
            mMediaDecode = null;

            // With the format gone, the getters return empty rects and setVideoDecodeNotify has
            // nothing to replay until the next format change.
            mVideoFormat = null;
            mVideoFrameHeight = 0;
            mVideoFrameWidth = 0;
            mVideoHeight = 0;
            mVideoWidth = 0;
        }
        // Drops pending samples and the dummy start code; the next init waits for a new SPS/PPS
        // again.
        mVideoFrames.clear();
    }
}
