// Backend replacement (stubs/server): the Auth module: mobile codes (printed on the server's output,
// the SMS stand-in), mobile and WeChat login, registration, binding a mobile or WeChat account.
package com.jalsaria.stubserver;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * A login answers {token, user}; a new user's record carries needSetupNick ("" after a mobile
 * login, a suggested nick after a WeChat login) until Auth.complete(Mobile)Register names it.
 * A WeChat code names its account before the dot (the WeChat stand-in's WXAPIFactory makes it).
 */
class AuthModule implements Module {
    static final int INVALID = 2001;
    private final Random random = new Random();

    @Override
    public void register(StubServer server) {
        server.on("Auth.sendMobileCode", req -> sendCode(req, mobile(req), "短信"));
        server.on("Auth.sendVoiceMobileCode", req -> sendCode(req, mobile(req), "语音"));
        server.on("Auth.unBindMobile", req -> sendCode(req, string(req.user(), "mobile"), "短信"));
        server.on("Auth.mobileLogin", req -> {
            String mobile = mobile(req);
            checkCode(req, mobile);
            JsonObject user = findUser(req.store, "mobile", mobile);
            if (user == null) {
                user = newUser(req.store, "mobile", mobile, "");
            }
            return login(req.store, user);
        });
        server.on("Auth.wechatLogin", req -> {
            String openId = openId(req);
            JsonObject user = findUser(req.store, "wechatId", openId);
            if (user == null) {
                user = newUser(req.store, "wechatId", openId, "微信用户");
            }
            return login(req.store, user);
        });
        server.on("Auth.wechatBind", req -> {
            JsonObject user = req.user();
            bind(req.store, user, "wechatId", openId(req), "该微信已绑定其他账号");
            return session(req.token(), user);
        });
        server.on("Auth.completeRegister", req -> completeRegister(req));
        server.on("Auth.completeMobileRegister", req -> completeRegister(req));
        server.on("Auth.verifyMobileCode", req -> {
            JsonObject user = req.user();
            String mobile = mobile(req);
            checkCode(req, mobile);
            bind(req.store, user, "mobile", mobile, "该手机号已绑定其他账号");
            return user;
        });
        server.on("Auth.verifyUnbindMobile", req -> {
            JsonObject user = req.user();
            checkCode(req, string(user, "mobile"));
            user.remove("mobile");
            return user;
        });
    }

    private String mobile(Request req) throws ApiError {
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
            throw new ApiError(INVALID, "手机号格式不正确");
        }
        return mobile.trim();
    }

    /** Makes a code for the number, keeps it, and prints it: the stand-in for the SMS or the call. */
    private String sendCode(Request req, String mobile, String channel) throws ApiError {
        if (mobile == null) {
            throw new ApiError(INVALID, "尚未绑定手机号");
        }
        String code = String.format("%04d", random.nextInt(10000));
        req.store.object("mobileCodes").addProperty(mobile, code);
        System.out.println("[" + channel + "] " + mobile + " 验证码 " + code);
        return "验证码已发送";
    }

    private static void checkCode(Request req, String mobile) throws ApiError {
        JsonObject codes = req.store.object("mobileCodes");
        String code = req.param("code");
        if (mobile == null || code == null || !codes.has(mobile) || !codes.get(mobile).getAsString().equals(code.trim())) {
            throw new ApiError(INVALID, "验证码错误");
        }
        codes.remove(mobile);
    }

    private static String openId(Request req) throws ApiError {
        String code = req.param("code");
        int dot = code == null ? -1 : code.indexOf('.');
        if (dot <= 0) {
            throw new ApiError(INVALID, "微信授权失败");
        }
        return code.substring(0, dot);
    }

    private static JsonObject completeRegister(Request req) throws ApiError {
        String token = req.param("token");
        String userId = token == null ? null : req.store.sessions.get(token);
        JsonObject user = userId == null ? null : req.store.find("users", userId);
        if (user == null) {
            throw new ApiError(ApiError.SESSION_EXPIRED, "您的账号已过期，请重新登录");
        }
        UserModule.setNick(req.store, user, req.param("nickname"));
        if (req.param("avatar") != null) {
            user.addProperty("avatar", req.param("avatar"));
        }
        user.remove("needSetupNick");
        return session(token, user);
    }

    static JsonObject findUser(Store store, String key, String value) {
        for (JsonObject user : store.list("users")) {
            if (user.has(key) && user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject newUser(Store store, String key, String value, String needSetupNick) {
        JsonObject user = new JsonObject();
        user.addProperty("id", store.nextId());
        user.addProperty(key, value);
        user.addProperty("nick", "");
        user.addProperty("avatar", "");
        user.addProperty("gender", "0");
        user.addProperty("createdAt", String.valueOf(System.currentTimeMillis() / 1000));
        user.addProperty("canBeInvited", true);
        user.addProperty("needSetupNick", needSetupNick);
        store.list("users").add(user);
        return user;
    }

    private static void bind(Store store, JsonObject user, String key, String value, String taken) throws ApiError {
        JsonObject owner = findUser(store, key, value);
        if (owner != null && owner != user) {
            throw new ApiError(INVALID, taken);
        }
        user.addProperty(key, value);
    }

    private static JsonObject login(Store store, JsonObject user) throws ApiError {
        if (user.has("frozen") && user.get("frozen").getAsBoolean()) {
            throw new ApiError(ApiError.ACCOUNT_FROZEN, "您的账号已被冻结，操作无法进行");
        }
        return session(store.newToken(user.get("id").getAsString()), user);
    }

    private static JsonObject session(String token, JsonObject user) {
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.add("user", user);
        return session;
    }

    static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
