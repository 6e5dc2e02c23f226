// Stand-in for the Crashlytics crash-reporting kit (com.crashlytics, not served by any registry):
// a plain kit object handed to Fabric.with; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
