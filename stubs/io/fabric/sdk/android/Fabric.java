// Stand-in for the Fabric SDK (io.fabric, not served by any registry): there is no
// crash-reporting service here, so with() has nothing to start and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Crashlytics... kits) {
    }
}
