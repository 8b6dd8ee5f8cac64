/*
 * Shows the user's course-coin balance from ForceApplication.currentbalance and offers two ways to
 * top it up: a card screen started for a result, and a QR scan. A scanned code goes to an
 * AdddMoneyObeservable on a background thread. This activity observes that object, so its
 * notifications arrive in update, which shows the outcome and adds the credited amount to the
 * shared balance string. The card screen reports back through onActivityResult instead, after
 * which only the label is redrawn from the same shared balance. The camera permission is requested
 * while the screen is built so the scanner can use it.
 */
package com.tv.education.mobile.usernew.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.lib.ForceApplication;
import com.tv.education.mobile.ActSwipeBack;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.model.MoneyBean;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.usernew.data.AdddMoneyObeservable;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 *  我的课币
 */
public class MoneyActi extends ActSwipeBack implements  View.OnClickListener,Observer {



    private LinearLayout bt_back;
    private RelativeLayout addMoneyTv,scanAddMoneyTv;
    private TextView moneyNum;
    private MoneyBean moneyBean;
    /**
     * REQUEST_CODE tags the scanner result and ADD_SUCCESS tags the card top-up result;
     * onActivityResult tells the two flows apart by these values.
     */
    private  int REQUEST_CODE = 291,ADD_SUCCESS=546;//请求码

    /**
     * Created in addObservable with this activity registered as an observer, so the results of a
     * scanned top-up come back through update.
     */
    private AdddMoneyObeservable adddMoneyObeservable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
       init();
    }

    public void init(){
       bt_back= (LinearLayout) findViewById(R.id.bt_back);
        moneyNum= (TextView) findViewById(R.id.moneyNum);
        addMoneyTv= (RelativeLayout) findViewById(R.id.addMoneyTv);
        scanAddMoneyTv= (RelativeLayout) findViewById(R.id.scanAddMoneyTv);
        bt_back.setOnClickListener(this);
        addMoneyTv.setOnClickListener(this);
        scanAddMoneyTv.setOnClickListener(this);
        GetReadCameraState();
        // Registers the observer before any scan can finish, since the scan result path calls
        // adddMoneyObeservable directly.
        addObservable();
        moneyNum.setText(ForceApplication.currentbalance+"个");
    }

    public  void GetReadCameraState(){

        // This request code must match the literal 10245 that onRequestPermissionsResult switches
        // on.
        int REQUEST_IMEI = 10245;
        //1.获取CAMERA权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},REQUEST_IMEI);
        }
    }

    /**
     * 请求权限后的回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 10245:
                //2.未获得权限时请求CAMERA权限
                if ((grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                {
                    //已获得权限
                }else {
                    //没有获取到权限，从新请求
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},10245);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.bt_back:
                finish();
                break;
            case R.id.addMoneyTv:
                startActivityForResult(new Intent(MoneyActi.this,CardAddMoneyAct.class),ADD_SUCCESS);
                break;
            case  R.id.scanAddMoneyTv:
                //请求拍摄的打开
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    public void addObservable(){
        adddMoneyObeservable=new AdddMoneyObeservable();
        adddMoneyObeservable.addObserver(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE){
            if (null != data) {
                // The scanner puts its outcome in the extras: result_type 1 with the decoded text
                // under result_string, or 2 when decoding failed; any other type is ignored.
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    //解析成功，回传过来的是一串String 字段
                    final String result=bundle.getString("result_string");
                    Log.e("cardId","----->"+result);
                    // The top-up call runs off the main thread, and its answer comes back through
                    // update, which switches to the UI thread itself.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            moneyBean=new MoneyBean();
                            adddMoneyObeservable.AdddMoney(result,moneyBean);
                        }
                    }).start();
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }else if(requestCode==ADD_SUCCESS){
            // Result code 1 means the card screen succeeded; this path adds no amount and only
            // redraws the label from ForceApplication.currentbalance.
            if(resultCode==1){
                BaseTools.show(this,"充值成功");
                moneyNum.setText(ForceApplication.currentbalance+"个");
            }
        }
    }

    /**
     * 添加课币
     */

    @Override
    public void update(final Observable observable, final Object data) {
        // Notifications can come from the background thread started in onActivityResult, so all
        // view work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(observable instanceof AdddMoneyObeservable){
                    // The message is compared as text: logOut opens the re-login dialog, failed
                    // shows an error, 0 shows nothing, and any other String is taken as the
                    // credited amount.
                    if(data.equals("logOut")){
                        userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
                    }else if(data.equals("failed")){
                        BaseTools.show(MoneyActi.this,"充值失败");
                    }else if(!data.equals("0")&&data instanceof String){
                        BaseTools.show(MoneyActi.this,"成功充值: "+data+" 学币");
                        // Adds the credited amount to the stored balance and keeps two decimals,
                        // e.g. a balance of 10.00 plus data 5 gives 15.00. Locale.US keeps the dot
                        // as the decimal separator so Float.parseFloat can read the value back
                        // next time.
                        ForceApplication.currentbalance=String.format(Locale.US,"%.2f",Float.parseFloat(ForceApplication.currentbalance)+Float.parseFloat((String) data));
                        moneyNum.setText(ForceApplication.currentbalance+"个");
                    }

                }
            }
        });
    }
}
