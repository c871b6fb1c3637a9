/*
 * Status of a service reply: a numeric code under key "s" and a message under "e".
 */
package com.solrazo.brirenia.model;

import com.google.gson.annotations.SerializedName;

public class StatusModel {
    @SerializedName("s")
    public int statusCode;

    @SerializedName("e")
    public String message;
}
