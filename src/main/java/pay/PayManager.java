/*
 * Client-side payment helper that talks to a payment server over HTTP. It generates order numbers,
 * verifies purchases, fetches pending fix and refund orders and given gifts, and reports delivery
 * back to the server. `init` must run first because it sets the context; without it most entry
 * points answer at once with empty lists or a "-100" failure. Fix and refund lists come from one
 * shared request whose results are cached and handed to the stored callbacks under a per-list
 * state of 0, 1 or 2. The completion calls all end in `updateShipStatus` with a status code, and
 * most steps also record an event through `PayStatisticUtil`.
 */
package pay;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.analytics.SystemInformation;
import app.config.Sdk;
import app.device2.DeviceInfo;
import online.torranor.OnlineConfigManager;
import util.Log2;
import util.PermissionResults;

import com.common.pay.bean.NetResultBean;
import com.common.pay.bean.PayQryGivenGiftOut;
import com.common.pay.bean.PayQryPendingOrderOut;
import com.common.pay.bean.PendingOrder;
import com.common.pay.bean.UpGivenGiftResult;
import com.common.pay.callback.NetCallback;
import com.common.utils.PayStatisticUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import model.OrderInfo;
import model.OrderResult;
import callback.FixOrderCallback;
import callback.GivenGiftCallback;
import callback.PayCallback;
import callback.RefundProductCallback;
import net.NetHelper;

public class PayManager {
    /**
     * `volatile` is needed for the double-checked locking in `getInstance`, so another thread
     * never sees a half-built instance.
     */
    private static volatile PayManager instance;
    /**
     * Fix orders from the last pending-order response. This is null until a response arrives, and
     * `getFixOrdersByPlat` nulls it again after delivering it.
     */
    private List<PendingOrder> fixOrders;
    private List<PendingOrder> refundOrders;
    // 0: not queried yet, 1: query running, 2: result delivered
    private int fixOrderState = 0;
    /**
     * Uses the same 0/1/2 meaning as `fixOrderState`. `queryPendingOrders` moves both states to 1
     * together, because one request serves both lists.
     */
    private int refundState = 0;
    // set once the given gifts have been delivered to the callback
    private boolean givenGiftQuerying = false;
    /**
     * Online config key whose value must parse to 1 for gift queries to reach the server.
     */
    private static String givenGiftKey = "given_gift";
    /**
     * Null until `init` runs, and every public entry point checks it before doing anything else.
     */
    private Context context;
    /**
     * Each getter overwrites its slot, so only the last registered callback hears the network
     * response that arrives later.
     */
    private FixOrderCallback fixOrderCallback;
    private RefundProductCallback refundCallback;
    private GivenGiftCallback givenGiftCallback;

