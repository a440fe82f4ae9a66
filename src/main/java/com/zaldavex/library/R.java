package com.zaldavex.library;

public final class R {

    public static final class anim {
        public static final int pull_to_refresh_loading = 2130968576;
    }

    public static final class attr {
        public static final int max = 2130771973;
        public static final int pstsDividerColor = 2130771978;
        public static final int pstsDividerPadding = 2130771981;
        public static final int pstsIndicatorColor = 2130771976;
        public static final int pstsIndicatorHeight = 2130771979;
        public static final int pstsScrollOffset = 2130771983;
        public static final int pstsShouldExpand = 2130771985;
        public static final int pstsTabBackground = 2130771984;
        public static final int pstsTabPaddingLeftRight = 2130771982;
        public static final int pstsTextAllCaps = 2130771986;
        public static final int pstsUnderlineColor = 2130771977;
        public static final int pstsUnderlineHeight = 2130771980;
        public static final int roundColor = 2130771968;
        public static final int roundProgressColor = 2130771969;
        public static final int roundWidth = 2130771970;
        public static final int style = 2130771975;
        public static final int textColor = 2130771971;
        public static final int textIsDisplayable = 2130771974;
        public static final int textSize = 2130771972;
    }

    public static final class color {
        public static final int background_tab_pressed = 2131034122;
        public static final int black = 2131034115;
        public static final int blue = 2131034112;
        public static final int green = 2131034121;
        public static final int grey = 2131034114;
        public static final int orderstate_bg = 2131034120;
        public static final int red = 2131034117;
        public static final int tab_text_color = 2131034186;
        public static final int tabhost_bg = 2131034119;
        public static final int title_bg = 2131034118;
        public static final int transparency = 2131034116;
        public static final int white = 2131034113;
    }

    public static final class dimen {
        public static final int mall_order_btn_width = 2131099659;
        public static final int margin_large = 2131099654;
        public static final int margin_larger = 2131099653;
        public static final int margin_nomarl = 2131099655;
        public static final int margin_small = 2131099656;
        public static final int margin_smaller = 2131099657;
        public static final int text_size_large = 2131099648;
        public static final int text_size_min = 2131099652;
        public static final int text_size_normal = 2131099650;
        public static final int text_size_slightlybigger = 2131099649;
        public static final int text_size_small = 2131099651;
        public static final int view_min_width = 2131099658;
    }

    public static final class drawable {
        public static final int background_tab;
        public static final int bg_edittext = 2130837511;
        public static final int bg_edittext_focused = 2130837512;
        public static final int bg_edittext_normal = 2130837513;
        public static final int emotionstore_progresscancelbtn;
        public static final int ic_launcher = 2130837551;
        public static final int nocar = 2130837612;
        public static final int pull_to_refresh_arrow;
        public static final int pull_to_refresh_loading_0 = 2130837632;
        public static final int pull_to_refresh_loading_1 = 2130837633;
        public static final int pull_to_refresh_loading_2 = 2130837634;
        public static final int pull_to_refresh_loading_3 = 2130837635;
        public static final int pull_to_refresh_loading_4 = 2130837636;
        public static final int pull_to_refresh_loading_5 = 2130837637;
        public static final int pull_to_refresh_loading_6 = 2130837638;
        public static final int pull_to_refresh_loading_7 = 2130837639;
        public static final int umeng_common_gradient_green = 2130837703;
        public static final int umeng_common_gradient_orange = 2130837704;
        public static final int umeng_common_gradient_red = 2130837705;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130837706;
        public static final int umeng_update_btn_check_off_holo_light = 2130837707;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837708;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130837709;
        public static final int umeng_update_btn_check_on_holo_light = 2130837710;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837711;
        public static final int umeng_update_button_cancel_bg_focused = 2130837712;
        public static final int umeng_update_button_cancel_bg_normal = 2130837713;
        public static final int umeng_update_button_cancel_bg_selector = 2130837714;
        public static final int umeng_update_button_cancel_bg_tap = 2130837715;
        public static final int umeng_update_button_check_selector = 2130837716;
        public static final int umeng_update_button_close_bg_selector = 2130837717;
        public static final int umeng_update_button_ok_bg_focused = 2130837718;
        public static final int umeng_update_button_ok_bg_normal = 2130837719;
        public static final int umeng_update_button_ok_bg_selector = 2130837720;
        public static final int umeng_update_button_ok_bg_tap = 2130837721;
        public static final int umeng_update_close_bg_normal = 2130837722;
        public static final int umeng_update_close_bg_tap = 2130837723;
        public static final int umeng_update_dialog_bg = 2130837724;
        public static final int umeng_update_title_bg = 2130837725;
        public static final int umeng_update_wifi_disable = 2130837726;

        static {
            background_tab = 2130837509;
            emotionstore_progresscancelbtn = 2130837545;
            pull_to_refresh_arrow = 2130837631;
        }
    }

