/*
 * Builds the address-book calls, each an unsent HttpCall on the shared gift client. Create and
 * update return the saved Address and send the same fields, with update adding the address id.
 * Delete returns the reply as text.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.network.HttpCall;
import com.google.gson.reflect.TypeToken;

public class AddressApi {
    public static HttpCall<Address> createAddress(
            String regionId, String detailAddress, String mobile, String name) {
        // postcode is always sent as an empty value, so a caller cannot set one through this
        // method.
        return GiftApiClient.getClient().createRequest("Address.create/")
                .addParam("regionId", regionId)
                .addParam("detailAddress", detailAddress)
                .addParam("mobile", mobile)
                .addParam("name", name)
                .addParam("postcode", "")
                .clearBody()
                .build(new TypeToken<Address>() {
                }.getType());
    }

    public static HttpCall<Address> updateAddress(
            String addressId, String regionId, String detailAddress, String mobile, String name) {
        return GiftApiClient.getClient().createRequest("Address.update/")
                .addParam("addressId", addressId)
                .addParam("regionId", regionId)
                .addParam("detailAddress", detailAddress)
                .addParam("mobile", mobile)
                .addParam("name", name)
                .addParam("postcode", "")
                .clearBody()
                .build(new TypeToken<Address>() {
                }.getType());
    }

    /**
     * Only the id is sent, and the reply is left as an unparsed String.
     */
    public static HttpCall<String> deleteAddress(String addressId) {
        return GiftApiClient.getClient().createRequest("Address.delete/")
                .addParam("addressId", addressId)
                .clearBody()
                .build(String.class);
    }

}
