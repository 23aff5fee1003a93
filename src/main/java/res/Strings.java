package res;

import com.unity3d.player.R;

/**
 * The strings of the feedback screen, as aapt numbers them in R.
 */
public final class Strings {
    public static final int com_feedback_request_fail = R.string.com_feedback_request_fail;
    public static final int com_feedback_content_null = R.string.com_feedback_content_null;
    public static final int com_feedback_contact_email_invalid = R.string.com_feedback_contact_email_invalid;
}
