/*
 * Lists the teachers of a QualityThreeClass in a vertical RecyclerView. onViewCreated builds the
 * adapter over the fragment's teachers list. SetData rebuilds that list by turning each
 * TeacheresBean into an ItemFamousTeacher, passes the comma-joined teacher names to
 * WuUtil.createPayHistory, and then pushes the list to the adapter.
 */
package com.tv.education.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.lib.entity.ItemFamousTeacher;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.Guide_Class;
import com.tv.education.mobile.home.model.QualityThreeClass;
import com.tv.education.mobile.synclass.adapter.SynClassTcReAdapter;
import com.tv.education.mobile.tools.WuUtil;

import java.util.ArrayList;

public class FragmentItemQualityThreeNew extends Fragment {

    RecyclerView fragment_item_quality_three_new_recycle;

    SynClassTcReAdapter adapter;

    QualityThreeClass qualityThreeClass;

    /**
     * List owned by this object and reused across SetData calls: it is cleared and refilled, never
     * replaced.
     */
    ArrayList<ItemFamousTeacher> teachers = new ArrayList<>();

    Guide_Class guide_class;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_quality_three_new, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fragment_item_quality_three_new_recycle = (RecyclerView) view.findViewById(R.id.fragment_item_quality_three_new_recycle);

        qualityThreeClass = new QualityThreeClass();

        // The adapter is given this same teachers list object when it is built.
        adapter = new SynClassTcReAdapter(getActivity().getBaseContext(), teachers);
        fragment_item_quality_three_new_recycle.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        fragment_item_quality_three_new_recycle.setAdapter(adapter);
    }

    public void GetGuide_class(Guide_Class guide_class){
        this.guide_class = guide_class;
    }

    public void GetAtentionView(int atention) {
    }

    public void SetData(QualityThreeClass qualityThreeClass) {
        if(teachers!=null){
            // Clearing first makes each call replace the previous teachers rather than add to
            // them.
            teachers.clear();
        }
        StringBuilder teachersSB = new StringBuilder();
        // getTeacheres() must be non-null. An empty list leaves teachers empty and sends an empty
        // name string.
        for (int i = 0; i < qualityThreeClass.getTeacheres().size(); i++) {
            QualityThreeClass.TeacheresBean teacheresBean = qualityThreeClass.getTeacheres().get(i);
            ItemFamousTeacher itemFamousTeacher = new ItemFamousTeacher();
            teachersSB.append(teacheresBean.getTeachername());
            // A comma goes between names but not after the last, so names A, B and C give "A,B,C".
            if (i != qualityThreeClass.getTeacheres().size() - 1) {

                teachersSB.append(",");
            }
            itemFamousTeacher.setId(teacheresBean.getTid());
            itemFamousTeacher.setArea(teacheresBean.getArea());
            // Numeric bean fields become strings by concatenation; for example, a fans count of 0
            // becomes "0". The class-number slot is filled from the subject.
            itemFamousTeacher.setAttention(teacheresBean.getAtention()+"");
            itemFamousTeacher.setClassNum(teacheresBean.getSubject());
            itemFamousTeacher.setDesc(teacheresBean.getDesc());
            itemFamousTeacher.setImgUrl(teacheresBean.getTeacherimg());
            itemFamousTeacher.setName(teacheresBean.getTeachername());
            itemFamousTeacher.setGrade(teacheresBean.getTeachergrade());
            itemFamousTeacher.setFans(teacheresBean.getFansCount()+"");
            itemFamousTeacher.setPlaysize(teacheresBean.getPlaysize()+"");
            itemFamousTeacher.setYear(teacheresBean.getYear());
            itemFamousTeacher.setScore(teacheresBean.getScore()+"");
            // fan avatar images, comma separated
            if (teacheresBean.getFans() != null && !"".equals(teacheresBean.getFans())) {

                ArrayList<String> imgs = new ArrayList<>();
                // Splitting "a.png,b.png" gives two entries. String.split drops trailing empty
                // pieces, so "a.png," gives one.
                String[] fans = teacheresBean.getFans().split(",");
                for (String str : fans) {
                    imgs.add(str);
                }
                itemFamousTeacher.setFansImg(imgs);
            }else{
                // An empty list instead of null, so readers of the fans images get a list from
                // both branches.
                itemFamousTeacher.setFansImg(new ArrayList<String>());
            }
            teachers.add(itemFamousTeacher);
        }
        WuUtil.createPayHistory(getContext(), teachersSB.toString());
        // The adapter is null before onViewCreated, so data set earlier fills teachers but is not
        // pushed here.
        if (teachers != null  && adapter != null) {
            adapter.SetData(teachers);
        }
    }
}
