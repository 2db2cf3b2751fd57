/*
 * Holds one serializable hour value for a picker row, with no setter. Two models are equal exactly
 * when their hours match, and hashCode returns the hour itself, so equal models hash alike. The
 * no-argument constructor gives hour 0.
 */
package com.selmevel.rainonleaves.ui.timer.model;

import java.io.Serializable;

public final class HourModel implements Serializable {
    private int hour;

    public HourModel() {
        this(0);
    }

    public HourModel(int hour) {
        this.hour = hour;
    }

    public final int getHour() {
        return hour;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HourModel) {
                HourModel otherModel = (HourModel)other;
                if (this.hour == otherModel.hour) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        return hour;
    }

    public String toString() {
        return "HourTimeModel(hourTime=" + hour + ")";
    }


}
