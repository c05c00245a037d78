/*
 * Response listing schedules; each entry carries an id, two states (status and scheduleState),
 * scheduleStartTime, beginning and terminal text and an orderNumber, all strings. isEmpty is
 * overridden here, so a list screen can show its empty state from one call instead of checking
 * getData itself.
 */
package com.pelterel.yueyou.tongxing.bean.result;

import com.pelterel.yueyou.tongxing.bean.model.Result;

import java.util.ArrayList;

public class MyScheduleResult extends Result {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * 列表为null或为空都算空
     */
    @Override
    public boolean isEmpty() {
        return data == null || data.size() == 0;
    }

    public static class Data {

        private String id;
        private String status;
        private String scheduleState;
        private String scheduleStartTime;
        private String beginning;
        private String terminal;
        private String orderNumber;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getScheduleState() {
            return scheduleState;
        }

        public String getScheduleStartTime() {
            return scheduleStartTime;
        }

        public String getBeginning() {
            return beginning;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getOrderNumber() {
            return orderNumber;
        }
    }
}
