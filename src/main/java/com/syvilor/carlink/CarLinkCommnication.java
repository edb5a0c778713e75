/*
 * Frames messages to and from the box and drives one session of the link. startCommnication opens
 * the link if needed, queues the authentication request and starts a reader thread. The reader
 * fills mRecvBuffer one frame at a time and passes each to ICarLinkProtocolRecv, until a read
 * fails or stopCommnication clears mRecvThread. Messages from any thread are built into a whole
 * frame and written by the single sender thread, so the typed senders below only build payloads.
 * mRecvThread is the shared flag that tells the reader whether it still owns the session.
 */
package com.syvilor.carlink;

import android.content.Context;

import com.calrorel.carlink.AppBiz;
import com.calrorel.utils.Constant;
import com.calrorel.utils.Log;
import com.calrorel.utils.MemPool;
import com.google.protobuf.MessageLite;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The protocol with the box over a LinkDeviceManager (USB accessory or Wi-Fi TCP). Every message
 * is one frame: its type (int32), its payload length (int32), both big-endian, then the payload.
 * A message built from a proto builder carries that proto; the others carry their fields as
 * big-endian int32 values, a parameter's string following as UTF-8 to the payload's end.
 */
public class CarLinkCommnication {
    private static final String TAG = "CarLinkCommnication";
    /**
     * Two int32 fields, the type and then the length.
     */
    private static final int HEADER_SIZE = 8;
    /**
     * Payloads are read into this buffer and handed on by reference (VideoDecode queues video
     * frames without copying), so it holds a few seconds of video before it wraps.
     */
    private static final int RECV_BUFFER_SIZE = 8 * 1024 * 1024;
    private final Context mContext;
    private final LinkDeviceManager mDeviceManager;
    private final ICarLinkProtocolRecv mProtocolRecv;
    private final MemPool mRecvBuffer = new MemPool(RECV_BUFFER_SIZE);
    /**
     * One sender thread: frames from any thread go out whole and in order, and a sender can wait
     * for its frame with a timeout.
     */
    private final ExecutorService mSender = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Non-null while a reader runs. It is volatile so the reader's loop check sees a stop made on
     * another thread at its next frame.
     */
    private volatile Thread mRecvThread;

    public CarLinkCommnication(Context context, LinkDeviceManager deviceManager, ICarLinkProtocolRecv protocolRecv) {
        mContext = context;
        mDeviceManager = deviceManager;
        mProtocolRecv = protocolRecv;
    }

