/*
 * Int codes that InterstitialHelperBase's getAdState returns; ComponentsTest traces when each lets
 * the action run.
 */
package com.mivorio.dev660523.app699020;

/**
 * When InterstitialHelperBase runs its pending action.
 */
final class InterstitialState {
	static final int IMMEDIATE = 0;
	static final int AFTER_SHOW = 1;
	static final int ON_PAUSE = 2;
	static final int ON_STOP = 3;
}
