/*
 * Shows one teacher's profile card. init binds the layout's views once onViewCreated runs.
 * GetActivity stores the host Guide_Class and the starting follow state. SetData fills the views
 * from an ItemFamousTeacher and attaches the click handlers. The follow label and the follow icon
 * share one toggle held in atention, and tapping the avatar opens a detail screen that receives
 * the record's fields as extras. Call init first, because GetActivity and SetData both write to
 * the views it looks up.
 */
package com.tv.education.mobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.lib.ForceConstant;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.FamousTeacherDetailsActcity;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.home.adapter.QualityThreeAdapter;
import com.tv.education.mobile.tools.UniversalImageLoader;
import com.tv.education.mobile.view.RoundedImageView;

import java.util.ArrayList;

public class FragmentItemQualityThree extends Fragment implements FragmentItemQualityThreeIm {
    public RoundedImageView FamoustearchHead;
    public TextView famoustearch_classsName;
    public TextView famoustearch_school;
    public TextView famous_teacherName;
    public TextView famoustearch_year;
    public TextView famoustearcher_provie;
    public TextView famoustearch_level;
    public TextView classNum;
    public ImageView famoustearcher_listenImg;
    public TextView famoustearcher_Iflisten;
    public TextView playNum;
    public ImageView famoustearch_score;
    ArrayList<ItemFamousTeacher> itemFamousTeachers;
    private ImageLoader imgloader;
    QualityThreeAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Host that receives follow and unfollow calls. GetActivity sets it together with atention, so
     * the click handlers reach it only after atention is non-null.
     */
    private Guide_Class guide_class;
    /**
     * Follow state held as a string: "1" means followed and any other value means not. GetActivity
     * sets it, and each follow click flips it between "1" and "0".
     */
    private String atention;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_quality_three, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound here, so GetActivity or SetData called before this point would write
        // to null fields.
        init(view);
    }

    public void init(View view) {
        FamoustearchHead = (RoundedImageView) view.findViewById(R.id.FamoustearchHead);
        famoustearch_classsName = (TextView) view.findViewById(R.id.famoustearch_classsName);
        famous_teacherName = (TextView) view.findViewById(R.id.famous_teacherName);
        famoustearch_year = (TextView) view.findViewById(R.id.famoustearch_year);
        famoustearcher_provie = (TextView) view.findViewById(R.id.famoustearcher_provie);
        famoustearch_school = (TextView) view.findViewById(R.id.famoustearch_school);
        famoustearch_level = (TextView) view.findViewById(R.id.famoustearch_level);
        classNum = (TextView) view.findViewById(R.id.classNum);
        playNum = (TextView) view.findViewById(R.id.playNum);
        famoustearch_score = (ImageView) view.findViewById(R.id.famoustearch_score);
        famoustearcher_listenImg = (ImageView) view.findViewById(R.id.famoustearcher_listenImg);
        famoustearcher_Iflisten = (TextView) view.findViewById(R.id.famoustearcher_Iflisten);
        imgloader = AppEDU.getApplication().getImageLoader();

    }

    public void GetActivity(Guide_Class guide_class, String atention) {
        this.guide_class = guide_class;
        this.atention = atention;
        // initAtention gets the label view before the label text is chosen below, so the text
        // written here comes after that call.
        guide_class.initAtention(famoustearcher_Iflisten, this.atention);
        // Only the exact string "1" shows the unfollow label (取消关注); "0", "" or any other value
        // shows the follow-teacher label (关注老师). A null atention throws here.
        if (atention.equals("1")) {
            famoustearcher_Iflisten.setText("取消关注");
        } else {
            famoustearcher_Iflisten.setText("关注老师");
        }
    }

    @Override
    public void SetData(final ItemFamousTeacher itemFamousTeachers) {
        // Any exception in this block is printed and ends the method, for example a null record or
        // views not yet bound. The later views and click handlers then stay as they were.
        try {
            // Each text is written only when the value is non-null, so a missing value leaves the
            // view's earlier text in place when the card is refilled.
            if (itemFamousTeachers.getName() != null)
                famous_teacherName.setText(itemFamousTeachers.getName());

            if (itemFamousTeachers.getSubject() != null)
                famoustearch_classsName.setText(itemFamousTeachers.getSubject());

            // The school line is hidden on every call, whatever the record holds.
            famoustearch_school.setVisibility(View.GONE);

            if (itemFamousTeachers.getArea() != null)
                famoustearcher_provie.setText("" + itemFamousTeachers.getArea());

            if (itemFamousTeachers.getTeachergrade() != null)
                famoustearch_level.setText(itemFamousTeachers.getTeachergrade());
            if (itemFamousTeachers.getClassNum() != null)
                classNum.setText(itemFamousTeachers.getClassNum());
            if (itemFamousTeachers.getPlaysize() != null)
                playNum.setText(itemFamousTeachers.getPlaysize());

            if (itemFamousTeachers.getYear() != null)
                famoustearch_year.setText(itemFamousTeachers.getYear());
            // A null or empty image path shows the bundled default head. Otherwise the path is
            // appended to SERVER_PATH and loaded with options built from that same default
            // drawable.
            if (!TextUtils.isEmpty(itemFamousTeachers.getImgUrl())) {
                imgloader.displayImage(ForceConstant.SERVER_PATH + itemFamousTeachers.getImgUrl(), FamoustearchHead,
                        UniversalImageLoader.getCustomImgOptions(R.drawable.head_teacher));
            } else {

                FamoustearchHead.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.head_teacher));
            }
            // score is given in half-star steps from 0 to 10
            if (itemFamousTeachers.getScore() != null) {
                // Values are matched as exact strings. "7" selects icon_start3_5, while a value
                // such as "7.0" or "11" matches no branch and leaves the previous star image
                // showing.
                String str = itemFamousTeachers.getScore();
                if (str.equals("0")) {
                    famoustearch_score.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.start5_icon));
                } else if (str.equals("1")) {
                    famoustearch_score.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_start0_5));
                } else if (str.equals("2")) {
                    famoustearch_score.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.start1_icon));
                } else if (str.equals("3")) {
                    famoustearch_score.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_start1_5));
                } else if (str.equals("4")) {
                    famoustearch_score.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.start2_icon));
                } else if (str.equals("5")) {
                    famoustearch_score.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_start2_5));
                } else if (str.equals("6")) {
                    famoustearch_score.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.start3_icon));
                } else if (str.equals("7")) {
                    famoustearch_score.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_start3_5));
                } else if (str.equals("8")) {
                    famoustearch_score.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.start4_icon));
                } else if (str.equals("9")) {
                    famoustearch_score.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_start4_5));
                } else if (str.equals("10")) {
                    famoustearch_score.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.start5_icon));
                }

            }
            // On click with state "1", the host is asked to cancel and the state becomes "0". With
            // any other state, the host is asked to add and the state becomes "1". The host
            // receives the state as it was before the flip, and nothing happens while atention is
            // null.
            famoustearcher_Iflisten.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (atention != null) {
                        if (atention.equals("1")) {
                            guide_class.cancelAttention(famoustearcher_Iflisten, atention);
                            atention = "0";
                        } else {
                            guide_class.addAttention(famoustearcher_Iflisten, atention);
                            atention = "1";
                        }
                    }
                }
            });
            // The icon runs the same toggle and passes the label view, not itself, so both views
            // act on one label.
            famoustearcher_listenImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (atention != null) {
                        if (atention.equals("1")) {
                            guide_class.cancelAttention(famoustearcher_Iflisten, atention);
                            atention = "0";
                        } else {
                            guide_class.addAttention(famoustearcher_Iflisten, atention);
                            atention = "1";
                        }
                    }
                }
            });
            // The record comes from the final parameter, so the detail screen shows the teacher
            // from the SetData call that attached this handler.
            FamoustearchHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getBaseContext(), FamousTeacherDetailsActcity.class);
                    intent.putExtra("id", itemFamousTeachers.getId());
                    intent.putExtra("area", itemFamousTeachers.getArea());

                    intent.putExtra("level", itemFamousTeachers.getTeachergrade());
                    intent.putExtra("name", itemFamousTeachers.getName());
                    // The teaching-years suffix 年教龄 is stripped, so "12年教龄" is sent as "12"; a
                    // null year stays null.
                    String year = itemFamousTeachers.getYear() != null
                            ? itemFamousTeachers.getYear().replace("年教龄", "") : null;
                    intent.putExtra("year", year);
                    intent.putExtra("fansNum", itemFamousTeachers.getFans());
                    intent.putExtra("atention", itemFamousTeachers.getAttention());
                    intent.putExtra("subject", itemFamousTeachers.getSubject());
                    intent.putExtra("classNum", itemFamousTeachers.getClassNum());
                    intent.putExtra("getTeachergrade", itemFamousTeachers.getTeachergrade());
                    intent.putExtra("score", itemFamousTeachers.getScore());
                    intent.putExtra("IntentSource", "NotTeacher");
                    intent.putExtra("playSize", itemFamousTeachers.getPlaysize());
                    // The url extra is the id with a leading slash; for example, id "35" gives
                    // "/35".
                    intent.putExtra("url", "/" + itemFamousTeachers.getId());
                    intent.putExtra("teacherHead", itemFamousTeachers.getImgUrl());
                    intent.putExtra("fansNum", itemFamousTeachers.getFans());
                    // Extras are keyed, so this second "atention" replaces the record's value from
                    // above and sends the locally toggled state; the repeated "fansNum" writes the
                    // same value again.
                    intent.putExtra("atention", atention);
                    // Needed because the activity is started from the base context, not from an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivity().getBaseContext().startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
