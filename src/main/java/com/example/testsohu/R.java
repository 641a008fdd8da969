package com.example.testsohu;

public final class R {

    public static final class anim {
        public static final int bottom_hide = 2130968576;
        public static final int donghua = 2130968578;
        public static final int donghua02 = 2130968579;
        public static final int top_hide = 2130968584;

        public anim() {
        }
    }

    public static final class color {
        public static final int gray = 2131296265;

        public color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int badge_hd_1080p_hisense = 2130837504;
        public static final int badge_hd_720p_hisense = 2130837505;
        public static final int badge_hd_hisense = 2130837506;
        public static final int bg_ad_dialog = 2130837507;
        public static final int bg_ad_top = 2130837508;
        public static final int bg_cs_player_hisense_bottom = 2130837509;
        public static final int bg_cs_player_hisense_top = 2130837510;
        public static final int bg_hisense_dialog_loading = 2130837512;
        public static final int bg_hisense_rl_botton_top = 2130837513;
        public static final int bg_hisense_rl_top = 2130837514;
        public static final int bg_hisense_rl_top_bottom = 2130837515;
        public static final int bg_play_bottom = 2130837516;
        public static final int bg_play_buffer = 2130837517;
        public static final int bg_play_progress = 2130837518;
        public static final int bg_play_progress_text = 2130837519;
        public static final int bg_play_top = 2130837520;
        public static final int cs_button_normal = 2130837538;
        public static final int cs_button_selected = 2130837539;
        public static final int cs_pagenumber_dialog_bg = 2130837598;
        public static final int cs_play_bar_bg = 2130837599;
        public static final int cs_play_bar_down = 2130837600;
        public static final int cs_play_bar_pause = 2130837601;
        public static final int cs_play_bar_play = 2130837602;
        public static final int cs_play_bar_sound_icon = 2130837603;
        public static final int cs_play_bar_sound_icon_mute = 2130837604;
        public static final int cs_play_bar_up = 2130837605;
        public static final int cs_play_hint_buffering = 2130837606;
        public static final int cs_play_hint_mute = 2130837607;
        public static final int cs_play_hint_pause = 2130837608;
        public static final int cs_play_tv_begin_bg = 2130837609;
        public static final int cs_play_vol_icon = 2130837610;
        public static final int cs_player_bottom = 2130837611;
        public static final int cs_player_left = 2130837612;
        public static final int cs_player_right = 2130837613;
        public static final int cs_player_top = 2130837614;
        public static final int cs_playertitle_mosaic = 2130837615;
        public static final int cs_playlist_down_arrow = 2130837616;
        public static final int cs_playlist_tv_bg = 2130837617;
        public static final int cs_playlist_tv_bg_selected = 2130837618;
        public static final int cs_playlist_up_arrow = 2130837619;
        public static final int down = 2130837725;
        public static final int fav_hisense = 2130837727;
        public static final int ic_launcher = 2130837728;
        public static final int loading = 2130837729;
        public static final int loading_hisense_progress = 2130837730;
        public static final int logo = 2130837731;
        public static final int my_progressbar = 2130837732;
        public static final int pause_hisense = 2130837733;
        public static final int play_forward = 2130837734;
        public static final int play_hisense = 2130837735;
        public static final int play_pause = 2130837736;
        public static final int play_progress = 2130837737;
        public static final int play_reverse = 2130837738;
        public static final int program_name_bg = 2130837740;
        public static final int system_time_bg = 2130837742;
        public static final int toast_frame = 2130837743;
        public static final int up = 2130837744;

        public drawable() {
        }
    }

