/*
 * Single no-argument callback that signals a finished operation.
 */
package com.selmevel.rainonleaves.contract.common;

public interface CompletionCallback {
    void onComplete();
}
