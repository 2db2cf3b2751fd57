/*
 * Holds one serializable minute value for a picker row, with no setter. Two models are equal
 * exactly when their minutes match, and hashCode returns the minute itself, so equal models hash
 * alike. The no-argument constructor gives minute 0.
 */
package com.selmevel.rainonleaves.ui.timer.model;

import java.io.Serializable;

public final class MinuteModel implements Serializable {
    private int minute;

    public MinuteModel() {
        this(0);
    }

    public MinuteModel(int minute) {
        this.minute = minute;
    }

    public final int getMinute() {
        return minute;
    }


    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MinuteModel) {
                MinuteModel otherModel = (MinuteModel)other;
                if (this.minute == otherModel.minute) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        return minute;
    }

    public String toString() {
        return "MinuteTimeModel(minuteTime=" + minute + ")";
    }
}
