/*
 * The list steps through the region tree one level at a time, using a cityLevel counter that the
 * click and back handlers raise and lower together. refreshData swaps the children on screen and
 * rewires the back action from that counter. requestData serves the current area's children from
 * memory rather than the network. A header above the list shows the city returned by a single
 * location request.
 */
package com.jalsaria.kongkong.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.kongbase.data.CityArea;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.manager.CityAreaManager;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.list.AbstractViewHolder;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseListFragment;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.provider.ApiUser;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.viewholder.LocationViewHolder;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.jalsaria.location.BxLocation;
import com.jalsaria.location.LocationListener2;
import com.jalsaria.location.LocationManager2;
import com.jalsaria.network.Call;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.internal.Callback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Region picker that drills down a CityArea tree from CityAreaManager. Tapping a node with no children
 * saves it as the user's region and closes the screen once the save succeeds.
 */
public class EditLocationFragment extends BaseListFragment<CityArea> {

    TextView autoLocation;
    /**
     * The area whose children are listed now; it starts at the root and becomes the tapped area,
     * or the parent after a back step.
     */
    private CityArea currentArea;
    private CityArea areaRoot;
    /**
     * Depth below the root: 0 at the root, plus one for each tapped area, minus one for each back
     * step.
     */
    private int cityLevel;
    private boolean located = false;
    private View header;

    @Override
    public void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_INFO_EDIT_LOCATION).send();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_layout;
    }

    @Override
    protected int getListViewId() {
        return R.id.bxPullToRefreshView;
    }

    @Override
    protected Class<CityArea> getDataType() {
        return CityArea.class;
    }

    @Override
    protected Call.Builder getCallBuilder() {
        return null;
    }

    @Override
    protected MultiStyleAdapter<CityArea> createAdapter() {
        adapter = new MultiStyleAdapter<CityArea>(getActivity()) {
            @Override
            public AbstractViewHolder<CityArea> onCreateViewHolder(ViewGroup parent, int viewType) {
                return new LocationViewHolder(parent);
            }
        };
        adapter.setListener(new BaseListAdapter.ItemEventListener<CityArea>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, CityArea item) {
                // Even for a leaf, the lines below still run, so the level rises and the leaf
                // becomes the current area while the save is pending.
                if (item.getChildren() == null) {
                    requestRegion(item.getId());
                }
                cityLevel++;
                refreshData(item);
            }

            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder holder, CityArea item) {
                return false;
            }
        });
        return adapter;
    }

    void refreshData(CityArea item) {
        // A null item is ignored, so a back step from an area without a parent changes only
        // cityLevel.
        if (item != null) {
            currentArea = item;
            // At level 0 the location header shows and back closes the screen; deeper levels hide
            // the header and make back go to the parent. For example, root to province is level 1
            // and province to city is level 2; two back presses return to level 0, and a third
            // finishes the activity.
            if (cityLevel == 0) {
                header.setVisibility(View.VISIBLE);
                setLeftAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
            } else {
                header.setVisibility(View.GONE);
                setLeftAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cityLevel--;
                        // currentArea is read when back is pressed, not when the listener is made,
                        // so the step up always starts from the area on screen.
                        refreshData(currentArea.getParent());
                    }
                });
            }
            adapter.setItems(currentArea.getChildren());
            adapter.notifyDataSetChanged();
        }
    }

    private void initHeader(ViewGroup parent) {
        // Inflated against the recycler's header parent with attachToRoot false, so it gets that
        // parent's layout params; addHeader attaches it later.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.location_header, parent, false);
        autoLocation = (TextView) header.findViewById(R.id.auto_location);
    }

    private void initLocating() {
        LocationManager2.getInstance().requestLocation(new LocationListener2() {
            @Override
            public void onLocation(BxLocation location) {
                String locationName;
                // A null location, or one without a city, shows the failure text. Otherwise the
                // text is the city, followed by a space and the district when there is one; for
                // example, city A and district B give A B.
                if (location == null || TextUtils.isEmpty(location.getCity())) {
                    located = false;
                    locationName = "定位失败";
                } else {
                    located = true;
                    locationName = location.getCity();
                    if (!TextUtils.isEmpty(location.getDistrict())) {
                        locationName += " " + location.getDistrict();
                    }
                }
                autoLocation.setText(locationName);
            }
        }, 3000);
    }

    @Override
    protected void initListView(View root) {
        super.initListView(root);
        // The tree is loaded once here, and the list starts at its root with level 0.
        areaRoot = CityAreaManager.getInstance(getContext()).getRootArea(getContext());

        currentArea = areaRoot;
        cityLevel = 0;

        initHeader(((BxRecyclerView) listView.getRefreshableView()).getHeaderParent());
        // Only pulling from the end is enabled, so the list has no pull-down refresh from the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ((BxRecyclerView) listView.getRefreshableView()).addHeader(header);
        // Requested only after the header and its text view exist, because the callback writes
        // into autoLocation.
        initLocating();
    }

    public static int REQ_CODE_EDIT_LOCATION = 11;

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("所在地");
    }

    @Override
    protected List<CityArea> requestData(boolean isRefresh) {
        // The current area's children are delivered straight from memory; no network request is
        // made, so a refresh never changes the tree.
        onRefreshResult(currentArea.getChildren());
        return areaRoot.getChildren();
    }

    private void requestRegion(String regionId) {
        // The activity is captured now so both callbacks dismiss the same loading dialog.
        // getActivity() is checked again before any toast or finish, because the fragment may have
        // been detached by then.
        final BaseActivity ac = (BaseActivity) getActivity();
        if (ac != null) {
            ac.showLoading();
        }

        Map<String, String> map = new HashMap<>();
        // Only the region id goes in the update map; a non-null reply then replaces the whole
        // session user.
        map.put(ApiUser.USER_REGIONID, regionId);
        Call<UserProfile> call = ApiUser.updateUserInfo(map);
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void success(UserProfile usr) {
                if (ac != null) {
                    ac.dismissProgress();
                }
                if (usr != null) {
                    UserSession.getInstance().setUser(usr);
                    if (EditLocationFragment.this.getActivity() != null) {
                        Toast.makeText(EditLocationFragment.this.getActivity(), "修改成功", Toast.LENGTH_LONG)
                                .show();


                        // The screen closes only after the new profile has been stored in the
                        // session.
                        finishActivity();
                    }
                } else if (EditLocationFragment.this.getActivity() != null) {
                    Toast.makeText(EditLocationFragment.this.getActivity(), "网络错误,请重试", Toast.LENGTH_LONG)
                            .show();
                }
            }

            @Override
            public void error(ErrorInfo error) {
                if (ac != null) {
                    ac.dismissProgress();
                }
                if (EditLocationFragment.this.getActivity() != null) {
                    // The error object's toString() is shown as-is in the toast.
                    Toast.makeText(EditLocationFragment.this.getActivity(), error.toString(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }
}
