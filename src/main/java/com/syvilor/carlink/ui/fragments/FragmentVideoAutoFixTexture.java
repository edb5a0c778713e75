/*
 * Shows the mirrored video in an auto-fitting texture layout and keeps that layout sized to fit
 * the fragment's area. The static setters hold settings shared by every instance: full screen,
 * link type and the CarPlay ratio. The decoder's sizes arrive through onVideoFrameSizeChange and
 * are passed on to the layout. The root view's measured size arrives through onLayoutChange.
 * Either path can call resizeVideoView, which writes the fitted size into the layout's params
 * through resetVideoViewSize. Pause, resume and release of the layout follow the fragment's
 * lifecycle. Decoded planes handed to onVideoFrameDecode are not used here.
 */
package com.syvilor.carlink.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meldadex.carlink.R;
import com.calrorel.carlink.decode.MyAutoFitTextureLayout;
import com.calrorel.utils.Log;
import com.syvilor.carlink.LinkService;

public class FragmentVideoAutoFixTexture extends androidx.fragment.app.Fragment implements View.OnLayoutChangeListener
{
    private static final String TAG = "FragmentVideoAutoFixTexture";
    /**
     * Static and shared by all instances; resizeVideoView reads it to allow stretching to the
     * display.
     */
    private static boolean mEnableFullScreen = false;
    private static int mLinkType = 0;
    private static int mVideoInitWidth = 0;
    private static int mVideoInitHeight = 0;
    /**
     * Used only for CarPlay to derive the height from the width; 1.666 until setVideoInitSize
     * changes it.
     */
    private static float mVideoInitRatio = 1.666f;
    /**
     * Video size accepted on the last frame-size change; zero means no resize has been possible
     * yet.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Previous frame size, compared only to detect a change.
     */
    private int mVideoFrameWidth = 0;
    private int mVideoFrameHeight = 0;
    /**
     * Measured size of the fragment's root view, updated in onLayoutChange.
     */
    private int mDisplayWidth = 0;
    private int mDisplayHeight = 0;

    /**
     * Set in onViewCreated and cleared after release in onDestroy; the size and resize methods
     * check it for null.
     */
    private MyAutoFitTextureLayout mVideoLayout;
    /**
     * Attached once in onViewCreated, so it must be set before the view is created.
     */
    private View.OnTouchListener mViewTouchListener = null;

    public FragmentVideoAutoFixTexture() {}

    public static FragmentVideoAutoFixTexture newInstance()
    {
        return new FragmentVideoAutoFixTexture();
    }

    public static void setEnableFullScreen(boolean enable)
    {
        mEnableFullScreen = enable;
    }

    public static void setCarLinkType(int type)
    {
        mLinkType = type;
    }

    public static void setVideoInitSize(int videoInitWidth, int videoInitHeight, float videoInitRatio)
    {
        mVideoInitWidth = videoInitWidth;
        mVideoInitHeight = videoInitHeight;
        mVideoInitRatio = videoInitRatio;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_video_autofit_texture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The root view's own layout changes give the display size that the video is fitted into.
        view.addOnLayoutChangeListener(this);
        mVideoLayout = view.findViewById(R.id.autoFitTextureVideoLayout);
        mVideoLayout.setOnTouchListener(mViewTouchListener);
    }

    public void setViewTouchListener(View.OnTouchListener listener)
    {
        mViewTouchListener = listener;
    }

