/*
 * Static bridge that Unity calls to run purchase verification and order reconciliation through the
 * PayManager singleton, and to send results back into the game with UnityPlayer.UnitySendMessage.
 * Each entry point builds a request from its arguments and hands it to PayManager with an
 * anonymous callback, and results arrive later in that callback. The receiving game object's name
 * lives in one static field. SetCallBackGameObjectName writes it, and every callback reads it when
 * it runs. Report-only calls just log their outcome. Verification and the three list queries
 * forward data to named Unity methods.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.common.pay.bean.PendingOrder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import k2.AnrCallback;
import k2.AnrMonitor;
import pay.PayManager;
import model.OrderResult;
import model.OrderInfo;
import callback.FixOrderCallback;
import callback.GivenGiftCallback;
import callback.RefundProductCallback;
import callback.PayCallback;

public class PayServerCheck {
    private static final String TAG = "内购二次验证";
    /**
     * Shared target of every UnitySendMessage call here. Because it is static, one name serves all
     * pending requests, and a callback uses whatever value the field holds when the reply arrives,
     * not when the request was sent.
     */
    private static String CallBackGameObjectName;

    // 产生订单号
    public static String GenerateOrderNumber(String extra) {
        // The order number comes wholly from PayManager, and extra is passed through unchanged.
        return PayManager.getInstance().genOrderNo(extra);
    }

    // 初始化
    public static void OnInit(Context context) {
        Log.i(TAG, "初始化二次验证");
        // The second log line is reached only if init returns without throwing.
        PayManager.getInstance().init();
        Log.i(TAG, "初始化二次验证成功！");
    }

    // 初始化anr监听
    public static void OnInitAnrMonitor(Context context) {
        // The callback is built with the context and registered on the AnrMonitor singleton along
        // with that same context.
        AnrCallback anrCallback = new AnrCallback(context);
        AnrMonitor.getInstance().register(context, anrCallback);
    }

    // 道具发放状态上报
    public static void SendOrderStatus(String orderNo) {
        OrderResult request = new OrderResult.Builder()
                .orderNo(orderNo)
                .build();
        // The outcome only reaches the log, and the game gets no message either way.
        PayManager.getInstance().upSendStatus(request, new PayCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, String.format("道具发放状态上报成功: %s", orderNo));
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, String.format("道具发放状态上报失败: %s, %s,%s", code,"  <------------> ", msg));
            }
        });
    }

    /**
     * This should run before VerifyOrder or the list queries, because their callbacks send to
     * whatever name is stored here when they fire.
     */
    public static void SetCallBackGameObjectName(String gameObjectName) {
        CallBackGameObjectName = gameObjectName;
        Log.i(TAG, gameObjectName);
    }

    public static void SetObfuscatedProfileId(String id) {
        BillingFlowParams.newBuilder().setObfuscatedProfileId(id);

    }

    /**
     *  发起验证
     * @param orderNo  订单号
     * @param channel  渠道
     * @param productId 商品ID
     * @param productName 商品名字
     * @param price 商品价格
     * @param playerid 玩家id
     * @param extra 预留字段
     * @param num 数量
     * @param payType 支付类型
     */
    public static void VerifyOrder(
            String orderNo,
            int channel,
            String productId,
            String productName,
            float price,
            String playerid,
            String extra,
            int num,
            String payType
    ) {
        // Not every argument maps by name. payType goes to the platform field, the pay type is
        // always 1 and the currency is always USD, whatever price is given.
        OrderInfo request = new OrderInfo.Builder()
                .setChannel(channel)
                .setOrderNo(orderNo)  //订单号
                .setPlatUserId(playerid)  // 渠道用户ID
                .setProductId(productId)  //商品ID
                .setProductName(productName)
                .setPrice(price)       //商品价格
                .setPayType(1)
                .setCurrency("USD")
                .setExtra(extra)
                .setQuantity(num)
                .setPlatform(payType)
                .build();
        // The reply comes back later. productId and orderNo are captured by the callback so the
        // game can match the result to its purchase.
        PayManager.getInstance().verifyOrder(request, new PayCallback() {
            @Override
            public void onSuccess() {
                Log.w(TAG, "内购验证成功" + CallBackGameObjectName);
                // The success payload is productId|orderNo. For example, gem_100 and A1 give
                // "gem_100|A1" on OnVerifySuccess.
                String mess = String.format("%s|%s", productId, orderNo);
                UnityPlayer.UnitySendMessage(CallBackGameObjectName, "OnVerifySuccess", mess);

            }

            @Override
            public void onFailed(String code, String msg) {
                Log.w(TAG, String.format("内购验证----失败: %s, %s,%s", code, "  <------------> ", msg));
                // The failure payload has three fields, productId|code|msg. For example, gem_100,
                // code 500 and msg timeout give "gem_100|500|timeout" on OnVerifyFailed.
                String mess = String.format("%s|%s|%s", productId, code, msg);
                UnityPlayer.UnitySendMessage(CallBackGameObjectName, "OnVerifyFailed", mess);
            }
        });
    }
    /**
     * Package-private read access to the stored target name for other classes in
     * com.unity3d.player.
     */
    static String getCallBackGameObjectName(){
        return CallBackGameObjectName;
    }


    /**
     * 游戏主动向二次验证平台获取订单发放状态
     * @param orderNo  订单号
     */
    public static void fixOrderResultByPlatStatic(String orderNo) {
        Log.i(TAG, "fixOrderResultByPlatStatic" + CallBackGameObjectName + orderNo);
        OrderResult request = new OrderResult.Builder()
                .orderNo(orderNo)
                .build();
        // Asks the platform to resolve this order's fulfilment status. The outcome is only logged,
        // and nothing is sent to Unity.
        PayManager.getInstance().fixOrderResultByPlat(request, new PayCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "复送成功上报" + CallBackGameObjectName);
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "复送失败上报" + CallBackGameObjectName);
            }
        });
    }

    /**
     * 获取游戏平台未发放道具的订单
     */
    public static void getFixOrdersByPlatCallback() {
        Log.i(TAG, "getFixOrdersByPlatCallback" + CallBackGameObjectName);
        PayManager.getInstance().getFixOrdersByPlat(new FixOrderCallback() {
            @Override
            public void getFixOrdersByPlatCallback(List<PendingOrder> result) {
                // Builds {"refundOrderList":[{"orderNo","prodId","prodNum"},...]}, one entry per
                // pending order in list order. An empty list yields {"refundOrderList":[]}.
                JSONObject resultJson = new JSONObject();
                JSONArray JsonArray = new JSONArray();
                try {
                    for (PendingOrder jsonInfo : result) {
                        JSONObject jobj = new JSONObject();
                        jobj.put("orderNo", jsonInfo.getOrderNo());
                        jobj.put("prodId", jsonInfo.getProdId());
                        jobj.put("prodNum", jsonInfo.getProdNum());
                        JsonArray.put(jobj);
                    }
                    resultJson.put("refundOrderList", JsonArray);


                } catch (JSONException e) {
                    // A JSON error is rethrown unchecked on the callback's thread, so no message
                    // goes to Unity for that reply.
                    throw new RuntimeException(e);
                }
                String mes = resultJson.toString();
                Log.i(TAG, "getFixOrdersByPlatCallbackresult" + CallBackGameObjectName + mes);
                // Unity receives the serialized JSON on CheckFixOrderListCallBack.
                UnityPlayer.UnitySendMessage(CallBackGameObjectName, "CheckFixOrderListCallBack", mes);
            }
        });
    }

    /**
     * 获取二次验证退款订单
     */
    public static void getRefundProductStatic() {
        Log.i(TAG, "getRefundProductStatic" + CallBackGameObjectName);
        PayManager.getInstance().getRefundProduct(new RefundProductCallback() {
            @Override
            public void onRefundProductCallback(List<PendingOrder> result) {
                JSONObject resultJson = new JSONObject();
                JSONArray JsonArray = new JSONArray();
                try {
                    // Same conversion as the fix-order query, with the same three fields per order
                    // under the same refundOrderList key.
                    for (PendingOrder jsonInfo : result) {
                        JSONObject jobj = new JSONObject();
                        jobj.put("orderNo", jsonInfo.getOrderNo());
                        jobj.put("prodId", jsonInfo.getProdId());
                        jobj.put("prodNum", jsonInfo.getProdNum());
                        JsonArray.put(jobj);
                    }
                    resultJson.put("refundOrderList", JsonArray);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                String mess = resultJson.toString();
                Log.i(TAG, "getRefundProductStaticresult" + CallBackGameObjectName + mess);
                // The refund list goes to CheckRefundListCallBack. The game should report each
                // handled order back through refundProductFinishStatic.
                UnityPlayer.UnitySendMessage(CallBackGameObjectName, "CheckRefundListCallBack", mess);
            }
        });
    }


    /**
     * 退款结束
     */
    public static void refundProductFinishStatic(String orderNo) {
        Log.i(TAG, "refundProductFinishStatic" + CallBackGameObjectName);

        // Tells the platform that the game has finished handling this refunded order. The result
        // is only logged.
        PayManager.getInstance().refundProductFinish(orderNo, new PayCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "退款订单成功上报" + CallBackGameObjectName);
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "退款订单失败上报" + CallBackGameObjectName);
            }
        });
    }

    // 查询装备订单赠送结果
    public static void getQryGivenGiftStatic() {
        Log.i(TAG, "getQryGivenGiftStatic" + CallBackGameObjectName);
        PayManager.getInstance().getGivenGift(new GivenGiftCallback() {
            @Override
            public void onGivenGiftCallback(List<PendingOrder> result) {
                JSONObject resultJson = new JSONObject();
                JSONArray JsonArray = new JSONArray();
                try {
                    // Gift results use the same per-order fields and, again, the refundOrderList
                    // key, so the Unity side can parse all three lists with one shape.
                    for (PendingOrder jsonInfo : result) {
                        JSONObject jobj = new JSONObject();
                        jobj.put("orderNo", jsonInfo.getOrderNo());
                        jobj.put("prodId", jsonInfo.getProdId());
                        jobj.put("prodNum", jsonInfo.getProdNum());
                        JsonArray.put(jobj);
                    }
                    resultJson.put("refundOrderList", JsonArray);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                String mess = resultJson.toString();
                Log.i(TAG, "getQryGivenGiftStaticCallBackresult" + CallBackGameObjectName + mess);
                // The gift list goes to CheckSendPrizeCallBack.
                UnityPlayer.UnitySendMessage(CallBackGameObjectName, "CheckSendPrizeCallBack", mess);

            }
        });
    }

    /**
     * 上报装备订单赠送结果
     */
    public static void upSendGivenGiftResultStatic(String orderNo){
        Log.i(TAG, "upSendGivenGiftResultStatic" + CallBackGameObjectName);
        // Reports the gift outcome for one order. Like the other report calls, success and failure
        // are only logged.
        PayManager.getInstance().upSendGivenGiftResult(orderNo, new PayCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "赠送成功后上报" + CallBackGameObjectName);
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "赠送失败后上报" + CallBackGameObjectName);
            }
        });
    }
}
