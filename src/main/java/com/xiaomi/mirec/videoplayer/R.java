package com.xiaomi.mirec.videoplayer;

public final class R {

    private R() {
    }


    public static final class string {

        public static final int player_no_data = 2131691190;
        public static final int movie_player_loading = 2131690846;
        public static final int play_retry = 2131691184;
        public static final int player_3g_tip_sub_title = 2131691186;
        public static final int player_3g_tip_title = 2131691187;
        public static final int movie_player_3g_tip_retry = 2131690845;
        public static final int player_data_error_tip = 2131691188;
        public static final int player_net_error = 2131691189;

        private string() {
        }
    }

    public static final class style {

        public static final int CustomProgressBar = 2131755200;

        private style() {
        }
    }

    public static final class drawable {

        public static final int style_custom_progress_large = 2131233170;
        public static final int player_net_retry = 2131232809;
        public static final int player_share = 2131232816;
        public static final int movie_player_to_small_icon = 2131232575;
        public static final int progress_thumb = 2131232867;
        public static final int player_play = 2131232812;
        public static final int item_alpha_in = 2131231962;
        public static final int player_gesture_shape = 2131232806;
        public static final int player_error_continue = 2131232800;
        public static final int progress_thumb_checed = 2131232868;
        public static final int player_pause = 2131232811;
        public static final int player_retry = 2131232815;
        public static final int phone_bind_icon = 2131232788;
        public static final int movie_player_postion_icon = 2131232572;
        public static final int player_guide_shape = 2131232807;
        public static final int inline_play_share = 2131231947;
        public static final int player_loading_img = 2131232808;
        public static final int movie_player_to_full_icon = 2131232574;
        public static final int inline_to_full_screen = 2131231950;
        public static final int player_full_share = 2131232803;
        public static final int player_top_view_bg = 2131232817;
        public static final int player_progress_drawable = 2131232813;
        public static final int player_progress_thumb = 2131232814;
        public static final int movie_player_back_icon = 2131232571;
        public static final int inline_progress_thumb_selector = 2131231949;
        public static final int inline_player_progress_seekbar_bg = 2131231948;
        public static final int movie_player_progress_seekbar_bg = 2131232573;
        public static final int player_brightness = 2131232799;
        public static final int player_bottom_view_bg = 2131232798;
        public static final int player_back = 2131232797;
        public static final int player_fullscreen_attr_progress_bg = 2131232804;
        public static final int player_fast_back = 2131232801;
        public static final int player_next = 2131232810;
        public static final int player_gesture_progress_seekbar_bg = 2131232805;
        public static final int inline_to_small_screen = 2131231951;
        public static final int player_video_delete = 2131232818;
        public static final int player_fast_forward = 2131232802;

        private drawable() {
        }
    }

    public static final class color {

        public static final int color_d9d9d9 = 2131099875;
        public static final int color_e8e8e8 = 2131099887;
        public static final int color_b9b5b5 = 2131099815;
        public static final int movie_color_fe362d = 2131100091;
        public static final int movie_color_4d000000 = 2131100089;
        public static final int color_ff4258 = 2131099914;
        public static final int movie_color_333333 = 2131100088;
        public static final int movie_color_000000 = 2131100087;
        public static final int movie_color_999999 = 2131100090;
        public static final int color_212121 = 2131099757;

        private color() {
        }
    }

    public static final class id {

        public static final int movie_player_back_icon = 2131297598;
        public static final int bottom_top_view = 2131296501;
        public static final int player_mobile_net_retry = 2131297926;
        public static final int movie_player_3g_tip_root = 2131297597;
        public static final int movie_player_bottom = 2131297599;
        public static final int vp_video_change_progress_bar = 2131298946;
        public static final int player_name = 2131297927;
        public static final int error_tip = 2131296920;
        public static final int tip_close = 2131298529;
        public static final int player_next_tip = 2131297928;
        public static final int vp_video_change_progress_total = 2131298949;
        public static final int movie_player_retry = 2131297603;
        public static final int movie_play_pause_image = 2131297595;
        public static final int player_time = 2131297933;
        public static final int player_video_surface_view = 2131297935;
        public static final int vp_video_change_progress_view = 2131298950;
        public static final int movie_player_net_error_tip = 2131297602;
        public static final int movie_player_net_error_content_view = 2131297601;
        public static final int player_change_screen_layout = 2131297921;
        public static final int vp_video_change_progress_current = 2131298947;
        public static final int player_duration = 2131297924;
        public static final int player_clarity = 2131297922;
        public static final int player_small_screen_seekBar = 2131297932;
        public static final int player_back_layout = 2131297918;
        public static final int layout_root = 2131297398;

        public static final int player_change_screen_imge = 2131297920;
        public static final int tip_time = 2131298533;
        public static final int tip_name = 2131298532;
        public static final int player_compete_restart = 2131297923;
        public static final int player_top_layout = 2131297934;
        public static final int mobile_net_tip = 2131297578;
        public static final int movie_player_complete_root = 2131297600;
        public static final int player_bottom_seekBar = 2131297919;
        public static final int player_no_data_top_view = 2131297931;
        public static final int player_video_view_root = 2131297936;
        public static final int player_error_retry = 2131297925;
        public static final int player_no_data_content_view = 2131297930;
        public static final int vp_video_change_progress_icon = 2131298948;
        public static final int player_no_data = 2131297929;
        public static final int movie_player_3g_content_view = 2131297596;

        private id() {
        }
    }

    public static final class layout {

        public static final int player_compelete = 2131428121;
        public static final int player_no_data = 2131428130;
        public static final int player_error_tip = 2131428124;
        public static final int player_cover_bottom = 2131428122;
        public static final int player_next_tip_layout = 2131428129;
        public static final int player_small_screen = 2131428131;
        public static final int player_video_view = 2131428132;
        public static final int player_gesture_view = 2131428126;
        public static final int player_loading = 2131428127;
        public static final int player_cover_top = 2131428123;
        public static final int player_mobile_net_tip = 2131428128;

        private layout() {
        }
    }

    public static final class attr {

        public static final int player_resize_mode = 2130969165;
        public static final int fullScreenGestureViewLayoutRes = 2130968928;

        private attr() {
        }
    }

    public static final class styleable {

        public static final int[] PlayerAspectRatioFrameLayout = { R.attr.player_resize_mode };
        public static final int PlayerAspectRatioFrameLayout_player_resize_mode = 0;
        public static final int VideoPlayerView_fullScreenGestureViewLayoutRes = 0;
        public static final int[] VideoPlayerView = { R.attr.fullScreenGestureViewLayoutRes };

        private styleable() {
        }
    }
}
