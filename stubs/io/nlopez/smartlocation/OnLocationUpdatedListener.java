// Stand-in for the SmartLocation library (io.nlopez.smartlocation, not served by any registry):
// receives a location fix, on the main thread.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {

    void onLocationUpdated(Location location);
}
