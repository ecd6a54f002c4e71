// Backend replacement (stubs/server): shipping (express numbers, the express regions, fee estimates)
// and the prepay and account endpoints that go with it.
package com.jalsaria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift.prepayShippingCost sets the shipping fee (fen) the chosen applicant is to pay (status 5,
 * waiting for the fee); Gift.updateShippingType with type 2 lets the receiver pay on delivery
 * instead (status 10). ShippingFee.order answers the applicant the fee and whether it is paid;
 * ShippingFee.pay pays it from the account balance (LKK) at once, or makes a WeChat prepay order
 * (WECHAT; WeChat.prePay makes one of one fen). Such an order is paid only when WeChat's pay
 * notification comes (WeChat.payNotify with its prepayId). Each payment is a line of the payer's
 * account log (Account.getAccountLog; Account.getAccountInfo: balance and deposit, fen).
 * Gift.updateExpress stores the courier and number on the gift's chosen application (status 11,
 * sent). RegionSF.getChildren lists the express regions below an id (the seed's region tree; no id:
 * the provinces). ShippingFee.estimate prices a parcel between two regions (ids, or names as a
 * gift's region is shown) from the seed's "shippingFees": the first kilo and each further kilo,
 * by whether the two share a city, a province or neither.
 */
class ShippingModule implements Module {
    @Override
    public void register(StubServer server) {
        server.on("Gift.updateExpress", req -> {
            JsonObject gift = req.store.find("gifts", String.valueOf(req.param("adId")));
            if (gift == null) {
                throw new ApiError(ApiError.NOT_FOUND, "该物品不存在");
            } else if (!gift.get("userId").equals(req.user().get("id"))) {
                throw new ApiError(ApiError.FORBIDDEN, "只有赠送人可以这样做");
            }
            JsonObject chosen = gift.getAsJsonObject("chosenApplication");
            JsonObject vendor = vendor(req.store, req.param("vendor"));
            if (chosen == null) {
                throw new ApiError(AuthModule.INVALID, "还没有选定申请人");
            } else if (vendor == null || req.param("expressCode") == null) {
                throw new ApiError(AuthModule.INVALID, "请填写快递公司和快递单号");
            }
            JsonObject express = new JsonObject();
            express.add("vendor", vendor.get("id"));
            express.add("vendorName", vendor.get("name"));
            express.addProperty("expressCode", req.param("expressCode"));
            chosen.add("expressInfo", express);
            chosen.addProperty("status", 11);
            return "ok";
        });
        server.on("Gift.prepayShippingCost", req -> {
            JsonObject chosen = chosen(req);
            int cost = Integer.parseInt(String.valueOf(req.param("cost")));
            if (cost <= 0) {
                throw new ApiError(AuthModule.INVALID, "请填写运费");
            }
            chosen.addProperty("shippingFee", cost);
            chosen.addProperty("weight", req.param("weight"));
            chosen.addProperty("shipperAddressId", req.param("addressId"));
            chosen.addProperty("deliverType", "3");
            chosen.addProperty("status", 5);
            return "ok";
        });
        server.on("Gift.updateShippingType", req -> {
            JsonObject chosen = chosen(req);
            chosen.addProperty("deliverType", req.param("type"));
            chosen.addProperty("status", 10);
            return "ok";
        });
        server.on("ShippingFee.order", req -> {
            JsonObject application = payable(req);
            JsonObject order = new JsonObject();
            order.add("shippingFee", application.get("shippingFee"));
            order.addProperty("paid", application.has("paid"));
            return order;
        });
        server.on("ShippingFee.pay", req -> {
            JsonObject application = payable(req);
            int fee = application.get("shippingFee").getAsInt();
            if (application.has("paid")) {
                throw new ApiError(AuthModule.INVALID, "运费已支付");
            } else if ("LKK".equals(req.param("channel"))) {
                JsonObject account = account(req.store, req.user().get("id").getAsString());
                if (account.get("account").getAsInt() < fee) {
                    throw new ApiError(AuthModule.INVALID, "账户余额不足");
                }
                account.addProperty("account", account.get("account").getAsInt() - fee);
                paid(req.store, application, "LKK");
                JsonObject result = new JsonObject();
                result.addProperty("paid", true);
                return result;
            }
            return prepay(req, application.get("id").getAsString(), fee);
        });
        server.on("WeChat.prePay", req -> prepay(req, null, 1));
        // Only a prepayId parameter is read here; WeChat Pay's own payment notification is a
        // signed XML post that the merchant verifies and answers in XML, while this stub checks no
        // sign and answers "SUCCESS" inside the JSON envelope.
        server.on("WeChat.payNotify", req -> {
            for (JsonObject order : req.store.list("payOrders")) {
                if (order.get("prepayId").getAsString().equals(req.param("prepayId")) && !order.has("paid")) {
                    order.addProperty("paid", true);
                    JsonObject application = order.has("applicationId")
                            ? req.store.find("applications", order.get("applicationId").getAsString()) : null;
                    if (application != null) {
                        paid(req.store, application, "WECHAT");
                    } else {
                        log(req.store, order.get("userId").getAsString(), "微信支付", -order.get("amount").getAsInt());
                    }
                    return "SUCCESS";
                }
            }
            throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
        });
        server.on("Account.getAccountInfo", req -> account(req.store, req.user().get("id").getAsString()));
        server.on("Account.getAccountLog", req -> {
            List<JsonObject> log = new ArrayList<>();
            for (JsonElement e : account(req.store, req.user().get("id").getAsString()).getAsJsonArray("log")) {
                log.add(0, e.getAsJsonObject());
            }
            return Store.array(log);
        });
        server.on("RegionSF.getChildren", req -> {
            List<JsonObject> path = req.param("id") == null ? new ArrayList<>() : path(req.store, req.param("id"));
            if (req.param("id") != null && path.isEmpty()) {
                throw new ApiError(AuthModule.INVALID, "地区不存在");
            }
            JsonObject parent = path.isEmpty() ? req.store.object("regions") : path.get(path.size() - 1);
            JsonArray children = new JsonArray();
            for (JsonElement e : parent.getAsJsonArray("children")) {
                JsonObject child = e.getAsJsonObject();
                JsonObject region = new JsonObject();
                region.add("id", child.get("id"));
                region.add("sfId", child.get("id"));
                region.add("parentId", parent.get("id"));
                region.addProperty("hasChild", child.has("children"));
                region.add("name", child.get("name"));
                children.add(region);
            }
            return children;
        });
        server.on("ShippingFee.estimate", req -> {
            List<JsonObject> from = path(req.store, String.valueOf(req.param("from")));
            List<JsonObject> to = path(req.store, String.valueOf(req.param("to")));
            if (from.isEmpty() || to.isEmpty()) {
                throw new ApiError(AuthModule.INVALID, "地区不存在");
            }
            String zone = from.size() > 1 && to.size() > 1 && from.get(1).equals(to.get(1)) ? "sameCity"
                    : from.get(0).equals(to.get(0)) ? "sameProvince" : "other";
            JsonObject price = req.store.object("shippingFees").getAsJsonObject(zone);
            int first = price.get("first").getAsInt(), extra = price.get("extra").getAsInt();
            int weight = req.param("weight") == null ? 1 : Math.max(1, Integer.parseInt(req.param("weight")));
            JsonObject fee = new JsonObject();
            fee.addProperty("firstFee", first);
            fee.addProperty("extraFee", extra);
            fee.addProperty("weight", weight);
            fee.addProperty("fee", first + extra * (weight - 1));
            return fee;
        });
    }

    /** The chosen application of the signed-in giver's gift (adId, applicationId). */
    private static JsonObject chosen(Request req) throws ApiError {
        JsonObject gift = req.store.find("gifts", String.valueOf(req.param("adId")));
        if (gift == null || !gift.get("userId").equals(req.user().get("id"))) {
            throw new ApiError(ApiError.FORBIDDEN, "只有赠送人可以这样做");
        }
        JsonObject chosen = gift.getAsJsonObject("chosenApplication");
        if (chosen == null || !chosen.get("id").getAsString().equals(req.param("applicationId"))) {
            throw new ApiError(AuthModule.INVALID, "还没有选定申请人");
        }
        return chosen;
    }

    /** The signed-in applicant's application that has a shipping fee to pay. */
    private static JsonObject payable(Request req) throws ApiError {
        JsonObject application = req.store.find("applications", String.valueOf(req.param("applicationId")));
        if (application == null || !application.get("applicantId").getAsString().equals(req.user().get("id").getAsString())) {
            throw new ApiError(ApiError.NOT_FOUND, "该申请不存在");
        } else if (!application.has("shippingFee")) {
            throw new ApiError(AuthModule.INVALID, "送礼人还没有设置运费");
        }
        return application;
    }

    /** A WeChat prepay order of amount fen, signed as WeChat's app payment asks. */
    private static JsonObject prepay(Request req, String applicationId, int amount) throws Exception {
        JsonObject order = new JsonObject();
        // The prepay id is made locally from the next store id and the clock, whereas with WeChat
        // Pay the merchant's server gets prepay_id back from WeChat's unified order API.
        order.addProperty("prepayId", "wx" + req.store.nextId() + System.nanoTime());
        order.addProperty("userId", req.user().get("id").getAsString());
        if (applicationId != null) {
            order.addProperty("applicationId", applicationId);
        }
        order.addProperty("amount", amount);
        req.store.list("payOrders").add(order);
        JsonObject pay = new JsonObject();
        pay.addProperty("appId", "YOUR_WECHAT_APP_ID");
        pay.addProperty("partnerId", "lkk");
        pay.add("prepayId", order.get("prepayId"));
        pay.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
        pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("packageValue", "Sign=WXPay");
        String signed = "appid=" + pay.get("appId").getAsString() + "&noncestr=" + pay.get("nonceStr").getAsString()
                + "&package=Sign=WXPay&partnerid=lkk&prepayid=" + pay.get("prepayId").getAsString()
                + "&timestamp=" + pay.get("timeStamp").getAsString();
        StringBuilder sign = new StringBuilder();
        // The joined string is hashed as it stands, whereas WeChat Pay's app signing appends
        // "&key=" and the merchant's API key before taking the uppercase MD5.
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"))) {
            sign.append(String.format("%02X", b));
        }
        pay.addProperty("sign", sign.toString());
        return pay;
    }

    private static void paid(Store store, JsonObject application, String channel) {
        application.addProperty("paid", channel);
        application.addProperty("status", 10);
        log(store, application.get("applicantId").getAsString(), "支付运费", -application.get("shippingFee").getAsInt());
    }

    /** The user's account: balance and deposit (fen) and its log, newest last. */
    private static JsonObject account(Store store, String userId) {
        JsonObject account = store.find("accounts", userId);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("id", userId);
            account.addProperty("account", 0);
            account.addProperty("vouch", 0);
            account.add("log", new JsonArray());
            store.list("accounts").add(account);
        }
        return account;
    }

    private static void log(Store store, String userId, String title, int amount) {
        JsonObject line = new JsonObject();
        line.addProperty("title", title);
        line.addProperty("amount", amount);
        line.addProperty("time", System.currentTimeMillis() / 1000);
        account(store, userId).getAsJsonArray("log").add(line);
    }

    static JsonObject vendor(Store store, String id) {
        JsonObject vendors = store.object("expressVendors");
        for (String group : new String[]{"recommend", "other"}) {
            for (JsonElement e : vendors.getAsJsonArray(group)) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The regions from the province down to the one with this id or name; empty when none has it. */
    static List<JsonObject> path(Store store, String idOrName) {
        List<JsonObject> path = new ArrayList<>();
        find(store.object("regions"), idOrName, path);
        return path;
    }

    private static boolean find(JsonObject node, String idOrName, List<JsonObject> path) {
        if (node.has("children")) {
            for (JsonElement e : node.getAsJsonArray("children")) {
                JsonObject child = e.getAsJsonObject();
                path.add(child);
                if (idOrName.equals(child.get("id").getAsString()) || idOrName.equals(child.get("name").getAsString())
                        || find(child, idOrName, path)) {
                    return true;
                }
                path.remove(path.size() - 1);
            }
        }
        return false;
    }
}
