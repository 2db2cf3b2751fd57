/*
 * Callback that passes one message string to its listener.
 */
package com.selmevel.rainonleaves.contract.common;

public interface MessageCallback {
    void onMessage(String message);
}
