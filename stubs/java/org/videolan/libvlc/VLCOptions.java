// Stand-in for the VLC app's VLCOptions helper: audio output, media options and equalizer from the settings.
package org.videolan.libvlc;

import android.content.Context;
import android.content.SharedPreferences;

public class VLCOptions {
    public static String getAout(SharedPreferences pref) {
        return pref.getString("aout", "android_audiotrack");
    }

    /** Nothing is decoded, so there are no decoder options to add. */
    public static void setMediaOptions(Media media, Context context, int flags) {
    }

    /** No equalizer is configured: null turns it off. */
    public static MediaPlayer.Equalizer getEqualizer(Context context) {
        return null;
    }
}
