/*
 * Shows a list of teacher cards in a RecyclerView and fills it from a QualityThreeClass model. The
 * fragment owns one teachers list, and the adapter receives that same list when it is created.
 * SetData clears and refills the list, joins the teacher names for WuUtil.createPayHistory, and
 * hands the list to the adapter if the adapter exists. SetData may run before or after
 * onViewCreated, because an adapter built later starts from the already filled list.
 */
package com.tv.education.mobile.synclass.fragment;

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

public class FragmentItemSynClassThree extends Fragment {
    RecyclerView fragment_item_quality_three_new_recycle;
    ArrayList<ItemFamousTeacher> teachers = new ArrayList<ItemFamousTeacher>();
    SynClassTcReAdapter adapter;
    QualityThreeClass qualityThreeClass;
    Guide_Class guide_class;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so layout attributes on the layout's root are not applied from
        // a container.
        View v = inflater.inflate(R.layout.fragment_item_quality_three_new, null);

        return v;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragment_item_quality_three_new_recycle = (RecyclerView) view.findViewById(R.id.fragment_item_quality_three_new_recycle);
        qualityThreeClass = new QualityThreeClass();
        // The adapter gets the fragment's own teachers list, so its rows reflect whatever SetData
        // has already put there.
        adapter = new SynClassTcReAdapter(getActivity().getBaseContext(), teachers);
        fragment_item_quality_three_new_recycle.setLayoutManager(new LinearLayoutManager(getActivity().getBaseContext()));
        fragment_item_quality_three_new_recycle.setAdapter(adapter);

    }

    /**
     * Converts each TeacheresBean to an ItemFamousTeacher in order; an empty teacher list leaves
     * the list empty and passes an empty name string on.
     */
    public void SetData(QualityThreeClass qualityThreeClass) {
        if (teachers != null) {
            teachers.clear();
        }
        // Names are separated by commas with none after the last, e.g. teachers A, B and C give
        // "A,B,C".
        StringBuilder teachersSB = new StringBuilder();
        for (int i = 0; i < qualityThreeClass.getTeacheres().size(); i++) {
            QualityThreeClass.TeacheresBean teacheresBean = qualityThreeClass.getTeacheres().get(i);

            ItemFamousTeacher itemFamousTeacher = new ItemFamousTeacher();
            teachersSB.append(teacheresBean.getTeachername());
            if (i != qualityThreeClass.getTeacheres().size() - 1) {
                teachersSB.append(",");
            }
            itemFamousTeacher.setId(teacheresBean.getTid());
            itemFamousTeacher.setArea(teacheresBean.getArea());
            // Numeric fields are turned into strings by concatenating an empty string.
            itemFamousTeacher.setAttention(teacheresBean.getAtention() + "");
            itemFamousTeacher.setClassNum(teacheresBean.getSubject());
            itemFamousTeacher.setDesc(teacheresBean.getDesc());
            itemFamousTeacher.setImgUrl(teacheresBean.getTeacherimg());
            itemFamousTeacher.setName(teacheresBean.getTeachername());
            itemFamousTeacher.setGrade(teacheresBean.getTeachergrade());
            itemFamousTeacher.setFans(teacheresBean.getFansCount() + "");
            itemFamousTeacher.setPlaysize(teacheresBean.getPlaysize() + "");
            itemFamousTeacher.setYear(teacheresBean.getYear());
            itemFamousTeacher.setScore(teacheresBean.getScore() + "");
            // The fans value is a comma-separated list of image entries; "x,y" gives the teacher
            // [x, y], and null or empty gives an empty list rather than null.
            if (teacheresBean.getFans() != null && !"".equals(teacheresBean.getFans())) {
                ArrayList<String> imgs = new ArrayList<String>();
                String[] fans = teacheresBean.getFans().split(",");
                for (String str : fans) {
                    imgs.add(str);
                }
                itemFamousTeacher.setFansImg(imgs);
            } else {
                itemFamousTeacher.setFansImg(new ArrayList<String>());
            }
            teachers.add(itemFamousTeacher);
        }
        WuUtil.createPayHistory(getContext(),teachersSB.toString());
        // Before onViewCreated the adapter is still null, so only the list is filled and the
        // adapter picks it up when it is built.
        if (adapter != null) {
            adapter.SetData(teachers);
        }
    }
}
