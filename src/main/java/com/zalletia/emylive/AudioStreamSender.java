package com.zalletia.emylive;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import java.lang.reflect.Array;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Thread that records mono 16-bit PCM from the microphone at 11025 Hz and sends it as UDP
 * datagrams to host:port until shutdown() is called.
 */
public class AudioStreamSender extends Thread {
	private DatagramSocket socket;
	private volatile AudioRecord recorder;
	private volatile boolean stopped;
	private final String host;
	private final int port;
	private final int sampleRate = 11025;
	private final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	public AudioStreamSender(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * The flag is set first so the loop in run() ends. Stopping the recorder and closing the
	 * socket can make a pending read or send fail; the loop catches and logs that.
	 */
	public void shutdown() {
		stopped = true;
		if (recorder != null) {
			try {
				recorder.stop();
				recorder.release();
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
		}
		if (socket != null) {
			try {
				socket.disconnect();
				socket.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		try {
			socket = new DatagramSocket();
			socket.setSendBufferSize(2048);
		} catch (SocketException ex1) {
			ex1.printStackTrace();
		}
		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
			// ring of 256 buffers, 320 bytes each
			byte[][] buffers = (byte[][]) Array.newInstance(byte.class, new int[] { 256, 320 });
			InetAddress address = InetAddress.getByName(host);
			int recordSize = AudioRecord.getMinBufferSize(sampleRate,
					channelConfig, audioFormat);
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
					sampleRate, channelConfig, audioFormat, recordSize);
			recorder.startRecording();
			// stopped is volatile, so a shutdown() from another thread is seen on the next pass.
			for (int idx = 0; !stopped; ++idx) {
				try {
					byte[] buffer = buffers[idx % buffers.length];
					// Each read fills one 320-byte slot: 160 samples, about 14.5 ms of audio at
					// 11025 Hz. A slot is reused after 256 packets.
					recorder.read(buffer, 0, buffer.length);
					DatagramPacket pkg = new DatagramPacket(buffer,
							buffer.length, address, port);
					socket.send(pkg);
				} catch (Exception ex2) {
					ex2.printStackTrace();
				}
			}
			// A shutdown() before the recorder was made could not release it.
			recorder.release();
		} catch (UnknownHostException ex3) {
			ex3.printStackTrace();
		} catch (IllegalStateException ex4) {
			ex4.printStackTrace();
		}
	}
}
