package com.ralbebex.damini;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int app_background=0x7f040000;
        public static final int dark_red=0x7f040002;
        public static final int light_red=0x7f040001;
        public static final int tab_indicator_text=0x7f04000b;
        public static final int tab_pressed_end=0x7f04000a;
        public static final int tab_pressed_start=0x7f040009;
        public static final int tab_selected_end=0x7f040006;
        public static final int tab_selected_start=0x7f040005;
        public static final int tab_unselected_end=0x7f040008;
        public static final int tab_unselected_start=0x7f040007;
        public static final int text_tab_selected=0x7f040003;
        public static final int text_tab_unselected=0x7f040004;
    }
    public static final class dimen {
        public static final int corner_radius=0x7f060000;
        public static final int tab_space=0x7f060002;
        public static final int tab_space_plus1=0x7f060003;
        public static final int tab_space_top=0x7f060001;
    }
    public static final class drawable {
        public static final int add_contact_indicator=0x7f020000;
        public static final int add_contact_text_indicator=0x7f020001;
        public static final int app_icon=0x7f020002;
        public static final int bg_contacts_row_view=0x7f020003;
        public static final int bg_titlebar_totelist=0x7f020004;
        public static final int btn_add_new=0x7f020005;
        public static final int btn_done=0x7f020006;
        public static final int btn_done_normal=0x7f020007;
        public static final int btn_record=0x7f020008;
        public static final int btn_record_normal=0x7f020009;
        public static final int btn_record_pressed=0x7f02000a;
        public static final int btn_sms=0x7f02000b;
        public static final int btn_sms_normal=0x7f02000c;
        public static final int btn_sms_pressed=0x7f02000d;
        public static final int button_indicator=0x7f02000e;
        public static final int caret_down_direction=0x7f02000f;
        public static final int caret_right_direction=0x7f020010;
        public static final int empty_contact_list=0x7f020011;
        public static final int gray_grad=0x7f020012;
        public static final int header_icon=0x7f020013;
        public static final int icon_add_contact=0x7f020014;
        public static final int icon_group=0x7f020015;
        public static final int icon_group_disabled=0x7f020016;
        public static final int icon_group_enabled=0x7f020017;
        public static final int icon_group_tab=0x7f020018;
        public static final int icon_help_disabled=0x7f020019;
        public static final int icon_help_enabled=0x7f02001a;
        public static final int icon_recording=0x7f02001b;
        public static final int icon_send_sms=0x7f02001c;
        public static final int icon_settings_disabled=0x7f02001d;
        public static final int icon_settings_enabled=0x7f02001e;
        public static final int icon_settings_tab=0x7f02001f;
        public static final int img_call=0x7f020020;
        public static final int listview_textbox_normal=0x7f020021;
        public static final int quantity_bg_box=0x7f020022;
        public static final int recordings_icon=0x7f020023;
        public static final int rect_blue_gradient=0x7f020024;
        public static final int rect_gray_gradient=0x7f020025;
        public static final int rect_rounded_button_bg=0x7f020026;
        public static final int rect_rounded_button_orange_bg=0x7f020027;
        public static final int rect_rounded_wborder_bg=0x7f020028;
        public static final int rect_rounded_wborder_blue=0x7f020029;
        public static final int rect_rounded_wborder_orange=0x7f02002a;
        public static final int rect_rounded_wborder_orange_s=0x7f02002b;
        public static final int rounded_rect=0x7f02002c;
        public static final int splash=0x7f02002d;
        public static final int tab_focus=0x7f02002e;
        public static final int tab_indicator=0x7f02002f;
        public static final int tab_info_dark=0x7f020030;
        public static final int tab_info_group=0x7f020031;
        public static final int tab_info_help=0x7f020032;
        public static final int tab_info_light=0x7f020033;
        public static final int tab_info_settings=0x7f020034;
        public static final int tab_press=0x7f020035;
        public static final int tab_selected=0x7f020036;
        public static final int tab_unselected=0x7f020037;
    }
    public static final class id {
        public static final int add_contact_layout=0x7f09000d;
        public static final int button_layout=0x7f09000f;
        public static final int check=0x7f090018;
        public static final int check_contact=0x7f090001;
        public static final int contact_layout=0x7f09000e;
        public static final int contact_list=0x7f090007;
        public static final int contact_name=0x7f090002;
        public static final int done_button=0x7f090009;
        public static final int done_button_layout=0x7f090008;
        public static final int empty_contact=0x7f090010;
        public static final int enter_app_launch_key=0x7f09001a;
        public static final int header=0x7f090017;
        public static final int header1=0x7f090019;
        public static final int icon=0x7f09001c;
        public static final int imageView=0x7f090000;
        public static final int input_search=0x7f090004;
        public static final int logo=0x7f09000a;
        public static final int mybutton=0x7f090020;
        public static final int ph_layout=0x7f09000b;
        public static final int ph_no=0x7f090003;
        public static final int phlogo=0x7f09000c;
        public static final int progressBar=0x7f090006;
        public static final int progress_layout=0x7f090005;
        public static final int recording_layout=0x7f090013;
        public static final int sms_at_launch=0x7f090022;
        public static final int sms_layout=0x7f090011;
        public static final int sms_logo=0x7f090012;
        public static final int splash_image=0x7f09001b;
        public static final int surfaceView=0x7f090015;
        public static final int surface_camera=0x7f090016;
        public static final int tab_relative_layout=0x7f09001e;
        public static final int timer_text=0x7f090021;
        public static final int title=0x7f09001d;
        public static final int toggleRecordingButton=0x7f090014;
        public static final int videoview=0x7f09001f;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int base_activity=0x7f030001;
        public static final int contact_row_view=0x7f030002;
        public static final int contacts_screen=0x7f030003;
        public static final int help_layout=0x7f030004;
        public static final int home_screen_row_view=0x7f030005;
        public static final int homescreen=0x7f030006;
        public static final int media_recorder_layout=0x7f030007;
        public static final int record_layout=0x7f030008;
        public static final int settings_layout=0x7f030009;
        public static final int splashscreen=0x7f03000a;
        public static final int tab_indicator=0x7f03000b;
        public static final int tabview_layout=0x7f03000c;
        public static final int video_capture=0x7f03000d;
        public static final int window_title=0x7f03000e;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class string {
        public static final int add_contact=0x7f070006;
        public static final int app_name=0x7f070000;
        public static final int coming_soon=0x7f070012;
        public static final int contact_remove_message=0x7f070013;
        public static final int default_launch_key=0x7f070010;
        public static final int done=0x7f070007;
        public static final int help1=0x7f07000c;
        public static final int help2=0x7f07000d;
        public static final int help3=0x7f07000e;
        public static final int help4=0x7f07000f;
        public static final int lbl_app_launch_key_seq=0x7f070002;
        public static final int lbl_sms_at_launch=0x7f070001;
        public static final int no_contacts_in_list=0x7f070014;
        public static final int no_space_on_device=0x7f070015;
        public static final int sample_draft=0x7f07000b;
        public static final int save=0x7f070008;
        public static final int send_sms=0x7f070009;
        public static final int sms_sent_message=0x7f070011;
        public static final int start_recording=0x7f07000a;
        public static final int tab1=0x7f070003;
        public static final int tab2=0x7f070004;
        public static final int tab3=0x7f070005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050002;
        public static final int AppTheme=0x7f050003;
        public static final int CustomTheme=0x7f050001;
        public static final int CustomWindowTitleBackground=0x7f050000;
        public static final int LightTabWidget=0x7f050004;
        public static final int MyLightTheme=0x7f050005;
        public static final int MyLightTheme_NoShadow=0x7f050006;
    }
}
