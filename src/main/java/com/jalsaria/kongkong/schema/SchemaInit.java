/*
 * Fills the Router's table that maps route names to the parsers that build their Intents. Most
 * routes use SimpleSchemaParser to open a fixed screen, and routes that need extras or typed
 * parameters use their own parsers.
 */
package com.jalsaria.kongkong.schema;

import com.jalsaria.kongkong.activity.BxMainActivity;
import com.jalsaria.kongkong.activity.MyLocationActivity;
import com.jalsaria.kongkong.activity.ReadThanksActivity;
import com.jalsaria.kongkong.fragment.ApplicantsFragment;
import com.jalsaria.kongkong.fragment.ExpressCompanyListFragment;
import com.jalsaria.kongkong.fragment.MyApplicationsFragment;
import com.jalsaria.kongkong.fragment.WebViewFragment;
import com.jalsaria.schema.Router;

public class SchemaInit {
    public static void init() {
        Router.register("ad", new VadParser());
        // Passing the key array as the second argument makes each key both copied and required. A
        // URI without url therefore yields a null Intent.
        Router.register("webview", new SimpleSchemaParser(WebViewFragment.class, new String[]
                {"url"}));
        // With no keys, no query parameters are copied and the fragment opens with an empty
        // Bundle.
        Router.register("ExpressCompany", new SimpleSchemaParser (
                ExpressCompanyListFragment.class));
        Router.register("CHAT", new ConversationFragmentParser());
        Router.register("CHAT_LIST", new ConversationListFragmentParser());
        Router.register("pick_location", new SimpleSchemaParser (
                MyLocationActivity.class));

        Router.register("map",new BaiduMapActivityParser());
        Router.register("BIG_GALLERY",new BigGalleryActivityParser());

        Router.register("MyApplications", new SimpleSchemaParser(MyApplicationsFragment.class));

        // ReadThanks and ApplicantList both require adId. Without it their parser returns null
        // instead of an Intent.
        Router.register("ReadThanks", new SimpleSchemaParser(ReadThanksActivity.class,
                new String[]{"adId"}));

        Router.register("ApplicantList", new SimpleSchemaParser(ApplicantsFragment.class,
                new String[]{"adId"}));

        Router.register("home", new SimpleSchemaParser(BxMainActivity.class));
    }
}
