package com.mirono.epg.corelib.ui;

public final class R {
	public static final class attr {
		/** 是否是分类
		 */
		public static final int isCat = 0x7f010000;
		/** 可视项的宽和高,一般是大于视图的宽或高
		 */
		public static final int itemSize = 0x7f010001;
		/** 文字大小
		 */
		public static final int textSize = 0x7f010003;
		/** 封面图显示宽度占比
		 */
		public static final int imgWeight = 0x7f010004;
		/** 用来显示类型或者其他
		 */
		public static final int type = 0x7f010006;
		/** textView显示宽度占比
		 */
		public static final int textWeight = 0x7f010005;
		/** 图片默认状态
		 */
		public static final int imgDefault = 0x7f010007;
		public static final int displayArrow = 0x7f010002;
		/**
		 * 用户未被选中时候的透明度
		 */
		public static final int unselectedAlpha = 0x7f010008;
		/**
		 * 用户未被选中时候的饱和度,取值0-1之间,当值为0的时候显示灰色
		 */
		public static final int unselectedSaturation = 0x7f010009;
		/**
		 * 用户未被选中时候的缩放比例
		 */
		public static final int unselectedScale = 0x7f01000a;
		/**
		 * 当子View小于wrap_content的时候，是否需要平移到中心或者靠近上左下右
		 */
		public static final int scaleDownGravity = 0x7f01000c;
		/**
		 * 子view选中时候的旋转率
		 */
		public static final int maxRotation = 0x7f01000b;
		/**
		 * 左,右控件在水平方向上的落差
		 */
		public static final int actionDistance = 0x7f01000d;
		/**
		 * mEntryViewIcon
		 */
		public static final int icon = 0x7f01000e;
		/**
		 * mEntryViewIconFocused
		 */
		public static final int iconFocused = 0x7f01000f;
		/**
		 * mEntryViewPrint
		 */
		public static final int print = 0x7f010010;
		/**
		 * mEntryViewTitle
		 */
		public static final int title = 0x7f010011;
		/**
		 * mEntryViewClose
		 */
		public static final int close = 0x7f010012;
		/** 表头图标
		 */
		public static final int cardIcon = 0x7f010013;
		/** 表头选中时候的图标
		 */
		public static final int cardIconFocused = 0x7f010014;
		/** 表头名称
		 */
		public static final int cardName = 0x7f010015;
		public static final int isFocused = 0x7f010016;
		/** 产品项大小换算
		 */
		public static final int productViewItemSize = 0x7f010017;

	}
	public static final class styleable {
		public static final int[] RecommendGallery={
			0x7f010008, 0x7f010009, 0x7f01000a,
			0x7f01000b, 0x7f01000c, 0x7f01000d
		};
		public static final int RecommendGallery_actionDistance = 5;		
		public static final int RecommendGallery_maxRotation = 3;		
		public static final int RecommendGallery_scaleDownGravity = 4;		
		public static final int RecommendGallery_unselectedAlpha = 0;		
		public static final int RecommendGallery_unselectedSaturation = 1;		
		public static final int RecommendGallery_unselectedScale = 2;		
		public static final int[] EntryView={
			0x7f01000e, 0x7f01000f, 0x7f010010,
			0x7f010011, 0x7f010012
		};
		public static final int EntryView_close = 4;		
		public static final int EntryView_icon = 0;		
		public static final int EntryView_iconFocused = 1;		
		public static final int EntryView_print = 2;		
		public static final int EntryView_title = 3;		
		public static final int[] CardTabView={
			0x7f010013, 0x7f010014, 0x7f010015,
			0x7f010016
		};
		public static final int CardTabView_cardIcon = 0;		
		public static final int CardTabView_cardIconFocused = 1;		
		public static final int CardTabView_cardName = 2;		
		public static final int CardTabView_isFocused = 3;		
		public static final int[] NavigationView={
			0x7f010000
		};
		public static final int NavigationView_isCat = 0;		
		public static final int[] MovieView={
			0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006,
			0x7f010007
		};
		public static final int MovieView_displayArrow = 1;		
		public static final int MovieView_imgDefault = 6;		
		public static final int MovieView_imgWeight = 3;		
		public static final int MovieView_itemSize = 0;		
		public static final int MovieView_textSize = 2;		
		public static final int MovieView_textWeight = 4;		
		public static final int MovieView_type = 5;		
		public static final int[] ProductView={
			0x7f010017
		};
		public static final int ProductView_productViewItemSize = 0;
	};
	public static final class array {
		/** 侧面菜单
		 */
		public static final int cs_uicore_menu_name=0x7f0a0000;
		public static final int cs_uicore_menu_icon=0x7f0a0001;
		public static final int cs_uicore_menu_icon_focused=0x7f0a0002;
		public static final int cs_uicore_program_name=0x7f0a0006;
		public static final int cs_uicore_program_icon=0x7f0a0007;
		public static final int cs_uicore_program_icon_focused=0x7f0a0008;
		public static final int cs_uicore_edit_name=0x7f0a0003;
		public static final int cs_uicore_edit_icon=0x7f0a0004;
		public static final int cs_uicore_edit_icon_focused=0x7f0a0005;
		public static final int cs_uicore_card_name=0x7f0a0009;
		public static final int cs_uicore_card_icon=0x7f0a000a;
		/**
		 * 表头选择未选择
		 */
		public static final int cs_uicore_card_icon_focused=0x7f0a000b;
		public static final int cs_uicore_card_name1=0x7f0a000c;
		public static final int cs_uicore_card_icon1=0x7f0a000d;
		public static final int cs_uicore_card_icon_focused1=0x7f0a000e;
		public static final int cs_uicore_card_buy_name=0x7f0a000f;
		public static final int cs_uicore_card_buy_icon=0x7f0a0010;
		public static final int cs_uicore_card_buy_icon_focused=0x7f0a0011;
		public static final int cs_uicore_card_interaction_name=0x7f0a0012;
		public static final int cs_uicore_card_interaction_icon=0x7f0a0013;
		public static final int cs_uicore_card_interaction_icon_focused=0x7f0a0014;
	};
	public static final class string {
		// Cancel
		public static final int cs_uicore_common_cancel=0x7f06002d;
		public static final int action_settings=0x7f06002a;
		// ok
		public static final int cs_uicore_common_ok=0x7f06002c;
		public static final int fasong=0x7f06002b;
		public static final int cs_uicore_common_back=0x7f06002e;
		public static final int cs_uicore_common_access_net_fail=0x7f06002f;
		public static final int cs_uicore_common_net_error=0x7f060030;
		public static final int cs_uicore_moviedetailview_director=0x7f060031;
		public static final int cs_uicore_moviedetailview_actor=0x7f060032;
		public static final int cs_uicore_moviedetailview_voice=0x7f060033;
		public static final int cs_uicore_moviedetailview_introduce=0x7f060034;
		public static final int cs_uicore_moviedetailview_originalprice=0x7f060035;
		public static final int cs_uicore_moviedetailview_play=0x7f060036;
		public static final int cs_uicore_moviedetailview_preview=0x7f060037;
		public static final int cs_uicore_moviedetailview_resume=0x7f060038;
		public static final int cs_uicore_moviedetailview_browse=0x7f060039;
		public static final int cs_uicore_moviedetailview_selection=0x7f06003a;
		public static final int cs_uicore_moviedetailview_uncollection=0x7f06003b;
		public static final int cs_uicore_moviedetailview_download_new=0x7f06003c;
		public static final int cs_uicore_moviedetailview_download_loading=0x7f06003d;
		public static final int cs_uicore_moviedetailview_download_finish=0x7f06003e;
		public static final int cs_uicore_moviedetailview_collectioned=0x7f06003f;
		public static final int cs_uicore_moviedetailview_buy=0x7f060040;
		public static final int cs_uicore_moviedetailview_addprogram=0x7f060041;
		public static final int cs_uicore_moviedetailview_cacelprogram=0x7f060042;
		public static final int cs_uicore_varietydetailview_presenter=0x7f060043;
		public static final int cs_uicore_varietydetailview_guests=0x7f060044;
		public static final int cs_uicore_varietydetailview_category=0x7f060045;
		public static final int cs_uicore_varietydetailview_keywords=0x7f060046;
		public static final int cs_uicore_varietydetailview_introduce=0x7f060047;
		public static final int cs_uicore_varietydetailview_focus=0x7f060048;
		public static final int cs_uicore_varietydetailview_play=0x7f060049;
		public static final int cs_uicore_varietydetailview_preview=0x7f06004a;
		/** 电视剧收藏
		 */
		public static final int cs_uicore_varietydetailview_collection=0x7f06004b;
		/** 收藏喜爱
		 */
		public static final int cs_uicore_favorite=0x7f06004c;
		public static final int cs_uicore_favorite_child=0x7f06004d;
		public static final int cs_uicoret_entryview_temporary_not_open=0x7f06004e;
		public static final int hello=0x7f060001;
		public static final int hello_world=0x7f060026;
		public static final int app_name=0x7f060000;
	};
	public static final class drawable {
		public static final int cs_uicore_lunchprogressbar_schedule=0x7f0200ba;
		public static final int cs_uicore_lunchprogressbar_slide=0x7f0200bb;
		/** 背景
		 */
		public static final int cs_uicore_bg_line=0x7f020096;
		public static final int cs_navigation_find_focus=0x7f02005d;
		public static final int cs_btn_focus=0x7f020021;
		public static final int cs_uicore_account_order_prduct_item_default=0x7f02008d;
		public static final int cs_uicore_account_order_prduct_item_uselife=0x7f02008e;
		public static final int cs_uicore_account_print_pattern=0x7f02008f;
		/**
		 * AccountCardView unfocused
		 */
		public static final int cs_uicore_account_card=0x7f020085;
		/**
		 *  AccountCardView focused
		 */
		public static final int cs_uicore_account_card_focused=0x7f020086;
		/**
		 * AccountChargeView unfocused
		 */
		public static final int cs_uicore_account_recharge_card=0x7f020092;
		/**
		 * AccountChargeView focused
		 */
		public static final int cs_uicore_account_recharge_card_focused=0x7f020093;
		/**
		 * AccountChargeQRView unfocused
		 */
		public static final int cs_uicore_account_recharge_qr=0x7f020094;
		/**
		 * AccountChargeQRView focused
		 */
		public static final int cs_uicore_account_recharge_qr_focused=0x7f020095;
		/**
		 * AccountConsumeQRItemView unfocused
		 */
		public static final int cs_uicore_account_recharge_balance=0x7f020090;
		/**
		 * AccountConsumeQRItemView focused
		 */
		public static final int cs_uicore_account_recharge_balance_focused=0x7f020091;
		/**
		 * AccountInteractionView unfocused
		 */
		public static final int cs_uicore_account_interacttion_weixin=0x7f02008b;
		/**
		 * AccountInteractionView focused
		 */
		public static final int cs_uicore_account_interacttion_weixin_focused=0x7f02008c;
		/**
		 *  AccountInteractionView unfocused
		 */
		public static final int cs_uicore_account_interacttion_control=0x7f020087;
		/**
		 * AccountInteractionView focused
		 */
		public static final int cs_uicore_account_interacttion_control_focused=0x7f020088;
		/**
		 *  AccountInteractionView unfocused
		 */
		public static final int cs_uicore_account_interacttion_guide=0x7f020089;
		/**
		 *  AccountInteractionView focused
		 */
		public static final int cs_uicore_account_interacttion_guide_focused=0x7f02008a;
		public static final int cs_uicore_movie_view_arrow_left=0x7f0200c0;
		public static final int cs_uicore_movie_view_arrow_right=0x7f0200c1;
		public static final int cs_uicore_movie_view_bg_focus=0x7f0200c3;
		public static final int cs_uicore_movie_view_bg_unfocus=0x7f0200c5;
		/**
		 * IconWithTextView 选中状态
		 */
		public static final int cs_uicore_information_focused = 0x7f0200b2;
		public static final int cs_uicore_entryview_default=0x7f020097;
		public static final int cs_uicore_number_default=0x7f0200c8;
		public static final int cs_uicore_tv_alert_dialog=0x7f0200dc;
		public static final int cs_uicore_movie_view_bg_price=0x7f0200c4;
		public static final int cs_uicore_movie_view_bg_detail_price=0x7f0200c2;
		public static final int cs_uicore_movie_view_reflect=0x7f0200c6;
		public static final int cs_uicore_home_gallery_default=0x7f020098;
		public static final int cs_uicore_home_menu_back=0x7f020099;
		public static final int cs_uicore_home_menu_back_focused=0x7f02009a;
		/** home设置选中状态
		 */
		public static final int cs_uicore_home_menu_mine_focused=0x7f0200a8;
		/**
		 * home favior未选中状态
		 */
		public static final int cs_uicore_home_menu_favorite=0x7f0200a1;
		/**
		 *  home favior选中状态
		 */
		public static final int cs_uicore_home_menu_favorite_focused=0x7f0200a2;
		/** home search 选中状态
		 */
		public static final int cs_uicore_home_menu_search_focused=0x7f0200aa;
		public static final int cs_uicore_home_menu_delete=0x7f02009d;
		/** 影片remove选中状态
		 */
		public static final int cs_uicore_home_menu_delete_focused=0x7f02009e;
		/**menu 侧面未选中状态
		 */
		public static final int cs_uicore_menu_bg=0x7f0200bc;
		/**home mine未选中状态
		 */
		public static final int cs_uicore_home_menu_mine=0x7f0200a7;
		/**home find 未选中状态
		 */
		public static final int cs_uicore_home_menu_find=0x7f0200a3;
		public static final int cs_uicore_home_nav_focused=0x7f0200ae;
		public static final int cs_uicore_home_recommend_gallery_default=0x7f0200af;
		public static final int cs_uicore_home_recommend_gallery_focus=0x7f0200b0;
		public static final int cs_uicore_home_recommend_gallery_unfocus=0x7f0200b1;
		public static final int cs_uicore_home_nav_defaultfocusd=0x7f0200ab;
		/** 影片弹出侧面frame
		 */
		public static final int cs_uicore_program_menu=0x7f0200cc;
		/** frame checkall 未选中
		 */
		public static final int cs_uicore_program_menu_checkall=0x7f0200cd;
		/** frame checkall 选中
		 */
		public static final int cs_uicore_program_menu_checkall_focused=0x7f0200ce;
		/** delete frame checkall 未选中状态
		 */
		public static final int cs_uicore_program_menu_delte=0x7f0200cf;
		/** delete frame checkall 选中状态
		 */
		public static final int cs_uicore_program_menu_delte_focused=0x7f0200d0;
		/** 列表选择聚集状态
		 */
		public static final int cs_uicore_program_menu_focus=0x7f0200d1;
		/** 列表未选中状态
		 */
		public static final int cs_uicore_program_menu_list=0x7f0200d2;
		/** 列表列表选中状态
		 */
		public static final int cs_uicore_program_menu_list_focused=0x7f0200d3;
		/** movedown 未选中状态
		 */
		public static final int cs_uicore_program_menu_movedown=0x7f0200d4;
		/** movedown 选中状态
		 */
		public static final int cs_uicore_program_menu_movedown_focused=0x7f0200d5;
		/** moveUP 未选中状态
		 */
		public static final int cs_uicore_program_menu_moveup=0x7f0200d6;
		/** moveUP 选中状态
		 */
		public static final int cs_uicore_program_menu_moveup_focused=0x7f0200d7;
		/** looklist 未选中状态
		 */
		public static final int cs_uicore_program_menu_play=0x7f0200d8;
		/** looklist 选中状态
		 */
		public static final int cs_uicore_program_menu_play_focused=0x7f0200d9;
		/** edit 选中框状态
		 */
		public static final int cs_uicore_program_menu_selected=0x7f0200da;
		/** edit  未选中框状态
		 */
		public static final int cs_uicore_program_menu_unselected=0x7f0200db;
		public static final int cs_search_keyboard_bt_bg_unfocused=0x7f02007f;
		public static final int cs_search_keyboard_bt_bg_focused=0x7f02007e;
		
		
		
