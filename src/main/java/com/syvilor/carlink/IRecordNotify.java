/*
 * Callback for microphone chunks; only data[0 .. len) is valid.
 */
package com.syvilor.carlink;

/**
 * Receives recorded microphone chunks. data is reused for the next chunk: copy what you keep.
 */
public interface IRecordNotify {
    void recordDatas(byte[] data, int len);
}
