/*
 * Lets the user pick a region, either by drilling one level per tap through a local area tree or
 * by tapping the auto-located city or district shown in a header. The tree comes from
 * CityAreaManager, not the network. showArea swaps the adapter's items to an area's children and
 * rewires the back action to climb to the parent. currentDepth tracks how far below the root the
 * list is, and "region_level" from the arguments limits how deep a tap may go before it returns a
 * result. Both paths end in returnRegion, which puts "region_id" and "region_name" in the result
 * and finishes with RESULT_OK.
 */
package com.jalsaria.kongkong.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.data.CityArea;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.list.ScrollToTopListFragment;
import com.jalsaria.kongbase.manager.CityAreaManager;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.viewholder.LocationViewHolder;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.jalsaria.location.BxLocation;
import com.jalsaria.location.LocationListener2;
import com.jalsaria.location.LocationManager2;
import com.jalsaria.network.HttpCall.HttpCallBuilder;

import java.util.List;

public class RegionPickerFragment extends ScrollToTopListFragment<CityArea> {

    /**
     * Root of the area tree, set in setupViews.
     */
    private CityArea locatedArea;
    /**
     * Area whose children are listed. Its parent is where the back action leads.
     */
    private CityArea currentArea;

    /**
     * 0 at the root list, plus one for each level drilled into.
     */
    private int currentDepth;
    private View headerView;
    TextView autoLocationText;
    LinearLayout autoLocationLayout;
    private boolean locationSucceeded = false;
    /**
     * Read in onAttach, with -1 when absent. At -1 the depth check in onItemClick never matches.
     * The values 1 and 2 choose city or district for the located result.
     */
    private int regionLevel;

    public static int levelCodeOne = 11;
    public static int levelCodeTwo = 12;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments bundle must be present, since getInt is called on it directly.
        regionLevel = getArguments().getInt("region_level", -1);

    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_INFO_EDIT_LOCATION).send();
    }
    @Override
    protected Class<CityArea> getItemClass() {
        return CityArea.class;
    }

    @Override
    protected HttpCallBuilder createRequest() {
        return null;
    }

    @Override
    protected MultiStyleAdapter<CityArea> createAdapter() {

        adapter = new MultiStyleAdapter<CityArea>(getActivity()) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                return buildViewHolder(parent, viewType);

            }

            @Override
            public BaseViewHolder<CityArea> buildViewHolder(ViewGroup parent, int viewType) {
                return new LocationViewHolder(parent);
            }
        };

        adapter.setListener(new BaseListAdapter.ItemEventListener<CityArea>() {

            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder viewHolder, CityArea value) {
                return false;
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, CityArea value) {
                // Returns the area when it has no children or when the depth equals regionLevel.
                // For example, with regionLevel 1 a province tapped at depth 0 moves to depth 1
                // and lists its cities, and a city tapped there is returned. With -1 the user
                // keeps drilling until reaching a leaf.
                if (value.getChildren() == null || regionLevel == currentDepth) {
                    selectArea(value);
                } else {
                    // Depth is raised before showArea so that it picks the header and back action
                    // for the new level.
                    currentDepth ++;
                    showArea(value);
                }
            }
        });
        return adapter;
    }

    void showArea(CityArea area) {
        if (area != null) {
            currentArea = area;
            // The located-area header shows only at the root, where back closes the screen. Deeper
            // levels hide the header, and back climbs one level.
            if (currentDepth == 0) {
                headerView.setVisibility(View.VISIBLE);
                setLeftAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
            } else {
                headerView.setVisibility(View.GONE);
                setLeftAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reads currentArea at click time, which is the area being
                        // shown, so back moves to that area's parent and depth drops by one.
                        currentDepth --;
                        showArea(currentArea.getParent());
                    }
                });
            }
            adapter.setItems(currentArea.getChildren());
            adapter.notifyDataSetChanged();
        }
    }

    private void createHeader(ViewGroup parent) {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.location_header, parent, false);
        autoLocationText = (TextView) headerView.findViewById(R.id.auto_location);
        autoLocationLayout = (LinearLayout) headerView.findViewById(R.id.auto_location_layout);
    }

    private void initIdPaging(){
        // The header views must exist before this runs, since the callback writes autoLocationText
        // and sets a listener on autoLocationLayout.
        LocationManager2.getInstance().requestLocation(new LocationListener2() {
            @Override
            public void onLocation(BxLocation location) {
                String currentLocation = null;

                // A missing location or an empty city shows a failure text, and no tap action is
                // set.
                if (location == null || TextUtils.isEmpty(location.getCity())) {
                    currentLocation ="定位失败";
                    locationSucceeded = false;
                } else {
                    locationSucceeded = true;
                    currentLocation=location.getCity();
                    if(!TextUtils.isEmpty(location.getDistrict())) {
                        final String province=location.getProvince();
                        final String cityName=location.getCity();
                        final String district=location.getDistrict();
                        // For a city X and district Y, regionLevel 1 shows "X" and any other level
                        // shows "X Y". A located result without a district shows only the city and
                        // gets no tap action.
                        currentLocation= regionLevel == 1? cityName : cityName + " " + district;
                        autoLocationLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String targetLocationId = null;
                                String targetLocationName = null;
                                // The id lookup depends on regionLevel: -1 and 2 use province,
                                // city and district, and 1 uses province and city. Any other level
                                // leaves the id null, so the failure text is shown.
                                if(regionLevel<0) {
                                    targetLocationId = CityAreaManager.findAreaIdByNames3(province, cityName, district);
                                    targetLocationName = district;
                                } else
                                    if(regionLevel==1) {
                                    targetLocationId = CityAreaManager.findAreaIdByNames2(province, cityName);
                                    targetLocationName = cityName;
                                }
                                else
                                    if(regionLevel==2) {
                                    targetLocationId = CityAreaManager.findAreaIdByNames3(province, cityName, district);
                                    targetLocationName = district;
                                }

                                if(!TextUtils.isEmpty(targetLocationId)) {
                                    returnRegion(targetLocationId, targetLocationName);
                                } else {
                                    autoLocationText.setText("设置失败");
                                }
                            }
                        });
                    }
                }

                autoLocationText.setText(currentLocation);
            }
        }, 3000L);
    }

    @Override
    protected void setupViews(View view) {
            super.setupViews(view);
        // The root area is loaded and the depth reset before the header is created and the
        // location is requested. The header is inflated against the recycler's header parent and
        // then added to it.
        locatedArea = CityAreaManager.getInstance(getContext()).getRootArea(getContext());
        currentArea = locatedArea;
        currentDepth = 0;
        createHeader(((BxRecyclerView)refreshView.getRefreshableView()).getHeaderParent());
        ((BxRecyclerView)refreshView.getRefreshableView()).addHeader(headerView);
        initIdPaging();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("所在地");
    }

    @Override
    protected List<CityArea> requestData(boolean isRefresh) {
        List<CityArea> areas = null;
        if (isRefresh) {
            // On refresh the current area's children are shown and load-more is completed at once.
            // The method returns the root's children on refresh and null otherwise.
            onRefreshLoaded(currentArea.getChildren());
            refreshView.onLoadMoreCompleted();
            areas = locatedArea.getChildren();
        }
        return areas;
    }

    private void returnRegion(String regionId, String regionName) {
        Intent intent = new Intent();
        intent.putExtra("region_id", regionId);
        intent.putExtra("region_name", regionName);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    private void selectArea(CityArea area) {
        // Returns the tapped area's own id and name.
        returnRegion(area.getId(), area.getName());
    }
}
