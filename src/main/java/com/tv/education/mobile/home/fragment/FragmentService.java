/*
 * Shows a customer service screen with three collapsible sections and a popup that confirms before
 * calling. All three section bodies start hidden. A single click listener routes every tap by view
 * id: it toggles a section from its title, finishes the host from the back view, and shows or
 * closes the popup. Confirming the popup starts a phone call to the service number.
 */
package com.tv.education.mobile.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tv.education.mobile.R;
import com.tv.education.mobile.home.activity.ActivityCommon;
import com.tv.education.mobile.home.widget.CommonPopup;

public class FragmentService extends Fragment {

    private View containerFu;
    private View containerLiving;
    private View containerTeacher;
    private View containerFuTitle;
    private View containerLivingTitle;
    private View containerTeacherTitle;
    private View containerFuIcon;
    private View containerLivingIcon;
    private View containerTeacherIcon;
    /**
     * Created in onViewCreated; the listener's popup cases rely on it existing by the time those
     * views can be tapped.
     */
    CommonPopup commonPopup;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerFu = view.findViewById(R.id.service_fuli);
        containerLiving = view.findViewById(R.id.service_living);
        containerTeacher = view.findViewById(R.id.service_teacher);
        containerFuTitle = view.findViewById(R.id.service_fuli_title);
        containerLivingTitle = view.findViewById(R.id.service_living_title);
        containerTeacherTitle = view.findViewById(R.id.service_teacher_title);
        containerFuTitle.setOnClickListener(onClickListener);
        containerLivingTitle.setOnClickListener(onClickListener);
        containerTeacherTitle.setOnClickListener(onClickListener);
        containerFuIcon = view.findViewById(R.id.service_fuli_icon);
        containerLivingIcon = view.findViewById(R.id.service_living_icon);
        containerTeacherIcon = view.findViewById(R.id.service_teacher_icon);
        // Sections start collapsed with unrotated icons, so the first tap on a title opens its
        // section.
        containerFu.setVisibility(View.GONE);
        containerLiving.setVisibility(View.GONE);
        containerTeacher.setVisibility(View.GONE);
        view.findViewById(R.id.about_back).setOnClickListener(onClickListener);
        view.findViewById(R.id.turn_to_phone_call).setOnClickListener(onClickListener);
        // viewInit sets the popup's message and its cancel and confirm labels. It also routes the
        // popup's three clickable views to the same onClickListener, which is why that listener
        // handles popup ids too.
        commonPopup = new CommonPopup(view.findViewById(R.id.container), R.layout.dialog_pay) {
            @Override
            public void viewInit() {
                setText(R.id.content, "是否确定拨打客服电话？\n400-123-4567\n（每日9:00-22:00）");
                setText(R.id.dialog_pay_exit,"取消");
                setText(R.id.dialog_pay_continue,"确定");
                setOnClickListener(R.id.dialog_mine_container,onClickListener);
                setOnClickListener(R.id.dialog_pay_exit,onClickListener);
                setOnClickListener(R.id.dialog_pay_continue,onClickListener);
            }
        };
    }

    /**
     * Each section toggle keys on current visibility. GONE opens the body and turns its icon to
     * 180 degrees; any other state hides the body and resets the icon to 0.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.service_fuli_title:
                    if (containerFu.getVisibility() == View.GONE) {
                        containerFu.setVisibility(View.VISIBLE);
                        containerFuIcon.setRotation(180);
                    } else {
                        containerFu.setVisibility(View.GONE);
                        containerFuIcon.setRotation(0);
                    }
                    break;
                case R.id.service_living_title:
                    if (containerLiving.getVisibility() == View.GONE) {
                        containerLiving.setVisibility(View.VISIBLE);
                        containerLivingIcon.setRotation(180);
                    } else {
                        containerLiving.setVisibility(View.GONE);
                        containerLivingIcon.setRotation(0);
                    }
                    break;
                case R.id.service_teacher_title:
                    if (containerTeacher.getVisibility() == View.GONE) {
                        containerTeacher.setVisibility(View.VISIBLE);
                        containerTeacherIcon.setRotation(180);
                    } else {
                        containerTeacher.setVisibility(View.GONE);
                        containerTeacherIcon.setRotation(0);
                    }
                    break;
                // The host must be an ActivityCommon, or the cast throws.
                case R.id.about_back:
                    ((ActivityCommon) getContext()).finish();
                    break;
                case R.id.turn_to_phone_call:
                    commonPopup.show();
                    break;
                // Tapping the popup's container view closes the popup without calling.
                case R.id.dialog_mine_container:
                    commonPopup.dismiss();
                    break;
                case R.id.dialog_pay_exit:
                    // Only this dismiss is guarded; any exception is printed and the tap is
                    // otherwise ignored.
                    try {
                        commonPopup.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.dialog_pay_continue:
                    commonPopup.dismiss();
                    // ACTION_CALL places the call directly rather than opening the dialer. Android
                    // requires the CALL_PHONE permission for it, and startActivity throws a
                    // SecurityException without it.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
                    startActivity(intent);
                    break;
            }
        }
    };
}
