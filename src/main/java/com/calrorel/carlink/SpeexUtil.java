package com.calrorel.carlink;

/**
 * Holder for a speech codec that TestActivity builds; the test screen calls nothing on it.
 */
public class SpeexUtil {
}
