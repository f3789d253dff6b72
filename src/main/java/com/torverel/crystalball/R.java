package com.torverel.crystalball;

public final class R {
    public static final class anim {
        public static final int auto_focus_animation=0x7f040000;
        public static final int base_function_push_top_in=0x7f040001;
        public static final int base_function_push_top_out=0x7f040002;
        public static final int push_bottom_in=0x7f040003;
        public static final int push_bottom_out=0x7f040004;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int auto_focused=0x7f020000;
        public static final int auto_focusing=0x7f020001;
        public static final int blue_mode=0x7f020002;
        public static final int blue_mode_gray=0x7f020003;
        public static final int blur_nostroke=0x7f020004;
        public static final int bluxcamera=0x7f020005;
        public static final int bottom_plate=0x7f020006;
        public static final int bt_add=0x7f020007;
        public static final int bt_album=0x7f020008;
        public static final int bt_blur=0x7f020009;
        public static final int bt_camera=0x7f02000a;
        public static final int bt_camera_bg=0x7f02000b;
        public static final int bt_camera_bg2=0x7f02000c;
        public static final int bt_close=0x7f02000d;
        public static final int bt_duicheng=0x7f02000e;
        public static final int bt_flashlamb=0x7f02000f;
        public static final int bt_mode=0x7f020010;
        public static final int bt_switch=0x7f020011;
        public static final int btn_take_picture=0x7f020012;
        public static final int buy=0x7f020013;
        public static final int buy_select=0x7f020014;
        public static final int done=0x7f020015;
        public static final int filter_selected=0x7f020016;
        public static final int flash0=0x7f020017;
        public static final int flash1=0x7f020018;
        public static final int flash2=0x7f020019;
        public static final int gray_1=0x7f02001a;
        public static final int gray_2=0x7f02001b;
        public static final int gray_3=0x7f02001c;
        public static final int gray_4=0x7f02001d;
        public static final int gray_5=0x7f02001e;
        public static final int gray_banner=0x7f02001f;
        public static final int ic_action_search=0x7f020020;
        public static final int ic_launcher=0x7f020021;
        public static final int info_1_action=0x7f020022;
        public static final int info_1_title=0x7f020023;
        public static final int info_2_action=0x7f020024;
        public static final int info_2_title=0x7f020025;
        public static final int info_3_action=0x7f020026;
        public static final int info_3_title=0x7f020027;
        public static final int info_4_action1=0x7f020028;
        public static final int info_4_action2=0x7f020029;
        public static final int info_4_title=0x7f02002a;
        public static final int info_5_action1=0x7f02002b;
        public static final int info_5_action2=0x7f02002c;
        public static final int info_5_title=0x7f02002d;
        public static final int info_6_action1=0x7f02002e;
        public static final int info_6_action2=0x7f02002f;
        public static final int info_6_action3=0x7f020030;
        public static final int info_6_title=0x7f020031;
        public static final int info_7_action1=0x7f020032;
        public static final int info_7_action2=0x7f020033;
        public static final int info_7_title=0x7f020034;
        public static final int info_dian_1=0x7f020035;
        public static final int info_dian_2=0x7f020036;
        public static final int list_selector_background=0x7f020037;
        public static final int list_selector_background_disabled=0x7f020038;
        public static final int list_selector_background_longpress=0x7f020039;
        public static final int list_selector_background_pressed=0x7f02003a;
        public static final int offset=0x7f02003b;
        public static final int overscroll_edge=0x7f02003c;
        public static final int overscroll_glow=0x7f02003d;
        public static final int picsmall_1=0x7f02003e;
        public static final int picsmall_2=0x7f02003f;
        public static final int picsmall_3=0x7f020040;
        public static final int picsmall_4=0x7f020041;
        public static final int picsmall_5=0x7f020042;
        public static final int picsmall_6=0x7f020043;
        public static final int picsmall_7=0x7f020044;
        public static final int picsmall_8=0x7f020045;
        public static final int picsmall_9=0x7f020046;
        public static final int picsmall_a=0x7f020047;
        public static final int picsmall_b=0x7f020048;
        public static final int picsmall_c=0x7f020049;
        public static final int picsmall_d=0x7f02004a;
        public static final int picsmall_e=0x7f02004b;
    }
    public static final class id {
        public static final int dotControl=0x7f090009;
        public static final int fragmentBottomFunctionBar=0x7f09001c;
        public static final int frame=0x7f090018;
        public static final int horizontialListViewSelect=0x7f09001a;
        public static final int imageButtonAlbum=0x7f09001e;
        public static final int imageButtonBlur=0x7f090029;
        public static final int imageButtonCamera=0x7f090020;
        public static final int imageButtonDone=0x7f090008;
        public static final int imageButtonExpand=0x7f090023;
        public static final int imageButtonFilter=0x7f090000;
        public static final int imageButtonFlashLamp=0x7f090026;
        public static final int imageButtonMode=0x7f090021;
        public static final int imageButtonReversion=0x7f090028;
        public static final int imageButtonSwitchCamera=0x7f090027;
        public static final int imageView1=0x7f09000a;
        public static final int imageView2=0x7f09000b;
        public static final int imageView3=0x7f09000f;
        public static final int imageView4=0x7f09000e;
        public static final int imageViewDot1=0x7f090001;
        public static final int imageViewDot2=0x7f090002;
        public static final int imageViewDot3=0x7f090003;
        public static final int imageViewDot4=0x7f090004;
        public static final int imageViewDot5=0x7f090005;
        public static final int imageViewDot6=0x7f090006;
        public static final int imageViewDot7=0x7f090007;
        public static final int infoView=0x7f090019;
        public static final int liLayoutChangeOrit=0x7f090024;
        public static final int liLayoutExpanded=0x7f090025;
        public static final int liLayoutImgBtnExpand=0x7f090022;
        public static final int linearBtnCameraBg=0x7f09001f;
        public static final int page1=0x7f090011;
        public static final int page2=0x7f090012;
        public static final int page3=0x7f090013;
        public static final int page4=0x7f090014;
        public static final int page5=0x7f090015;
        public static final int page6=0x7f090016;
        public static final int page7=0x7f090017;
        public static final int seekBar=0x7f09001b;
        public static final int textView=0x7f09001d;
        public static final int toolbar=0x7f09000d;
        public static final int toolbar_pager4=0x7f09000c;
        public static final int toolbar_pager7=0x7f090010;
    }
    public static final class layout {
        public static final int fragment_sdkdemo_select_filter_item=0x7f030000;
        public static final int info_dot_control=0x7f030001;
        public static final int info_page_1=0x7f030002;
        public static final int info_page_2=0x7f030003;
        public static final int info_page_3=0x7f030004;
        public static final int info_page_4=0x7f030005;
        public static final int info_page_5=0x7f030006;
        public static final int info_page_6=0x7f030007;
        public static final int info_page_7=0x7f030008;
        public static final int info_view=0x7f030009;
        public static final int main=0x7f03000a;
        public static final int select_picture_size_item=0x7f03000b;
        public static final int toolbar_bottom=0x7f03000c;
        public static final int toolbar_expand=0x7f03000d;
    }
    public static final class raw {
        public static final int audio_notice_focus_success=0x7f050000;
        public static final int blue=0x7f050001;
        public static final int bluxcamera=0x7f050002;
        public static final int leme=0x7f050003;
        public static final int nodes=0x7f050004;
    }
    public static final class string {
        public static final int about_title=0x7f070005;
        public static final int api_key=0x7f070002;
        public static final int app_about=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int app_secret=0x7f070003;
        public static final int camera_error_title=0x7f07000c;
        public static final int camera_not_front=0x7f07000e;
        public static final int dialog_ok=0x7f07000d;
        public static final int error_path_invalid=0x7f070007;
        public static final int image_file_name_format=0x7f070008;
        public static final int keyback_message=0x7f070006;
        public static final int msg_flash_off=0x7f07000b;
        public static final int msg_flash_on=0x7f07000a;
        public static final int msg_photo_save_done=0x7f070009;
        public static final int pref_camera_flashmode_default=0x7f07000f;
        public static final int pref_camera_flashmode_no_flash=0x7f070010;
        public static final int setup_caption=0x7f070004;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
}
