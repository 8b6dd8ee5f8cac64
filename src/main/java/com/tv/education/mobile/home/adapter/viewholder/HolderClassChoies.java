/*
 * A view holder for a horizontal row of class icons, each one fifth of the row's width, with left
 * and right "more" hints. updateData puts the new classes on itemClassGroupGroup, shows both hints
 * when there are more than four, and refreshes the adapter. The scroll listener hides the hints
 * during motion and shows them at rest unless the list sits at that end. Touch callbacks stop the
 * refresh layout from taking the gesture while the row is touched. Tapping an icon sends a local
 * "MoreClickPage" broadcast carrying the 1-based class number.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.drarilin.lib.entity.ItemClass;
import com.drarilin.lib.entity.ItemClassGroup;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;
import com.tv.education.mobile.home.fragment.FragmentPageMain;
import com.tv.education.mobile.home.widget.EventControlRecyclerView;
import com.tv.education.mobile.home.widget.OnTouchCallBack;

/**
 * 课程
 */

public class HolderClassChoies  extends RecyclerView.ViewHolder {
    /**
     * 课程
     */
    private EventControlRecyclerView classSelect;
    private CommonRecyclerAdapter<ItemClass> itemClassGroupCommonRecyclerAdapter;
    /**
     * The adapter is built from this group's getItemClasses() at construction; updateData passes
     * new classes through setItemClasses.
     */
    ItemClassGroup itemClassGroupGroup;
    Context context;
    View classMoreLeft, classMoreRight;
    LinearLayoutManager linearLayoutManager;
    public HolderClassChoies(View itemView, Context context,final FragmentPageMain.RefreshLayoutDispatchControl refreshLayout) {
        super(itemView);
        this.context = context;
        itemClassGroupGroup = new ItemClassGroup();
        classMoreLeft = itemView.findViewById(R.id.class_more_left);
        classMoreRight = itemView.findViewById(R.id.class_more_right);
        classSelect = (EventControlRecyclerView) itemView.findViewById(R.id.class_select);
        classSelect.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Down and move take the gesture away from the refresh layout; moveCancel and cancel give
        // it back.
        classSelect.setOnTouchCallBack(new OnTouchCallBack() {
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
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        classSelect.setLayoutManager(linearLayoutManager);
        itemClassGroupCommonRecyclerAdapter = initClassIconAdapter();
        classSelect.setAdapter(itemClassGroupCommonRecyclerAdapter);


        classSelect.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both hints hide while dragging at any item count, and while settling only with
                // more than four items.
                if ((itemClassGroupGroup.getItemClasses().size() > 4 && newState == RecyclerView.SCROLL_STATE_SETTLING) || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    classMoreRight.setVisibility(View.GONE);
                    classMoreLeft.setVisibility(View.GONE);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && itemClassGroupGroup.getItemClasses().size() > 4) {

                    // At rest, the left hint hides only when item 0 is first and its left edge
                    // sits at 0.
                    if (linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition()).getLeft() == 0&&linearLayoutManager.findFirstVisibleItemPosition()==0) {
                        classMoreLeft.setVisibility(View.GONE);
                    } else {
                        classMoreLeft.setVisibility(View.VISIBLE);
                    }
                    // The right hint hides only when the last item is visible and its right edge
                    // meets the row's measured width.
                    if (linearLayoutManager.findViewByPosition(linearLayoutManager.findLastVisibleItemPosition()).getRight() == classSelect.getMeasuredWidth()&&linearLayoutManager.findLastVisibleItemPosition()==itemClassGroupGroup.getItemClasses().size()-1) {
                        classMoreRight.setVisibility(View.GONE);
                    } else {
                        classMoreRight.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void updateData(ItemClassGroup itemClassGroups) {
        itemClassGroupGroup.setItemClasses(itemClassGroups.getItemClasses());
        // More than four classes show both hints; four or fewer hide them.
        if(itemClassGroups.getItemClasses().size()>4){
            classMoreRight.setVisibility(View.VISIBLE);
            classMoreLeft.setVisibility(View.VISIBLE);
        }else{
            classMoreRight.setVisibility(View.GONE);
            classMoreLeft.setVisibility(View.GONE);
        }

        itemClassGroupCommonRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 获取分类小图标
     *
     * @return CommonRecyclerAdapter
     */
    private CommonRecyclerAdapter<ItemClass> initClassIconAdapter() {
        CommonRecyclerAdapter<ItemClass> iconCRA = new CommonRecyclerAdapter<ItemClass>(R.layout.class_icon_item, itemClassGroupGroup.getItemClasses()) {

            @Override
            protected void onBindData(CommonRecyclerViewHolder commonRecyclerViewHolder, final int i, final ItemClass classIcon) {
                View container1=commonRecyclerViewHolder.findViewById(R.id.container1);
                // Every bind hides the left hint; the idle handler shows it again once the row has
                // moved from its start.
                classMoreLeft.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container1.getLayoutParams();
                // Each icon takes a fifth of the row, e.g. a 1000 px row gives 200 px icons, so
                // five fill the width.
                layoutParams.width = classSelect.getMeasuredWidth() / 5;
                container1.setLayoutParams(layoutParams);
                // classIcon is used as a drawable resource id.
                commonRecyclerViewHolder.setImageDrawable(R.id.img1, ContextCompat.getDrawable(context, classIcon.classIcon));
                // The position tag lets the shared click listener identify the class.
                container1.setTag(i);
                commonRecyclerViewHolder.setOnClickListener(R.id.container1,onClickListener);
            }
        };
        return iconCRA;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int p = (int) view.getTag();
            Intent intent = new Intent();
            intent.setAction("MoreClickPage");
            intent.putExtra("MoreClickPage",-1);
            // WhichClass is 1-based: the icon at position 0 sends 1.
            intent.putExtra("WhichClass", p + 1);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


        }
    };

}
