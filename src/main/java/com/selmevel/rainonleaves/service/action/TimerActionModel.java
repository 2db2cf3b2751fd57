/*
 * Carries one timer command as a Serializable value: the action plus an optional Long timer value.
 * Equality and hashing cover both fields.
 */
package com.selmevel.rainonleaves.service.action;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

public final class TimerActionModel implements Serializable {

    private Long timerValue;
    private TimerAction timerAction;

    @NotNull
    public final TimerAction getTimerAction() {
        return this.timerAction;
    }


    /**
     * timerValue may be null; timerAction is annotated as required.
     */
    public TimerActionModel(@Nullable Long timerValue, @NotNull TimerAction timerAction) {
        this.timerValue = timerValue;
        this.timerAction = timerAction;
    }

    @Nullable
    public final Long getTimerValue() {
        return this.timerValue;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof TimerActionModel) {
                TimerActionModel that = (TimerActionModel)other;
                // Two commands with null timer values and the same action are equal.
                if (Intrinsics.areEqual(this.timerValue, that.timerValue) && Intrinsics.areEqual(this.timerAction, that.timerAction)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Long value = this.timerValue;
        // A null timerValue contributes 0, so in that case the hash is just the action's hash.
        int result = (value != null ? value.hashCode() : 0) * 31;
        TimerAction action = this.timerAction;
        return result + (action != null ? action.hashCode() : 0);
    }

    @NotNull
    @Override
    public String toString() {
        return "TimerActionModel(timerValue=" + this.timerValue + ", timerAction=" + this.timerAction + ")";
    }
}
