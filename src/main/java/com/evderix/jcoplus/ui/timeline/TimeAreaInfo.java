package com.evderix.jcoplus.ui.timeline;

/**
 * A recording placed on the timeline of one day. Times are milliseconds since midnight.
 */
public class TimeAreaInfo {

    private static final long DAY = 24L * 3600 * 1000;

    private long startTimeOfDay;
    private long endTimeOfDay;
    /**
     * Where the selected time lies against this record, as CustomerScrollView marks it: 4 inside
     * it, 5 before it; 0 when not marked.
     */
    private int timeLinePlace;
    /** The selected time inside the record where playback starts (place 4). */
    private long playTimeMask;

    public TimeAreaInfo(long startTimeOfDay, long endTimeOfDay) {
        this.startTimeOfDay = startTimeOfDay;
        this.endTimeOfDay = endTimeOfDay;
    }

    public long getStartTimeOfDay() {
        return startTimeOfDay;
    }

    public long getEndTimeOfDay() {
        return endTimeOfDay;
    }

    /** The start as a fraction of the day: 0.5 at noon. */
    public float getStartPercentage() {
        return (float) startTimeOfDay / DAY;
    }

    /** The end as a fraction of the day. */
    public float getEndPercentage() {
        return (float) endTimeOfDay / DAY;
    }

    public int getTimeLinePlace() {
        return timeLinePlace;
    }

    public void setTimeLinePlace(int timeLinePlace) {
        this.timeLinePlace = timeLinePlace;
    }

    public long getPlayTimeMask() {
        return playTimeMask;
    }

    public void setPlayTimeMask(long playTimeMask) {
        this.playTimeMask = playTimeMask;
    }
}
