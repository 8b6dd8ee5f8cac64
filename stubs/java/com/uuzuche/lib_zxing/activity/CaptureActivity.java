// Stand-in for lib_zxing's com.uuzuche.lib_zxing.activity.CaptureActivity (the QR scanner screen). This build has
// no camera scanner: the screen returns at once with RESULT_CANCELED and no scan.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
