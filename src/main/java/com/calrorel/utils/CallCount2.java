/*
 * One instance per throttled task; lastTime 0 means no call yet, and the method is synchronized so
 * threads can share an instance. With ms 2000, calls at t, t+1 s and t+2.5 s pass at t and t+2.5
 * s.
 */
package com.calrorel.utils;

/**
 * Throttles periodic work, such as a log line, to at most once per interval.
 */
public class CallCount2 {
    private long lastTime = 0;

    /**
     * True on the first call and then at most once per interval of ms milliseconds.
     */
    public synchronized boolean onTime(long ms) {
        long now = System.currentTimeMillis();
        if (lastTime == 0 || now - lastTime >= ms) {
            lastTime = now;
            return true;
        }
        return false;
    }
}
