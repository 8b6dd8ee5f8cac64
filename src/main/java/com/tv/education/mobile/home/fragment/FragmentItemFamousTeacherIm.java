package com.tv.education.mobile.home.fragment;

import com.drarilin.lib.entity.ItemFamousTeacher;

import java.util.ArrayList;

/**
 * Callback that receives a list of ItemFamousTeacher entries with a type string.
 */
public interface FragmentItemFamousTeacherIm {
    void NotifyRecycleview(ArrayList<ItemFamousTeacher> itemFamousLesson, String type);
}
