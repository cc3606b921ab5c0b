/*
 * One cell of the grid that CalendarTool builds; it fills every field except hasEvent. Year, month
 * and day are one-based calendar values, and date orders days correctly when compared as plain
 * ints.
 */
package com.tutk.P2PCam264.ui.mycalendar;

/**
 * One day of the calendar grid; date is the day as the number yyyyMMdd.
 */
public class DateEntity {
    public int year;
    public int month;
    public int day;
    public int date;
    public String weekDay;
    public boolean isNowDate;
    public boolean isSelfMonthDate;
    public boolean hasEvent;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setHasEvent(boolean hasEvent) {
        this.hasEvent = hasEvent;
    }
}
