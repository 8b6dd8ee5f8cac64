// Stand-in for multi_image_selector's me.nereo.multi_image_selector.MultiImageSelector: builds the request and
// starts MultiImageSelectorActivity for a result.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {

    private final Intent request = new Intent();

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        request.putExtra("show_camera", show);
        return this;
    }

    public MultiImageSelector count(int count) {
        request.putExtra("max_select_count", count);
        return this;
    }

    public MultiImageSelector single() {
        request.putExtra("select_count_mode", 0);
        return this;
    }

    /**
     * No storage-permission check here, unlike the library, which shows a notice instead of
     * starting when that permission is missing.
     */
    public void start(Activity activity, int requestCode) {
        request.setClass(activity, MultiImageSelectorActivity.class);
        activity.startActivityForResult(request, requestCode);
    }
}
