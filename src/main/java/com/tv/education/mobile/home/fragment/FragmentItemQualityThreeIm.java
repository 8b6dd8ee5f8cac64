/*
 * Contract for a view that fills itself from one teacher record.
 */
package com.tv.education.mobile.home.fragment;

import com.drarilin.lib.entity.ItemFamousTeacher;

public interface FragmentItemQualityThreeIm {
    void SetData(ItemFamousTeacher itemFamousTeacher);
}
