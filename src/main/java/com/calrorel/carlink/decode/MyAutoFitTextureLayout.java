/*
 * Hands the decoder a Surface only while the screen is resumed and the surface exists. The surface
 * exists from onSurfaceTextureAvailable until onSurfaceTextureDestroyed or release. The screen
 * counts as resumed between resume and pause. Each of these calls ends in handSurface, so AppBiz
 * gets the surface or null after every change. setVideoFrameSize passes the frame's ratio on to
 * the texture view.
 */
package com.calrorel.carlink.decode;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.calrorel.carlink.AppBiz;
import com.calrorel.utils.Log;
import com.meldadex.carlink.databinding.AutofitTextureViewLayoutBinding;

/**
 * The texture screen's video area: an AutoFitTextureView kept at the video's aspect ratio, whose
 * surface the decoder renders into while the screen is resumed (handed on through AppBiz).
 */
public class MyAutoFitTextureLayout extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "MyAutoFitTextureLayout";
    private final AutofitTextureViewLayoutBinding mBinding;
    /**
     * Built from the view's SurfaceTexture; null before it is available and after release.
     */
    private Surface mSurface;
    private boolean mResumed;

    public MyAutoFitTextureLayout(Context context) {
        this(context, null);
    }

    public MyAutoFitTextureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as parent attaches the layout's views directly to this FrameLayout.
        mBinding = AutofitTextureViewLayoutBinding.inflate(LayoutInflater.from(context), this);
        mBinding.autofitTextureView.setSurfaceTextureListener(this);
    }

    /**
     * The decoder scales the visible frame (frameWidth x frameHeight) to the whole surface, so the
     * texture view keeps that ratio. May be called off the UI thread.
     */
    public void setVideoFrameSize(int videoWidth, int videoHeight, int frameWidth, int frameHeight) {
        // post moves the change to the UI thread, where the requestLayout in setAspectRatio has to
        // run.
        post(() -> mBinding.autofitTextureView.setAspectRatio(frameWidth, frameHeight));
    }

    public void resume() {
        mResumed = true;
        handSurface();
    }

    public void pause() {
        mResumed = false;
        handSurface();
    }

    // 先让解码器离开 surface，再释放它
    public void release() {
        Surface surface = mSurface;
        mSurface = null;
        handSurface();
        if (surface != null) {
            surface.release();
        }
    }

    private void handSurface() {
        AppBiz.getInstance().setVideoSurface(mResumed ? mSurface : null);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.i(TAG, "surface available " + width + "x" + height);
        mSurface = new Surface(surfaceTexture);
        handSurface();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release its SurfaceTexture; release() has already
        // taken the decoder off the Surface made from it.
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
