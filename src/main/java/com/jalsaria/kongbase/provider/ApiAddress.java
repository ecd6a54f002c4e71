/*
 * Builds request calls for the address endpoints: create, update and delete. Each method starts
 * from the shared BxGiftClient, adds its arguments as query parameters, issues a GET and returns
 * an unexecuted Call typed to the parsed result. Nothing is sent until the caller executes that
 * Call. Create and update send the same fields, and update adds the target id.
 */
package com.jalsaria.kongbase.provider;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.network.Call;
import com.google.gson.reflect.TypeToken;

public class ApiAddress {


    /**
     * 添加地址
     *
     * @param regionId        省市区id
     * @param detailAddress   详细地址
     * @param mobile          手机号
     * @param name            姓名
     */
    public static Call< Address> createAddress(String regionId, String detailAddress,
                                         String mobile, String name) {
        // The postcode parameter is always sent as a blank string and is not taken from the
        // caller. The TypeToken gives Gson the Address type to parse into.
        return BxGiftClient.getClient().url("Address.create/")
                .addQueryParameter("regionId",regionId)
                .addQueryParameter("detailAddress",detailAddress)
                .addQueryParameter("mobile",mobile)
                .addQueryParameter("name",name)
                .addQueryParameter("postcode", "")
                .get().makeCall(new TypeToken< Address>() {}.getType());
    }

    /**
     * 更新地址
     *
     * @param addressId       要更新的地址ID
     * @param regionId        省市区id
     * @param detailAddress   详细地址
     * @param mobile          手机号
     * @param name            姓名
     */
    public static Call< Address> updateAddress(String addressId, String regionId,
                                               String detailAddress, String mobile,
                                               String name) {
        // Sends the same fields as createAddress plus addressId. A field added to one of these
        // requests is not picked up by the other.
        return BxGiftClient.getClient().url("Address.update/")
                .addQueryParameter("addressId" , addressId)
                .addQueryParameter("regionId", regionId)
                .addQueryParameter("detailAddress", detailAddress)
                .addQueryParameter("mobile",mobile)
                .addQueryParameter("name",name)
                .addQueryParameter("postcode", "")
                .get().makeCall(new TypeToken< Address>() {}.getType());
    }

    /**
     * 删除地址
     *
     * @param addressId   要删除的地址ID
     */
    public static Call<String> deleteAddress(String addressId) {
        // The server reply is parsed as a plain String, not as an Address.
        return BxGiftClient.getClient().url("Address.delete/")
                .addQueryParameter("addressId" , addressId)
                .get().makeCall(String.class);
    }

}
