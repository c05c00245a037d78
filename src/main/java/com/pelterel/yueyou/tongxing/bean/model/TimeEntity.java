/*
 * Serializable holder for one start time; toString returns that time unchanged, so a null time
 * gives null.
 */
package com.pelterel.yueyou.tongxing.bean.model;

import java.io.Serializable;

public class TimeEntity implements Serializable {

    private String startTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 选择器显示的文字
     */
    @Override
    public String toString() {
        return startTime;
    }
}
