/*
 * Hands the microphone between this app and the onboard voice assistants by stopping or restarting
 * them through broadcasts, a BusClient and the TXZ SDK. onCarPlayMic stops wake-up, signals ACC
 * off, stops two recorders over BusClient on background threads, puts TXZ to sleep and releases
 * it, and sends ACC-off broadcasts to two speech packages. onCarPlayMicRelease undoes each of
 * those steps. setBtState does a smaller stop or start from a Bluetooth state number and always
 * rebroadcasts that state. init must run first for the TXZ steps to happen, because they are gated
 * on isHaveTXZ.
 */
package com.calrorel.carlink.audiorec;

import android.content.Context;
import android.content.Intent;

import com.calrorel.carlink.AppBiz;
import com.calrorel.utils.Log;
import com.txznet.sdk.TXZConfigManager;
import com.txznet.sdk.TXZPowerManager;

public class MicHelper {

    static String TAG = "MicHelper";
    public final static String ACTION_CALL_CHANGED = "android.bluetooth.headsetclient.profile.action.AG_CALL_CHANGED";
    public final static String EXTRA_CALL = "android.bluetooth.headsetclient.extra.CALL";
    public void setBtState(int bt) {
        // Values 4 and 5 stop wake-up, send the sleep broadcast and signal ACC off; 3 signals ACC
        // on before starting the voice service; any other value only triggers the state broadcast
        // below.
        if (bt == 4 ||
                bt == 5
        ) {
            voiceStop();
            voice2Sleep();
            accVoice(false);
        } else if (bt == 3){
            accVoice(true);
            voiceStart();
        }

        // Sent for every value, including those that changed nothing above; e.g. setBtState(2)
        // only sends BTState=2.
        Intent intent = new Intent();
        intent.setAction("com.carboy.action.BLUETOOTH_STATE");
        intent.putExtra("BTState", bt);
        AppBiz.getInstance().getContext().sendBroadcast(intent);
    }

    private void voice2Sleep(){
        Intent intent = new Intent();
        intent.setAction("com.carboy.action.TYPE_IS_SLEEP");
        AppBiz.getInstance().getContext().sendBroadcast(intent);
    }
    public final static String ACTION_START_SERVICE = "com.carboy.action.START.GUANYU.SERVICE";
    public final static String ACTION_START_WAKEN = "com.carboy.action.START_WAKEN";
    private void voiceStart() {
        //启动语音

            Intent intent = new Intent(ACTION_START_SERVICE);
            // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in packages that are in the stopped
            // state get the broadcast; setFlags replaces any flags already on the intent.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            AppBiz.getInstance().getContext().sendBroadcast(intent);

            // The wake-up start follows the service start broadcast, in that order.
            Intent intent1 = new Intent(ACTION_START_WAKEN);
            intent1.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            AppBiz.getInstance().getContext().sendBroadcast(intent1);


    }
    public final static String ACTION_STOP_WAKEN = "com.carboy.action.STOP_WAKEN";

    private static void voiceStop() {
        //结束语音唤醒
        try {
            Intent intent = new Intent(ACTION_STOP_WAKEN);
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            AppBiz.getInstance().getContext().sendBroadcast(intent);
        }catch (Exception e) {
            Log.e(TAG, "voiceStop ee==" + e.getMessage());
        }
    }

    /**
     * Picks the ACC_ON or ACC_OFF action from accon; a failure to send is logged together with the
     * flag and not rethrown.
     */
    private static void accVoice(boolean accon){
        //通知语音 ACC 开/关
        try{
            Intent intent = new Intent();
            if (accon) {
                intent.setAction("com.cayboy.action.ACC_ON");
            }else{
                intent.setAction("com.cayboy.action.ACC_OFF");
            }
            AppBiz.getInstance().getContext().sendBroadcast(intent);
        }catch (Exception e){
            Log.e(TAG, "accon accVoice ee==" + accon + "," + e.getMessage());
        }

    }

