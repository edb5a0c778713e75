/*
 * Hosts the video screen and the setting screens and connects them to LinkService through AppBiz.
 * The binder only exists once the service has bound, so the display size, the frame listener and
 * the microphone gain are handed over in onServiceBinded, which EventBus calls on the main thread.
 * Until then, touches and attach intents are dropped. Decoded frame sizes and YUV planes from the
 * service go to whichever video fragment was picked at creation. Touches on the texture view go
 * back to the box as scaled coordinates, and onDestroy undoes the registrations and the frame
 * listener.
 */
package com.syvilor.carlink;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calrorel.carlink.AppBiz;
import com.calrorel.carlink.CutMediaBtnReceiver;
import com.calrorel.carlink.event.ServiceBinded;
import com.calrorel.utils.Log;
import com.meldadex.carlink.R;
import com.meldadex.carlink.databinding.ActivityMainBinding;
import com.syvilor.carlink.ui.fragments.FragmentCarLogoSetting;
import com.syvilor.carlink.ui.fragments.FragmentControlLearn;
import com.syvilor.carlink.ui.fragments.FragmentVideoAutoFixTexture;
import com.syvilor.carlink.ui.fragments.FragmentVideoSurfaceView;
import com.syvilor.carlink.ui.fragments.FragmentWifi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: starts AppBiz, shows the video screen in main_content and opens the setting
 * screens from the top menu over it; back returns to the video.
 */
public class MainActivity extends AppCompatActivity implements IFrameDecodeNotify {
    private static final String TAG = "MainActivity";
    /**
     * Picked once in onCreate and never replaced; the frame callbacks cast it to one of the two
     * video fragments.
     */
    private Fragment mVideoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once per process: AppBiz keeps the context it was first given.
        if (AppBiz.getInstance().getContext() == null) {
            AppBiz.getInstance().init(getApplicationContext());
        }
        // Set on every creation, so a recreated activity replaces the old one in AppBiz.
        AppBiz.getInstance().setVDialogActity(this);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Only the texture screen is given this activity's touch listener; the surface screen gets
        // none here.
        if (AppBiz.getInstance().isUseTextureView()) {
            FragmentVideoAutoFixTexture texture = FragmentVideoAutoFixTexture.newInstance();
            texture.setViewTouchListener(mTouchListener);
            mVideoFragment = texture;
        } else {
            mVideoFragment = FragmentVideoSurfaceView.newInstance();
        }
        // replace runs on every creation, so a recreated activity shows a fresh video screen in
        // place of any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, mVideoFragment).commit();

        binding.topMenuWifi.setOnClickListener(v -> showScreen(FragmentWifi.Companion.newInstance()));
        binding.topMenuBox.setOnClickListener(v -> showScreen(new FragmentCarLogoSetting()));
        binding.topMenuSetting.setOnClickListener(v -> showScreen(new FragmentControlLearn()));

        // Registered after mVideoFragment exists, because onServiceBinded hands this activity to
        // the service and frames then reach mVideoFragment.
        EventBus.getDefault().register(this);
        CutMediaBtnReceiver.register();
    }

    /**
     * The video screen stays (hidden) under the setting screen, so its surface and sizes live on;
     * one setting screen at a time.
     */
    private void showScreen(Fragment screen) {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStackImmediate undoes the current setting screen's transaction at once, reversing
        // its add and hide, before the next one is recorded. With an empty stack it does nothing.
        fm.popBackStackImmediate();
        fm.beginTransaction().hide(mVideoFragment).add(R.id.main_content, screen)
                .addToBackStack(null).commit();
    }

    /**
     * Android hands a box attached while the app runs to this activity, not to a broadcast
     * receiver: the USB link opens it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LinkService.LocalBinder binder = AppBiz.getInstance().getBinder();
        // Before the service has bound, the binder is null and the attach is ignored here.
        if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(intent.getAction()) && binder != null) {
            binder.startAOA();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceBinded(ServiceBinded event) {
        LinkService.LocalBinder binder = AppBiz.getInstance().getBinder();
        if (binder == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the whole display, system bars included. Example: 1920x720 gives
        // an aspect of 2.6667.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        Log.i(TAG, "initService display " + dm.widthPixels + "x" + dm.heightPixels);
        binder.initService(dm.widthPixels, dm.heightPixels, (float) dm.widthPixels / dm.heightPixels);
        binder.setFrameNotify(this);
        // packageName + "_preferences" is the file PreferenceManager uses for default preferences.
        // Without a stored micgaintype, 1 is sent.
        binder.reInitDisplayMICGain(getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE)
                .getInt("micgaintype", 1));
    }

    @Override
    public void onFrameSizeChange(int videoW, int videoH, int frameW, int frameH) {
        // mVideoFragment is always one of the two video types, so the cast in the else branch
        // holds.
        if (mVideoFragment instanceof FragmentVideoAutoFixTexture) {
            ((FragmentVideoAutoFixTexture) mVideoFragment).onVideoFrameSizeChange(videoW, videoH, frameW, frameH);
        } else {
            ((FragmentVideoSurfaceView) mVideoFragment).onVideoFrameSizeChange(videoW, videoH, frameW, frameH);
        }
    }

    @Override
    public void onFrameDecode(byte[] y, byte[] u, byte[] v) {
        // The surface-view screen shows the decoder's surface and takes no planes.
        if (mVideoFragment instanceof FragmentVideoAutoFixTexture) {
            ((FragmentVideoAutoFixTexture) mVideoFragment).onVideoFrameDecode(y, u, v);
        }
    }

    /**
     * As FragmentVideoSurfaceView's: the position scaled to 0..65535 of the view, codes 1 down,
     * 2 move, 0 up or cancel.
     */
    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener mTouchListener = (v, event) -> {
        LinkService.LocalBinder binder = AppBiz.getInstance().getBinder();
        int action = event.getAction();
        int code = action == MotionEvent.ACTION_DOWN ? 1 : action == MotionEvent.ACTION_MOVE ? 2
                : (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) ? 0 : -1;
        if (binder != null && code >= 0) {
            // Example: a tap at x 480 in a 1920-wide view gives 0.25 * 65535 = 16383.75, which the
            // cast truncates to 16383.
            float x = (event.getX() / v.getWidth()) * 65535f;
            float y = (event.getY() / v.getHeight()) * 65535f;
            binder.sendTouchEvent(code, (int) x, (int) y);
        }
        // Returning true for every event, even unsent ones, keeps the following moves and the up
        // coming to this listener.
        return true;
    };

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        CutMediaBtnReceiver.unRegister();
        LinkService.LocalBinder binder = AppBiz.getInstance().getBinder();
        if (binder != null) {
            // Cleared so the service stops calling into this destroyed activity and its fragment.
            binder.setFrameNotify(null);
        }
        super.onDestroy();
    }
}
