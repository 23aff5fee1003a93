/*
 * Outcome callback: onSuccess without data, or onFailed with a code and message.
 */
package callback;

public interface PayCallback {
    void onSuccess();

    void onFailed(String code, String msg);
}
