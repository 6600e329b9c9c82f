// Stand-in for the Danale SDK's record (and alarm time) plan: days, start/end time, on/off, number.
package com.danale.sdk.device.bean;

import com.danale.sdk.device.constant.Weekday;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordPlan implements Serializable {
    private int record_no;
    private boolean status_open;
    private String start_time;
    private String end_time;
    private List<Weekday> week;

    public int getRecord_no() {
        return record_no;
    }

    public void setRecord_no(int record_no) {
        this.record_no = record_no;
    }

    public boolean isStatus_open() {
        return status_open;
    }

    public void setStatus_open(boolean status_open) {
        this.status_open = status_open;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public List<Weekday> getWeek() {
        return week;
    }

    public void setWeek(List<Weekday> week) {
        this.week = week;
    }

    public int getWeek_count() {
        return week == null ? 0 : week.size();
    }

    /** A copy, so a camera's stored plan does not change with the caller's object. */
    public RecordPlan copy() {
        RecordPlan plan = new RecordPlan();
        plan.record_no = record_no;
        plan.status_open = status_open;
        plan.start_time = start_time;
        plan.end_time = end_time;
        plan.week = week == null ? null : new ArrayList<>(week);
        return plan;
    }
}
