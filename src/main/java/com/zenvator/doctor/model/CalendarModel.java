/*
 * Holds one date as four strings (year, month, day and week), each starting as an empty string
 * rather than null. It is Serializable, so Java serialization can write it whole.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class CalendarModel implements Serializable {

    private String year = "";
    private String month = "";
    private String day = "";
    private String week = "";

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
