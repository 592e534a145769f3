/*
 * Plain holder for one chunk's payload and its header numbers.
 */
package com.zalletia.escreen.util;

public class ChunkHeader {
	byte[] payload;
	int typeCode;
	int chunkCount;
	int totalSize;
	int sessionId;
	int chunkIndex;
}
