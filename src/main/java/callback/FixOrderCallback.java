/*
 * Callback that receives one list of PendingOrder results in a single call.
 */
package callback;

import com.common.pay.bean.PendingOrder;

import java.util.List;

public interface FixOrderCallback {
    void getFixOrdersByPlatCallback(List<PendingOrder> result);
}
