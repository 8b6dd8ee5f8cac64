// Stand-in for Fresco's pipeline controller: holds the image request that a SimpleDraweeView shows.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeController implements DraweeController {
    private final ImageRequest imageRequest;

    public PipelineDraweeController(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
    }

    @Override
    public ImageRequest getImageRequest() {
        return imageRequest;
    }
}
