/*
 * Keeps the learned keys in one private SharedPreferences file, behind a singleton built on the
 * application context. setLearnTargetActionCode arms learning for one action. The next keyDown
 * stores the key under that action, disarms learning and tells the SettingChangeListener. Until
 * learning is armed again, keyDown looks each key up and broadcasts the action code it belongs to.
 * isSetting, clearAllSettings and showAllSettingLog read or wipe the same file.
 */
package com.calrorel.carlink;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calrorel.utils.Log;
import com.syvilor.carlink.CarLinkBroadcast;

import java.util.Map;

/**
 * Steering-wheel key learning. While an action is the learn target, the next MCU key value is
 * stored for it in the app's preferences ("action_" + action code -> key value); otherwise a key
 * learned for an action is sent to the box as that action's key code (media_keyevent).
 */
public class SteelingWheelControl {
    private static final String TAG = "SteelingWheelControl";
    private static final String PREFIX = "action_";
    static SteelingWheelControl sInstance;

    public interface SettingChangeListener {
        void onSettingChange();
    }

    private final Context mContext;
    private final SharedPreferences mSettings;
    private SettingChangeListener mListener;
    /**
     * 0 means no learn target; action codes are positive.
     */
    private int mLearnTargetActionCode = 0;

    private SteelingWheelControl(Context context) {
        // The application context keeps the process-long singleton from holding an activity.
        mContext = context.getApplicationContext();
        mSettings = mContext.getSharedPreferences("steeling_wheel", Context.MODE_PRIVATE);
    }

    public static synchronized SteelingWheelControl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SteelingWheelControl(context);
        }
        return sInstance;
    }

    public void setSettingChangeListener(SettingChangeListener listener) {
        mListener = listener;
    }

    public void setLearnTargetActionCode(int action) {
        mLearnTargetActionCode = action;
    }

    public int getLearnTargetActionCode() {
        return mLearnTargetActionCode;
    }

    public boolean isSetting(int action) {
        return mSettings.contains(PREFIX + action);
    }

    public boolean clearAllSettings() {
        // commit writes at once on the caller's thread and returns whether it succeeded; the
        // listener is told either way.
        boolean ok = mSettings.edit().clear().commit();
        notifyChange();
        return ok;
    }

    public void showAllSettingLog() {
        for (Map.Entry<String, ?> e : mSettings.getAll().entrySet()) {
            Log.i(TAG, "setting " + e.getKey() + " = key " + e.getValue());
        }
    }

    /**
     * keyEvent is the key as an Android KeyEvent when the source gives one; its action (down 0,
     * up 1) is then sent as the key state. The MCU gives only the byte, so the state is -1, which
     * LinkService sends as 0, as CutMediaBtnReceiver's keys. A learned key is sent only when send
     * is set.
     */
    public void keyDown(byte keyValue, KeyEvent keyEvent, boolean send) {
        Log.i(TAG, "keyDown value=" + keyValue + " learnTarget=" + mLearnTargetActionCode);
        if (mLearnTargetActionCode > 0) {
            SharedPreferences.Editor editor = mSettings.edit();
            // One key drives one action: a key learned before for another action is moved.
            for (Map.Entry<String, ?> e : mSettings.getAll().entrySet()) {
                // keyValue widens with its sign, just as putInt below stores it, so a byte such as
                // -112 matches its own stored entry.
                if (Integer.valueOf(keyValue).equals(e.getValue())) {
                    editor.remove(e.getKey());
                }
            }
            // One commit carries the removals and the new entry: with target 3, key 5 and
            // {action_2=5}, action_2 goes and action_3=5 is stored.
            editor.putInt(PREFIX + mLearnTargetActionCode, keyValue).commit();
            // Learning takes a single key; later presses are looked up and sent again.
            mLearnTargetActionCode = 0;
            notifyChange();
            return;
        }
        // Every entry holding this key sends one broadcast; learning removes earlier holders, so a
        // learned key has one.
        for (Map.Entry<String, ?> e : mSettings.getAll().entrySet()) {
            if (send && Integer.valueOf(keyValue).equals(e.getValue())) {
                Bundle bundle = new Bundle();
                // The action code is the key's tail after the prefix: action_3 gives keycode 3.
                bundle.putInt("keycode", Integer.parseInt(e.getKey().substring(PREFIX.length())));
                bundle.putInt("keystate", keyEvent != null ? keyEvent.getAction() : -1);
                CarLinkBroadcast.sendBroadcast(mContext, "com.syvilor.carlink.broadcast.action.carlink.media_keyevent", bundle);
            }
        }
    }

    private void notifyChange() {
        if (mListener != null) {
            mListener.onSettingChange();
        }
    }
}
