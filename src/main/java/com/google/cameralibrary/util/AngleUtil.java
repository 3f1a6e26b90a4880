/*
 * Turns x/y readings into 0, 90, 180 or 270 by the larger-magnitude axis; e.g. x=5, y=2 gives 270,
 * while x=3, y=2 gives 0.
 */
package com.google.cameralibrary.util;

public class AngleUtil {
    public static int getSensorAngle(float x, float y) {
        int result = 0;
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 4)
                result = 270;
            else if (x < -4)
                result = 90;
        } else {
            if (y > 7)
                result = 0;
            else if (y < -7)
                result = 180;
        }
        return result;
    }
}
