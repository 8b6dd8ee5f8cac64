/*
 * Shows course comments as RecyclerView rows. SetData either replaces the list or adds to it,
 * depending on the page number. Each row puts the commenter's name, masked when it is a phone
 * number, and the formatted comment time into one text view. It also picks a good, medium or bad
 * icon from the numeric score and shows the comment text and course title.
 */
package com.tv.education.mobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.entity.Comments;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.viewholder.HolderFragmentVideoThree;
import com.tv.education.mobile.tools.BaseTools;

import java.util.ArrayList;

public class FragmentVideoThreeAdapter extends RecyclerView.Adapter<HolderFragmentVideoThree> {

    public FragmentVideoThreeAdapter(Context context, ArrayList<Comments> commentses) {
        this.context = context;
        this.commentses = new ArrayList<>();
        this.commentses.addAll(commentses);
    }

    /**
     * Page 0 replaces the list; any other page appends. Loading 10 comments as page 0 and then 10
     * as page 1 leaves 20 rows, and loading page 0 again leaves only the new ones.
     */
    public void SetData(ArrayList<Comments> commentses, int page) {
        if (this.commentses != null && !this.commentses.isEmpty() && page == 0) {
            this.commentses.clear();
        }
        this.commentses.addAll(commentses);
        this.notifyDataSetChanged();
    }

    @Override
    public HolderFragmentVideoThree onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_videoplay_three, parent, false);
        HolderFragmentVideoThree holder = new HolderFragmentVideoThree(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(HolderFragmentVideoThree holder, int position) {
        if (commentses != null) {
            Comments comments = commentses.get(position);

            if (comments.getTrueName() != null) {
                // The name and the time, formatted by BaseTools.getDateByDate, share one text
                // view, separated by a space. A name equal to the phone has indexes 4 to 7
                // replaced with '*'.
                holder.tvContentTime.setText(comments.getTrueName() + " " + BaseTools.getDateByDate(comments.getCommentTime()));
                if (comments.getPhone() != null && comments.getPhone().equals(comments.getTrueName())) {
                    char[] stringArr = comments.getTrueName().toCharArray();
                    for (int i = 4; i < stringArr.length && i < 8; i++) {
                        stringArr[i] = '*';
                    }
                    String studentname = String.copyValueOf(stringArr);
                    holder.tvContentTime.setText(studentname + " " + BaseTools.getDateByDate(comments.getCommentTime()));
                }
            } else if (comments.getPhone() != null) {
                // With no true name, the phone is shown with indexes 4 to 7 replaced by '.', so
                // "12345678901" becomes "1234....901".
                char[] stringArr = comments.getPhone().toCharArray();
                for (int i = 4; i < stringArr.length && i < 8; i++) {
                    stringArr[i] = '.';
                }
                String studentname = String.copyValueOf(stringArr);
                holder.tvContentTime.setText(studentname + " " + BaseTools.getDateByDate(comments.getCommentTime()));
            } else {
                holder.tvContentTime.setText(comments.getCommentName() + " " + BaseTools.getDateByDate(comments.getCommentTime()));
            }

            // Score buckets: 8 or more, or exactly 0, gets the good icon; 5 to 7 the medium icon;
            // any other value, such as 3 or -1, the bad icon. Only a null score reaches the last
            // branch, which also uses the good icon. A non-null score must be an integer string,
            // or parseInt throws NumberFormatException.
            if (comments.getScore() != null && (Integer.parseInt(comments.getScore()) >= 8 || Integer.parseInt(comments.getScore()) == 0)) {
                holder.ivCommentType.setBackgroundResource(R.drawable.icon_haoping);
            } else if (comments.getScore() != null && Integer.parseInt(comments.getScore()) >= 5 && Integer.parseInt(comments.getScore()) <= 7) {
                holder.ivCommentType.setBackgroundResource(R.drawable.icon_zhongping);
            } else if (comments.getScore() != null && Integer.parseInt(comments.getScore()) != 0) {
                holder.ivCommentType.setBackgroundResource(R.drawable.cion_chaping);
            } else {
                holder.ivCommentType.setBackgroundResource(R.drawable.icon_haoping);
            }

            if (comments.getCommentContent() != null) {
                holder.tvCommentContent.setText(comments.getCommentContent());
            } else {
                holder.tvCommentContent.setText("");
            }
            // Treats the literal text "null" the same as a missing or empty title and shows
            // nothing.
            if (comments.getTitle() != null && !comments.getTitle().isEmpty() && !comments.getTitle().equals("null")) {
                holder.tvClassName.setText(comments.getTitle());
            } else {
                holder.tvClassName.setText("");
            }

        }

    }

    @Override
    public int getItemCount() {
        return commentses.size();
    }

    Context context;
    ArrayList<Comments> commentses;
}