		/**影片详情unfocus
		 */
		public static final int cs_uicore_movie_detail_view_bg_unfocus=0x7f0200bd;
		/** 视频列表的check
		 */
		public static final int cs_uicore_movie_item_edit_selected=0x7f0200be;
		public static final int cs_uicore_movie_item_edit_unselected=0x7f0200bf;
		public static final int cs_uicore_number_pageview_default=0x7f0200c9;
		public static final int cs_uicore_number_pageview_focused=0x7f0200ca;
		public static final int cs_uicore_number_pageview_selected=0x7f0200cb;
		public static final int cs_uicore_movies_bg=0x7f0200c7;
		/** 键盘展示
		 */
		public static final int cs_uicore_keyboard_key_default=0x7f0200b3;
		/** 键盘展示
		 */
		public static final int cs_uicore_keyboard_key_focus=0x7f0200b4;
		/** 键盘确定
		 */
		public static final int cs_uicore_keyboard_key_ok_default=0x7f0200b5;
		/** 键盘输入框
		 */
		public static final int cs_uicore_keyboardinputview_input_bg=0x7f0200b6;
		/** 键盘普通
		 */
		public static final int cs_uicore_keyboardinputview_key_item_bg=0x7f0200b7;
		/** 键盘删除
		 */
		public static final int cs_uicore_keyboardinputview_key_item_del=0x7f0200b8;
		/** 键盘确定
		 */
		public static final int cs_uicore_keyboardinputview_key_item_ok_bg=0x7f0200b9;
		public static final int cs_uicore_home_menu_find_focused=0x7f0200a4;
		/**home 浏览记录未选中状态
		 */
		public static final int cs_uicore_home_menu_history=0x7f0200a5;
		/**home 浏览记录选中状态
		 */
		public static final int cs_uicore_home_menu_history_focused=0x7f0200a6;
		/**home 编辑收藏选中状态
		 */
		public static final int cs_uicore_home_menu_edit_focused=0x7f0200a0;
		/**home 编辑收藏未选中状态
		 */
		public static final int cs_uicore_home_menu_edit = 0x7f02009f;
		/**home searchg 未选中状态
		 */
		public static final int cs_uicore_home_menu_search=0x7f0200a9;
		public static final int cs_uicore_home_nav_defaultfocusd1=0x7f0200ac;
		/**home 清除选中效果
		 */
		public static final int cs_uicore_home_menu_clear_focused=0x7f02009c;
		public static final int cs_uicore_home_nav_defaultfocusd2=0x7f0200ad;
		/**home 清除默认状态
		 */
		public static final int cs_uicore_home_menu_clear=0x7f02009b;
		public static final int ic_launcher=0x7f0200e0;
		public static final int scrollsharp=0x7f0200f3;
		public static final int scrollsharp_selected=0x7f0200f4;
		public static final int cs_uicore_series_view_divider=0x7f0200f5;
		public static final int cs_uicore_series_view_focused=0x7f0200f6;
		public static final int cs_uicore_series_view_bg_detail_bg_series=0x7f0200f7;
		public static final int cs_uicore_series_view_bg_detail_price_right=0x7f0200f8;
		public static final int cs_uicore_series_view_bg_detail_bg_single=0x7f0200f9;
		public static final int cs_uicore_movie_view_bg_detail_price_left=0x7f0200fa;
		public static final int btn_select=0x7f0200fb;

		
	};
	public static final class style {
		public static final int alertDialog=0x7f070003;
		
