/*
 * Plain guide-entry holder with an extra string array; not parcelable.
 */
package com.solrazo.brirenia.model;

public class EPGPublicModel {

    public String[] values;

    public String start;

    public String end;

    public String date;

    public String title;

    public String zone;
}
