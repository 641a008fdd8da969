package com.mirono.epg.upgrade;

public final class R {
    public static final class styleable {
        public static final int[] CardTabView = {
        	0x7f010013, 0x7f010014, 0x7f010015,
        	0x7f010016
        };
        public static final int[] EntryView = {
    		0x7f01000e, 0x7f01000f, 0x7f010010,
    		0x7f010011, 0x7f010012        	
        };
        public static final int[] MovieView = {
	        0x7f010001, 0x7f010002, 0x7f010003,
	        0x7f010004, 0x7f010005, 0x7f010006,
	        0x7f010007        	
        };
        public static final int[] NavigationView = {
        	0x7f010000
        };
        public static final int[] ProductView = {
        	0x7f010017
        };
        public static final int[] RecommendGallery = {
       	    0x7f010008, 0x7f010009, 0x7f01000a,
       	    0x7f01000b, 0x7f01000c, 0x7f01000d
        };
        
        public static final int CardTabView_cardIcon = 0;
        public static final int CardTabView_cardIconFocused = 1;
        public static final int CardTabView_cardName = 2;
        public static final int CardTabView_isFocused = 3;
        
        public static final int EntryView_close = 4;
        public static final int EntryView_icon = 0;
        public static final int EntryView_iconFocused = 1;
        public static final int EntryView_print = 2;
        public static final int EntryView_title = 3;
        
        public static final int MovieView_displayArrow = 1;
        public static final int MovieView_imgDefault = 6;
        public static final int MovieView_imgWeight = 3;
        public static final int MovieView_itemSize = 0;
        public static final int MovieView_textSize = 2;
        public static final int MovieView_textWeight = 4;
        public static final int MovieView_type = 5;
        
        public static final int NavigationView_isCat = 0;
        
        public static final int ProductView_productViewItemSize = 0;
        
