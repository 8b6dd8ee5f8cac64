// Stand-in for Fresco's SimpleDraweeView: an ImageView that shows res:// drawables at once and http(s) images once the
// pipeline has fetched them (until then the hierarchy's placeholder, or else what it shows, e.g. the android:src placeholder;
// the hierarchy's failure image if the fetch fails); other URIs go to ImageView.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.IOException;

public class SimpleDraweeView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DraweeController controller;
    /**
     * Always starts empty, because this stub reads no XML attributes; Fresco's SimpleDraweeView
     * builds its hierarchy from attributes such as placeholderImage, while here only
     * setPlaceholderImage and setFailureImage fill it.
     */
    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy();

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        if (controller != null && controller.getImageRequest() != null) {
            show(controller.getImageRequest());
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(uri == null ? null : Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build()).build());
    }

    private void show(final ImageRequest request) {
        Uri uri = request.getSourceUri();
        String scheme = uri.getScheme();
        if ("res".equals(scheme)) {
            String id = uri.getLastPathSegment();
            if (id != null && TextUtils.isDigitsOnly(id)) {
                setImageResource(Integer.parseInt(id));
            }
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            if (hierarchy.getPlaceholderImage() != null) {
                setImageDrawable(hierarchy.getPlaceholderImage());
            }
            final ImagePipeline pipeline = Fresco.getImagePipeline();
            pipeline.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = pipeline.fetchDecodedBitmap(request);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A newer request for this view wins over one that finishes late.
                                if (controller != null && controller.getImageRequest() == request) {
                                    setImageBitmap(bitmap);
                                }
                            }
                        });
                    } catch (IOException e) {
                        Log.w("SimpleDraweeView", "image failed: " + e.getMessage());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (controller != null && controller.getImageRequest() == request
                                        && hierarchy.getFailureImage() != null) {
                                    setImageDrawable(hierarchy.getFailureImage());
                                }
                            }
                        });
                    }
                }
            });
        } else if (scheme != null) {
            // Schemes such as file or content go straight to ImageView in this stub rather than
            // through the pipeline as in Fresco, so those images are neither cached nor resized,
            // and a URI with no scheme shows nothing.
            super.setImageURI(uri);
        }
    }
}
