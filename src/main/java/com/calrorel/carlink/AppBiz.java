/*
 * Process-wide singleton that holds the car-link app's shared runtime state and its setup steps.
 * init() reads stored settings into global constants, may start the echo-cancelling audio helper,
 * binds LinkService on the main thread and fetches a JSON config on a background thread. Screens
 * share the connection and authentication flags, where a disconnect clears authentication, and the
 * video surface, which is forwarded to the service binder now or once it is bound. A second path
 * builds an off-screen display: initVideoCode creates and configures the H.264 encoder and fixes
 * VDWidth/VDHeight, createVirtualDisplay then renders into the encoder's input surface and starts
 * a thread that drains output until stopRecord clears start. The remaining methods probe codec
 * capabilities, the build id and stored preferences.
 */
package com.calrorel.carlink;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Range;
import android.view.Display;
import android.view.Surface;

import com.meldadex.carlink.R;
import com.calrorel.carlink.bean.EDConfig;
import com.calrorel.carlink.event.ServiceBinded;
import com.calrorel.carlink.vdialog.BaseVDialog;
import com.calrorel.carlink.vdialog.VTestDialog;
import com.calrorel.utils.Constant;
import com.calrorel.utils.FileUtil;
import com.google.gson.Gson;
import com.syvilor.carlink.AecAudioPlayerWrap;
import com.syvilor.carlink.AudioRecorderUtils;
import com.syvilor.carlink.LinkService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppBiz {
    /**
     * Assigned only inside getInstance, under the class lock.
     */
    static AppBiz sAppBiz;
    public static Gson sGson = new Gson();
    static String TAG = AppBiz.class.getSimpleName();
    /**
     * Evaluated once, when the class loads.
     */
    public static final boolean enableSystemAec = AcousticEchoCanceler.isAvailable();//系统自带回音消除能力
    public static boolean isUseAec = true;//app侧是否使用自带回音消除

    DisplayManager mDisplayManager;

    /**
     * Synchronized, so two threads making the first call still share one instance; the implicit
     * constructor sets nothing, so the instance is unusable until init runs.
     */
    public static synchronized AppBiz getInstance() {
        if (sAppBiz == null) {
            sAppBiz = new AppBiz();
        }
        return sAppBiz;
    }

    SharedPreferences userConfig;
    Context mContext;

    /**
     * Must run before any method that uses mContext, userConfig or mDisplayManager. initConfig
     * runs before the audio player is created, so the audio-source global it sets is already in
     * place by then.
     */
    public void init(Context context) {
        mContext = context;
        userConfig = context.getSharedPreferences("userconfig", Context.MODE_PRIVATE);
        initConfig();//读取设置值
        if (Constant.FIRST_TAKE_UP_MIC) {
            getAecAudioRecordPlayer();
        }
        //获取Link服务
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Posted to the main looper and bound through the application context, so the binding
            // is not tied to the lifecycle of the context passed in.
            Intent intent = new Intent(mContext, LinkService.class);
            mContext.getApplicationContext().bindService(intent, mLinkServiceConn, Context.BIND_AUTO_CREATE);
        }, 1);
        // Runs on its own thread; until it finishes, getEdConfig returns the default EDConfig.
        getAdConfigProc();//初始化获取广告数据
        // getSystemService(Class) needs API 23. Below that there is no manager, and the
        // virtual-display feature is switched off through ENABLE_VDAD.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mDisplayManager = context.getSystemService(DisplayManager.class);
        } else {
            mDisplayManager = null;//不支持虚拟屏
            Constant.ENABLE_VDAD = false;
        }

    }

    public Context getContext() {
        return mContext;
    }

    boolean deviceConnected = false;

    public boolean isDeviceConnected() {
        return deviceConnected;
    }

    /**
     * Only a drop to false touches authentication; setting true leaves the auth flag as it was, so
     * authentication must be set again separately after a reconnect.
     */
    public void setDeviceConnected(boolean deviceFound) {
        Log.i(TAG, "setDeviceConnected deviceConnected=" + deviceFound);
        deviceConnected = deviceFound;
        if (!deviceConnected) {
            getInstance().setAutheState(false);//断开后需要重新鉴权
        }
    }

    /**
     * Main-thread handler for the screens' messages. 36 (FragmentWifi): the head unit has joined
     * the box's Wi-Fi network and the link is rebuilt over it, so no device counts as connected
     * (nor authenticated) until the Wi-Fi link reports itself up.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 36) {
                Log.i(TAG, "box Wi-Fi joined, link rebuilt over Wi-Fi");
                setDeviceConnected(false);
            }
        }
    };

    LinkService.LocalBinder mServiceBinder;
    Surface mVideoSurface;

    /**
     * The video screens hand their surface here (null when it goes): it reaches the service's
     * decoder now, or when the service is bound.
     */
    public void setVideoSurface(Surface surface) {
        // Identity check, so handing over the same surface twice does not reach the service again.
        if (surface == mVideoSurface) {
            return;
        }
        mVideoSurface = surface;
        // Before binding, the surface is only stored; onServiceConnected delivers it later. A null
        // surface is forwarded too, so the decoder learns the surface is gone.
        if (mServiceBinder != null) {
            mServiceBinder.setVideoSurface(surface);
        }
    }

    /**
     * Null before the service binds and again after it disconnects.
     */
    public LinkService.LocalBinder getBinder() {
        return mServiceBinder;
    }

    private ServiceConnection mLinkServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "绑定成功调用：" + "onServiceConnected");
            // The cast relies on LinkService returning its LocalBinder in this process.
            mServiceBinder = (LinkService.LocalBinder) iBinder;
            if (mVideoSurface != null) {
                mServiceBinder.setVideoSurface(mVideoSurface);
            }
            // Posted after mServiceBinder is set, so subscribers that call getBinder get the bound
            // object.
            EventBus.getDefault().post(new ServiceBinded());
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // With BIND_AUTO_CREATE the system may recreate the service and call
            // onServiceConnected again, which restores the binder and the surface.
            mServiceBinder = null;
        }
    };

    /**
     * Returns false when the build display id contains an entry of only_support_surface_view,
     * unless that entry contains "2023". Example: id "X10-V5" and entry "X10" gives false; a
     * matching entry "X10-2023" is ignored and the result stays true. A null or empty id always
     * gives true.
     */
    public boolean isUseTextureView() {
        String phoneType = getPhoneModel();
        Log.i(TAG, "getPhoneModel = " + phoneType);
        String[] surface_but_not_texture = mContext.getResources().getStringArray(R.array.only_support_surface_view);
        boolean result = true;
        if (surface_but_not_texture != null && surface_but_not_texture.length > 0) {
            for (String phone : surface_but_not_texture) {
                if (!TextUtils.isEmpty(phoneType) && phoneType.contains(phone)) {
                    if (!phone.contains("2023")) {
                        result = false;
                        break;
                    }
                }
            }
        }
        Log.i(TAG, "isUseTextureView = " + result);
        return result;
    }

    public String getPhoneModel() {
        // Reads the build display id through getprop, not a Build field.
        return getSystemProperty("ro.build.display.id");
    }

    /**
     * Runs the getprop shell command and returns its first output line; null if the command fails
     * with IOException or prints nothing.
     */
    public String getSystemProperty(String property) {
        //判断当前系统属性
        String propertyValue = null;
        BufferedReader propIn = null;
        try {
            java.lang.Process process = Runtime.getRuntime().exec("getprop " + property);
            propIn = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = propIn.readLine();
            // Closed again in finally; closing a BufferedReader that is already closed has no
            // effect.
            propIn.close();
            propertyValue = line;
        } catch (IOException ex) {
            Log.e(TAG, "error! Unable to read sysprop " + property, ex);
        } finally {
            if (propIn != null) {
                try {
                    propIn.close();
                } catch (IOException e) {
                    Log.e(TAG, "error! Exception while closing InputStream", e);
                }
            }
        }
        return propertyValue;
    }

    boolean isAutheOk = false;

    public void setAutheState(boolean isOk) {
        this.isAutheOk = isOk;
    }

    public boolean getAuthState() {
        return isAutheOk;
    }

    /**
     * Sets JSON as both header and body content type and sends param as the body; getAdConfigProc
     * passes empty strings for both arguments.
     */
    public static RequestParams getRequestParams(String host, String param) {
        RequestParams requestParams = new RequestParams("http://www.config-server.example/ed_config/ed_config.json");
        requestParams.addHeader("Content-Type", "application/json");
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(param);
        com.calrorel.utils.Log.i(TAG, "请求 url=" + host);
        com.calrorel.utils.Log.i(TAG, "请求 body=" + param);
        return requestParams;
    }

    private void getAdConfigProc() {
        new Thread(() -> {
            try {
                // getSync blocks, which is why this runs off the main thread. Catching Throwable
                // means any network or parse failure leaves the current edConfig in place.
                String result = x.http().getSync(getRequestParams("", ""), String.class);
                EDConfig edConfig = sGson.fromJson(result, EDConfig.class);
                // Gson returns null for an empty response, so the previous config is kept then.
                if (edConfig != null) {
                    setEdConfig(edConfig);
                }
            } catch (Throwable e) {
                Log.i(TAG, "getAdConfigProc error == " + e.getMessage());
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Starts as an empty EDConfig, so readers get an object even before the fetch completes.
     */
    EDConfig edConfig = new EDConfig();

    public EDConfig getEdConfig() {
        return edConfig;
    }

    public void setEdConfig(EDConfig edConfig) {
        this.edConfig = edConfig;
    }

    AudioRecorderUtils audioRecorderUtils;

    /**
     * Created and started on the first call; every later call returns the same instance.
     */
    public AudioRecorderUtils getAudioRecord() {
        if (audioRecorderUtils == null) {
            audioRecorderUtils = new AudioRecorderUtils(mContext, 16000, 16, 1);
            audioRecorderUtils.start();
        }
        return audioRecorderUtils;
    }

    //测试麦克风占有是否正常
    public void isAudioRecordInited() {
        // Logs true when the recorder has not been created yet.
        Log.i(TAG, "isAudioRecordInited ======? " + (audioRecorderUtils == null));
    }

    AecAudioPlayerWrap audioAecRecordPlayer;

    /**
     * Created eagerly in init when FIRST_TAKE_UP_MIC is set; otherwise on the first call. Later
     * calls reuse the started instance.
     */
    public AecAudioPlayerWrap getAecAudioRecordPlayer() {
        if (audioAecRecordPlayer == null) {
            audioAecRecordPlayer = new AecAudioPlayerWrap(mContext, 16000, 16, 1);
            audioAecRecordPlayer.start();
        }
        return audioAecRecordPlayer;
    }

    /**
     * Drops the reference only when the mic is not held from start, so the next
     * getAecAudioRecordPlayer builds and starts a new player; otherwise the existing one is kept.
     */
    public void uInitAecAudioRecordPlayer() {
        if (!Constant.FIRST_TAKE_UP_MIC) {
            audioAecRecordPlayer = null;
        }
    }

    /**
     * 打印所有解码器支持的类型
     */
    public String checkMediaCode() {
        // Walks every codec, skips encoders and logs each decoder's name and supported types; the
        // returned string is fixed.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }
            Log.i(TAG, "codecInfo ===" + codecInfo.getName());
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                Log.i(TAG, "SupportedType mimeType=" + MediaFormat.MIMETYPE_VIDEO_AVC);
                Log.i(TAG, "SupportedType type=" + type);
                type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC);
            }
        }
        return "不支持";
    }

    /**
     * 检查H.264解码器是否支持给定的分辨率
     */
    public String checkMediaDeCode2(int phone_widthPixels, int phone_heightPixels) {
        // Creates a real AVC decoder only to read its limits, then releases it on every return
        // path. The > LOLLIPOP check means API 22 and up. Example: limits 64-2048 wide and 64-2048
        // high with 2400x1080 input gives only the width message; both sizes in range gives the
        // normal string.
        MediaCodec decoder = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            try {
                decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                MediaCodecInfo.CodecCapabilities capabilities = decoder.getCodecInfo()
                        .getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                MediaCodecInfo.VideoCapabilities videoCaps = capabilities.getVideoCapabilities();
                if (videoCaps == null) {
                    Log.e(TAG, "获取不到支持的属性 videoCapabilities == null");
                    decoder.release();
                    return "";
                }
                Range<Integer> supportedWidths = videoCaps.getSupportedWidths();
                Range<Integer> supportedHeights = videoCaps.getSupportedHeights();
                Log.i(TAG, "supportedWidths<" + supportedWidths.getLower() + "<" + supportedWidths.getUpper());
                Log.i(TAG, "supportedHeights<" + supportedHeights.getLower() + "<" + supportedHeights.getUpper());
                String needChange = "";
                // Both ends are inclusive here: a width equal to the upper limit passes.
                if (phone_widthPixels < supportedWidths.getLower() || phone_widthPixels > supportedWidths.getUpper()) {
                    needChange = needChange + "全屏解码能力不足，支持宽度:" + supportedWidths.getLower() + "-" + supportedWidths.getUpper();
                    needChange = needChange + "可尝试极速，流畅等模式\n";
                }
                if (phone_heightPixels < supportedHeights.getLower() || phone_heightPixels > supportedHeights.getUpper()) {
                    needChange = needChange + "全屏解码能力不足，支持高度:" + supportedHeights.getLower() + "-" + supportedHeights.getUpper();
                    needChange = needChange + "可尝试极速，流畅等模式\n";
                }
                decoder.release();
                if (TextUtils.isEmpty(needChange)) {
                    return "视频解码能力正常;\n";
                } else {
                    return needChange;
                }
            } catch (Exception e) {
                Log.e(TAG, "initVideoCode 编码器 err=" + e.getMessage());
                if (decoder != null) {
                    decoder.release();
                }
                e.printStackTrace();
                return "不支持解码," + e.getMessage() + "\n";
            }
        }
        return "版本太低，解码能力未知";
    }


    int VDWidth;//虚拟屏的分辨率
    int VDHeight;

    /**
     * 视频编码器，虚拟屏的分辨率要根据编码能力来确定
     */
    private MediaCodec mediaEnCodec;

    /**
     * Must run before createVirtualDisplay; without a configured encoder that method returns early
     * and VDWidth/VDHeight stay 0.
     */
    public void initVideoCode(int phone_widthPixels, int phone_heightPixels) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            try {
                String mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
                mediaEnCodec = MediaCodec.createEncoderByType(mimeType);
                MediaCodecInfo.CodecCapabilities capabilities = mediaEnCodec.getCodecInfo()
                        .getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                MediaCodecInfo.VideoCapabilities videoCaps = capabilities.getVideoCapabilities();
                // Returns with the size fields unchanged when the codec reports no video limits.
                if (videoCaps == null) {
                    Log.e(TAG, "获取不到支持的属性 videoCapabilities == null");
                    return;
                }
                Range<Integer> supportedWidths = videoCaps.getSupportedWidths();
                Range<Integer> supportedHeights = videoCaps.getSupportedHeights();
                Log.i(TAG, "supportedWidths<" + supportedWidths.getLower() + "<" + supportedWidths.getUpper());
                Log.i(TAG, "supportedHeights<" + supportedHeights.getLower() + "<" + supportedHeights.getUpper());
                int WIDTH = phone_widthPixels;
                int HEIGHT = phone_heightPixels;
                // Ends are exclusive here, unlike checkMediaDeCode2. If either dimension reaches
                // or passes its limit, both are replaced by the upper limits, without keeping the
                // aspect ratio. Example: limits 64-1920 by 64-1088 and a 1080x2340 phone: 2340 >=
                // 1088, so the display becomes 1920x1088.
                if (phone_widthPixels <= supportedWidths.getLower() || phone_widthPixels >= supportedWidths.getUpper()) {
                    WIDTH = supportedWidths.getUpper();
                    HEIGHT = supportedHeights.getUpper();
                }
                if (phone_heightPixels <= supportedHeights.getLower() || phone_heightPixels >= supportedHeights.getUpper()) {
                    WIDTH = supportedWidths.getUpper();
                    HEIGHT = supportedHeights.getUpper();
                }
                VDHeight = HEIGHT;
                VDWidth = WIDTH;
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, WIDTH, HEIGHT);
                // Surface input means frames arrive through createInputSurface rather than
                // buffers, which is what lets a virtual display feed the encoder.
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                // Ten bits per pixel per second: 1920x1088 gives 20,889,600 bit/s, about 20.9
                // Mbit/s; 20 fps and a key frame every 2 s.
                format.setInteger(MediaFormat.KEY_BIT_RATE, WIDTH * HEIGHT * 10);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 20);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
                // configure has to come before createInputSurface, which createVirtualDisplay
                // calls next.
                mediaEnCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception e) {
                Log.e(TAG, "initVideoCode 编码器 err=" + e.getMessage());
                // Nulled after release so createVirtualDisplay and startRecord return early
                // instead of using a released codec.
                if (mediaEnCodec != null) {
                    mediaEnCodec.release();
                    mediaEnCodec = null;
                }
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "API版本不支持");
        }
    }

    /**
     * Held weakly so the singleton does not keep an activity alive; get() returns null once it has
     * been collected.
     */
    public WeakReference<Activity> vDialogActity;

    public void setVDialogActity(Activity activity) {
        this.vDialogActity = new WeakReference<>(activity);
    }

    /**
     * 0 is the id of the default display, returned when no other display qualifies.
     */
    public int getDisplayId() {
        Display display = getDisplay();
        if (display == null) {
            return 0;
        }
        return display.getDisplayId();
    }

    int hopeDisplayIndex = -1;

    /**
     * Returns the last display whose id is not 0, or display 0 if its name equals vdname; null
     * when only the default display exists. hopeDisplayIndex == 0 returns the first display at
     * once, but nothing in this class assigns it after its declaration. Example: displays with ids
     * 0 and 2 give display 2.
     */
    public Display getDisplay() {
        DisplayManager displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        Display virtualDisplay = null;
        for (int i = 0; i < displays.length; i++) {
            if (hopeDisplayIndex == 0) {
                return displays[i];
            }
            Display display = displays[i];
            Log.d(TAG, "dispaly: " + display.getName() + ", id " + display.getDisplayId() + " :" + display.toString());
            if (display.getDisplayId() == 0 && !vdname.equals(display.getName())) {
                //跳过默认屏幕0，除非它就是虚拟屏
                continue;
            } else {
                virtualDisplay = display;
            }
        }
        return virtualDisplay;
    }

    public VirtualDisplay virtualDispaly;//虚拟屏
    /**
     * The name by which VDisplayExist and getDisplay recognise this app's virtual display.
     */
    String vdname = "meldadex.com.vd";
    /**
     * DENSITY_DEFAULT is 160 dpi, the baseline density.
     */
    private int DENSITY_DPI = DisplayMetrics.DENSITY_DEFAULT;
    /**
     * Volatile because stopRecord writes it on the caller's thread while the drain thread reads it
     * in its loop.
     */
    private volatile boolean start;
    private Surface surface;

    public void createVirtualDisplay() {
        int screenWidth = VDWidth;
        int screenHeight = VDHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断当前是否有虚拟屏
            Log.i(TAG, "in createVirtualDisplay");
            // An existing display with this name is reused: VDisplayExist has already rewritten
            // its id to the file, so nothing else is done.
            if (VDisplayExist()) {
                Log.e(TAG, "执行到了这里面");
                return;
            }
            // Set before the drain thread starts, otherwise its loop would exit at once.
            start = true;
            if (mediaEnCodec == null) {
                return;
            }
            // Frames drawn on the virtual display land on this surface and are encoded.
            surface = mediaEnCodec.createInputSurface();
            Log.i(TAG, "createVirtualDisplay width,height=" + screenWidth + "," + screenHeight);
            // OWN_CONTENT_ONLY keeps the display from mirroring other screens; it shows only
            // content placed on it.
            virtualDispaly = mDisplayManager.createVirtualDisplay(
                    vdname,
                    screenWidth,
                    screenHeight,
                    DENSITY_DPI,
                    surface,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY);
            // The id is written to displayId.id under the app's external files dir, the same file
            // VDisplayExist writes.
            int displayId = virtualDispaly.getDisplay().getDisplayId();
            String path = mContext.getExternalFilesDir(null).getPath() + "/displayId.id";
            FileUtil.writeNewTxtFile(displayId + "", path);
            // Started only after the display exists, so the encoder has an input source.
            startRecord();
            Log.i(TAG, "2 displayId.id=" + path);
        } else {
            Log.e(TAG, "失败，版本太低了");
        }
    }

    /**
     * Besides answering, rewrites the found display's id to displayId.id each time it finds one.
     */
    public boolean VDisplayExist() {
        //判断当前是否有虚拟屏
        if (mDisplayManager == null) {
            return false;
        }
        Display[] allDisplays = mDisplayManager.getDisplays();
        if (allDisplays == null) {
            return false;
        }
        for (Display d : allDisplays) {
            if (vdname.equals(d.getName())) {
                int displayId = d.getDisplayId();
                String path = mContext.getExternalFilesDir(null).getPath() + "/displayId.id";
                Log.i(TAG, "displayId.id=" + path);
                FileUtil.writeNewTxtFile(displayId + "", path);
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the test dialog only after createVirtualDisplay has succeeded on this object; it uses
     * the activity given to setVDialogActity.
     */
    public BaseVDialog showVTestDialog() {
        if (virtualDispaly != null) {
            VTestDialog vTestDialog = new VTestDialog(vDialogActity.get());
            vTestDialog.show();
            return vTestDialog;
        }
        return null;
    }

    public void startRecord() {
        if (mediaEnCodec == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The codec is started on the worker thread that then drains it.
                mediaEnCodec.start();
                try {
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    while (start) {
                        // Waits up to 1,000,000 us, that is 1 s. INFO_TRY_AGAIN_LATER means no
                        // output yet. Other negative codes are ignored.
                        int outputIndex = mediaEnCodec.dequeueOutputBuffer(bufferInfo, 1000000);
                        // After a 1 s wait with no output, a 10 ms pause before polling again.
                        if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Output must be released so the encoder frees buffers and keeps taking
                        // frames from the surface; the data itself is not used.
                        if (outputIndex >= 0) {
                            // 取出编码数据后直接丢弃
                            mediaEnCodec.getOutputBuffer(outputIndex);
                            mediaEnCodec.releaseOutputBuffer(outputIndex, false);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed to write output data", e);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Clearing start ends the drain loop once its current dequeue returns, which can take up to 1
     * s. The display is released before the encoder and surface, so it stops drawing into the
     * surface first.
     */
    public void stopRecord() {
        try {
            start = false;
            // VDisplayExist here also rewrites the id file whenever the display is still present.
            Log.e("关闭前虚拟屏状态", String.valueOf(VDisplayExist()));
            virtualDispaly.release();
            mediaEnCodec.stop();
            mediaEnCodec.release();
            surface.release();
            Log.e("关闭后虚拟屏是否还存在", String.valueOf(VDisplayExist()));
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * True until noFirstRun has been called; false if init has not run.
     */
    public boolean isFirstRun() {
        if (userConfig != null) {
            return userConfig.getBoolean("isFirstRun", true);
        }
        return false;
    }

    /**
     * apply writes the flag in the background; the return value is always false.
     */
    public boolean noFirstRun() {
        if (userConfig != null) {
            SharedPreferences.Editor editor = userConfig.edit();
            editor.putBoolean("isFirstRun", false);
            editor.apply();
        }
        return false;
    }

    /**
     * Reads the <package>_preferences file, the name Android uses for default preferences; "0"
     * when no direction is stored.
     */
    public String getVideoDirection() {
        SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return settings.getString("videoDirection", "0");
    }

    public boolean getEnablePerformance() {
        SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return settings.getBoolean("enable_performance", false);
    }

    /**
     * Microphone 1 (the default) selects VOICE_COMMUNICATION, 2 DEFAULT, 3 MIC; any other value
     * leaves the audio-source global unchanged. Communication 2 adds 200 and 3 adds 500 to
     * SEND_TIMEOUT_INCREASE; 1 or any other value leaves it as it was.
     */
    private void initConfig() {
        SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        //麦克风音源
        int microphone = settings.getInt("microphone_value", 1);
        com.calrorel.utils.Log.i(TAG, "test config micmode====" + microphone);
        if (microphone == 1) {
            com.android.aec.util.Constant.AUDIO_SOURCE_TYPE = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        } else if (microphone == 2) {
            com.android.aec.util.Constant.AUDIO_SOURCE_TYPE = MediaRecorder.AudioSource.DEFAULT;
        } else if (microphone == 3) {
            com.android.aec.util.Constant.AUDIO_SOURCE_TYPE = MediaRecorder.AudioSource.MIC;
        }
        int communication = settings.getInt("communication_value", 1);
        com.calrorel.utils.Log.i(TAG, "test communication_value====" + communication);
        if (communication == 2) {
            Constant.SEND_TIMEOUT_INCREASE = 200;
        } else if (communication == 3) {
            Constant.SEND_TIMEOUT_INCREASE = 500;
        }
    }

    /**
     * Returns 1 when no decoding mode is stored.
     */
    public int getDecodeMode() {
        SharedPreferences settings = mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return settings.getInt("decoding_value", 1);
    }

    /**
     * One thread, so submitted protocol tasks run one at a time in submission order.
     */
    public ExecutorService mProtocolWorker = Executors.newFixedThreadPool(1);

    public ExecutorService getProtocolWorker() {
        return mProtocolWorker;
    }
}
