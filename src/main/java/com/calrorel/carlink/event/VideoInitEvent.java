/*
 * Empty marker event with no fields, used only as a signal.
 */
package com.calrorel.carlink.event;

public class VideoInitEvent {
    public VideoInitEvent() {
    }
}
