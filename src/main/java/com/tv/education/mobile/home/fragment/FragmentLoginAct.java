/*
 * Hosts FragmentPageMine in its container and passes it the OnFromActClick callback, which it
 * reads from its arguments. A back button finishes the host activity. Instances must come from
 * get, because onViewCreated reads the callback from the "ACT_LOGIN" argument.
 */
package com.tv.education.mobile.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tv.education.mobile.R;
import com.tv.education.mobile.home.fragment.pagemine.FragmentPageMine;

public class FragmentLoginAct extends Fragment {
    FragmentPageMine.OnFromActClick onFromActClick;
    public static FragmentLoginAct get(FragmentPageMine.OnFromActClick onFromActClick) {
        Bundle bundle = new Bundle();
        // The callback travels as a Parcelable inside the arguments Bundle, so it is also
        // available after the fragment is recreated.
        bundle.putParcelable("ACT_LOGIN", onFromActClick);
        FragmentLoginAct fragmentLoginAct = new FragmentLoginAct();
        fragmentLoginAct.setArguments(bundle);
        return fragmentLoginAct;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_fragment_login, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onFromActClick = (FragmentPageMine.OnFromActClick) getArguments().getParcelable("ACT_LOGIN");
        FragmentPageMine fragmentPageMine = FragmentPageMine.get(onFromActClick);
        // The child is added only on first creation; after a restore, the child fragment manager
        // brings back the earlier child, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.container, fragmentPageMine).commit();
        }
        // The back button closes the whole host activity, not just this fragment, which relies on
        // the context being an Activity.
        view.findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)getContext()).finish();
            }
        });
    }
}
