/*
 * Callback that receives one list of PendingOrder results in a single call.
 */
package callback;

import com.common.pay.bean.PendingOrder;

import java.util.List;

public interface GivenGiftCallback {
    void onGivenGiftCallback(List<PendingOrder> result);
}
