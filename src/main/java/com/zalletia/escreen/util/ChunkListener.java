/*
 * Callbacks for ChunkProtocol: one for each outgoing chunk, one for each rebuilt message.
 */
package com.zalletia.escreen.util;

public interface ChunkListener {

	public abstract void onDataComplete(int messageType,
			byte[] data, boolean canRetry,
			String sourceIp);

	public abstract void onChunkSent(byte[] chunk);

}
