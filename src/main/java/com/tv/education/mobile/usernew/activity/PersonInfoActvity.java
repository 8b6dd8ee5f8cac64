/*
 * Loads the member's details once in onCreate, keeps each value in a string field and shows them
 * all through showValues. Every editor screen, popup or area picker returns one changed value; it
 * goes into its field, and save then sends all fields together. For that reason every field must
 * hold the latest value before any save. Photo changes take a separate path: gallery picks go
 * through a crop screen, and the cropped or camera bitmap goes to UpAndSavePhoto instead of save.
 * The type extra decides which rows are visible and whether a text pick in a popup sets the
 * subject or the grade.
 */
package com.tv.education.mobile.usernew.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.lib.entity.MemberDetaileInfo;
import com.drarilin.lib.request.MemberDetaileRequest;
import com.drarilin.lib.request.UpdatePayDetailsRequest;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.tools.UpAndSavePhoto;
import com.tv.education.mobile.view.SelectClassPop;
import com.tv.education.mobile.view.SelectGradePop;
import com.tv.education.mobile.view.SelectPhotoPop;
import com.tv.education.mobile.view.SelectSexPop;

/**
 * 个人资料: the signed-in member's profile, read from /memberdetaile. Extra "type" is TYPE_USER
 * (student: grade) or TYPE_TEACHER (teacher number, mail, teaching years, area and subject). Each
 * row opens its editor (UserCg* screens, ChooseAreaAct or a picker popup); every change is saved
 * at once through /updatememberdetaile with all fields.
 */
