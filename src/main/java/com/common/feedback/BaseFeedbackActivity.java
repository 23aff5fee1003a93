/*
 * Hosts a feedback form and sends it to the feedback server. onCreate sets the shell layout, and
 * initViews inflates the subclass layout into it, wires the listeners, then calls the onViewReady
 * hook. The commit button runs submit, which asks the subclass to validateInput and buildParams,
 * disables the button, and calls sendFeedback. sendFeedback adds the shared device fields and
 * posts the form through the shared Volley queue under one tag. On success the form is reset and a
 * self-dismissing dialog is shown; on error the button is re-enabled and a tip dialog appears.
 * tipDialog always points at the last dialog shown.
 */
package com.common.feedback;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiType;
import app.config.Sdk;
import app.security.SdkLogger;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import res.Ids;
import res.Layouts;
import res.Strings;
import res.Styles;

import org.json.JSONObject;

import util.SystemUtils;

abstract class BaseFeedbackActivity extends AppCompatActivity {
    private static final Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");

    private RelativeLayout rootLayout;

    public EditText contentEdit, emailEdit, facebookEdit;
    public TextView contentCountText, commitView;
    private Dialog tipDialog;

    /**
     * Read once when the class is initialised, so every instance in the process posts to the same
     * host.
     */
    private static final String baseUrl = Sdk.getInfo().getFeedbackHostUrl();
    /**
     * Every submission carries this tag, so onDestroy's cancelAll removes all queued feedback
     * requests in the shared queue, not only this instance's.
     */
    private static final Object feedbackTag = "feedback_submit_tag";

    /**
     * Builds a POST whose success and error callbacks run on this activity; the body comes from
     * getParams rather than from a raw JSON body.
     */
    private StringRequest createRequest(final JSONObject params, String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                this::onSubmitSuccess,
                this::onSubmitError) {
            public String getBizName() {
                return ApiType.FEEDBACK.getBizName();
            }

            @Override
            public Map<String, String> getParams() {
                // Round-trips the JSONObject text through Gson into a string map, which Volley
                // form-encodes as the request body; the map is rebuilt each time Volley asks for
                // it.
                Gson gson = new Gson();
                String json = params.toString();
                return gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
            }
        };

