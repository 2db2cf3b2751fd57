/*
 * Timer commands: start, pause or reset.
 */
package com.selmevel.rainonleaves.service.action;

public enum TimerAction {
    START_TIMER,
    PAUSE_TIMER,
    RESET_TIMER
}
