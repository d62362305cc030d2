package ch.dalnetec.volumeswitcher;

public final class R {
    public static final class anim {
        public static final int left_in=0x7f040000;
        public static final int left_out=0x7f040001;
        public static final int right_in=0x7f040002;
        public static final int right_out=0x7f040003;
    }
    public static final class array {
        public static final int messdauer_array=0x7f0a0001;
        public static final int sprachen_array=0x7f0a0002;
        public static final int zeitintervall_array=0x7f0a0000;
    }
    public static final class attr {
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int mapType=0x7f010000;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f060009;
        public static final int common_signin_btn_dark_text_default=0x7f060000;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
        public static final int common_signin_btn_dark_text_pressed=0x7f060001;
        public static final int common_signin_btn_default_background=0x7f060008;
        public static final int common_signin_btn_light_text_default=0x7f060004;
        public static final int common_signin_btn_light_text_disabled=0x7f060006;
        public static final int common_signin_btn_light_text_focused=0x7f060007;
        public static final int common_signin_btn_light_text_pressed=0x7f060005;
        public static final int common_signin_btn_text_dark=0x7f06000a;
        public static final int common_signin_btn_text_light=0x7f06000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int autovolume_icon_disabled=0x7f020000;
        public static final int autovolume_icon_enabled=0x7f020001;
        public static final int autovolumechecktogglebtn=0x7f020002;
        public static final int background=0x7f020003;
        public static final int button=0x7f020004;
        public static final int calendar_icon=0x7f020005;
        public static final int checktogglebtn=0x7f020006;
        public static final int common_signin_btn_icon_dark=0x7f020007;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020008;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020009;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02000a;
        public static final int common_signin_btn_icon_disabled_light=0x7f02000b;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000c;
        public static final int common_signin_btn_icon_focus_light=0x7f02000d;
        public static final int common_signin_btn_icon_light=0x7f02000e;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000f;
        public static final int common_signin_btn_icon_normal_light=0x7f020010;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020011;
        public static final int common_signin_btn_icon_pressed_light=0x7f020012;
        public static final int common_signin_btn_text_dark=0x7f020013;
        public static final int common_signin_btn_text_disabled_dark=0x7f020014;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020015;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020016;
        public static final int common_signin_btn_text_disabled_light=0x7f020017;
        public static final int common_signin_btn_text_focus_dark=0x7f020018;
        public static final int common_signin_btn_text_focus_light=0x7f020019;
        public static final int common_signin_btn_text_light=0x7f02001a;
        public static final int common_signin_btn_text_normal_dark=0x7f02001b;
        public static final int common_signin_btn_text_normal_light=0x7f02001c;
        public static final int common_signin_btn_text_pressed_dark=0x7f02001d;
        public static final int common_signin_btn_text_pressed_light=0x7f02001e;
        public static final int coordinates_icon=0x7f02001f;
        public static final int facebook_like_2=0x7f020020;
        public static final int gps_icon_disabled=0x7f020021;
        public static final int gps_icon_enabled=0x7f020022;
        public static final int help_icon=0x7f020023;
        public static final int ic_launcher=0x7f020024;
        public static final int ic_launcher2=0x7f020025;
        public static final int info_icon=0x7f020026;
        public static final int laut_icon=0x7f020027;
        public static final int lautlos_icon=0x7f020028;
        public static final int lautloschecker=0x7f020029;
        public static final int manuell_icon=0x7f02002a;
        public static final int questions_icon=0x7f02002b;
        public static final int screenshot_1_en=0x7f02002c;
        public static final int screenshot_1_klein=0x7f02002d;
        public static final int screenshot_2_en=0x7f02002e;
        public static final int screenshot_2_klein=0x7f02002f;
        public static final int screenshot_3_en=0x7f020030;
        public static final int screenshot_3_klein=0x7f020031;
        public static final int screenshot_4_en=0x7f020032;
        public static final int screenshot_4_klein=0x7f020033;
        public static final int screenshot_5_en=0x7f020034;
        public static final int screenshot_5_klein=0x7f020035;
        public static final int screenshot_6_en=0x7f020036;
        public static final int screenshot_6_klein=0x7f020037;
        public static final int screenshot_7_en=0x7f020038;
        public static final int screenshot_7_klein=0x7f020039;
        public static final int screenshot_8_en=0x7f02003a;
        public static final int screenshot_8_klein=0x7f02003b;
        public static final int settings_icon=0x7f02003c;
        public static final int sisalogoatgplay_kleiner_v2=0x7f02003d;
    }
    public static final class id {
        public static final int Button16=0x7f070030;
        public static final int Button17=0x7f070031;
        public static final int Button18=0x7f070032;
        public static final int Button19=0x7f070033;
        public static final int button1=0x7f070010;
        public static final int button10=0x7f070023;
        public static final int button11=0x7f070025;
        public static final int button12=0x7f07002f;
        public static final int button13=0x7f070018;
        public static final int button14=0x7f070017;
        public static final int button15=0x7f07000a;
        public static final int button2=0x7f070013;
        public static final int button20=0x7f070019;
        public static final int button3=0x7f070014;
        public static final int button4=0x7f070015;
        public static final int button5=0x7f070016;
        public static final int button6=0x7f07001c;
        public static final int button7=0x7f07001d;
        public static final int button8=0x7f07001f;
        public static final int button9=0x7f070021;
        public static final int checkBox1=0x7f070005;
        public static final int checkBox2=0x7f070029;
        public static final int checkBox3=0x7f07002a;
        public static final int checkBox4=0x7f07002b;
        public static final int checkBox5=0x7f07002c;
        public static final int editText1=0x7f07001b;
        public static final int editText2=0x7f07001e;
        public static final int editText3=0x7f070020;
        public static final int hybrid=0x7f070004;
        public static final int layout1=0x7f070007;
        public static final int linearLayout1=0x7f07000d;
        public static final int linearlayout2=0x7f07000f;
        public static final int map=0x7f07001a;
        public static final int none=0x7f070000;
        public static final int normal=0x7f070001;
        public static final int satellite=0x7f070002;
        public static final int scrollView1=0x7f070006;
        public static final int seekBar1=0x7f070028;
        public static final int spinner1=0x7f070022;
        public static final int spinner2=0x7f070024;
        public static final int spinner3=0x7f07002e;
        public static final int terrain=0x7f070003;
        public static final int textView1=0x7f07000b;
        public static final int textView2=0x7f070009;
        public static final int textView3=0x7f07000c;
        public static final int textView4=0x7f070026;
        public static final int textView5=0x7f070027;
        public static final int textView6=0x7f07002d;
        public static final int toggleButton1=0x7f07000e;
        public static final int toggleButton10=0x7f070011;
        public static final int toggleButton2=0x7f070012;
        public static final int view_flipper=0x7f070008;
    }
    public static final class layout {
        public static final int activity_calendar_main=0x7f030000;
        public static final int activity_englische_help=0x7f030001;
        public static final int activity_help=0x7f030002;
        public static final int activity_info=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_map=0x7f030005;
        public static final int activity_map_chooser=0x7f030006;
        public static final int activity_question_dauer=0x7f030007;
        public static final int activity_question_lautstaerke=0x7f030008;
        public static final int activity_question_rate=0x7f030009;
        public static final int activity_settings=0x7f03000a;
        public static final int activity_widget=0x7f03000b;
    }
    public static final class menu {
        public static final int calendar_main=0x7f0c0000;
        public static final int englische_help=0x7f0c0001;
        public static final int help=0x7f0c0002;
        public static final int info=0x7f0c0003;
        public static final int main=0x7f0c0004;
        public static final int map1=0x7f0c0005;
        public static final int map_chooser=0x7f0c0006;
        public static final int question_dauer=0x7f0c0007;
        public static final int question_lautstaerke=0x7f0c0008;
        public static final int question_rate=0x7f0c0009;
        public static final int settings=0x7f0c000a;
    }
    public static final class string {
        public static final int action_settings=0x7f080016;
        public static final int amplistener=0x7f080047;
        public static final int app_name=0x7f080015;
        public static final int auswählen1=0x7f080018;
        public static final int auswählen2=0x7f080019;
        public static final int auswählen3=0x7f08001a;
        public static final int auth_client_availability_notification_title=0x7f08000f;
        public static final int auth_client_play_services_err_notification_msg=0x7f080010;
        public static final int auth_client_requested_by_msg=0x7f080011;
        public static final int autovolume=0x7f080043;
        public static final int calendar1=0x7f08001c;
        public static final int choose_all=0x7f08001f;
        public static final int common_google_play_services_enable_button=0x7f080006;
        public static final int common_google_play_services_enable_text=0x7f080005;
        public static final int common_google_play_services_enable_title=0x7f080004;
        public static final int common_google_play_services_install_button=0x7f080003;
        public static final int common_google_play_services_install_text_phone=0x7f080001;
        public static final int common_google_play_services_install_text_tablet=0x7f080002;
        public static final int common_google_play_services_install_title=0x7f080000;
        public static final int common_google_play_services_unknown_issue=0x7f080009;
        public static final int common_google_play_services_unsupported_text=0x7f08000b;
        public static final int common_google_play_services_unsupported_title=0x7f08000a;
        public static final int common_google_play_services_update_button=0x7f08000c;
        public static final int common_google_play_services_update_text=0x7f080008;
        public static final int common_google_play_services_update_title=0x7f080007;
        public static final int common_signin_button_text=0x7f08000d;
        public static final int common_signin_button_text_long=0x7f08000e;
        public static final int contact_question=0x7f08003d;
        public static final int contact_us=0x7f08003e;
        public static final int copyright=0x7f080049;
        public static final int credit=0x7f08003c;
        public static final int dauerfrage=0x7f080025;
        public static final int frage=0x7f080026;
        public static final int gplay=0x7f08004b;
        public static final int gps=0x7f080044;
        public static final int headphones=0x7f080040;
        public static final int hello_world=0x7f080032;
        public static final int help=0x7f080041;
        public static final int info=0x7f080038;
        public static final int language=0x7f08004a;
        public static final int lautlos=0x7f080017;
        public static final int lautstaerke_chooser=0x7f08002b;
        public static final int lautstaerkefrage=0x7f08002d;
        public static final int location_client_ulr_inactive_age_under_13=0x7f080012;
        public static final int location_client_ulr_inactive_age_unknown=0x7f080013;
        public static final int location_client_ulr_inactive_unknown_restriction=0x7f080014;
        public static final int manuel=0x7f080034;
        public static final int messdauerchooser=0x7f080029;
        public static final int name_eingeben=0x7f080036;
        public static final int orts_einstellungen=0x7f080037;
        public static final int pocketmode=0x7f08003f;
        public static final int questiondauer=0x7f08002a;
        public static final int questionlautstaerke=0x7f08002c;
        public static final int questionrate=0x7f080028;
        public static final int radius_wählen=0x7f08001b;
        public static final int sensibel=0x7f08002e;
        public static final int set_standard=0x7f080030;
        public static final int settings=0x7f080023;
        public static final int startAuto=0x7f08001e;
        public static final int title_activity_calendar_main=0x7f08001d;
        public static final int title_activity_englische_help=0x7f080048;
        public static final int title_activity_facebook=0x7f08003a;
        public static final int title_activity_help=0x7f080039;
        public static final int title_activity_info=0x7f08003b;
        public static final int title_activity_map1=0x7f080020;
        public static final int title_activity_map_chooser=0x7f080035;
        public static final int title_activity_question_dauer=0x7f080031;
        public static final int title_activity_question_lautstaerke=0x7f080033;
        public static final int title_activity_question_rate=0x7f080027;
        public static final int title_activity_settings=0x7f080021;
        public static final int title_activity_widget=0x7f080042;
        public static final int unsensibel=0x7f08002f;
        public static final int vibrieren=0x7f080045;
        public static final int vibrieren2=0x7f080046;
        public static final int zeitintervall_chooser=0x7f080022;
        public static final int zeitintervallfrage=0x7f080024;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
    }
    public static final class styleable {
        public static final int[] MapAttrs={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_useViewLifecycle=12;
        public static final int MapAttrs_zOrderOnTop=13;
    }
    public static final class xml {
        public static final int app_widget_provider_info=0x7f050000;
    }
}
