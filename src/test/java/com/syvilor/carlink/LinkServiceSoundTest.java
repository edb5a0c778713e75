/*
 * Checks LinkService's sound streams. Music data plays from the given offset, and opening the
 * navigation stream ducks music to DUCK_VOLUME while stopping it restores full volume. Data for a
 * stream that was stopped is dropped.
 */
package com.syvilor.carlink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.AudioTrack;

import com.syvilor.carlink.protobuf.CarLinkSoundInfoProto.CarLinkSoundInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LinkServiceSoundTest {
    private final AudioShadows audio = new AudioShadows();

    @Test
    public void musicPlaysAndNavigationDucksItWhileItSpeaks() {
        LinkService service = Robolectric.setupService(LinkService.class);
        CarLinkSoundInfo info = CarLinkSoundInfo.newBuilder().setRate(44100).setFormat(16).setChannel(2).build();
        byte[] pcm = AudioShadows.pcm(200, 1);

        service.soundInit(1, info);
        // Offset 100, length 200: bytes 100 to 299 of the 400-byte buffer.
        service.soundDatas(1, pcm, 100, 200);
        assertArrayEquals(Arrays.copyOfRange(pcm, 100, 300), audio.played());
        AudioTrack music = audio.tracks.get(0);

        service.soundInit(2, info);
        // Read through reflection from the music track's left volume.
        assertEquals(PCMPlayer.DUCK_VOLUME, (float) ReflectionHelpers.getField(music, "mLeftVolume"), 0f);
        service.soundStop(2);
        assertEquals(1f, (float) ReflectionHelpers.getField(music, "mLeftVolume"), 0f);

        service.soundStop(1);
        service.soundDatas(1, pcm, 0, 200);
        // Still only the first 200 bytes.
        assertEquals("nothing plays after the stream stops", 200, audio.played().length);
    }
}
