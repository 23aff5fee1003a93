package res;

import com.unity3d.player.R;

/**
 * The styles of the feedback screen, as aapt numbers them in R.
 */
public final class Styles {
    public static final int dialog_feedback_tip = R.style.dialog_feedback_tip;
}
