/*
 * Holds the numeric ids of the messages exchanged with the box, plus a read-only table from id to
 * name that CarLinkCommnication uses to name ids in its log lines. Named constants exist for the
 * ids this package builds frames for. The other ids appear only in the table, as plain numbers.
 */
package com.syvilor.carlink;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Message type ids of the link to the box. The ids LinkService names itself are the box's; the
 * ones below without a counterpart there are those CarLinkCommnication sends on its own.
 */
public class CarLinkMsgType {
    public static final int MSG_AUTHEREQUEST = 1;
    public static final int MSG_CONNECT_HEARTBEAT = 5;
    public static final int MSG_RESET_DEVICE = 6;
    public static final int MSG_REQUEST_STATE = 7;
    public static final int MSG_SET_PARAM = 64;
    public static final int MSG_TOUCH_EVENT = 768;
    public static final int MSG_KEY_EVENT = 769;

    /**
     * Message id to its name, for every id sent or received.
     */
    public static final Map<Integer, String> msgMap;

    static {
        // Constants are reused as keys so that a renumbered constant and its name stay paired.
        Map<Integer, String> m = new HashMap<>();
        m.put(MSG_AUTHEREQUEST, "MSG_AUTHEREQUEST");
        m.put(2, "MSG_AUTHERESPONSE");
        m.put(3, "MSG_VIDEO_INIT");
        m.put(4, "MSG_VIDEO_INIT_RESPONSE");
        m.put(MSG_CONNECT_HEARTBEAT, "MSG_CONNECT_HEARTBEAT");
        m.put(MSG_RESET_DEVICE, "MSG_RESET_DEVICE");
        m.put(MSG_REQUEST_STATE, "MSG_REQUEST_STATE");
        m.put(16, "MSG_REQUEST_CONNECT");
        m.put(17, "MSG_CONNECT_STATECHANGE");
        m.put(32, "MSG_CONNECT_TO_WLAN");
        m.put(33, "MSG_WIFI_STATE_CHANGE");
        m.put(34, "MSG_WIFI_SCAN_RESULTS");
        m.put(35, "MSG_REQUEST_WIFI_SCAN_RESULTS");
        m.put(42, "MSG_BT_STATE_CHANGE");
        m.put(48, "MSG_MIC_START");
        m.put(49, "MSG_MIC_DATA");
        m.put(50, "MSG_MIC_STOP");
        m.put(MSG_SET_PARAM, "MSG_SET_PARAM");
        // By their names the ids are grouped by area: from 256 video, from 512 sound in start,
        // data and stop triples per stream, and from 768 input.
        m.put(256, "MSG_VIDEO_START");
        m.put(257, "MSG_VIDEO_DATA");
        m.put(512, "MSG_SOUND_MUSIC_START");
        m.put(513, "MSG_SOUND_MUSIC_DATA");
        m.put(514, "MSG_SOUND_MUSIC_STOP");
        m.put(515, "MSG_SOUND_NAVI_START");
        m.put(516, "MSG_SOUND_NAVI_DATA");
        m.put(517, "MSG_SOUND_NAVI_STOP");
        m.put(518, "MSG_SOUND_VOICE_START");
        m.put(519, "MSG_SOUND_VOICE_DATA");
        m.put(520, "MSG_SOUND_VOICE_STOP");
        m.put(521, "MSG_SOUND_CALL_START");
        m.put(522, "MSG_SOUND_CALL_DATA");
        m.put(523, "MSG_SOUND_CALL_STOP");
        m.put(MSG_TOUCH_EVENT, "MSG_TOUCH_EVENT");
        m.put(MSG_KEY_EVENT, "MSG_KEY_EVENT");
        m.put(770, "MSG_BACKTOCAR");
        // Wrapped read-only after filling, so callers cannot add or change names. The map is built
        // once, when the class loads.
        msgMap = Collections.unmodifiableMap(m);
    }
}