    /**
     * Opens the link unless it has reported itself open (deviceconnected), sends the
     * authentication request (the box answers with message 2) and starts reading. Does nothing
     * while already reading.
     */
    public synchronized void startCommnication() {
        if (mRecvThread != null) {
            Log.i(TAG, "startCommnication: already started");
            return;
        }
        if (!AppBiz.getInstance().isDeviceConnected()) {
            mDeviceManager.openSocket();
        }
        // Queued before the reader starts, and the box's answer is read once the reader runs. The
        // result of this send does not stop the start.
        sendMessage(CarLinkMsgType.MSG_AUTHEREQUEST, null, 0, 1000);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                recvLoop();
            }
        }, "CarLinkRecv");
        thread.setPriority(Thread.MAX_PRIORITY);
        // Assigned before start so recvLoop's first check (mRecvThread == self) already holds.
        // Assigned after start, the loop could end before reading anything.
        mRecvThread = thread;
        thread.start();
    }

    /**
     * Stops reading and closes the link; the stopcommnication broadcast stops the heartbeat.
     */
    public synchronized void stopCommnication() {
        // Cleared first so that the end counts as a stop. The reader, once its pending read
        // returns, finds mRecvThread no longer itself and returns without reporting a disconnect.
        mRecvThread = null;
        mDeviceManager.releaseAOA();
        CarLinkBroadcast.sendBroadcast(mContext, "com.syvilor.carlink.broadcast.action.carlink.stopcommnication");
    }

    /**
     * Reads whole frames and hands each to the receiver until the link fails (then the manager's
     * notifDisconnect) or stopCommnication.
     */
    private void recvLoop() {
        Thread self = Thread.currentThread();
        byte[] header = new byte[HEADER_SIZE];
        while (mRecvThread == self) {
            // recvDatas returns -1 on failure, so any short header ends the session.
            if (mDeviceManager.recvDatas(header, HEADER_SIZE, 0) != HEADER_SIZE) {
                break;
            }
            ByteBuffer fields = ByteBuffer.wrap(header);
            int type = fields.getInt();
            int len = fields.getInt();
            // A length outside 0 .. RECV_BUFFER_SIZE cannot fit the pool, so the stream is taken
            // as out of step and the session ends.
            if (len < 0 || len > RECV_BUFFER_SIZE) {
                Log.e(TAG, "bad frame type=" + type + " len=" + len);
                break;
            }
            byte[] buffer = mRecvBuffer.array(len);
            // The offset is read before the payload, so the receiver is given the same place the
            // bytes were read into.
            int offset = mRecvBuffer.getPostion();
            // A zero-length frame reads nothing and is still delivered with len 0.
            if (len > 0 && mDeviceManager.recvDatas(buffer, offset, len, 0) != len) {
                break;
            }
            mRecvBuffer.getNioBufer(len);
            try {
                mProtocolRecv.onRecvProtocol(type, buffer, offset, len);
            } catch (Exception e) {
                Log.e(TAG, "recv " + CarLinkMsgType.msgMap.get(type) + "(" + type + ") error: " + e);
            }
        }
        // This block runs under the same lock as start and stop and decides who ended the loop. If
        // stopCommnication or a newer start replaced mRecvThread, this old reader leaves quietly.
        // Otherwise it clears the flag so that a later start can begin again.
        synchronized (this) {
            if (mRecvThread != self) {
                return;
            }
            mRecvThread = null;
        }
        Log.e(TAG, "link read failed");
        // Called outside the lock. notifDisconnect closes the link and broadcasts
        // devicedisconnected only if the link was still open.
        mDeviceManager.notifDisconnect();
    }

    /**
     * Sends a proto message, or a message without payload when builder is null.
     */
    public boolean sendMessage(int type, MessageLite.Builder builder, int timeoutMs) {
        // build() throws for a proto missing required fields, and that reaches the caller before
        // anything is queued.
        byte[] payload = (builder == null) ? new byte[0] : builder.build().toByteArray();
        return sendMessage(type, payload, payload.length, timeoutMs);
    }

    /**
     * Sends data[0 .. len) as the payload. Returns whether the frame went out within timeoutMs
     * plus Constant.SEND_TIMEOUT_INCREASE; with no time at all (0) it is only queued, and true.
     */
    public boolean sendMessage(int type, byte[] data, int len, int timeoutMs) {
        final byte[] frame = new byte[HEADER_SIZE + len];
        // Example: a touch with a 12-byte payload gives a 20-byte frame of 768, 12, then the three
        // values, all big-endian as ByteBuffer writes by default.
        ByteBuffer.wrap(frame).putInt(type).putInt(len);
        if (len > 0) {
            System.arraycopy(data, 0, frame, HEADER_SIZE, len);
        }
        // The payload is copied into its own frame array above, so a caller may reuse data once
        // this returns.
        Future<Integer> sent = mSender.submit(() -> mDeviceManager.writeDatas(frame, frame.length, 0));
        int timeout = timeoutMs + Constant.SEND_TIMEOUT_INCREASE;
        // With a sum of 0 or less nothing waits. The frame still goes out in order, but its write
        // result is never looked at.
        if (timeout <= 0) {
            return true;
        }
        try {
            return sent.get(timeout, TimeUnit.MILLISECONDS) == frame.length;
        } catch (TimeoutException e) {
            // cancel(false) drops a frame still waiting in the queue. A frame already being
            // written finishes, so a timeout does not mean the box got nothing.
            sent.cancel(false);
            Log.e(TAG, "send " + CarLinkMsgType.msgMap.get(type) + " timeout " + timeout + "ms");
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and reports the send as failed.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Log.e(TAG, "send " + CarLinkMsgType.msgMap.get(type) + " error: " + e.getCause());
        }
        return false;
    }

    private boolean sendInts(int type, int timeoutMs, int... values) {
        // Example: sendKeyEvent(4, 0) gives an 8-byte payload holding 4 and then 0.
        ByteBuffer payload = ByteBuffer.allocate(values.length * 4);
        for (int value : values) {
            payload.putInt(value);
        }
        return sendMessage(type, payload.array(), payload.capacity(), timeoutMs);
    }

    public boolean sendHeardBeat() {
        return sendMessage(CarLinkMsgType.MSG_CONNECT_HEARTBEAT, null, 0, 500);
    }

    public boolean sendTouchEvent(int action, int x, int y) {
        return sendInts(CarLinkMsgType.MSG_TOUCH_EVENT, 200, action, x, y);
    }

    public boolean sendKeyEvent(int keyCode, int action) {
        return sendInts(CarLinkMsgType.MSG_KEY_EVENT, 500, keyCode, action);
    }

    /**
     * Payload: id, intParam, then stringParam in UTF-8 (nothing for null).
     */
    public boolean sendSetParam(int id, String stringParam, int intParam) {
        byte[] text = (stringParam == null) ? new byte[0] : stringParam.getBytes(StandardCharsets.UTF_8);
        // Example: id 5, intParam 1 and "ab" give 10 bytes: 5, then 1, then the two UTF-8 bytes.
        ByteBuffer payload = ByteBuffer.allocate(8 + text.length);
        payload.putInt(id).putInt(intParam).put(text);
        return sendMessage(CarLinkMsgType.MSG_SET_PARAM, payload.array(), payload.capacity(), 500);
    }

    /**
     * Asks the box to send the state message of that id again (17, 33 or 42).
     */
    public boolean requestState(int state) {
        return sendInts(CarLinkMsgType.MSG_REQUEST_STATE, 500, state);
    }

    /**
     * Asks the box to restart; it drops the link.
     */
    public boolean resetDevice() {
        return sendMessage(CarLinkMsgType.MSG_RESET_DEVICE, null, 0, 500);
    }
}
