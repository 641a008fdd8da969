package com.mirono.android.client.UpAndAu;

/**
 * 自动生成该类，无需手动修改。 资源id都定义在该类中
 * */
public final class R {
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class string {
        public static final int aboutInfo=0x7f060020;
        public static final int cancel=0x7f060008;
        public static final int download_over=0x7f060009;
        public static final int download_update=0x7f06000a;
        public static final int download_mirono_epg=0x7f06000b;
        public static final int feedBacdInfoText=0x7f060023;
        public static final int file_not_found=0x7f06000f;
        public static final int force_upgrade_str=0x7f060012;
        public static final int getFeedBackTypeBtn=0x7f06001e;
        public static final int getfeedBacdText=0x7f060022;
        public static final int gotoAbout=0x7f06001c;
        public static final int gotoDownload=0x7f06001d;
        public static final int gotoGetFeedBack=0x7f06001b;
        public static final int gotoHelp=0x7f060017;
        public static final int gotoReportException=0x7f06001a;
        public static final int gotoReportLocalInfo=0x7f060019;
        public static final int gotoReportUp=0x7f060018;
        public static final int hello_world=0x7f060026;
        public static final int helpInfo=0x7f060013;
        public static final int hintInfo=0x7f060004;
        public static final int install_alert_str=0x7f06000d;
        public static final int install_update=0x7f06000c;
        public static final int menu_settings=0x7f060014;
        public static final int ok=0x7f060007;
        public static final int saveFeedBackInfo=0x7f060024;
        public static final int saveFeedBackInfoBtn=0x7f06001f;
        public static final int server_conn_error=0x7f06000e;
        public static final int server_stop_str=0x7f060010;
        public static final int title_activity_feed_back=0x7f060027;
        public static final int title_activity_feed_back_info=0x7f060028;
        public static final int title_activity_report_exception=0x7f060029;
        public static final int title_activity_report_upgrade_info=0x7f060025;
        public static final int title_activity_show_about=0x7f060015;
        public static final int title_activity_show_help=0x7f060016;
        public static final int updateResult=0x7f060021;
        public static final int update_message=0x7f060006;
        public static final int update_str=0x7f060005;
        public static final int user_cancelled_str=0x7f060011;
    }
}
