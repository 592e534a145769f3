/*
 * Media player contract: transport controls, position and duration queries, source setup and raw
 * data writes.
 */
package com.zalletia.ecloudbrowser;

public interface PlayerControl {

	int getPosition();
	int getDuration();
	void pause();
	void play();

	void write(byte[] data);

	int getState();

	String getTitle();
	void stop();
	void setSource(String url, float rate);
	void setProgress(int progress);
}
