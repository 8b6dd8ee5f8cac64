/*
 * Checkout screen that turns the Channel items passed in the Intent into a server order and then
 * collects payment for it. initview adds up the item prices and calls createOrder. The
 * CreateOrderRequest reply arrives in onCreateOrderSuccess, which sets order_no, price and
 * needPayPrice, and a 500 ms Handler loop waits for that before it fetches card balances. A coupon
 * arrives as a YHQ_PAY local broadcast and rewrites needPayPrice, while the card rows and
 * payment-method rows toggle isUseCard and is_wx_pay. The pay button then goes to a coupon
 * settlement, a card observable or one of three payment paths, and results return through
 * PAY_SUCCESS/PAY_FAIL broadcasts and Observer updates.
 */
package com.tv.education.mobile.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.Channel;
import com.drarilin.lib.entity.ItemPayScanner;
import com.drarilin.lib.entity.Order;
import com.drarilin.lib.entity.OrderProduct;
import com.drarilin.lib.entity.PayOrder;
import com.drarilin.lib.request.CreateOrderRequest;
import com.drarilin.lib.request.PayScannerRequest;
import com.drarilin.lib.request.YHQUsePayRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;
import com.tv.education.mobile.home.widget.CommonPopup;
import com.tv.education.mobile.home.widget.RecycleManager;
import com.tv.education.mobile.tools.BaseTools;
import com.tv.education.mobile.tools.Lg;
import com.tv.education.mobile.tools.WuUtil;
import com.tv.education.mobile.usernew.data.AdddMoneyObeservable;
import com.tv.education.mobile.usernew.data.GetCardBalanceObsevable;
import com.tv.education.mobile.usernew.data.UseCardObservable;
import com.tv.education.mobile.usernew.model.CardBalance;
import com.tv.education.mobile.view.CommOrderDialog;
import com.tv.education.mobile.view.LoadingDialog;
import com.tv.education.mobile.weixinpay.WeiXinPay;
import com.tv.education.mobile.wxapi.otherpay.JiaZPay;
import com.tv.education.mobile.zhifubao.PayFinishActivity;
import com.tv.education.mobile.zhifubao.ZhiFuBaoPay;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the click handler for its own buttons and for the two popups' buttons, as the listener
 * for the order-creation reply, and as the Observer of the three card and balance observables
 * built in addObeservable.
 */
