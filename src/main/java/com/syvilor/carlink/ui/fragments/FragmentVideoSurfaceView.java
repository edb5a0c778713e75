/*
 * Hands a plain SurfaceView's surface to AppBiz for the decoder to draw into, and keeps that view
 * fitted to the activity window. The window's size comes from a layout listener on the decor view.
 * The video size comes from onVideoFrameSizeChange. Once both are known, resizeVideoView scales
 * the view to fit and sets its layout params. Touches on the surface are scaled to a 0 to 65535
 * range and sent through the LinkService binder. The binder is fetched on resume or, failing that,
 * on the next touch. The window listener is added in onViewCreated and removed in onDestroyView.
 */
package com.syvilor.carlink.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.meldadex.carlink.R;
import com.calrorel.carlink.AppBiz;
import com.calrorel.utils.Log;
import com.syvilor.carlink.LinkService;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class FragmentVideoSurfaceView extends androidx.fragment.app.Fragment
{
    private static final String TAG = "FragmentVideoSurfaceView";
    /**
     * Video size from the decoder; the frame sizes passed with it are not kept.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Size of the window's decor view rather than of this fragment's view.
     */
    private int mDisplayWidth = 0;
    private int mDisplayHeight = 0;

    private Handler mMainHandler = null;
    private AtomicBoolean mWaiteResize = new AtomicBoolean(true);
    /**
     * Fetched from AppBiz in onResume, and again on a touch while it is still null.
     */
    private LinkService.LocalBinder mServiceBinder = null;
    private SurfaceView mVideoSurfaceView = null;
    /**
     * Kept in a field so onDestroyView can remove the same listener it added.
     */
    private View.OnLayoutChangeListener mWindowLayoutListener = null;

    public FragmentVideoSurfaceView() {}

    public static FragmentVideoSurfaceView newInstance()
    {
        return new FragmentVideoSurfaceView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_videosurfaceview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Window window = getActivity().getWindow();
        mWindowLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // The callback's bounds give the decor view's size, e.g. left 0 and right 1920
                // give a width of 1920.
                int newWidth = right - left;
                int newHeight = bottom - top;
                if ((mDisplayWidth != newWidth) ||
                        (mDisplayHeight != newHeight))
                {
                    mDisplayWidth = newWidth;
                    mDisplayHeight = newHeight;
                    Log.v(TAG, "video view layout change width:" + mDisplayWidth + " height:" + mDisplayHeight);
                    // Without a video size there is nothing to fit; onVideoFrameSizeChange resizes
                    // later once the window size is set.
                    if (mVideoHeight > 0 && mVideoWidth > 0)
                    {
                        resizeVideoView();
                    }
                }
            }
        };
        // The window outlives this view, so the listener is tied to the view's lifetime and
        // removed in onDestroyView.
        window.getDecorView().addOnLayoutChangeListener(mWindowLayoutListener);
        mVideoSurfaceView = getView().findViewById(R.id.videoSurfaceView);
        // The decoder renders into this surface while it exists.
        mVideoSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                AppBiz.getInstance().setVideoSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                AppBiz.getInstance().setVideoSurface(null);
            }
        });
        mVideoSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // At start the service may be bound only after onResume.
                if (mServiceBinder == null) {
                    mServiceBinder = AppBiz.getInstance().getBinder();
                }
                if(mServiceBinder != null && mVideoSurfaceView != null)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        // Position as a share of the view scaled to 65535: x=640 in a 1280-wide
                        // view gives 640/1280*65535 = 32767.5, truncated to 32767.
                        float xPressed = (event.getX()/mVideoSurfaceView.getWidth())*65535f;
                        float yPressed = (event.getY()/mVideoSurfaceView.getHeight())*65535f;
                        mServiceBinder.sendTouchEvent(1, (int)xPressed, (int)yPressed);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        float xPressed = (event.getX()/mVideoSurfaceView.getWidth())*65535f;
                        float yPressed = (event.getY()/mVideoSurfaceView.getHeight())*65535f;
                        mServiceBinder.sendTouchEvent(2, (int)xPressed, (int)yPressed);
                    }
                    else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
                    {
                        float xRelease = (event.getX()/mVideoSurfaceView.getWidth())*65535f;
                        float yRelease = (event.getY()/mVideoSurfaceView.getHeight())*65535f;
                        mServiceBinder.sendTouchEvent(0, (int)xRelease, (int)yRelease);
                    }
                }
                // Returning true consumes every event, even those dropped while no binder exists,
                // so the view keeps receiving the rest of each gesture.
                return true;
            }
        });
    }

    /**
     * The decoder's sizes, as the other video screens take them: the view is fitted to the video
     * once the window size is known too.
     */
    public synchronized void onVideoFrameSizeChange(int videoWidth, int videoHeight, int frameWidth, int frameHeight)
    {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        // Both sizes must be known before fitting; otherwise the window listener does the first
        // resize when it fires.
        if (mVideoSurfaceView != null && mDisplayWidth > 0 && mDisplayHeight > 0)
        {
            // Posted so the layout change runs on the view's UI thread rather than the caller's.
            mVideoSurfaceView.post(this::resizeVideoView);
        }
    }

    public synchronized void setMainHandler(Handler handler)
    {
        mMainHandler = handler;
    }

    public synchronized void resizeVideoView()
    {
        int videoWidth = mVideoWidth;
        int videoHeight = mVideoHeight;

        // The smaller factor keeps the video whole: a 1080x1920 window and 1280x720 video give
        // 0.84375 and 2.667, so the view becomes 1080x607.
        float resizeRatio = (float) mDisplayWidth/videoWidth;
        float heightRatio = (float) mDisplayHeight/videoHeight;
        if (resizeRatio > heightRatio) resizeRatio = heightRatio;

        int newWidth = (int) (videoWidth * resizeRatio);
        int newHeight = (int) (videoHeight * resizeRatio);

        resetVideoViewSize(newWidth, newHeight);
        // Cleared after each resize.
        mWaiteResize.set(false);
    }

    public synchronized void resetVideoViewSize(int newWidth, int newHeight)
    {
        // The cast expects the surface view's parent to be a FrameLayout, and the view must
        // already exist.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mVideoSurfaceView.getLayoutParams();
        params.width = newWidth;
        params.height = newHeight;
        mVideoSurfaceView.setLayoutParams(params);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshed on every resume; if it is still null, the touch listener tries again.
        mServiceBinder = AppBiz.getInstance().getBinder();
    }

    /** The window outlives this view: its listener goes with the view, and onViewCreated adds it again. */
    @Override
    public void onDestroyView()
    {
        getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(mWindowLayoutListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
