/*
 * Listens for media-key and steering-wheel broadcasts from several head-unit services and turns
 * them into CarLink media key events. register builds one filter that covers all handled actions
 * and keeps the single dynamic receiver in a static field, which unRegister unregisters and
 * clears. Both do nothing when Constant.CutMediaBtnStatic is set. onReceive logs every intent
 * through printIntentArg, maps standard KeyEvent codes to CarLink codes sent through
 * CarLinkBroadcast, and hands the MCU state byte to SteelingWheelControl.
 */
package com.calrorel.carlink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calrorel.utils.Constant;
import com.calrorel.utils.Log;
import com.syvilor.carlink.CarLinkBroadcast;

import java.util.Set;

//定义一个BroadcastReceiver
public class CutMediaBtnReceiver extends BroadcastReceiver {
    static String TAG = "CutMediaBtnReceiver";
    public final static String bydBtn = "byd.intent.action.MEDIA_BUTTON";
    public final static String whyBtn = "android.intent.extra.KEY_EVENT";
    public final static String hyBtn = "hy.intent.action.MEDIA_BUTTON";
    public final static String zhuoXinWeiwhy = "com.choiceway.eventcenter.EventUtils.ZXW_ORIGINAL_MCU_KEY_FOCUS_MOVE_EVT";
    public final static String zhuoXinWeiMcuWhy = "com.szchoiceway.eventcenter.EventUtils.ACTION_MCU_CMD_EVENT";

    public final static String nwd = "com.nwd.action.ACTION_MCU_STATE_CHANGE";
    public final static String yiliannext = "net.easyconn.music.next";
    public final static String yilianpre = "net.easyconn.music.previous";

    public final static String zlink = "com.zjinnova.zlink";
    public final static String yilian = "net.easyconn.KEYCODE";

    /**
     * The one dynamically registered instance, where null means nothing is registered; register
     * refuses to add a second receiver while this is set, and unRegister resets it.
     */
    static CutMediaBtnReceiver receiver;



    public static void register() {
        // 静态注册时不动态注册
        if (Constant.CutMediaBtnStatic) {
            return;
        }
        if (receiver == null) {
            Log.i(TAG, "register");
            receiver = new CutMediaBtnReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(bydBtn);
            filter.addAction(whyBtn);
            filter.addAction(hyBtn);
            filter.addAction(zhuoXinWeiwhy);
            filter.addAction(zhuoXinWeiMcuWhy);
            filter.addAction(nwd);
            filter.addAction(yilian);
            filter.addAction(yiliannext);
            filter.addAction(yilianpre);

            // register and unRegister both go through AppBiz's context, so the receiver is removed
            // from the same context it was added to.
            Context context = AppBiz.getInstance().getContext();
            // From API 33 a receiver of other apps' broadcasts (the MCU, the key services) must
            // say it is exported; without the flag Android 14 refuses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } else {
            Log.e(TAG, "已经注册了");
        }
    }

    public static void unRegister() {
        // 注销
        if (Constant.CutMediaBtnStatic) {
            return;
        }
        Log.i(TAG, "unRegister");
        // unregisterReceiver can throw, for example IllegalArgumentException when the receiver is
        // not registered; the catch only logs it, and because the throw skips the reset below, the
        // field keeps its instance.
        try {
            if (receiver != null) {
                Context context = AppBiz.getInstance().getContext();
                context.unregisterReceiver(receiver);
            } else {
                Log.e(TAG, "已经反注册了");
            }
            receiver = null;
        } catch (Exception e) {
            Log.i(TAG, "unRegister error=" + e.getMessage());
        }

    }