    /**
     * All output of this class, including the callback logs routed through `log`, goes to the
     * error level under one tag.
     */
    private static void logInfo(String msg){
        Log2.e("PayManager",msg);
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists. The second check,
     * inside the lock, stops two racing threads from both creating one.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Throws a `RuntimeException` if no pay host URL is configured yet, so that setting must be
     * made before this call.
     */
    public void init() {
        if (TextUtils.isEmpty(Sdk.getInfo().getPayHostUrl())) {
            throw new RuntimeException("you should setPayHostUrl first!");
        }
        this.context = Sdk.getAppContext();
    }

    // order number: timestamp (server time if known) followed by two random 4-digit blocks
    public String genOrderNo(String originalOrderId) {
        logInfo("genOrderNo start.");
        Calendar currentTime = Calendar.getInstance();
        long serviceTime = OnlineConfigManager.getServerTime();
        // A server time of 0 is treated as unknown, and the device clock in the default time zone
        // is kept.
        if (serviceTime != 0) {
            currentTime.setTimeInMillis(serviceTime);
        }
        int year = currentTime.get(Calendar.YEAR);
        // `Calendar.MONTH` counts from 0, so the +1 makes March print as "03".
        int month = currentTime.get(Calendar.MONTH) + 1;
        int day = currentTime.get(Calendar.DAY_OF_MONTH);
        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        int minute = currentTime.get(Calendar.MINUTE);
        int second = currentTime.get(Calendar.SECOND);
        int msec = currentTime.get(Calendar.MILLISECOND);

        Random random = new Random();
        Random random3 = new Random();
        int ram1 = random.nextInt(10000);
        int ram3 = random3.nextInt(10000);

        // `Locale.ENGLISH` keeps the digits ASCII whatever the device locale is.
        String timeStr = String.format(
                Locale.ENGLISH,
                "%04d%02d%02d%02d%02d%02d%03d%04d%04d",
                year, month, day, hour, minute, second, msec, ram1, ram3);
        PayStatisticUtil.getInstance(context).newOrderStatistic(originalOrderId);
        return timeStr;
    }

    public void getFixOrdersByPlat(FixOrderCallback fixOrderCallback) {
        logInfo("getFixOrdersByPlatStatic start.");
        // Before `init`, the caller gets an empty list at once and the callback is not stored.
        if (context == null) {
            if (fixOrderCallback != null) {
                fixOrderCallback.getFixOrdersByPlatCallback(new ArrayList<>());
            }
            return;
        }
        // The callback is stored before the checks so that a request already running (state 1) can
        // report to it.
        this.fixOrderCallback = fixOrderCallback;

        // `getRefundProduct` reads the same switch key. A value that does not parse falls back to
        // 0, which counts as disabled.
        String switchStr = OnlineConfigManager.getConfigValue("pay_pending_order");
        int switchInt = PermissionResults.parseInt(switchStr, 0);
        boolean enabled = switchInt == 1;
        // Once a list has been delivered (state 2), or when the switch is off, callers always get
        // an empty list. With a cached list, even an empty one, the cache is delivered. Otherwise the
        // callback is only stored, and the request below, or one already running, reports to it.
        if (fixOrderState == 2 || !enabled ||
                (fixOrders != null && this.fixOrderCallback != null)) {
            if (fixOrderState == 2 || !enabled) {
                if (this.fixOrderCallback != null) {
                    this.fixOrderCallback.getFixOrdersByPlatCallback(new ArrayList<>());
                }
                return;
            }

            // The state is set to 2 before delivery, and the cache is nulled afterwards, so this
            // list is handed out only once.
            this.fixOrderState = 2;
            this.fixOrderCallback.getFixOrdersByPlatCallback(fixOrders);
            fixOrders = null;
            return;
        }
        // In state 1 a request is already running and none is started; its response goes to the
        // callback just stored. Because `queryPendingOrders` sets both states, a refund request
        // started earlier also covers this list.
        if (fixOrderState == 0) {
            queryPendingOrders();
        }
    }

    /**
     * Mirrors `getFixOrdersByPlat` for refund orders, with the same switch key, its own state and
     * cache, and the shared request.
     */
    public void getRefundProduct(RefundProductCallback refundCallback) {
        logInfo("getRefundProduct start.");
        if (context == null) {
            if (refundCallback != null) {
                refundCallback.onRefundProductCallback(new ArrayList<>());
            }
            return;
        }
        this.refundCallback = refundCallback;

        String switchStr = OnlineConfigManager.getConfigValue("pay_pending_order");
        int switchInt = PermissionResults.parseInt(switchStr, 0);
        boolean enabled = switchInt == 1;
        if (refundState == 2 || !enabled ||
                (refundOrders != null && this.refundCallback != null)) {
            if (refundState == 2 || !enabled) {
                if (this.refundCallback != null) {
                    this.refundCallback.onRefundProductCallback(new ArrayList<>());
                }
                return;
            }

            this.refundState = 2;
            this.refundCallback.onRefundProductCallback(refundOrders);
            refundOrders = null;

            return;
        }
        if (refundState == 0) {
            // This can start the shared request even when only refunds were asked for, and that
            // request fills the fix-order cache too.
            queryPendingOrders();
        }
    }

    /**
     * Both states are set to 1 before sending, so neither getter starts a second request while
     * this one runs. A single response fills both caches and answers whichever callbacks are
     * stored at that moment.
     */
    private void queryPendingOrders() {
        logInfo("getPendingOrdersByPlat start.");
        fixOrderState = 1;
        refundState = 1;

        Map<String, Object> m = new HashMap<>();
        m.put("aid", getAid());
        m.put("deviceId", DeviceInfo.getDeviceUuid(context));
        m.put("userId", "");

        logInfo("getPendingOrdersByPlat params = " + m);

        NetHelper.request(
                context,
                m,
                Sdk.getInfo().getPayHostUrl(),
                "/PayServer/api/v3/order/list/pending",
                new TypeToken<PayQryPendingOrderOut>() {
                }.getType(),
                new NetCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The cast relies on the `TypeToken` passed above, which tells `NetHelper`
                        // to parse into `PayQryPendingOrderOut`.
                        PayQryPendingOrderOut result = (PayQryPendingOrderOut) obj;
                        log("getPendingOrdersByPlat---onSuccess---code:" +
                                result.getCode() + ",msg:" + result.getMsg() + ",data:" + new Gson().toJson(result.getData()));

                        PayQryPendingOrderOut.DataDTO data = result.getData();
                        // With no data, both caches become empty lists. A getter whose callback
                        // was null at this point, leaving its state at 1, later finds the empty
                        // cache and delivers that.
                        if (data == null) {
                            fixOrders = new ArrayList<>();
                            refundOrders = new ArrayList<>();
                            if (fixOrderCallback != null) {
                                fixOrderState = 2;
                                fixOrderCallback.getFixOrdersByPlatCallback(new ArrayList<>());
                            }
                            if (refundCallback != null) {
                                refundState = 2;
                                refundCallback.onRefundProductCallback(new ArrayList<>());
                            }
                        } else {
                            // Each non-null entry is copied into a `PendingOrder` holding order
                            // number, product count and product id; null entries are dropped, so
                            // three entries with one null give two orders.
                            fixOrders = new ArrayList<>();
                            ArrayList<PayQryPendingOrderOut.DataDTO.PendingOrderDTO> fixOrderList = data.getFixOrder();
                            if (fixOrderList != null && !fixOrderList.isEmpty()) {
                                for (PayQryPendingOrderOut.DataDTO.PendingOrderDTO pendingOrderDTO : fixOrderList) {
                                    if (pendingOrderDTO != null) {
                                        PendingOrder pendingOrder = new PendingOrder();
                                        pendingOrder.setOrderNo(pendingOrderDTO.getOrderNo());
                                        pendingOrder.setProdNum(pendingOrderDTO.getProdNum());
                                        pendingOrder.setProdId(pendingOrderDTO.getProdId());
                                        fixOrders.add(pendingOrder);
                                    }
                                }
                            }

                            refundOrders = new ArrayList<>();
                            ArrayList<PayQryPendingOrderOut.DataDTO.PendingOrderDTO> refundOrderList = data.getRefundOrder();
                            if (refundOrderList != null && !refundOrderList.isEmpty()) {
                                for (PayQryPendingOrderOut.DataDTO.PendingOrderDTO pendingOrderDTO : refundOrderList) {
                                    if (pendingOrderDTO != null) {
                                        PendingOrder pendingOrder = new PendingOrder();
                                        pendingOrder.setOrderNo(pendingOrderDTO.getOrderNo());
                                        pendingOrder.setProdNum(pendingOrderDTO.getProdNum());
                                        pendingOrder.setProdId(pendingOrderDTO.getProdId());
                                        refundOrders.add(pendingOrder);
                                    }
                                }
                            }

                            // The cached list itself is passed on and not nulled here, but state 2
                            // stops the getters from handing it out again.
                            if (fixOrderCallback != null) {
                                fixOrderState = 2;

                                // The statistic is recorded before the callback runs, with the
                                // same list the callback receives.
                                PayStatisticUtil.getInstance(context).queryFixOrderStatistic(fixOrders);

                                fixOrderCallback.getFixOrdersByPlatCallback(fixOrders);
                            }
                            if (refundCallback != null) {
                                refundState = 2;

                                PayStatisticUtil.getInstance(context).queryRefundProductStatistic(refundOrders);

                                refundCallback.onRefundProductCallback(refundOrders);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        log("getPendingOrdersByPlat---onFailed---code:" + code + ",errorMsg:" + msg);
                        // Caches are emptied, so no stale list is handed out after a failed query
                        // and a getter called later gets an empty list.
                        fixOrders = new ArrayList<>();
                        refundOrders = new ArrayList<>();
                        if (fixOrderCallback != null) {
                            fixOrderState = 2;
                            fixOrderCallback.getFixOrdersByPlatCallback(new ArrayList<>());
                        }
                        if (refundCallback != null) {
                            refundState = 2;
                            refundCallback.onRefundProductCallback(new ArrayList<>());
                        }
                    }
                }
        );
    }

    /**
     * Rejects a null context or result with code "-100", as well as any non-empty message from
     * `validate()`. It then records a fix statistic and reports ship status 10 for the order.
     */
    public void fixOrderResultByPlat(OrderResult payOrderOut, PayCallback callback) {
        logInfo("fixOrderResultByPlatStatic start.");
        if (context == null || payOrderOut == null) {
            if (callback != null) {
                callback.onFailed("-100", "Initialize the parameters first.");
            }
            return;
        }

        String errMsg = payOrderOut.validate();
        if (!TextUtils.isEmpty(errMsg)) {
            if (callback != null) {
                callback.onFailed("-100", errMsg);
            }
            return;
        }

        // `getProdNum() + ""` turns the product count into the string the statistic call takes.
        PayStatisticUtil.getInstance(context).fixOrderResultStatistic(payOrderOut.getOrderNo(), payOrderOut.getProdNum() + "", payOrderOut.getProdId());

        updateShipStatus(payOrderOut.getOrderNo(), 10, callback);
    }

    /**
     * With no context or an empty order number it only logs, and the callback is never called.
     * Otherwise it reports ship status 12.
     */
    public void refundProductFinish(String orderNO, PayCallback callback) {
        logInfo("refundProductFinishStatic: orderNO:" + orderNO);
        if (context == null || TextUtils.isEmpty(orderNO)) {
            logInfo("refundProductFinishStatic: empty orderNo or invalid context!");
            return;
        }

        PayStatisticUtil.getInstance(context).refundProductFinishStatistic(orderNO);

        updateShipStatus(orderNO, 12, callback);
    }

    /**
     * Once gifts have been delivered, every later call gets an empty list without a request.
     * Before that, each call sends its own request with no cache, and every response reports to
     * whichever callback is stored when it arrives.
     */
    public void getGivenGift(GivenGiftCallback givenGiftCallback) {
        logInfo("getQryGivenGift start.");
        if (context == null) {
            if (givenGiftCallback != null) {
                givenGiftCallback.onGivenGiftCallback(new ArrayList<>());
            }
            return;
        }
        this.givenGiftCallback = givenGiftCallback;

        String switchStr = OnlineConfigManager.getConfigValue(givenGiftKey);
        int switchInt = PermissionResults.parseInt(switchStr, 0);
        boolean enabled = switchInt == 1;
        // The config switch is read on every call, so turning it off takes effect without
        // restarting.
        if (givenGiftQuerying || !enabled) {
            if (this.givenGiftCallback != null) {
                this.givenGiftCallback.onGivenGiftCallback(new ArrayList<>());
            }
            return;
        }

        Map<String, Object> m = new HashMap<>();
        m.put("aid", getAid());
        m.put("deviceId", DeviceInfo.getDeviceUuid(context));
        m.put("userId", "");

        logInfo("getQryGivenGift params = " + m);

        NetHelper.request(
                context,
                m,
                Sdk.getInfo().getPayHostUrl(),
                "/PayServer/givenGift/qryGivenGift",
                new TypeToken<PayQryGivenGiftOut>() {
                }.getType(),
                new NetCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        PayQryGivenGiftOut result = (PayQryGivenGiftOut) obj;
                        log("getQryGivenGift---onSuccess---code:" + result.getCode() + ",msg:" + result.getMsg());
                        List<PendingOrder> gifts = new ArrayList<>();
                        PayQryGivenGiftOut.DataDTO data = result.getData();
                        if (data != null && data.getGiftList() != null) {
                            for (PayQryGivenGiftOut.DataDTO.GivenGiftDTO giftDTO : data.getGiftList()) {
                                if (giftDTO != null) {
                                    PendingOrder order = new PendingOrder();
                                    // The gift id is stored as the order number; these ids are
                                    // what `upSendGivenGiftResult` later sends back.
                                    order.setOrderNo(giftDTO.getId());
                                    order.setProdNum(giftDTO.getProdNum());
                                    order.setProdId(giftDTO.getProdId());
                                    gifts.add(order);
                                }
                            }
                        }

                        // The statistic is recorded even when no callback is stored.
                        PayStatisticUtil.getInstance(context).queryGivenGiftStatistic(gifts);

                        if (PayManager.this.givenGiftCallback != null) {
                            // The flag is set only after a success that reaches a callback. A
                            // failure leaves it false, so a later call queries again.
                            givenGiftQuerying = true;
                            log("getQryGivenGift result = " + gifts);
                            PayManager.this.givenGiftCallback.onGivenGiftCallback(gifts);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        log("getQryGivenGift---onFailed---code:" + code + ",errorMsg:" + msg);
                        if (PayManager.this.givenGiftCallback != null) {
                            PayManager.this.givenGiftCallback.onGivenGiftCallback(new ArrayList<>());
                        }
                    }
                }
        );
    }

