/*
 * Splits a message into chunks of at most 1400 data bytes, each behind a 44-byte big-endian
 * header, and rebuilds messages from received chunks. sendChunks fills one caller-supplied array
 * per chunk and hands it to the listener's onChunkSent; onChunkReceived appends payloads to a
 * shared buffer in index order and reports each finished message through onDataComplete. Receiving
 * keeps state across calls in lastChunkIndex, errorCount, messageType and buffer, so one instance
 * should see the chunks of one stream in arrival order. The static read and write helpers fix the
 * byte order for both sides.
 */
package com.zalletia.escreen.util;

import java.io.ByteArrayOutputStream;

public class ChunkProtocol {
	// version 1
	/* protocol:
		int 	version
		int 	compressType
		long 	compressTypeCode
        int		totalLength
        int		thisChunkIndex
        int		lastChunkIndex
        long	messageId
        int		chunkLength
        int		messageType
        byte[]	data
	*/
	// data >> the first 4 bytes is protocol version
	private static final int PROTOCOL_VERSION = 1;
	/**
	 * Type of the message being buffered; it is read before being overwritten when an unfinished
	 * message is flushed.
	 */
	private int messageType;
	/**
	 * Index of the last chunk appended; 0 while idle, so the next chunk 0 starts a new message.
	 */
	private int lastChunkIndex;
	/**
	 * Out-of-order chunks seen in the current message; three or more make canRetry false.
	 */
	private int errorCount;
	private boolean complete;
	private ByteArrayOutputStream buffer;
    private int totalLength;
	private ChunkListener callback;
	
	/**
	 * Big-endian: the first byte becomes the top 8 bits, and the shifts and masks drop the sign
	 * extension of Java's signed bytes; e.g. bytes 00 00 05 78 give 1400, and FF FF FF FF give -1.
	 */
	public static int readInt(byte[] data, int start) {
		int a = (data[start] << 24);
		// Shifting left 24 then unsigned right 8 keeps only this byte's 8 bits, placed at bits 16
		// to 23.
		int b = (data[start+1] << 24) >>> 8;
		int c = (data[start+2] << 8 & 0x00FF00);
		int d = (data[start+3] & 0x0000FF);
		return a | b | c | d;
	}
	
	/**
	 * Writes num big-endian into four bytes from start; the array must hold start + 4 bytes.
	 */
	public static void writeInt(byte[] data, int start, int num) {
		data[start++] = (byte) ((num >> 24) & 0xFF);
		data[start++] = (byte) ((num >> 16) & 0xFF);
		data[start++] = (byte) ((num >> 8) & 0xFF);
		data[start++] = (byte) (num & 0xFF);
	}

    public static void writeLong(byte[] data, int start, long num) {
        data[start++] = (byte) ((num >> 56) & 0xFF);
        data[start++] = (byte) ((num >> 48) & 0xFF);
        data[start++] = (byte) ((num >> 40) & 0xFF);
        data[start++] = (byte) ((num >> 32) & 0xFF);
        data[start++] = (byte) ((num >> 24) & 0xFF);
        data[start++] = (byte) ((num >> 16) & 0xFF);
        data[start++] = (byte) ((num >> 8) & 0xFF);
        data[start++] = (byte) (num & 0xFF);
    }
    
    /**
     * Big-endian like writeLong; after each left shift the low 8 bits are zero, so the XOR acts as
     * an OR.
     */
    public static long readLong(byte[] data, int start) {
    	long result = 0;
    	for(int i = start; i < start + 8; ++i) {
    		result = (result << 8) ^ (data[i] & 0xFF);
    	}
    	return result;
    }
	
	/**
	 * lastChunkIndex and errorCount start at 0, so the first chunk with index 0 opens a message.
	 */
	public ChunkProtocol() {
		complete = true;
		buffer = new ByteArrayOutputStream();
	}
	
	public ChunkListener getCallback() {
		return callback;
	}

