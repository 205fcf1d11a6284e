package com.ralrarix.dea.model;

/**
 * A time of day, hour (0-23) and minute, as the business hours use it.
 */
public class TimeModel {
    private int hourOfDay;
    private int minute;

    public TimeModel(int hourOfDay, int minute) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public int getMinute() {
        return minute;
    }
}
