/*
 * Holds a picker date as year, month, day and week strings; it is Serializable, and its toString
 * gives the label shown in the picker.
 */
package com.pelterel.yueyou.tongxing.bean.model;

import java.io.Serializable;

public class DateEntity implements Serializable {

    private String year;
    private String month;
    private String day;
    private String week;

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

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * 选择器显示的文字
     */
    @Override
    public String toString() {
        // Joins month and day with no separator, then adds a space and the week; the year is not
        // shown, and any null part prints as the text null.
        return month + day + " " + week;
    }
}
