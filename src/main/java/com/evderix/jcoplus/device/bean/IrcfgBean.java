/*
 * Public int fields with no logic, holding a light and night vision configuration: begin and end
 * hour/minute pairs, lux thresholds, and mode values such as fill-light mode, night vision mode
 * and light sensitivity, as the inline comments name them.
 */
package com.evderix.jcoplus.device.bean;

public class IrcfgBean {

    public int reverse;
    public int beginhour;
    public int beginmin;
    public int endhour;
    public int endmin;

    public int closelightlux;
    public int openlightlux;
    public int autolighten;     //灯光开关
    public int shinemode;       //亮灯模式
    public int shinetime;       //补光时间
    public int fcolorbeginhour;
    public int fcolorbeginmin;
    public int fcolorendhour;
    public int fcolorendmin;



    public int irswitchmode;    //夜视模式

    public int lightgrade;      //光灵敏度
    public int turnonlux;
    public int webturnonlux;

}
