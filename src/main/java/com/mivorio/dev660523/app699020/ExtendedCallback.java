/*
 * Declares no members of its own and only extends BaseCallback.
 */
package com.mivorio.dev660523.app699020;

public interface ExtendedCallback extends BaseCallback {
}
