/*
 * Reports in-app purchase steps to analytics: order creation, verification, success, failure, item
 * delivery, order repair, gift and refund queries and their results. Each method puts an "action"
 * key and the order or product fields into a map, serializes the map to JSON with Gson, and sends
 * it under the event name "in_app_purchase" through StatisticHelper. A trace line is also written
 * through Log2. The list methods send one event per pending order by calling the private per-order
 * builders. The only state is the application context held by a lazily created singleton, so the
 * methods can be called in any order after getInstance.
 */
package com.common.utils;

import android.content.Context;

import androidx.annotation.Keep;

import com.common.pay.bean.PendingOrder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.Log2;

import app.device2.StatisticHelper;

@Keep
public class PayStatisticUtil {

    private static String TAG = "PayModule-PayStatisticUtil";
    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a half-constructed instance.
     */
    private static volatile PayStatisticUtil instance;
    private Context mContext;

    private PayStatisticUtil(Context context) {
        // Keeping the application context means the singleton does not retain a short-lived
        // context such as an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used, and later contexts are ignored. A null context on
     * that first call throws at getApplicationContext.
     */
    public static PayStatisticUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PayStatisticUtil.class) {
                if (instance == null) {
                    instance = new PayStatisticUtil(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Every trace line is written at error level under TAG, whatever the event.
     */
    private static void log(String msg) {
        Log2.e(TAG, msg);
    }

    /**
     * 订单修复事件统计
     */
    private void queryFixOrderEvent(PendingOrder pendingOrderBean) {
        log("queryFixOrderEvent");
        // A capacity of 5 gives a table of 8 slots with a resize threshold of 6, so the five
        // entries fit without resizing.
        Map<String, Object> map = new HashMap<>(5);
        map.put("action", "fix_order_query");
        map.put("dbt_orderId", pendingOrderBean.getOrderNo());
        map.put("sku", pendingOrderBean.getProdId());
        // Only the repair query records a fixed result of "1". The gift and refund queries send no
        // result field.
        map.put("result", "1");
        map.put("quantity", pendingOrderBean.getProdNum());

        // Under Gson's default settings, map entries with a null value are left out. For example,
        // a null order number drops dbt_orderId from the payload.
        String params = new Gson().toJson(map);
        StatisticHelper.trackEventWithParams(mContext, "in_app_purchase", params);
    }

    /**
     * 赠送礼包事件统计
     */
    private void queryGivenGiftEvent(PendingOrder pendingOrderBean) {
        log("queryGivenGiftEvent");
        Map<String, Object> map = new HashMap<>();
        map.put("action", "send_given_gift_query");
        map.put("dbt_orderId", pendingOrderBean.getOrderNo());
        map.put("sku", pendingOrderBean.getProdId());
        map.put("quantity", pendingOrderBean.getProdNum());

        String params = new Gson().toJson(map);
        StatisticHelper.trackEventWithParams(mContext, "in_app_purchase", params);
    }

    /**
     * 退款查询事件统计
     */
    private void queryRefundProductEvent(PendingOrder pendingOrderBean) {
        log("queryRefundProductEvent");
        Map<String, Object> map = new HashMap<>();
        map.put("action", "refund_product_query");
        map.put("dbt_orderId", pendingOrderBean.getOrderNo());
        map.put("sku", pendingOrderBean.getProdId());
        map.put("quantity", pendingOrderBean.getProdNum());

        String params = new Gson().toJson(map);
        StatisticHelper.trackEventWithParams(mContext, "in_app_purchase", params);
    }

    /**
     * 订单修复结果统计
     */
    public void fixOrderResultStatistic(String orderNo, String orderStats, String msg) {
        log("fixOrderResultStatistic---orderNO:" + orderNo + ",orderStats:" + orderStats + ",msg:" + msg);
        Map<String, Object> map = new HashMap<>(4);
        map.put("action", "fix_order_result");
        map.put("dbt_orderId", orderNo);
        map.put("status", orderStats);
        map.put("msg", msg);

        String params = new Gson().toJson(map);
        StatisticHelper.trackEventWithParams(mContext, "in_app_purchase", params);
    }

    /**
     * 创建新订单事件统计
     */
    public void newOrderStatistic(String productId) {
        log("newOrderStatistic---productID:" + productId);
        Map<String, Object> map = new HashMap<>();
        map.put("action", "create_order");
        map.put("sku", productId);
        String params = new Gson().toJson(map);
        StatisticHelper.trackEventWithParams(mContext, "in_app_purchase", params);
    }

    /**
     * 内购失败统计
     */
    public void purchaseFailedStatistic(String productId, String orderId, int errorCode, String msg) {
        log("startVerifyOrderStatistic---productID:" + productId + ",orderID:" + orderId);
        Map<String, Object> map = new HashMap<>();
        map.put("action", "complete");
        map.put("result", "failed");
        map.put("dbt_orderId", orderId);
        map.put("sku", productId);
        // errorCode is boxed as an Integer, so it is serialized as a JSON number.
        map.put("error_code", errorCode);
        map.put("msg", msg);

        String params = new Gson().toJson(map);
        StatisticHelper.trackEventWithParams(mContext, "in_app_purchase", params);
    }

    /**
     * 内购成功事件
     */
    public void purchaseSucceedStatistic(String orderId, String thirdOrderID, Float price, String currencyCode, String productId, String productName, String signData, int orderType, int num) {
        log("startVerifyOrderStatistic---orderID:" + orderId);
        Map<String, Object> map = new HashMap<>();
        // Success and failure share the action "complete" and are told apart only by the "result"
        // value.
        map.put("action", "complete");
        map.put("result", "succeed");
        map.put("dbt_orderId", orderId);
        map.put("plat_orderID", thirdOrderID); //渠道订单号
        map.put("price", price); //价格
        map.put("_desc", currencyCode);
        map.put("sku", productId); //商品ID
        map.put("currency", productName);
        map.put("verify", signData); //订单签名信息
        // orderType is turned into a String, so it is serialized as a JSON string: 2 becomes "2",
        // not 2.
        map.put("order_type", String.valueOf(orderType)); //表示支付类型
        map.put("quantity", num); //购买数量

        String params = new Gson().toJson(map);
        StatisticHelper.trackEventWithParams(mContext, "in_app_purchase", params);
    }

    public void queryFixOrderStatistic(List<PendingOrder> verifyFailOrderList) {
        log("queryFixOrderStatistic");
        // A null or empty list sends nothing beyond the log line.
        if (verifyFailOrderList == null || verifyFailOrderList.isEmpty()) {
            return;
        }

        // One event is sent per order, in list order. A null element makes queryFixOrderEvent
        // throw on getOrderNo, and orders after it are not reported.
        for (int i = 0; i < verifyFailOrderList.size(); i++) {
            PendingOrder pendingOrderBean = verifyFailOrderList.get(i);
            queryFixOrderEvent(pendingOrderBean);
        }
    }

    public void queryGivenGiftStatistic(List<PendingOrder> givenGiftList) {
        log("queryGivenGiftStatistic");
        if (givenGiftList == null || givenGiftList.isEmpty())
            return;

        for (int i = 0; i < givenGiftList.size(); i++) {
            PendingOrder pendingOrderBean = givenGiftList.get(i);
            queryGivenGiftEvent(pendingOrderBean);
        }
    }

    public void queryRefundProductStatistic(List<PendingOrder> refundOrderList) {
        // The size is computed in a null-safe way before the null check, so a null list logs a
        // size of 0.
        log("queryRefundProductStatistic---refundOrderList size:" + (refundOrderList != null ? refundOrderList.size() : 0));
        if (refundOrderList == null || refundOrderList.isEmpty())
            return;

        for (int i = 0; i < refundOrderList.size(); i++) {
            PendingOrder pendingOrderBean = refundOrderList.get(i);
            queryRefundProductEvent(pendingOrderBean);
        }
    }

    public void refundProductFinishStatistic(String orderNo) {
        log("refundProductFinishStatistic---orderNo:" + orderNo);
        Map<String, Object> map = new HashMap<>();
        // The refund result event carries only the order number, with no product or quantity.
        map.put("action", "refund_product_result");
        map.put("dbt_orderId", orderNo);

        String params = new Gson().toJson(map);
        StatisticHelper.trackEventWithParams(mContext, "in_app_purchase", params);
    }

    public void sendGivenGiftResultStatistic(String orderNo) {
        log("sendGivenGiftResultStatistic---orderNo:" + orderNo);
        Map<String, Object> map = new HashMap<>();
        map.put("action", "send_given_gift_result");
        map.put("dbt_orderId", orderNo);

        String params = new Gson().toJson(map);
        StatisticHelper.trackEventWithParams(mContext, "in_app_purchase", params);

    }

    public void sendPropertyStatistic(String orderID, String status, String resMsg) {
        log("sendDaoJuStatistic---orderID:" + orderID + ",status:" + status + ",resMsg:" + resMsg);
        Map<String, Object> map = new HashMap<>();
        map.put("action", "send_property");
        // status and resMsg are passed through unchanged as "status" and "msg".
        map.put("dbt_orderId", orderID);
        map.put("status", status);
        map.put("msg", resMsg);

        String params = new Gson().toJson(map);
        StatisticHelper.trackEventWithParams(mContext, "in_app_purchase", params);
    }

    /**
     * 订单上传校验事件
     */
    public void startVerifyOrderStatistic(String productId, String orderId, String thirdOrderId) {
        log("startVerifyOrderStatistic---productID:" + productId + ",orderID:" + orderId);
        Map<String, Object> map = new HashMap<>();
        // This marks the start of verification, before any outcome. It links the internal order
        // number to the platform's order number.
        map.put("action", "platform_verify");
        map.put("sku", productId);//商品ID
        map.put("dbt_orderId", orderId);//订单号
        map.put("plat_orderID", thirdOrderId); //第三方订单号

        String params = new Gson().toJson(map);
        StatisticHelper.trackEventWithParams(mContext, "in_app_purchase", params);
    }


}
