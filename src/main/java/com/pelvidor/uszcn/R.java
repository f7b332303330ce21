package com.pelvidor.uszcn;

public final class R {
    public static final class anim {
        public static final int umeng_fb_slide_in_from_right = 0x7f040000;
    }
    public static final class attr {
        public static final int matProg_barColor=0x7f01000c;
        public static final int matProg_barSpinCycleTime=0x7f010010;
        public static final int matProg_barWidth=0x7f010013;
        public static final int matProg_circleRadius=0x7f010011;
        public static final int matProg_fillRadius=0x7f010012;
        public static final int matProg_linearProgress=0x7f010014;
        public static final int matProg_progressIndeterminate=0x7f01000b;
        public static final int matProg_rimColor=0x7f01000d;
        public static final int matProg_rimWidth=0x7f01000e;
        public static final int matProg_spinSpeed=0x7f01000f;
        public static final int pstsDividerColor=0x7f010002;
        public static final int pstsDividerPadding=0x7f010005;
        public static final int pstsIndicatorColor=0x7f010000;
        public static final int pstsIndicatorHeight=0x7f010003;
        public static final int pstsScrollOffset=0x7f010007;
        public static final int pstsShouldExpand=0x7f010009;
        public static final int pstsTabBackground=0x7f010008;
        public static final int pstsTabPaddingLeftRight=0x7f010006;
        public static final int pstsTextAllCaps=0x7f01000a;
        public static final int pstsUnderlineColor=0x7f010001;
        public static final int pstsUnderlineHeight=0x7f010004;
    }
    public static final class color {
        public static final int background_tab_pressed=0x7f060000;
        public static final int card_background=0x7f060001;
        public static final int card_shadow=0x7f060002;
        public static final int lite_blue=0x7f060003;
        public static final int maincolor=0x7f060004;
        public static final int statusbar_bg=0x7f060005;
        public static final int window_background=0x7f060006;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int actionbar_add_icon=0x7f020000;
        public static final int actionbar_bg_selector=0x7f020001;
        public static final int actionbar_item_normal=0x7f020002;
        public static final int actionbar_item_pressed=0x7f020003;
        public static final int actionbar_more_icon=0x7f020004;
        public static final int actionbar_search_icon=0x7f020005;
        public static final int actionbarbg=0x7f020006;
        public static final int address=0x7f020007;
        public static final int address_icon=0x7f020008;
        public static final int ap_icon=0x7f020009;
        public static final int avatar=0x7f02000a;
        public static final int background=0x7f02000b;
        public static final int background_tab=0x7f02000c;
        public static final int button=0x7f02000d;
        public static final int button_selector=0x7f02000e;
        public static final int calc=0x7f02000f;
        public static final int card=0x7f020010;
        public static final int checked=0x7f020011;
        public static final int confirmbutton=0x7f020012;
        public static final int customer=0x7f020013;
        public static final int daycountstyle=0x7f020014;
        public static final int disclosure=0x7f020015;
        public static final int feedback=0x7f020016;
        public static final int firstname=0x7f020017;
        public static final int flatbutton=0x7f020018;
        public static final int float_box=0x7f020019;
        public static final int fly=0x7f02001a;
        public static final int headerbg=0x7f02001b;
        public static final int ic_action_check_256=0x7f02001c;
        public static final int ic_action_gear_settings_cog_preferences_256=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int japan=0x7f02001f;
        public static final int linearlayout=0x7f020020;
        public static final int litlogo=0x7f020021;
        public static final int loginform=0x7f020022;
        public static final int logo=0x7f020023;
        public static final int logoutbutton=0x7f020024;
        public static final int man=0x7f020025;
        public static final int material_card=0x7f020026;
        public static final int material_card_nos=0x7f020027;
        public static final int material_card_nos_pressed=0x7f020028;
        public static final int material_dialog_window=0x7f020029;
        public static final int menubutton_selector=0x7f02002a;
        public static final int message=0x7f02002b;
        public static final int money_icon=0x7f02002c;
        public static final int moving=0x7f02002d;
        public static final int mypackage=0x7f02002e;
        public static final int ncicon=0x7f02002f;
        public static final int nz=0x7f020030;
        public static final int order_icon=0x7f020031;
        public static final int orderbg=0x7f020032;
        public static final int orders=0x7f020033;
        public static final int ptr_pulltorefresh_arrow=0x7f020034;
        public static final int ratingbar_drawable=0x7f020035;
        public static final int reddot=0x7f020036;
        public static final int reload=0x7f020037;
        public static final int right=0x7f020038;
        public static final int roundarea=0x7f020039;
        public static final int setting=0x7f02003a;
        public static final int settingbutton=0x7f02003b;
        public static final int simple_notification_icon=0x7f02003c;
        public static final int staroff=0x7f02003d;
        public static final int staron=0x7f02003e;
        public static final int stat_selector=0x7f02003f;
        public static final int switch_bottom=0x7f020040;
        public static final int switch_btn_pressed=0x7f020041;
        public static final int switch_frame=0x7f020042;
        public static final int switch_mask=0x7f020043;
        public static final int tab_selector=0x7f020044;
        public static final int title_bg=0x7f020045;
        public static final int topbar_background=0x7f020046;
        public static final int topbar_bg_down=0x7f020047;
        public static final int track=0x7f020048;
        public static final int trackingicon=0x7f020049;
        public static final int usa=0x7f02004a;
    }
    public static final class id {
        public static final int action_reload=0x7f0b006c;
        public static final int action_settings=0x7f0b006d;
        public static final int btn2013Stat=0x7f0b0022;
        public static final int btnAbout=0x7f0b002c;
        public static final int btnAllOrder=0x7f0b001f;
        public static final int btnAmazingPrice=0x7f0b002e;
        public static final int btnCalc=0x7f0b001e;
        public static final int btnCalcCatalog=0x7f0b0003;
        public static final int btnConfirm=0x7f0b000b;
        public static final int btnConfirmOrder=0x7f0b0040;
        public static final int btnCurrentOrder=0x7f0b0019;
        public static final int btnCustomer=0x7f0b006e;
        public static final int btnDoLogin=0x7f0b0011;
        public static final int btnFeedback=0x7f0b002d;
        public static final int btnInComing=0x7f0b001b;
        public static final int btnLogout=0x7f0b002f;
        public static final int btnMoney=0x7f0b0020;
        public static final int btnMyAddress=0x7f0b001d;
        public static final int btnMyMessage=0x7f0b001c;
        public static final int btnMyPackage=0x7f0b001a;
        public static final int btnVersion=0x7f0b002b;
        public static final int btnView=0x7f0b0057;
        public static final int buttonLayout=0x7f0b0035;
        public static final int cancelButton=0x7f0b0037;
        public static final int chart1=0x7f0b0067;
        public static final int chart2=0x7f0b0069;
        public static final int contentView=0x7f0b0042;
        public static final int empty_view=0x7f0b0046;
        public static final int etEmail=0x7f0b000f;
        public static final int etPassWord=0x7f0b0010;
        public static final int fullscreen_loading_indicator=0x7f0b0028;
        public static final int imgLogo=0x7f0b000e;
        public static final int ivIncomingWarehouse=0x7f0b003e;
        public static final int ivOrderWarehouse=0x7f0b0052;
        public static final int ivPackageWarehouse=0x7f0b005b;
        public static final int listview=0x7f0b002a;
        public static final int llAddressList=0x7f0b0000;
        public static final int llMenus=0x7f0b0021;
        public static final int llToolbar=0x7f0b0039;
        public static final int material_background=0x7f0b0041;
        public static final int message=0x7f0b0045;
        public static final int message_content_view=0x7f0b0044;
        public static final int notification_icon=0x7f0b004d;
        public static final int notification_text=0x7f0b004f;
        public static final int notification_time=0x7f0b0050;
        public static final int notification_title=0x7f0b004e;
        public static final int okButton=0x7f0b0036;
        public static final int pager=0x7f0b000d;
        public static final int pbProgress=0x7f0b003a;
        public static final int progress=0x7f0b0064;
        public static final int progress_wheel=0x7f0b0029;
        public static final int rateText=0x7f0b0034;
        public static final int rb_package=0x7f0b0032;
        public static final int rb_safe=0x7f0b0031;
        public static final int rb_speed=0x7f0b0033;
        public static final int rlTop=0x7f0b0013;
        public static final int swWeightType=0x7f0b0002;
        public static final int swipe_container=0x7f0b0012;
        public static final int tabs=0x7f0b000c;
        public static final int title=0x7f0b0043;
        public static final int tlButton=0x7f0b0018;
        public static final int tlNumberPad=0x7f0b0007;
        public static final int tvAppTitle=0x7f0b006b;
        public static final int tvBalance=0x7f0b0017;
        public static final int tvCalcTotal=0x7f0b0006;
        public static final int tvCalcWeight=0x7f0b0001;
        public static final int tvChangeValue=0x7f0b004a;
        public static final int tvClass=0x7f0b0059;
        public static final int tvContent=0x7f0b0055;
        public static final int tvCreatDate=0x7f0b004b;
        public static final int tvEmail=0x7f0b0015;
        public static final int tvExpressCode=0x7f0b000a;
        public static final int tvFee=0x7f0b0004;
        public static final int tvFirstName=0x7f0b0014;
        public static final int tvForceFee=0x7f0b0005;
        public static final int tvHeader=0x7f0b0065;
        public static final int tvIncomingCarrier=0x7f0b003f;
        public static final int tvIncomingName=0x7f0b003d;
        public static final int tvLastStatus=0x7f0b0054;
        public static final int tvLevel=0x7f0b0016;
        public static final int tvMemo=0x7f0b004c;
        public static final int tvMessageName=0x7f0b0048;
        public static final int tvMessageTime=0x7f0b0049;
        public static final int tvMsgDetailContent=0x7f0b0025;
        public static final int tvMsgDetailTitle=0x7f0b0024;
        public static final int tvName=0x7f0b0058;
        public static final int tvOrderId=0x7f0b0009;
        public static final int tvOrderNo=0x7f0b0053;
        public static final int tvOrderTotal=0x7f0b0051;
        public static final int tvPackageCarrier=0x7f0b005e;
        public static final int tvPackageDate=0x7f0b0061;
        public static final int tvPackageDaysCount=0x7f0b0060;
        public static final int tvPackageIcon=0x7f0b0008;
        public static final int tvPackageName=0x7f0b005d;
        public static final int tvPackageWeight=0x7f0b005f;
        public static final int tvPrice=0x7f0b005a;
        public static final int tvProcessAction=0x7f0b0063;
        public static final int tvProcessTime=0x7f0b0062;
        public static final int tvReciver=0x7f0b0026;
        public static final int tvRukuCode=0x7f0b005c;
        public static final int tvTotalOrder=0x7f0b0066;
        public static final int tvTotalPay=0x7f0b0068;
        public static final int tvTracingIcon=0x7f0b003b;
        public static final int tvTracingNo=0x7f0b003c;
        public static final int tvUpdateTime=0x7f0b0056;
        public static final int tvUserCoCode=0x7f0b0027;
        public static final int tvVersion=0x7f0b0023;
        public static final int tv_tab=0x7f0b006a;
        public static final int vUnReaded=0x7f0b0047;
        public static final int wvImage=0x7f0b0030;
        public static final int wvWeb=0x7f0b0038;
    }
    public static final class layout {
        public static final int activity_calc=0x7f030000;
        public static final int activity_detail=0x7f030001;
        public static final int activity_login=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_message=0x7f030004;
        public static final int activity_myaddress=0x7f030005;
        public static final int activity_orders=0x7f030006;
        public static final int activity_setting=0x7f030007;
        public static final int activity_splash=0x7f030008;
        public static final int activy_customimage=0x7f030009;
        public static final int confirmorder=0x7f03000a;
        public static final int customer_activity=0x7f03000b;
        public static final int incoming_tracing_header=0x7f03000c;
        public static final int incomingitem=0x7f03000d;
        public static final int layout_materialdialog=0x7f03000e;
        public static final int message_item=0x7f03000f;
        public static final int money_item=0x7f030010;
        public static final int notification_custom_builder=0x7f030011;
        public static final int order_header=0x7f030012;
        public static final int order_item=0x7f030013;
        public static final int ordercontent_item=0x7f030014;
        public static final int package_item=0x7f030015;
        public static final int process_item=0x7f030016;
        public static final int progress=0x7f030017;
        public static final int stat2013=0x7f030018;
        public static final int tab_indicator=0x7f030019;
        public static final int title_bar=0x7f03001a;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
        public static final int menu_reload=0x7f0a0001;
    }
    public static final class raw {
        public static final int p=0x7f050000;
    }
    public static final class string {
        public static final int Confirm=0x7f080000;
        public static final int Login=0x7f080001;
        public static final int Stat2013Full=0x7f080002;
        public static final int about_app=0x7f080003;
        public static final int action_exit=0x7f080004;
        public static final int action_reload=0x7f080005;
        public static final int action_settings=0x7f080006;
        public static final int allorder=0x7f080007;
        public static final int app_name=0x7f080008;
        public static final int cancel=0x7f080009;
        public static final int currentorder=0x7f08000a;
        public static final int customer=0x7f08000b;
        public static final int emailtips=0x7f08000c;
        public static final int feecalc=0x7f08000d;
        public static final int feedback=0x7f08000e;
        public static final int hello_world=0x7f08000f;
        public static final int incoming=0x7f080010;
        public static final int logout=0x7f080011;
        public static final int moneyhistory=0x7f080012;
        public static final int myAddress=0x7f080013;
        public static final int myMessage=0x7f080014;
        public static final int mypackage=0x7f080015;
        public static final int ok=0x7f080016;
        public static final int packageTracking=0x7f080017;
        public static final int passwordtips=0x7f080018;
        public static final int ptr_last_updated=0x7f080019;
        public static final int ptr_pull_to_refresh=0x7f08001a;
        public static final int ptr_refreshing=0x7f08001b;
        public static final int ptr_release_to_refresh=0x7f08001c;
        public static final int run_services=0x7f08001d;
        public static final int services_start_on_boot=0x7f08001e;
        public static final int umeng_common_action_cancel=0x7f08001f;
        public static final int umeng_common_action_continue=0x7f080020;
        public static final int umeng_common_action_info_exist=0x7f080021;
        public static final int umeng_common_action_pause=0x7f080022;
        public static final int umeng_common_download_failed=0x7f080023;
        public static final int umeng_common_download_finish=0x7f080024;
        public static final int umeng_common_download_notification_prefix=0x7f080025;
        public static final int umeng_common_icon=0x7f080026;
        public static final int umeng_common_info_interrupt=0x7f080027;
        public static final int umeng_common_network_break_alert=0x7f080028;
        public static final int umeng_common_patch_finish=0x7f080029;
        public static final int umeng_common_start_download_notification=0x7f08002a;
        public static final int umeng_common_start_patch_notification=0x7f08002b;
        public static final int updatelater=0x7f08002c;
        public static final int updatenow=0x7f08002d;
        public static final int version=0x7f08002e;
        public static final int viewCustom=0x7f08002f;
        public static final int viewDetail=0x7f080030;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int CustomWindowTitleBackground=0x7f090002;
        public static final int DropShadowText=0x7f090003;
        public static final int Theme_FloatActivity=0x7f090004;
        public static final int Title=0x7f090005;
        public static final int WeChatActionBar=0x7f090006;
        public static final int WeChatActionBarOverflow=0x7f090007;
        public static final int WeChatActionBarTitleText=0x7f090008;
        public static final int WeChatActionButtonOverflow=0x7f090009;
        public static final int addressLabel=0x7f09000a;
        public static final int addressValue=0x7f09000b;
        public static final int button_text=0x7f09000c;
        public static final int confirm_button=0x7f09000d;
        public static final int myRatingBar=0x7f09000e;
        public static final int padButton=0x7f09000f;
    }
    public static final class styleable {
        public static final int[] ProgressWheel = {
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014
        };
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#matProg_barColor}
          attribute's value can be found in the {@link #ProgressWheel} array.
          @attr name com.pelvidor.uszcn:matProg_barColor
        */
        public static final int ProgressWheel_matProg_barColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#matProg_barSpinCycleTime}
          attribute's value can be found in the {@link #ProgressWheel} array.
          @attr name com.pelvidor.uszcn:matProg_barSpinCycleTime
        */
        public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#matProg_barWidth}
          attribute's value can be found in the {@link #ProgressWheel} array.
          @attr name com.pelvidor.uszcn:matProg_barWidth
        */
        public static final int ProgressWheel_matProg_barWidth = 8;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#matProg_circleRadius}
          attribute's value can be found in the {@link #ProgressWheel} array.
          @attr name com.pelvidor.uszcn:matProg_circleRadius
        */
        public static final int ProgressWheel_matProg_circleRadius = 6;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#matProg_fillRadius}
          attribute's value can be found in the {@link #ProgressWheel} array.
          @attr name com.pelvidor.uszcn:matProg_fillRadius
        */
        public static final int ProgressWheel_matProg_fillRadius = 7;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#matProg_linearProgress}
          attribute's value can be found in the {@link #ProgressWheel} array.
          @attr name com.pelvidor.uszcn:matProg_linearProgress
        */
        public static final int ProgressWheel_matProg_linearProgress = 9;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#matProg_progressIndeterminate}
          attribute's value can be found in the {@link #ProgressWheel} array.
          @attr name com.pelvidor.uszcn:matProg_progressIndeterminate
        */
        public static final int ProgressWheel_matProg_progressIndeterminate = 0;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#matProg_rimColor}
          attribute's value can be found in the {@link #ProgressWheel} array.
          @attr name com.pelvidor.uszcn:matProg_rimColor
        */
        public static final int ProgressWheel_matProg_rimColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#matProg_rimWidth}
          attribute's value can be found in the {@link #ProgressWheel} array.
          @attr name com.pelvidor.uszcn:matProg_rimWidth
        */
        public static final int ProgressWheel_matProg_rimWidth = 3;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#matProg_spinSpeed}
          attribute's value can be found in the {@link #ProgressWheel} array.
          @attr name com.pelvidor.uszcn:matProg_spinSpeed
        */
        public static final int ProgressWheel_matProg_spinSpeed = 4;
        public static final int[] PagerSlidingTabStrip = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a
        };
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#pstsDividerColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.pelvidor.uszcn:pstsDividerColor
        */
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#pstsDividerPadding}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.pelvidor.uszcn:pstsDividerPadding
        */
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#pstsIndicatorColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.pelvidor.uszcn:pstsIndicatorColor
        */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#pstsIndicatorHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.pelvidor.uszcn:pstsIndicatorHeight
        */
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#pstsScrollOffset}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.pelvidor.uszcn:pstsScrollOffset
        */
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#pstsShouldExpand}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.pelvidor.uszcn:pstsShouldExpand
        */
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#pstsTabBackground}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.pelvidor.uszcn:pstsTabBackground
        */
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#pstsTabPaddingLeftRight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.pelvidor.uszcn:pstsTabPaddingLeftRight
        */
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#pstsTextAllCaps}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.pelvidor.uszcn:pstsTextAllCaps
        */
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#pstsUnderlineColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.pelvidor.uszcn:pstsUnderlineColor
        */
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.pelvidor.uszcn.R.attr#pstsUnderlineHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
          @attr name com.pelvidor.uszcn:pstsUnderlineHeight
        */
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
    };
}