public class PersonInfoActvity extends ActSwipeBack implements View.OnClickListener,
        MemberDetaileRequest.onMemberDetaileListener, UpdatePayDetailsRequest.OnUpdatePayDetailsListener {

    /**
     * TYPE_USER is also the default when the intent has no "type" extra.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_TEACHER = 2;

    /**
     * REQUEST_EDIT is shared by every text editor, so onActivityResult tells those answers apart
     * by resultCode, not requestCode.
     */
    private static final int REQUEST_EDIT = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CUT = 3;
    private static final int REQUEST_CAMERA = 4;
    private static final int REQUEST_AREA = 111;

    /**
     * onCreate calls findViewById on each id here and sets a listener on it. The layout must
     * therefore contain every row, including those later hidden, or that loop throws a
     * NullPointerException.
     */
    private static final int[] ROWS = {R.id.iv_back, R.id.photo_layout, R.id.name_layout, R.id.sex_layout,
            R.id.phone_layout, R.id.id_layout, R.id.school_layout, R.id.grade_layout, R.id.password_layout,
            R.id.teacher_no_layout, R.id.mail_layout, R.id.years_layout, R.id.area_layout, R.id.subject_layout};

    /**
     * Set once in onCreate and read again in popClick to choose between subject and grade.
     */
    protected int type;
    private ImageView photo;
    private TextView userName, sex_tv, phone_tv, id_tv, school_tv, grade_tv, teacher_no_tv, mail_tv, years_tv,
            area_tv, subject_tv;
    private SelectSexPop sexPop;
    private SelectGradePop gradePop;
    private SelectClassPop classPop;
    private SelectPhotoPop photoPop;
    private UpAndSavePhoto upAndSavePhoto;
    /**
     * Holds the result of readPhotoByFile. While it is true, the head URL from the details reply
     * is not loaded.
     */
    private boolean isFilePhoto;

    private String nickname = "", idValue = "", gradeValue = "", schoolValue = "", phoneValue = "",
            teacherNo = "", mail = "", years = "", area = "", subject = "";
    /**
     * 0 is male and 1 is female, both from the sex popup and from the reply.
     */
    private int sex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        type = getIntent().getIntExtra("type", TYPE_USER);
        for (int id : ROWS) {
            findViewById(id).setOnClickListener(this);
        }
        photo = (ImageView) findViewById(R.id.photo);
        userName = (TextView) findViewById(R.id.userName);
        sex_tv = (TextView) findViewById(R.id.sex_tv);
        phone_tv = (TextView) findViewById(R.id.phone);
        id_tv = (TextView) findViewById(R.id.id);
        school_tv = (TextView) findViewById(R.id.school);
        grade_tv = (TextView) findViewById(R.id.grade);
        teacher_no_tv = (TextView) findViewById(R.id.teacher_no);
        mail_tv = (TextView) findViewById(R.id.mail);
        years_tv = (TextView) findViewById(R.id.years);
        area_tv = (TextView) findViewById(R.id.area);
        subject_tv = (TextView) findViewById(R.id.subject);
        // Teacher rows are shown only for TYPE_TEACHER, and the grade row only otherwise.
        int teacherRows = type == TYPE_TEACHER ? View.VISIBLE : View.GONE;
        findViewById(R.id.grade_layout).setVisibility(type == TYPE_TEACHER ? View.GONE : View.VISIBLE);
        findViewById(R.id.teacher_no_layout).setVisibility(teacherRows);
        findViewById(R.id.mail_layout).setVisibility(teacherRows);
        findViewById(R.id.years_layout).setVisibility(teacherRows);
        findViewById(R.id.area_layout).setVisibility(teacherRows);
        findViewById(R.id.subject_layout).setVisibility(teacherRows);
        // Third-party accounts have no password of their own.
        if (AppEDU.loginInfo != null && AppEDU.loginInfo.isLoginOther()) {
            findViewById(R.id.password_layout).setVisibility(View.GONE);
        }
        upAndSavePhoto = new UpAndSavePhoto(this, photo);
        // The photo is read from the local file first; the server head is the fallback in
        // MemberDetaileListenerSuccess.
        isFilePhoto = upAndSavePhoto.readPhotoByFile();
        MemberDetaileRequest request = new MemberDetaileRequest();
        request.setMemberDetaileListener(this);
        request.starRequest();
        // The loading dialog stays up until MemberDetaileListenerSuccess cancels it.
        getDialogInstance().showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.photo_layout:
                photoPop = new SelectPhotoPop(this, popClick);
                // All four popups use the same root view, gravity value and zero offsets.
                photoPop.showAtLocation((View) findViewById(R.id.personal_data_main), 88, 0, 0);
                break;
            case R.id.name_layout:
                // Each editor gets its current value under its own extra key so it can show it
                // pre-filled.
                edit(UserCgNameActivity.class, "Nickname", nickname);
                break;
            case R.id.sex_layout:
                sexPop = new SelectSexPop(this, popClick);
                sexPop.showAtLocation((View) findViewById(R.id.personal_data_main), 88, 0, 0);
                break;
            case R.id.phone_layout:
                edit(UserCgPhoneActivity.class, "phonenumber", phoneValue);
                break;
            case R.id.id_layout:
                edit(UserCgIDActivity.class, "idcard", idValue);
                break;
            case R.id.school_layout:
                edit(UserCgSchoolActivity.class, "school", schoolValue);
                break;
            case R.id.grade_layout:
                gradePop = new SelectGradePop(this, popClick);
                gradePop.showAtLocation((View) findViewById(R.id.personal_data_main), 88, 0, 0);
                break;
            case R.id.password_layout:
                // The password screen is started without a request code, so nothing comes back
                // here and no save follows.
                startAct(new Intent(this, UserCgPwdActivity.class));
                break;
            case R.id.teacher_no_layout:
                // Unlike the other editors, the teacher-number editor gets no current value.
                startActivityForResult(new Intent(this, UserCgTeacherNOActivity.class), REQUEST_EDIT);
                break;
            case R.id.mail_layout:
                // UserCgMailAct edits both mail and years. The "type" extra "1" or "2" selects
                // which, and the answers are read under result codes 99 and 100.
                startActivityForResult(new Intent(this, UserCgMailAct.class).putExtra("type", "1").putExtra("mail", mail), REQUEST_EDIT);
                break;
            case R.id.years_layout:
                startActivityForResult(new Intent(this, UserCgMailAct.class).putExtra("type", "2").putExtra("years", years), REQUEST_EDIT);
                break;
            case R.id.area_layout:
                // ChooseAreaAct is the only screen answered by request code; its result is
                // accepted only with RESULT_OK.
                startActivityForResult(new Intent(this, ChooseAreaAct.class), REQUEST_AREA);
                break;
            case R.id.subject_layout:
                classPop = new SelectClassPop(this, popClick);
                classPop.showAtLocation((View) findViewById(R.id.personal_data_main), 88, 0, 0);
                break;
            default:
                break;
        }
    }

    private void edit(Class<?> editor, String extra, String value) {
        startActivityForResult(new Intent(this, editor).putExtra(extra, value), REQUEST_EDIT);
    }

    /**
     * The picker popups: photo source, sex, grade (the picked text) and subject (the picked text).
     */
    private View.OnClickListener popClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both photo choices dismiss the popup and return before save, because the picture
            // comes back through onActivityResult.
            if (v.getId() == R.id.select_photo_camera) {
                photoPop.dismiss();
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                return;
            }
            if (v.getId() == R.id.select_photo_album) {
                photoPop.dismiss();
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_GALLERY);
                return;
            }
            // Any view other than the sex items is taken to be a text item of the subject or grade
            // popup. The cast to TextView depends on that.
            if (v.getId() == R.id.sex_male_tv || v.getId() == R.id.sex_female_tv) {
                sexPop.dismiss();
                sex = v.getId() == R.id.sex_male_tv ? 0 : 1;
            } else if (type == TYPE_TEACHER) {
                classPop.dismiss();
                subject = ((TextView) v).getText().toString();
            } else {
                gradePop.dismiss();
                gradeValue = ((TextView) v).getText().toString();
            }
            // A sex, subject or grade pick is saved at once, with all other fields.
            save();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored, whatever its request or result code.
        if (data == null) {
            return;
        }
        // A gallery pick is cropped first, and the crop answer comes back as REQUEST_CUT.
        if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            crop(data.getData());
            return;
        }
        if (requestCode == REQUEST_CUT || requestCode == REQUEST_CAMERA) {
            // Both answer with the picture in the "data" extra.
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap != null) {
                new UpAndSavePhoto(this, photo, bitmap).saveAndPushBitmap();
            }
            return;
        }
        if (requestCode == REQUEST_AREA && resultCode == RESULT_OK) {
            area = data.getStringExtra("data");
            save();
            return;
        }
        // Any other answer is matched by resultCode. For example, code 13 with extra "13" sets
        // idValue, and save then sends it. Unknown codes return without saving.
        switch (resultCode) {
            case 11:
                nickname = data.getStringExtra("11");
                break;
            case 12:
                schoolValue = data.getStringExtra("12");
                break;
            case 13:
                idValue = data.getStringExtra("13");
                break;
            case 16:
                // A bound phone comes back as text; the phone is stored by UserCgPhoneActivity.
                Object phone = data.getExtras() == null ? null : data.getExtras().get("16");
                // Any non-String value under "16" is skipped. A String only updates the display;
                // save is not called.
                if (phone instanceof String) {
                    phoneValue = (String) phone;
                    showValues();
                }
                return;
            case 17:
                teacherNo = data.getStringExtra("17");
                break;
            case 99:
                mail = data.getStringExtra("data");
                break;
            case 100:
                years = data.getStringExtra("data");
                break;
            default:
                return;
        }
        save();
    }

    /**
     * Asks the system crop screen for a 1:1 picture of 250 by 250 pixels. return-data true puts
     * the bitmap in the result intent rather than in a file.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CUT);
    }

    /**
     * Sends every field; the student's grade goes in the level field, as at sign-up.
     */
    private void save() {
        // The arguments follow UpdatePayDetailsRequest's order, and nickname fills two of its
        // parameters.
        UpdatePayDetailsRequest request = new UpdatePayDetailsRequest(nickname, nickname, sex, idValue, teacherNo,
                years, area, schoolValue, gradeValue, subject, mail, phoneValue, getApplication());
        request.setUpdatePayDetailsListener(this);
        request.startRequest();
        // Either onUpdatePayDetailsSuccess or onUpdatePayDetailsFaild cancels this dialog.
        getDialogInstance().showDialog();
    }

    private void showValues() {
        userName.setText(nickname);
        sex_tv.setText(sex == 1 ? R.string.select_female : R.string.select_male);
        // A phone number of 11 or more characters keeps its first 3 and keeps everything from
        // index 7 on. For example, "12345678901" becomes "123****8901". Shorter values are shown
        // unchanged.
        phone_tv.setText(phoneValue.length() >= 11 ? phoneValue.substring(0, 3) + "****" + phoneValue.substring(7) : phoneValue);
        // An ID of 15 or more characters keeps its first 3 and last 4 with eight stars between.
        // For example, "ABCDEFGHIJKLMNOPQR" becomes "ABC********OPQR".
        id_tv.setText(idValue.length() >= 15 ? idValue.substring(0, 3) + "********" + idValue.substring(idValue.length() - 4) : idValue);
        school_tv.setText(schoolValue);
        grade_tv.setText(gradeValue);
        teacher_no_tv.setText(teacherNo);
        mail_tv.setText(mail);
        years_tv.setText(years);
        area_tv.setText(area);
        subject_tv.setText(subject);
    }

    /**
     * Both null and the literal text "null" become "". Anything else is trimmed, so " Li " becomes
     * "Li".
     */
    private static String text(String value) {
        return value == null || "null".equals(value) ? "" : value.trim();
    }

    @Override
    public void MemberDetaileListenerSuccess(MemberDetaileInfo info) {
        getDialogInstance().cancelDialog();
        // A session taken over elsewhere shows the re-login dialog and leaves the fields as they
        // were.
        if (info.isReLogin()) {
            userLoginedDialog(getResources().getString(R.string.user_logined_content),
                    getResources().getString(R.string.user_logined_exit),
                    getResources().getString(R.string.user_logined_relogin));
            return;
        }
        // Only a success flag of "1" fills the fields. Any other reply keeps the initial empty
        // values.
        if (!"1".equals(info.getSuccess())) {
            return;
        }
        nickname = text(info.getTruename());
        // A sex value of "1" means female; anything else, including empty, means male.
        sex = "1".equals(text(info.getSex())) ? 1 : 0;
        phoneValue = text(info.getPhone());
        idValue = text(info.getIdCard());
        schoolValue = text(info.getSchool());
        gradeValue = text(info.getGrade());
        teacherNo = text(info.getTeacherNo());
        mail = text(info.getEmail());
        years = text(info.getSeniority());
        area = text(info.getArea());
        subject = text(info.getSubject());
        AppEDU.getApplication().setMemberDetailInfo(info);
        // The server head is loaded only when no local photo file was found.
        if (!isFilePhoto && info.getHead() != null) {
            upAndSavePhoto.readPhotoByNetFromTel(info.getHead().trim());
        }
        showValues();
    }

    @Override
    public void onUpdatePayDetailsSuccess() {
        getDialogInstance().cancelDialog();
        // Keeps the app-wide member's truename equal to the nickname just saved.
        if (AppEDU.member != null) {
            AppEDU.member.setTruename(nickname);
        }
        // The display changes only after the server accepts. On failure the fields still hold the
        // new values and are sent again with the next save.
        showValues();
        AppEDU.showToast(getResources().getString(R.string.user_save_sucess), Toast.LENGTH_SHORT);
    }

    @Override
    public void onUpdatePayDetailsFaild(boolean reLogin) {
        getDialogInstance().cancelDialog();
        // A re-login failure shows the dialog, and the failure toast below still appears.
        if (reLogin) {
            userLoginedDialog(getResources().getString(R.string.user_logined_content),
                    getResources().getString(R.string.user_logined_exit),
                    getResources().getString(R.string.user_logined_relogin));
        }
        AppEDU.showToast(getResources().getString(R.string.user_save_fail), Toast.LENGTH_SHORT);
    }
}
