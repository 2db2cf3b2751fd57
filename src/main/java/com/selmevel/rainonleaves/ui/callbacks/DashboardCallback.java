/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package com.selmevel.rainonleaves.ui.callbacks;

public interface DashboardCallback {
}