		public static final int numberDialog=0x7f070004;
		/**
		 * Application theme.
		 */
		public static final int AppTheme = 0x7f070001;
		public static final int progressDialog=0x7f070002;
		/**
		    Base application theme, dependent on API level. This theme is replaced
		    by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
		 */
		public static final int AppBaseTheme = 0x7f070000;
	};
	public static final class color {
        public static final int buttonTextColorDefault=0x7f090001;
        public static final int buttonTextColorFocused=0x7f090000;
        public static final int scrollbar_thumb = 0x7f090003;
       

		public static final int scrollbar_track=0x7f090004;
		/**
		 * 浏览列表状态字体颜色
		 */
		public static final int textColorOrder=0x7f090002;
		public static final int translucentBlack=0x7f090005;
		public static final int translucentBlack1=0x7f090006;

		
		
	};
	public static final class dimen {
		/** Default screen margins, per the Android Design guidelines.
		 */
		public static final int activity_horizontal_margin = 0x7f080000;
		public static final int activity_vertical_margin = 0x7f080001;
	};
	public static final class id {
        public static final int positiveButton = 0x7f0c0098;
        public static final int negativeButton = 0x7f0c0099;
        public static final int title = 0x7f0c0097;
        public static final int content = 0x7f0c0024;
        public static final int bt2 = 0x7f0c0028;
		public static final int bt1 = 0x7f0c0026;
		public static final int bt3 = 0x7f0c002a;
		
		public static final int ceshidashabi = 0x7f0c0001;
		public static final int deleteALL = 0x7f0c0004;
		public static final int auto = 0x7f0c0000;
		public static final int wenjianchakan = 0x7f0c0003;
		
		public static final int chakancipan = 0x7f0c0005;
		public static final int shoudongguanbi = 0x7f0c0002;

	   public static final int numberNavigator = 0x7f0c00b2;
	   public static final int ProgressBar = 0x7f0c00b3;
	   
	   public static final int positiveButton1 = 0x7f0c00b4;
	   public static final int action_settings = 0x7f0c00db;
	};
	public static final class layout {
		public static final int activity_main=0x7f030000;
		public static final int cs_uicore_number_dialog=0x7f030035;
		public static final int cs_uicore_progress_dialog=0x7f030036;
		public static final int cs_uicore_tv_alert_dialog=0x7f030037;
		public static final int cs_uicore_tv_alert_dialog1=0x7f030038;
		public static final int cs_uicore_tv_alert_dialog2=0x7f030039;
		public static final int main=0x7f030042;
	}
	public static final class menu{
		public static final int main=0x7f0b0000;
		
	}

}
