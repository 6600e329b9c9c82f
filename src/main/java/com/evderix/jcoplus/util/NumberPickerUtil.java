/*
 * Restyles the NumberPicker widgets inside a FrameLayout: each picker found gets a fixed width
 * with side margins and a recoloured selection divider. findNumberPicker walks the view tree to
 * collect the pickers, resizeNumberPicker replaces their layout params, and setNumberPickerDivider
 * replaces the private divider drawable through reflection. The two public overloads differ only
 * in the divider colour: one uses holo red light, the other a colour resource id from the caller.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NumberPickerUtil {

    /**
     * 调整Picker大小
     *
     * @param frameLayout
     * @param width
     */
    public static void resizePikcer(FrameLayout frameLayout, int width) {
        List<NumberPicker> npList = findNumberPicker(frameLayout);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np, width);
            setNumberPickerDivider(frameLayout.getContext(), np, android.R.color.holo_red_light);
        }
    }

    /**
     * 调整Picker大小
     * @param frameLayout
     * @param width
     * @param selectionDividerColor 颜色
     */
    public static void resizePikcer(FrameLayout frameLayout, int width, int selectionDividerColor) {
        List<NumberPicker> npList = findNumberPicker(frameLayout);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np, width);
            setNumberPickerDivider(frameLayout.getContext(), np, selectionDividerColor);
        }
    }

    //得到viewGroup里面的numberPicker组件
    private static List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Descends only into LinearLayout children. The first LinearLayout that yields any picker
        // returns its list at once, which drops pickers already gathered at this level and skips
        // later siblings; a null group gives an empty list.
        List<NumberPicker> npList = new ArrayList<>();
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    //调整numberpicker大小
    private static void resizeNumberPicker(NumberPicker np, int width) {
        // The width is in pixels and replaces any existing params; the 10 px side margins are also
        // raw pixels. LinearLayout.LayoutParams only take effect when the picker's parent is a
        // LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }

    /**
     * 分割线颜色
     *
     * @param context
     * @param numberPicker
     * @param color     颜色资源id
     */
    private static void setNumberPickerDivider(Context context, NumberPicker numberPicker, int color) {

        int childCount = numberPicker.getChildCount();

        for (int i = 0; i < childCount; i++) {

            try {

                // mSelectionDivider is a private field of the framework NumberPicker.
                // getDeclaredField on the runtime class finds it only when that class is
                // NumberPicker itself, and any failure is logged, not thrown. The same assignment
                // is repeated once for each child view.
                Field f = numberPicker.getClass().getDeclaredField("mSelectionDivider");

                f.setAccessible(true);

                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, color));

                f.set(numberPicker, colorDrawable);

                // invalidate makes the picker redraw with the new divider drawable.
                numberPicker.invalidate();

            } catch (Exception e) {

                Log.w("setNumberPickerTxtClr", e);

            }

        }
    }


}
