/*
 * Static helpers that build intents for the login screen and for viewing an express delivery.
 */
package com.jalsaria.kongkong.schema;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.fragment.ViewExpressFragment;

public class SchemaIntents {
    
    public static Intent buildLoginIntent(Context context) {
        // Returns null when a user is already logged in, so callers must check the result before
        // starting it.
        if (UserSession.getInstance().isLoggedIn()) {
            return null;
        } else {
            return new Intent(context, LoginActivity.class);
        }

    }
    
    public static Intent buildExpressIntent(Context context, Application.ExpressInfo express, Address addr) {
        Bundle args = new Bundle();
        // express is dereferenced at once and must not be null; addr is stored in the bundle as
        // given.
        args.putString("express_id", express.getExpressCode());
        args.putString("company_name", express.getVendorName());
        args.putSerializable("express_address", addr);
        return ActionActivity.createIntent(context, ViewExpressFragment.class, args);
    }

}
