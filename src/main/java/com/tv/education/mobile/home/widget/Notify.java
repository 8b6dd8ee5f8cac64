/*
 * A horizontal LinearLayout that lists notification items. For each item it inflates a row, loads
 * the item's image URL through the app's image loader, sets the item's text on the row, and then
 * appends the row.
 */
package com.tv.education.mobile.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.lib.entity.ItemNotify;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;

public class Notify  extends LinearLayout {

    ItemNotify itemNotify=new ItemNotify();

    public Notify(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public Notify(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void updateDate(ItemNotify itemNotify){
        // The argument is handed to setItems on the held ItemNotify, and the loop then iterates
        // the held object's items rather than the argument's.
        this.itemNotify.setItems(itemNotify);
        Log.i("itemNotify.getItems()",""+this.itemNotify.getItems().size());
        for (ItemNotify.Item item:this.itemNotify.getItems()){
            LinearLayout activityModule= (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.pager_main_notify_item,null);
            AppEDU.getApplication().getImageLoader().displayImage(item.getUrl(),(ImageView)activityModule.findViewById(R.id.page_main_notify_img));
            TextView textView=(TextView)activityModule.findViewById(R.id.page_main_notify_ward);
            textView.setText(item.getWard());
            // Rows are appended without removing existing children, so each call adds to whatever
            // earlier calls added.
            addView(activityModule);
        }


    }
}
