package com.example.library;

public final class R {
    public static final class anim {
        public static final int pickerview_dialog_scale_in = 2131034128;
        public static final int pickerview_dialog_scale_out = 2131034129;
        public static final int pickerview_slide_in_bottom = 2131034130;
        public static final int pickerview_slide_out_bottom = 2131034131;
        public static final int slide_in_from_bottom = 2131034134;
        public static final int slide_in_from_top = 2131034135;
        public static final int slide_out_to_bottom = 2131034136;
        public static final int slide_out_to_top = 2131034137;
    }
    public static final class attr {
        public static final int contentView = 2130772227;
        public static final int headerView = 2130772226;
        public static final int isHeaderParallax = 2130772229;
        public static final int pickerview_dividerColor = 2130772306;
        public static final int pickerview_gravity = 2130772302;
        public static final int pickerview_lineSpacingMultiplier = 2130772307;
        public static final int pickerview_textColorCenter = 2130772305;
        public static final int pickerview_textColorOut = 2130772304;
        public static final int pickerview_textSize = 2130772303;
        public static final int ptrAdapterViewBackground = 2130772223;
        public static final int ptrAnimationStyle = 2130772219;
        public static final int ptrDrawable = 2130772213;
        public static final int ptrDrawableBottom = 2130772225;
        public static final int ptrDrawableEnd = 2130772215;
        public static final int ptrDrawableStart = 2130772214;
        public static final int ptrDrawableTop = 2130772224;
        public static final int ptrHeaderBackground = 2130772208;
        public static final int ptrHeaderSubTextColor = 2130772210;
        public static final int ptrHeaderTextAppearance = 2130772217;
        public static final int ptrHeaderTextColor = 2130772209;
        public static final int ptrListViewExtrasEnabled = 2130772221;
        public static final int ptrMode = 2130772211;
        public static final int ptrOverScroll = 2130772216;
        public static final int ptrRefreshableViewBackground = 2130772207;
        public static final int ptrRotateDrawableWhilePulling = 2130772222;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772220;
        public static final int ptrShowIndicator = 2130772212;
        public static final int ptrSubHeaderTextAppearance = 2130772218;
        public static final int zoomView = 2130772228;
    }
    public static final class color {
        public static final int black = 2131361806;
        public static final int main_color = 2131361840;
        public static final int main_green = 2131361841;
        public static final int pickerview_bgColor_default = 2131361861;
        public static final int pickerview_bgColor_overlay = 2131361862;
        public static final int pickerview_bg_topbar = 2131361863;
        public static final int pickerview_timebtn_nor = 2131361864;
        public static final int pickerview_timebtn_pre = 2131361865;
        public static final int pickerview_topbar_title = 2131361866;
        public static final int pickerview_wheelview_textcolor_center = 2131361867;
        public static final int pickerview_wheelview_textcolor_divider = 2131361868;
        public static final int pickerview_wheelview_textcolor_out = 2131361869;
        public static final int refresh_text = 2131361880;
    }
    public static final class dimen {
        public static final int header_footer_left_right_padding = 2131165274;
        public static final int header_footer_top_bottom_padding = 2131165275;
        public static final int indicator_corner_radius = 2131165283;
        public static final int indicator_internal_padding = 2131165284;
        public static final int indicator_right_padding = 2131165285;
        public static final int pickerview_textsize = 2131165303;
        public static final int pickerview_topbar_btn_textsize = 2131165304;
        public static final int pickerview_topbar_height = 2131165305;
        public static final int pickerview_topbar_padding = 2131165306;
        public static final int pickerview_topbar_title_textsize = 2131165307;
    }
    public static final class drawable {
        public static final int default_ptr_flip = 2130837620;
        public static final int default_ptr_rotate = 2130837621;
        public static final int empty_view_btn_bg = 2130837635;
        public static final int indicator_arrow = 2130837644;
        public static final int indicator_bg_bottom = 2130837645;
        public static final int indicator_bg_top = 2130837646;
        public static final int selector_pickerview_btn = 2130837673;
        public static final int uvv_common_ic_loading_icon = 2130837740;
        public static final int wheel_bg = 2130837745;
        public static final int wheel_val = 2130837746;
    }
    public static final class id {
        public static final int both = 2131427385;
        public static final int btnCancel = 2131427941;
        public static final int btnSubmit = 2131427943;
        public static final int center = 2131427401;
        public static final int content_container = 2131427955;
        public static final int day = 2131427849;
        public static final int disabled = 2131427386;
        public static final int error_loyout = 2131427985;
        public static final int fl_inner = 2131427986;
        public static final int flip = 2131427392;
        public static final int gridview = 2131427332;
        public static final int hour = 2131427850;
        public static final int iv_empty_img = 2131427503;
        public static final int left = 2131427402;
        public static final int loading_loyout = 2131427983;
        public static final int loading_text = 2131427984;
        public static final int manualOnly = 2131427387;
        public static final int min = 2131427851;
        public static final int month = 2131427848;
        public static final int options1 = 2131427830;
        public static final int options2 = 2131427831;
        public static final int options3 = 2131427832;
        public static final int optionspicker = 2131427829;
        public static final int outmost_container = 2131427954;
        public static final int pullDownFromTop = 2131427388;
        public static final int pullFromEnd = 2131427389;
        public static final int pullFromStart = 2131427390;
        public static final int pullUpFromBottom = 2131427391;
        public static final int pull_to_refresh_image = 2131427987;
        public static final int pull_to_refresh_progress = 2131427988;
        public static final int pull_to_refresh_sub_text = 2131427990;
        public static final int pull_to_refresh_text = 2131427989;
        public static final int right = 2131427403;
        public static final int rotate = 2131427393;
        public static final int rv_topbar = 2131427940;
        public static final int scrollview = 2131427337;
        public static final int second = 2131427852;
        public static final int timepicker = 2131427846;
        public static final int tvTitle = 2131427942;
        public static final int tv_empty_error = 2131427504;
        public static final int tv_empty_prompt = 2131427505;
        public static final int webview = 2131427349;
        public static final int year = 2131427847;
    }
    public static final class integer {
        public static final int animation_default_duration = 2131492866;
    }
    public static final class layout {
        public static final int include_pickerview_topbar = 2130968710;
        public static final int layout_basepickerview = 2130968714;
        public static final int pickerview_options = 2130968731;
        public static final int pickerview_time = 2130968732;
        public static final int pull_to_refresh_empty_view = 2130968733;
        public static final int pull_to_refresh_header_horizontal = 2130968734;
        public static final int pull_to_refresh_header_vertical = 2130968735;
    }
    public static final class string {
        public static final int app_name = 2131099695;
        public static final int loading = 2131099783;
        public static final int pickerview_cancel = 2131099834;
        public static final int pickerview_day = 2131099835;
        public static final int pickerview_hours = 2131099836;
        public static final int pickerview_minutes = 2131099837;
        public static final int pickerview_month = 2131099838;
        public static final int pickerview_seconds = 2131099839;
        public static final int pickerview_submit = 2131099840;
        public static final int pickerview_year = 2131099841;
        public static final int pull_to_refresh_pull_label = 2131099849;
        public static final int pull_to_refresh_refreshing_label = 2131099850;
        public static final int pull_to_refresh_release_label = 2131099851;
        public static final int reload = 2131099865;
    }
    public static final class style {
        public static final int Universal_Widget_ProgressBar = 2131231011;
        public static final int custom_dialog2 = 2131231085;
        public static final int pickerview_dialogAnim = 2131231090;
    }
    public static final class styleable {
        public static final int[] PullToRefresh = {2130772207, 2130772208, 2130772209, 2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216, 2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224, 2130772225};
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] PullToZoomView = {2130772226, 2130772227, 2130772228, 2130772229};
        public static final int PullToZoomView_contentView = 1;
        public static final int PullToZoomView_headerView = 0;
        public static final int PullToZoomView_isHeaderParallax = 3;
        public static final int PullToZoomView_zoomView = 2;
        public static final int[] pickerview = {2130772302, 2130772303, 2130772304, 2130772305, 2130772306, 2130772307};
        public static final int pickerview_pickerview_dividerColor = 4;
        public static final int pickerview_pickerview_gravity = 0;
        public static final int pickerview_pickerview_lineSpacingMultiplier = 5;
        public static final int pickerview_pickerview_textColorCenter = 3;
        public static final int pickerview_pickerview_textColorOut = 2;
        public static final int pickerview_pickerview_textSize = 1;
    }
}