    public static final class id {
        public static final int ProgressBar = 2131493043;
        public static final int action_settings = 2131493083;
        public static final int adGif = 2131493018;
        public static final int ad_rl_play = 2131493046;
        public static final int b2b_adtime = 2131493055;
        public static final int btn_back_play = 2131493026;
        public static final int btn_go_play = 2131493025;
        public static final int button1 = 2131493079;
        public static final int button2 = 2131493080;
        public static final int button3 = 2131493081;
        public static final int cs_player_hisense_iv_badge = 2131493036;
        public static final int cs_player_hisense_iv_fav = 2131493031;
        public static final int cs_player_hisense_iv_progressbar = 2131493041;
        public static final int cs_player_hisense_ll_bottom = 2131493039;
        public static final int cs_player_hisense_ll_main = 2131493027;
        public static final int cs_player_hisense_ll_top = 2131493028;
        public static final int cs_player_hisense_rl_bottom = 2131493040;
        public static final int cs_player_hisense_rl_top = 2131493029;
        public static final int cs_player_hisense_rl_top_left = 2131493030;
        public static final int cs_player_hisense_tv_clock = 2131493035;
        public static final int cs_player_hisense_tv_currentseektime = 2131493038;
        public static final int cs_player_hisense_tv_filename = 2131493032;
        public static final int cs_player_hisense_tv_index_extra = 2131493033;
        public static final int cs_player_hisense_tv_playtime = 2131493034;
        public static final int cs_player_hisense_v_time_bg = 2131493037;
        public static final int lbl_mobileno = 2131493023;
        public static final int lbl_pageno = 2131493021;
        public static final int mobileno = 2131493024;
        public static final int mute = 2131493049;
        public static final int pageno = 2131493022;
        public static final int playLogo = 2131493054;
        public static final int progressBar = 2131493082;
        public static final int status = 2131493050;
        public static final int surfaceView1 = 2131493045;
        public static final int timeTick = 2131493020;
        public static final int vooleplayer = 2131493053;
        public static final int webView = 2131492901;
        public static final int ad = 2131493047;
        public static final int adImg = 2131493019;
        public static final int adTime = 2131493048;
        public static final int controllerBar = 2131493052;
        public static final int playerBeginView = 2131493056;
        public static final int playerListView = 2131493051;
        public static final int play_fragment = 2131493057;
        public static final int programName = 2131493058;
        public static final int systemTime = 2131493059;

        public id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int cs_player_adgif_dialog = 2130903088;
        public static final int cs_player_adinteractive_player = 2130903089;
        public static final int cs_player_adnumber_dialog = 2130903090;
        public static final int cs_player_hisense_controller = 2130903091;
        public static final int cs_player_pagenumber_dialog = 2130903092;
        public static final int cs_uicore_progress_dialog = 2130903094;
        public static final int cs_vooleplayer = 2130903098;
        public static final int cs_vooleplayer_layer = 2130903099;
        public static final int cs_vooleplayer_new = 2130903100;
        public static final int cs_vooleplayer_no_controlbar = 2130903101;
        public static final int cs_vooleplayer_sohu = 2130903102;
        public static final int loading_hisense_progressbar = 2130903105;
        public static final int main = 2130903106;
        public static final int main_layout = 2130903107;
        public static final int mirono_webview_process = 2130903108;
        public static final int mirono_webview_process2 = 2130903109;

        public layout() {
        }
    }

    public static final class menu {
        public static final int main = 2131427328;

        public menu() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131099690;
        public static final int already_first = 2131099759;
        public static final int already_last = 2131099760;
        public static final int app_name = 2131099648;
        public static final int begin_play = 2131099772;
        public static final int buffering = 2131099754;
        public static final int buffering_error = 2131099765;
        public static final int buffering_timeout = 2131099764;
        public static final int error_url = 2131099763;
        public static final int exit = 2131099757;
        public static final int faild = 2131099768;
        public static final int fasong = 2131099691;
        public static final int hello = 2131099649;
        public static final int hello_world = 2131099686;
        public static final int next_play = 2131099762;
        public static final int no = 2131099770;
        public static final int no_source_whether_retry = 2131099769;
        public static final int ok = 2131099655;
        public static final int play_start_toast = 2131099766;
        public static final int pop_info = 2131099756;
        public static final int retry = 2131099758;
        public static final int success = 2131099767;
        public static final int title_activity_custom_video_view = 2131099775;
        public static final int title_activity_test_m3u8 = 2131099774;
        public static final int title_activity_video_view = 2131099773;
        public static final int upcoming_play = 2131099755;
        public static final int upcoming_play_next = 2131099761;
        public static final int yes = 2131099771;

        public string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int EpgDialog = 2131165194;
        public static final int EpgDialog_Text = 2131165195;
        public static final int EpgDialog_Title = 2131165196;
        public static final int FullHeightDialog = 2131165197;
        public static final int Transparent = 2131165198;
        public static final int favoriteDialog = 2131165192;
        public static final int licenceDialog = 2131165190;
        public static final int loadingDialog = 2131165191;
        public static final int pageNumberDialog = 2131165193;
        public static final int play_controller_time_style = 2131165200;
        public static final int play_controller_title_style = 2131165199;
        public static final int progressDialog = 2131165186;

        public style() {
        }
    }

    public R() {
    }
}
