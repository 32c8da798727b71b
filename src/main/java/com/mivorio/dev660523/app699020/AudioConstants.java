/*
 * Holds only a nested enum of the three states audio playback can be in.
 */
package com.mivorio.dev660523.app699020;

final class AudioConstants {
	enum PlaybackState {
		Playing, Paused, Stopped
	}
}
