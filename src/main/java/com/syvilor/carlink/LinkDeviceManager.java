/*
 * Owns the one open USB accessory and its streams, shared by the link's reader thread, its sender
 * thread and this receiver on the main thread. Attach and permission broadcasts and openSocket all
 * lead to openAccessory, which sets the streams and then announces deviceconnected. A detach, or a
 * failed read reported through notifDisconnect, closes the accessory and announces
 * devicedisconnected once. Reads and writes take a snapshot of the volatile streams and answer -1
 * when there is none, so callers treat a closed link like a failed one.
 */
package com.syvilor.carlink;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.calrorel.utils.Log;

import java.io.BufferedInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The link to the box over USB, the box being an Android accessory. It follows the accessory's
 * attach and detach, opens it (asking the user's permission when needed) and reports the link
 * with the deviceconnected and devicedisconnected broadcasts that LinkService acts on.
 * LinkWifiDeviceManager2 carries the same calls over TCP.
 */
public class LinkDeviceManager {
    private static final String TAG = "LinkDeviceManager";
    /**
     * Comes back through the PendingIntent given to requestPermission, and setPackage keeps it to
     * this app.
     */
    private static final String ACTION_USB_PERMISSION = "com.syvilor.carlink.broadcast.action.usbpermission";
    /**
     * Reads go through a buffer of a whole USB transfer: a read shorter than the box's transfer
     * would lose the rest of it.
     */
    private static final int ACCESSORY_READ_BUFFER = 16 * 1024;
    private final Context mContext;
    /**
     * Stays null in subclasses, which makes openAccessory do nothing for them.
     */
    private UsbManager mUsbManager;
    private boolean mReceiverRegistered = false;
    /**
     * Non-null exactly while an accessory is open; this is the open state the other methods test.
     */
    private volatile ParcelFileDescriptor mAccessoryFd;
    private volatile InputStream mInput;
    private volatile OutputStream mOutput;

    public LinkDeviceManager(Context context) {
        mContext = context;
        // A subclass carries its own link; only the USB link follows accessories.
        if (getClass() != LinkDeviceManager.class) {
            return;
        }
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // mUsbReceiver is set by a field initializer, which runs before this body, so it already
        // exists here although it is declared after the constructor.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        // From Android 13 the registration must say whether other apps may send to it. A receiver
        // that is not exported still gets the system's attach and detach broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mUsbReceiver, filter);
        }
        // release checks this, so only an instance that registered ever unregisters.
        mReceiverRegistered = true;
        // An accessory attached before the service started is opened at once.
        openAccessory();
    }

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "usb action=" + action);
            if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
                // A detach closes an open accessory and reports it; with none open, nothing is
                // sent.
                notifDisconnect();
            } else if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
                openAccessory();
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                // The extra is absent unless the system filled it in, so a missing value reads as
                // denied.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    openAccessory();
                } else {
                    Log.e(TAG, "usb accessory permission denied");
                    CarLinkBroadcast.sendBroadcast(mContext, "com.syvilor.carlink.broadcast.action.deviceconnectfailed");
                }
            }
        }
    };

    /**
     * Opens the first attached accessory unless one is open already. Without permission it asks
     * for it, and the permission broadcast opens the accessory later.
     */
    private synchronized void openAccessory() {
        // Two paths can get here, the main-thread receiver and openSocket from another thread. The
        // lock and this check keep at most one accessory open.
        if (mAccessoryFd != null || mUsbManager == null) {
            return;
        }
        UsbAccessory[] accessories = mUsbManager.getAccessoryList();
        if (accessories == null || accessories.length == 0) {
            Log.i(TAG, "no usb accessory attached");
            return;
        }
        UsbAccessory accessory = accessories[0];
        if (!mUsbManager.hasPermission(accessory)) {
            Log.i(TAG, "request usb accessory permission");
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName());
            // The system adds EXTRA_PERMISSION_GRANTED, so the intent must stay mutable.
            int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : 0;
            // Request code 0 with an equal intent gives back the same PendingIntent for every
            // request.
            mUsbManager.requestPermission(accessory, PendingIntent.getBroadcast(mContext, 0, intent, flags));
            return;
        }
        ParcelFileDescriptor fd = mUsbManager.openAccessory(accessory);
        if (fd == null) {
            Log.e(TAG, "open usb accessory failed");
            CarLinkBroadcast.sendBroadcast(mContext, "com.syvilor.carlink.broadcast.action.deviceconnectfailed");
            return;
        }
        FileDescriptor descriptor = fd.getFileDescriptor();
        // Both streams use the one descriptor, so closing fd in releaseAOA ends both.
        mInput = new BufferedInputStream(new FileInputStream(descriptor), ACCESSORY_READ_BUFFER);
        mOutput = new FileOutputStream(descriptor);
        // Set after the streams, so once the link counts as open, reads and writes find them
        // ready. The broadcast follows, so listeners react to a link that is usable.
        mAccessoryFd = fd;
        Log.i(TAG, "usb accessory opened: " + accessory.getModel());
        CarLinkBroadcast.sendBroadcast(mContext, "com.syvilor.carlink.broadcast.action.deviceconnected");
    }

    /**
     * Opens the accessory, or asks for permission, as openAccessory does. With no accessory
     * attached it returns with the link still closed, and the following send gets -1.
     */
    public void openSocket() {
        openAccessory();
    }

    /**
     * Reads exactly size bytes into datas from index 0; -1 when the link is not open or fails.
     */
    public int recvDatas(byte[] datas, int size, int flag) {
        return readFully(datas, 0, size);
    }

    /**
     * Reads exactly length bytes into buffer from offset; -1 when the link is not open or fails.
     */
    public int recvDatas(byte[] buffer, int offset, int length, int flag) {
        return readFully(buffer, offset, length);
    }

    private int readFully(byte[] buffer, int offset, int length) {
        // The volatile field is read once, so a concurrent releaseAOA cannot swap the stream
        // during the loop.
        InputStream in = mInput;
        if (in == null) {
            return -1;
        }
        try {
            int sum = 0;
            // InputStream.read may return fewer bytes than asked, so this loops until the part is
            // complete. A length of 0 returns 0 at once.
            while (sum < length) {
                int read = in.read(buffer, offset + sum, length - sum);
                // An end of stream partway through gives -1, and the bytes read so far are
                // dropped.
                if (read < 0) {
                    return -1;
                }
                sum += read;
            }
            return sum;
        } catch (IOException e) {
            Log.e(TAG, "recvDatas error: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Writes buffer[0 .. length) as one transfer; returns length, or -1 when the link is not open
     * or fails.
     */
    public int writeDatas(byte[] buffer, int length, int flag) {
        OutputStream out = mOutput;
        if (out == null) {
            return -1;
        }
        try {
            // FileOutputStream.write writes every byte or throws, so length is returned only for a
            // full write.
            out.write(buffer, 0, length);
            return length;
        } catch (IOException e) {
            Log.e(TAG, "writeDatas error: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Closes the accessory; the next openSocket or attach opens it again.
     */
    public synchronized void releaseAOA() {
        ParcelFileDescriptor fd = mAccessoryFd;
        // The fields are cleared before closing, so a read or write that starts later returns -1
        // instead of using a closed descriptor.
        mAccessoryFd = null;
        mInput = null;
        mOutput = null;
        if (fd != null) {
            try {
                fd.close();
            } catch (IOException e) {
                Log.e(TAG, "close usb accessory error: " + e.getMessage());
            }
        }
    }

    public void release() {
        releaseAOA();
        // Subclasses never registered, and the flag keeps them from unregistering. It also makes a
        // second release harmless.
        if (mReceiverRegistered) {
            mReceiverRegistered = false;
            mContext.unregisterReceiver(mUsbReceiver);
        }
    }

    /**
     * The link failed or the accessory left: an open accessory is closed and the disconnect
     * broadcast.
     */
    public void notifDisconnect() {
        boolean wasOpen;
        synchronized (this) {
            // The check and the close happen under one lock, so when a detach and a failed read
            // both arrive, only the first sees the link open and broadcasts. Example: the detach
            // broadcasts, and the reader's later call finds mAccessoryFd null and stays silent.
            wasOpen = (mAccessoryFd != null);
            releaseAOA();
        }
        if (wasOpen) {
            CarLinkBroadcast.sendBroadcast(mContext, "com.syvilor.carlink.broadcast.action.devicedisconnected");
        }
    }
}
