package com.zenrinor.setdefault;

public final class R {
    public static final class color {
        public static final int green_100 = 0x7f06009e;
        public static final int green_300 = 0x7f06009f;
        public static final int green_500 = 0x7f0600a0;
        public static final int green_900 = 0x7f0600a1;
        public static final int light_blue_100 = 0x7f0600b3;
        public static final int light_blue_300 = 0x7f0600b4;
        public static final int light_blue_500 = 0x7f0600b5;
        public static final int light_blue_900 = 0x7f0600b6;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004b;
        public static final int resolver_guide_board = 0x7f070159;
        public static final int resolver_guide_header = 0x7f07015a;
        public static final int resolver_guide_height = 0x7f07015b;
    }

    public static final class drawable {
        public static final int light_blue_background = 0x7f08027e;
        public static final int resolver_guide_bg = 0x7f0802dc;
        public static final int resolver_guide_step1 = 0x7f0802dd;
        public static final int resolver_guide_step2 = 0x7f0802de;
        public static final int resolver_guide_step3 = 0x7f0802df;
        public static final int resolver_guide_top_bg = 0x7f0802e0;
        public static final int set_default_btn_selector = 0x7f080319;
        public static final int set_default_head = 0x7f08031a;
        public static final int set_default_normal = 0x7f08031b;
        public static final int set_default_pressed = 0x7f08031c;
    }

    public static final class id {
        public static final int background = 0x7f09005d;
        public static final int btn_go = 0x7f090074;
        public static final int first = 0x7f0901a0;
        public static final int second = 0x7f09040f;
        public static final int set_default_head = 0x7f090423;
        public static final int title = 0x7f0904ba;
    }

    public static final class layout {
        public static final int resolver_guide_tips_step = 0x7f0c011e;
        public static final int resolver_guide_tips_top = 0x7f0c011f;
        public static final int setdefault_guide_layout = 0x7f0c0131;
    }

    public static final class string {
        public static final int app_name = 0x7f100054;
        public static final int resolver_guide_change = 0x7f100223;
        public static final int resolver_guide_home = 0x7f100224;
        public static final int resolver_guide_step1 = 0x7f100225;
        public static final int resolver_guide_step2 = 0x7f100226;
        public static final int resolver_guide_step3 = 0x7f100227;
        public static final int resolver_guide_always = 0x7f100222;
        public static final int set_default_lead_in_check = 0x7f100278;
        public static final int set_default_failed_tips = 0x7f100273;
        public static final int set_default_failed_retry = 0x7f100272;
        public static final int set_default_failed_cancel = 0x7f100271;
        public static final int set_default_guide_ok = 0x7f100274;
        public static final int set_default_guide_text = 0x7f100275;
        public static final int set_default_guide_title = 0x7f100276;
        public static final int set_default_lead_in_change = 0x7f100277;
        public static final int set_default_lead_in_home = 0x7f100279;
        public static final int set_default_lead_in_select = 0x7f10027a;
        public static final int set_default_lead_in_step1 = 0x7f10027b;
        public static final int set_default_lead_in_step2 = 0x7f10027c;
        public static final int set_default_lead_in_step3 = 0x7f10027d;
        public static final int set_default_lead_in_touch = 0x7f10027e;
        public static final int set_default_notify_content_for_second = 0x7f10027f;
        public static final int set_default_notify_title = 0x7f100280;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f11000d;
    }
}
