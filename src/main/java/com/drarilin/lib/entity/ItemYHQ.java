/*
 * Splits a member's coupons into three groups, each a wrapper holding its own voucher list. Each
 * of the three element types extends the one Voucher class, so code that reads voucher fields can
 * treat any of them as a Voucher, while the three lists keep distinct generic types. Among the
 * voucher values, only the clicked mark has a setter; every other field has only a getter.
 */
package com.drarilin.lib.entity;

import java.util.List;

/**
 * Coupons of a member, read from JSON: normalCoupon, vodCoupon and liveCoupon, each holding a
 * voucherList.
 */
public class ItemYHQ {
    /**
     * Any of the three groups may be null, so check each one before calling getVoucherList.
     */
    private NormalCouponBean normalCoupon;
    private VodCouponBean vodCoupon;
    private LiveCouponBean liveCoupon;

    public NormalCouponBean getNormalCoupon() {
        return normalCoupon;
    }

    public VodCouponBean getVodCoupon() {
        return vodCoupon;
    }

    public LiveCouponBean getLiveCoupon() {
        return liveCoupon;
    }

    public static class NormalCouponBean {
        private List<VoucherListBean> voucherList;

        public List<VoucherListBean> getVoucherList() {
            return voucherList;
        }

        /**
         * This subclass is empty, but a List of it is still not a List<Voucher>, so a method
         * shared by all three groups must take List<? extends Voucher>.
         */
        public static class VoucherListBean extends Voucher {
        }
    }

    public static class VodCouponBean {
        private List<VoucherListBean> voucherList;

        public List<VoucherListBean> getVoucherList() {
            return voucherList;
        }

        public static class VoucherListBean extends Voucher {
        }
    }

    public static class LiveCouponBean {
        private List<VoucherListBean> voucherList;

        public List<VoucherListBean> getVoucherList() {
            return voucherList;
        }

        public static class VoucherListBean extends Voucher {
        }
    }

    /** One coupon; endTime is in epoch milliseconds, type 3 is an amount off. */
    public static class Voucher {
        private String couponID;
        private String couponName;
        private String describe;
        /**
         * The amount is a float and defaults to 0 when it is not set.
         */
        private float money;
        /**
         * The value is held as text, so parse it with Long.parseLong before comparing it with
         * System.currentTimeMillis().
         */
        private String endTime;
        private int type;
        /**
         * This selection mark is false by default and is changed only through setClicked. Setting
         * it on one voucher leaves the others unchanged.
         */
        private boolean clicked;

        public String getCouponID() {
            return couponID;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getDescribe() {
            return describe;
        }

        public float getMoney() {
            return money;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getType() {
            return type;
        }

        public boolean isClicked() {
            return clicked;
        }

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }
    }
}