        public static final int RecommendGallery_actionDistance = 5;
        public static final int RecommendGallery_maxRotation = 3;
        public static final int RecommendGallery_scaleDownGravity = 4;
        public static final int RecommendGallery_unselectedAlpha = 0;
        public static final int RecommendGallery_unselectedSaturation = 1;
        public static final int RecommendGallery_unselectedScale = 2;
    };
    
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
		public static final int progressDialog = 0x7f070002;
        public static final int alertDialog = 0x7f070003;
        public static final int numberDialog = 0x7f070004;
    }

    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int hello = 0x7f060001;
        public static final int mymagic_cc_recharge_card_purchase_info = 0x7f060002;
        public static final int mymagic_cc_recharge_card_purchase_http = 0x7f060003;
        public static final int hintInfo = 0x7f060004;
        public static final int update_str = 0x7f060005;
        public static final int update_message = 0x7f060006;
		public static final int ok = 0x7f060007;
        public static final int cancel = 0x7f060008;
        public static final int download_over = 0x7f060009;
		public static final int download_update = 0x7f06000a;
		public static final int download_mirono_epg = 0x7f06000b;
		public static final int install_update = 0x7f06000c;
		public static final int install_alert_str = 0x7f06000d;
		public static final int server_conn_error = 0x7f06000e;
		public static final int file_not_found = 0x7f06000f;
		public static final int server_stop_str = 0x7f060010;
		public static final int user_cancelled_str = 0x7f060011;
		public static final int force_upgrade_str = 0x7f060012;
		public static final int helpInfo = 0x7f060013;
		public static final int menu_settings = 0x7f060014;
		public static final int title_activity_show_about = 0x7f060015;
		public static final int title_activity_show_help = 0x7f060016;
		public static final int gotoHelp = 0x7f060017;
		public static final int gotoReportUp = 0x7f060018;
		public static final int gotoReportLocalInfo = 0x7f060019;
		public static final int gotoReportException = 0x7f06001a;
		public static final int gotoGetFeedBack = 0x7f06001b;
		public static final int gotoAbout = 0x7f06001c;
		public static final int gotoDownload = 0x7f06001d;
		public static final int getFeedBackTypeBtn = 0x7f06001e;
		public static final int saveFeedBackInfoBtn = 0x7f06001f;
		public static final int aboutInfo = 0x7f060020;
		public static final int updateResult = 0x7f060021;
		public static final int getfeedBacdText = 0x7f060022;
		public static final int feedBacdInfoText = 0x7f060023;
		public static final int saveFeedBackInfo = 0x7f060024;
		public static final int title_activity_report_upgrade_info = 0x7f060025;
		public static final int hello_world = 0x7f060026;
		public static final int title_activity_feed_back = 0x7f060027;
		public static final int title_activity_feed_back_info = 0x7f060028;
		public static final int title_activity_report_exception = 0x7f060029;
		public static final int action_settings = 0x7f06002a;
		public static final int fasong = 0x7f06002b;
		public static final int cs_uicore_common_ok = 0x7f06002c;
		public static final int cs_uicore_common_cancel = 0x7f06002d;
		public static final int cs_uicore_common_back = 0x7f06002e;
		public static final int cs_uicore_common_access_net_fail = 0x7f06002f;
		public static final int cs_uicore_common_net_error = 0x7f060030;
		public static final int cs_uicore_moviedetailview_director = 0x7f060031;
		public static final int cs_uicore_moviedetailview_actor = 0x7f060032;
		public static final int cs_uicore_moviedetailview_voice = 0x7f060033;
		public static final int cs_uicore_moviedetailview_introduce = 0x7f060034;
		public static final int cs_uicore_moviedetailview_originalprice = 0x7f060035;
		public static final int cs_uicore_moviedetailview_play = 0x7f060036;
		public static final int cs_uicore_moviedetailview_preview = 0x7f060037;
		public static final int cs_uicore_moviedetailview_resume = 0x7f060038;
		public static final int cs_uicore_moviedetailview_browse = 0x7f060039;
		public static final int cs_uicore_moviedetailview_selection = 0x7f06003a;
		public static final int cs_uicore_moviedetailview_uncollection = 0x7f06003b;
		public static final int cs_uicore_moviedetailview_download_new = 0x7f06003c;
		public static final int cs_uicore_moviedetailview_download_loading = 0x7f06003d;
		public static final int cs_uicore_moviedetailview_download_finish = 0x7f06003e;
		public static final int cs_uicore_moviedetailview_collectioned = 0x7f06003f;
		public static final int cs_uicore_moviedetailview_buy = 0x7f060040;
		public static final int cs_uicore_moviedetailview_addprogram = 0x7f060041;
		public static final int cs_uicore_moviedetailview_cacelprogram = 0x7f060042;
		public static final int cs_uicore_varietydetailview_presenter = 0x7f060043;
		public static final int cs_uicore_varietydetailview_guests = 0x7f060044;
		public static final int cs_uicore_varietydetailview_category = 0x7f060045;
		public static final int cs_uicore_varietydetailview_keywords = 0x7f060046;
		public static final int cs_uicore_varietydetailview_introduce = 0x7f060047;
		public static final int cs_uicore_varietydetailview_focus = 0x7f060048;
		public static final int cs_uicore_varietydetailview_play = 0x7f060049;
		public static final int cs_uicore_varietydetailview_preview = 0x7f06004a;
		public static final int cs_uicore_varietydetailview_collection = 0x7f06004b;
		public static final int cs_uicore_favorite = 0x7f06004c;
		public static final int cs_uicore_favorite_child = 0x7f06004d;

		public static final int cs_uicoret_entryview_temporary_not_open = 0x7f06004e;
    }

    public static final class menu {
        public static final int main = 0x7f0b0000;
    }

    public static final class layout {
        public static final int activity_main = 0x7f030000;
		public static final int main = 0x7f030042;
        public static final int cs_uicore_progress_dialog = 0x7f030036;
		public static final int cs_uicore_tv_alert_dialog = 0x7f030037;
		public static final int cs_uicore_tv_alert_dialog1 = 0x7f030038;
        public static final int cs_uicore_tv_alert_dialog2 = 0x7f030039;
        public static final int cs_uicore_number_dialog = 0x7f030035;
    }

    public static final class id {
        public static final int action_settings = 0x7f0c00db;
		public static final int content = 0x7f0c0024;
        public static final int bt1 = 0x7f0c0026;
        public static final int bt2 = 0x7f0c0028;
        public static final int bt3 = 0x7f0c002a;
        
		public static final int auto = 0x7f0c0000;
		public static final int shoudongguanbi = 0x7f0c0002;
		public static final int ProgressBar = 0x7f0c00b3;
		public static final int deleteALL = 0x7f0c0004;
		public static final int wenjianchakan = 0x7f0c0003;
		
		public static final int chakancipan = 0x7f0c0005;
		public static final int ceshidashabi = 0x7f0c0001;
		public static final int title = 0x7f0c0097;
		public static final int positiveButton = 0x7f0c0098;
		public static final int negativeButton = 0x7f0c0099;
		public static final int positiveButton1 = 0x7f0c00b4;
		public static final int numberNavigator = 0x7f0c00b2;
    }

    public static final class drawable {
		public static final int cs_uicore_tv_alert_dialog = 0x7f0200dc;
		public static final int ic_launcher = 0x7f0200e0;
		public static final int cs_btn_focus = 0x7f020021;
		public static final int cs_navigation_find_focus = 0x7f02005d;
		public static final int cs_search_keyboard_bt_bg_focused = 0x7f02007e;
		public static final int cs_search_keyboard_bt_bg_unfocused = 0x7f02007f;
		public static final int cs_uicore_account_card = 0x7f020085;
		public static final int cs_uicore_account_card_focused = 0x7f020086;
		public static final int cs_uicore_account_interacttion_control = 0x7f020087;
		public static final int cs_uicore_account_interacttion_control_focused = 0x7f020088;
		public static final int cs_uicore_account_interacttion_guide = 0x7f020089;
		public static final int cs_uicore_account_interacttion_guide_focused = 0x7f02008a;
		public static final int cs_uicore_account_interacttion_weixin = 0x7f02008b;
		public static final int cs_uicore_account_interacttion_weixin_focused = 0x7f02008c;
		public static final int cs_uicore_account_order_prduct_item_default = 0x7f02008d;
		public static final int cs_uicore_account_order_prduct_item_uselife = 0x7f02008e;
		public static final int cs_uicore_account_print_pattern = 0x7f02008f;
		public static final int cs_uicore_account_recharge_balance = 0x7f020090;
		public static final int cs_uicore_account_recharge_balance_focused = 0x7f020091;
		public static final int cs_uicore_account_recharge_card = 0x7f020092;
		public static final int cs_uicore_account_recharge_card_focused = 0x7f020093;
		public static final int cs_uicore_account_recharge_qr = 0x7f020094;
		public static final int cs_uicore_account_recharge_qr_focused = 0x7f020095;
		public static final int cs_uicore_bg_line = 0x7f020096;
		public static final int cs_uicore_entryview_default = 0x7f020097;
		public static final int cs_uicore_home_gallery_default = 0x7f020098;
		public static final int cs_uicore_home_menu_back = 0x7f020099;
		public static final int cs_uicore_home_menu_back_focused = 0x7f02009a;
		public static final int cs_uicore_home_menu_clear = 0x7f02009b;
		public static final int cs_uicore_home_menu_clear_focused = 0x7f02009c;
		public static final int cs_uicore_home_menu_delete = 0x7f02009d;
		public static final int cs_uicore_home_menu_delete_focused = 0x7f02009e;
		public static final int cs_uicore_home_menu_edit = 0x7f02009f;
		public static final int cs_uicore_home_menu_edit_focused = 0x7f0200a0;
		public static final int cs_uicore_home_menu_favorite = 0x7f0200a1;
		public static final int cs_uicore_home_menu_favorite_focused = 0x7f0200a2;
		public static final int cs_uicore_home_menu_find = 0x7f0200a3;
		public static final int cs_uicore_home_menu_find_focused = 0x7f0200a4;
		public static final int cs_uicore_home_menu_history = 0x7f0200a5;
		public static final int cs_uicore_home_menu_history_focused = 0x7f0200a6;
		public static final int cs_uicore_home_menu_mine = 0x7f0200a7;
		public static final int cs_uicore_home_menu_mine_focused = 0x7f0200a8;
		public static final int cs_uicore_home_menu_search = 0x7f0200a9;
		public static final int cs_uicore_home_menu_search_focused = 0x7f0200aa;
		public static final int cs_uicore_home_nav_defaultfocusd = 0x7f0200ab;
		public static final int cs_uicore_home_nav_defaultfocusd1 = 0x7f0200ac;
		public static final int cs_uicore_home_nav_defaultfocusd2 = 0x7f0200ad;
		public static final int cs_uicore_home_nav_focused = 0x7f0200ae;
		public static final int cs_uicore_home_recommend_gallery_default = 0x7f0200af;
		public static final int cs_uicore_home_recommend_gallery_focus = 0x7f0200b0;
		public static final int cs_uicore_home_recommend_gallery_unfocus = 0x7f0200b1;
		public static final int cs_uicore_information_focused = 0x7f0200b2;
		public static final int cs_uicore_keyboard_key_default = 0x7f0200b3;
		public static final int cs_uicore_keyboard_key_focus = 0x7f0200b4;
		public static final int cs_uicore_keyboard_key_ok_default = 0x7f0200b5;
		public static final int cs_uicore_keyboardinputview_input_bg = 0x7f0200b6;
		public static final int cs_uicore_keyboardinputview_key_item_bg = 0x7f0200b7;
		public static final int cs_uicore_keyboardinputview_key_item_del = 0x7f0200b8;
		public static final int cs_uicore_keyboardinputview_key_item_ok_bg = 0x7f0200b9;
		public static final int cs_uicore_lunchprogressbar_schedule = 0x7f0200ba;
		public static final int cs_uicore_lunchprogressbar_slide = 0x7f0200bb;
		public static final int cs_uicore_menu_bg = 0x7f0200bc;
		public static final int cs_uicore_movie_detail_view_bg_unfocus = 0x7f0200bd;
		public static final int cs_uicore_movie_item_edit_selected = 0x7f0200be;
		public static final int cs_uicore_movie_item_edit_unselected = 0x7f0200bf;
		public static final int cs_uicore_movie_view_arrow_left = 0x7f0200c0;
		public static final int cs_uicore_movie_view_arrow_right = 0x7f0200c1;
		public static final int cs_uicore_movie_view_bg_detail_price = 0x7f0200c2;
		public static final int cs_uicore_movie_view_bg_focus = 0x7f0200c3;
		public static final int cs_uicore_movie_view_bg_price = 0x7f0200c4;
		public static final int cs_uicore_movie_view_bg_unfocus = 0x7f0200c5;
		public static final int cs_uicore_movie_view_reflect = 0x7f0200c6;
		public static final int cs_uicore_movies_bg = 0x7f0200c7;
		public static final int cs_uicore_number_default = 0x7f0200c8;
		public static final int cs_uicore_number_pageview_default = 0x7f0200c9;
		public static final int cs_uicore_number_pageview_focused = 0x7f0200ca;
		public static final int cs_uicore_number_pageview_selected = 0x7f0200cb;
		public static final int cs_uicore_program_menu = 0x7f0200cc;
		public static final int cs_uicore_program_menu_checkall = 0x7f0200cd;
		public static final int cs_uicore_program_menu_checkall_focused = 0x7f0200ce;
		public static final int cs_uicore_program_menu_delte = 0x7f0200cf;
		public static final int cs_uicore_program_menu_delte_focused = 0x7f0200d0;
		public static final int cs_uicore_program_menu_focus = 0x7f0200d1;
		public static final int cs_uicore_program_menu_list = 0x7f0200d2;
		public static final int cs_uicore_program_menu_list_focused = 0x7f0200d3;
		public static final int cs_uicore_program_menu_movedown = 0x7f0200d4;
		public static final int cs_uicore_program_menu_movedown_focused = 0x7f0200d5;
		public static final int cs_uicore_program_menu_moveup = 0x7f0200d6;
		public static final int cs_uicore_program_menu_moveup_focused = 0x7f0200d7;
		public static final int cs_uicore_program_menu_play = 0x7f0200d8;
		public static final int cs_uicore_program_menu_play_focused = 0x7f0200d9;
		public static final int cs_uicore_program_menu_selected = 0x7f0200da;
		public static final int cs_uicore_program_menu_unselected = 0x7f0200db;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080000;
        public static final int activity_vertical_margin = 0x7f080001;
    }

    public static final class color {
        public static final int buttonTextColorFocused = 0x7f090000;
        public static final int buttonTextColorDefault = 0x7f090001;
        public static final int textColorOrder = 0x7f090002;
        public static final int scrollbar_thumb = 0x7f090003;
        public static final int scrollbar_track = 0x7f090004;
        public static final int translucentBlack = 0x7f090005;
        public static final int translucentBlack1 = 0x7f090006;
    }

    public static final class array {
        public static final int cs_uicore_menu_name = 0x7f0a0000;
        public static final int cs_uicore_menu_icon = 0x7f0a0001;
        public static final int cs_uicore_menu_icon_focused = 0x7f0a0002;
        public static final int cs_uicore_edit_name = 0x7f0a0003;
        public static final int cs_uicore_edit_icon = 0x7f0a0004;
        public static final int cs_uicore_edit_icon_focused = 0x7f0a0005;
        public static final int cs_uicore_program_name = 0x7f0a0006;
        public static final int cs_uicore_program_icon = 0x7f0a0007;
        public static final int cs_uicore_program_icon_focused = 0x7f0a0008;
        public static final int cs_uicore_card_name = 0x7f0a0009;
        public static final int cs_uicore_card_icon = 0x7f0a000a;
        public static final int cs_uicore_card_icon_focused = 0x7f0a000b;
        public static final int cs_uicore_card_name1 = 0x7f0a000c;
        public static final int cs_uicore_card_icon1 = 0x7f0a000d;
        public static final int cs_uicore_card_icon_focused1 = 0x7f0a000e;
                public static final int cs_uicore_card_buy_name = 0x7f0a000f;
                public static final int cs_uicore_card_buy_icon = 0x7f0a0010;
                public static final int cs_uicore_card_buy_icon_focused = 0x7f0a0011;
                public static final int cs_uicore_card_interaction_name = 0x7f0a0012;
                public static final int cs_uicore_card_interaction_icon = 0x7f0a0013;
                public static final int cs_uicore_card_interaction_icon_focused = 0x7f0a0014;
    }

    public static final class attr {
        public static final int isCat = 0x7f010000;
        public static final int itemSize = 0x7f010001;
        public static final int displayArrow = 0x7f010002;
        public static final int textSize = 0x7f010003;
        public static final int imgWeight = 0x7f010004;
        public static final int textWeight = 0x7f010005;
        public static final int type = 0x7f010006;
        public static final int imgDefault = 0x7f010007;
        public static final int unselectedScale = 0x7f01000a;
        public static final int unselectedSaturation = 0x7f010009;
        public static final int unselectedAlpha = 0x7f010008;
        public static final int maxRotation = 0x7f01000b;
        public static final int scaleDownGravity = 0x7f01000c;
        public static final int actionDistance = 0x7f01000d;
        public static final int title = 0x7f010011;
        public static final int icon = 0x7f01000e;
        public static final int iconFocused = 0x7f01000f;
        public static final int print = 0x7f010010;
        public static final int close = 0x7f010012;
        public static final int cardIcon = 0x7f010013;
        public static final int cardIconFocused = 0x7f010014;
        public static final int cardName = 0x7f010015;
        public static final int isFocused = 0x7f010016;
        public static final int productViewItemSize = 0x7f010017;
    }
}
