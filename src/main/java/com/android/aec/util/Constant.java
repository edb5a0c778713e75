/*
 * Holds two mutable static audio settings: the playback stream type and the recording source.
 */
package com.android.aec.util;

import android.media.AudioManager;

/**
 * 这个类主要是保存了两个重要的过程变量
 */
public class Constant {
    public static int AUDIO_STREAM_TYPE = AudioManager.STREAM_MUSIC;   //声音类型
    public static int AUDIO_SOURCE_TYPE;     //录音来源 默认为0
}
