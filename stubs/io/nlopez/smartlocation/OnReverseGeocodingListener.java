// Stand-in for the SmartLocation library (io.nlopez.smartlocation, not served by any registry):
// receives the addresses found for a location, on the main thread (an empty list when none).
package io.nlopez.smartlocation;

import android.location.Address;
import android.location.Location;

import java.util.List;

public interface OnReverseGeocodingListener {

    void onAddressResolved(Location original, List<Address> results);
}