    public static final class id {
        public static final int FILL = 2131361792;
        public static final int STROKE = 2131361793;
        public static final int delete;
        public static final int head_arrowImageView;
        public static final int head_contentLayout = 2131362170;
        public static final int head_lastUpdatedTextView;
        public static final int head_progressBar;
        public static final int head_tipsTextView;
        public static final int holder = 2131362176;
        public static final int old_car_tab_iv;
        public static final int old_car_tab_tv;
        public static final int umeng_common_icon_view = 2131362179;
        public static final int umeng_common_notification = 2131362183;
        public static final int umeng_common_notification_controller = 2131362180;
        public static final int umeng_common_progress_bar = 2131362186;
        public static final int umeng_common_progress_text = 2131362185;
        public static final int umeng_common_rich_notification_cancel = 2131362182;
        public static final int umeng_common_rich_notification_continue = 2131362181;
        public static final int umeng_common_title = 2131362184;
        public static final int umeng_update_content = 2131362189;
        public static final int umeng_update_id_cancel = 2131362192;
        public static final int umeng_update_id_check = 2131362190;
        public static final int umeng_update_id_close = 2131362188;
        public static final int umeng_update_id_ignore = 2131362193;
        public static final int umeng_update_id_ok = 2131362191;
        public static final int umeng_update_wifi_indicator = 2131362187;
        public static final int view_content;

        static {
            delete = 2131362124;
            old_car_tab_iv = 2131362177;
            old_car_tab_tv = 2131362178;
            view_content = 2131362175;
            head_arrowImageView = 2131362171;
            head_progressBar = 2131362172;
            head_tipsTextView = 2131362173;
            head_lastUpdatedTextView = 2131362174;
        }
    }

    public static final class string {
        public static final int UMAppUpdate = 2131165213;
        public static final int UMBreak_Network = 2131165205;
        public static final int UMDialog_InstallAPK = 2131165217;
        public static final int UMGprsCondition = 2131165211;
        public static final int UMIgnore = 2131165215;
        public static final int UMNewVersion = 2131165207;
        public static final int UMNotNow = 2131165214;
        public static final int UMTargetSize = 2131165210;
        public static final int UMToast_IsUpdating = 2131165216;
        public static final int UMUpdateCheck = 2131165218;
        public static final int UMUpdateContent = 2131165208;
        public static final int UMUpdateNow = 2131165212;
        public static final int UMUpdateSize = 2131165209;
        public static final int UMUpdateTitle = 2131165206;
        public static final int pull_to_refresh_load_label = 2131165189;
        public static final int pull_to_refresh_pull_label;
        public static final int pull_to_refresh_refreshing_label;
        public static final int pull_to_refresh_release_label;
        public static final int pull_to_refresh_tap_label = 2131165187;
        public static final int pull_to_refresh_update = 2131165188;
        public static final int umeng_common_action_cancel = 2131165194;
        public static final int umeng_common_action_continue = 2131165193;
        public static final int umeng_common_action_info_exist = 2131165190;
        public static final int umeng_common_action_pause = 2131165192;
        public static final int umeng_common_download_failed = 2131165200;
        public static final int umeng_common_download_finish = 2131165201;
        public static final int umeng_common_download_notification_prefix = 2131165195;
        public static final int umeng_common_icon = 2131165204;
        public static final int umeng_common_info_interrupt = 2131165191;
        public static final int umeng_common_network_break_alert = 2131165199;
        public static final int umeng_common_patch_finish = 2131165202;
        public static final int umeng_common_pause_notification_prefix = 2131165196;
        public static final int umeng_common_silent_download_finish = 2131165203;
        public static final int umeng_common_start_download_notification = 2131165197;
        public static final int umeng_common_start_patch_notification = 2131165198;

        static {
            pull_to_refresh_pull_label = 2131165184;
            pull_to_refresh_refreshing_label = 2131165186;
            pull_to_refresh_release_label = 2131165185;
        }
    }

    public static final class layout {
        public static final int pull_to_refresh_foot;
        public static final int pull_to_refresh_head;
        public static final int slide_view_merge = 2130903165;
        public static final int tab_view = 2130903166;
        public static final int tabhost = 2130903167;
        public static final int umeng_common_download_notification = 2130903168;
        public static final int umeng_update_dialog = 2130903169;

        static {
            pull_to_refresh_foot = 2130903161;
            pull_to_refresh_head = 2130903162;
        }
    }

    public static final class style {
        public static final int pull_to_refresh_progressbar = 2131230720;
    }

    public static final class styleable {
        public static final int[] PagerSlidingTabStrip = {R.attr.pstsIndicatorColor, R.attr.pstsUnderlineColor, R.attr.pstsDividerColor, R.attr.pstsIndicatorHeight, R.attr.pstsUnderlineHeight, R.attr.pstsDividerPadding, R.attr.pstsTabPaddingLeftRight, R.attr.pstsScrollOffset, R.attr.pstsTabBackground, R.attr.pstsShouldExpand, R.attr.pstsTextAllCaps};
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int[] RoundProgressBar = {R.attr.roundColor, R.attr.roundProgressColor, R.attr.roundWidth, R.attr.textColor, R.attr.textSize, R.attr.max, R.attr.textIsDisplayable, R.attr.style};
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textSize = 4;
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_style = 7;
    }
}
