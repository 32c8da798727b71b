// Stand-in for the ad network's settings: where an ad would be placed.
package com.mivorio.dev660523.app699020;

public final class AdSettings {
	public enum AdPlacement {
		CONTENT
	}
}
