/*
 * Holds a weekly repeat rule as a list of Weekday values and turns it into a localized label.
 * Classification folds the days into a 7-bit mask, Monday as 0x01 up to Sunday as 0x40, and
 * compares it with fixed masks for every day, workdays and weekend. getRepeatString checks those
 * cases in a set order and falls back to a comma-joined list of day names. The static factories
 * return preset lists; the class is Serializable.
 */
package com.evderix.jcoplus.device.bean;

import android.content.Context;

import com.danale.sdk.device.constant.Weekday;
import com.evderix.jcoplus.app.JcoApplication;
import com.qkview.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 重复
 */
public class RepeatBean implements Serializable {

    /**
     * A null or empty list means the rule runs once.
     */
    List<Weekday> week;

    public RepeatBean(List<Weekday> week){
        this.week = week;
    }

    public RepeatBean(){
    }

    /**
     * Uses the application context from JcoApplication.get() to read string resources.
     */
    public String getRepeatString(){
        return getRepeatString(JcoApplication.get(),week);
    }

    public static boolean isOnce(List<Weekday> week){
        return week==null||week.isEmpty();
    }

    public static boolean isEveryday(List<Weekday> week){
        // 0x7f is all seven bits; duplicates do not change the mask, so the list length does not
        // matter.
        return bitsCalc(week)==0x7f;
    }

    public static boolean isWorkday(List<Weekday> week){
        // Monday to Friday give 0x01|0x02|0x04|0x08|0x10 = 0x1f.
        return bitsCalc(week)==0x1f;
    }

    public static boolean isWeekend(List<Weekday> week){
        // Saturday 0x20 | Sunday 0x40 = 0x60.
        return bitsCalc(week)==0x60;
    }

    public static boolean isCustom(List<Weekday> week){
        // E.g. [Monday, Wednesday] gives mask 0x05, which matches no preset, so it is custom.
        return !isOnce(week)&&!isEveryday(week)&&!isWeekend(week)&&!isWorkday(week);
    }

    public static String getRepeatString(Context context,List<Weekday> week){
        // The once check comes first so the later week.size() call never sees a null list; the
        // single-day check comes before the masks so one day shows its own name.
        if(isOnce(week)){
        //一次性
            return context.getResources().getString(R.string.once);
        }else if(week.size()==1){
        //一天
            return getWeekName(context,week.get(0));
        }else if(isEveryday(week)){
        //每天
            return context.getResources().getString(R.string.everyday);
        }else if(isWorkday(week)){
        //工作日
            return context.getResources().getString(R.string.workday);
        }else if(isWeekend(week)){
        //周末
            return context.getResources().getString(R.string.weekend);
        }else{
        //周一,周三,周四
            return traverseWeekdays(context,week);
        }
    }

    /**
     * Walks 1 to 7 through Weekday.getWeekday, so names follow that fixed order whatever the list
     * order, and a day listed twice is named once.
     */
    private static String traverseWeekdays(Context context,List<Weekday> weekdays){
        if(weekdays!=null&&!weekdays.isEmpty()){
            StringBuilder stringBuilder = new StringBuilder();
            for (int i=1; i<=7;i++){
                Weekday weekday = Weekday.getWeekday(i);
                if(weekdays.contains(weekday)){
                    stringBuilder.append(getWeekName(context,weekday)).append(",");
                }
            }
            // Drops the comma after the last appended name.
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
            return stringBuilder.toString();
        }else{
            return context.getResources().getString(R.string.once);
        }
    }

    /**
     * Returns an empty string when no case matches, because res stays 0.
     */
    public static String  getWeekName(Context context,Weekday week){
        int res = 0;
        switch (week){
            case Monday:
                res = R.string.monday;
                break;
            case Tuesday:
                res = R.string.tuesday;
                break;
            case Wednesday:
                res = R.string.wednesday;
                break;
            case Thursday:
                res = R.string.thursday;
                break;
            case Friday:
                res = R.string.friday;
                break;
            case Saturday:
                res = R.string.saturday;
                break;
            case Sunday:
                res = R.string.sunday;
                break;
        }
        return res==0?"":context.getResources().getString(res);
    }

    /**
     * A null or empty list gives 0; entries matching none of the seven days add no bit.
     */
    private static int bitsCalc(List<Weekday> weekdays){
        int result = 0;
        if(weekdays!=null&&!weekdays.isEmpty()){
            for (Weekday week:weekdays) {
                if(week==Weekday.Monday)
                    result|=0x01;
                else if(week==Weekday.Tuesday)
                    result|=0x02;
                else if(week==Weekday.Wednesday)
                    result|=0x04;
                else if(week==Weekday.Thursday)
                    result|=0x08;
                else if(week==Weekday.Friday)
                    result|=0x10;
                else if(week==Weekday.Saturday)
                    result|=0x20;
                else if(week==Weekday.Sunday)
                    result|=0x40;
            }
        }
        return result;
    }

    public List<Weekday> getWeek() {
        return week;
    }

    public void setWeek(List<Weekday> week) {
        this.week = week;
    }

    /**
     * Its list folds to 0x7f, so isEveryday holds for it.
     */
    public static RepeatBean everyday(){
        List<Weekday> weekList = new ArrayList<>();
        weekList.add(Weekday.Monday);
        weekList.add(Weekday.Tuesday);
        weekList.add(Weekday.Wednesday);
        weekList.add(Weekday.Thursday);
        weekList.add(Weekday.Friday);
        weekList.add(Weekday.Saturday);
        weekList.add(Weekday.Sunday);
        RepeatBean bean = new RepeatBean(weekList);
        return bean;
    }

    public static RepeatBean workday(){
        List<Weekday> weekList = new ArrayList<>();
        weekList.add(Weekday.Monday);
        weekList.add(Weekday.Tuesday);
        weekList.add(Weekday.Wednesday);
        weekList.add(Weekday.Thursday);
        weekList.add(Weekday.Friday);
        RepeatBean bean = new RepeatBean(weekList);
        return bean;
    }

    public static RepeatBean weekend(){
        List<Weekday> weekList = new ArrayList<>();
        weekList.add(Weekday.Saturday);
        weekList.add(Weekday.Sunday);
        RepeatBean bean = new RepeatBean(weekList);
        return bean;
    }

    /**
     * Starts with an empty list, which isOnce treats as a one-time rule until days are added.
     */
    public static RepeatBean custom(){
        List<Weekday> weekList = new ArrayList<>();
        RepeatBean bean = new RepeatBean(weekList);
        return bean;
    }

    /**
     * Empty list, so getRepeatString returns the once label.
     */
    public static RepeatBean once(){
        return new RepeatBean(new ArrayList<Weekday>());
    }


}
