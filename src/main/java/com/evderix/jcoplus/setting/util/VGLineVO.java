package com.evderix.jcoplus.setting.util;

import android.graphics.Point;

/**
 * A virtual guard line as DeviceAlarmUtil.getLineMidPointCoordinate lays it out: its angle and
 * length, and the two points beside its middle that mark the crossing direction.
 */
public class VGLineVO {

    /** Angle of the line, in radians. */
    private double fDegree;
    private double fLength;
    private Point pointA;
    private Point pointB;

    public double getfDegree() {
        return fDegree;
    }

    public void setfDegree(double fDegree) {
        this.fDegree = fDegree;
    }

    public double getfLength() {
        return fLength;
    }

    public void setfLength(double fLength) {
        this.fLength = fLength;
    }

    public Point getPointA() {
        return pointA;
    }

    public void setPointA(Point pointA) {
        this.pointA = pointA;
    }

    public Point getPointB() {
        return pointB;
    }

    public void setPointB(Point pointB) {
        this.pointB = pointB;
    }
}
