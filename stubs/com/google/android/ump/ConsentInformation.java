// Stand-in for Google UMP's consent information: the status is kept in the app's preferences across launches;
// an update takes the answer from UserMessagingPlatform (consent not required unless a test sets another).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike UMP's class, this one has no isConsentFormAvailable and no privacy-options requirement
 * status.
 */
public class ConsentInformation {
    public static class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return prefs.getInt("status", ConsentStatus.UNKNOWN);
    }

    void setConsentStatus(int status) {
        prefs.edit().putInt("status", status).apply();
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
    }

    /**
     * The activity and params are ignored here, whereas UMP sends the parameters, such as the
     * under-age tag, with its request.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        FormError error = UserMessagingPlatform.updateError;
        int answer = UserMessagingPlatform.consentAnswer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                onFailure.onConsentInfoUpdateFailure(error);
                return;
            }
            // Consent once obtained stays obtained while it is still required.
            if (!(answer == ConsentStatus.REQUIRED && getConsentStatus() == ConsentStatus.OBTAINED)) {
                setConsentStatus(answer);
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public void reset() {
        prefs.edit().clear().apply();
    }
}
