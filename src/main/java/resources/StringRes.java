/*
 * Maps string names to int values, held like DrawableRes in non-final static fields.
 */
package resources;

public abstract class StringRes {
    /**
     * Values rise with the alphabetical order of names, with gaps between some entries.
     */
    public static int app_name=0x7f120023;
    public static int dummy_button=0x7f1200c8;
    public static int dummy_content=0x7f1200c9;
    public static int status_bar_notification_info_overflow=0x7f1201a3;
    public static int title_activity_inner_web_view=0x7f1201a7;
    public static int tp_ad=0x7f1201a8;
    public static int tp_close_video=0x7f1201a9;
    public static int tp_close_video1=0x7f1201aa;
    public static int tp_conduct_cta=0x7f1201ab;
    public static int tp_install=0x7f1201ac;
    public static int tp_keep_play=0x7f1201ad;
    public static int tp_lost_reward=0x7f1201ae;
    /**
     * Shares its name with a DrawableRes field, with a different value.
     */
    public static int tp_pop_advertiser=0x7f1201af;
    public static int tp_pop_copy=0x7f1201b0;
    public static int tp_skip=0x7f1201b1;
}
