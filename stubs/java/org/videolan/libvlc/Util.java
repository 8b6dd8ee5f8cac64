// Stand-in for LibVLC's Util helper: formats a time in milliseconds.
package org.videolan.libvlc;

import java.util.Locale;

public class Util {
    /** "h:mm:ss" from one hour on, else "mm:ss"; negative times get a leading "-". */
    public static String millisToString(long millis) {
        String sign = millis < 0 ? "-" : "";
        long seconds = Math.abs(millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%s%d:%02d:%02d", sign, hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%s%02d:%02d", sign, seconds / 60, seconds % 60);
    }
}
