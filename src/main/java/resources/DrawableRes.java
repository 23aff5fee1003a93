/*
 * Maps drawable names to int values; these are read by name from elsewhere.
 */
package resources;

/**
 * Abstract with only static fields, so it serves as a namespace and is never instantiated.
 */
public abstract class DrawableRes {
    /**
     * Fields are static but not final, so they are not compile-time constants: readers see current
     * values at run time, and any code can reassign them.
     */
    public static int core_icon_close=0x7f08015b;
    public static int core_loading=0x7f08015c;
    /**
     * Within the class, values rise in the same order as the alphabetical order of names, with
     * gaps, such as between 0x7f080319 and 0x7f08031b.
     */
    public static int notification_action_background=0x7f080312;
    public static int notification_bg=0x7f080313;
    public static int notification_bg_low=0x7f080314;
    public static int notification_bg_low_normal=0x7f080315;
    public static int notification_bg_low_pressed=0x7f080316;
    public static int notification_bg_normal=0x7f080317;
    public static int notification_bg_normal_pressed=0x7f080318;
    public static int notification_icon_background=0x7f080319;
    public static int notification_template_icon_bg=0x7f08031b;
    public static int notification_template_icon_low_bg=0x7f08031c;
    public static int notification_tile_bg=0x7f08031d;
    public static int notify_panel_notification_icon_bg=0x7f08031e;
    /**
     * The tp_adx and tp_inner names are grouped by prefix only; no code here ties them together.
     */
    public static int tp_adx_close_bg=0x7f08032a;
    public static int tp_adx_close_n=0x7f08032b;
    public static int tp_adx_close_p=0x7f08032c;
    public static int tp_icon=0x7f08034b;
    public static int tp_img_cover=0x7f08034c;
    public static int tp_img_detail_close=0x7f08034d;
    public static int tp_inner_ad_pop_close=0x7f08034e;
    public static int tp_inner_ad_privacy=0x7f08034f;
    public static int tp_inner_ad_tips=0x7f080350;
    public static int tp_inner_bg_ad_tag=0x7f080351;
    public static int tp_inner_bg_app_detail=0x7f080352;
    public static int tp_inner_bg_bottom_clickbtn=0x7f080353;
    public static int tp_inner_bg_bottom_skip=0x7f080354;
    public static int tp_inner_bg_btn_close=0x7f080355;
    public static int tp_inner_bg_btn_get=0x7f080356;
    public static int tp_inner_bg_conduct=0x7f080357;
    public static int tp_inner_bg_countdown=0x7f080358;
    public static int tp_inner_bg_fullscreen_countdown=0x7f080359;
    public static int tp_inner_btn_bg_pressed=0x7f08035a;
    public static int tp_inner_btn_close_pressed=0x7f08035b;
    public static int tp_inner_btn_skip_pressed=0x7f08035c;
    public static int tp_inner_clearing_more=0x7f08035d;
    public static int tp_inner_cover_close=0x7f08035e;
    public static int tp_inner_endcard2_skip=0x7f08035f;
    public static int tp_inner_interstitial_splash_skip=0x7f080360;
    public static int tp_inner_popup_bg=0x7f080361;
    public static int tp_inner_round_more=0x7f080362;
    public static int tp_inner_ttd_black=0x7f080363;
    public static int tp_inner_ttd_gray=0x7f080364;
    public static int tp_inner_video_ad_tag=0x7f080365;
    public static int tp_inner_video_mute=0x7f080366;
    public static int tp_inner_video_no_mute=0x7f080367;
    public static int tp_inner_video_skip=0x7f080368;
    /**
     * tp_pop_advertiser and tp_pop_copy share names with fields in StringRes but hold different
     * values, so the class qualifier decides which one is meant.
     */
    public static int tp_pop_advertiser=0x7f08036c;
    public static int tp_pop_copy=0x7f08036d;
}
