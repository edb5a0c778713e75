/*
 * setAspectRatio stores a positive width-to-height ratio and asks for a new layout. onMeasure then
 * starts from the size the parent offers and shrinks one side so the result keeps that ratio.
 */
package com.calrorel.carlink.decode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that measures itself to the largest size of the video's aspect ratio within what
 * its parent allows. With no ratio set it takes the whole space.
 */
public class AutoFitTextureView extends TextureView {
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        // A zero or negative side is ignored, so the last valid ratio stays in force.
        if (width <= 0 || height <= 0) {
            return;
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mRatioWidth > 0 && mRatioHeight > 0) {
            // 按比例缩小较长的一边，例如 1280x720 的视频在 1000x600 里得到 1000x562
            if ((long) width * mRatioHeight < (long) height * mRatioWidth) {
                height = (int) ((long) width * mRatioHeight / mRatioWidth);
            } else {
                width = (int) ((long) height * mRatioWidth / mRatioHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
