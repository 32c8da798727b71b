/*
 * Holder builds the single instance lazily; class initialisation makes this thread-safe.
 */
package com.mivorio.dev660523.app699020;

final class ServiceRegistry {
	static final class Holder {
		static final ServiceRegistry INSTANCE = new ServiceRegistry();
	}
}
