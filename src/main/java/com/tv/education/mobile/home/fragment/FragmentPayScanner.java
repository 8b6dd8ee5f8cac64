/*
 * Shows a payment QR code with the price, then polls the server until the order is reported paid.
 * getInstance packs the QR content, order number and price into arguments. onViewCreated reads
 * them, draws the code and starts the first status request through findPayOut. The status listener
 * reissues the same request every 1.5 seconds until the result is "1" or onDestroy clears
 * isScanner. Leaving by the back view broadcasts PAY_FAIL and a confirmed payment broadcasts
 * PAY_SUCCESS; both then finish the host activity.
 */
package com.tv.education.mobile.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.entity.ItemPayScanner;
import com.drarilin.lib.request.PayScanneredRequest;
import com.google.zxing.WriterException;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.widget.RatioImageView;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.wxapi.otherpay.CodeCreator;

public class FragmentPayScanner extends Fragment {
    private RatioImageView imageView;
    private TextView money;
    private String price;
    private TextView fakeDidPay;

    /**
     * The QR content is stored under "orderNo" and later read back as the code's text. Creating
     * the fragment through this factory keeps getArguments non-null in onViewCreated.
     */
    public static FragmentPayScanner getInstance(String qor_code, String orderNumber, String money) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("orderNo", qor_code);
        bundle.putCharSequence("orderNumber", orderNumber);
        bundle.putCharSequence("price", money);
        FragmentPayScanner fragmentPayScanner = new FragmentPayScanner();
        fragmentPayScanner.setArguments(bundle);
        return fragmentPayScanner;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_others_pay, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (RatioImageView) view.findViewById(R.id.e_w_m);
        fakeDidPay = (TextView) view.findViewById(R.id.fakeDidPay);
        // This is the qor_code argument, encoded as is into the QR image.
        String url = getArguments().getString("orderNo");
        orderNumber = getArguments().getString("orderNumber");
        price = getArguments().getString("price");
        view.findViewById(R.id.about_back).setOnClickListener(onClickListener);
        money = (TextView) view.findViewById(R.id.money);
        // The price string is shown exactly as passed, after a currency sign, with no formatting.
        money.setText("￥" + price);
        try {
            Bitmap bitmap = CodeCreator.createQRCode(url);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        findPayOut();
        fakeDidPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseTools.show(getActivity(), "正在确认支付结果，请稍等~");
            }
        });
        // Gives a pressed look: a blue background with white text on down, and the drawable
        // background with blue text on up. Returning false leaves the event unconsumed, so the
        // click listener above still fires.
        fakeDidPay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fakeDidPay.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_normal));
                    fakeDidPay.setTextColor(getActivity().getResources().getColor(R.color.white));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    fakeDidPay.setBackgroundResource(R.drawable.bg_jiazhang);
                    fakeDidPay.setTextColor(getActivity().getResources().getColor(R.color.blue_normal));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                }
                return false;
            }
        });
    }

    PayScanneredRequest.PayScannerListenered scannerListenered = new PayScanneredRequest.PayScannerListenered() {
        @Override
        public void onPaySuccess(ItemPayScanner products) {
            // Any result other than "1" counts as not yet paid. The null check skips the broadcast
            // and the finish once the fragment is detached; otherwise the host context must be an
            // Activity for the cast.
            if (products.getResult().equals("1")) {
                if (getContext() == null)
                    return;
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("PAY_SUCCESS"));
                ((Activity) getContext()).finish();
            } else {
                // poll the payment status again while the fragment is alive
                if (isScanner)
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reuses the same request object and its listeners, so each response
                            // schedules at most one further poll, posted on the image view's
                            // handler.
                            payScanneredRequest.startRequest(AppEDU.loginInfo.getUserName(), orderNumber);
                        }
                    }, 1500);
            }
        }
    };

    /**
     * Listeners are attached before startRequest so that the first response is handled. The user
     * name comes from AppEDU.loginInfo, which must already be set, and orderNumber must be read
     * from the arguments first.
     */
    void findPayOut() {
        payScanneredRequest = new PayScanneredRequest();
        payScanneredRequest.setErrorListener(errorListener);
        payScanneredRequest.setPayScannerListenered(scannerListenered);
        payScanneredRequest.startRequest(AppEDU.loginInfo.getUserName(), orderNumber);

    }

    /**
     * Does nothing, so after a failed request no further poll is scheduled.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    };

    PayScanneredRequest payScanneredRequest;

    /**
     * Cleared in onDestroy so that later responses stop scheduling polls. A poll already posted
     * still sends its request once.
     */
    boolean isScanner = true;
    String orderNumber;

    @Override
    public void onDestroy() {
        isScanner = false;
        super.onDestroy();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // sendBroadcastSync runs the PAY_FAIL receivers before returning, so they finish ahead
            // of the activity's finish call.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcastSync(new Intent("PAY_FAIL"));
            ((Activity) getContext()).finish();
        }
    };
}
