// Stand-in for multi_image_selector's me.nereo.multi_image_selector.MultiImageSelectorActivity (the image picker
// screen). This build has no picker: the screen returns at once with RESULT_CANCELED and no picture.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.os.Bundle;

public class MultiImageSelectorActivity extends Activity {

    /** Result extra: ArrayList<String> of the picked image paths. */
    public static final String EXTRA_RESULT = "select_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
