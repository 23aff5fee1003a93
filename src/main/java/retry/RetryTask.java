package retry;

import pay2.PayManager;

/**
 * Sends a pay request again with the arguments its manager stored.
 */
public class RetryTask implements Runnable {
    private final PayManager manager;

    public RetryTask(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.request(manager.baseUrl, manager.action, manager.params, manager.callback);
    }
}