	/**
	 * head must hold at least 1444 bytes (44 header plus 1400 data) and is overwritten for every
	 * chunk, so onChunkSent has to use or copy it before returning. Without a listener the chunks
	 * are built but go nowhere.
	 */
	public void sendChunks(int chunkCompressType, long messageId, long chunkCompressTypeCode, int messageType, byte[] head, byte[] data) {
        int totalLength = data.length;
		final int maxLength = 1400;
		final int lastIndex, totalLengthIndex;
		// Example: 3000 bytes give lastIndex 2, two full chunks and a 200-byte chunk 2; 2800 bytes
		// give lastIndex 1 and no partial chunk; 0 bytes give -1 and no chunks at all.
		lastIndex = totalLength % maxLength > 0 ? totalLength / maxLength : totalLength / maxLength - 1;
		// Index of the trailing partial chunk, equal to the number of full chunks.
		totalLengthIndex = totalLength / maxLength;
		for(int i = 0; i < totalLength / maxLength; ++i) {
            // version
			writeInt(head, 0, PROTOCOL_VERSION);
            // compress type
			writeInt(head, 4, chunkCompressType);
            // compress codec
            writeLong(head, 8, chunkCompressTypeCode);
			// all bytes total length
			writeInt(head, 16, totalLength);
			// this chunk index
			writeInt(head, 20, i);
			// last chunk index
			writeInt(head, 24, lastIndex);
            // message id
            writeLong(head, 28, messageId);
			// this chunk length
			writeInt(head, 36, maxLength);
			// data type
			writeInt(head, 40, messageType);
			// data
			System.arraycopy(data, i * maxLength, head, 44, maxLength);
            
            if (this.callback != null) {
				this.callback.onChunkSent(head);
			}
        }
        // send incomplete packet
        if(totalLength % maxLength > 0) {
            // Only the first 44 + remainder bytes of head belong to this chunk; the receiver
            // relies on the chunk length field to know how many data bytes count.
            writeInt(head, 0, PROTOCOL_VERSION);
            writeInt(head, 4, chunkCompressType);
            writeLong(head, 8, chunkCompressTypeCode);
            // total length
            writeInt(head, 16, totalLength);
            // this chunk index
            writeInt(head, 20, totalLengthIndex);
            // last chunk index
			writeInt(head, 24, lastIndex);
            // message id
            writeLong(head, 28, messageId);
            // this chunk length
            writeInt(head, 36, totalLength % maxLength);
            // data type
            writeInt(head, 40, messageType);
            // data
            System.arraycopy(data, (totalLengthIndex) * maxLength, head, 44, totalLength % maxLength);
            
            if (this.callback != null) {
				this.callback.onChunkSent(head);
			}
        }
	}

	public void setCallback(ChunkListener callback) {
		this.callback = callback;
	}

	/**
	 * merge the chunks to one file
	 * @param sourceIp address the chunk came from
	 * @param data chunks of file
	 */
	public void onChunkReceived(String sourceIp, byte[] data) {
		// Anything shorter than the 44-byte header is dropped without a callback.
		if(data == null || data.length < 44) {
			return;
		}
		int version = readInt(data, 0);
        int chunkCompressType = readInt(data, 4); // compress type
        long chunkCompressTypeCode = readLong(data, 8);
		int totalLength = readInt(data, 16);
		int thisIndex = readInt(data, 20);
		int lastIndex = readInt(data, 24);
        long messageId = readLong(data, 28);
		int chunkLength = readInt(data, 36);
		int messageType = readInt(data, 40);
		
		// The declared length must fit in what actually arrived after the header, so the buffer
		// writes below never read past the array.
		if(chunkLength < 0 || chunkLength > data.length - 44) {
			return;
		}
		
		// Chunks of any other version are ignored without touching state.
		if(version == PROTOCOL_VERSION) {
			// Index 0 while idle starts a message; a one-chunk message has lastIndex 0 and is
			// delivered by the check below in the same call.
			if(thisIndex == 0 && this.lastChunkIndex == 0) {
				buffer.write(data, 44, chunkLength);
			}else if (thisIndex > 0 && thisIndex == this.lastChunkIndex + 1) {
				// The next chunk in order extends the buffer.
				this.lastChunkIndex = thisIndex;
				buffer.write(data, 44, chunkLength);
			} else if (thisIndex == 0 && this.lastChunkIndex > 0) {
				// A new index 0 while a message is still open means that message's last chunk
				// never came: it is flushed as it stands, with the type saved from its own chunks
				// because messageType is only updated further down, and then the new message
				// starts.
				this.lastChunkIndex = thisIndex;
                byte[] bytes = buffer.toByteArray();
				// Retry is offered only while fewer than three chunks of the message arrived out
				// of order.
				boolean canRetry = errorCount < 3  
						&& this.callback != null;   
				callback.onDataComplete(this.messageType,
						bytes, canRetry, sourceIp);
				this.complete = true;
				errorCount = 0;
                // refresh buffer
				buffer.reset();
				buffer.write(data, 44, chunkLength);
			}else {
				// Any other index (a gap, a repeat or a jump back) is counted, still appended and
				// taken as the new position, so the bytes may end up out of order.
				++errorCount;
				this.lastChunkIndex = thisIndex;
				buffer.write(data, 44, chunkLength);
				this.complete = false;
			}
			this.totalLength = totalLength;
			this.messageType = messageType;
			// lastIndex comes from this chunk's header, e.g. 2 for a 3000-byte message, so chunk 2
			// closes it whatever order came before; setting lastChunkIndex back to 0 readies the
			// next message.
			if (thisIndex == lastIndex) {
				// The message's last chunk is in: it is delivered now, not when another starts.
				boolean canRetry = errorCount < 3 && this.callback != null;
				callback.onDataComplete(messageType, buffer.toByteArray(), canRetry, sourceIp);
				this.complete = true;
				errorCount = 0;
				this.lastChunkIndex = 0;
				buffer.reset();
			}
		}
	}
}
