/*
 * Declares a PopupWindow subclass that adds no behavior of its own.
 */
package com.tv.education.mobile.home.fragment;

import android.widget.PopupWindow;

public class TeahcerPopMenu extends PopupWindow {
}
