package res;

import com.unity3d.player.R;

/**
 * The view ids of the feedback screen, as aapt numbers them in R.
 */
public final class Ids {
    public static final int rl_feedback = R.id.rl_feedback;
    public static final int iv_back = R.id.iv_back;
    public static final int et_email = R.id.et_email;
    public static final int et_content = R.id.et_content;
    public static final int et_facebook = R.id.et_facebook;
    public static final int tv_num = R.id.tv_num;
    public static final int tv_commit = R.id.tv_commit;
    public static final int iv_tip = R.id.iv_tip;
    public static final int tv_ok = R.id.tv_ok;
    public static final int tv_content = R.id.tv_content;
}
