/*
 * Callback through which LocationManager delivers each location result, which is null when no fix
 * arrived.
 */
package com.jalsaria.location;

public interface LocationChangeListener {


    void onLocationChanged(BxLocation location);

}
