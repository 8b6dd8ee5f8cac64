package com.drarilin.test;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f09005b;
        public static final int activity_vertical_margin=0x7f090093;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200ed;
    }
    public static final class id {
        public static final int start=0x7f0f0046;
        public static final int stop=0x7f0f01cd;
    }
    public static final class layout {
        public static final int activity_main=0x7f04003b;
    }
    public static final class menu {
        public static final int main=0x7f100000;
    }
    public static final class string {
        public static final int action_settings=0x7f080046;
        public static final int app_name=0x7f080048;
        public static final int hello_world=0x7f08009b;
    }
}
