/*
 * Registers each link name the app handles with UriRouter, mapping it to the handler that builds
 * its intent. Most entries use ActivityUriParser with a target screen and the query parameters to
 * copy. Dedicated parsers cover ads, chat, chat list, map, gallery and feedback. other_user uses
 * an inline handler that prefers a passed profile object over a user_id. No name is registered
 * twice.
 */
package com.jalsaria.kongkong.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.router.UriHandler;
import com.jalsaria.router.UriRouter;
import com.jalsaria.kongkong.activity.BxMainActivity;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.activity.MyApplicationsActivity;
import com.jalsaria.kongkong.activity.MyLocationActivity;
import com.jalsaria.kongkong.activity.MyPostsActivity;
import com.jalsaria.kongkong.activity.ReadThanksActivity;
import com.jalsaria.kongkong.activity.SelectPhotoOrChoice;
import com.jalsaria.kongkong.activity.SettingsActivity;
import com.jalsaria.kongkong.activity.achv.MyAchievementActivity;
import com.jalsaria.kongkong.activity.user.UserActivity;
import com.jalsaria.kongkong.fragment.ExpressPhoneFragment;
import com.jalsaria.kongkong.fragment.SearchResultFragment;
import com.jalsaria.kongkong.fragment.ViewExpressFragment;
import com.jalsaria.kongkong.fragment.WebViewFragment;
import com.jalsaria.kongkong.framework.view.activity.CateConfigActivity;
import com.jalsaria.kongkong.framework.view.activity.CharityEventDetailActivity;
import com.jalsaria.kongkong.framework.view.activity.CharityEventListActivity;
import com.jalsaria.kongkong.framework.view.activity.MyDonateActivity;
import com.jalsaria.kongkong.framework.view.activity.MyPublicBenefitActivity;
import com.jalsaria.kongkong.framework.view.activity.PostDonateActivity;
import com.jalsaria.kongkong.framework.view.activity.ReadCharityEventThanksActivity;
import com.jalsaria.kongkong.framework.view.activity.SizeConfigActivity;
import zentara.jalsaria.com.imkit.conversation.ConversationFragment;

public class SchemaRegistry {
    
    @SuppressWarnings("rawtypes")
    public static void registerAll() {
        UriRouter.register("login", new ActivityUriParser(LoginActivity.class));
        // webview requires url; share, subtitle, imgUrl, rightTitle and rightAction are copied
        // when present, and a link without url resolves to null.
        UriRouter.register("webview",
                new ActivityUriParser(WebViewFragment.class, new String[] { "url",
                        "share", "subtitle", "imgUrl",
                        "rightTitle", "rightAction" }, new String[] { "url" }));

        // A gift (lists, search results and the chat's ad card link lkk://ad?adId=..).
        UriRouter.register("ad", new VadParser()::parse);

        UriRouter.register("ExpressCompany", new ActivityUriParser(ExpressPhoneFragment.class));
        UriRouter.register("CHAT", new ConversationFragmentParser());
        UriRouter.register("CHAT_LIST", new ShareAdParser());

        UriRouter.register("pick_location", new ActivityUriParser(MyLocationActivity.class));
        UriRouter.register("map", new MapUriParser());
        UriRouter.register("BIG_GALLERY", new BigGalleryParser());
        // The two-argument constructor makes every listed name required, so ReadThanks,
        // expressInfo, mydonate, charityEventDetail and donationThank resolve to null when their
        // id parameter is missing.
        UriRouter.register("ReadThanks", new ActivityUriParser(ReadThanksActivity.class, new String[] { "adId" }));
        UriRouter.register("home", new ActivityUriParser(BxMainActivity.class));
        UriRouter.register("feedback", new FeedbackParser());
        UriRouter.register("expressInfo", new ActivityUriParser(ViewExpressFragment.class, new String[] { "adId" }));
        UriRouter.register("setting", new ActivityUriParser(SettingsActivity.class));
        // setting and pushSetting open the same settings screen with no parameters of their own;
        // extra query parameters pass through only with dynamicParams=true.
        UriRouter.register("pushSetting", new ActivityUriParser(SettingsActivity.class));
        // chatRoom requires both targetId and conversationType and copies them as plain strings,
        // whereas the CHAT parser puts the type into the bundle as a ConversationType value.
        UriRouter.register("chatRoom", new ActivityUriParser(ConversationFragment.class, new String[] { "targetId", "conversationType" }));
        
        //NGO
        UriRouter.register("postdonate", new ActivityUriParser(PostDonateActivity.class));
        UriRouter.register("mydonate", new ActivityUriParser(MyDonateActivity.class, new String[] { "eventId" }));
        UriRouter.register("selectPhotoOrChoice", new ActivityUriParser(SelectPhotoOrChoice.class));
        UriRouter.register("charityEventDetail", new ActivityUriParser(CharityEventDetailActivity.class, new String[] { "eventId" }));
        UriRouter.register("charityEventList", new ActivityUriParser(CharityEventListActivity.class));
        UriRouter.register("myDonation", new ActivityUriParser(MyPublicBenefitActivity.class));
        UriRouter.register("donationThank", new ActivityUriParser(ReadCharityEventThanksActivity.class, new String[] { "donationId" }));
        
        //编辑配置
        UriRouter.register("sizeconfig", new ActivityUriParser(SizeConfigActivity.class, new String[] { "dataSourceUrl", "sizeTags" }));
        UriRouter.register("categoryconfig", new ActivityUriParser(CateConfigActivity.class, new String[] { "dataSourceUrl", "cateTag" }));

        // A general list: the gifts of a data source url under a title (ActionUriBuilder).
        UriRouter.register("GENERAL_LIST", new ActivityUriParser(SearchResultFragment.class, new String[] { "url", "title" }, new String[] { "url" }));

        // The user's pages: a user (AvatarImageView passes the user it shows; links carry user_id),
        // achievements, applications, gifts.
        UriRouter.register("other_user", new UriHandler() {
            @Override
            public Intent resolve(Context context, Uri uri, Object extra) {
                // A UserProfile passed as extra takes precedence; otherwise the user_id query
                // parameter is used, which is null when the link lacks it.
                return extra instanceof UserProfile ? UserActivity.intentWithProfile(context, (UserProfile) extra)
                        : UserActivity.intentWithUserId(context, uri.getQueryParameter("user_id"));
            }
        });
        UriRouter.register("achievements", new ActivityUriParser(MyAchievementActivity.class));
        UriRouter.register("MyApplications", new ActivityUriParser(MyApplicationsActivity.class));
        UriRouter.register("my_publish", new ActivityUriParser(MyPostsActivity.class));
    }

}
