/*
 * Lenient conversions from strings that never throw: bad input gives false, 0 or a caller's
 * default. A formatter also turns an int color into #AARRGGBB hex.
 */
package app.util;

import android.graphics.Color;

import java.util.Random;

public class ParseUtils {
    public final static int baseValue ;
    static {
        baseValue = 0;
         Random r = new Random();
         int x = r.nextInt(999999-150000) + 150000;
         int y = r.nextInt(50000);
         Integer.valueOf(x).intValue();
    }

    /**
     * Prints eight unsigned hex digits, alpha first; for example, 0xFF3366CC gives #FF3366CC and
     * -1 gives #FFFFFFFF.
     */
    public static String toHexColor(int color) {
        return String.format("#%08X", (color & 0xFFFFFFFF));
    }

    /**
     * Only the exact spellings true, TRUE and True give true. tRUE, yes, 1 and null give false;
     * null's NullPointerException is caught.
     */
    public static boolean parseBoolean(String string) {
        try {
            if (string.equals(("true"))) {
                return true;
            } else if (string.equals(("TRUE"))) {
                return true;
            } else if (string.equals(("True"))) {
                return true;
            }
        } catch (Exception exception) {
        }

        return false;
    }

    /**
     * "42" gives 42; null, "", "4.2" or a number beyond int range gives 0.
     */
    public static Integer parseIntOrZero(String string) {
        Integer value = 0;
        try {
            value += Integer.parseInt(string);
        } catch (Exception exception) {
        }
        return value;
    }

    /**
     * Same parsing as parseIntOrZero, but a failure keeps defaultVal; for example, ("x", 7) gives
     * 7.
     */
    public static Integer parseIntOrDefault(String string, int defaultVal) {
        int value = defaultVal;
        try {
            value = Integer.parseInt(string);
        } catch (Exception exception) {
        }
        return value;
    }

    /**
     * A leading # goes to Color.parseColor, which takes #RRGGBB or #AARRGGBB, so #FF0000 gives
     * 0xFFFF0000. Anything else is read as a decimal int, so "255" gives 255. A failure prints a
     * stack trace and gives 0, which is fully transparent black.
     */
    public static Integer parseColor(String string) {
        Integer value = 0;
        try {
            if (string.startsWith("#")) {
                value = Color.parseColor(string);
            } else {
                value += Integer.parseInt(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
