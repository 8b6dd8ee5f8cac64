/*
 * Full-height, focusable popup for picking a download quality. Row taps only move the selection,
 * kept as a Definition, and refresh the list so the marker follows. The download button then finds
 * the first DownItem with that Definition, hands it to the listener when both exist, and always
 * dismisses. setDownloadUrls replaces the rows and preselects a definition.
 */
package com.tv.education.mobile.playernew;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DownloadWindow extends PopupWindow {

    private ListView lvwDownload;
    private Button btnDownload;
    /**
     * Copy filled by setDownloadUrls; both the adapter and getDownloadItem read it.
     */
    private List<DownItem> mDownloadUrls=new ArrayList<>();
    private DownloadAdapter mAdapter = new DownloadAdapter();
    private OnDefinitionSelectedListener onDefinitionSelectedListener;
    /**
     * The currently selected quality; it may match no row, in which case the button reports
     * nothing.
     */
    private Definition definition;

    public DownloadWindow(Context context){
        super(context);
        lvwDownload.setAdapter(mAdapter);
        lvwDownload.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DownItem item=mAdapter.getItem(position);
                // Reference comparison is exact for enum constants; tapping the already selected
                // row skips the refresh.
                if(item.getDefinition()!=definition){
                    definition=item.getDefinition();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownItem item = getDownloadItem(definition);
                // With no listener or no matching row the selection is dropped, but the window
                // still closes.
                if (onDefinitionSelectedListener != null && item != null) {
                    onDefinitionSelectedListener.onSelected(item);
                }
                dismiss();
            }
        });
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Linear scan that returns the first match, so rows with duplicate definitions after the first
     * are never returned. A null argument matches a row whose definition is null; otherwise no
     * match gives null.
     */
    private DownItem getDownloadItem(Definition definition){
        for (DownItem value:mDownloadUrls) {
            if(value.getDefinition()==definition){
                return value;
            }
        }
        return null;
    }

    public void setDownloadUrls(List<DownItem> downloadUrls, Definition definition){
        mDownloadUrls.clear();
        // A null list clears the rows, but the given definition is still preselected.
        if(downloadUrls!=null){
            mDownloadUrls.addAll(downloadUrls);
        }
        this.definition=definition;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnDefinitionSelectedListener(OnDefinitionSelectedListener onDefinitionSelectedListener){
        this.onDefinitionSelectedListener=onDefinitionSelectedListener;
    }

    private class DownloadAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mDownloadUrls.size();
        }

        @Override
        public DownItem getItem(int position) {
            return mDownloadUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView==null){
                viewHolder=new ViewHolder();
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DownItem item=getItem(position);
            // Each row needs a non-null definition, since its title is read without a check.
            viewHolder.mValue.setText(item.getDefinition().getTitle());
            // The marker shows on every row whose definition equals the selection, so duplicate
            // rows all show it.
            if(item.getDefinition()==definition){
                viewHolder.mSelected.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mSelected.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder{
            public TextView mValue;
            public ImageView mSelected;
        }
    }

    public interface OnDefinitionSelectedListener {
        void onSelected(DownItem item);
    }

}
