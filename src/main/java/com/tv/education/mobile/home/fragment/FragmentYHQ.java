/*
 * Shows the signed-in user's coupons in a RecyclerView, splits them into usable and unusable
 * lists, and lets the user pick one to apply to an order. onViewCreated binds the views and fires
 * a single list request. Its callback sorts normal coupons, plus the live or vod group chosen by
 * orderType, into useAbleList and unUseAbleList, then copies the shown tab into objectList, which
 * the adapter draws. A row click records the pick in clickedItem, clickedPostion, yhqId, yhqType
 * and currentMoney. The confirm button sends a use request whose success callback broadcasts
 * YHQ_PAY and closes the host activity. setType, setOrderNo, setOderPrice and setComeFromMine
 * store state that onViewCreated, the list callback and confirm read, so they need to be called
 * before those run.
 */
package com.tv.education.mobile.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarilin.lib.entity.ItemYHQ;
import com.drarilin.lib.request.YHQListRequest;
import com.drarilin.lib.request.YHQUsePayRequest;
import com.tv.education.mobile.ActBase;
import com.tv.education.mobile.AppEDU;
import com.tv.education.mobile.R;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerAdapter;
import com.tv.education.mobile.home.adapter.recyclerbase.CommonRecyclerViewHolder;
import com.tv.education.mobile.tools.BaseTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentYHQ extends Fragment {

    @BindView(R.id.activity_actionbar_title)
    TextView activityActionbarTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.yhq_use_able)
    TextView yhqUseAble;
    @BindView(R.id.yhq_un_use_able)
    TextView yhqUnUseAble;
    @BindView(R.id.yhq_container)
    RecyclerView rvYHQContainer;
    @BindView(R.id.yhq_btn_true)
    TextView yhqBtnTrue;
    @BindView(R.id.notice)
    TextView notice;
    @BindView(R.id.use_unuse_container)
    LinearLayout useUnuseContainer;
    /**
     * Built over objectList in initAdapter; the code only clears and refills objectList in place
     * and then calls notifyDataSetChanged.
     */
    CommonRecyclerAdapter commonRecyclerAdapter;
    /**
     * Rows currently shown: the usable list, the unusable list, or on the mine page both with
     * usable first. Items are one of three voucher bean types, hence Object.
     */
    List<Object> objectList;
    /**
     * 优惠券id
     */
    String yhqId;
    /**
     * 优惠券类型
     */
    String yhqType;
    /**
     * 不可用
     */
    List<Object> unUseAbleList;
    /**
     * 可用
     */
    List<Object> useAbleList;
    /**
     * 是否可用
     */
    boolean canUse;
    /**
     * Holds the single coupon list request started in onViewCreated.
     */
    YHQListRequest yhqListRequest;
    /**
     * Chooses the extra coupon group: 1 puts live coupons in the usable list and vod coupons in
     * the unusable one, 2 does the reverse, and any other value adds only normal coupons.
     */
    int orderType;
    /**
     * 是否来自我的
     */
    boolean isFromPageMine = false;

    /**
     * A failed list request only hides the RecyclerView; nothing is retried and no message is
     * shown.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            rvYHQContainer.setVisibility(View.GONE);
        }
    };


    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_pay_yhq, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ButterKnife has to bind before the views are used on the following lines.
        ButterKnife.bind(this, view);
        rvYHQContainer.setLayoutManager(new LinearLayoutManager(getContext()));

        objectList = new ArrayList<>();
        unUseAbleList = new ArrayList<>();
        useAbleList = new ArrayList<>();
        commonRecyclerAdapter = initAdapter();
        rvYHQContainer.setAdapter(commonRecyclerAdapter);
        // Rows start clickable; the list callback turns this off on the mine page and the two tabs
        // toggle it.
        canUse = true;
        yhqListRequest = new YHQListRequest();
        yhqListRequest.setOnListCallBack(onYHQListCallBack);
        yhqListRequest.setErrorListener(errorListener);
        // The response arrives in onYHQListCallBack or errorListener. AppEDU.loginInfo must be
        // non-null here.
        yhqListRequest.startRequest(AppEDU.loginInfo.getUserName(), AppEDU.authorizedKey, "99");
        // isFromPageMine is only set by setType, so setType must run before this point for the
        // mine-page layout: a title with a zero count until the list arrives, no tabs and no
        // confirm button.
        if (isFromPageMine) {
            activityActionbarTitle.setText("优惠券（0）");
            useUnuseContainer.setVisibility(View.GONE);
            yhqBtnTrue.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before onViewCreated for the mine-page setup to apply, and before the list
     * response arrives for the coupon split to use it.
     */
    public void setType(int type) {
        orderType = type;
        if (orderType == -2) { // -2 表示来自我的页面，按类型2处理
            isFromPageMine = true;
            orderType = 2;
        }
    }

    /**
     * clickedPostion is one-based, with 0 meaning no selection; for example 3 selects
     * objectList.get(2). SetClickHandler applies it 500 ms later, and if the list is still empty
     * then, the list callback posts the same message again once rows exist.
     */
    public void setClickedPostion(int clickedPostion) {
        this.clickedPostion = clickedPostion;
        SetClickHandler.sendMessageDelayed(new Message(), 500);
    }

    /**
     * One-based index into objectList of the picked row, 0 for none; setClicked stores position +
     * 1 and the success broadcast sends it as clickPostion.
     */
    private int clickedPostion;

    /**
     * Handles the apply result, compared as text: 1000 opens the logged-in-elsewhere dialog, which
     * needs the host activity to be an ActBase; 1 reports the pick; anything else shows a failure
     * toast.
     */
    YHQUsePayRequest.OnYHQUseCallBack onYHQUseCallBack = new YHQUsePayRequest.OnYHQUseCallBack() {
        @Override
        public void onUseCallBack(String result) {
            if (result.equals("1000")) {
                //另一台设备登录
                ((ActBase) getActivity()).userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit)
                        , getResources().getString(R.string.user_logined_relogin));
            } else if (result.equals("1")) {
                // The local broadcast reaches only receivers in this process registered for
                // YHQ_PAY; money and type come from the last itemCheckClicked(true) call.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("YHQ_PAY").putExtra("money", String.valueOf(currentMoney)).putExtra("type", yhqType).putExtra("clickPostion", clickedPostion));
                try {//当更换绩效优惠卷后关闭当前界面
                    ((Activity) getContext()).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                BaseTools.show(getContext(), "操作失败");
            }
        }
    };
    /**
     * Error listener shared by the select and the clear requests.
     */
    Response.ErrorListener errorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            BaseTools.show(getContext(), "操作失败");
        }
    };
    /**
     * Same handling as onYHQUseCallBack, but for the clear request that confirm sends with 0 after
     * a pick was withdrawn.
     */
    YHQUsePayRequest.OnYHQUseCallBack NotonYHQUseCallBack = new YHQUsePayRequest.OnYHQUseCallBack() {
        @Override
        public void onUseCallBack(String result) {
            if (result.equals("1000")) {
                //另一台设备登录
                ((ActBase) getActivity()).userLoginedDialog(getResources().getString(R.string.user_logined_content), getResources().getString(R.string.user_logined_exit)
                        , getResources().getString(R.string.user_logined_relogin));
            } else if (result.equals("1")) {
                // Reports a removed coupon: money is the string 0 and clickPostion is 0, the
                // no-selection value of clickedPostion; yhqType still holds the last picked type.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("YHQ_PAY").putExtra("money", "0").putExtra("type", yhqType).putExtra("clickPostion", 0));
                try {//当更换绩效优惠卷后关闭当前界面
                    ((Activity) getContext()).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                BaseTools.show(getContext(), "操作失败");
            }
        }
    };

    /**
     * Each bind first fills text and images through setData and then applies the tab rules, so the
     * grey background set below replaces the coupon background setData just chose.
     */
    private CommonRecyclerAdapter<Object> initAdapter() {
        return new CommonRecyclerAdapter<Object>(R.layout.act_pay_yhq_item, objectList) {
            @Override
            protected void onBindData(CommonRecyclerViewHolder viewHolder, int position, Object item) {
                setData(viewHolder, item);
                // canUse decides whether rows get click listeners. When it is false, rows are
                // greyed and their select mark hidden, except on the mine page, where rows keep
                // their normal look but stay unclickable. A usable row gets its normal look back,
                // as it may be a recycled grey one.
                if (canUse) {
                    setClicked(viewHolder, item, position);
                    viewHolder.setViewVisibility(R.id.select, View.VISIBLE);
                    viewHolder.setTextColor(R.id.yhq_name, ContextCompat.getColor(getContext(), R.color.black));
                    viewHolder.setTextColor(R.id.yhq_area, ContextCompat.getColor(getContext(), R.color.black));
                    viewHolder.setTextColor(R.id.yhq_time_to, ContextCompat.getColor(getContext(), R.color.black));
                } else {
                    if (!isFromPageMine) {
                        viewHolder.setImageDrawable(R.id.container_bg, ContextCompat.getDrawable(getContext(), R.drawable.bg_quan_guo));
                        viewHolder.setViewVisibility(R.id.select, View.GONE);
                        viewHolder.setTextColor(R.id.yhq_name, Color.parseColor("#777777"));
                        viewHolder.setTextColor(R.id.yhq_area, Color.parseColor("#777777"));
                        viewHolder.setTextColor(R.id.yhq_time_to, Color.parseColor("#777777"));
                    }
                }
            }
        };
    }

    /**
     * Set by itemCheckClicked as String.valueOf of getMoney, not the trimmed text that setData
     * shows on the row.
     */
    String currentMoney;

    /**
     * Fills one row from whichever of the three voucher bean types the item is; the three branches
     * do the same work on different types. An item of any other type gets no text, only the
     * checkbox step at the end.
     */
    private void setData(CommonRecyclerViewHolder viewHolder, Object item) {
        // A new formatter per bind, using the device default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd号"); // 设置时间格式
        if (item instanceof ItemYHQ.NormalCouponBean.VoucherListBean) {
            viewHolder.setText(R.id.yhq_area, ((ItemYHQ.NormalCouponBean.VoucherListBean) item).getDescribe());
            String money;
            // Whole amounts drop the decimal part: 5.0 truncates to 5, parses back equal and shows
            // as 5, while 8.5 truncates to 8, which differs, so it shows as 8.5.
            if (Float.parseFloat("" + (int) ((ItemYHQ.NormalCouponBean.VoucherListBean) item).getMoney()) == ((ItemYHQ.NormalCouponBean.VoucherListBean) item).getMoney()) {
                money = "" + (int) ((ItemYHQ.NormalCouponBean.VoucherListBean) item).getMoney();
            } else {
                money = "" + ((ItemYHQ.NormalCouponBean.VoucherListBean) item).getMoney();
            }
            viewHolder.setText(R.id.money_num, money);

            // getEndTime must be a string of epoch milliseconds; Long.parseLong throws on any
            // non-numeric text.
            viewHolder.setText(R.id.yhq_time_to, "有效期至" + simpleDateFormat.format(new Date(Long.parseLong(((ItemYHQ.NormalCouponBean.VoucherListBean) item).getEndTime()))));
            viewHolder.setText(R.id.yhq_name, "" + ((ItemYHQ.NormalCouponBean.VoucherListBean) item).getCouponName());
            // Type 3 shows as a cash amount on the red background; every other type shows as a
            // discount on the other background.
            if (((ItemYHQ.NormalCouponBean.VoucherListBean) item).getType() == 3) {
                viewHolder.setText(R.id.money_or_ck, "元");
                viewHolder.setImageDrawable(R.id.container_bg, ContextCompat.getDrawable(getContext(), R.drawable.bg_quan_red));
            } else {
                viewHolder.setText(R.id.money_or_ck, "折");
                viewHolder.setImageDrawable(R.id.container_bg, ContextCompat.getDrawable(getContext(), R.drawable.bg_quan_zhe));
            }
        } else if (item instanceof ItemYHQ.VodCouponBean.VoucherListBean) {
            viewHolder.setText(R.id.yhq_area, ((ItemYHQ.VodCouponBean.VoucherListBean) item).getDescribe());
            String money;
            if (Float.parseFloat("" + (int) ((ItemYHQ.VodCouponBean.VoucherListBean) item).getMoney()) == ((ItemYHQ.VodCouponBean.VoucherListBean) item).getMoney()) {
                money = "" + (int) ((ItemYHQ.VodCouponBean.VoucherListBean) item).getMoney();
            } else {
                money = "" + ((ItemYHQ.VodCouponBean.VoucherListBean) item).getMoney();
            }
            viewHolder.setText(R.id.money_num, money);

            viewHolder.setText(R.id.yhq_time_to, "有效期至" + simpleDateFormat.format(new Date(Long.parseLong(((ItemYHQ.VodCouponBean.VoucherListBean) item).getEndTime()))));
            viewHolder.setText(R.id.yhq_name, "" + ((ItemYHQ.VodCouponBean.VoucherListBean) item).getCouponName());
            if (((ItemYHQ.VodCouponBean.VoucherListBean) item).getType() == 3) {
                viewHolder.setText(R.id.money_or_ck, "元");
                viewHolder.setImageDrawable(R.id.container_bg, ContextCompat.getDrawable(getContext(), R.drawable.bg_quan_red));
            } else {
                viewHolder.setImageDrawable(R.id.container_bg, ContextCompat.getDrawable(getContext(), R.drawable.bg_quan_zhe));
                viewHolder.setText(R.id.money_or_ck, "折");
            }
        } else if (item instanceof ItemYHQ.LiveCouponBean.VoucherListBean) {

            viewHolder.setText(R.id.yhq_area, ((ItemYHQ.LiveCouponBean.VoucherListBean) item).getDescribe());
            String money;
            if (Float.parseFloat("" + (int) ((ItemYHQ.LiveCouponBean.VoucherListBean) item).getMoney()) == ((ItemYHQ.LiveCouponBean.VoucherListBean) item).getMoney()) {
                money = "" + (int) ((ItemYHQ.LiveCouponBean.VoucherListBean) item).getMoney();
            } else {
                money = "" + ((ItemYHQ.LiveCouponBean.VoucherListBean) item).getMoney();
            }
            viewHolder.setText(R.id.money_num, money);
            viewHolder.setText(R.id.yhq_time_to, "有效期至" + simpleDateFormat.format(new Date(Long.parseLong(((ItemYHQ.LiveCouponBean.VoucherListBean) item).getEndTime()))));
            viewHolder.setText(R.id.yhq_name, "" + ((ItemYHQ.LiveCouponBean.VoucherListBean) item).getCouponName());
            if (((ItemYHQ.LiveCouponBean.VoucherListBean) item).getType() == 3) {
                viewHolder.setText(R.id.money_or_ck, "元");
                viewHolder.setImageDrawable(R.id.container_bg, ContextCompat.getDrawable(getContext(), R.drawable.bg_quan_red));
            } else {
                viewHolder.setImageDrawable(R.id.container_bg, ContextCompat.getDrawable(getContext(), R.drawable.bg_quan_zhe));
                viewHolder.setText(R.id.money_or_ck, "折");
            }
        }
        // The checkbox image is set last, from the clicked flag kept on the bean itself, so a pick
        // stays marked through rebinding and tab switches.
        clickedChange(viewHolder, item);
    }

    /**
     * The picked bean, compared by identity; a second click on the same object clears the pick.
     */
    private Object clickedItem;
    private boolean isClickedSameItem = false;
    /**
     * Chooses between the select and clear requests on confirm; it becomes false only when the
     * picked row is clicked again, and any new pick sets it back to true.
     */
    private boolean ifSelected = true;
    /**
     * Bound to the looper of the thread that constructs the fragment; each message applies
     * clickedPostion as a selection.
     */
    private Handler SetClickHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // objectList is null only before onViewCreated, so a preselection requested earlier
            // retries every 500 ms until the view exists.
            if (objectList == null && clickedPostion != 0) {
                SetClickHandler.sendMessageDelayed(new Message(), 500);
            } else {
                // An empty list is skipped without retrying, because the list callback posts again
                // after filling it. clickedPostion must not exceed objectList.size().
                if (objectList != null && clickedPostion != 0 && objectList.size() > 0) {
                    itemCheckClicked(objectList.get(clickedPostion - 1), true);
                    ifSelected = true;
                    clickedItem = objectList.get(clickedPostion - 1);
                    commonRecyclerAdapter.notifyDataSetChanged();
                }
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * postion is the adapter position at bind time; each rebind replaces the listener with one
     * holding the current position.
     */
    private void setClicked(CommonRecyclerViewHolder viewHolder, Object item, int postion) {
        viewHolder.findViewById(R.id.container_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks all of objectList so at most one bean in it keeps its clicked flag set;
                // beans are compared by identity.
                for (Object obj : objectList) {
                    if (obj == item) {
                        if (clickedItem != null && clickedItem == item) { // 两次点击同一个
                            ifSelected = false;
                            clickedPostion = 0;
                            itemCheckClicked(obj, false);
                            clickedItem = null;
                        } else {
                            ifSelected = true;
                            // Stored one-based so 0 can mean no selection; row 0 becomes 1.
                            clickedPostion = postion + 1;
                            itemCheckClicked(obj, true);
                            clickedItem = item;
                        }
                    } else {
                        itemCheckClicked(obj, false);
                    }
                }
                // A full refresh redraws every checkbox from the updated bean flags.
                commonRecyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 点击item的效果
     *
     * @param obj
     * @param isCicked
     */
    private void itemCheckClicked(Object obj, boolean isCicked) {
        // Sets the bean's flag; only a select also copies money, coupon id and type into the
        // fields that confirm and the broadcasts read, so a clear leaves the last picked values in
        // place.
        if (obj instanceof ItemYHQ.NormalCouponBean.VoucherListBean) {
            ((ItemYHQ.NormalCouponBean.VoucherListBean) obj).setClicked(isCicked);
            if (isCicked) {
                currentMoney = String.valueOf(((ItemYHQ.NormalCouponBean.VoucherListBean) obj).getMoney());
                yhqId = String.valueOf(((ItemYHQ.NormalCouponBean.VoucherListBean) obj).getCouponID());
                yhqType = String.valueOf(((ItemYHQ.NormalCouponBean.VoucherListBean) obj).getType());
            }
        } else if (obj instanceof ItemYHQ.VodCouponBean.VoucherListBean) {
            ((ItemYHQ.VodCouponBean.VoucherListBean) obj).setClicked(isCicked);
            if (isCicked) {
                currentMoney = String.valueOf(((ItemYHQ.VodCouponBean.VoucherListBean) obj).getMoney());
                yhqId = String.valueOf(((ItemYHQ.VodCouponBean.VoucherListBean) obj).getCouponID());
                yhqType = String.valueOf(((ItemYHQ.VodCouponBean.VoucherListBean) obj).getType());
            }
        } else if (obj instanceof ItemYHQ.LiveCouponBean.VoucherListBean) {
            ((ItemYHQ.LiveCouponBean.VoucherListBean) obj).setClicked(isCicked);
            if (isCicked) {
                currentMoney = String.valueOf(((ItemYHQ.LiveCouponBean.VoucherListBean) obj).getMoney());
                yhqId = String.valueOf(((ItemYHQ.LiveCouponBean.VoucherListBean) obj).getCouponID());
                yhqType = String.valueOf(((ItemYHQ.LiveCouponBean.VoucherListBean) obj).getType());
            }
        }
    }

    /**
     * Only normal coupons honour comeFromMine: when it is 1 their checkbox is hidden and made
     * unclickable. The other two types only get their image set.
     */
    private void clickedChange(CommonRecyclerViewHolder viewHolder, Object item) {
        if (item instanceof ItemYHQ.NormalCouponBean.VoucherListBean) {
            if (comeFromMine != null && comeFromMine.equals("1")) {
                viewHolder.setViewVisibility(R.id.checkbox_img, View.GONE);
                viewHolder.setClickable(R.id.checkbox_img, false);
            } else {
                viewHolder.setViewVisibility(R.id.checkbox_img, View.VISIBLE);
                viewHolder.setClickable(R.id.checkbox_img, true);
            }

            if (((ItemYHQ.NormalCouponBean.VoucherListBean) item).isClicked()) {
                viewHolder.setImageDrawable(R.id.checkbox_img, ContextCompat.getDrawable(getContext(), R.drawable.select_bg));
            } else {
                viewHolder.setImageDrawable(R.id.checkbox_img, ContextCompat.getDrawable(getContext(), R.drawable.select_bg_no));
            }

        } else if (item instanceof ItemYHQ.VodCouponBean.VoucherListBean) {
            if (((ItemYHQ.VodCouponBean.VoucherListBean) item).isClicked()) {
                viewHolder.setImageDrawable(R.id.checkbox_img, ContextCompat.getDrawable(getContext(), R.drawable.select_bg));
            } else {
                viewHolder.setImageDrawable(R.id.checkbox_img, ContextCompat.getDrawable(getContext(), R.drawable.select_bg_no));
            }

        } else if (item instanceof ItemYHQ.LiveCouponBean.VoucherListBean) {
            if (((ItemYHQ.LiveCouponBean.VoucherListBean) item).isClicked()) {
                viewHolder.setImageDrawable(R.id.checkbox_img, ContextCompat.getDrawable(getContext(), R.drawable.select_bg));
            } else {
                viewHolder.setImageDrawable(R.id.checkbox_img, ContextCompat.getDrawable(getContext(), R.drawable.select_bg_no));
            }
        }
    }

    /**
     * Appends to useAbleList and unUseAbleList without clearing them first; a null payload leaves
     * everything as it was.
     */
    YHQListRequest.OnYHQListCallBack onYHQListCallBack = new YHQListRequest.OnYHQListCallBack() {
        @Override
        public void OnListCallBack(ItemYHQ itemYHQ) {
            if (itemYHQ != null) {
                Log.e("order_type", orderType + "");

                // 普通
                if (itemYHQ.getNormalCoupon() != null) {
                    // The short-circuit skips parsing oderPrice on the mine page; otherwise it
                    // must be numeric text. Example: 0.5 sends normal type 4 coupons to the
                    // unusable list, while 12 makes them all usable.
                    if (isFromPageMine || Float.parseFloat(oderPrice) >= 1) { //不是来自支付从payfragment，或者支付价格为大于等于1
                        useAbleList.addAll(itemYHQ.getNormalCoupon().getVoucherList());
                    } else { // 价格小于1

                        for (ItemYHQ.NormalCouponBean.VoucherListBean inv : itemYHQ.getNormalCoupon().getVoucherList()
                                ) {
                            if (inv.getType() == 4) {
                                unUseAbleList.add(inv);
                            } else {
                                useAbleList.add(inv);
                            }
                        }
                    }
                }
                // Live and vod groups must both be present, or neither is added for this order
                // type.
                if (orderType == 1) {
                    if (itemYHQ.getLiveCoupon() != null && itemYHQ.getVodCoupon() != null) {
                        if (isFromPageMine || Float.parseFloat(oderPrice) >= 1) {
                            useAbleList.addAll(itemYHQ.getLiveCoupon().getVoucherList());
                        } else {
                            for (ItemYHQ.LiveCouponBean.VoucherListBean inv : itemYHQ.getLiveCoupon().getVoucherList()
                                    ) {
                                if (inv.getType() == 4) {
                                    unUseAbleList.add(inv);
                                } else {
                                    useAbleList.add(inv);
                                }
                            }
                        }
                        // Vod coupons never count as usable for order type 1.
                        unUseAbleList.addAll(itemYHQ.getVodCoupon().getVoucherList());
                    }
                } else if (orderType == 2) {
                    if (itemYHQ.getLiveCoupon() != null && itemYHQ.getVodCoupon() != null) {
                        if (isFromPageMine || Float.parseFloat(oderPrice) >= 1) {
                            useAbleList.addAll(itemYHQ.getVodCoupon().getVoucherList());
                        } else {
                            for (ItemYHQ.VodCouponBean.VoucherListBean inv : itemYHQ.getVodCoupon().getVoucherList()
                                    ) {
                                if (inv.getType() == 4) {
                                    unUseAbleList.add(inv);
                                } else {
                                    useAbleList.add(inv);
                                }
                            }
                        }
                        // Mirror of type 1: all live coupons go to the unusable list.
                        unUseAbleList.addAll(itemYHQ.getLiveCoupon().getVoucherList());
                    }
                }
                // Tab labels show the sizes of the two split lists.
                yhqUseAble.setText("可用（" + useAbleList.size() + "）");
                yhqUnUseAble.setText("不可用（" + unUseAbleList.size() + "）");
                // The usable tab is the one shown first.
                objectList.addAll(useAbleList);
                if (isFromPageMine) { // 如果来自我的 不可用的也加上
                    // Rows on the mine page get no click listeners and keep their normal colours,
                    // see onBindData.
                    canUse = false;
                    rvYHQContainer.setVisibility(View.VISIBLE);
                    objectList.addAll(unUseAbleList);
                    activityActionbarTitle.setText("优惠券（" + objectList.size() + "）");
                }
                commonRecyclerAdapter.notifyDataSetChanged();
                // Replays a preselection that found an empty list earlier; the index now applies
                // to the rows just added.
                if (clickedPostion != 0) {
                    SetClickHandler.sendMessageDelayed(new Message(), 500);
                }
                // An empty result hides the list and leaves the notice text unchanged.
                if (objectList.isEmpty()) {
                    rvYHQContainer.setVisibility(View.GONE);
                }
            }
        }

    };

    /**
     * The tab buttons swap objectList between the two split lists, toggle canUse and restyle both
     * tabs.
     */
    @OnClick({R.id.iv_back, R.id.yhq_btn_true, R.id.yhq_use_able, R.id.yhq_un_use_able})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.yhq_btn_true:
                // With no coupon chosen yet the page closes like back. Otherwise the confirm
                // button sends "1" with the current yhqId until a selection is cleared. After a
                // selection is cleared it sends "0".
                if (yhqId == null) {
                    getActivity().finish();
                    break;
                }
                if (ifSelected) {
                    yhqUsePayRequest = new YHQUsePayRequest();
                    yhqUsePayRequest.setOnUseCallBack(onYHQUseCallBack);
                    yhqUsePayRequest.setErrorListener(errorListener2);
                    // Arguments are user, key, coupon id, orderNo from setOrderNo, and the flag 1
                    // for applying.
                    yhqUsePayRequest.startUseRequest(AppEDU.loginInfo.getUserName(), AppEDU.authorizedKey, yhqId, orderNo, "1");
                } else {
                    yhqUsePayRequest = new YHQUsePayRequest();
                    yhqUsePayRequest.setOnUseCallBack(NotonYHQUseCallBack);
                    yhqUsePayRequest.setErrorListener(errorListener2);
                    // Same request with flag 0, using the yhqId of the withdrawn pick, which
                    // itemCheckClicked(false) leaves in place.
                    yhqUsePayRequest.startUseRequest(AppEDU.loginInfo.getUserName(), AppEDU.authorizedKey, yhqId, orderNo, "0");
                }
                break;
            case R.id.yhq_use_able:
                canUse = true;
                // Both tabs hold the same bean objects, so clicked flags set while on one tab are
                // still there when it is shown again.
                objectList.clear();
                objectList.addAll(useAbleList);
                yhqUnUseAble.setTextColor(getResources().getColor(R.color.white));
                yhqUseAble.setTextColor(getResources().getColor(R.color.blue_normal));
                yhqUseAble.setBackgroundResource(R.drawable.round_left_white_bg);
                yhqUnUseAble.setBackgroundResource(R.drawable.color_null);
                commonRecyclerAdapter.notifyDataSetChanged();
                // Hiding the list reveals the notice, whose text is set here to match the tab.
                if (objectList.isEmpty()) {
                    rvYHQContainer.setVisibility(View.GONE);
                    notice.setText("没有可用的优惠券");
                } else {
                    rvYHQContainer.setVisibility(View.VISIBLE);
                }
                break;
            // Rows shown here get no click listeners since canUse is false, and are greyed unless
            // on the mine page.
            case R.id.yhq_un_use_able:
                canUse = false;
                objectList.clear();
                objectList.addAll(unUseAbleList);
                yhqUseAble.setTextColor(getResources().getColor(R.color.white));
                yhqUnUseAble.setTextColor(getResources().getColor(R.color.blue_normal));
                yhqUseAble.setBackgroundResource(R.drawable.color_null);
                yhqUnUseAble.setBackgroundResource(R.drawable.round_right_white_bg);
                commonRecyclerAdapter.notifyDataSetChanged();
                if (objectList.isEmpty()) {
                    rvYHQContainer.setVisibility(View.GONE);
                    notice.setText("没有不可用的优惠券");
                } else {
                    rvYHQContainer.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Order sent with the apply request; it must be set before confirm is pressed.
     */
    String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Order price as text, parsed in the list callback unless on the mine page.
     */
    private String oderPrice;

    public void setOderPrice(String oderPrice) {
        this.oderPrice = oderPrice;
    }

    /**
     * Compared with 1 to hide the checkbox on normal coupon rows.
     */
    String comeFromMine;

    public void setComeFromMine(String comeFromMine) {
        this.comeFromMine = comeFromMine;
    }

    /**
     * Replaced by a new request object on each confirm press.
     */
    YHQUsePayRequest yhqUsePayRequest;
}
