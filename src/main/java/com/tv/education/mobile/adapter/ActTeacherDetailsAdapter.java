/*
 * Drives an expandable list whose groups are VodEpgColumn columns and whose children are each
 * column's Channels. A group row shows the column name, hides its top line on the first group and
 * has a button that passes the column id to the GroupDownListener. A child row shows the name,
 * play count, praise count and a state badge, with a divider hidden under the last child. setData
 * must be called before the list is shown, because groupList starts null and every count and
 * lookup reads it directly.
 */
package com.tv.education.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.VodEpgColumn;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.BaseTools;

import java.util.ArrayList;

public class ActTeacherDetailsAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied. Each column's getChannels list must be non-null, because
     * getChildrenCount and getChild call into it.
     */
    private ArrayList<VodEpgColumn> groupList;
    private GroupDownListener _groupDownListener;

    public interface GroupDownListener {
        void onClick(String aColumnId);
    }

    public ActTeacherDetailsAdapter(Context context, GroupDownListener aListener) {
        inflater = LayoutInflater.from(context);
        _groupDownListener = aListener;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    public void setData(ArrayList<VodEpgColumn> groupList) {
        this.groupList = groupList;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getChannels().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getChannels().get(childPosition);
    }

    /**
     * Group and child ids are just their positions.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_teacher_det_group, null);
            groupHolder.det_group_name = (TextView) convertView.findViewById(R.id.det_group_name);
            groupHolder.det_group_cache = (ImageView) convertView.findViewById(R.id.det_group_cache);
            groupHolder.det_group_line1 = convertView.findViewById(R.id.det_group_line1);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Only the first group hides its top line. Both branches are needed because a recycled
        // group view may come from another position.
        if (groupPosition == 0) {
            groupHolder.det_group_line1.setVisibility(View.GONE);
        } else {
            groupHolder.det_group_line1.setVisibility(View.VISIBLE);
        }
        groupHolder.det_group_name.setText(((VodEpgColumn) getGroup(groupPosition)).getColumnName());
        // Rebound on every call. The anonymous listener captures this call's groupPosition and
        // reads the column id from groupList at click time, so it uses whatever list setData last
        // stored. With a null listener the click does nothing.
        groupHolder.det_group_cache.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_groupDownListener != null) {
                    _groupDownListener.onClick(groupList.get(groupPosition).getColumnId());
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_teacher_det_child, null);
            childHolder.det_child_name = (TextView) convertView.findViewById(R.id.det_child_name);
            childHolder.det_play_nub = (TextView) convertView.findViewById(R.id.det_play_nub);
            childHolder.det_score  = (TextView) convertView.findViewById(R.id.det_score );
            childHolder.line = convertView.findViewById(R.id.line);
            childHolder.iv_state= (TextView) convertView.findViewById(R.id.iv_state);
            convertView.setTag(childHolder);

        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // Each field calls getChild again, which indexes groupList and then that column's channel
        // list.
        childHolder.det_child_name.setText(((Channel) getChild(groupPosition, childPosition)).getChannelName());
        childHolder.det_play_nub.setText(BaseTools.numberToWan(((Channel) getChild(groupPosition, childPosition)).getPlay()));
        // The praise count is shortened by numberToWan, the same formatter used for the play
        // count.
        childHolder.det_score .setText(BaseTools.numberToWan(((Channel) getChild(groupPosition, childPosition)).getPraise()));
        // State "2" gets the icon_null background, "1" icon_paid and "0" icon_free, and each
        // branch clears the text. Any other state keeps the badge from the row's previous use.
        if ("2".equals(((Channel) getChild(groupPosition, childPosition)).getChannelState())) {
             childHolder.iv_state.setBackgroundResource(R.drawable.icon_null);
               childHolder.iv_state.setText("");
        } else if ("1".equals(((Channel) getChild(groupPosition, childPosition)).getChannelState())) {
            childHolder.iv_state.setBackgroundResource(R.drawable.icon_paid);
             childHolder.iv_state.setText("");
        } else if ("0".equals(((Channel) getChild(groupPosition, childPosition)).getChannelState())) {
            childHolder.iv_state.setBackgroundResource(R.drawable.icon_free);
            childHolder.iv_state.setText("");
        }
        // isLastChild hides the divider under a group's final child. Both branches are set because
        // child views are recycled between positions.
        if (isLastChild ) {
            childHolder.line.setVisibility(View.GONE);
        } else {
            childHolder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Returning true lets the expandable list deliver clicks on child rows.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        TextView det_group_name;
        ImageView det_group_cache;
        View det_group_line1;
    }

    class ChildHolder {
        TextView det_child_name;
        View line;
        TextView det_play_nub;
        TextView det_score ;
        TextView iv_state;
    }
}
