/*
 * Runs the car-link session as a foreground service. It owns the transport (a LinkDeviceManager
 * for the USB accessory, or LinkWifiDeviceManager2 over Wi-Fi), the CarLinkCommnication that
 * exchanges protobuf messages over it, a VideoDecode for the incoming H.264 stream and one
 * PCMPlayer per audio stream. UI code drives it through LocalBinder: initService gives the display
 * size, startConnect asks the box for a session, and setIsConnect, startTh and stopThread switch
 * to the Wi-Fi link and open it. Box messages arrive in mCarLinkProtocolRecv, which moves through
 * authentication, video setup and connection, stores Bluetooth and Wi-Fi state, and routes audio
 * and video payloads. Broadcasts link the steps: deviceconnected starts the link, the start and
 * stop broadcasts run the one-second heartbeat, and state changes are rebroadcast for the UI.
 */
package com.syvilor.carlink;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.core.app.NotificationCompat;

import com.meldadex.carlink.R;
import com.calrorel.carlink.AppBiz;
import com.calrorel.carlink.MyMediaSession;
import com.calrorel.utils.CallCount2;
import com.calrorel.utils.Constant;
import com.calrorel.utils.Log;
import com.calrorel.utils.VoiceUtils;
import com.google.protobuf.CodedInputStream;
import com.syvilor.carlink.protobuf.CarLinkAuthenResponseProto;
import com.syvilor.carlink.protobuf.CarLinkBTStateChangeProto;
import com.syvilor.carlink.protobuf.CarLinkConnectStateChangeProto;
import com.syvilor.carlink.protobuf.CarLinkConnectToWLANProto;
import com.syvilor.carlink.protobuf.CarLinkRequestConnectProto;
import com.syvilor.carlink.protobuf.CarLinkSoundInfoProto;
import com.syvilor.carlink.protobuf.CarLinkVideoInitProto;
import com.syvilor.carlink.protobuf.CarLinkVideoInitResponseProto;
import com.syvilor.carlink.protobuf.CarLinkWIFIScanResultsproto;
import com.syvilor.carlink.protobuf.CarLinkWIFIStateChangeProto;
import com.syvilor.carlink.ui.LinkWifiDeviceManager2;
import com.syvilor.carlink.ui.fragments.FragmentVideoAutoFixTexture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LinkService extends Service {
	public static final String TAG = "LinkService";
	private static final int NOTIFICATION = com.android.aec.R.string.app_name;
	
	/**
	 * The process id serves as the foreground notification id; startForeground needs a non-zero
	 * id, and an app process id is never zero.
	 */
	private static final int NOTIFICATION_ID = android.os.Process.myPid();

	private NotificationManager mNotificationManager = null;
	/**
	 * Connect type codes are sent in CarLinkRequestConnect and compared with the type in connect
	 * state changes. They also index ConnectTypeTitile and ConnectTypeBtnBackground, so both
	 * arrays need one entry for each code from 0 to ConnectType_End.
	 */
	public static final int ConnectType_Unkown = 0;
	public static final int ConnectType_CarPlay = 1;
	public static final int ConnectType_AirPlay = 2;
	public static final int ConnectType_AndroidMirror = 3;
	public static final int ConnectType_End = 4;	
	/**
	 * Values of mConnectState. The box's own connect states are stored in the same field, so
	 * ConnectState_Disconnected from the box is what triggers the decoder reset in the
	 * state-change handler.
	 */
	public static final int ConnectState_Unkown = 0;
	public static final int ConnectState_Connecting = 1;
	public static final int ConnectState_Connected = 2;
	public static final int ConnectState_Disconnected = 3;
	//连接类型
	public static final String[] ConnectTypeTitile = {
		"Unkown","Wireless CarPlay","Wireless AirPlay","Android Mirroring","Unkown_End"
	};
	//连接类型按钮背景
	public static final int[] ConnectTypeBtnBackground = {
			R.mipmap.icon_carplay,R.mipmap.icon_carplay,R.mipmap.icon_airplay,R.mipmap.icon_mirroring,R.mipmap.icon_carplay
	};
	//手机语音输入
	private AudioRecorderUtils mAudioRecordUtils;
	/**
	 * The transport in use. setIsConnect replaces it, and startCommnication creates a USB one when
	 * none exists.
	 */
	private LinkDeviceManager mLinkDeviceManager;
	/**
	 * Sends and receives protocol messages over mLinkDeviceManager and hands received ones to
	 * mCarLinkProtocolRecv; it is rebuilt whenever the transport changes.
	 */
	private CarLinkCommnication mLinkCommnication;
	/**
	 * The last Bluetooth state message from the box, null until one arrives; the binder getters
	 * return empty values or 0 while it is null.
	 */
	private CarLinkBTStateChangeProto.CarLinkBTStateChange mBTState;
	private CarLinkWIFIStateChangeProto.CarLinkWIFIStateChange mWIFIState;
	private AudioManager mAudioManager;
	/**
	 * Indexed by streamId - 1 for stream ids 1 to 4; a slot is null while that stream has no
	 * player.
	 */
	private PCMPlayer[] mStreamPlayers = new PCMPlayer[4];  //4中音频类型的播放器
	CallCount2 pcmMicCount = new CallCount2();

	private VideoDecode mH264Decode;
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private int mVideoColorFormat = 0;
	/**
	 * Display size in pixels given by the UI, read from binder calls and protocol callbacks. Zero
	 * means not yet known, and while either side is zero video init and connect requests are not
	 * sent.
	 */
	private volatile int mDisplayWidth = 0;
	private volatile int mDisplayHeight = 0;
	/**
	 * Width-to-height ratio of the display, recomputed in initUsbVideoSize from the two sizes
	 * above.
	 */
	private float mDisplayRatio = 0;
	private int mConnectType = ConnectType_Unkown;
	private int mConnectState = ConnectState_Unkown;
	private Timer mHeartbeatTimer;
	/**
	 * Time of the last scan-results request on the elapsedRealtime clock, used to send at most one
	 * request per second.
	 */
	private long mLastRequestWIFIScanResultTicks = 0;
	/**
	 * Longer than LinkWifiDeviceManager2's 10 s connect timeout, so one attempt has ended before
	 * the next starts.
	 */
	private static final int WIFI_CONNECT_RETRY_MS = 11000;
	/**
	 * The running Wi-Fi connect loop. The loop keeps going only while this field still points at
	 * its own thread, so clearing the field ends it.
	 */
	private volatile Thread mWifiConnectThread;
	/**
	 * Name of the box network the head unit joined, without quotes; getAPName falls back to it.
	 */
	private volatile String mGroupName = "";
	/**
	 * Makes initServiceLogic run its setup only once per service instance.
	 */
	private volatile boolean initedServiceLogic = false;
	/**
	 * Scan results sorted by signal level. The list is replaced in place under the binder's lock,
	 * which getNetWorkScannerResults also holds.
	 */
	private List<WIFIScanResult> mWIFIScanResults = new ArrayList<>();
	/**
	 * Surface handed to each new decoder; null lets the decoder deliver YUV frames to the frame
	 * listener instead.
	 */
	private Surface mSurface;
	/**
	 * Class for clients to access.
	 */
	public class LocalBinder extends Binder {
        /**
         * The synchronized modifier locks the binder, so the field itself is set under the service
         * lock that the decoder callbacks use. A new listener is told the current sizes at once
         * when a video format is already known, instead of waiting for the next size change.
         */
        public synchronized void setFrameNotify(IFrameDecodeNotify notify){
			// Under the service's lock, as the decoder's callbacks read it.
			synchronized (LinkService.this) {
				mFrameNotify = notify;
			}
			if((mFrameNotify != null) && (mH264Decode != null) && (mH264Decode.getVideoFormat() != null))
			{
               final Rect videoSize = getVideoSize();
               final Rect videoFrameSize = getVideoFrameSize();
				mFrameNotify.onFrameSizeChange(videoSize.width(),videoSize.height(),videoFrameSize.width(),videoFrameSize.height());
			}
		}

		/**
		 * Sets the display size and ratio before initServiceLogic so the decoder created there
		 * starts at that size. Later calls only update the fields, because the setup runs once.
		 */
		public synchronized void initService(int width,int height,float displayRatio){
			mDisplayWidth = width;
			mDisplayHeight = height;
			mDisplayRatio = displayRatio;
			initServiceLogic();
		}

		/**
		 * Fills in the display size only while a side is still zero, so a size given earlier by
		 * initService wins. Video init is resent on every call until the box has answered one.
		 */
		public void reInitDisplayWidthAndHeight(int w, int h){
			if( mDisplayWidth == 0 || mDisplayHeight == 0 ){
				mDisplayWidth = w;
				mDisplayHeight = h;
			}
			// 收到回复后,不再初始化
			if( !hasVideoInitResponse )
			{
				initUsbVideoSize();
			}
		}
		/**
		 * Gain applied to microphone data sent to the box; only values above 1.0 change the data
		 * (see sendAecRecordDatas).
		 */
		public void reInitDisplayMICGain(float gain){
			micGain = gain;
		}

		public int getDisplayWidth() {
			return mDisplayWidth;
		}

		public int getDisplayHeight() {
			return mDisplayHeight;
		}

		/**
		 * Records the type and the Connecting state even when no request goes out. The request
		 * (message 16: CarLinkRequestConnect with action 0) is sent only when a link object exists
		 * and the display size is known. The video init response handler sends the same request
		 * again, using the type stored here.
		 */
		public synchronized void startConnect(int type){
			FragmentVideoAutoFixTexture.setCarLinkType(type);
			mConnectType = type;
			mConnectState = ConnectState_Connecting;
			CarLinkRequestConnectProto.CarLinkRequestConnect.Builder builder = CarLinkRequestConnectProto.CarLinkRequestConnect.newBuilder();
			builder.setType(type);
			builder.setAction(0);
			if(mLinkCommnication != null) {
				if(mDisplayWidth == 0 || mDisplayHeight == 0){
					Log.e(TAG, "error! 在连接前一定要初始化好 视频大小");
					return;
				}
				mLinkCommnication.sendMessage(16, builder, 800);
				Log.i(TAG, "sendMessage MSG_REQUEST_CONNECT connectType = "+type);
				Log.v(TAG, "111 carlink start connect:"+type);
			}
			Log.v(TAG, "222 carlink start connect:"+type);
		}
		/**
		 * Sends the network credentials as message 32 (CarLinkConnectToWLAN); nothing is sent
		 * before a link object exists.
		 */
		public synchronized void setConnectNetWork(String ssid,String bssid,String psk){
			CarLinkConnectToWLANProto.CarLinkConnectToWLAN.Builder builder = CarLinkConnectToWLANProto.CarLinkConnectToWLAN.newBuilder();
			builder.setSsid(ssid);
			builder.setPwd(psk);
			builder.setBssid(bssid);
			if(mLinkCommnication != null) {
				Log.i(TAG, "sendMessage MSG_CONNECT_TO_WLAN Bssid=" + bssid);
				mLinkCommnication.sendMessage(32, builder, 1700);
			}
		}

		/**
		 * Returns the live list, not a copy; the scan-results handler replaces its contents under
		 * this same binder lock.
		 */
		public synchronized List<WIFIScanResult> getNetWorkScannerResults(){
			return mWIFIScanResults;
		}
		public void requestState(int state){
			if(mLinkCommnication != null) {
				mLinkCommnication.requestState(state);
			}
		}
		public String getWIFISSID(){
			if(mWIFIState != null) {
				return mWIFIState.getSsid();
			}
			return "";
		}
		public String getWIFIBSSID(){
			if(mWIFIState != null) {
				return mWIFIState.getBssid();
			}
			return "";
		}
		public String getWIFIPSK(){
			if(mWIFIState != null) {
				return mWIFIState.getPwd();
			}
			return "";
		}
		/**
		 * 0 while no Wi-Fi state has arrived.
		 */
		public int getWIFIState(){
			if(mWIFIState != null) {
				return mWIFIState.getState();
			}
			return 0;
		}
		public String getBTDeviceName(){
			if(mBTState != null) {
				return mBTState.getDevicename();
			}
			return "";
		}
		/**
		 * Builds the name from the last two parts of the box's Bluetooth address:
		 * "00:11:22:33:44:55" gives "carplay_4455". An address with fewer than six parts falls
		 * through to mGroupName.
		 */
		public String getAPName(){
			if(mBTState != null) {
				String address =  mBTState.getMacaddress();
				String[] addresss = address.split(":");
				if((addresss !=null) && (addresss.length>=6)){
					return "carplay" + "_" + addresss[4]+addresss[5];
				}
			}
			// Without the box's Bluetooth address, the name of the box network joined.
			return mGroupName;
		}
		public String getBTLocalAddress(){
			if(mBTState != null) {
				return mBTState.getMacaddress();
			}
			return "";
		}
		public String getBTRemoteDeviceName(){
			if(mBTState != null) {
				return mBTState.getRemotedevicename();
			}
			return "";
		}
		public int getBTConnectState(){
			if(mBTState != null) {
				return mBTState.getState();
			}
			return 0;
		}
		public int getConnectType(){
			return mConnectType;
		}
		public int getConnectState(){
			return mConnectState;
		}
		/**
		 * Takes coordinates normalised to 0..65535 and scales them to the decoded video size. For
		 * a 1280-wide video, x = 32767 gives 32767 / 65535 * 1280 = 639.99, cut to 639. Before a
		 * video format is known the size is 0, so every point maps to 0.
		 */
		public void sendTouchEvent(int action,int x,int y){
			if(mLinkCommnication != null) {
				int vx = (int)(x * 1.0f / 65535 * mVideoWidth);
				int vy = (int)(y * 1.0f / 65535 * mVideoHeight);
				mLinkCommnication.sendTouchEvent(action, vx, vy);
			}
		}
		public void sendKeyEvent(int keyCode,int action){
			if(mLinkCommnication != null) {
				mLinkCommnication.sendKeyEvent(keyCode,action);
			}
		}
        /**
         * A zero rectangle while there is no decoder.
         */
        public synchronized Rect getVideoSize(){
			if(mH264Decode != null){
                return mH264Decode.getVideoSize();
			}else{
				return new Rect(0,0,0,0);
			}
        }
        public synchronized Rect getVideoFrameSize(){
			if(mH264Decode != null){
				return mH264Decode.getVideoFrameSize();
			}else{
				return new Rect(0,0,0,0);
			}
		}

		/**
		 * 连接aoa之后初始化视频资源
		 */
		public void initVideoSize(){
			initUsbVideoSize();
		}

		/**
		 * These three calls go straight to mLinkCommnication, which exists from onCreate onward.
		 */
		public void stopAOA(){
			mLinkCommnication.stopCommnication();
		}
		public void startAOA(){
			mLinkCommnication.startCommnication();
		}

		public void resetDevice(){
			mLinkCommnication.resetDevice();
		}

		/**
		 * The object changes when setIsConnect switches transport, so a caller that keeps the
		 * result keeps the old link.
		 */
		public CarLinkCommnication getLinkCommnication(){
			return mLinkCommnication;
		}

		/**
		 * The surface of the video screen shown: the decoder is rebuilt to render into it (and
		 * waits for the next SPS/PPS). null gives the decoder back its YUV output for the frame
		 * listener.
		 */
		public synchronized void setVideoSurface(Surface surface){
			mSurface = surface;
			if(mH264Decode != null){
				mH264Decode.release();
				mH264Decode.setSurface(surface);
				mH264Decode.init(mDisplayWidth,mDisplayHeight);
			}
		}

		/**
		 * true: the link runs over the box's Wi-Fi (LinkWifiDeviceManager2, to its ip) from now on;
		 * false: over the USB accessory again. The link in use is stopped and released first.
		 */
		public synchronized void setIsConnect(boolean overWifi){
			// Already on the requested transport, so nothing is torn down.
			if((mLinkDeviceManager instanceof LinkWifiDeviceManager2) == overWifi){
				return;
			}
			// The heartbeat stops first so it sends nothing on a link being stopped. Then the link
			// stops and the transport is released, and only then are both replaced. The new link
			// is not started here; that waits for the deviceconnected broadcast.
			stopConnectHeatbeatTask();
			if(mLinkCommnication != null){
				mLinkCommnication.stopCommnication();
			}
			if(mLinkDeviceManager != null){
				mLinkDeviceManager.release();
			}
			// The Wi-Fi manager comes from LinkWifiDeviceManager2.getInstance, while the USB one
			// is created fresh each time.
			mLinkDeviceManager = overWifi ? LinkWifiDeviceManager2.getInstance(getApplicationContext()) : new LinkDeviceManager(LinkService.this);
			mLinkCommnication = new CarLinkCommnication(LinkService.this, mLinkDeviceManager, mCarLinkProtocolRecv);
		}

		/**
		 * Starts the connect attempts of the Wi-Fi link chosen by setIsConnect(true): its socket is
		 * opened now and again every WIFI_CONNECT_RETRY_MS until it is up (stopThread).
		 */
		public synchronized void startTh(){
			// Copied to a local so the loop keeps opening the same manager even if setIsConnect
			// later swaps the field.
			final LinkDeviceManager manager = mLinkDeviceManager;
			// Only one loop runs at a time, and only on the Wi-Fi transport.
			if(!(manager instanceof LinkWifiDeviceManager2) || (mWifiConnectThread != null && mWifiConnectThread.isAlive())){
				Log.e(TAG, "startTh: no Wi-Fi link chosen or already connecting");
				return;
			}
			mWifiConnectThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Ends when stopThread clears mWifiConnectThread or the Wi-Fi manager reports
					// a connection. A loop started later also ends this one, because the field
					// then points at the newer thread.
					while((mWifiConnectThread == Thread.currentThread()) && !LinkWifiDeviceManager2.isConnect){
						manager.openSocket();
						try {
							Thread.sleep(WIFI_CONNECT_RETRY_MS);
						} catch (InterruptedException e) {
							// stopThread interrupts the sleep, which ends the loop at once rather
							// than after up to 11 s.
							break;
						}
					}
				}
			}, "WifiLinkConnect");
			mWifiConnectThread.start();
		}

		/**
		 * Called once the Wi-Fi socket is up: ends the connect attempts and reports the device
		 * connected, which starts the protocol as the USB accessory's opening does.
		 */
		public void stopThread(){
			// The field is swapped under the binder lock, but the interrupt happens outside it.
			Thread thread;
			synchronized (this) {
				thread = mWifiConnectThread;
				mWifiConnectThread = null;
			}
			if(thread != null){
				thread.interrupt();
			}
			// Only a live Wi-Fi socket is reported, through the same broadcast the USB path uses,
			// so the receiver goes on to start the link.
			if(LinkWifiDeviceManager2.isConnect){
				CarLinkBroadcast.sendBroadcast(LinkService.this, "com.syvilor.carlink.broadcast.action.deviceconnected");
			}
		}

		/**
		 * The box network the head unit joined, as WifiInfo gives it (in double quotes, which are
		 * dropped).
		 */
		public void setGroupName(String ssid){
			// "\"Box\"" becomes Box, an unquoted name is kept as it is, and null becomes "".
			mGroupName = (ssid == null) ? "" : ssid.replaceAll("^\"|\"$", "");
		}
     };
	/**
	 * Handles the app's link broadcasts. The filter in onCreate decides which actions arrive, and
	 * actions without a branch here are ignored.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "in BroadcastReceiver action="+action);

			if(action.equals("com.syvilor.carlink.broadcast.action.carlink.backtocar")){
				// nothing to do
			}else if(action.equals("com.syvilor.carlink.broadcast.action.deviceconnected")){
				// Marks the device connected before starting the link, so a service created later
				// also starts the link from onCreate.
				AppBiz.getInstance().setDeviceConnected(true);
				Log.i(TAG, "usb打开成功发起一次通信 in linkCommnicationStart");
				linkCommnicationStart();
			}else if(action.equals("com.syvilor.carlink.broadcast.action.devicedisconnected")){
				AppBiz.getInstance().setDeviceConnected(false);
				// On disconnect the heartbeat and the link stop, and the decoder is rebuilt at the
				// display size, so the next session starts with a new decoder.
				stopConnectHeatbeatTask();
				if(mLinkCommnication != null){
					mLinkCommnication.stopCommnication();
				}
				if(mH264Decode != null){
					mH264Decode.release();
					mH264Decode.init(mDisplayWidth,mDisplayHeight);
				}
			}else if(action.equals("com.syvilor.carlink.broadcast.action.carlink.stopcommnication")){
				// The link's stop and start broadcasts only switch the heartbeat; the link itself
				// is not touched here.
				stopConnectHeatbeatTask();
			}else if(action.equals("com.syvilor.carlink.broadcast.action.carlink.startcommnication")){
				startConectHeatbeatTask();
			}else if(action.equals("com.syvilor.carlink.broadcast.action.carlink.connect_state_change")){
				// nothing to do
			}else if(action.equals("com.syvilor.carlink.broadcast.action.carlink.media_keyevent")){
				// The key code must be positive; a missing keystate (-1) is sent as action 0.
				int keyCode = intent.getIntExtra("keycode",0);
				int state = intent.getIntExtra("keystate",-1);
				if((keyCode > 0)) {
					if(mLinkCommnication != null) {
						if(state == -1){
							mLinkCommnication.sendKeyEvent(keyCode, 0);
						}else {
							mLinkCommnication.sendKeyEvent(keyCode, state);
						}
					}
				}
			}else if(action.equals("com.syvilor.carlink.broadcast.action.carlink.set_param")){
				// Sent only with a positive paramId and a given intParam (-1 marks it as missing);
				// stringParam may be null.
				int paramid = intent.getIntExtra("paramId",0);
				String stringParam = intent.getStringExtra("stringParam");
				int intParam = intent.getIntExtra("intParam",-1);
				if((paramid > 0) && (mLinkCommnication != null) && (intParam != -1)) {
					mLinkCommnication.sendSetParam(paramid,stringParam,intParam);
				}
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Every client gets the same LocalBinder.
		return binder;
	}
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		try {
			// Replaces the first title in the static array with the localized text, so every user
			// of ConnectTypeTitile sees it; a failed lookup leaves the English default.
			ConnectTypeTitile[0] = getResources().getString(R.string.unkown);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The service goes foreground before the receiver and the link are set up.
		showNotification();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.syvilor.carlink.broadcast.action.deviceconnected");
		intentFilter.addAction("com.syvilor.carlink.broadcast.action.deviceconnectfailed");
		intentFilter.addAction("com.syvilor.carlink.broadcast.action.devicedisconnected");
		intentFilter.addAction("com.syvilor.carlink.broadcast.action.carlink.videoinited");
		intentFilter.addAction("com.syvilor.carlink.broadcast.action.carlink.connect_state_change");
		intentFilter.addAction("com.syvilor.carlink.broadcast.action.carlink.startcommnication");
		intentFilter.addAction("com.syvilor.carlink.broadcast.action.carlink.stopcommnication");
		intentFilter.addAction("com.syvilor.carlink.broadcast.action.carlink.media_keyevent");
		intentFilter.addAction("com.syvilor.carlink.broadcast.action.carlink.set_param");
		intentFilter.setPriority(1000);
		// The RECEIVER_NOT_EXPORTED flag exists only from API 33. It keeps broadcasts from other
		// apps out of this receiver; before that, the app's own signature permission does.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mBroadcastReceiver, intentFilter, getPackageName() + ".permission.LINK_BROADCAST", null);
		}

		// Creates the USB transport and the link object without starting them;
		// linkCommnicationStart does the start.
		startCommnication();

		// The receiver only sees deviceconnected broadcasts sent after it was registered, so a
		// device that was already connected has its link started here.
		if(AppBiz.getInstance().isDeviceConnected()) {
			Log.i(TAG, "服务启动发起一次通信 onCreate in linkCommnicationStart");
			linkCommnicationStart();
		}
	}

	/**
	 * Synchronized on the service like startCommnication, so a start cannot overlap the creation
	 * of the link object.
	 */
	private synchronized void linkCommnicationStart() {
		Log.i(TAG, "linkCommnicationStart");
		if(mLinkCommnication != null){
			Log.i(TAG, "ready mLinkCommnication.startCommnication();");
			mLinkCommnication.startCommnication();
			Log.i(TAG, "finish mLinkCommnication.startCommnication();");
		}
	}

	/**
	 * Runs once. It passes the current video size (0 until a format is known) and the display
	 * ratio to the video fragment, builds the decoder, makes sure the link object exists and
	 * fetches the AudioManager.
	 */
	void initServiceLogic(){
		if(!initedServiceLogic) {
			initedServiceLogic = true;
			FragmentVideoAutoFixTexture.setVideoInitSize(mVideoWidth, mVideoHeight, mDisplayRatio);
			createVideoDecode();
			startCommnication();
			mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		}
	}

	/**
	 * Creates each piece only when it is missing, so repeated calls from onCreate and
	 * initServiceLogic keep the existing objects, including a Wi-Fi transport chosen by
	 * setIsConnect.
	 */
	private synchronized void startCommnication(){
		if(mLinkDeviceManager == null) {
			mLinkDeviceManager = new LinkDeviceManager(this);
		}
		if(mLinkCommnication == null) {
			mLinkCommnication = new CarLinkCommnication(this, mLinkDeviceManager, mCarLinkProtocolRecv);
		}
	}


    /**
     * Any old decoder is released first. The new one gets the current surface and display size,
     * and its callbacks update the fields and the frame listener below.
     */
    void createVideoDecode(){
        if(mH264Decode != null){
            mH264Decode.release();
            mH264Decode = null;
        }
        mH264Decode = new VideoDecode(LinkService.this);
        mH264Decode.setSurface(mSurface);
        mH264Decode.init(mDisplayWidth,mDisplayHeight);
        mH264Decode.setVideoDecodeNotify(new IVideoDecodeNotify() {
            @Override
            public void videoFormatChange(MediaFormat format) {
                // Records the decoded size and color format, marks the session connected and
                // announces the values in a formatchange broadcast with the keys width, height and
                // color-format.
                mVideoWidth = format.getInteger(android.media.MediaFormat.KEY_WIDTH);
                mVideoHeight = format.getInteger(android.media.MediaFormat.KEY_HEIGHT);
                mVideoColorFormat = format.getInteger(android.media.MediaFormat.KEY_COLOR_FORMAT);
				Log.v(TAG," width:"+mVideoWidth+" height:"+mVideoHeight+" colorformat:"+mVideoColorFormat);
                mConnectState = ConnectState_Connected;
                Bundle bundle = new Bundle();
                bundle.putInt("width", mVideoWidth);
                bundle.putInt("height", mVideoHeight);
                bundle.putInt("color-format", mVideoColorFormat);
                CarLinkBroadcast.sendBroadcast(LinkService.this, "com.syvilor.carlink.broadcast.action.video.formatchange", bundle);
            }

            @Override
            public void videoSizeChange(int videoWidth,int videoHeight,int frameWidth,int frameHeight) {
                // Held under the service lock so setFrameNotify cannot swap the listener during
                // the call.
                synchronized (LinkService.this) {
                    if (mFrameNotify != null) {
                        mFrameNotify.onFrameSizeChange(videoWidth, videoHeight, frameWidth, frameHeight);
                    }
                }
            }


            @Override
            public void videoDecodeFrame(byte[] yData, byte[] uData, byte[] vData) {
                // With no frame listener, as when rendering to a surface, the first frame marks
                // the session connected and sends the formatchange broadcast. The state check
                // keeps later frames from repeating it.
                synchronized (LinkService.this) {
                    if (mFrameNotify != null) {
                        mFrameNotify.onFrameDecode(yData, uData, vData);
                    } else {
                        if (ConnectState_Connected != mConnectState) {
                            mConnectState = ConnectState_Connected;
                            Bundle bundle = new Bundle();
                            bundle.putInt("width", mVideoWidth);
                            bundle.putInt("height", mVideoHeight);
                            bundle.putInt("color-format", mVideoColorFormat);
                            CarLinkBroadcast.sendBroadcast(LinkService.this, "com.syvilor.carlink.broadcast.action.video.formatchange", bundle);
                        }
                    }
                }
            }
        });
    }


	/**
	 * Stream ids 1 to 4 map to slots 0 to 3; any other id, such as 255, gives null.
	 */
	PCMPlayer getPCMStreamPlayer(int streamId){
		PCMPlayer player = null;
		if(streamId >= 1 && streamId <= 4){
			player = mStreamPlayers[streamId-1];
		}
		return player;
	}
	// 创建一个语音通道播放器
	boolean startPCMStreamPlayer(int streamId, CarLinkSoundInfoProto.CarLinkSoundInfo info){
		// Any player already on the stream is stopped first. A new one is made only for ids 1 to 4
		// with a rate above 2, and the result tells whether one was made.
		boolean ret = false;
		PCMPlayer player = getPCMStreamPlayer(streamId);
		if(player != null){
			player.stop();
		}
		if(streamId >= 1 && streamId <= 4 && info.getRate()>2){
			// Audio can start before initServiceLogic has fetched the AudioManager.
			if(mAudioManager == null){
				mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
			}
			mStreamPlayers[streamId - 1] = new PCMPlayer(this,mAudioManager,streamId,info.getRate(),info.getFormat(),info.getChannel());
			Log.i(TAG, "out startPCMStreamPlayer");
			ret = true;
		}else{
			ret = false;
			Log.e(TAG, "startPCMStreamPlayer type="+streamId+"; info.getRate="+info.getRate());
		}
		return ret;
	}
	/**
	 * Data for a stream without a player is dropped.
	 */
	void playPCMDatas(int streamId, byte[] datas,int off,int len){
		PCMPlayer player = getPCMStreamPlayer(streamId);
		if(player != null){
			player.playDatas(datas,off,len);
		}
	}
	/**
	 * Stops the player and frees its slot; if stop throws, the error is logged and the slot keeps
	 * its player.
	 */
	void stopPCMStreamPlayer(int streamId){
		try {
			PCMPlayer player = getPCMStreamPlayer(streamId);
			if(player != null){
				player.stop();
				mStreamPlayers[streamId - 1] = null;
			}
		}catch (Exception e){
			Log.e(TAG, "stopPCMStreamPlayer e==="+e.getMessage());
			e.printStackTrace();
		}
	}
	public synchronized void initAecAuidoPlayer(int rate, int format){
	}
	public synchronized void startAecAudioPlayer(int format){
	}
	/**
	 * Sends captured microphone PCM to the box as message 49. With micGain above 1.0 the samples
	 * are first amplified into the shared voiceBytes buffer, and chunks of 16384 bytes or more are
	 * dropped; at a gain of 1.0 or less the data goes out unchanged.
	 */
	public void sendAecRecordDatas(byte[] data,int len,int format){
		if(mLinkCommnication != null){
			if(pcmMicCount.onTime(2000)){
				Log.i(TAG, "在持续发送录制音频了 playPCMDatas");
			}
			if(micGain > 1.0f){
				if(len <voiceBytes.length ) {
					VoiceUtils.amplifyPCMData(data, len, voiceBytes,format, micGain);
					mLinkCommnication.sendMessage(49,voiceBytes,len,100);
				}else {
					Log.e(TAG, "pcm len short 长度不够");
				}
			}else {
				mLinkCommnication.sendMessage(49, data, len, 100);
			}
		}

	}

	/**
	 * Streams 1 to 3 get a PCMPlayer, and starting stream 2 turns on duck mode on the stream 1
	 * player. Streams 4 and 255 instead hook the app's AEC record player: its recorded microphone
	 * data is sent in this stream's format, recording starts, and music audio focus is requested.
	 */
	public void soundInit(int streamId, CarLinkSoundInfoProto.CarLinkSoundInfo info){
		Log.i(TAG, "soundInit:音频hz==="+info.getRate()+"==="+
				"音频数据格式=="+info.getFormat()+
				"==音频通道数=="+info.getChannel()+
				"==音频放大倍数=="+micGain+
				"==type=="+streamId+
				"==isUseAec=="+AppBiz.isUseAec);

		if(255 != streamId && 4 != streamId){
			startPCMStreamPlayer(streamId,info);
			if(streamId == 2){
				PCMPlayer musicPlayer = getPCMStreamPlayer(1);
				if(musicPlayer != null){
					musicPlayer.setDuckMode(true);
				}
			}
		}else {
			if (!Constant.FIRST_TAKE_UP_MIC) {
				AppBiz.getInstance().getAecAudioRecordPlayer();
			}//保证麦克风能工作
			//采集手机麦克风数据然后投屏
			AppBiz.getInstance().getAecAudioRecordPlayer().setRecordNotify(new IRecordNotify() {
				@Override
				public void recordDatas(byte[] data, int len) {
					if (mLinkCommnication != null) {
						sendAecRecordDatas(data, len, info.getFormat());
					} else {
						Log.e(TAG, "null == mLinkCommnication no send mic data");
					}
				}
			});
			AppBiz.getInstance().getAecAudioRecordPlayer().realStart();
			MyMediaSession.getInstance().requestMusicAudioFocus();
		}

	}
	/**
	 * Stream 255 only pauses recording. Stream 4 stops it, releases the AEC player and drops audio
	 * focus, then also clears any PCM player in slot 4. Stopping stream 2 ends the ducking of
	 * stream 1.
	 */
	public void soundStop(int streamId){
		if(255 == streamId) {
			AppBiz.getInstance().getAecAudioRecordPlayer().pause();
			MyMediaSession.getInstance().abandon();
		}else {
			if(4 == streamId) {
				AppBiz.getInstance().getAecAudioRecordPlayer().stop();
				AppBiz.getInstance().uInitAecAudioRecordPlayer();
				MyMediaSession.getInstance().abandon();
			}
			stopPCMStreamPlayer(streamId);
			if(streamId == 2){
				PCMPlayer musicPlayer = getPCMStreamPlayer(1);
				if(musicPlayer != null){
					musicPlayer.setDuckMode(false);
				}
			}
		}
	}

	/**
	 * Stream 4 audio goes to the AEC record player for playback, with audio focus requested again
	 * first if it was lost. Audio for other streams goes to their PCMPlayer.
	 */
	public void soundDatas(int streamId, byte[] data,int offset,int length){
		if(4 == streamId){
			if(MyMediaSession.getInstance().isLoss()){
				Log.e(TAG,"打开录音结果有些机型就音频焦点静音了");
				MyMediaSession.getInstance().requestMusicAudioFocus();//请求音频焦点
			}
			AppBiz.getInstance().getAecAudioRecordPlayer().putVoiceSoundData(data, offset, length);  //直接播放
		}else {
			playPCMDatas(streamId,data,offset,length);
		}
	}

	@SuppressWarnings("deprecation")
	private void showNotification() {
		// Builds the foreground notification that keeps the service running; tapping it opens
		// MainActivity.
		Intent intent = new Intent(this, MainActivity.class);

		PendingIntent contentIntent;
		// From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is given
		// there.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
			contentIntent = PendingIntent.getActivity(this, 0, intent,
					PendingIntent.FLAG_MUTABLE);
		} else {
			contentIntent = PendingIntent.getActivity(this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}

		String CHANNEL_ID = "com.syvilor.carlink.service";
		// Notification channels exist only from Android 8; this one has low importance and no
		// sound.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			String CHANNEL_NAME = "CarLinkService";
			NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
					CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
			chan.setSound(null, null);
			mNotificationManager.createNotificationChannel(chan);
		}
		Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.mipmap.ic_carlink)
				.setContentTitle(getText(com.android.aec.R.string.app_name))
				.setContentText("CarLink")
				.setTicker("")
				.setPriority(Notification.PRIORITY_MAX)
				.setWhen(android.os.SystemClock.elapsedRealtime())
				.setOnlyAlertOnce(true)
				.setContentIntent(contentIntent)
				.build();

		// Adds the foreground-service flag to those the builder set.
		notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

		this.startForeground(NOTIFICATION_ID, notification);
	}
	private void hideNotification() {
		this.stopForeground(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Tears down in this order: receiver, heartbeat, decoder, transport.
		super.onDestroy();
		if(mBroadcastReceiver != null) {
			this.unregisterReceiver(mBroadcastReceiver);
		}
		stopConnectHeatbeatTask();
		if(mH264Decode != null) {
			mH264Decode.release();
		}
		if(mLinkDeviceManager != null){
			mLinkDeviceManager.release();
		}
	}

	private LocalBinder binder = new LocalBinder();
	private IFrameDecodeNotify mFrameNotify;

	/**
	 * Dispatches each received message by type id, with data[offset, offset + dataLen) holding the
	 * protobuf body or the raw payload. A body that fails to parse throws IOException to the
	 * caller.
	 */
	private ICarLinkProtocolRecv mCarLinkProtocolRecv = new ICarLinkProtocolRecv() {
		@Override
		public void onRecvProtocol(int typeId, byte[] data, int offset, int dataLen) throws IOException {
			String msgName = CarLinkMsgType.msgMap.get(typeId);

			switch (typeId){
			case 4:
			{
				Log.i(TAG,"收到 recv msg MSG_VIDEO_INIT_RESPONSE");
				// Set first, so reInitDisplayWidthAndHeight stops resending video init from now
				// on.
				hasVideoInitResponse = true;
				CarLinkVideoInitResponseProto.CarLinkVideoInitResponse response
						= CarLinkVideoInitResponseProto.CarLinkVideoInitResponse.parseFrom(getProtoInputStream(data,offset,dataLen));
				Log.v(TAG, "video init response:" + response.getWidth() + "x" + response.getHeight() + " fps:" + response.getMaxfps());
				CarLinkBroadcast.sendOrderedBroadcast(LinkService.this, "com.syvilor.carlink.broadcast.action.carlink.videoinited");

				// After the response comes message 256 with no body, then a new connect request
				// for the type that startConnect stored.
				if(mLinkCommnication != null) {
					mLinkCommnication.sendMessage(256, null, 500);

					CarLinkRequestConnectProto.CarLinkRequestConnect.Builder builder = CarLinkRequestConnectProto.CarLinkRequestConnect.newBuilder();
					builder.setType(mConnectType);
					builder.setAction(0);
					mLinkCommnication.sendMessage(16, builder, 500);
				}else {
					Log.e(TAG, "MSG_VIDEO_START start error null == mLinkCommnication");
				}
		  }
		  break;
		  case 2:
		  {
			 Log.i(TAG,"收到 recv msg MSG_AUTHERESPONSE" );
			  // The auth response is parsed, and a malformed one throws before the state changes.
			  // Then the session is marked authenticated and the 1 s heartbeat starts; video init
			  // follows only when the display size is known.
			  CarLinkAuthenResponseProto.CarLinkAuthenResponse.parseFrom(getProtoInputStream(data, offset, dataLen));
			  Log.i(TAG,"deviceConnected ===="+AppBiz.getInstance().isDeviceConnected());
			  AppBiz.getInstance().setAutheState(true);
			  startConectHeatbeatTask();

			  if((mDisplayWidth==0)||(mDisplayHeight==0)){
				  Log.e(TAG,"error! mDisplayWidth == 0 || mDisplayHeight == 0 !!!!!return ");
			  }else {
				  initUsbVideoSize();
			  }
		  }
		  break;
		  case 257:
		  {
			  // Raw H.264 bytes, passed to the decoder without parsing.
			  if(mH264Decode != null) {
				  mH264Decode.pushVideoDatas(data,offset,dataLen);
			  }
		  }
		  break;
			case 770:
			{
				Log.i(TAG, "收到 recv msg MSG_BACKTOCAR");
				CarLinkBroadcast.sendBroadcast(LinkService.this,"com.syvilor.carlink.broadcast.action.carlink.backtocar");
			}
			break;
			case 17:
			{
				Log.i(TAG,"收到 recv msg MSG_CONNECT_STATECHANGE" );
				CarLinkConnectStateChangeProto.CarLinkConnectStateChange connectStateChange
						= CarLinkConnectStateChangeProto.CarLinkConnectStateChange.parseFrom(getProtoInputStream(data,offset,dataLen));
				Bundle bundle = new Bundle();
				bundle.putInt("connecttype", connectStateChange.getType());
				bundle.putInt("connectstate", connectStateChange.getState());

				Log.d(TAG,"recv connecttype = " + connectStateChange.getType() + " ;recv  connectstate = "+connectStateChange.getState());
				Log.d(TAG,"mConnectType = "+mConnectType);
				// Only a change for the type this side asked for updates the stored state, and a
				// Disconnected state rebuilds the decoder. Every change is still broadcast, with
				// connecttype and connectstate.
				if(mConnectType == connectStateChange.getType()) {
					mConnectType = connectStateChange.getType();
					mConnectState = connectStateChange.getState();
					Log.d(TAG, "MSG_CONNECT_STATECHANGE --- mConnectType = " + connectStateChange.getType() + " ; mConnectState = " + mConnectState);

					if (mConnectState == ConnectState_Disconnected) {
						Log.d(TAG, "mConnectState == ConnectState_Disconnected");
						mH264Decode.release();
						mH264Decode.init(mDisplayWidth, mDisplayHeight);
					}
				}
				CarLinkBroadcast.sendOrderedBroadcast(LinkService.this, "com.syvilor.carlink.broadcast.action.carlink.connect_state_change", bundle);
			}
			break;
			case 42:
			{
				Log.i(TAG,"收到 recv msg MSG_BT_STATE_CHANGE" );
				mBTState = CarLinkBTStateChangeProto.CarLinkBTStateChange.parseFrom(getProtoInputStream(data,offset,dataLen));
				Log.i(TAG,"LinkService mBTState.getDevicename() = " +mBTState.getDevicename());
				CarLinkBroadcast.sendBroadcast(LinkService.this,"com.syvilor.carlink.broadcast.action.carlink.bt_state_change");
			}
			  break;
			case 33:
			{
				Log.i(TAG,"收到 recv msg MSG_WIFI_STATE_CHANGE" );
				mWIFIState = CarLinkWIFIStateChangeProto.CarLinkWIFIStateChange.parseFrom(getProtoInputStream(data,offset,dataLen));
				Log.i(TAG,"mWIFIState Ssid ="+mWIFIState.getSsid()+";mWIFIState.getState="+mWIFIState.getState()+";bssid="+mWIFIState.getBssid());
				// State 4 triggers a request for scan results (message 35, no body) at most once a
				// second: a second state 4 within 1000 ms of the last request sends nothing. Other
				// states are broadcast for the UI.
				if(mWIFIState.getState() == 4) {
					if (SystemClock.elapsedRealtime() - mLastRequestWIFIScanResultTicks > 1000) {
						if (mLinkCommnication != null) {
							mLinkCommnication.sendMessage(35, null, 0);
						}
						mLastRequestWIFIScanResultTicks = SystemClock.elapsedRealtime();
					}
				}else{
					CarLinkBroadcast.sendBroadcast(LinkService.this, "com.syvilor.carlink.broadcast.action.carlink.wifi_state_change");
				}
			}
			  break;
			case 34:
			{
				Log.i(TAG,"收到 recv msg MSG_WIFI_SCAN_RESULTS" );
				CarLinkWIFIScanResultsproto.CarLinkWIFIScanResults scanResults
						= CarLinkWIFIScanResultsproto.CarLinkWIFIScanResults.parseFrom(getProtoInputStream(data,offset,dataLen));
				// Builds the new list outside the lock. Entries with a missing or empty SSID are
				// skipped, and the rest are sorted by level, strongest first, since rhs is
				// compared with lhs.
				List<WIFIScanResult> tmpResults = new ArrayList<>();
				int cnt = scanResults.getCnt();
				for(int i=0;i<cnt;i++){
					String info = scanResults.getNetworkinfo(i);
					WIFIScanResult result = new WIFIScanResult(info);
					if(result.getSsid() != null && (!result.getSsid().isEmpty())){
						tmpResults.add(result);
					}
				}
				Collections.sort(tmpResults, new Comparator<WIFIScanResult>() {
					@Override
					public int compare(WIFIScanResult lhs, WIFIScanResult rhs) {
						return Integer.valueOf(rhs.getLevel()).compareTo(lhs.getLevel());
					}
				});

				// The binder's lock is the one getNetWorkScannerResults holds, so a reader never
				// sees a half-replaced list.
				synchronized (binder){
					mWIFIScanResults.clear();
					mWIFIScanResults.addAll(tmpResults);
				}
				CarLinkBroadcast.sendBroadcast(LinkService.this, "com.syvilor.carlink.broadcast.action.carlink.wifi_scan_results");
			}
			break;
			// Sound messages come as start/data/stop triples per stream: 512-514 for stream 1,
			// 515-517 for stream 2, 518-520 for stream 4 and 521-523 for stream 3; each start
			// carries a CarLinkSoundInfo.
			case 512:
			{
				Log.i(TAG, "收到 recv msg MSG_SOUND_MUSIC_START");
				CarLinkSoundInfoProto.CarLinkSoundInfo info = CarLinkSoundInfoProto.CarLinkSoundInfo.parseFrom(getProtoInputStream(data, offset, dataLen));
				soundInit(1,info);
			}
			break;
			case 513:
			{
				soundDatas(1, data, offset, dataLen);
			}
			break;
			case 514:
			{
				Log.i(TAG, "收到 recv msg MSG_SOUND_MUSIC_STOP");
				soundStop(1);
			}
			break;
			case 515:
			{
				Log.i(TAG, "收到 recv msg MSG_SOUND_NAVI_START");
				CarLinkSoundInfoProto.CarLinkSoundInfo info = CarLinkSoundInfoProto.CarLinkSoundInfo.parseFrom(getProtoInputStream(data, offset, dataLen));
				soundInit(2,info);
			}
			break;
			case 516:
			{
				soundDatas(2, data, offset, dataLen);
			}
			break;
			case 517:
			{
				Log.i(TAG, "收到 recv msg MSG_SOUND_NAVI_STOP");
				soundStop(2);
			}
			break;
			case 518:
			{
				Log.i(TAG, "收到 recv msg MSG_SOUND_VOICE_START");
				CarLinkSoundInfoProto.CarLinkSoundInfo info = CarLinkSoundInfoProto.CarLinkSoundInfo.parseFrom(getProtoInputStream(data, offset, dataLen));
				Log.i(TAG, "MSG_SOUND_VOICE_START 采样率 " + info.getRate() + "; len = " + dataLen);
				soundInit(4,info); //语音跟手机录音流程一致，还是用4代替
			}
			break;
			case 519:
			{
				soundDatas(4, data, offset, dataLen);
			}
			break;
			case 520:
			{
				Log.i(TAG, "收到 recv msg MSG_SOUND_VOICE_STOP");
				soundStop(4);
			}
			break;
			case 521:
			{
				Log.i(TAG, "收到 recv msg MSG_SOUND_CALL_START");
                CarLinkSoundInfoProto.CarLinkSoundInfo info = CarLinkSoundInfoProto.CarLinkSoundInfo.parseFrom(getProtoInputStream(data, offset, dataLen));
				Log.i(TAG, "MSG_SOUND_CALL_START 采样率 " + info.getRate() + "; len = " + dataLen);
                soundInit(3,info);
			}
			break;
			case 522:
			{
				soundDatas(3, data, offset, dataLen);
			}
			break;
			case 523:
			{
				Log.i(TAG, "收到 recv msg MSG_SOUND_CALL_STOP; len = " +dataLen );
                soundStop(3);
			}
			break;
		  // Microphone start and stop use stream id 255, which soundInit and soundStop route to
		  // the AEC record player.
		  case 48:
		  {
			  Log.i(TAG, "收到 recv msg MSG_MIC_START");
			  CarLinkSoundInfoProto.CarLinkSoundInfo info = CarLinkSoundInfoProto.CarLinkSoundInfo.parseFrom(getProtoInputStream(data, offset, dataLen));
			  Log.i(TAG, "收到 recv msgMSG_MIC_START rate = "+ info.getRate()+" ; format = " + info.getFormat() +" ; channel = "+info.getChannel());
				soundInit(255,info);
		  }
			break;
		  case 50:
		  {
			  Log.i(TAG, "收到 recv msg MSG_MIC_STOP");
			  soundStop(255);
		  }
		  break;
			default:
				break;
			}
		}
	};
	/**
	 * Reads only the given slice of the array.
	 */
	CodedInputStream getProtoInputStream(byte[] data,int offset,int dataLen)
	{
		return CodedInputStream.newInstance(data,offset,dataLen);
	}
	/**
	 * Replaces any running heartbeat with a new Timer that calls sendHeardBeat at once and then
	 * every 1000 ms on the timer's own thread; without a link object it only logs.
	 */
	synchronized void startConectHeatbeatTask(){
		Log.d(TAG,"startConectHeatbeatTask 0");
		if(mHeartbeatTimer != null){
			Log.e(TAG,"停止心跳再开启心跳 startConectHeatbeatTask 0.1");
			mHeartbeatTimer.cancel();
			mHeartbeatTimer.purge();
			mHeartbeatTimer = null;
		}

		mHeartbeatTimer = new Timer();
		mHeartbeatTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(mLinkCommnication != null) {
					mLinkCommnication.sendHeardBeat();
				}else {
					Log.e(TAG,"error! startConectHeatbeatTask sendMessage MSG_CONNECT_HEARTBEAT 没有连接");
				}
			}
		}, 0, 1000);
		Log.d(TAG,"startConectHeatbeatTask 3");
	}
	/**
	 * Does nothing when no heartbeat is running, so repeated calls are harmless.
	 */
	synchronized void stopConnectHeatbeatTask(){
		Log.d(TAG,"stopConnectHeatbeatTask 0");
		if(mHeartbeatTimer != null){
			Log.e(TAG,"停止心跳 stopConnectHeatbeatTask 0.1");
			mHeartbeatTimer.cancel();
			mHeartbeatTimer.purge();
			mHeartbeatTimer = null;
		}
		Log.d(TAG,"stopConnectHeatbeatTask 1");
	}

	/**
	 * Sends the display size as message 3 (CarLinkVideoInit) with a 30 fps cap. The ratio is
	 * stored even when nothing is sent: 1920 x 720 gives 2.6666667, and a zero height makes it
	 * infinite or NaN, but then the message is skipped.
	 */
	public void initUsbVideoSize() {
		CarLinkVideoInitProto.CarLinkVideoInit.Builder builder = CarLinkVideoInitProto.CarLinkVideoInit.newBuilder();
		mDisplayRatio = mDisplayWidth * 1.0f / (mDisplayHeight * 1.0f);
		builder.setWidth(mDisplayWidth);
		builder.setHeight(mDisplayHeight);
		builder.setScreenratio(mDisplayRatio);
		builder.setMaxfps(30);
		Log.i(TAG, "initUsbVideoSize mDisplayWidth=" + mDisplayWidth + ";mDisplayHeight=" + mDisplayHeight+";mDisplayRatio="+mDisplayRatio);
		if ((mDisplayWidth!=0)&&(mDisplayHeight !=0)) {
			if(mLinkCommnication != null) {
				Log.i(TAG,"in initUsbVideoSize sendMessage mDisplayWidth=" + mDisplayWidth + ";mDisplayHeight=" + mDisplayHeight);
				boolean hasSendMsg = mLinkCommnication.sendMessage(3, builder, 1000);
				Log.i(TAG,"out initUsbVideoSize sendMessage mDisplayWidth=" + mDisplayWidth + ";mDisplayHeight=" + mDisplayHeight +" ; hasSendMsg = "+hasSendMsg);
			}else {
				Log.e(TAG,"error! initUsbVideoSize null == mLinkCommnication");
			}
		} else {
			Log.i(TAG, "initUsbVideoSize return");
		}
	}
	private SurfaceHolder mVideoSurfaceHolder;
	/**
	 * Starts at 0, which leaves microphone data unamplified until reInitDisplayMICGain sets a gain
	 * above 1.0.
	 */
	private float micGain;
	/**
	 * Output buffer reused for every amplified microphone chunk; only chunks shorter than its
	 * 16384 bytes fit.
	 */
	private byte[] voiceBytes= new byte[16*1024];
	/**
	 * Written by the protocol handler and read by reInitDisplayWidthAndHeight.
	 */
	private boolean hasVideoInitResponse = false;
}
