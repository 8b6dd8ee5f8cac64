/*
 * Fills the fan-avatar strip of a teacher card with at most six images, each loaded through Fresco
 * at a reduced size. onBindViewHolder builds an image URL from the stored name or falls back to a
 * bundled resource, and GetSmallPic sends the resized request to the SimpleDraweeView. The first
 * two avatars also show the isNewImg marker.
 */
package com.tv.education.mobile.synclass.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.viewholder.HolderFamousTcFansImg;

import java.util.ArrayList;

public class SynClassTcReFansAdapter extends RecyclerView.Adapter<HolderFamousTcFansImg> {

    private Context context;
    /**
     * Kept by reference; SynClassTcReAdapter passes an empty list rather than null when there are
     * no fans.
     */
    private ArrayList<String> imgs;

    public SynClassTcReFansAdapter(Context context, ArrayList<String> imgs) {
        this.context = context;
        this.imgs = imgs;
    }

    @Override
    public HolderFamousTcFansImg onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_fans_img, parent, false);
        return new HolderFamousTcFansImg(view);
    }

    @Override
    public void onBindViewHolder(HolderFamousTcFansImg holder, int position) {
        // A non-empty entry is treated as a file name: a fixed image-server prefix is prepended
        // and .jpg appended.
        if (!TextUtils.isEmpty(imgs.get(position))) {
            GetSmallPic(holder.fansImg, "http://cms.example:8080/drarilin/data/img/" + imgs.get(position)+".jpg");
        } else {
            holder.fansImg.setImageURI(Uri.parse("res://h/2130837714"));
        }
        // Only positions 0 and 1 show the marker; other rows hide it, which also resets recycled
        // rows.
        if (position == 0 || position == 1) {
            holder.isNewImg.setVisibility(View.VISIBLE);
        } else {
            holder.isNewImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {  //用作控制图片数量
        // Caps the strip at six: nine entries show six, four entries show four.
        return imgs == null ? 0 : (imgs.size()>6?6:imgs.size());
    }

    //压缩图片
    public void GetSmallPic(SimpleDraweeView mSimpleDraweeView, String uri) {
        // Decoding at 50 by 50 keeps the memory used by these small avatars low.
        int width = 50;
        int height = 50;
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setResizeOptions(new ResizeOptions(width, height))//压缩图片
                .build();
        // Passing the old controller lets Fresco reuse it when the view is bound again.
        @SuppressWarnings("deprecation") PipelineDraweeController controller =
                (PipelineDraweeController)Fresco.newDraweeControllerBuilder()
                        .setOldController(mSimpleDraweeView.getController())
                        .setImageRequest(imageRequest)
                        .build();
        mSimpleDraweeView.setController(controller);
    }
}
