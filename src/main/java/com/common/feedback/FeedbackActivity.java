/*
 * The concrete feedback form: it supplies the layout and sends the content, email and facebook
 * fields as strings. Content must be non-empty, and email is optional but must be well formed when
 * given.
 */
package com.common.feedback;

import res.Layouts;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseFeedbackActivity {

    @Override
    public int getLayoutId() {
        return Layouts.view_common_feedback;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject params = new JSONObject();
        String contentText = contentEdit.getText().toString();
        String emailText = emailEdit.getText().toString();
        String facebookText = facebookEdit.getText().toString();
        try {
            params.put("content", contentText);
            params.put("email", emailText);
            params.put("facebook", facebookText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public boolean validateInput() {
        // Short-circuits, so an empty content shows only its own dialog and the email is not
        // checked.
        return checkContent() && checkEmail(false);
    }
}
