package res;

import com.unity3d.player.R;

/**
 * The layouts of the feedback screen, as aapt numbers them in R.
 */
public final class Layouts {
    public static final int activity_common_feedback = R.layout.activity_common_feedback;
    public static final int view_common_feedback = R.layout.view_common_feedback;
    public static final int dialog_common_feedback_sus = R.layout.dialog_common_feedback_sus;
    public static final int dialog_common_feedback_tip = R.layout.dialog_common_feedback_tip;
}
