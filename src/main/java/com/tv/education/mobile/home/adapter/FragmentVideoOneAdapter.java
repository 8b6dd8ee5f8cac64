/*
 * Shows video comments as RecyclerView rows, each with the commenter's name, comment text, time
 * and head image. When the name is a phone number, part of it is masked. The adapter keeps its own
 * copy of the list; SetData replaces it, logs the new size and redraws every row. Head images go
 * through the application's shared image loader, with a default head drawable as placeholder.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.Comments;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.viewholder.HolderFragmentVideoOne;
import com.tv.education.mobile.home.fragment.FragmentVideoPlayOne;
import com.tv.education.mobile.tools.UniversalImageLoader;

import java.util.ArrayList;

public class FragmentVideoOneAdapter extends RecyclerView.Adapter<HolderFragmentVideoOne> {

    /**
     * Copies the given comments into a new list owned by the adapter; a null list makes addAll
     * throw.
     */
    public FragmentVideoOneAdapter(Context context, ArrayList<Comments> contents, FragmentVideoPlayOne fragmentVideoPlayOne) {
        this.context = context;
        this.contents = new ArrayList<>();
        this.contents.addAll(contents);
        this.fragmentVideoPlayOne = fragmentVideoPlayOne;
    }

    /**
     * Replaces all rows with the new comments rather than appending, and logs the incoming count
     * under the tag "update" before redrawing.
     */
    public void SetData(ArrayList<Comments> contents) {
        if (this.contents != null && !this.contents.isEmpty()) {
            this.contents.clear();
        }
        this.contents.addAll(contents);
        Log.e("update", "SetDataAdapter---->" + contents.size());
        this.notifyDataSetChanged();
    }


    @Override
    public HolderFragmentVideoOne onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_videoplay_one, parent, false);
        HolderFragmentVideoOne holder = new HolderFragmentVideoOne(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HolderFragmentVideoOne holder, int position) {
        Log.e("update", "onBindViewHolder1---->" + contents.size() + "----->" + contents.get(position).getTrueName()
                + "=====>" + contents.get(position).getPhone());
        if (contents != null) {
            Comments comments = contents.get(position);
            if (comments.getTrueName() != null) {
                holder.StudentName.setText(comments.getTrueName());
                // When the phone equals the true name, the name is a phone number, so characters
                // at index 4 to 7 become '*': "12345678901" shows as "1234****901". A 6-character
                // name has only indexes 4 and 5 masked, and names of 4 characters or fewer are
                // unchanged.
                if (comments.getPhone() != null && comments.getPhone().equals(comments.getTrueName())) {
                    char[] stringArr = comments.getTrueName().toCharArray();
                    for (int i = 4; i < stringArr.length && i < 8; i++) {
                        stringArr[i] = '*';
                    }
                    String studentname = String.copyValueOf(stringArr);
                    holder.StudentName.setText(studentname);
                }
            } else if (comments.getPhone() != null) {
                // With no true name but a phone, the same indexes 4 to 7 are masked, this time
                // with '.': "12345678901" shows as "1234....901".
                char[] stringArr = comments.getPhone().toCharArray();
                for (int i = 4; i < stringArr.length && i < 8; i++) {
                    stringArr[i] = '.';
                }
                String studentname = String.copyValueOf(stringArr);
                holder.StudentName.setText(studentname);
            } else {
                holder.StudentName.setText(comments.getCommentName());
            }
            // Every field gets a value, empty text when missing, because recycled rows would
            // otherwise keep the previous comment's text.
            if (comments.getCommentContent() != null) {
                holder.StudentContent.setText(comments.getCommentContent());
            } else {
                holder.StudentContent.setText("");
            }
            if (comments.getCommentTime() != null) {
                holder.contentTime.setText(comments.getCommentTime());
            } else {
                holder.contentTime.setText("");
            }
            if (comments.getCommentHeadImg() != null) {
                // The head path is taken as relative and is prefixed with the server path. The
                // custom options use head_teacher as the image shown by the loader; a null path
                // sets that drawable directly so a recycled row loses its old head.
                AppEDU.getApplication().getImageLoader().displayImage(ForceConstant.SERVER_PATH + comments.getCommentHeadImg(), holder.StudentHead,
                        UniversalImageLoader.getCustomImgOptions(R.drawable.head_teacher));
            } else {
                holder.StudentHead.setImageDrawable(context.getResources().getDrawable(R.drawable.head_teacher));
            }
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    private Context context;
    private ArrayList<Comments> contents;
    private FragmentVideoPlayOne fragmentVideoPlayOne;
}
