/*
 * Shows one search-history entry and reports clicks back to the search screen through the given
 * callback. A tap on the icon_go_service view passes the entry text to clear, and a tap on the
 * rest of the row passes it to recycleViewItemClick. updateData sets that text.
 */
package com.tv.education.mobile.home.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActSearch;

public class HolderSearchHistory extends RecyclerView.ViewHolder {
    private EditText tvSearch;
    private TextView tvHistory;
    private ActSearch.ViewOther2DoSomeTing viewOther2DoSomeTing;

    /**
     * Created during field initialization, before the constructor body runs, so it is ready when
     * the constructor registers it. The text is read at click time, so it reflects the latest
     * updateData.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.icon_go_service) {
                viewOther2DoSomeTing.clear(tvHistory.getText().toString());
            } else {
                viewOther2DoSomeTing.recycleViewItemClick(tvHistory.getText().toString());
            }
        }
    };

    public HolderSearchHistory(View itemView, ActSearch.ViewOther2DoSomeTing viewOther2DoSomeTing) {
        super(itemView);
        this.tvSearch = tvSearch;
        this.viewOther2DoSomeTing = viewOther2DoSomeTing;
        tvHistory = (TextView) itemView.findViewById(R.id.tv_service);
        itemView.findViewById(R.id.service_container).setOnClickListener(onClickListener);
        itemView.findViewById(R.id.icon_go_service).setOnClickListener(onClickListener);
    }

    public void updateData(String holderItemHistory) {
        tvHistory.setText(holderItemHistory);
    }
}
