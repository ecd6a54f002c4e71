/*
 * Base for push handlers: accepts tells from a push type whether a subclass takes the push, and
 * handle acts on it using the context kept from construction.
 */
package com.jalsaria.kongkong.broadcast.push;

import android.content.Context;

import com.jalsaria.kongbase.data.PushProtocol;

public abstract class PushHandler {

    public abstract void handle(PushProtocol pushProtocol);

    public abstract boolean accepts(String pushType);


    protected final Context context;

    protected PushHandler(Context context) {
        this.context = context;
    }

}