    public void resizeVideoView()
    {
        int videoWidth = mVideoWidth;
        int videoHeight = mVideoHeight;
        // For CarPlay the height comes from the width and the preset ratio, e.g. 1280 / 1.666
        // gives 768.
        if (mLinkType == LinkService.ConnectType_CarPlay)
        {
            videoHeight = (int) (videoWidth/mVideoInitRatio);
        }

        // Taking the smaller factor fits the video inside the display: 1024x768 against 1280x720
        // gives 0.8 and 1.067, so the layout becomes 1024x576.
        float resizeRatio = (float) mDisplayWidth/videoWidth;
        float heightRatio = (float) mDisplayHeight/videoHeight;
        if (resizeRatio > heightRatio) resizeRatio = heightRatio;

        int newWidth = (int) (videoWidth * resizeRatio);
        int newHeight = (int) (videoHeight * resizeRatio);
        // Full screen applies only outside CarPlay and only when display and video share an
        // orientation; then the layout takes the display's exact size.
        if (mLinkType != LinkService.ConnectType_CarPlay && mEnableFullScreen)
        {
            if (((mDisplayWidth > mDisplayHeight) && (videoWidth > videoHeight)) ||
                    ((mDisplayWidth <= mDisplayHeight) && (videoWidth <= videoHeight)))
            {
                newWidth = mDisplayWidth;
                newHeight = mDisplayHeight;
            }
        }
        resetVideoViewSize(newWidth, newHeight);
    }

    // 调整车机投屏的大小
    public synchronized void resetVideoViewSize(int newWidth, int newHeight)
    {
        if (mVideoLayout != null)
        {
            // The cast expects the layout's parent to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoLayout.getLayoutParams();
            params.width = newWidth;
            params.height = newHeight;
            mVideoLayout.setLayoutParams(params);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Uses the layout without a null check, so onViewCreated must have run.
        mVideoLayout.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mVideoLayout.resume();
    }

    // 摧毁fragment，需要清除所有东西
    @Override
    public void onDestroy()
    {
        Log.i(TAG, "FragmentVideoAutoFixTexture onDestroy");
        mVideoWidth = 0;
        mVideoHeight = 0;
        mVideoFrameWidth = 0;
        mVideoFrameHeight = 0;
        mDisplayWidth = 0;
        mDisplayHeight = 0;
        // The layout is released before the reference is dropped; afterwards the size methods find
        // null and return.
        mVideoLayout.release();
        mVideoLayout = null;
        super.onDestroy();
    }

    // 视频尺寸改变时调用，调整投屏的尺寸
    public synchronized void onVideoFrameSizeChange(int videoWidth, int videoHeight, int frameWidth, int frameHeight)
    {
        // Synchronized with resetVideoViewSize and onVideoFrameDecode on the fragment instance.
        if (mVideoLayout != null)
        {
            // Only a change in frame size triggers a resize, but the layout still gets the sizes
            // on every call.
            if ((mVideoFrameWidth != frameWidth) || (mVideoFrameHeight != frameHeight))
            {
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;
                mVideoFrameWidth = frameWidth;
                mVideoFrameHeight = frameHeight;
                // Posted so the resize runs on the view's UI thread, after the new sizes are
                // stored. While the fragment has no view (destroyed, the fragment kept) there
                // is nothing to resize.
                View view = getView();
                if (view != null) view.post(new Runnable() {
                    @Override
                    public void run() {
                        resizeVideoView();
                    }
                });
            }
            // The video size passed here may differ from the stored one, which changes only along
            // with the frame size.
            mVideoLayout.setVideoFrameSize(videoWidth, videoHeight, frameWidth, frameHeight);
        }
    }

    /**
     * Takes the same planes as FragmentVideo but does nothing with them.
     */
    public synchronized void onVideoFrameDecode(byte[] y_datas, byte[] u_datas, byte[] v_datas)
    {
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        int newWidth = v.getMeasuredWidth();
        int newHeight = v.getMeasuredHeight();
        // Only a change in the measured size counts, since layout callbacks repeat without one.
        if ((mDisplayWidth != newWidth) || (mDisplayHeight != newHeight))
        {
            mDisplayWidth = newWidth;
            mDisplayHeight = newHeight;
            Log.v(TAG, "video view layout change width:" + mDisplayWidth + " height:" + mDisplayHeight);
            // Resizing waits for a video size; until then onVideoFrameSizeChange starts it
            // instead.
            if (mVideoHeight > 0 && mVideoWidth > 0)
            {
                // 设置videoview大小
                resizeVideoView();
            }
        }
    }
}
