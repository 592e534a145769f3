/*
 * Sends play commands to a remote address on port 12306 through one shared RemoteMessage held by a
 * singleton. connect must run before any send, and after disconnect clears the client the next
 * send needs connect again. Channel and source requests use separate command codes, and their
 * parameters are built as key=value pairs joined by "&".
 */
package com.belnenex.vst.activity;

import com.zalletia.escreen.util.LogUtil;
import com.belnenex.znyy.model.channel;
import com.belnenex.znyy.model.moviesource;

import unnamed.RemoteMessage;

public class PlayControl {
	private RemoteMessage client;

	private static PlayControl instance;

	public static PlayControl getInstance() {
		if (instance == null) {
			instance = new PlayControl();
		}
		return instance;
	}

	public void connect() {
		client = new RemoteMessage(0);
		client.setTargetPort(12306);
	}

	/**
	 * The target, type and data are set on the shared client just before send, so synchronization
	 * keeps two callers from mixing their fields.
	 */
	private synchronized void sendCommand(String ip, int command, String params) {
		client.setTargetIp(ip);
		client.setType(command);
		if (params == null)
			params = "";
		client.setData(params.getBytes());
		client.send();
	}

	public void sendChannel(String ip, channel ch) {
		sendCommand(ip, 1794, "channel_name=" + ch.getName());
	}

	public void sendSource(String ip, moviesource source, String name, int groupId) {
		if (source == null)
			LogUtil.logError("source is null");
		else {
			// playtime and definition are fixed here, so every request starts from 0 with
			// definition 4.
			String params = "mvname=" + name + "&mvid=" + source.getMvid() + "&volumeid=" + source.getVolumeid()
					+ "&volumeindex=" + source.getIndex() + "&groupid=" + groupId + "&playtime=0&definition=4";
			sendCommand(ip, 1793, params);
		}
	}

	public void disconnect() {
		if (client != null) {
			client = null;
		}
	}
}
