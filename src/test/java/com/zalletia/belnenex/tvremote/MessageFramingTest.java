/*
 * Checks two parts of the TV link: JpgHelper rebuilding mirror frames from chunk packets, and
 * SocketServer passing on the type of a RemoteMessage it receives. The frame test feeds packets
 * made by ChunkProtocolTest.chunks into processPacket and collects each frame the callback hands
 * back. The server test starts, uses and stops a server on the same port twice.
 */
package com.zalletia.belnenex.tvremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import static com.zalletia.escreen.util.ChunkProtocolTest.chunks;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.MessageListener;
import unnamed.RemoteMessage;
import unnamed.SocketServer;

public class MessageFramingTest {
    @Test
    public void mirrorFramesAreWholeOnTheirLastChunkInAnyOrder() {
        final List<byte[]> frames = new ArrayList<byte[]>();
        JpgHelper helper = new JpgHelper();
        helper.setJpgHelperCallback(new JpgHelper.JpgHelperCallback() {
            public void jpegDecoded(int status, ByteArrayOutputStream jpegData, boolean isMirrorFrame, String message) {
                frames.add(jpegData.toByteArray());
            }

            public void encodedFrameComplete(byte[] encodedFrame, SocketAddress sender) {
            }
        });
        // Packets built by chunks() read as packet type 1 at offset 0.
        assertEquals(1, JpgHelper.getPacketType(chunks(10, 1).get(0), 0));

        helper.processPacket(null, chunks(300, 1).get(0));
        assertEquals("a one-chunk frame is handed on at once", 1, frames.size());

        // Frame 2 is left open with only its first chunk. All of frame 3 then arrives, last chunk
        // first. Frame 2's second chunk comes only after frame 3 is done, so just the first frame
        // and frame 3 reach the callback.
        List<byte[]> unfinished = chunks(3000, 2);
        helper.processPacket(null, unfinished.get(0));
        List<byte[]> next = chunks(3000, 3);
        Collections.reverse(next);
        for (byte[] chunk : next) {
            helper.processPacket(null, chunk);
        }
        helper.processPacket(null, unfinished.get(1));
        assertEquals("frame 2 was dropped for frame 3", 2, frames.size());
        // Frame 3 comes back whole and in order despite the reversed chunks: byte i is i*7+3 cut
        // to 8 bits, so byte 1 is 10.
        byte[] expected = new byte[3000];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (byte) (i * 7 + 3);
        }
        assertArrayEquals(expected, frames.get(1));
    }

    @Test
    public void socketServerReadsTheMessageTypeAndFreesItsPort() throws Exception {
        final BlockingQueue<Integer> types = new ArrayBlockingQueue<Integer>(4);
        MessageListener listener = new MessageListener() {
            public void onMessage(RemoteMessage message) {
                types.add(message.getType());
            }
        };
        RemoteMessage message = new RemoteMessage(0x600);
        message.setTargetIp("127.0.0.1");
        message.setTargetPort(12307);
        // The second pass binds port 12307 again, so it only gets the message if stop released the
        // port. poll returns null after 3 seconds with nothing queued, which fails the check.
        for (int screen = 0; screen < 2; screen++) {
            SocketServer server = new SocketServer(12307, "test");
            server.setListener(listener);
            server.start();
            message.send();
            assertEquals("screen " + screen, Integer.valueOf(0x600), types.poll(3, TimeUnit.SECONDS));
            server.stop();
        }
    }
}
