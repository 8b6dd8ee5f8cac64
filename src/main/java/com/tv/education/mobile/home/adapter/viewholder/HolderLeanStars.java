/*
 * Shows a horizontal ranking list, three cells wide, inside one row of an outer RecyclerView. The
 * constructor first builds an empty ItemSeeTimeTop whose list backs the inner adapter. It then
 * wires touch callbacks that switch off the outer refresh layout's dispatch while this list is
 * touched, and attaches a horizontal LinearLayoutManager. updateData refills that same list in
 * place and notifies the adapter, and onBindData sizes each cell and fills its avatar, rank badge,
 * name and weekly count.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.ItemSeeTimeTop;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;
import com.tv.education.mobile.home.fragment.FragmentPageMain;
import com.tv.education.mobile.home.util.FrescoDisplay;
import com.tv.education.mobile.home.widget.EventControlRecyclerView;
import com.tv.education.mobile.home.widget.OnTouchCallBack;

import java.util.ArrayList;

/**
 * 学习达人
 *
 */

public class HolderLeanStars extends RecyclerView.ViewHolder {
    Context context;
    private EventControlRecyclerView leanStarRv;
    /**
     * Built over itemLeanStar's list, so at bind time it reads whatever that list holds.
     */
    private CommonRecyclerAdapter<ItemSeeTimeTop.DataBean> itemLeanStarAdapter;
    ItemSeeTimeTop itemLeanStar;
    LinearLayoutManager linearLayoutManager;

    public HolderLeanStars(View itemView, Context context, final FragmentPageMain.RefreshLayoutDispatchControl refreshLayout) {
        super(itemView);
        this.context = context;
        // The list must exist before initClassIconAdapter runs, because the adapter keeps this
        // list reference and never picks up a later one.
        itemLeanStar = new ItemSeeTimeTop();
        itemLeanStar.setData(new ArrayList<ItemSeeTimeTop.DataBean>());
        leanStarRv = (EventControlRecyclerView) itemView.findViewById(R.id.lean_star_rv);
        leanStarRv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Block the refresh layout from intercepting touches while this list is being scrolled
        leanStarRv.setOnTouchCallBack(new OnTouchCallBack() {
            @Override
            public void actionDown() {
                refreshLayout.setDispatch(false);
            }

            @Override
            public void actionMove() {
                refreshLayout.setDispatch(false);
            }

            @Override
            public void actionMoveCancel() {
                refreshLayout.setDispatch(true);
            }

            @Override
            public void actionCancel() {
                refreshLayout.setDispatch(true);
            }
        });
        // Horizontal and not reversed, so position 0 is the leftmost cell.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        leanStarRv.setLayoutManager(linearLayoutManager);
        itemLeanStarAdapter = initClassIconAdapter();
        leanStarRv.setAdapter(itemLeanStarAdapter);
    }

    public void updateData(ItemSeeTimeTop itemSeeTimeTop) {
        // Clears and refills the list the adapter already holds instead of replacing it, so the
        // adapter needs no rebuild. The incoming getData() must not be null or addAll throws, and
        // an empty list leaves the row with no cells.
        itemLeanStar.getData().clear();
        itemLeanStar.getData().addAll(itemSeeTimeTop.getData());
        itemLeanStarAdapter.notifyDataSetChanged();
    }

    private CommonRecyclerAdapter<ItemSeeTimeTop.DataBean> initClassIconAdapter() {
        return new CommonRecyclerAdapter<ItemSeeTimeTop.DataBean>(R.layout.lean_star_item, itemLeanStar.getData()) {
            @Override
            protected void onBindData(CommonRecyclerViewHolder viewHolder, int position, ItemSeeTimeTop.DataBean item) {
                View view = viewHolder.findViewById(R.id.container1);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Each cell takes a third of the list's measured width, so three cells fill the
                // visible width, and the height is 10/9 of that in integer math. Example: a width
                // of 900 gives cells 300 wide and 3000 / 9 = 333 high.
                layoutParams.width = leanStarRv.getMeasuredWidth() / 3;
                layoutParams.height = (leanStarRv.getMeasuredWidth()
                        / 3 * 10) / 9;
                view.setLayoutParams(layoutParams);
                // When head is null nothing is loaded into img1 on this bind. Otherwise the server
                // path is prefixed, head_fensi shows as the placeholder and the image is cropped
                // to a circle.
                if (item.getHead() != null) {
                    FrescoDisplay.display(context, (SimpleDraweeView) viewHolder.findViewById(R.id.img1), ForceConstant.SERVER_PATH + item.getHead(), R.drawable.head_fensi,
                            FrescoDisplay.CIRCLE,1);

                }
                // Only positions 0 to 2 get a rank badge in img2. Other positions hide img2.
                viewHolder.findViewById(R.id.img2).setVisibility(position < 3 ? View.VISIBLE : View.INVISIBLE);
                // Positions 0, 1 and 2 get the top1, top2 and top3 drawables respectively.
                if (position == 0) {
                    FrescoDisplay.displayRes(context, (SimpleDraweeView) viewHolder.findViewById(R.id.img2), R.drawable.top1, FrescoDisplay.CIRCLE);

                }
                if (position == 1) {
                    FrescoDisplay.displayRes(context, (SimpleDraweeView) viewHolder.findViewById(R.id.img2), R.drawable.top2, FrescoDisplay.CIRCLE);
                }
                if (position == 2) {
                    FrescoDisplay.displayRes(context, (SimpleDraweeView) viewHolder.findViewById(R.id.img2), R.drawable.top3, FrescoDisplay.CIRCLE);
                }
                // A null name leaves title1 with whatever text it already had.
                if (item.getName() != null) {
                    viewHolder.setText(R.id.title1, "" + item.getName());
                }

                String strClassNum = "本周学时：" + item.getCount();
                SpannableString msp = new SpannableString(strClassNum);
                // Colors only the count after the full-width colon. Example: a count of 12 gives a
                // 7-character string whose colon sits at index 4, so the span covers indices 5 to
                // 7.
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa019")), strClassNum.indexOf("：") + 1, strClassNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) viewHolder.findViewById(R.id.class_num)).setText(msp);
            }
        };
    }
}
