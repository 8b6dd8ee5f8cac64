// Stand-in for LibVLC's AndroidUtil: turns locations and file paths into URIs.
package org.videolan.libvlc.util;

import android.net.Uri;

import java.io.File;

public class AndroidUtil {
    public static Uri LocationToUri(String location) {
        Uri uri = Uri.parse(location);
        if (uri.getScheme() == null) {
            throw new IllegalArgumentException("location has no scheme: " + location);
        }
        return uri;
    }

    public static Uri PathToUri(String path) {
        return Uri.fromFile(new File(path));
    }
}
