package com.tv.education.mobile.playernew;

/**
 * 操作弹出框
 */

public interface PopupInterface {

    /**
     * 弹出框隐藏
     */
    void dismiss();
}
