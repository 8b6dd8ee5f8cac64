/*
 * Shows at most six fan avatars for one teacher row as a horizontal nested list. Each avatar is
 * loaded from a fixed image server as a 50×50 downsampled image, and rows 0 and 1 also show the
 * isNewImg indicator.
 */
package com.tv.education.mobile.home.adapter;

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

public class FamousTcReFansAdapter extends RecyclerView.Adapter<HolderFamousTcFansImg>{

    private Context context;
    private ArrayList<String> imgs;
    public FamousTcReFansAdapter(Context context, ArrayList<String> imgs) {
        this.context = context;
        // Keeps the list passed in rather than a copy. A null list is allowed and gives zero
        // items.
        this.imgs = imgs;
    }

    @Override
    public HolderFamousTcFansImg onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fans_img, parent, false);
        return new HolderFamousTcFansImg(view);
    }

    @Override
    public void onBindViewHolder(final HolderFamousTcFansImg holder, final int position) {
        // The entry is used as a file name: "ab12" loads ".../img/ab12.jpg". An empty or null
        // entry shows the bundled touxiang drawable instead.
        if(!TextUtils.isEmpty(imgs.get(position))){
            GetSmallPic(holder.fansImg,"http://img-server.example:8080/drarilin/data/img/"+imgs.get(position)+".jpg");
        }else{
            holder.fansImg.setImageURI(Uri.parse("res://h/"+R.drawable.touxiang));
        }

        // Both branches set visibility, so a recycled holder moved to position 2 or later hides
        // the indicator again.
        if(position == 0 || position == 1){
            holder.isNewImg.setVisibility(View.VISIBLE);
        }else {
            holder.isNewImg.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * A null list gives 0 rows, nine names give 6, and four names give 4.
     */
    @Override
    public int getItemCount() {
        // 最多显示6个粉丝头像
        return imgs ==null ? 0:imgs.size() > 6 ? 6:imgs.size();
    }

    /**
     * The ResizeOptions make Fresco decode the image downsampled to about 50×50 instead of at full
     * size. The request is prefetched to the disk cache, and the view's existing controller is
     * handed over for reuse.
     */
    public void GetSmallPic(SimpleDraweeView mSimpleDraweeView, String uri) {
        int width = 50;
        int height = 50;
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uri))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        Fresco.getImagePipeline().prefetchToDiskCache(request, context);
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(mSimpleDraweeView.getController()).setImageRequest(request).build();

        mSimpleDraweeView.setController(controller);
    }

}