        // A 30000 ms timeout with one retry; Volley grows the timeout by the backoff multiplier
        // for the retry attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return stringRequest;
    }

    /**
     * Any response Volley delivers as a success resets the form. The body is parsed only to be
     * logged; a body that is not a flat JSON object is logged as it came.
     */
    private void onSubmitSuccess(String string) {
        Gson gson = new Gson();
        try {
            Map<String, String> data = gson.fromJson(string, new TypeToken<Map<String, String>>() {}.getType());
            SdkLogger.debug("[feedback]", "feedback statusCode: " + gson.toJson(data));
        } catch (JsonParseException e) {
            SdkLogger.debug("[feedback]", "feedback statusCode: " + string);
        }
        resetForm();
    }

    /**
     * Logs a code/msg pair shaped like a server reply so success and failure logs read alike.
     */
    private void onSubmitError(VolleyError error) {
        // submit disabled the button before sending, so it must be re-enabled here or the user
        // could never retry.
        commitView.setEnabled(true);
        showTipDialog(getResources().getString(Strings.com_feedback_request_fail));

        Map<String, String> result = new HashMap<>();
        // No networkResponse means no HTTP reply arrived (for example a timeout or no connection)
        // and is logged as 9000; otherwise the real status, for example 500, is logged.
        if (error.networkResponse == null) {
            result.put("code", "9000");
        } else {
            result.put("code", String.valueOf(error.networkResponse.statusCode));
        }
        result.put("msg", "error");

        Gson gson = new Gson();
        SdkLogger.debug("[feedback]", "feedback statusCode: " + gson.toJson(result));
    }

    /**
     * Also callable by subclasses; the guard matters because the Volley reply can arrive after the
     * activity has finished, and a dialog cannot be shown on a dead window.
     */
    public void resetForm() {
        if (isFinishing() || isDestroyed()) return;

        commitView.setEnabled(true);
        showSuccessDialog();
        clearEditText(contentEdit);
        clearEditText(emailEdit);
        clearEditText(facebookEdit);
        SystemUtils.hideKeyboard(rootLayout);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCommitClick(View view) {
        submit();
    }

    private void onTipOkClick(View view) {
        tipDialog.dismiss();
    }

    private void submit() {
        // When validation fails, the failing check has already shown its own tip dialog, so
        // nothing more is needed here.
        if (!validateInput()) return;

        // Disabling before sending blocks double submission until one of the callbacks re-enables
        // the button.
        commitView.setEnabled(false);
        JSONObject json = buildParams();
        sendFeedback(json);
    }

    /**
     * Used only for the counter text; nothing here cuts the input at this length. Subclasses may
     * override it.
     */
    public int getMaxContentLength() {
        return 240;
    }

    /**
     * Hook run at the end of initViews, once all fields and listeners are bound.
     */
    public void onViewReady() {
    }

    private void initViews() {
        rootLayout = findViewById(Ids.rl_feedback);
        // The subclass layout is inflated before the findViewById calls so that views it contains
        // can be found.
        LayoutInflater.from(this).inflate(getLayoutId(), rootLayout, true);
        emailEdit = findViewById(Ids.et_email);
        contentEdit = findViewById(Ids.et_content);
        facebookEdit = findViewById(Ids.et_facebook);
        contentCountText = findViewById(Ids.tv_num);
        commitView = findViewById(Ids.tv_commit);

        View backView = findViewById(Ids.iv_back);

        backView.setOnClickListener(this::onBackClick);
        commitView.setOnClickListener(this::onCommitClick);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit; for example, 17 typed characters show "17/240".
                contentCountText.setText(contentEdit.getText().length() + "/" + getMaxContentLength());
            }
        });

        onViewReady();
    }

    public void clearEditText(EditText editText) {
        if (editText != null) {
            editText.setText("");
        }
    }

    /**
     * Replaces tipDialog with a half-width, undimmed dialog that closes itself; it is skipped once
     * the activity is finishing.
     */
    public void showSuccessDialog() {
        if (isFinishing()) return;

        tipDialog = new Dialog(this, Styles.dialog_feedback_tip);
        View view = View.inflate(this, Layouts.dialog_common_feedback_sus, null);
        ImageView tipView = view.findViewById(Ids.iv_tip);
        String img = "iVBORw0KGgoAAAANSUhEUgAAAFwAAABcCAMAAADUMSJqAAAAhFBMVEUAAABB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GB56k1UAAAAK3RSTlMA+w/wxvcMjckEiAjYUqcgL6lG3oMk6k1KM+bi0a2TfGNcQChuacGkmxi3RR87AQAAAqJJREFUaN7Nmoty2jAQRVeWZeO3jYMJkBAgL8j9//9rmclUbZBsyZKmnA84MLBaXe+aTCg2h7yLn3rOGO+f4i4/bAryQXbKY4Yb2CJdFo7mqubQIupqvr/JB0wwpM0sdVszGMC61lq96mBMt7JSJ6mABSJNzN3LHpbsHk1LJMUM9oVRjcSYxcKgbh45ZsLXU+53htmwt3H3C5x4GHPncCTVux8g8f3d3+GBN02dMHiAKWtmxeEF/qq4bZ7gifK20ezhjfNNr4JHfnSxpIdHdsnE6fF3lhoBr7C/K6aGZ56lu2XwzeaPvAMQ6qs3DN5hq8lScS+YbIsAbDO6skYQlnTlE0H4vLozjiCIa5A5IRBL91opqyipSl29xHAhjug3kcq+ICoEHPj4bq4VbmEJtXDg69tNCRS0dHRpIBmNyY8uQai+uvU/C14cWvlZuqNS+eH0gZnsSboX6sROpfs1edFEnp4G58B5KaGGE8ccXqS76aFBEHOMsqsdtMyRs4N0v26hh/hYS4pULYkdpbsdoEfQoHVH6ioTlXRvOEbg+lKs1DUs1tJ94hij1x+iiFR2sZTupcAoC/3xT0hh5yfpXk+4UesbV6U43Xwj3ZWYPgxH/R96Yx9a6T4yTHEcuSzin/btq3QfGCZpqRCm9t1Kut8wDUvkBT1l7xvLEcFCRotJ+8X2MT6VoWjSLsnNQ1HGLe17izhHn7CxZ2ebIEprWNiz2i5CZ1tze/ZsGf4ph6m9+LK+wBtmaE8+7B+4qDPMsrFF0rN4yC3XiUzhJrQhH8+DDhZCjkSCDnNCjqFCDtCCjv5CDi1DjlsDDorfQ464Qw7nQ64VQi5EQq5yQi6hQq7P/v/ib9bK8l6WrXZr4ntbcJut5u/1pYJ/XocoBw5h9TrEL5yP/fpdU6b1AAAAAElFTkSuQmCC";
        // The inline Base64 image is decoded into a bitmap each time the dialog is shown.
        byte[] imageBytes = Base64.decode(img, Base64.DEFAULT);
        tipView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        tipDialog.setContentView(view);
        tipDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = tipDialog.getWindow();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 1080 px wide screen gives a 540 px dialog.
        lp.width = (int) (SystemUtils.getScreenWidth(this) * 0.5f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(lp);
        tipDialog.show();

        // Dismisses the dialog after 1500 ms even if the user never taps it; a tap outside closes
        // it sooner.
        tipView.postDelayed(tipDialog::dismiss, 1500);
    }

    /**
     * Unlike the success dialog, this one stays open until OK or an outside tap, and it dims the
     * screen behind it.
     */
    public void showTipDialog(String content) {
        if (isFinishing()) return;

        tipDialog = new Dialog(this, Styles.dialog_feedback_tip);
        View view = View.inflate(this, Layouts.dialog_common_feedback_tip, null);
        TextView okView = view.findViewById(Ids.tv_ok);
        TextView contentView = view.findViewById(Ids.tv_content);
        contentView.setText(content);
        tipDialog.setContentView(view);
        tipDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = tipDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 1080 px screen gives an 810 px wide dialog.
        lp.width = (int) (SystemUtils.getScreenWidth(this) * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(lp);
        okView.setOnClickListener(this::onTipOkClick);
        tipDialog.show();
    }

    /**
     * Layout inflated into rl_feedback; it is used to find the edit fields, counter and buttons.
     */
    public abstract int getLayoutId();

    /**
     * Called only after validateInput returns true; the returned object is extended by
     * fillCommonParams before it is sent.
     */
    public abstract JSONObject buildParams();

    /**
     * Must return false on bad input and show the reason itself, for example by using checkContent
     * or checkEmail.
     */
    public abstract boolean validateInput();

    /**
     * Only an empty string is rejected, so content made only of spaces passes.
     */
    public boolean checkContent() {
        String content = contentEdit.getText().toString();
        boolean empty = TextUtils.isEmpty(content);

        if (empty) {
            showTipDialog(getResources().getString(Strings.com_feedback_content_null));
            return false;
        }

        return true;
    }

    /**
     * When required is true, empty text fails; any non-empty text must match emailPattern. Both
     * failures show the same message.
     */
    public boolean checkEmail(boolean required) {
        String text = emailEdit.getText().toString();
        boolean empty = required && TextUtils.isEmpty(text);

        if (empty) {
            showTipDialog(getResources().getString(Strings.com_feedback_contact_email_invalid));
            return false;
        }

        if (!TextUtils.isEmpty(text)) {
            boolean valid = emailPattern.matcher(text).matches();
            if (!valid) {
                showTipDialog(getResources().getString(Strings.com_feedback_contact_email_invalid));
                return false;
            }
        }

        return true;
    }

    /**
     * Mutates the caller's json by adding the common fields, then logs it and builds the request
     * from it.
     */
    public void sendFeedback(JSONObject json) {
        FeedbackHelper.fillCommonParams(json, this);
        String url = baseUrl + "/FeedbackServer/feedback/submit";
        SdkLogger.debug("[feedback]", "json: " + json.toString());
        StringRequest stringRequest = createRequest(json, url);
        stringRequest.setTag(feedbackTag);

        // Uses the application context, so the queue is not tied to this activity.
        VolleySingleton.getInstance(Sdk.getAppContext()).getRequestQueue().add(stringRequest);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog's width was computed from the old screen width, so an open dialog is closed
        // rather than kept at a stale size.
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_common_feedback);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending submissions so their callbacks do not run after destruction; resetForm
        // also guards against this.
        VolleySingleton.getInstance(Sdk.getAppContext()).getRequestQueue().cancelAll(feedbackTag);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
