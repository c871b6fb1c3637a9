/* Stand-in for Fabric / Crashlytics (a crash-report service): accepts Fabric.with and does nothing else. */
package com.crashlytics.android;

public class Crashlytics {
}
