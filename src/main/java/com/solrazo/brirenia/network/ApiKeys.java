/*
 * Constants giving the keys used in the request parameter maps.
 */
package com.solrazo.brirenia.network;

/**
 * Parameter names of the service's requests.
 */
public class ApiKeys {
    public static final String ACTIVATION_CODE = "a";
    public static final String MAC = "m";
    /**
     * MAC_ADDRESS is the same "m" key as MAC, so either name sends the same parameter.
     */
    public static final String MAC_ADDRESS = MAC;
    public static final String SERIAL = "s";
    public static final String PLATFORM = "o";
    public static final String MODEL = "d";
    public static final String BRAND = "b";
    public static final String OS_VERSION = "v";
    public static final String DEVICE_ID = "i";
}
