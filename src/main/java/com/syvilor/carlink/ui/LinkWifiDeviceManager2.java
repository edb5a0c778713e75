/*
 * Connects this app as a TCP client to a host whose address is set in the static ip field. It
 * routes the socket over the current Wi-Fi network when that can be found through reflection.
 * Outgoing frames go into a bounded queue, and one max-priority worker thread drains it to the
 * socket. Blocking synchronized reads fill caller buffers to an exact length. The volatile end
 * flag carries a send failure from the worker to a reader. Failures close the streams and socket,
 * and the worker also broadcasts a device-disconnected action.
 */
package com.syvilor.carlink.ui;

import android.content.Context;
import android.net.Network;
import android.net.wifi.WifiManager;

import com.calrorel.carlink.AppBiz;
import com.calrorel.utils.DExecutor;
import com.calrorel.utils.Log;
import com.syvilor.carlink.CarLinkBroadcast;
import com.syvilor.carlink.LinkDeviceManager;
import com.syvilor.carlink.LinkService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class LinkWifiDeviceManager2 extends LinkDeviceManager {
    private static final String TAG = "LinkWifiDeviceManager2";
    /**
     * Remote port that initSocket connects to at the address in ip.
     */
    protected static final int SERVER_PORT = 65432;
    /**
     * Connect timeout of 10 seconds used by socket.connect.
     */
    private static final int TIMEOUT_IN_MILLIS = 10000;
    private Socket serverSocket = null;
    private Socket socket = null;
    private volatile InputStream inputStream = null;
    private volatile OutputStream outputStream = null;
    private Thread mProcessThread;
    private boolean isQuitReadClient;

    private int MAX_BUFFER_SIZE = 16 * 1024;
    // 阻塞队列
    private BlockingQueue<byte[]> mSendFrames = new ArrayBlockingQueue<>(2000);
    /**
     * Target host for initSocket; it must be set before openSocket is called.
     */
    public static String ip;
    /**
     * Set true once connected and the worker is started; cleared by a worker failure or by
     * stopThread.
     */
    public static boolean isConnect;
    private static LinkWifiDeviceManager2 manager2;
    /**
     * Set by the worker on a send failure so a reader loop returns -1. The reader resets it when
     * it consumes it, and each new connection starts with it cleared.
     */
    private volatile boolean end=false;

    public LinkWifiDeviceManager2(Context context) {
        super(context);
        Log.i(TAG, "in LinkWifiDeviceManager2");
    }

    /**
     * Lazily creates one shared instance; the context from the first call is kept and later
     * contexts are ignored.
     */
    public static LinkWifiDeviceManager2 getInstance(Context context) {
        if (manager2 == null) {
            manager2 = new LinkWifiDeviceManager2(context);
        }

        return manager2;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void releaseAOA() {
        // Interrupts the worker without waiting for it, drops all pending frames, then closes
        // output (flushing first), input and the socket.
        if (mProcessThread != null) {
            if (mProcessThread.isAlive()) {
                mProcessThread.interrupt();
            }
        }
        if (mSendFrames != null) {
            mSendFrames.clear();
        }
        isQuitReadClient = true;
        closeOutputStream(outputStream);
        closeInputStream(inputStream);
        closeSocket(socket);
        Log.e(TAG, "清理");
    }

    private void closeSocket(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeInputStream(InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Flush and close sit in separate try blocks, so a failed flush still closes the stream.
     */
    private void closeOutputStream(OutputStream outputStream) {
        try {
            if (outputStream != null) {
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized int recvDatas(byte[] datas, int size, int flag) {
        if (inputStream != null) {
            try {
                Log.i(TAG, "执行recvDatas");
                int sumRead = 0;
                byte[] bytes = new byte[size];
                // 解决粘的问题
                while (sumRead != size) {
                    // Checked before each read, so a send failure seen by the worker makes this
                    // call return -1 and clears the flag.
                    if (end) {
                        end=false;
                        return -1;
                    }
                    int read = inputStream.read(bytes, sumRead, size - sumRead);
                    sumRead += read;

                }
                System.arraycopy(bytes, 0, datas, 0, sumRead);
                if (sumRead == -1) {
                    Log.e(TAG, "sumRead==：" + sumRead);
                }
                return sumRead;
            } catch (Exception e) {
                // Any read exception tears down the worker and the connection before returning -1.
                stopThread();
                releaseAOA();
                e.printStackTrace();
                Log.e(TAG, "recvDatas1()出错：" + e.getMessage());
                return -1;
            }
        }

        return -1;
    }

    @Override
    public synchronized int recvDatas(byte[] buffer, int offset, int length, int flag) {
        if (inputStream != null) {
            try {
                Log.i(TAG, "执行recvDatas2");
                int sumRead = 0;
                byte[] bytes = new byte[length];
                // 解决粘的问题
                while (sumRead != length) {
                    if (end) {
                        end=false;
                        return -1;
                    }
                    int read = inputStream.read(bytes, sumRead, length - sumRead);

                    sumRead += read;
                }
                System.arraycopy(bytes, 0, buffer, offset, sumRead);
                return sumRead;
            } catch (Exception e) {
                stopThread();
                releaseAOA();
                e.printStackTrace();
                Log.e(TAG, "recvDatas()2出错：" + e.getMessage());
                return -1;
            }
        } else {
            Log.e(TAG, "inputstream为null：");
        }
        return -1;
    }

    @Override
    public void openSocket() {
        DExecutor.Companion.get().execute(new Runnable() {
            @Override
            public void run() {
                initSocket();
            }
        });

    }

    /**
     * Creates the socket, binds it to the Wi-Fi network if one is found, and connects. It then
     * clears end, takes the streams, marks the link connected and starts the send worker. Any
     * failure goes through stopThread and releaseAOA.
     */
    private void initSocket() {

        try {
            WifiManager wm = (WifiManager) AppBiz.getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);

            Log.e(TAG, "initSocket()：" + ip);
            socket = new Socket();
            Network currentNetwork = null;
            try {
                // getCurrentNetwork is looked up by reflection. If that lookup or the call fails,
                // currentNetwork stays null and the socket uses default routing.
                Method getCurrentNetwork = WifiManager.class.getMethod("getCurrentNetwork");
                getCurrentNetwork.setAccessible(true);
                currentNetwork = (Network) getCurrentNetwork.invoke(wm);
            } catch (NoSuchMethodException e) {

                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Throwable targetException = e.getTargetException();
                if (targetException != null) {
                    targetException.printStackTrace();
                }
            }

            if (currentNetwork != null) {
                // Binding sends this socket's traffic over that network even when another network
                // is the system default.
                currentNetwork.bindSocket(socket);
            }
            // Throws on timeout or refusal, which lands in the catch below and triggers the
            // teardown.
            socket.connect(new InetSocketAddress(ip, SERVER_PORT), TIMEOUT_IN_MILLIS);
            if (!wm.isWifiEnabled()) {
                wm.setWifiEnabled(true);
            }
            // Clears a failure signal left by a previous connection, so the first read on this one
            // is not cut short.
            end = false;
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();


            isConnect = true;
            // The worker is started before the binder's stopThread call is made.
            init();
            LinkService.LocalBinder binder = AppBiz.getInstance().getBinder();
            if (binder != null) {
                binder.stopThread();
            }

            Log.e(TAG, "initSocket()3：");
        } catch (Exception e) {
            stopThread();
            releaseAOA();
            e.printStackTrace();
            Log.e(TAG, "initSocket()出错：" + e.getMessage());
        }
    }

    /**
     * Acts only on a live worker. It clears the queue, interrupts the worker and joins it, then
     * nulls the field so init can build a new one.
     */
    private void stopThread() {
        // A local copy, since a failing worker clears the field meanwhile.
        Thread processThread = mProcessThread;
        if (processThread != null) {
            if (processThread.isAlive()) {
                isConnect = false;
                mSendFrames.clear();
                processThread.interrupt();
                try {
                    processThread.join();//等待执行完
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "等待执行完出错：" + e.getMessage());
                }
                mProcessThread = null;
            }
        }
    }

    /**
     * Creates the send worker only when none exists. Each loop pass blocks on take() for the next
     * frame and writes and flushes it whole.
     */
    public void init() {
        if (mProcessThread == null) {
            mProcessThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // An interrupt from stopThread or releaseAOA wakes take() with
                    // InterruptedException, which goes through the same catch as a write failure.
                    while (!Thread.interrupted()) {
                        try {
                            byte[] frame = mSendFrames.take();
                            // A frame taken while the output stream is null is dropped, not
                            // requeued.
                            if (outputStream != null) {
                                Log.d(TAG, "数组长度：" + frame.length);
                                outputStream.write(frame);
                                outputStream.flush();
                            }
                        } catch (Exception e) {
                            isConnect = false;
                            e.printStackTrace();
                            Log.e(TAG, "读取队列出现错误：" + e.getMessage());
                            if (mSendFrames != null) {
                                mSendFrames.clear();
                            }
                            // Restores the interrupt status so the while condition ends the loop
                            // after this pass.
                            Thread.currentThread().interrupt();
                            // Signals any blocked reader loop to return -1 on its next check.
                            end=true;
                            // Clearing the field lets a later init start a new worker.
                            mProcessThread =null;
                            closeOutputStream(outputStream);
                            closeInputStream(inputStream);
                            closeSocket(socket);
                            CarLinkBroadcast.sendOrderedBroadcast(AppBiz.getInstance().getContext(), "com.syvilor.carlink.broadcast.action.devicedisconnected");
                        }
                    }
                }
            });
            // Max priority favours the sender thread over other threads for CPU time.
            mProcessThread.setPriority(Thread.MAX_PRIORITY);
            mProcessThread.start();
        }
    }

    @Override
    public int writeDatas(byte[] buffer, int length, int flag) {
        if (outputStream != null) {
            try {
                mSendFrames.add(buffer);
            } catch (Exception e) {

                Log.e(TAG, "添加到阻塞队列失败：" + e.getMessage());
                return -1;
            }

            return length;
        }
        return -1;
    }

    @Override
    public void notifDisconnect() {
        Log.e(TAG, "notifDisconnect: 读取失败");
    }
}
