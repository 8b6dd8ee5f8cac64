package com.tv.education.mobile.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tv.education.mobile.R;

/**
 * The "课程介绍" page of a course: its description text. SetData may come before the view exists;
 * the text is shown once it does.
 */
public class FragmentItemQulityOne extends Fragment implements FragmentItemQualityOneIm {

    private TextView tvDesc;
    private String desc;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_quality_one, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDesc = (TextView) view.findViewById(R.id.quality_one_desc);
        tvDesc.setText(desc);
    }

    @Override
    public void SetData(String description) {
        desc = description;
        if (tvDesc != null) {
            tvDesc.setText(desc);
        }
    }
}
