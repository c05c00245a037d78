/*
 * One city row for the letter-grouped list: a display name plus sortLetters, whose first character
 * sets the group and header in CitySortAdapter.
 */
package com.pelterel.yueyou.tongxing.bean.model;

public class CitySortModel {

    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
