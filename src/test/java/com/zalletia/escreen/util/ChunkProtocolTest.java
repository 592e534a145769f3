/*
 * Checks ChunkProtocol's message splitting and reassembly. The chunks helper sends a patterned
 * message and collects every chunk handed to onChunkSent. The tests then read the header fields
 * back at fixed offsets and feed the chunks to a second protocol instance, which must rebuild each
 * message.
 */
package com.zalletia.escreen.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ChunkProtocolTest {
    /** The chunks of a message of length bytes (byte i is i * 7 + frameId) in frame frameId. */
    public static List<byte[]> chunks(int length, long frameId) {
        final List<byte[]> chunks = new ArrayList<byte[]>();
        ChunkProtocol protocol = new ChunkProtocol();
        protocol.setCallback(new ChunkListener() {
            public void onDataComplete(int messageType, byte[] data, boolean canRetry, String sourceIp) {
            }

            public void onChunkSent(byte[] chunk) {
                // Each chunk is copied, so the list keeps the bytes as they were at the callback,
                // whatever the protocol later does with that array.
                chunks.add(chunk.clone());
            }
        });
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            // The pattern depends on frameId. With frameId -5 the bytes run -5, 2, 9, and so on,
            // so messages sent in different frames can be told apart.
            data[i] = (byte) (i * 7 + frameId);
        }
        // The values 520516, 1234567890123L and 270 come back at header offsets 4, 28 and 40, and
        // frameId comes back at offset 8. The 1450-byte array's contents are never checked.
        protocol.sendChunks(520516, 1234567890123L, frameId, 270, new byte[1450], data);
        return chunks;
    }

    @Test
    public void splitsMessageIntoHeaderedChunks() {
        List<byte[]> chunks = chunks(3000, -5);
        // Each chunk carries at most 1400 payload bytes, so 3000 bytes split as 1400 + 1400 + 200.
        assertEquals(3, chunks.size());
        int[] lengths = {1400, 1400, 200};
        for (int i = 0; i < 3; i++) {
            byte[] c = chunks.get(i);
            assertEquals(1, ChunkProtocol.readInt(c, 0));
            assertEquals(520516, ChunkProtocol.readInt(c, 4));
            assertEquals(-5L, ChunkProtocol.readLong(c, 8));
            assertEquals(3000, ChunkProtocol.readInt(c, 16));
            assertEquals(i, ChunkProtocol.readInt(c, 20));
            // Offset 24 holds the index of the last chunk, which is 2 in all three chunks, not the
            // chunk count of 3.
            assertEquals(2, ChunkProtocol.readInt(c, 24));
            assertEquals(1234567890123L, ChunkProtocol.readLong(c, 28));
            assertEquals(lengths[i], ChunkProtocol.readInt(c, 36));
            assertEquals(270, ChunkProtocol.readInt(c, 40));
            // The payload starts at offset 44. Chunk 1's first byte is data[1400] = (byte) 9795 =
            // 67.
            assertEquals((byte) (i * 1400 * 7 - 5), c[44]);
        }
    }

    @Test
    public void exactMultipleEndsOnFullChunkAndEmptySendsNothing() {
        List<byte[]> chunks = chunks(2800, -5);
        // 2800 is exactly 2 × 1400, so there is no short trailing chunk: the last index is 1 and
        // the last chunk is full.
        assertEquals(2, chunks.size());
        assertEquals(1, ChunkProtocol.readInt(chunks.get(1), 24));
        assertEquals(1400, ChunkProtocol.readInt(chunks.get(1), 36));
        // An empty message produces no chunk at all, not even one that holds only a header.
        assertEquals(0, chunks(0, -5).size());
    }

    @Test
    public void eachMessageIsDeliveredWhenItsLastChunkArrives() {
        final List<byte[]> delivered = new ArrayList<byte[]>();
        ChunkProtocol receiver = new ChunkProtocol();
        receiver.setCallback(new ChunkListener() {
            public void onDataComplete(int messageType, byte[] data, boolean canRetry, String sourceIp) {
                delivered.add(data);
            }

            public void onChunkSent(byte[] chunk) {
            }
        });
        long frame = 1;
        for (int length : new int[] {100, 200, 3000}) {
            // frame++ gives the three messages frame ids 1, 2 and 3. Their chunks arrive in the
            // order they were sent.
            for (byte[] chunk : chunks(length, frame++)) {
                receiver.onChunkReceived("127.0.0.1", chunk);
            }
        }
        // Exactly one array is delivered per message, including the 3000-byte message that arrived
        // in three chunks.
        assertEquals(3, delivered.size());
        assertEquals(200, delivered.get(1).length);
        assertEquals(3000, delivered.get(2).length);
        // The last byte of frame 3's message is (byte) 20996 = 4, so the 200-byte tail landed at
        // the end of the rebuilt array.
        assertEquals((byte) (2999 * 7 + 3), delivered.get(2)[2999]);
    }

    @Test
    public void readsBigEndianWithNegativeBytes() {
        byte[] b = new byte[8];
        // Every byte of both values has its high bit set, so the round trip only holds if the
        // reader undoes the sign extension of negative bytes.
        ChunkProtocol.writeInt(b, 0, 0xF0E1D2C3);
        assertEquals(0xF0E1D2C3, ChunkProtocol.readInt(b, 0));
        ChunkProtocol.writeLong(b, 0, 0x8899AABBCCDDEEFFL);
        assertEquals(0x8899AABBCCDDEEFFL, ChunkProtocol.readLong(b, 0));
    }
}
