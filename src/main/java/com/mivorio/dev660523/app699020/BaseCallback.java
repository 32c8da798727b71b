/*
 * An empty public interface that declares no methods, so implementing it only marks a type.
 */
package com.mivorio.dev660523.app699020;

public interface BaseCallback {
}
