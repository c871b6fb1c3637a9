/*
 * The MAC address is read once by init from the Wi-Fi service; it falls back to a fixed value when
 * that gives nothing. Serial, model, brand and OS release come from Build on each call.
 */
package com.solrazo.brirenia.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Device details sent with the service's requests.
 */
public class DeviceInfo {
    /**
     * Kept when init is never called or when the Wi-Fi service, its connection info or the address
     * is null.
     */
    private static String macAddress = "02:00:00:00:00:00";

    public static void init(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.getConnectionInfo() != null && wifiManager.getConnectionInfo().getMacAddress() != null) {
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
        }
    }

    public static String getMacAddress() {
        return macAddress;
    }

    public static String getSerial() {
        return Build.SERIAL;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
