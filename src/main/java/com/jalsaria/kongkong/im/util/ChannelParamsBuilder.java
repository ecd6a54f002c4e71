/*
 * Builds the parameters for a chat request. Six fields, including the logged-in user's id from
 * UserSession, are serialized into one JSON string, which is returned as the only entry, under
 * "weini".
 */
package com.jalsaria.kongkong.im.util;

import com.base.tools.GsonHelper;
import com.jalsaria.kongbase.manager.UserSession;

import java.util.HashMap;

/**
 *
 * 构造带用户信息的聊天请求参数
 * 
 **/
public class ChannelParamsBuilder {

    /**
     * Arguments do not map to keys by name: target goes to ad_id, touid to target_id, touser to
     * user_id and type to scene_id.
     */
    public static HashMap<String, String> buildChannelParams(String target, String touser, String touid, final String type) {
        HashMap<String, String>  values = new HashMap<>();
        values.put("channel","lkk");
        values.put("account_id", UserSession.getInstance().getUserId());
        values.put("scene_id",type);
        values.put("ad_id",target);
        values.put("target_id",touid);
        values.put("user_id",touser);
        HashMap<String, String>  prams = new HashMap<>();
        prams.put("weini", GsonHelper.getGson().toJson(values));
        return  prams;
    }
}
