/*
 * Mutable static switches shared by the app. None is final, so AppBiz can adjust them as their
 * comments say. Other classes read them at the moment they act, so a change affects only later
 * reads.
 */
package com.calrorel.utils;

public class Constant {
    /**
     * False: the microphone is taken when a stream asks for it, not at startup.
     */
    public static boolean FIRST_TAKE_UP_MIC = false;
    /**
     * Virtual display support; AppBiz clears it where the API is too old.
     */
    public static boolean ENABLE_VDAD = true;
    /**
     * Milliseconds added to every send timeout; AppBiz raises it from the settings.
     */
    public static int SEND_TIMEOUT_INCREASE = 0;
    /**
     * False: CutMediaBtnReceiver.register() registers the receiver at run time.
     */
    public static boolean CutMediaBtnStatic = false;
}