    /**
     * `orderNO` is a comma-separated list of gift ids; each piece is trimmed and blank pieces are
     * dropped, so "a, b,,c " sends ids "a", "b" and "c". An empty string or a missing context only
     * logs and never calls back.
     */
    public void upSendGivenGiftResult(String orderNO, PayCallback callback) {
        logInfo("upSendGivenGiftResult: orderNO:" + orderNO);
        if (context == null || TextUtils.isEmpty(orderNO)) {
            logInfo("upSendGivenGiftResult: empty orderNo or invalid context!");
            return;
        }

        PayStatisticUtil.getInstance(context).sendGivenGiftResultStatistic(orderNO);

        Map<String, Object> m = new HashMap<>();
        m.put("aid", getAid());
        m.put("deviceId", DeviceInfo.getDeviceUuid(context));
        m.put("userId", "");
        List<UpGivenGiftResult> upGivenGiftResults = new ArrayList<>();
        String[] orders = orderNO.split(",");
        for (String orderNo : orders) {
            // Input such as " , " passes the empty check above but yields no ids here, and the
            // request is still sent with an empty list.
            if (!TextUtils.isEmpty(orderNo.trim())) {
                UpGivenGiftResult upGivenGiftResult = new UpGivenGiftResult();
                upGivenGiftResult.setId(orderNo.trim());
                upGivenGiftResults.add(upGivenGiftResult);
            }
        }
        m.put("upSendGiftResList", upGivenGiftResults);

        logInfo("upSendGivenGiftResult params = " + m);

        NetHelper.request(
                context,
                m,
                Sdk.getInfo().getPayHostUrl(),
                "/PayServer/givenGift/upSendGivenGiftResult",
                new TypeToken<NetResultBean>() {
                }.getType(),
                new NetCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        NetResultBean result = (NetResultBean) obj;
                        log("upSendGivenGiftResult---onSuccess---code:" +
                                result.getCode() + ",Msg:" + result.getMsg());
                        // Success is reported whatever code the response carries; `result` is only
                        // logged.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        log("upSendGivenGiftResult---onFailed---code:" + code + ",errorMsg:" + msg);
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                    }
                }
        );
    }

    /**
     * Validates like the other entry points, then posts a purchase-verification payload. The
     * statistics record success or failure of the server check.
     */
    public void verifyOrder(OrderInfo info, PayCallback callback) {
        logInfo("verifyOrder start.");
        if (context == null || info == null) {
            if (callback != null) {
                callback.onFailed("-100", "Initialize the parameters first.");
            }
            return;
        }

        String errMsg = info.validate();
        if (!TextUtils.isEmpty(errMsg)) {
            if (callback != null) {
                callback.onFailed("-100", errMsg);
            }
            return;
        }

        PayStatisticUtil.getInstance(context).startVerifyOrderStatistic(
                info.getProdId(), info.getOrderNo(), info.getThirdOrderNo());

        Map<String, Object> m = new HashMap<>();
        m.put("apiVer", "3.0");
        m.put("prodId", info.getProdId());
        m.put("currency", info.getCurrency());
        m.put("prodNum", info.getProdNum());
        // The client product type is converted to the server code here, while the success
        // statistic below receives the raw type.
        m.put("prodType", toProdType(info.getProdType()));
        m.put("payStatus", 20);
        m.put("orderNo", info.getOrderNo());
        // The linked order number is the same value as the order number.
        m.put("linkedOrderNo", info.getOrderNo());
        m.put("thirdOrderNo", info.getThirdOrderNo());
        m.put("pkg", context.getPackageName());
        m.put("deviceId", DeviceInfo.getDeviceUuid(context));
        m.put("userId", "");
        m.put("amount", info.getAmount());
        m.put("payChnl", "google");
        m.put("prodName", info.getProdName());
        m.put("aid", Sdk.getAppId());
        // The nested objects are serialized to JSON strings first, so they travel as string fields
        // inside the outer payload.
        m.put("thirdInfo", buildThirdInfoJson(info.getCredentials()));
        m.put("bizInfo", buildAppInfoJson(info));
        m.put("extInfo", buildExtInfoJson(info));
        m.put("userInfo", buildUserInfoJson(info));

        logInfo("verifyOrder params = " + m);

        // Fully qualified because a different class with the same simple name is used; a new
        // instance is made for each verification.
        pay2.PayManager pm = new pay2.PayManager(context);
        // This request goes through pay2.PayManager's retries. Its success object is cast to
        // NetResultBean.
        pm.request(
                Sdk.getInfo().getPayHostUrl(),
                "/PayServer/api/v3/order/purchaseOrder",
                m,
                new NetCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        NetResultBean result = (NetResultBean) obj;
                        log("verifyOrder onOrderSuccess--- code = " + result.getCode() + ", msg = " + result.getMsg());

                        // The statistic gets "server" as a fixed source label along with the
                        // order, amount, price and product fields.
                        PayStatisticUtil.getInstance(context).purchaseSucceedStatistic(
                                info.getOrderNo(), info.getThirdOrderNo(), info.getAmount(), info.getPrice(),
                                info.getProdId(), info.getCurrency(), "server", info.getProdType(), info.getProdNum());

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        log("verifyOrder onOrderFailed--- code = " + code + ", errorMsg = " + msg);

                        PayStatisticUtil.getInstance(context).purchaseFailedStatistic(
                                info.getProdId(), info.getOrderNo(),
                                30002,
                                "verify order failed,code:" + code + ",msg:" + msg);

                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                    }
                }
        );
    }

    /**
     * Same checks and ship status 10 as `fixOrderResultByPlat`; only the statistic event differs.
     */
    public void upSendStatus(OrderResult payOrderOut, PayCallback callback) {
        logInfo("COMPayUtil---upSendStatus");
        if (context == null || payOrderOut == null) {
            if (callback != null) {
                callback.onFailed("-100", "Initialize the parameters first.");
            }
            return;
        }

        String errMsg = payOrderOut.validate();
        if (!TextUtils.isEmpty(errMsg)) {
            if (callback != null) {
                callback.onFailed("-100", errMsg);
            }
            return;
        }

        PayStatisticUtil.getInstance(context).sendPropertyStatistic(
                payOrderOut.getOrderNo(), payOrderOut.getProdNum() + "", payOrderOut.getProdId());

        updateShipStatus(payOrderOut.getOrderNo(), 10, callback);
    }

    /**
     * Callers have already checked the context. Success is reported as soon as `NetHelper` calls
     * `onSuccess`, without reading the response body.
     */
    private void updateShipStatus(String orderNo, int status, PayCallback callback) {
        logInfo("updateShipStatus: orderNo:" + orderNo + " status:" + status);
        Map<String, Object> m = new HashMap<>();
        m.put("aid", getAid());
        m.put("deviceId", DeviceInfo.getDeviceUuid(context));
        m.put("orderNo", orderNo);
        m.put("shipStatus", status);
        NetHelper.request(
                context,
                m,
                Sdk.getInfo().getPayHostUrl(),
                "/PayServer/api/v3/order/updateShipStatus",
                new TypeToken<NetResultBean>() {
                }.getType(),
                new NetCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                    }
                }
        );
    }

    /**
     * This is the same value `verifyOrder` puts under "aid" directly.
     */
    private String getAid() {
        return Sdk.getAppId();
    }

    /**
     * The returned JSON string goes into the "bizInfo" field of the verification payload.
     */
    private String buildAppInfoJson(OrderInfo info) {
        Map<String, Object> bizInfo = new HashMap<>();
        bizInfo.put("gameId", info.getGameId());
        bizInfo.put("appVer", SystemInformation.getInstance(context).getAppVersion());
        bizInfo.put("instVer", DeviceInfo.getInstallVersion(context));
        bizInfo.put("chnlFlag", info.getChannelFlag());
        bizInfo.put("chnlCountry", info.getChannelCountry());
        bizInfo.put("chnlAb", info.getChannelAb());
        bizInfo.put("chnlAzb", info.getChannelAzb());
        bizInfo.put("afid", info.getAfid());
        bizInfo.put("adid", info.getAdid());
        bizInfo.put("chnl", info.getChannel());
        return new Gson().toJson(bizInfo);
    }

    /**
     * ext3 is itself a JSON string inside this JSON, so the server receives it encoded twice.
     */
    private String buildExtInfoJson(OrderInfo info) {
        Map<String, Object> m = new HashMap<>();
        m.put("ext1", info.getExt1());
        m.put("ext2", info.getExt2());

        Map<String, Object> ext3 = new HashMap<>();
        ext3.put("mainGameName", info.getMainGameName());
        ext3.put("gameName", info.getGameName());
        ext3.put("modelName", info.getModelName());
        ext3.put("modelLevel", info.getModelLevel());
        m.put("ext3", new Gson().toJson(ext3));

        // `URLEncoder.encode` throws for a null `getBizInfo()`; the catch then leaves the
        // "bizInfo" key out instead of failing the whole order.
        try {
            // Encoding as UTF-8 turns spaces into "+" and reserved characters into escapes, so "a
            // b&c" becomes "a+b%26c".
            String encodedBizInfo = URLEncoder.encode(info.getBizInfo(), "UTF-8");
            m.put("bizInfo", encodedBizInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Gson().toJson(m);
    }

    // maps the client product type to the server's product type code
    private static int toProdType(int type) {
        // Type 1 and any unknown type both map to 20, while 2 maps to 10 and 3 maps to 30.
        if (type == 1) {
            return 20;
        } else if (type == 2) {
            return 10;
        } else if (type == 3) {
            return 30;
        } else {
            return 20;
        }
    }

    /**
     * The purchase credentials are sent together with a fixed "SY" group value.
     */
    private static String buildThirdInfoJson(String credentials) {
        Map<String, Object> thirdInfo = new HashMap<>();
        thirdInfo.put("credentials", credentials);
        thirdInfo.put("group", "SY");
        return new Gson().toJson(thirdInfo);
    }

    /**
     * The "androidId" field is filled from `DeviceInfo.getImei`. `osVer` is the API level as text,
     * so level 33 becomes "33".
     */
    private String buildUserInfoJson(OrderInfo info) {
        Map<String, Object> userInfoMap = new HashMap<>();
        userInfoMap.put("model", Build.MODEL);
        userInfoMap.put("os", "1");
        userInfoMap.put("androidId", DeviceInfo.getImei(context));
        userInfoMap.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        userInfoMap.put("lang", DeviceInfo.getLanguageTag(context));
        userInfoMap.put("gaid", info.getGaid());
        userInfoMap.put("oaid", info.getOaid());
        return new Gson().toJson(userInfoMap);
    }

    /**
     * Public entry to the same log output; the anonymous callbacks above use it.
     */
    public static void log(String str) {
        logInfo(str);
    }
}