public class ActPay extends ActBase implements View.OnClickListener, CreateOrderRequest.OnCreateOrderListener, Observer {
    /**
     * Balance amount label; the coupon receiver hides it when a coupon at a nonzero list position
     * is chosen and shows it again for position 0.
     */
    private TextView moneyNum;
    private TextView order_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_pay);
        // The three local receivers are registered here and removed in onDestroy, so they live
        // exactly as long as this activity instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("PAY_SUCCESS"));
        //remember to unregister in onDestroy
        LocalBroadcastManager.getInstance(this).registerReceiver(yhqPayReceiver, new IntentFilter("YHQ_PAY"));//优惠券支付
        LocalBroadcastManager.getInstance(this).registerReceiver(failPayReceiver, new IntentFilter("PAY_FAIL"));//支付失败
        // initview reads the Intent, builds the order list and starts the server order, so it must
        // run after setContentView has inflated the views it looks up.
        initview();
    }

    @Override
    protected void onResume() {
        // Hides the dialog that weiXinPay, zhiFuBaoPay and jiaZhangPay show before handing off, so
        // returning to this screen from a payment page clears it.
        getDialogInstance().cancelDialog();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(yhqPayReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(failPayReceiver);
        // Drops any pending poll message so the 500 ms loop in handler cannot start a balance
        // fetch after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static final String TAG = "ActPay";
    private TextView use_state;
    private RecyclerView recyclerView;
    PayOrder payOrder;
    private CommonRecyclerAdapter<PayOrder.PayOrderItem> recyclerAdapter;
    private NestedScrollView mNestedScrollView;
    private TextView pay_count;
    /**
     * Read from the "buyCloum" extra with -1 as the default. Only 1 selects the whole-set header;
     * every other value, including the default, shows the per-item list.
     */
    private int buyCloum;//0：单课 1：全部购买
    private Channel mChannel;
    private RelativeLayout mAllBuyLayout;
    private TextView mAllBuyNameText, mAllBuyTimeText, mAllBuyOldPriceText, mAllBuyPriceText;//立即支付统计相关

    private TextView normalcarName;
    private TextView othercarName;
    private ArrayList<Channel> currChannels;
    private TextView tv_notEnough_normalCard;
    private TextView tv_notEnough_otherCard;

    private LinearLayout activity_pay_btn_normalcard, activity_pay_btn_othercard;
    private ImageView activity_pay_img_normalcard, activity_pay_img_othercard;
    private LoadingDialog loadingDialog;
    private ImageView iv_back;
    private AdddMoneyObeservable adddMoneyObeservable;
    private TextView yh_money, need_pay, money_money, pay;
    private ImageView use_money, wx_pay_icon, zfb_pay_icon, dai_pay_icon;
    private LinearLayout wx_pay_layout, zfb_pay_layout, parent_pay_layout;
    private TextView mWeixinPayText, mZhifubaPayText, mParentPayText;//微信支付等文字
    private RelativeLayout money_btn, yhq_btn;
    private TextView title;
    /**
     * is_wx_pay picks the payment path used by weiXinPay, zhiFuBaoPay or jiaZhangPay. isUseCard is
     * -1 for no card, 1 for the general card and 2 for the second card, whose kind comes from
     * isQualitCardOrLiveCard.
     */
    private int is_wx_pay = -1, isUseCard = -1;//1为微信，2为支付宝,3为他人代付,
    /**
     * Set when a coupon covers the whole amount. The pay button then settles through
     * YHQUsePayRequest instead of a card or external payment.
     */
    private boolean isYHQPay = false;
    private boolean isUseMoney = false;
    /**
     * Both amounts are kept as decimal strings and parsed with Float or BigDecimal at each use, so
     * they must always hold a number. price is the order total; needPayPrice is what remains after
     * a coupon.
     */
    private String price = "0";
    private String needPayPrice = "0";
    private String columnId = "";
    private String produceName = "", produceDes = "";
    private String order_type = "";
    /**
     * Selects which balance getter and which card type code ("1" live, "2" otherwise) the second
     * card row uses.
     */
    private int isQualitCardOrLiveCard = 0;//1直播课卡，2精品课卡
    /**
     * Empty until onCreateOrderSuccess stores the server's order number; each payment method
     * refuses to start while it is blank.
     */
    private String order_no = "";


    /**
     * Success path: records the pay way when one is given, tells other screens to refresh, opens
     * PayFinishActivity for columnId and closes this screen. onYHQPayCallBack sends this action
     * with payWay "YHQ".
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String payWay = arg1.getStringExtra("payWay");
            if (payWay != null) {
                WuUtil.addPayHistory(payWay);
            }
            AppEDU.showToast("支付成功", 1);

            //通知其他页面刷新
            Intent intent = new Intent("REFRESH");
            intent.putExtra("pay", "pay");
            // The "pay" extra on the REFRESH broadcast lets listening screens tell a purchase
            // refresh apart from other refreshes.
            LocalBroadcastManager.getInstance(ActPay.this).sendBroadcast(intent);

            Intent intent1 = new Intent(ActPay.this, PayFinishActivity.class);
            intent1.putExtra("id", columnId);
            startActivity(intent1);
            // Finishing here keeps Back from returning to an order that has already been paid.
            finish();
        }

    };
    /**
     * Failure path: shows the exit/continue popup and cancels the loading dialog. If show()
     * throws, the exception is printed and the loading dialog stays up, because the cancel call
     * comes after it in the same try block.
     */
    BroadcastReceiver failPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            try {
                popupTrueBack.show();
                if (loadingDialog != null) {
                    loadingDialog.cancelDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private CommonPopup popupTrueBack, popupBoughtSuccess;
    /**
     * Coupon list position last reported by the coupon screen, sent back to it at yhq_btn so it
     * can mark the current choice. It is reset to 0 when the order is recreated.
     */
    private int clickPostion = 0;

    //优惠券支付
    BroadcastReceiver yhqPayReceiver = new BroadcastReceiver() {
        // Extras are "money", "type" and "clickPostion". With type "3", money is a fixed amount
        // taken off the price. With any other type it is a rate in tenths: 8.5 means 85% of the
        // price.
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String priceTemp = arg1.getStringExtra("money");
            String yhqType = arg1.getStringExtra("type");
            clickPostion = arg1.getIntExtra("clickPostion", 0);
            // Position 0 leaves the balance row white and tappable. Any other position greys it
            // out and blocks the use_money toggle, so a coupon and the balance are not combined.
            if (clickPostion == 0) {
                money_btn.setBackgroundColor(getResources().getColor(R.color.white));
                use_money.setClickable(true);
                moneyNum.setVisibility(View.VISIBLE);
                if (currentbalance == null || currentbalance.isEmpty()) {
                    money_money.setText("-¥ 0");
                } else {
                    money_money.setText("-¥ 0");
                }
            } else {
                money_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                use_money.setClickable(false);
                moneyNum.setVisibility(View.INVISIBLE);
            }

            if (yhqType.equals("3") && priceTemp != null) {
                // Subtracts the fixed amount and clamps the result at zero. With price "100.00"
                // and money "30" this gives "70.00"; with money "120" it gives "0.00".
                needPayPrice = String.format("%.2f", Float.parseFloat(price) - Float.parseFloat(priceTemp) > 0 ? Float.parseFloat(price) - Float.parseFloat(priceTemp) : 0);
                if (priceTemp.equals("0")) {
                    yh_money.setText("-￥" + 0);
                    use_state.setText("未使用");
                } else {
                    yh_money.setText("-￥" + String.format("%.2f", Float.parseFloat(priceTemp)));
                    use_state.setText(yh_money.getText());
                }
                need_pay.setText("￥" + needPayPrice);
                // A coupon that covers the whole price switches the pay button to coupon
                // settlement. A zero coupon is forced back off just below, so "0" never counts as
                // full coverage even when price is "0".
                if (Float.parseFloat(price) <= Float.parseFloat(priceTemp)) {
                    isYHQPay = true;
                } else {
                    isYHQPay = false;
                }
                if (Float.parseFloat(priceTemp) == 0) {
                    isYHQPay = false;
                }
                // cardBalance is still null when initview returned early on an empty list, because
                // addObeservable never ran in that case. The card rows are rebuilt only once it
                // exists.
                if (cardBalance != null) {
                    toRefreshCardUse();
                }
            } else {
                //费用折后
                float tempnum = Float.parseFloat(price) * Float.valueOf(priceTemp) / 10;
                //计算后保留两位小数并且不四舍五入
                String oldNum;
                isYHQPay = false;
                // A rate of 0 means the discount was dropped. The full order price is put back
                // into needPayPrice instead of computing a zero price.
                if (tempnum == 0) {
                    needPayPrice = price;
                } else {
                    oldNeedPayPrice = needPayPrice;
                    // Truncates to two decimals through an int. For 19.99 × 8.8 / 10 = 17.5912,
                    // the value ×100 is 1759.12, which becomes 1759 and then 17.59. String.valueOf
                    // on the float can yield a single decimal such as "85.0".
                    needPayPrice = String.valueOf((int) (tempnum * 100) / (float) 100);
                }

                oldNum = needPayPrice;
                float fn = Float.parseFloat(oldNum);
                // The displayed discount is the price minus the new amount due. With price 100 and
                // 85.0 due, the label reads "-￥15.00".
                yh_money.setText("-￥" + String.format("%.2f", (Float.parseFloat(price) - Float.parseFloat(needPayPrice))));
                use_state.setText(yh_money.getText());
                need_pay.setText(String.format("%.2f", Float.parseFloat(needPayPrice)));
                if (cardBalance != null) {
                    toRefreshCardUse();
                }
            }

        }
    };


    /**
     * Reply to JiaZPay. When success is "1", it opens ActivityCommonBase with fragType 6, the
     * returned code URL, the order number and the amount left after any selected card. Any other
     * value shows a failure toast.
     */
    PayScannerRequest.PayScannerListener payScannerListener = new PayScannerRequest.PayScannerListener() {
        @Override
        public void onPayNoGetSuccess(ItemPayScanner products) {

            if (products.getSuccess().equals("1")) {
                Log.i("orderNo", "order_no : " + order_no);
                Intent intent = new Intent(ActPay.this, ActivityCommonBase.class);
                intent.putExtra("orderNo", products.getCode_url());
                intent.putExtra("orderNumber", order_no);
                String money;
                if (isUseCard == 1) {
                    // Subtracts the card balance in BigDecimal, so "70.00" due minus a "50"
                    // balance gives "20.00". This value is only meaningful when the card did not
                    // cover the whole amount.
                    money = new BigDecimal(needPayPrice).subtract(new BigDecimal(cardBalance.getNomalCurrentbalance())).toString();
                } else if (isUseCard == 2) {
                    if (isQualitCardOrLiveCard == 1) {
                        money = new BigDecimal(needPayPrice).subtract(new BigDecimal(cardBalance.getLiveCurrentbalance())).toString();
                    } else {
                        money = new BigDecimal(needPayPrice).subtract(new BigDecimal(cardBalance.getVodCurrentbalance())).toString();
                    }
                } else {
                    money = needPayPrice;
                }
                intent.putExtra("price", money);
                intent.putExtra("fragType", 6);
                startActivity(intent);

            } else {
                AppEDU.showToast("处理失败", 0);
            }
        }
    };

    /**
     * JiaZPay network error: only clears isPaying so the pay button can be pressed again.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            isPaying = false;
        }
    };

    /**
     * Looks up the views, wires the listeners and selects the first payment path by default. It
     * then reads the Intent, builds the PayOrder items while summing price, fills the header or
     * list, starts createOrder, builds both popups and finally starts the observables.
     */
    private void initview() {
        loadingDialog = new LoadingDialog(this);
        use_state = (TextView) findViewById(R.id.use_state);
        recyclerView = (RecyclerView) findViewById(R.id.activity_pay_rv);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.mNestedScrollView);
        payOrder = new PayOrder();
        yh_money = (TextView) findViewById(R.id.yh_money);
        need_pay = (TextView) findViewById(R.id.need_pay);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        pay_count = (TextView) findViewById(R.id.pay_count);
        wx_pay_layout = (LinearLayout) findViewById(R.id.activity_pay_btn_wei);
        parent_pay_layout = (LinearLayout) findViewById(R.id.activity_pay_btn_jia);
        parent_pay_layout.setOnClickListener(this);
        wx_pay_layout.setOnClickListener(this);
        zfb_pay_layout = (LinearLayout) findViewById(R.id.activity_pay_btn_zhi);
        activity_pay_btn_othercard = (LinearLayout) findViewById(R.id.activity_pay_btn_othercard);
        activity_pay_btn_othercard.setOnClickListener(this);
        zfb_pay_layout.setOnClickListener(this);
        othercarName = (TextView) findViewById(R.id.othercarName);
        mWeixinPayText = (TextView) findViewById(R.id.weixin_pay_text);
        mZhifubaPayText = (TextView) findViewById(R.id.zhifubao_pay_text);
        mParentPayText = (TextView) findViewById(R.id.parent_pay_text);
        wx_pay_icon = (ImageView) findViewById(R.id.activity_pay_img_wei);
        moneyNum=(TextView)findViewById(R.id.moneyNum);
        zfb_pay_icon = (ImageView) findViewById(R.id.activity_pay_img_zfb);
        dai_pay_icon = (ImageView) findViewById(R.id.activity_pay_img_jia);
        tv_notEnough_normalCard = (TextView) findViewById(R.id.tv_notEnough_normalCard);
        pay = (TextView) findViewById(R.id.activity_pay_btn_pay);
        normalcarName = (TextView) findViewById(R.id.normalcarName);
        tv_notEnough_otherCard = (TextView) findViewById(R.id.tv_notEnough_otherCard);
        activity_pay_btn_normalcard = (LinearLayout) findViewById(R.id.activity_pay_btn_normalcard);
        activity_pay_img_othercard = (ImageView) findViewById(R.id.activity_pay_img_othercard);
        activity_pay_img_normalcard = (ImageView) findViewById(R.id.activity_pay_img_normalcard);
        mAllBuyLayout = (RelativeLayout) findViewById(R.id.activity_pay_all_buy_layout);
        mAllBuyNameText = (TextView) findViewById(R.id.activity_pay_all_buy_name_text);
        mAllBuyTimeText = (TextView) findViewById(R.id.activity_pay_all_buy_time);
        mAllBuyOldPriceText = (TextView) findViewById(R.id.activity_pay_all_buy_old_price);
        mAllBuyPriceText = (TextView) findViewById(R.id.activity_pay_all_buy_price);


        activity_pay_btn_normalcard.setOnClickListener(this);
        // Card rows stay unclickable until update() reports a positive balance for them.
        activity_pay_btn_normalcard.setClickable(false);
        activity_pay_btn_othercard.setClickable(false);
        money_money = (TextView) findViewById(R.id.money_money);

        pay.setOnClickListener(this);
        // The pay button stays unclickable until onCreateOrderSuccess has a valid order number.
        pay.setClickable(false);
        use_money = (ImageView) findViewById(R.id.use_money);
        money_btn = (RelativeLayout) findViewById(R.id.money_btn);
        use_money.setOnClickListener(this);
        money_btn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.activity_actionbar_title);
        yhq_btn = (RelativeLayout) findViewById(R.id.yhq_btn);
        yhq_btn.setOnClickListener(this);
        normalcarName.setTextColor(getResources().getColor(R.color.version2_1_black_light));
        othercarName.setTextColor(getResources().getColor(R.color.version2_1_black_light));
        isUseCard = -1;
        // The payment path numbered 1 (weiXinPay) starts selected; createOrder selects it again
        // whenever an order is recreated.
        is_wx_pay = 1;

        wx_pay_icon.setBackgroundResource(R.drawable.icon_yuaned);
        zfb_pay_icon.setBackgroundResource(R.drawable.icon_yuan);
        dai_pay_icon.setBackgroundResource(R.drawable.icon_yuan);
        activity_pay_img_normalcard.setBackgroundResource(R.drawable.icon_yuan);
        activity_pay_img_othercard.setBackgroundResource(R.drawable.icon_yuan);

        Intent intent = getIntent();

        if (isQualitCardOrLiveCard == 1) {
            othercarName.setText("直播课卡");
        } else if (isQualitCardOrLiveCard == 2) {
            othercarName.setText("精品课卡");
        }

        if (intent != null) {
            //0 逐个购买 / 1：全部购买
            mChannel = (Channel) getIntent().getSerializableExtra("mChannel");
            buyCloum = intent.getIntExtra("buyCloum", -1);
            if (buyCloum == 1) {
                recyclerView.setVisibility(View.GONE);
            } else {
                mAllBuyLayout.setVisibility(View.GONE);
            }

            // isQualitCardOrLiveCard is read from the extra here, defaulting to 0, which matches
            // neither card kind in the later checks.
            isQualitCardOrLiveCard = intent.getIntExtra("isQualitCardOrLiveCard", 0);

            order_type = intent.getStringExtra("type");
            ArrayList<Channel> channelArrayList = (ArrayList<Channel>) intent.getSerializableExtra("list");
            // With no items, the pay button is disabled and initview returns before createOrder,
            // the popups and addObeservable. popupTrueBack, cardBalance and the poll loop are then
            // never set up.
            if (channelArrayList == null || channelArrayList.isEmpty()) {
                pay.setEnabled(false);
                return;
            }
            for (Channel channel : channelArrayList) {
                PayOrder.PayOrderItem payOrderItem = new PayOrder.PayOrderItem();
                payOrderItem.setTitle(channel.getChannelName());
                payOrderItem.setClassNum(channel.getFileSize());
                payOrderItem.setSingglePrice(channel.getChannelPrice());
                payOrderItem.setDiscountprice(channel.getDiscountprice());
                payOrderItem.setGradeClass("【" + (TextUtils.isEmpty(channel.getGrade()) ? "" : channel.getGrade()) + " " + (TextUtils.isEmpty(channel.getSubject()) ? "" : channel.getSubject()) + "】");
                // Sums in BigDecimal from the price strings to avoid float drift: "0" + "8.00" =
                // "8.00", and then + "12.5" = "20.50". onCreateOrderSuccess later replaces this
                // sum with the server total.
                BigDecimal itemPrice = new BigDecimal(getFinalPrice(payOrderItem));
                BigDecimal currentTotal = new BigDecimal(price);
                price = currentTotal.add(itemPrice).toString();
                // Every item is stamped with the current time when the screen opens, in a pattern
                // with three spaces between date and time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm");
                payOrderItem.setStartTime(simpleDateFormat.format(new Date()));
                payOrder.addPayOrderItems(payOrderItem);
            }
            if (buyCloum == 1) {//整季购买

                mAllBuyNameText.setText(mChannel.getChannelName());
                // The discount is shown only when it parses to a different number, so "9.9" and
                // "9.90" count as equal and the channel price is shown. getFinalPrice compares
                // strings instead.
                if (mChannel.getDisCoutPrice() != null && Double.parseDouble(mChannel.getDisCoutPrice()) != Double.parseDouble(mChannel.getChannelPrice())) {
                    mAllBuyPriceText.setText(mChannel.getDisCoutPrice());
                } else {
                    mAllBuyPriceText.setText(mChannel.getChannelPrice());
                }
                // The lesson count is the number of items in the "list" extra.
                int classNum = ((ArrayList<Channel>) intent.getSerializableExtra("list")).size();
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // Parses the set's start with "yyyy-MM-dd HH:mm". Calendar.MONTH is
                    // zero-based, hence the +1. If parsing fails, the raw string is shown in its
                    // place.
                    Date date = sdf.parse(mChannel.getYear());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Html.fromHtml renders the font tag so that only the lesson count is colored.
                    mAllBuyTimeText.setText(Html.fromHtml((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日起   共 <font color='#ffa019'>" + classNum + "</font> 节课"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    mAllBuyTimeText.setText(Html.fromHtml(mChannel.getYear() + "起   共 <font color='#ffa019'>" + classNum + "</font> 节课"));
                }
            } else {
                recyclerView.setLayoutManager(new RecycleManager(this));
                recyclerAdapter = initAdapter();
                recyclerView.setAdapter(recyclerAdapter);
            }
            // Builds the payment subject from the first title, with a suffix added when there is
            // more than one item. It is set only while empty, so a later call keeps the first
            // value.
            if (payOrder.getPayOrderItems().size() > 1) {
                if (TextUtils.isEmpty(produceName)) {
                    produceDes = produceName = payOrder.getPayOrderItems().get(0).getTitle() + "等";
                }
            } else {
                if (TextUtils.isEmpty(produceName)) {
                    produceDes = produceName = payOrder.getPayOrderItems().get(0).getTitle();
                }
            }
            // The order is requested before the popups exist, which is why createOrder checks
            // popupTrueBack for null.
            createOrder();

        }


        //popupTrueBack
        popupTrueBack = new CommonPopup(findViewById(R.id.container1), R.layout.dialog_pay) {
            @Override
            public void viewInit() {
                // The empty listener gives the popup container a click handler that does nothing.
                setOnClickListener(R.id.dialog_mine_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // The exit and continue buttons are handled by this activity's onClick under
                // dialog_pay_exit and dialog_pay_continue.
                setOnClickListener(R.id.dialog_pay_exit, ActPay.this);
                setOnClickListener(R.id.dialog_pay_continue, ActPay.this);
            }
        };

        //购买成功后的dialog
        popupBoughtSuccess = new CommonPopup(findViewById(R.id.container1), R.layout.dialog_pay_scusses) {
            @Override
            public void viewInit() {
                setOnClickListener(R.id.dialog_mine_container, ActPay.this);
                setOnClickListener(R.id.dialog_pay_to_class, ActPay.this);
                setOnClickListener(R.id.dialog_pay_check_my_class, ActPay.this);
                setOnClickListener(R.id.iv_back, ActPay.this);
            }
        };

        // Runs last so the poll loop starts only after the order request has been sent.
        addObeservable();
    }


    private CommonRecyclerAdapter<PayOrder.PayOrderItem> initAdapter() {
        // The adapter shares the PayOrder item list, so removeItem in onCreateOrderSuccess
        // followed by notifyDataSetChanged updates the rows.
        return new CommonRecyclerAdapter<PayOrder.PayOrderItem>(R.layout.activity_pay_single_price_item, payOrder.getPayOrderItems()) {
            @Override
            protected void onBindData(CommonRecyclerViewHolder viewHolder, int position, PayOrder.PayOrderItem item) {
                viewHolder.setText(R.id.title, item.getTitle());
                viewHolder.setText(R.id.grade_subject, item.getGradeClass());
                viewHolder.setText(R.id.time, item.getStartTime() + "     共 ");
                // An empty lesson count is shown as "1".
                viewHolder.setText(R.id.num, TextUtils.isEmpty(item.getClassNum()) ? "1" : item.getClassNum());
                // The original price is struck through and shown only when a different discount
                // price exists. The price column shows getFinalPrice to two decimals.
                viewHolder.setPaintFlags(R.id.first_price, Paint.STRIKE_THRU_TEXT_FLAG);
                if (item.getDiscountprice() != null && !item.getDiscountprice().equals(item.getSingglePrice())) {
                    viewHolder.setViewVisibility(R.id.first_price, View.VISIBLE);
                    viewHolder.setText(R.id.first_price, "￥" + item.getSingglePrice());
                } else {
                    viewHolder.setViewVisibility(R.id.first_price, View.GONE);
                }
                viewHolder.setText(R.id.price, String.format("%.2f", Float.parseFloat(getFinalPrice(item))));
            }
        };
    }

    /**
     * Returns the discount price when it is present and differs as a string from the single price,
     * otherwise the single price. With discount "8.00" and single "10.00" it returns "8.00"; with
     * "10" and "10.00" it returns "10", the discount string.
     */
    private String getFinalPrice(PayOrder.PayOrderItem order) {
        String needPay;
        if (order.getDiscountprice() != null && !order.getDiscountprice().equals(order.getSingglePrice())) {
            needPay = order.getDiscountprice();
        } else {
            needPay = order.getSingglePrice();
        }
        return needPay;
    }


    /**
     * Sends the order request. "reser" uses type "3" and "course" uses type "4", both through
     * createPayReserOrder; any other type becomes a package order with type "1". A whole-set
     * purchase passes the set price as truePrice, and per-item orders pass "". Afterwards the
     * payment choice is reset to its defaults.
     */
    private void createOrder() {//单独还是套餐
        if ("reser".equals(order_type)) {
            BaseTools.isVipPay = false;
            currChannels = (ArrayList<Channel>) getIntent().getSerializableExtra("list");
            // For reservations, columnId comes from the first channel; the other branches read it
            // from the "columnId" extra.
            columnId = currChannels.get(0).getColumnId();
            if (buyCloum == 1) {
                if (mChannel.getDisCoutPrice() != null && Double.parseDouble(mChannel.getDisCoutPrice()) != Double.parseDouble(mChannel.getChannelPrice())) {
                    createPayReserOrder(currChannels, "3", mChannel.getDisCoutPrice());
                } else {
                    createPayReserOrder(currChannels, "3", mChannel.getChannelPrice());
                }
            } else {
                createPayReserOrder(currChannels, "3", "");
            }

            money_money.setText("-¥" + 0);
            // Puts the global balance back to the snapshot taken when this activity was built.
            ForceApplication.currentbalance = oldCurrentBalance;
        } else if ("course".equals(order_type)) {

            BaseTools.isVipPay = false;
            currChannels = (ArrayList<Channel>) getIntent().getSerializableExtra("list");
            Log.d("TAG", currChannels.toString());
            columnId = getIntent().getStringExtra("columnId");


            if (buyCloum == 1) {
                if (mChannel.getDisCoutPrice() != null && Double.parseDouble(mChannel.getDisCoutPrice()) != Double.parseDouble(mChannel.getChannelPrice())) {
                    createPayReserOrder(currChannels, "4", mChannel.getDisCoutPrice());
                } else {
                    createPayReserOrder(currChannels, "4", mChannel.getChannelPrice());
                }
            } else {
                createPayReserOrder(currChannels, "4", "");
            }
        } else {

            columnId = getIntent().getStringExtra("columnId");
            currChannels = (ArrayList<Channel>) getIntent().getSerializableExtra("list");
            // The package branch flags a VIP purchase and takes its subject from "mealName",
            // falling back to that name when "mealPrice" is empty.
            BaseTools.isVipPay = true;
            produceName = getIntent().getStringExtra("mealName");
            BaseTools.produceName = produceName;
            produceDes = getIntent().getStringExtra("mealPrice");
            if (produceDes == null || produceDes.length() == 0) {
                produceDes = produceName;
            }
            createPayOrder(getIntent().getStringExtra("produceTypeId"), produceName, price, "1", mChannel.getChannelPrice());
        }


        // Resets the selection so that a recreated order starts with the first payment path, no
        // card, no coupon and isPaying cleared.
        is_wx_pay = 1;
        isYHQPay = false;
        isPaying = false;
        use_state.setText("未使用");
        isUseCard = -1;
        is_wx_pay = 1;
        wx_pay_icon.setBackgroundResource(R.drawable.select_bg);
        zfb_pay_icon.setBackgroundResource(R.drawable.select_bg_no);
        dai_pay_icon.setBackgroundResource(R.drawable.select_bg_no);

        activity_pay_img_normalcard.setBackgroundResource(R.drawable.select_bg_no);
        activity_pay_img_othercard.setBackgroundResource(R.drawable.select_bg_no);

        try {
            // On the first call from initview the popup has not been built yet, hence the null
            // check.
            if (popupTrueBack != null) {
                popupTrueBack.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs a server order number. It shows the dialog that onResume later cancels and hands
     * order_no to WeiXinPay.
     */
    private void weiXinPay() {
        if (order_no == null || order_no.trim().length() == 0) {
            AppEDU.showToast("创建订单失败！", Toast.LENGTH_LONG);
        } else {
            Log.i("ActPay", "  " + produceName + "  " + price + "   " + produceDes + "   " + order_no);
            getDialogInstance().showDialog();
            new WeiXinPay(ActPay.this, order_no).pay();
        }

    }

    private void zhiFuBaoPay(String money) {
        if (order_no == null || order_no.trim().length() == 0) {
            AppEDU.showToast("创建订单失败！", Toast.LENGTH_LONG);
            // Clears the guard on a missing order number so the pay button can be pressed again.
            isPaying = false;
        } else {
            Lg.i("ActPay", "  " + produceName + "  " + price + "   " + produceDes + "   " + order_no + "--------------zhiFuBaoPay--------------");
            getDialogInstance().showDialog();
            // The amount is formatted to two decimals: "20.0" becomes "20.00". Callers pass either
            // needPayPrice or the remainder reported by the card observable.
            new ZhiFuBaoPay(ActPay.this, produceName, String.format("%.2f", Float.parseFloat(money)), produceDes, order_no).pay();
        }
    }

    private void jiaZhangPay() {
        if (order_no == null || order_no.trim().length() == 0) {
            AppEDU.showToast("创建订单失败！", Toast.LENGTH_LONG);
            isPaying = false;
        } else {
            getDialogInstance().showDialog();

            // Sends the user name and order number; the reply goes to payScannerListener or
            // errorListener.
            new JiaZPay(AppEDU.loginInfo.getUserName(), order_no, payScannerListener, errorListener).pay();
        }
    }

    private void createPayOrder(String produceTypeId, String produceName, String price, String type, String truePrice) {
        // The past-live flag comes from the first channel and is sent as "0" when it is null.
        CreateOrderRequest createOrderRequest = new CreateOrderRequest(produceTypeId, produceName, price, type, currChannels.get(0).getIsPastLive());
        createOrderRequest.setCreateOrderListener(this);
        createOrderRequest.startRequest(currChannels.get(0).getIsPastLive() == null ? "0" : currChannels.get(0).getIsPastLive(), truePrice, buyCloum);
    }

    private void createPayReserOrder(ArrayList<Channel> channels, String type, String truePrice) {
        // The reservation/course variant sends the whole channel list with columnId instead of a
        // single product id.
        CreateOrderRequest createOrderRequest = new CreateOrderRequest(channels, type, columnId);
        createOrderRequest.setCreateOrderListener(this);
        createOrderRequest.startRequest(currChannels.get(0).getIsPastLive() == null ? "0" : currChannels.get(0).getIsPastLive(), truePrice, buyCloum);
    }

    @Override
    public void onCreateOrderSuccess(Order order) {
        AppEDU.orderReserList.clear();
        if (order.getStatus().equals("1")) {

            order_no = order.getOrderNumber();
            price = order.getTotalPrice();
            needPayPrice = price;
            pay_count.setText(String.format("%.2f", Float.parseFloat(price)));
            yh_money.setText("-￥" + 0);//优惠券抵扣的money
            need_pay.setText(String.format("%.2f", Float.parseFloat(needPayPrice)));//需要支付的费用
            WuUtil.addOrderHistory(order_no, price);
            pay.setClickable(true);

            if ("reser".equals(order_type)) {
                //有些已经不可预约(可能在购物车期间变化)，要移除这些
                AppEDU.orderReserList = order.getProductList();

                for (OrderProduct op : order.getProductList()) { //组成produceName通知相关名字
                    // Product names are appended to whatever produceName already holds from
                    // initview, each followed by "|".
                    produceName += op.getProductName() + "|";
                }
                produceDes = produceName;
                //就移除
                if (order.getProductList().size() < currChannels.size()) {
                    String orderFail = "如下预约已过期:\n";
                    String orderSucc = "";
                    for (OrderProduct op : order.getProductList()) { //有效的
                        for (Channel channel : currChannels) {
                            if (channel.getChannelId().equals(op.getProductId())) {
                                orderSucc += "'" + channel.getChannelName() + "'\n";
                                currChannels.remove(channel);
                                break;
                            }
                        }
                    }

                    for (Channel channel : currChannels) {//无效的
                        orderFail += "'" + channel.getChannelName() + "'\n";
                        // Removes the expired rows by name from the pay list so that only the
                        // ordered items remain shown.
                        payOrder.removeItem(channel.getChannelName());//移出立即支付的item
                    }
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }

                    orderFail += "\n仍然有效的预约:\n";
                    orderFail += orderSucc;
                    // needfinish is false, so the submit button only closes the notice; its cancel
                    // button still finishes the screen.
                    checkOrderStateDialog(orderFail, false);
                }

                AppEDU.orderReserList = order.getProductList();
            }
            // Unlocks the handler poll, which then fetches card balances.
            onCreateOrderSuccess = true;
            // Scrolls down by the list's measured height to bring the totals into view.
            mNestedScrollView.scrollTo(0, recyclerView.getMeasuredHeight());

        } else if (order.getStatus().equals("0")) {
            AppEDU.showToast("登陆状态异常：请重新登陆", 1);
        } else {
            Log.i("www", getClass().toString() + "..........order.getStatus:" + order.getStatus());
            AppEDU.showToast("订单创建失败，未知内部错误", 0);
        }

        //隐藏弹框
        try {
            // Exceptions from dismissing the popup are printed and ignored.
            popupTrueBack.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 提示
     */
    private void checkOrderStateDialog(final String content, final boolean needfinish) {
        final CommOrderDialog myDialog = new CommOrderDialog(ActPay.this, content);
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        if (needfinish) {
            myDialog.dialog_submit.setText("预约其他");
        }
        myDialog.dialog_submit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                myDialog.cancel();
                if (needfinish) {
                    finish();
                }
            }
        });

        myDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                myDialog.cancel();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // A single dispatcher serves this screen's buttons and the popup buttons wired in
        // initview.
        switch (v.getId()) {
            case R.id.iv_back:
                if (popupBoughtSuccess != null) {
                    popupBoughtSuccess.dismiss();
                }
                finish();
                break;
            // Opens the coupon screen with fragType 7, the order price, the last coupon position,
            // an order type code (1 for reservations, 2 for courses, -1 otherwise) and order_no.
            // The choice comes back as a YHQ_PAY broadcast.
            case R.id.yhq_btn:
                Intent intent = new Intent(this, ActivityCommon.class);
                intent.putExtra("fragType", 7);
                intent.putExtra("oderPrice", price);
                intent.putExtra("clickedPostion", clickPostion);
                intent.putExtra("comeFromMine", "0");
                //1预约,2课程
                int type = -1;
                if (order_type.equals("reser")) {
                    type = 1;
                } else if (order_type.equals("course")) {
                    type = 2;
                }
                intent.putExtra("order_type", type);
                intent.putExtra("order_no", order_no);
                startActivity(intent);
                break;
            case R.id.use_money:
                // The toggle disables itself, and it becomes clickable again only when
                // yhqPayReceiver sees coupon position 0. UseMoney runs on a new thread with "0" to
                // stop or "1" to start using the balance, and action records the latest choice.
                use_money.setClickable(false);
                if (isUseMoney) {
                    isUseMoney = false;
                    use_money.setImageDrawable(getResources().getDrawable(R.drawable.icon_moneyunuse));
                    //0代表不使用余额支付
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            adddMoneyObeservable.UseMoney(order_no,"0");
                        }
                    }).start();
                    action = 0;

                } else {
                    isUseMoney = true;
                    use_money.setImageDrawable(getResources().getDrawable(R.drawable.icon_moneyuse));
                    //1代表使用余额支付
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            adddMoneyObeservable.UseMoney(order_no,"1");
                            oldNeedPayPrice=needPayPrice;
                        }
                    }).start();
                    action = 1;
                }
                break;
            // Toggles the general card. Turning it off restores the remembered path's highlight
            // from is_wx_pay and re-enables all three path rows.
            case R.id.activity_pay_btn_normalcard:
                float needPay;
                if (isUseCard == 1) {
                    isUseCard = -1;
                    //未激活状态
                    activity_pay_img_normalcard.setBackgroundResource(R.drawable.select_bg_no);
                    activity_pay_img_othercard.setBackgroundResource(R.drawable.select_bg_no);
                    mWeixinPayText.setTextColor(getResources().getColor(R.color.version2_1_black));
                    mZhifubaPayText.setTextColor(getResources().getColor(R.color.version2_1_black));
                    mParentPayText.setTextColor(getResources().getColor(R.color.version2_1_black));
                    wx_pay_layout.setOnClickListener(this);
                    zfb_pay_layout.setOnClickListener(this);
                    parent_pay_layout.setOnClickListener(this);
                    switch (is_wx_pay) {
                        case 1:
                            wx_pay_icon.setBackgroundResource(R.drawable.select_bg);
                            break;
                        case 2:
                            zfb_pay_icon.setBackgroundResource(R.drawable.select_bg);
                            break;
                        case 3:
                            dai_pay_icon.setBackgroundResource(R.drawable.select_bg);
                            break;
                    }
                    needPay = Float.parseFloat(needPayPrice);
                } else {
                    isUseCard = 1;
                    activity_pay_img_normalcard.setBackgroundResource(R.drawable.select_bg);
                    activity_pay_img_othercard.setBackgroundResource(R.drawable.select_bg_no);

                    // When the balance covers the amount due, the path rows are dimmed, their
                    // icons cleared and their listeners removed, because no external payment is
                    // needed. is_wx_pay is kept, so turning the card off restores the earlier
                    // choice.
                    if (Float.parseFloat(cardBalance.getNomalCurrentbalance()) >= Float.parseFloat(needPayPrice)) {
                        mWeixinPayText.setTextColor(getResources().getColor(R.color.dark_gray1));
                        mZhifubaPayText.setTextColor(getResources().getColor(R.color.dark_gray1));
                        mParentPayText.setTextColor(getResources().getColor(R.color.dark_gray1));

                        wx_pay_icon.setBackgroundResource(R.drawable.select_bg_no);
                        dai_pay_icon.setBackgroundResource(R.drawable.select_bg_no);
                        zfb_pay_icon.setBackgroundResource(R.drawable.select_bg_no);

                        wx_pay_layout.setOnClickListener(null);
                        zfb_pay_layout.setOnClickListener(null);
                        parent_pay_layout.setOnClickListener(null);
                        needPay = 0;
                    } else {
                        mWeixinPayText.setTextColor(getResources().getColor(R.color.version2_1_black));
                        mZhifubaPayText.setTextColor(getResources().getColor(R.color.version2_1_black));
                        mParentPayText.setTextColor(getResources().getColor(R.color.version2_1_black));
                        wx_pay_layout.setOnClickListener(this);
                        zfb_pay_layout.setOnClickListener(this);
                        parent_pay_layout.setOnClickListener(this);
                        switch (is_wx_pay) {
                            case 1:
                                wx_pay_icon.setBackgroundResource(R.drawable.select_bg);
                                break;
                            case 2:
                                zfb_pay_icon.setBackgroundResource(R.drawable.select_bg);
                                break;
                            case 3:
                                dai_pay_icon.setBackgroundResource(R.drawable.select_bg);
                                break;
                        }

                        // Partial cover: with 70 due and a 50 balance, 20.0 is shown.
                        // String.valueOf on the float can show a single decimal.
                        needPay = new BigDecimal(needPayPrice).subtract(new BigDecimal(cardBalance.getNomalCurrentbalance())).floatValue();
                    }
                }
                need_pay.setText(String.valueOf(needPay));
                break;
            // Same toggle for the second card. Its balance is the live balance when
            // isQualitCardOrLiveCard is 1 and the vod balance otherwise.
            case R.id.activity_pay_btn_othercard:
                float otherNeedPay;

                if (isUseCard == 2) {
                    isUseCard = -1;
                    activity_pay_img_normalcard.setBackgroundResource(R.drawable.select_bg_no);
                    activity_pay_img_othercard.setBackgroundResource(R.drawable.select_bg_no);
                    mWeixinPayText.setTextColor(getResources().getColor(R.color.version2_1_black));
                    mZhifubaPayText.setTextColor(getResources().getColor(R.color.version2_1_black));
                    mParentPayText.setTextColor(getResources().getColor(R.color.version2_1_black));
                    wx_pay_layout.setOnClickListener(this);
                    zfb_pay_layout.setOnClickListener(this);
                    parent_pay_layout.setOnClickListener(this);
                    switch (is_wx_pay) {
                        case 1:
                            wx_pay_icon.setBackgroundResource(R.drawable.select_bg);
                            break;
                        case 2:
                            zfb_pay_icon.setBackgroundResource(R.drawable.select_bg);
                            break;
                        case 3:
                            dai_pay_icon.setBackgroundResource(R.drawable.select_bg);
                            break;
                    }
                    otherNeedPay = Float.parseFloat(needPayPrice);
                } else {
                    isUseCard = 2;
                    activity_pay_img_normalcard.setBackgroundResource(R.drawable.select_bg_no);
                    activity_pay_img_othercard.setBackgroundResource(R.drawable.select_bg);
                    boolean isEnough = false;
                    if (isQualitCardOrLiveCard == 1) {
                        if (Float.parseFloat(cardBalance.getLiveCurrentbalance()) >= Float.parseFloat(needPayPrice)) {
                            isEnough = true;
                        }
                    } else {
                        if (Float.parseFloat(cardBalance.getVodCurrentbalance()) >= Float.parseFloat(needPayPrice)) {
                            isEnough = true;
                        }
                    }
                    if (isEnough) {
                        otherNeedPay = 0;
                        mWeixinPayText.setTextColor(getResources().getColor(R.color.dark_gray1));
                        mZhifubaPayText.setTextColor(getResources().getColor(R.color.dark_gray1));
                        mParentPayText.setTextColor(getResources().getColor(R.color.dark_gray1));

                        wx_pay_icon.setBackgroundResource(R.drawable.select_bg_no);
                        dai_pay_icon.setBackgroundResource(R.drawable.select_bg_no);
                        zfb_pay_icon.setBackgroundResource(R.drawable.select_bg_no);

                        wx_pay_layout.setOnClickListener(null);
                        zfb_pay_layout.setOnClickListener(null);
                        parent_pay_layout.setOnClickListener(null);
                    } else {
                        mWeixinPayText.setTextColor(getResources().getColor(R.color.version2_1_black));
                        mZhifubaPayText.setTextColor(getResources().getColor(R.color.version2_1_black));
                        mParentPayText.setTextColor(getResources().getColor(R.color.version2_1_black));
                        wx_pay_layout.setOnClickListener(this);
                        zfb_pay_layout.setOnClickListener(this);
                        parent_pay_layout.setOnClickListener(this);
                        switch (is_wx_pay) {
                            case 1:
                                wx_pay_icon.setBackgroundResource(R.drawable.select_bg);
                                break;
                            case 2:
                                zfb_pay_icon.setBackgroundResource(R.drawable.select_bg);
                                break;
                            case 3:
                                dai_pay_icon.setBackgroundResource(R.drawable.select_bg);
                                break;
                        }
                        if (isQualitCardOrLiveCard == 1) {
                            otherNeedPay = new BigDecimal(needPayPrice).subtract(new BigDecimal(cardBalance.getLiveCurrentbalance())).floatValue();
                        } else {
                            otherNeedPay = new BigDecimal(needPayPrice).subtract(new BigDecimal(cardBalance.getVodCurrentbalance())).floatValue();
                        }
                    }
                }
                need_pay.setText(String.valueOf(otherNeedPay));
                break;
            // Picking a path only records is_wx_pay and moves the highlight; the payment itself
            // starts from the pay button.
            case R.id.activity_pay_btn_wei:
                is_wx_pay = 1;
                wx_pay_icon.setBackgroundResource(R.drawable.select_bg);
                zfb_pay_icon.setBackgroundResource(R.drawable.select_bg_no);
                dai_pay_icon.setBackgroundResource(R.drawable.select_bg_no);
                break;
            case R.id.activity_pay_btn_zhi:
                is_wx_pay = 2;
                wx_pay_icon.setBackgroundResource(R.drawable.select_bg_no);
                dai_pay_icon.setBackgroundResource(R.drawable.select_bg_no);
                zfb_pay_icon.setBackgroundResource(R.drawable.select_bg);
                break;
            case R.id.activity_pay_btn_jia:
                is_wx_pay = 3;
                wx_pay_icon.setBackgroundResource(R.drawable.select_bg_no);
                zfb_pay_icon.setBackgroundResource(R.drawable.select_bg_no);
                dai_pay_icon.setBackgroundResource(R.drawable.select_bg);
                break;
            case R.id.activity_pay_btn_pay:
                // isPaying blocks repeated taps until a callback, error or failure branch clears
                // it.
                if (!isPaying) {
                    isPaying = true;
                } else {
                    return;
                }
                if (pay.isClickable()) {

                    // Nothing left to pay (a full coupon or a zero total) also goes through coupon
                    // settlement.
                    if (Float.parseFloat(needPayPrice) == 0) {
                        isYHQPay = true;
                    }
                    if (isYHQPay) {
                        // Settles the order through YHQUsePayRequest with the user name, the
                        // authorized key, order_no and "1". The reply goes to onYHQPayCallBack or
                        // onYHQPayError.
                        loadingDialog.showDialog();
                        YHQUsePayRequest yhqUsePayRequest = new YHQUsePayRequest();
                        yhqUsePayRequest.setOnYHQPayCallBack(onYHQPayCallBack);
                        yhqUsePayRequest.setErrorListener(onYHQPayError);
                        yhqUsePayRequest.startPayRequest(AppEDU.loginInfo.getUserName(), AppEDU.authorizedKey, order_no, "1");

                    } else {
                        //卡支付
                        if (isUseCard == -1) {//不使用卡
                            if (is_wx_pay == 1) {
                                weiXinPay();
                            } else if (is_wx_pay == 2) {
                                zhiFuBaoPay(needPayPrice);
                            } else if (is_wx_pay == 3) {
                                jiaZhangPay();
                            }
                        } else if (isUseCard == 1) {//使用通用卡，卡类型"0"
                            // Card payments call startUseCard on a background thread with card
                            // type "0" for the general card, "1" for the live card or "2" for the
                            // other kind, plus needPayPrice. The result arrives in update() from
                            // UseCardObservable.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    useCardObservable.startUseCard(order_no, "0", "1", needPayPrice);
                                }
                            }).start();

                        } else if (isUseCard == 2) {
                            if (isQualitCardOrLiveCard == 1) {//直播课卡，卡类型"1"
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        useCardObservable.startUseCard(order_no, "1", "1", needPayPrice);
                                    }
                                }).start();
                            } else if (isQualitCardOrLiveCard == 2) {//精品课卡，卡类型"2"
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        useCardObservable.startUseCard(order_no, "2", "1", needPayPrice);
                                    }
                                }).start();
                            }
                        }
                    }
                }


                break;
            // Leaving from the failure popup dismisses it and closes the screen.
            case R.id.dialog_pay_exit:

                //隐藏弹框
                try {
                    popupTrueBack.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();

                break;
            case R.id.dialog_pay_continue:
                // Continuing after a failure requests a fresh order, which also resets the payment
                // choice, and clears the coupon position.
                createOrder();//创建订单
                clickPostion = 0;
                break;
            default:
                break;
        }
    }

    private GetCardBalanceObsevable getCardBalanceObsevable;
    private UseCardObservable useCardObservable;
    private CardBalance cardBalance;

    /**
     * Creates the three observables and registers this activity with each of them. It also starts
     * cardBalance as an empty CardBalance and posts the first poll message 500 ms later.
     */
    public void addObeservable() {
        getCardBalanceObsevable = new GetCardBalanceObsevable();
        useCardObservable = new UseCardObservable();
        adddMoneyObeservable = new AdddMoneyObeservable();
        cardBalance = new CardBalance();
        useCardObservable.addObserver(this);
        adddMoneyObeservable.addObserver(this);
        getCardBalanceObsevable.addObserver(this);
        handler.sendMessageDelayed(new Message(), 500);
    }

    @Override
    public void update(Observable observable, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observable instanceof AdddMoneyObeservable) {
                    //余额变化不做处理
                } else if (observable instanceof GetCardBalanceObsevable) {//获取卡余额
                    // Shows each balance. A positive balance makes the row tappable; a zero
                    // balance shows the not-enough label and hides the row's check icon.
                    if (data instanceof CardBalance) {
                        cardBalance = (CardBalance) data;
                        normalcarName.setText("通用卡    " + cardBalance.getNomalCurrentbalance() + "元");
                        if (Float.parseFloat(cardBalance.getNomalCurrentbalance()) > 0) {
                            normalcarName.setTextColor(getResources().getColor(R.color.dark_gray));
                            activity_pay_btn_normalcard.setClickable(true);
                        } else {
                            tv_notEnough_normalCard.setVisibility(View.VISIBLE);
                            activity_pay_img_normalcard.setVisibility(View.GONE);
                            activity_pay_btn_normalcard.setClickable(false);
                        }
                        if (isQualitCardOrLiveCard == 1) {
                            othercarName.setText("直播课卡    " + cardBalance.getLiveCurrentbalance() + "元");
                            if (Float.parseFloat(cardBalance.getLiveCurrentbalance()) > 0) {
                                othercarName.setTextColor(getResources().getColor(R.color.dark_gray));
                                activity_pay_btn_othercard.setClickable(true);
                            } else {
                                tv_notEnough_otherCard.setVisibility(View.VISIBLE);
                                activity_pay_img_othercard.setVisibility(View.GONE);
                            }
                        } else if (isQualitCardOrLiveCard == 2) {
                            othercarName.setText("精品课卡    " + cardBalance.getVodCurrentbalance() + "元");
                            if (Float.parseFloat(cardBalance.getVodCurrentbalance()) > 0) {
                                othercarName.setTextColor(getResources().getColor(R.color.dark_gray));
                                activity_pay_btn_othercard.setClickable(true);
                            } else {
                                tv_notEnough_otherCard.setVisibility(View.VISIBLE);
                                activity_pay_img_othercard.setVisibility(View.GONE);
                            }
                        }
                    } else if (data instanceof String) {
                        // The string "logOut" opens the re-login dialog; any other string is
                        // reported as a fetch failure.
                        if(data.equals("logOut")){
                            userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
                        } else {
                            BaseTools.show(ActPay.this, "数据获取失败~");
                        }
                    }
                } else if (observable instanceof UseCardObservable) {//使用卡
                    // UseCardObservable reports "logOut", "failed" or the amount still due after
                    // the card as a number string. The first two clear isPaying and the loading
                    // dialog.
                    if (data instanceof String) {
                        if(data.equals("logOut")){
                            userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
                            isPaying = false;
                            if(loadingDialog!=null){
                                loadingDialog.cancelDialog();
                            }
                        } else if (data.equals("failed")) {
                            BaseTools.show(ActPay.this, "支付失败~");
                            isPaying = false;
                            if(loadingDialog!=null){
                                loadingDialog.cancelDialog();
                            }
                        } else {
                            loadingDialog.showDialog();
                            String money = (String) data;
                            // A nonzero remainder continues with the selected path, for example
                            // "20.00" via zhiFuBaoPay("20.00"). A remainder such as "0.00" parses
                            // to 0 and settles the order through coupon settlement.
                            if (Double.valueOf(money) != 0) {
                                if (is_wx_pay == 1) {
                                    weiXinPay();
                                } else if (is_wx_pay == 2) {
                                    zhiFuBaoPay(money);
                                } else if (is_wx_pay == 3) {
                                    jiaZhangPay();
                                }
                            } else { //正好等于0的时候
                                YHQUsePayRequest yhqUsePayRequest = new YHQUsePayRequest();
                                yhqUsePayRequest.setOnYHQPayCallBack(onYHQPayCallBack);
                                yhqUsePayRequest.setErrorListener(onYHQPayError);
                                yhqUsePayRequest.startPayRequest(AppEDU.loginInfo.getUserName(), AppEDU.authorizedKey, order_no, "1");
                                // The guard is cleared as soon as settlement starts here;
                                // onYHQPayCallBack clears it again when the reply arrives.
                                isPaying = false;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Set by the order callback; the handler poll keeps rescheduling itself until it becomes true.
     */
    private boolean onCreateOrderSuccess = false;

    private boolean isPaying = false;
    /**
     * "1000" opens the re-login dialog. "1" sends PAY_SUCCESS with sendBroadcastSync, so
     * broadcastReceiver runs, and the screen finishes, before this method returns. Any other
     * result reports failure and restores the global balance snapshot.
     */
    YHQUsePayRequest.OnYHQPayCallBack onYHQPayCallBack = new YHQUsePayRequest.OnYHQPayCallBack() {
        @Override
        public void onPayCallBack(String result) {
            isPaying = false;
            if (result.equals("1000")) {
                userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit), getResources().getString(R.string.user_logined_relogin));
            } else {
                if (result.equals("1")) {
                    Intent intent = new Intent("PAY_SUCCESS");
                    intent.putExtra("payWay", "YHQ");
                    LocalBroadcastManager.getInstance(ActPay.this).sendBroadcastSync(intent);
                } else {
                    BaseTools.show(ActPay.this, "支付失败");
                    ForceApplication.currentbalance = oldCurrentBalance;
                }
                loadingDialog.cancelDialog();
            }

        }
    };

    /**
     * A network error on settlement clears the guard, reports failure, restores the global balance
     * and hides the loading dialog.
     */
    Response.ErrorListener onYHQPayError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            isPaying = false;
            BaseTools.show(ActPay.this, "支付失败");
            ForceApplication.currentbalance = oldCurrentBalance;
            loadingDialog.cancelDialog();
        }
    };

    /**
     * The handler is created with the activity on the main thread, and its messages carry no data;
     * each message is just one tick of the poll.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

                if (onCreateOrderSuccess) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Once the order exists, the balance is fetched on a new thread and
                            // delivered to update() by GetCardBalanceObsevable.
                            getCardBalanceObsevable.startGetCardBalance(cardBalance); //取余额
                        }
                    }).start();

                } else {
                    // Before the order exists, the check is repeated every 500 ms; onDestroy
                    // removes the pending message.
                    handler.sendMessageDelayed(new Message(), 500);//订单创建前反复检查
                }

            // Returning false lets the Handler fall back to its own handleMessage, which does
            // nothing here.
            return false;
        }
    });

    /**
     * Read only by yhqPayReceiver when it decides how to label the balance discount.
     */
    private String currentbalance = "0";

    private int action = 1;//1使用余额支付/0取消使用余额支付
    /**
     * Snapshot of the global balance taken when the activity object is constructed; it is restored
     * after failed coupon settlements and when a reservation order is created.
     */
    private String oldCurrentBalance = ForceApplication.currentbalance;
    private String oldNeedPayPrice="";




    /**
     * Rebuilds the card rows after a coupon changes the amount due. Rows with a positive balance
     * are shown and made clickable again; the others are hidden as in update().
     */
    void toRefreshCardUse() {
        normalcarName.setText("通用卡    " + cardBalance.getNomalCurrentbalance() + "元");
        if (Float.parseFloat(cardBalance.getNomalCurrentbalance()) > 0) {
            normalcarName.setTextColor(getResources().getColor(R.color.dark_gray));
            activity_pay_btn_normalcard.setClickable(true);
            // Unlike update(), it also undoes an earlier hide, bringing the check icon back and
            // removing the not-enough label once the balance is positive.
            tv_notEnough_normalCard.setVisibility(View.GONE);
            activity_pay_img_normalcard.setVisibility(View.VISIBLE);
        } else {
            tv_notEnough_normalCard.setVisibility(View.VISIBLE);
            activity_pay_img_normalcard.setVisibility(View.GONE);
            activity_pay_btn_normalcard.setClickable(false);
        }
        if (isQualitCardOrLiveCard == 1) {
            othercarName.setText("直播课卡    " + cardBalance.getLiveCurrentbalance() + "元");
            if (Float.parseFloat(cardBalance.getLiveCurrentbalance()) > 0) {
                othercarName.setTextColor(getResources().getColor(R.color.dark_gray));
                activity_pay_btn_othercard.setClickable(true);
                tv_notEnough_otherCard.setVisibility(View.GONE);
                activity_pay_img_othercard.setVisibility(View.VISIBLE);
            } else {
                tv_notEnough_otherCard.setVisibility(View.VISIBLE);
                activity_pay_img_othercard.setVisibility(View.GONE);
                // It also makes the second card unclickable when its balance is zero, which
                // update() leaves unchanged.
                activity_pay_btn_othercard.setClickable(false);
            }
        } else if (isQualitCardOrLiveCard == 2) {
            othercarName.setText("精品课卡    " + cardBalance.getVodCurrentbalance() + "元");
            if (Float.parseFloat(cardBalance.getVodCurrentbalance()) > 0) {
                othercarName.setTextColor(getResources().getColor(R.color.dark_gray));
                tv_notEnough_otherCard.setVisibility(View.GONE);
                activity_pay_img_othercard.setVisibility(View.VISIBLE);
                activity_pay_btn_othercard.setClickable(true);
            } else {
                tv_notEnough_otherCard.setVisibility(View.VISIBLE);
                activity_pay_img_othercard.setVisibility(View.GONE);
                activity_pay_btn_othercard.setClickable(false);
            }
        }
    }


}
