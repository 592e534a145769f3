package com.belnenex.device;

/**
 * Told on the main thread as a connection to a device starts, succeeds or finally fails.
 */
public interface ConnectListener {
    void onConnecting();

    void onConnected();

    void onConnectFailed();
}
