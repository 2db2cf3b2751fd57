/*
 * No-argument callback fired when an action takes place.
 */
package com.selmevel.rainonleaves.contract.music;

public interface ActionCallback {

    void onAction();
}
