/*
 * Callback that reports the new checked state of a toggle.
 */
package com.selmevel.rainonleaves.contract.common;

public interface ToggleCallback {
    void onToggled(boolean isChecked);
}
