/*
 * Selects whether a command targets music, wallpaper or both.
 */
package com.selmevel.rainonleaves.service.action;

public enum CategoryAction {
    MUSIC,
    WALLPAPER,
    BOTH
}
