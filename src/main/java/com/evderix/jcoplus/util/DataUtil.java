package com.evderix.jcoplus.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Conversions of loosely typed values (device answers parsed into maps, JSON fields) with a
 * fallback for missing or malformed ones, and emptiness checks.
 */
public class DataUtil {

    /** The value as an int; null, blank or non-numeric text gives defValue. "12.7" gives 12. */
    public static int convertToInt(Object value, int defValue) {
        if (value == null) {
            return defValue;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String s = value.toString().trim();
        if (s.length() == 0) {
            return defValue;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return defValue;
            }
        }
    }

    /** The value as a long; null, blank or non-numeric text gives defValue. */
    public static long convertToLong(Object value, long defValue) {
        if (value == null) {
            return defValue;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String s = value.toString().trim();
        if (s.length() == 0) {
            return defValue;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return defValue;
            }
        }
    }

    /** The value as text; null gives defValue. */
    public static String convertToString(Object value, String defValue) {
        if (value == null) {
            return defValue;
        }
        return value.toString();
    }

    /** The item at index, or "" when the list is empty or the index is out of range. */
    public static String getStrFromListByIndex(List<String> list, int index) {
        if (isEmpty(list) || index < 0 || index >= list.size()) {
            return "";
        }
        String s = list.get(index);
        return s == null ? "" : s;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
