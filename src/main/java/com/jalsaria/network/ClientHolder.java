package com.jalsaria.network;

import okhttp3.OkHttpClient;

public final class ClientHolder {
    /**
     * One base client for the process. Every ApiClientBuilder starts from its builder.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient.Builder getClientBuilder(){
        return CLIENT.newBuilder();
    }

    /**
     * The okhttp 2 stack's shared client. BxHttpClient builders start from a clone of it.
     */
    private static final com.squareup.okhttp.OkHttpClient OK2_CLIENT = new com.squareup.okhttp.OkHttpClient();

    public static com.squareup.okhttp.OkHttpClient getInstance() {
        return OK2_CLIENT;
    }

    public static com.squareup.okhttp.OkHttpClient getCloneInstance() {
        return OK2_CLIENT.clone();
    }

}
