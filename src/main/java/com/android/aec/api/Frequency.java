/*
 * Each constant carries its rate in Hz, which AecAudioPlayer.init reads.
 */
package com.android.aec.api;

/**
 * Sample rates the AEC player records and plays at (mono, 16-bit).
 */
public enum Frequency {
    PCM_8K(8000),
    PCM_16K(16000);

    final int rate;

    Frequency(int rate) {
        this.rate = rate;
    }
}
