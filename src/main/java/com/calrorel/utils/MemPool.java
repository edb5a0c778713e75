/*
 * A fixed-size byte array that is handed out in consecutive regions, moving forward from a
 * position cursor. It goes back to the start when a requested length would not fit. array(len) is
 * the only step that resets the cursor to zero. getNioBufer(len) wraps the region at the cursor
 * and then advances the cursor by len.
 */
package com.calrorel.utils;

import java.nio.ByteBuffer;

public class MemPool {
    byte[] buffer = null;
    int postion = 0;
    int maxLen = 0;
    String TAG = "MemPool";

    public MemPool(int len) {
        buffer = new byte[len];
        maxLen = len;
        postion = 0;
    }

    /**
     * Returns the whole backing array, not a slice. For example, with maxLen 100, position 90 and
     * newlen 20, the position resets to 0.
     */
    public byte[] array(int newlen) {
        if (postion + newlen > maxLen) {
            Log.d(TAG, "reset video recv buffer mVideoBufferPos + size==" + postion + ";all=" + (postion + newlen));
            postion = 0;
        }
        return buffer;
    }

    public int getPostion() {
        return postion;
    }

    public ByteBuffer getNioBufer(int len) {
        // The wrapped buffer shares the backing array, so later writes into the same region
        // overwrite it.
        ByteBuffer b = ByteBuffer.wrap(buffer, this.postion, len);
        offsetPos(len);
        return b;
    }

    //预设移动下一个位置
    private int offsetPos(int len) {
        return postion += len;

    }


}
