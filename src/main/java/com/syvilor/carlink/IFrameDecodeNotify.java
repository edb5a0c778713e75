package com.syvilor.carlink;

/**
 * What LinkService hands on to the screen that shows the video (LocalBinder.setFrameNotify).
 */
public interface IFrameDecodeNotify {
    // 视频尺寸 (解码尺寸) 与帧尺寸 (裁剪后的可见尺寸)
    void onFrameSizeChange(int videoWidth, int videoHeight, int frameWidth, int frameHeight);

    // 一帧 YUV 4:2:0 平面 (Y, U, V)
    void onFrameDecode(byte[] yData, byte[] uData, byte[] vData);
}