    /**
     * Gates every TXZPowerManager call below, and stays false until init runs without throwing.
     */
    static boolean isHaveTXZ = false;
    public static void init(Context context) {
        try{
            TXZConfigManager.getInstance().initialize(context, new TXZConfigManager.InitListener() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "onSuccess");
                    isHaveTXZ = true;
                }

                @Override
                public void onError(int i, String s) {
                    Log.i(TAG, "txz init error=" + i + ";s=" + s);
                    isHaveTXZ = false;
                }
            });
            // Set right after initialize returns and before either callback, so TXZ calls are
            // tried at once; a later onError turns it back to false, and an exception from
            // initialize leaves it unchanged.
            isHaveTXZ = true;
        }catch (Exception e) {
            Log.e(TAG, "init error =" + e.getMessage());
            e.printStackTrace();
        }
    }

    private static final String ACTION_ACC_ON = "com.android.action_acc_on";
    private static final String ACTION_ACC_OFF = "com.android.action_acc_off";
    private static final String ACTION_ACC_ON_AIOSREADY = "com.android.action_acc_on_AIOSREADY";
    private static final String ACTION_ACC_OFF_AIOSREADY = "com.android.action_acc_off_AIOSREADY";
    private static final String LYRA_ACTION="com.aispeech.lyra.action";

    private static BusClient speechClient;

    /**
     * Synchronized because the recorder threads started by onCarPlayMic and onCarPlayMicRelease
     * can reach it at the same moment; without the lock two of them could each build a separate
     * BusClient.
     */
    private static synchronized BusClient getSpeechClient() {
        if (speechClient == null) {
            speechClient = new BusClient();
        }
        return speechClient;
    }


    // 凡冠语音	com.iflytek.cutefly.speechclient.hmi
    // 语音云	com.iflytek.speechcloud



    public static void onCarPlayMic() {

        voiceStop();
        accVoice(false);

        // Each BusClient call runs on its own new thread, so a slow or failing call does not block
        // the caller; the two stops run in no fixed order relative to each other or to the
        // broadcasts below.
        new Thread(()-> {
            try {
                getSpeechClient().call("/recorder/stop");
            } catch (Exception e) {
                Log.e(TAG, "onCarPlayMicRelease ==aios==e=" + e.getMessage());
            }
        }).start();



        new Thread(()->{
            try {
                getSpeechClient().call("/local_recorder/stop");
            } catch (Exception e) {
                Log.e(TAG, "onCarPlayMicRelease ==lyra==e=" + e.getMessage());
            }
        }).start();

        if (isHaveTXZ){
            try{
                 // The before-sleep notice goes out before releaseTXZ, while TXZ is still
                 // initialised; onCarPlayMicRelease mirrors this by calling reinitTXZ before the
                 // wake-up notice.
                 TXZPowerManager.getInstance().notifyPowerAction(TXZPowerManager.PowerAction.POWER_ACTION_BEFORE_SLEEP);

                 TXZPowerManager.getInstance().releaseTXZ();
            }catch (Exception e){
                Log.e(TAG,"TXZPowerManager===error="+e.getMessage());
            }

        }

        // Each of the two packages gets three ACC-off signals: two plain actions and ACC_EVENT
        // carrying ACC_STATE 0.
        sendBroadcast("com.iflytek.cutefly.speechclient.hmi", ACTION_ACC_OFF);
        sendBroadcast("com.iflytek.cutefly.speechclient.hmi", "xy.android.acc.off");
        sendBroadcast("com.iflytek.cutefly.speechclient.hmi", "android.intent.action.ACC_EVENT", false);

        sendBroadcast("com.iflytek.speechcloud", ACTION_ACC_OFF);
        sendBroadcast("com.iflytek.speechcloud", "xy.android.acc.off");
        sendBroadcast("com.iflytek.speechcloud", "android.intent.action.ACC_EVENT", false);

    }

    public static void onCarPlayMicRelease() {
        new Thread (()->{
            try {
                getSpeechClient().call("/recorder/start");
            } catch (Exception e) {
                Log.e(TAG, "onCarPlayMicRelease ==aios==e=" + e.getMessage());
            }
        }).start();

        new Thread(()->{
            try {
                getSpeechClient().call("/local_recorder/start");
            } catch (Exception e) {
                Log.e(TAG, "onCarPlayMicRelease ==lyra==e=" + e.getMessage());
            }
        }).start();

        if (isHaveTXZ){
            try {
                TXZPowerManager.getInstance().reinitTXZ();
                TXZPowerManager.getInstance().notifyPowerAction(TXZPowerManager.PowerAction.POWER_ACTION_WAKEUP);
            } catch (Exception e) {
                Log.e(TAG, "onCarPlayMicRelease ==txz==e=" + e.getMessage());
            }
        }
        sendBroadcast("com.iflytek.cutefly.speechclient.hmi", ACTION_ACC_ON);
        sendBroadcast("com.iflytek.cutefly.speechclient.hmi", "xy.android.acc.on");
        sendBroadcast("com.iflytek.cutefly.speechclient.hmi", "android.intent.action.ACC_EVENT", true);

        sendBroadcast("com.iflytek.speechcloud", ACTION_ACC_ON);
        sendBroadcast("com.iflytek.speechcloud", "xy.android.acc.on");
        sendBroadcast("com.iflytek.speechcloud", "android.intent.action.ACC_EVENT", true);
    }


    /**
     * setPackage limits delivery to receivers in pkg; a send failure is logged and printed, not
     * rethrown, so one failed package does not stop the remaining broadcasts.
     */
    private static void sendBroadcast(String pkg, String bcdName) {
        Intent intent = new Intent(bcdName);
        intent.setPackage(pkg);
        try {
            Context context = AppBiz.getInstance().getContext();
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.i(TAG, "sendBrocdcast error pkg=" + pkg + ";bcdName=" + bcdName);
            e.printStackTrace();
        }
    }

    private static void sendBroadcast(String pkg, String bcdName, boolean accOn) {
        Intent intent = new Intent(bcdName);
        intent.setPackage(pkg);
        // ACC_STATE carries 1 for on and 0 for off.
        if (accOn) {
            // on
            intent.putExtra("android.intent.extra.ACC_STATE", 1);
        } else {
            //off
            intent.putExtra("android.intent.extra.ACC_STATE", 0);
        }
        try {
            Context context = AppBiz.getInstance().getContext();
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.i(TAG, "sendBrocdcast error pkg=" + pkg + ";bcdName=" + bcdName);
            e.printStackTrace();
        }
    }
}
