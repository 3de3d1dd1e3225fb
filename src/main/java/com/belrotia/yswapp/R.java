package com.belrotia.yswapp;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int btn_back=0x7f020000;
        public static final int btn_flash=0x7f020001;
        public static final int capture=0x7f020002;
        public static final int common_titlebar_btn_back_light=0x7f020003;
        public static final int common_titlebar_btn_back_light_pressed=0x7f020004;
        public static final int ic_action_next_item=0x7f020005;
        public static final int ic_action_previous_item=0x7f020006;
        public static final int ic_action_remove=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int kakalib_scan_ray=0x7f020009;
        public static final int qrcode_ligth_on_normal=0x7f02000a;
        public static final int qrcode_ligth_on_pressed=0x7f02000b;
        public static final int scan_line=0x7f02000c;
        public static final int scan_mask=0x7f02000d;
        public static final int screen=0x7f02000e;
    }
    public static final class id {
        public static final int auto_focus=0x7f060000;
        public static final int decode=0x7f060001;
        public static final int decode_failed=0x7f060002;
        public static final int decode_succeeded=0x7f060003;
        public static final int quit=0x7f060004;
        public static final int restart_preview=0x7f060005;
        public static final int capture_containter=0x7f060006;
        public static final int capture_preview=0x7f060007;
        public static final int top_mask=0x7f060008;
        public static final int capture_crop_layout=0x7f060009;
        public static final int capture_scan_line=0x7f06000a;
        public static final int bottom_mask=0x7f06000b;
        public static final int left_mask=0x7f06000c;
        public static final int right_mask=0x7f06000d;
        public static final int textView=0x7f06000e;
        public static final int imgBtnFlash=0x7f06000f;
        public static final int imgBtnBack=0x7f060010;
        public static final int textView2=0x7f060011;
    }
    public static final class layout {
        public static final int activity_qr_scan=0x7f030000;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    public static final class string {
        public static final int activity_name=0x7f070000;
        public static final int app_name=0x7f070001;
        public static final int launcher_name=0x7f070002;
    }
    public static final class xml {
        public static final int config=0x7f040000;
    }
}
