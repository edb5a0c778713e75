/*
 * Pins down three byte-level searches of VideoDecode on hand-built arrays. findStartCode gives the
 * index of the first 00 00 00 01 wholly inside the range, and getNalType gives the low five bits
 * of the byte after a start code. findSPSPPS is true only for an SPS followed by a PPS, which it
 * then keeps with their start codes in private fields read back by reflection.
 */
package com.syvilor.carlink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** VideoDecode's start-code, NAL-type and SPS/PPS search (first-commit rules). */
@RunWith(RobolectricTestRunner.class)
public class VideoDecodeRulesTest {
    private final VideoDecode decode = new VideoDecode(null);

    /**
     * Takes ints so that bytes above 127, such as 0xce, need no casts; each value keeps only its
     * low eight bits.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    @Test
    public void findStartCodeMatchesOnlyTheFourByteFormInRange() {
        byte[] b = bytes(0x07, 0, 0, 0, 1, 0x67);
        assertEquals(1, decode.findStartCode(b, 0, b.length));
        assertEquals(-1, decode.findStartCode(b, 2, 4)); // only 00 00 01 left
        assertEquals(-1, decode.findStartCode(b, 0, 4)); // range ends before the 01
        assertEquals(-1, decode.findStartCode(bytes(0, 0, 1, 0x67), 0, 4));
        assertEquals(1, decode.findStartCode(b, -3, 100)); // range clamped to the array
    }

    @Test
    public void nalTypeIsTheLowFiveBitsAfterTheStartCode() {
        assertEquals(7, decode.getNalType(bytes(0, 0, 0, 1, 0x67), 0, 5));
        assertEquals(8, decode.getNalType(bytes(0, 0, 0, 1, 0x68), 0, 5));
        assertEquals(5, decode.getNalType(bytes(0, 0, 0, 1, 0x65), 0, 5));
        // Length 4 leaves the header byte out of range, and on the next line the range passes the
        // array's end: both give -1.
        assertEquals(-1, decode.getNalType(bytes(0, 0, 0, 1, 0x67), 0, 4));
        assertEquals(-1, decode.getNalType(bytes(0, 0, 0, 1), 0, 5));
    }

    @Test
    public void spsPpsFoundOnlyAsSpsThenPpsAndStoredWithStartCodes() {
        byte[] frame = bytes(0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68, 0xce, 0, 0, 0, 1, 0x65, 0x88);
        assertTrue(decode.findSPSPPS(frame, 0, frame.length));
        // A range of 12 ends after the PPS's second byte, so no slice is needed; the kept SPS and
        // PPS each end at the next start code or at the range end, as the arrays below show.
        assertTrue(decode.findSPSPPS(frame, 0, 12));
        assertArrayEquals(bytes(0, 0, 0, 1, 0x67, 0x42), (byte[]) ReflectionHelpers.getField(decode, "mSPSBuffer"));
        assertArrayEquals(bytes(0, 0, 0, 1, 0x68, 0xce), (byte[]) ReflectionHelpers.getField(decode, "mPPSBuffer"));

        assertFalse(decode.findSPSPPS(bytes(0, 0, 0, 1, 0x68, 0xce, 0, 0, 0, 1, 0x67, 0x42), 0, 12));
        assertFalse(decode.findSPSPPS(bytes(0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x65, 0x88), 0, 12));
        assertFalse(decode.findSPSPPS(bytes(0, 0, 0, 1, 0x67, 0x42, 0x11), 0, 7));
        assertFalse(decode.findSPSPPS(bytes(0, 0, 0, 1, 0x41, 0x9a), 0, 6));
    }
}
