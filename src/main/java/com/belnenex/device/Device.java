/*
 * Holds one discovered box, built either from a UDP broadcast reply (name, ip, ports, sf) or from
 * a wifi scan result (isAp, named by its SSID). score starts at 10, and discovery resets it to 10
 * whenever the same ip answers again. Only name, ip, port, speakerPort and sf cross a Parcel, and
 * DeviceCreator reads them back through the string constructor.
 */
package com.belnenex.device;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Device implements Parcelable {
    public final static String TAG = "Device";
    public String name;
    public String ip;
    public int port;
    public int speakerPort;
    public String connectedWifiMac;
    // true when the device was found as a wifi access point rather than by broadcast
    public boolean isAp;
    public ScanResult scanResult;
    public String sf;
    /**
     * Set to 10 by every constructor except the no-argument one, where it stays 0.
     */
    int score;
    public boolean unregistered;

    public Device() {

    }

    public Device(ScanResult result) {
        scanResult = result;
        isAp = true;
        score = 10;
        this.name = result.SSID;
    }

    public Device(String name, String ip, String port, String speakerPort, String sf) {
        init(name, ip, port, speakerPort, sf);
    }

    public void resetScore() {
        score = 10;
    }

    public Device(String name, String ip, String port, String speakerPort, String sf, String connected_wifi_mac) {
        this.connectedWifiMac = connected_wifi_mac;
        init(name, ip, port, speakerPort, sf);
    }

    /**
     * Ports arrive as strings. A value that does not parse, such as "abc", leaves that field
     * unchanged, which is 0 for a new object.
     */
    private void init(String name, String ip, String port, String speakerPort, String sf) {
        this.name = name;
        this.ip = ip;
        isAp = false;
        score = 10;
        this.sf = sf;
        try {
            this.port = Integer.valueOf(port);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        try {
            this.speakerPort = Integer.valueOf(speakerPort);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Copies the connection fields only; connectedWifiMac, scanResult, score and unregistered keep
     * this object's values.
     */
    public void copyFrom(Device device) {
        this.name = device.name;
        this.ip = device.ip;
        isAp = device.isAp;
        this.port = device.port;
        this.sf = device.sf;
        this.speakerPort = device.speakerPort;
    }

    public void setUnregistered(boolean b) {
        unregistered = b;
    }


    public void decreaseScore() {
        if (score-- < 0) {
            score = 0;
        }
    }

    public int getScore() {
        return score;
    }

    public boolean getUnregistered() {
        return unregistered;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Device [  name=" + name + ", ip=" + ip + ", port=" + port
                + ", speakerPort=" + speakerPort
                + ", mSF=" + sf
                + ", connected_wifi_mac=" + connectedWifiMac
                + ", isAp=" + isAp
                + ", sr=" + scanResult
                + ", score=" + score
                + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeInt(speakerPort);
        dest.writeString(sf);
    }

    public static final Creator<Device> CREATOR = new DeviceCreator();
}
