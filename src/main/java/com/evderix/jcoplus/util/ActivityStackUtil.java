/*
 * Keeps one static stack of activities, shared by every method; add pushes onto it, and the other
 * methods finish screens from the top down or by exact class. Index 0 is the oldest entry and the
 * last index is the top. Class lookups search from the top, so the newest matching instance wins.
 * Most removal paths also call finish on each activity they take off the stack.
 */
package com.evderix.jcoplus.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStackUtil {
    private static Stack<Activity> activityStack = new Stack<Activity>();

    public static void add(Activity activity) {
        activityStack.push(activity);
    }

    public static void add(FragmentActivity activity) {
        activityStack.push(activity);
    }

    /**
     * Skips null and any activity that is already finishing.
     */
    private static void finish(Activity activity) {
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }

    public static void removeTop() {
        if (!activityStack.isEmpty())
            finish(activityStack.pop());
    }

    public static void remove(Activity activity) {
        if (activity == null)
            return;
        // Unlike the private helper, this path finishes the activity even if it is already
        // finishing, and it ignores any exception.
        try {
            activityStack.remove(activity);
            activity.finish();
        } catch (Exception e) {

        }
    }

    /** Takes the activity off the stack without finishing it. */
    public static void drop(Activity activity) {
        activityStack.remove(activity);
    }

    public static void clearAll() {
        // Pops from the top, so activities finish newest first and the stack ends empty.
        while (!activityStack.isEmpty())
            finish(activityStack.pop());
    }

    /**
     * 查找activity位置.
     */
    private static int findPosition(Class<? extends Activity> cls) {
        // Copies the stack into an array and matches by exact class equality, so subclasses do not
        // count. For a stack [A, B, A] and class A the result is 2. A null class or an empty stack
        // gives -1.
        Object[] acts = activityStack.subList(0, activityStack.size()).toArray();

        final int size = acts.length;

        // 从栈顶向下查找
        if (cls != null && size > 0) {
            for (int j = size - 1; j >= 0; j--) {
                if (cls == acts[j].getClass()) {
                    return j;
                }
            }
        }
        return -1;
    }

    public static void removeAllActivityByClass(Class<? extends Activity> cls) {
        try {
            if (activityStack == null || activityStack.size() == 0)
                return;

            Object[] acts = activityStack.subList(0, activityStack.size()).toArray();
            final int size = acts.length;

            List<Activity> removeActList = new ArrayList<Activity>();

            // Matches are collected first and removed afterwards, so the indexes taken from the
            // snapshot still fit the live stack throughout the scan.
            if (cls != null) {
                for (int j = size - 1; j >= 0; j--) {
                    if (cls == acts[j].getClass()) {
                        removeActList.add(activityStack.get(j));
                    }
                }
            }

            if (removeActList.size() > 0) {
                for (Activity act : removeActList) {
                    activityStack.remove(act);
                    act.finish();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Finishes everything above the topmost instance of cls and returns that instance, which is
     * then on top. For example, with [A, B, C] and class B, only C is popped. With no match, the
     * whole stack is cleared and null is returned.
     */
    public static Activity clearActivityTop(Class<? extends Activity> cls) {
        int index = findPosition(cls);
        if (index == -1) {
            clearAll();
        } else {
            final int size = activityStack.size();
            for (int i = size - 1; i > index; i--) {
                finish(activityStack.pop());
            }
        }
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    public static Activity find(Class<? extends Activity> cls) {
        int index = findPosition(cls);
        return index != -1 ? activityStack.get(index) : null;
    }

    public static Activity getTop() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }
}
