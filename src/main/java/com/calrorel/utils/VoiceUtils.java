/*
 * Scales raw PCM volume sample by sample with clipping; bOutput may be pcmdata itself, since each
 * byte pair is read before it is written.
 */
package com.calrorel.utils;

public class VoiceUtils {
    static final short SHRT_MAX = 0b0111111100000000;
    static final short SHRT_MIN = (short) 0b1000000100000000;

    /**
     * Scales 16-bit little-endian PCM by fVolume into bOutput, clipped to +-32512. Other sample
     * widths leave bOutput as passed in. Always returns 0.
     */
    public static int amplifyPCMData(byte[] pcmdata, int size, byte[] bOutput, int nBitsPerSample, float fVolume) {
        if (16 == nBitsPerSample) {
            // i + 1 < size skips a trailing odd byte, which keeps whatever value bOutput held.
            for (int i = 0; i + 1 < size; i += 2) {
                // The low byte is masked and the high byte keeps its sign, so bytes 0x20, 0x4E
                // give 20000; at fVolume 2.0 that becomes 40000, which is clipped to 32512.
                short sample = (short) ((pcmdata[i] & 0xFF) | (pcmdata[i + 1] << 8));
                int volumedata = (int) (sample * fVolume);
                if (volumedata < SHRT_MIN) volumedata = SHRT_MIN;
                else if (volumedata > SHRT_MAX) volumedata = SHRT_MAX;
                bOutput[i] = (byte) (volumedata & 0xFF);
                bOutput[i + 1] = (byte) ((volumedata >> 8) & 0xFF);
            }
        }
        return 0;
    }
}
