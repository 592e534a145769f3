/*
 * Keeps the one TV socket and the TV's address, ports, name and features in a single Application
 * object. Screens reach it through getInstance or getApplication. setConnection and saveConnection
 * both replace the socket and the current ip. Only saveConnection also records savedIp and the
 * device name, and useSavedIp later copies savedIp back into ip.
 */
package com.zalletia.belnenex;

import android.app.Application;

import java.io.File;
import java.net.Socket;

/**
 * The application: holds the one TV connection that every screen shares, and what the TV told
 * about itself.
 */
public class ContextApp extends Application {
    /**
     * Set in the constructor, so it is null until Android creates the application.
     */
    private static ContextApp instance;
    private Socket socket;
    private String ip;
    /**
     * Kept apart from ip so that ip can change while the saved address stays available for
     * useSavedIp.
     */
    private String savedIp;
    private int socketPort;
    private int speakerPort;
    private int httpPort;
    /**
     * Starts empty, and saveConnection turns a null name into an empty one, so getDeviceName never
     * returns null.
     */
    private String deviceName = "";
    private String features;
    private File fileOpened;

    public ContextApp() {
        instance = this;
    }

    /** The running application, for code that has no context of its own. */
    public static ContextApp getInstance() {
        return instance;
    }

    public Socket getSocket() {
        return socket;
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    public void setConnection(Socket socket, String ip, int port) {
        this.socket = socket;
        this.ip = ip;
        this.socketPort = port;
    }

    /** Sets the connection and keeps its address for {@link #useSavedIp()}. */
    public void saveConnection(Socket socket, String ip, String name, int port) {
        setConnection(socket, ip, port);
        this.savedIp = ip;
        this.deviceName = name == null ? "" : name;
    }

    public String getSavedIp() {
        return savedIp;
    }

    public void useSavedIp() {
        this.ip = savedIp;
    }

    public String getIp() {
        return ip;
    }

    public int getSocketPort() {
        return socketPort;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getSpeakerPort() {
        return speakerPort;
    }

    public void setSpeakerPort(int speakerPort) {
        this.speakerPort = speakerPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public File getFileOpened() {
        return fileOpened;
    }

    public void setFileOpened(File fileOpened) {
        this.fileOpened = fileOpened;
    }
}