    //覆盖onReceive()方法
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every intent is logged first, so registered actions that match no branch below, such as
        // yilian, yiliannext, yilianpre and zhuoXinWeiwhy, are only logged.
        String action = intent.getAction();
        printIntentArg(TAG, intent);
        // 将这些媒体按键事件转发给 CarLink
        if (bydBtn.equals(action) ||
                hyBtn.equals(action) ||
                whyBtn.equals(action)
        ) {
            // The key is read from the standard EXTRA_KEY_EVENT extra whichever of the three
            // actions carried it; an intent without one is dropped silently.
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null)
                return;
            // Only the key code is read, not the down/up action, so a down event and an up event
            // for the same button each send a CarLink event.
            int keycode = keyEvent.getKeyCode();
            Log.i(TAG, "keycode=" + keycode);
            // Each recognised code becomes a CarLink code on the same media_keyevent action with
            // keystate -1: NEXT gives 20, PREVIOUS 21, HEADSETHOOK and PLAY_PAUSE both 19, PLAY
            // 16, PAUSE 17, STOP 18; e.g. a KEYCODE_MEDIA_NEXT event (87) sends keycode 20.
            if (keycode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                //下一曲
                Bundle bundle = new Bundle();
                bundle.putInt("keycode", 20);
                bundle.putInt("keystate", -1);
                CarLinkBroadcast.sendBroadcast(context, "com.syvilor.carlink.broadcast.action.carlink.media_keyevent", bundle);
            } else if (keycode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                //上一曲
                Bundle bundle = new Bundle();
                bundle.putInt("keycode", 21);
                bundle.putInt("keystate", -1);
                CarLinkBroadcast.sendBroadcast(context, "com.syvilor.carlink.broadcast.action.carlink.media_keyevent", bundle);
            } else if (keycode == KeyEvent.KEYCODE_HEADSETHOOK) {
                // 播放/暂停
                Bundle bundle = new Bundle();
                bundle.putInt("keycode", 19);
                bundle.putInt("keystate", -1);
                CarLinkBroadcast.sendBroadcast(context, "com.syvilor.carlink.broadcast.action.carlink.media_keyevent", bundle);
            } else if (keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                // 播放/暂停
                Bundle bundle = new Bundle();
                bundle.putInt("keycode", 19);
                bundle.putInt("keystate", -1);
                CarLinkBroadcast.sendBroadcast(context, "com.syvilor.carlink.broadcast.action.carlink.media_keyevent", bundle);
            } else if (keycode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                // 播放
                Bundle bundle = new Bundle();
                bundle.putInt("keycode", 16);
                bundle.putInt("keystate", -1);
                CarLinkBroadcast.sendBroadcast(context, "com.syvilor.carlink.broadcast.action.carlink.media_keyevent", bundle);

            } else if (keycode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                // 暂停
                Bundle bundle = new Bundle();
                bundle.putInt("keycode", 17);
                bundle.putInt("keystate", -1);
                CarLinkBroadcast.sendBroadcast(context, "com.syvilor.carlink.broadcast.action.carlink.media_keyevent", bundle);

            } else if (keycode == KeyEvent.KEYCODE_MEDIA_STOP) {
                // 停止
                Bundle bundle = new Bundle();
                bundle.putInt("keycode", 18);
                bundle.putInt("keystate", -1);
                CarLinkBroadcast.sendBroadcast(context, "com.syvilor.carlink.broadcast.action.carlink.media_keyevent", bundle);

            } else {
                // Any other key code, such as a volume key, is logged and not forwarded.
                Log.e(TAG, "特殊key 值 keycode=" + keycode);
            }
        } else if (nwd.equals(action)) {
            printIntentArg(TAG, intent);
            // A missing extra yields -2, which is still passed on to keyDown.
            byte value = intent.getByteExtra("extra_mcu_state", (byte) -2);
            // 派发方向盘按键事件
            SteelingWheelControl.getInstance(context).keyDown(value, null, true);
        } else if (zhuoXinWeiMcuWhy.equals(action)) {
            // zhuoXinWeiMcuWhy events are only logged, which makes two log passes counting the one
            // at the top of onReceive.
            printIntentArg(TAG, intent);
        }
    }

    /**
     * Logs the action and then, for each extra, its key, runtime class and string form; the catch
     * logs and swallows any failure so that logging never breaks onReceive.
     */
    public static void printIntentArg(String TAG, Intent intent) {
        try {
            Log.i(TAG, "printIntentArg action= " + intent.getAction());
            Bundle b = intent.getExtras();
            if (b != null) {
                Set<String> key = b.keySet();
                for (String keyName : key) {
                    Object val = b.get(keyName);
                    Log.i(TAG, "keyname = " + keyName + ";val type name = " + val.getClass().getName());
                    Log.i(TAG, "val to string = " + val);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "printIntentArg error=" + e.getMessage());
            Log.logStack(TAG, e.getStackTrace());
        }
    }
}
