package com.jalsaria.network;

import okhttp3.OkHttpClient;

public final class ClientHolder {
    /**
     * One base client for the process. Every ApiClientBuilder starts from its builder.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient.Builder getClientBuilder(){
        return CLIENT.x();
    }

}
