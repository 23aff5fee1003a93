/*
 * Shared helpers for the account code: debug logging gated by Sdk.isDebugEnabled, a lazily created
 * singleton, main-thread dispatch, decryption of server text, string resource lookup by name, and
 * toasts.
 */
package app.login2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.config.Sdk;
import app.security.AesCipher;
import app.security.SdkLogger;
import app.callback.MainThreadTask;

public class AccountUtils {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AccountUtils instance;

    public static void logAccount(String message) {
        if (Sdk.isDebugEnabled()) {
            SdkLogger.debug("[account]", message);
        }
    }

    public static void logAccountWithTag(String tag, String message) {
        if (Sdk.isDebugEnabled()) {
            SdkLogger.debug("[account]" + tag, message);
        }
    }

    public static AccountUtils getInstance() {
        if (instance == null) {
            synchronized (AccountUtils.class) {
                if (instance == null) {
                    instance = new AccountUtils();
                }
            }
        }
        return instance;
    }

    private static void runCallback(MainThreadTask mainThreadTask) {
        if (mainThreadTask != null) {
            mainThreadTask.run();
        }
    }

    /**
     * On the main thread the task runs synchronously before this returns. From any other thread it
     * is posted and runs later, after the caller has moved on, and a null task is then skipped.
     */
    public static void runOnMainThread(final MainThreadTask mainThreadTask) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            mainThreadTask.run();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    AccountUtils.runCallback(mainThreadTask);
                }
            });
        }
    }

    // Returns the input unchanged when it is empty or cannot be decrypted
    public String decrypt(String data) {
        // A failure is only printed, so callers cannot tell undecryptable text from text that was
        // never encrypted.
        if (!TextUtils.isEmpty(data)) {
            try {
                return AesCipher.decrypt(data, "<AES_KEY>", "0000000000000000");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public String getStringByName(String name) {
        // A result of -1 means no string resource has that name, so an empty string is returned
        // instead of making a getString call that would throw.
        int resourceId = ResourceIds.getResourceId("string", name);
        return resourceId == -1 ? "" : Sdk.getAppContext().getString(resourceId);
    }

    public void showToast(final String text) {
        // Always posts, even from the main thread, so the toast appears only after the current
        // message finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(Sdk.getAppContext(), "", Toast.LENGTH_SHORT);
                toast.setText(text);
                toast.show();
            }
        });
    }
}
