/*
 * Static factories that each return an in-app Uri from BaseParser.makeUri. Each one pairs a fixed
 * host name with a freshly built parameter map of the values it is given. Primitive arguments such
 * as int and boolean are boxed into the map. Key spellings vary between camelCase, snake_case,
 * dotted and hyphenated forms, so each key has to be copied exactly as written. Every call builds
 * a new map, so no state is shared between calls.
 */
package com.jalsaria.kongbase.bundle;

import android.net.Uri;

import com.jalsaria.kongbase.schema.BaseParser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CommonBundle {

    public static Uri getPostUri(String category) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        return BaseParser.makeUri("publish", params);
    }

    public static Uri getWebViewUri(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        return BaseParser.makeUri("webview", params);
    }

    public static Uri getVadUri(String adId) {
        Map<String, String> params = new HashMap<>();
        params.put("adId", adId);
        return BaseParser.makeUri("ad", params);
    }

    /**
     * Uses the one-argument makeUri overload and sends no parameter map at all.
     */
    public static Uri getApplicantReasonUri() {
        return BaseParser.makeUri("ApplicantsReason");
    }

    public static Uri getMyAdUri(boolean isFromChat) {
        Map<String, Object > params = new HashMap<>();
        params.put("isFromChat", isFromChat);
        return BaseParser.makeUri("my_publish", params);
    }

    /**
     * Passes a null map rather than an empty one. The same pattern appears in getMyLocationUri and
     * getBxUri.
     */
    public static Uri getEditPersonalInfoUri() {
        return BaseParser.makeUri("me_edit", null);
    }

    public static Uri getPhotoUri(int maxCount) {
        Map<String, Object > params = new HashMap<>();
        params.put("count", maxCount);
        return BaseParser.makeUri("image_picker", params);
    }

    /**
     * Same host as the one-argument overload, with the extra "need_photo_upload" flag alongside
     * "count".
     */
    public static Uri getPhotoUri(int maxCount, boolean upload) {
        Map<String, Object > params = new HashMap<>();
        params.put("need_photo_upload", upload);
        params.put("count", maxCount);
        return BaseParser.makeUri("image_picker", params);
    }

    public static Uri getMyLocationUri() {
        return BaseParser.makeUri("pick_location", null);
    }

    /**
     * The caller's map is handed straight to makeUri, so whatever keys it holds become the
     * parameters.
     */
    public static Uri getCameraUri(Map<String, Serializable> params) {
        return BaseParser.makeUri("MY_CAMERA", params);
    }

    public static Uri getUserAdFragmentUri(Map<String, String> params) {
        return BaseParser.makeUri("other_user", params);
    }

    /**
     * All three keys carry the "map." prefix. Latitude and longitude are boxed Doubles, so a null
     * argument goes into the map as null.
     */
    public static Uri getBaiduMapUri(Double latitude, Double longitude, String address) {
        Map<String, Object> param = new HashMap<>();
        param.put("map.address", address);
        param.put("map.latitude", latitude);
        param.put("map.longitude", longitude);
        return BaseParser.makeUri("map", param);
    }

    public static Uri getBigGalleryUri(int index, boolean showCancel) {
        Map<String, Object> map = new HashMap<>();
        map.put("selected_index", index);
        map.put("arg_has_toolbar", showCancel);
        return BaseParser.makeUri("BIG_GALLERY", map);
    }

    public static Uri getGuideUri(int guideResId)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("res", guideResId);
        return BaseParser.makeUri("guide", params);
    }

    /**
     * The caller picks the host, and no parameters are attached.
     */
    public static Uri getBxUri(String host) {
        return BaseParser.makeUri(host, null);
    }

    public static Uri getFavUri(boolean fromChat) {
        Map<String, Object> params = new HashMap<>();
        params.put("isFromChat", fromChat);
        return BaseParser.makeUri("my_favorite", params);
    }

    public static Uri getViewResumeUri(boolean isMyResume, String resumeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("isMyResume", isMyResume);
        params.put("resume_id", resumeId);

        return BaseParser.makeUri("resume", params);
    }

    public static Uri getEditResumeUri(boolean editMode, boolean prepare2Send){
        Map<String, Object> params = new HashMap<>();
        params.put("edit_mode", editMode);
        params.put("create2send", prepare2Send);

        return BaseParser.makeUri("resume_edit", params);
    }

    /**
     * "isModify" is always false here, whatever the caller's context.
     */
    public static Uri getEditPasswordUri() {
        Map<String, Object> params = new HashMap<>();
        params.put("isModify", false);

        return BaseParser.makeUri("forget_password", params);
    }

    public static Uri getResumeInterviewerListUri(String resumeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("resume_id", resumeId);

        return BaseParser.makeUri("resume_interview", params);
    }

    /**
     * The key uses a hyphen ("image-path"), unlike the underscore keys elsewhere in this class.
     */
    public static Uri getImageProcessingUri(String path){
        Map<String, Object> params = new HashMap<>();
        params.put("image-path", path);

        return BaseParser.makeUri("ImageProcessing", params);
    }
}
