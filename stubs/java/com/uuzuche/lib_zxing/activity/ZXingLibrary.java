// Stand-in for lib_zxing's com.uuzuche.lib_zxing.activity.ZXingLibrary (scanner set-up). The stand-in scanner
// (CaptureActivity) draws nothing, so there is no display setting to take.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
