/*
 * Receives the result of one location round, which is null when the round ends without a fix.
 */
package com.jalsaria.location;

public interface LocationListener2 {
	public void onLocation(BxLocation location);
}
