/*
 * Every setter gets its view through findViewById, which checks the per-holder cache before
 * searching itemView, so a view that is found is searched for only once per holder. The setters
 * cast the found view to the type they need, so the id must name a view of that type in the item
 * layout.
 */
package com.tv.education.mobile.home.adapter.recyclerbase;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder that finds (and caches) the item's views by id and sets them up.
 */
public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id; holds the views found so far in this item's layout.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public CommonRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        View view = views.get(id);
        // On a miss the search result is stored; an id not in the layout gives null, which still
        // counts as a miss next time, and the setters below then throw NullPointerException on it.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) findViewById(id)).setTextColor(color);
    }

    public void setPaintFlags(int id, int flags) {
        TextView textView = (TextView) findViewById(id);
        // ORs the flags into the current ones, so flags set earlier stay set and this call can
        // only add flags, never clear them.
        textView.setPaintFlags(textView.getPaintFlags() | flags);
    }

    /** An ImageView shows the drawable; any other view takes it as its background. */
    public void setImageDrawable(int id, Drawable drawable) {
        View view = findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public void setViewVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }

    public void setClickable(int id, boolean clickable) {
        findViewById(id).setClickable(clickable);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }
}
