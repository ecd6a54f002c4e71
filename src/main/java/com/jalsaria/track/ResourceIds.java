/*
 * Holds a fixed integer resource identifier inside a nested holder class.
 */
package com.jalsaria.track;

public final class ResourceIds {
	public static final class LitepalIds {
		public static final int litepal = 2131099657;
	}
}
