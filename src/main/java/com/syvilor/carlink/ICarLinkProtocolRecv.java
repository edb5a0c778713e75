/*
 * Called on the link's reader thread; an exception is logged there and the next frame is read.
 */
package com.syvilor.carlink;

import java.io.IOException;

/**
 * Receives each whole frame read from the box: its message type and its payload, which is
 * data[offset .. offset + dataLen).
 */
public interface ICarLinkProtocolRecv {
    void onRecvProtocol(int typeId, byte[] data, int offset, int dataLen) throws IOException;
}
