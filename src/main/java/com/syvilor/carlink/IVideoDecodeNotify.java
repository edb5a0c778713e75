package com.syvilor.carlink;

import android.media.MediaFormat;

/**
 * What VideoDecode reports from its decode thread.
 */
public interface IVideoDecodeNotify {
    // 解码器输出格式改变
    void videoFormatChange(MediaFormat format);

    // 视频尺寸 (解码尺寸) 与帧尺寸 (裁剪后的可见尺寸)
    void videoSizeChange(int videoWidth, int videoHeight, int frameWidth, int frameHeight);

    // 一帧 YUV 4:2:0 平面 (Y, U, V)，只在没有 surface 时回调
    void videoDecodeFrame(byte[] yData, byte[] uData, byte[] vData);
}
