/*
 * Checks pieces of the receive path on their own: MemPool's buffer position and wrap, a protobuf
 * round trip of the connect state, the binder's AP name fallback, and reading a proto from an
 * offset inside a payload.
 */
package com.syvilor.carlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.calrorel.utils.MemPool;
import com.syvilor.carlink.protobuf.CarLinkConnectStateChangeProto.CarLinkConnectStateChange;
import com.syvilor.carlink.protobuf.CarLinkSoundInfoProto.CarLinkSoundInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/**
 * The first commit's own rules on the receive path.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {
    @Test
    public void memPoolAdvancesAndWrapsWhenTheNextPayloadDoesNotFit() {
        // One 100-byte backing array: array(60) returns it, and getNioBufer(60) wraps it at
        // position 0 and then moves the pool's position to 60.
        MemPool pool = new MemPool(100);
        byte[] buffer = pool.array(60);
        ByteBuffer first = pool.getNioBufer(60);
        assertSame(buffer, first.array());
        assertEquals(0, first.position());
        assertEquals(60, pool.getPostion());

        assertSame(buffer, pool.array(40)); // fits exactly: no wrap
        assertEquals(60, pool.getPostion());
        pool.getNioBufer(40);
        // After 40 more bytes the position would be 100, so even one byte does not fit and the
        // pool goes back to 0.
        pool.array(1);
        assertEquals(0, pool.getPostion());
    }

    @Test
    public void firstCommitConnectStateChangeParsesFromBuilderBytes() throws Exception {
        byte[] bytes = CarLinkConnectStateChange.newBuilder().setType(3).setState(2).build().toByteArray();
        CarLinkConnectStateChange parsed = CarLinkConnectStateChange.parseFrom(bytes);
        assertEquals(3, parsed.getType());
        assertEquals(2, parsed.getState());
    }

    @Test
    public void apNameFallsBackToTheJoinedBoxNetworkWithoutQuotes() {
        // A null intent is enough to get the binder here.
        LinkService.LocalBinder binder = (LinkService.LocalBinder) new LinkService().onBind(null);
        // Empty until a group name is set; the quotes Android puts around SSIDs are then removed.
        assertEquals("", binder.getAPName());
        binder.setGroupName("\"box_ap\"");
        assertEquals("box_ap", binder.getAPName());
    }

    @Test
    public void protoIsReadFromThePayloadOffset() throws Exception {
        byte[] proto = CarLinkSoundInfo.newBuilder().setRate(16000).setFormat(16).setChannel(1).build().toByteArray();
        // Five unused bytes come before the message, so parsing must start at offset 5 and read
        // proto.length bytes.
        byte[] data = new byte[5 + proto.length];
        System.arraycopy(proto, 0, data, 5, proto.length);
        CarLinkSoundInfo info = CarLinkSoundInfo.parseFrom(new LinkService().getProtoInputStream(data, 5, proto.length));
        assertEquals(16000, info.getRate());
        assertEquals(1, info.getChannel());
    }
}
