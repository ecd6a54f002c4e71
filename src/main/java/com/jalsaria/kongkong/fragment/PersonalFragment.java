/*
 * Shows the personal-center tab, with a header that switches between a logged-in view and a
 * logged-out view, the user's stats, and a list of menu entries. Each onResume re-reads
 * UserSession, rebuilds the RecyclerView with two fixed default entries, and then requests the
 * server layout, whose sections replace those entries when they arrive. When a user is logged in,
 * a badge request also refreshes the stats. EventBus registration lasts from onAttach to onDetach,
 * so a logout event re-renders the header, and the views looked up in onViewCreated must exist
 * before onResume runs.
 */
package com.jalsaria.kongkong.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.PersonalDataTypeModel;
import com.jalsaria.kongbase.data.PersonalModel;
import com.jalsaria.kongbase.data.UserBadgeProfile;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.BaseFragment;
import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.adapter.PersonalDataAdapter;
import com.jalsaria.kongkong.schema.SchemaIntents;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;
import com.jalsaria.router.UriRouter;
import com.base.tools.DateUtils;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PersonalFragment extends BaseFragment {

    protected View rootView;

    View loginStateView;

    View unloginStateView;

    RelativeLayout personalInfo;

    NestedScrollView scrollView;

    AvatarImageView avatarView;

    TextView nameView;

    TextView daysView;

    TextView sentCountView;

    TextView appreciatedCountView;

    private PersonalDataAdapter adapter;

    /**
     * Counts rows seen by buildDataItems until a help row appears. The field lives as long as the
     * fragment, so the count keeps growing across resumes.
     */
    private int itemCount = 0;

    /**
     * Section index of the last row whose title contains 帮助, written only by buildDataItems.
     */
    private int helpSectionIndex = 0;

    /**
     * Set to true the first time a row title contains 帮助 and never set back to false, so itemCount
     * stops counting from then on.
     */
    private boolean hasHelpSection = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts until onDetach rather than following view visibility, so a logout is
        // handled even while this tab is hidden. EventBus finds the handler through its
        // onEventMainThread name.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        setTitle("个人中心");
        hideLeftAction();

        setRightIcon(R.mipmap.tab_message_28);
        setRightAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A logged-out user gets a toast and the login screen instead of the chat list.
                if (!UserSession.getInstance().isLoggedIn()) {
                    ToastHelper.show(getContext(), "请先登录");
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    UriRouter.open(getContext(), LinkUriCodec.buildUri("CHAT_LIST"));
                }
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status bar belongs to the activity window and another screen may have recolored it.
        // The color is therefore set again in onHiddenChanged, which is the only callback a tab
        // gets when it is shown again without being recreated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark_blue));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark_blue));
            }
            // Each time the tab becomes visible again, the scroll position jumps back to the top.
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.rootView = view;

        loginStateView = view.findViewById(R.id.state_login);
        unloginStateView = view.findViewById(R.id.state_unlogin);

        scrollView = (NestedScrollView) view.findViewById(R.id.personal_scroll);

        personalInfo = (RelativeLayout) view.findViewById(R.id.personal_info);
        personalInfo.setOnClickListener(personalInfoClickListener);

        nameView = (TextView) view.findViewById(R.id.name);
        daysView = (TextView) view.findViewById(R.id.days);
        sentCountView = (TextView) view.findViewById(R.id.sent_count);
        appreciatedCountView = (TextView) view.findViewById(R.id.appreciated_count);
        avatarView = (AvatarImageView) view.findViewById(R.id.avatar);
    }


    private View.OnClickListener personalInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.personal_info) {
                // A null intent means there is nothing to start. The intent is built a second time
                // for the actual start.
                if(SchemaIntents.buildLoginIntent(v.getContext()) != null) {
                    startActivity(SchemaIntents.buildLoginIntent(v.getContext()));
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The order matters. The header and the views come first. The adapter must exist before
        // loadPersonalData, because its callback writes into it. The new adapter shows the two
        // default rows until the server answers.
        refreshUserInfo();
        initRecyclerView();
        loadPersonalData();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_INFO_HOME).send();
    }

    private void refreshUserInfo() {
        avatarView.setUser(UserSession.getInstance().getUser());
        if (UserSession.getInstance().isLoggedIn()) {
            showLoggedInState();
        } else {
            showLoggedOutState();
        }
    }

    private void showLoggedInState() {
        unloginStateView.setVisibility(View.GONE);
        loginStateView.setVisibility(View.VISIBLE);
        nameView.setText(UserSession.getInstance().getNick());
        showUserStats(UserSession.getInstance().getUser());
        loadUserBadge();
    }

    private void showLoggedOutState() {
        unloginStateView.setVisibility(View.VISIBLE);
        loginStateView.setVisibility(View.GONE);
        if (avatarView != null) {
            avatarView.setAvatarPendantUri(null);
        }
    }

    private void loadPersonalData() {

        // Sends SV=9 and parses the reply as a list of sections, each of which is a list of
        // PersonalModel.
        GiftApiClient.getClient()
                .createRequest("PageLayout.userCenter")
                .addParam("SV", "9")
                .build(new TypeToken<ArrayList<ArrayList<PersonalModel>>>() {
                }.getType())
                .enqueue(new LifecycleCallback(this) {
                    @Override
                    public void success(Object o) {
                        onDataLoaded((ArrayList<ArrayList<PersonalModel>>)o);
                    }

                    public void onDataLoaded(ArrayList<ArrayList<PersonalModel>> result) {

                        ArrayList<PersonalDataTypeModel> items = buildDataItems(result);

                        // buildDataItems returns null when the result is null, and that null is
                        // passed on unchanged.
                        adapter.setItems(items);
                    }

                    @Override
                    public void error(ErrorInfo errorInfo) {
                        // On failure the default rows from initRecyclerView stay on screen.
                        ToastHelper.show(PersonalFragment.this.getActivity(), "网络请求失败,请稍后重试");
                    }
                });


    }

    /**
     * EventBus delivers this on the main thread after a logout, and it re-runs the header switch,
     * which hides the logged-in view and clears the avatar pendant.
     */
    public void onEventMainThread(Events.EventLogout eventLogout) {
        refreshUserInfo();
    }

    private void initRecyclerView() {

        // getView() is available here because onResume always runs after onViewCreated.
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.lkk_personal_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PersonalDataAdapter(getContext(), createDefaultItems());
        adapter.setListener(new PersonalDataAdapter.PersonalItemListener() {
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Flattens the sections into one row list. The first row of each section gets type 1 and the
     * rows after it get type 0, so [[A,B],[C]] becomes A(1), B(0), C(1). A null section adds
     * nothing, a null entry becomes an empty model, and a null result returns null.
     */
    private ArrayList<PersonalDataTypeModel> buildDataItems(ArrayList<ArrayList<PersonalModel>> result) {

        ArrayList<PersonalDataTypeModel> items = null;

        if (result != null) {
            items = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {

                // The null check in the loop condition skips a null section entirely, so the check
                // inside the loop is always true when it is reached.
                for (int j = 0; result.get(i) != null && j < result.get(i).size(); j++) {

                    if (result.get(i) != null) {
                        if (!hasHelpSection) {
                            itemCount++;
                        }

                        PersonalDataTypeModel model;
                        if (result.get(i).get(j) != null) {
                            // A later matching row overwrites the index, so helpSectionIndex ends
                            // up at the last section that holds a 帮助 title.
                            if (result.get(i).get(j).getTitle().contains("帮助")) {
                                hasHelpSection = true;
                                helpSectionIndex = i;
                            }
                            model = new PersonalDataTypeModel(result.get(i).get(j));
                        } else {
                            model = new PersonalDataTypeModel();
                        }
                        if (j == 0) {
                            model.setType(1);
                        } else {
                            model.setType(0);
                        }
                        // The icon is copied explicitly, after the type is set, for every non-null
                        // source model.
                        if (result.get(i).get(j) != null) {
                            model.setIcon(result.get(i).get(j).getIcon());
                        }
                        items.add(model);
                    }

                }
            }
        }

        return items;
    }

    /**
     * Builds exactly two rows in a fixed order, help (type 0) followed by settings (type 1). These
     * are shown before the server layout loads and stay if the request fails.
     */
    private ArrayList<PersonalDataTypeModel> createDefaultItems() {
        ArrayList<PersonalDataTypeModel> items = new ArrayList<>();

        for (int i = 0; i < 2; i++) {

            switch (i) {

                case 0:
                    //帮助与反馈
                    PersonalDataTypeModel help = new PersonalDataTypeModel();
                    help.setType(0);
                    help.setTitle("帮助与反馈");
                    help.setIcon(R.mipmap.ic_section_help_20);
                    help.setAction("lkk://webview/?url=http%3A%2F%2Fm.staging.app.example%2Fsupport&rightTitle=%E6%84%8F%E8%A7%81%E5%8F%8D%E9%A6%88&rightAction=lkk%3A%2F%2Ffeedback%2F%3Ftype%3D1");
                    items.add(help);

                    break;
                case 1:
                    //设置
                    PersonalDataTypeModel setting = new PersonalDataTypeModel();
                    setting.setType(1);
                    setting.setTitle("设置");
                    setting.setIcon(R.mipmap.ic_section_setting_20);
                    setting.setAction("lkk://setting/?");
                    items.add(setting);
                    break;
                default:
                    break;
            }

        }

        return items;


    }

    private void loadUserBadge() {

        // With an empty user id no badge request is sent, and the stats come only from the session
        // user.
        if(!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            AuthApi.getUserBadge(UserSession.getInstance().getUserId()).enqueue(new LifecycleCallback(this) {
                @Override
                public void success(Object o) {
                    onBadgeLoaded((UserBadgeProfile)o);
                }

                public void onBadgeLoaded(final UserBadgeProfile profile) {

                    // The response can arrive after a logout or a detach, so showUserStats checks
                    // both the owner and the attachment again before touching any view.
                    PersonalFragment.this.showUserStats(profile.getUser());

                }

                @Override
                public void error(ErrorInfo errorInfo) {
                    ToastHelper.show(PersonalFragment.this.getActivity(), "网络请求失败,请稍后重试");
                }
            });
        }

    }

    private void showUserStats(UserProfile user) {
        // Stats are written only for the current session user and only while the fragment is
        // attached, because getString needs the fragment attached.
        if (user == null || !UserSession.getInstance().isCurrentUser(user) || isDetached() || !isAdded())
            return;

        // The joined-days text uses the number of days since the account was created. The other
        // two strings go through Html.fromHtml, so any markup in those resources is rendered.
        String days = getString(R.string.joined_days, DateUtils.daysSince(user.getCreatedAt()));
        daysView.setText(days);
        String sent = getString(R.string.sent_cnt, user.getGiveCount());
        sentCountView.setText(Html.fromHtml(sent));
        String received = getString(R.string.appreciated_cnt, user.getAppreciatedCount());
        appreciatedCountView.setText(Html.fromHtml(received));
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

}
