package com.drarilin.lib;

public final class R {
    public static final class color {
        public static final int top_category_scroll_text_color = 2131624143;
    }
}
