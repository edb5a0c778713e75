/*
 * Single-method listener receiving one long timestamp value per update call.
 */
package com.android.aec.api;

public interface OnTSUpdateListener {
    void onUpdate(long timestamp);
}
