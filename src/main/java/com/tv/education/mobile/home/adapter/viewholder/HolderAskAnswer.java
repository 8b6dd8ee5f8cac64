/*
 * Sets up a row holding a horizontal nested RecyclerView whose CommonRecyclerAdapter is built over
 * the list of a freshly made ItemAskAnswer. The nested list is hidden when the holder is created.
 * Both updateData and onBindData are empty, so no item data reaches the screen.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarilin.lib.entity.ItemAskAnswer;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;

public class HolderAskAnswer extends RecyclerView.ViewHolder {

    private RecyclerView rvAskAnswer;
    private CommonRecyclerAdapter<ItemAskAnswer.ListBean> recyclerAdapter;
    private ItemAskAnswer itemAskAndAnswers;
    private Context context;

    public HolderAskAnswer(View itemView, Context context) {
        super(itemView);
        this.context = context;
        rvAskAnswer = (RecyclerView) itemView.findViewById(R.id.page_main_ask_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAskAnswer.setLayoutManager(linearLayoutManager);
        // This object must exist before inItRecyclerAdapter runs, because the adapter is built
        // over its getList() result.
        itemAskAndAnswers = new ItemAskAnswer();
        recyclerAdapter = inItRecyclerAdapter();
        rvAskAnswer.setAdapter(recyclerAdapter);
        rvAskAnswer.setVisibility(View.GONE);
    }

    public void updateData(ItemAskAnswer itemAskAndAnswer) {
    }

    private CommonRecyclerAdapter<ItemAskAnswer.ListBean> inItRecyclerAdapter() {
        return new CommonRecyclerAdapter<ItemAskAnswer.ListBean>(R.layout.pager_main_ask_and_answer_item, itemAskAndAnswers.getList()) {
            @Override
            protected void onBindData(CommonRecyclerViewHolder viewHolder, int position, ItemAskAnswer.ListBean item) {
            }

        };
    }
}
