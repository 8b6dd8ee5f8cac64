package com.tv.education.mobile.home.fragment;

import com.drarilin.lib.entity.ItemFamousTeacher;

import java.util.ArrayList;

/**
 * Callback that receives a list of ItemFamousTeacher entries with the selected grade.
 */
public interface FragmentItemFamousTeacherIm {
    void NotifyRecycleview(ArrayList<ItemFamousTeacher> itemFamousLesson, String grade);
}
