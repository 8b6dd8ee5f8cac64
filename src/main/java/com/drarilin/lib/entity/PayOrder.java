/*
 * Keeps an ordered list of order lines and moves it between Android components as a Parcelable.
 * Each PayOrderItem writes its six strings in a fixed order and reads them back in the same order;
 * PayOrder writes the list with writeTypedList and rebuilds it through PayOrderItem.CREATOR. Lines
 * are matched for removal by title.
 */
package com.drarilin.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PayOrder implements Parcelable {

    List<PayOrderItem> payOrderItems;

    /**
     * Stores the caller's list itself, so clear, addPayOrderItems and removeItem also change that
     * list.
     */
    public PayOrder(List<PayOrderItem> payOrderItems) {
        this.payOrderItems = payOrderItems;
    }

    public PayOrder() {
        this.payOrderItems = new ArrayList<>();
    }

    public List<PayOrderItem> getPayOrderItems() {
        return payOrderItems;
    }

    public void clear() {
        payOrderItems.clear();
    }

    public void addPayOrderItems(PayOrderItem payOrderItem) {

        payOrderItems.add(payOrderItem);
    }

    /**
     * The loop runs to the end and keeps the last item whose title equals name, e.g. titles A, B,
     * A with name A removes the third entry, leaving A, B. With no match, remove(null) changes
     * only a list holding a null element; an item with a null title throws.
     */
    public void removeItem(String name) {
        PayOrderItem payOrderItem = null;
        for (PayOrderItem payOrderItem1 : payOrderItems) {
            if (payOrderItem1.getTitle().equals(name)) {
                payOrderItem = payOrderItem1;
            }
        }
        payOrderItems.remove(payOrderItem);
    }

    public static class PayOrderItem implements Parcelable {

        String title;
        String discountprice;
        String startTime;
        String classNum;
        String singglePrice;
        String gradeClass;

        public String getTitle() {
            return title;
        }

        public String getDiscountprice() {
            return discountprice;
        }

        public void setDiscountprice(String discountprice) {
            this.discountprice = discountprice;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getClassNum() {
            return classNum;
        }

        public void setClassNum(String classNum) {
            this.classNum = classNum;
        }

        public String getSingglePrice() {
            return singglePrice;
        }

        public String getGradeClass() {
            return gradeClass;
        }

        public void setGradeClass(String gradeClass) {
            this.gradeClass = gradeClass;
        }

        public void setSingglePrice(String singglePrice) {
            this.singglePrice = singglePrice;
        }

        /**
         * Parameter order matches the parcel order; swapping two string arguments still compiles
         * but stores values in the wrong fields.
         */
        public PayOrderItem(String title, String startTime, String classNum, String singglePrice, String gradeClass, String discountprice) {
            this.title = title;
            this.startTime = startTime;
            this.classNum = classNum;
            this.singglePrice = singglePrice;
            this.gradeClass = gradeClass;
            this.discountprice = discountprice;
        }


        /**
         * 0 means no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the read order in PayOrderItem(Parcel); a new field has
            // to be added at the same position in both places.
            dest.writeString(this.title);
            dest.writeString(this.startTime);
            dest.writeString(this.classNum);
            dest.writeString(this.singglePrice);
            dest.writeString(this.gradeClass);
            dest.writeString(this.discountprice);
        }

        public PayOrderItem() {
        }

        protected PayOrderItem(Parcel in) {
            this.title = in.readString();
            this.startTime = in.readString();
            this.classNum = in.readString();
            this.singglePrice = in.readString();
            this.gradeClass = in.readString();
            this.discountprice = in.readString();

        }

        /**
         * Android finds the public static field named CREATOR to rebuild items; PayOrder's
         * createTypedArrayList uses this one for each list element.
         */
        public static final Creator<PayOrderItem> CREATOR = new Creator<PayOrderItem>() {
            @Override
            public PayOrderItem createFromParcel(Parcel source) {
                return new PayOrderItem(source);
            }

            @Override
            public PayOrderItem[] newArray(int size) {
                return new PayOrderItem[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a count of -1, and createTypedArrayList then returns null, so
        // a PayOrder built with null still holds null after the trip.
        dest.writeTypedList(this.payOrderItems);
    }

    protected PayOrder(Parcel in) {
        this.payOrderItems = in.createTypedArrayList(PayOrderItem.CREATOR);
    }

    public static final Creator<PayOrder> CREATOR = new Creator<PayOrder>() {
        @Override
        public PayOrder createFromParcel(Parcel source) {
            return new PayOrder(source);
        }

        @Override
        public PayOrder[] newArray(int size) {
            return new PayOrder[size];
        }
    };
}
