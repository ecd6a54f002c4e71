/*
 * Shows a user's profile header above a paged, pull-to-refresh list of either that user's gift
 * listings or their applications. onCreate builds the list and header through initListView, and
 * every onResume calls refreshList. refreshList reloads the header from the arguments, or from the
 * session user, and requests page zero. The boolean give picks the endpoint, the view holder and
 * the Gson element type; the two header tabs flip it, rebuild the adapter and refresh. Paging
 * lives in curPageCount, which getFromSizeParams turns into a from/size offset and which the
 * result handlers advance only when a full page arrives.
 */
package com.jalsaria.kongkong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.bxwidget.statuslayout.MultiStatusGroup;
import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.BaseFragment;
import com.jalsaria.kongbase.list.AbstractViewHolder;
import com.jalsaria.kongbase.list.DividerItemDecoration;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.provider.ApiUser;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.JalsariaPhotoActivity;
import com.jalsaria.kongkong.activity.EditPersonalInfoActivity;
import com.jalsaria.kongkong.viewholder.PersonalListApplyBigCardViewHolder;
import com.jalsaria.kongkong.viewholder.PersonalListBigCardViewHolder;
import com.jalsaria.kongkong.widgets.JalsariaToast;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.jalsaria.network.Call;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.internal.Callback;
import com.base.tools.GsonHelper;
import com.base.tools.TimeUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenterFragment extends BaseFragment {
	/**
	 * Key of the Serializable UserProfile in the arguments, re-read by getCallBuilder, fillHeader
	 * and initHeader; those paths call methods on userProfile with no null check, so the argument
	 * has to be present.
	 */
	public static final String ARG_USER = "user";
	public static final String PERSON_NAME = "name";
	public static final String PERSON_ADDRESS = "adress";
	/**
	 * Used both as the requested page size and as the full-page threshold: a page shorter than
	 * this ends paging.
	 */
	protected static final int LIST_PAGE_SIZE = 30;
	protected BxPullToRefreshRecyclerView listView;
	protected MultiStyleAdapter adapter;
	/**
	 * Number of full pages received so far; it is reset to 0 by refreshList and multiplied by
	 * LIST_PAGE_SIZE to get the next offset.
	 */
	protected int curPageCount = 0;
	public RecyclerView.ItemDecoration getItemDecoration() {
		return new DividerItemDecoration(getContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list and header reload on every resume, so changes made in EditPersonalInfoActivity
		// show up on return.
		Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_INFO_HOME_CENTER).send();
		refreshList();
	}

	@Override
	protected void initParams() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list and header are built here, before onResume's first refreshList, which needs
		// listView and the header views to exist.
		initListView(contentView);
	}


	protected Call.Builder getCallBuilder() {
		// Re-reads the profile so the uid matches the current arguments.
		if ( getArguments() != null) {
			userProfile= (UserProfile) getArguments().getSerializable(ARG_USER);
		}
		// give true queries Listing.userListing/ and false queries Listing.userApplication, both
		// by the profile's uid; the paging parameters are added later in requestData.
		return give ? BxGiftClient.getClient().url("Listing.userListing/").addQueryParameter("uid",userProfile.getId()).get() : BxGiftClient.getClient().url("Listing.userApplication").addQueryParameter("uid", userProfile.getId()).get();
	}

	/**
	 * Assigns the field and also returns it. The view holder type must match the element type that
	 * getDataType gives Gson for the same give value, or rows would be bound to the wrong class.
	 */
	protected MultiStyleAdapter createAdapter() {
		if (give) {
			adapter = new MultiStyleAdapter<GeneralItem>(getActivity()) {
				@Override
				public AbstractViewHolder<GeneralItem> onCreateViewHolder(ViewGroup parent, int viewType) {
					return new PersonalListBigCardViewHolder(parent);
				}
			};
		} else {
			adapter = new MultiStyleAdapter<Application>(getActivity()) {
				@Override
				public AbstractViewHolder<Application> onCreateViewHolder(ViewGroup parent, int viewType) {
					return new PersonalListApplyBigCardViewHolder(parent);
				}
			};
		}
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(linearLayoutManager);
		return adapter;
	}

	protected int getListViewId() {
		return R.id.bxPullToRefreshView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.list_layout;
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		hidToolbar();
	}

	private UserProfile userProfile;

	protected void setUserAvatar(String url){
		// A null or empty url loads the default avatar directly; a non-empty url that fails to
		// load falls back to the same image.
		if(!TextUtils.isEmpty(url)){
			Glide.with(getActivity()).load(url).error(R.mipmap.kit_icon_default_avatar).centerCrop().into(avatar);
		} else {
			Glide.with(getActivity()).load(R.mipmap.kit_icon_default_avatar).centerCrop().into(avatar);
		}

	}

	/**
	 * Runs on every refreshList, so the header and badge counts reload together with the list.
	 */
	protected void fillHeader() {
		if (getArguments() != null) {
			userProfile =(UserProfile) getArguments().getSerializable(ARG_USER);
		}
		// For the signed-in user, the argument profile is swapped for UserSession's current
		// user. Edits then appear on the next resume without new arguments.
		if (UserSession.getInstance().isCurrentUser(userProfile)) {
			userProfile = UserSession.getInstance().getUser();
		}
		setUserAvatar(userProfile.getAvatar());
		nameTextView.setText(userProfile.getNick());
		addressTextView.setText(userProfile.getUserRegionName());
		// The text is a fixed prefix, the day count from TimeUtil.getDaysToToday on the creation
		// time, and a fixed suffix.
		String joinFreeSongTimeString = "加入乐空空" + TimeUtil.getDaysToToday(userProfile.getCreatedAt()) + "天";
		joinTimeTextView.setText(joinFreeSongTimeString);
		// Gender "1" shows only the boy icon and "2" only the girl icon; any other value leaves
		// both icons as they were.
		if (userProfile.getGender().equals("1")) {
			imageBoy.setVisibility(View.VISIBLE);
			imageGirl.setVisibility(View.GONE);
		} else if (userProfile.getGender().equals("2")) {
			imageGirl.setVisibility(View.VISIBLE);
			imageBoy.setVisibility(View.GONE);
		}
		requestBadge();
	}

	View header;
	View actionView;
	View usrInfo;
	ImageView avatar;
	TextView nameTextView;
	TextView addressTextView;
	TextView sendCountTextView;
	TextView recieveThxTextView;
	TextView applyCountTextView;
	TextView recieveGiftTextView;
	TextView joinTimeTextView;
	ImageView imageBoy;
	ImageView imageGirl;
	ImageView imageCamera;
	LinearLayout recieveGiftLayout;
	ImageView imageBack;
	ImageView imageEdit;

	RelativeLayout giveLayout;
	RelativeLayout applyLayout;
	private View giveView;
	private View applyView;
	View listControlLayout;
	BxRecyclerView recyclerView;
	/**
	 * True selects listings, false selects applications; read by getCallBuilder, createAdapter and
	 * getDataType, and compared in requestData's callback.
	 */
	private boolean give = true;
	protected void initHeader(ViewGroup headerParent) {
		if (getArguments() != null) {
			userProfile =(UserProfile) getArguments().getSerializable(ARG_USER);
		}
		// Inflated against the header parent without attaching; initListView then adds it through
		// addHeader.
		header = LayoutInflater.from(getActivity()).inflate(R.layout.personal_center_header, headerParent, false);
		actionView = header.findViewById(R.id.actionLayout);
		usrInfo = header.findViewById(R.id.usr_info);
		avatar = (ImageView) header.findViewById(R.id.avatar);
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), JalsariaPhotoActivity.class);
				intent.putExtra("title", "修改头像");
				intent.putExtra("photo_num", 1);
				// Opens the photo picker for a single photo with request code 1.
				startActivityForResult(intent,1);
			}
		});
		nameTextView = (TextView) header.findViewById(R.id.name);
		addressTextView = (TextView) header.findViewById(R.id.address);
		sendCountTextView = (TextView) header.findViewById(R.id.send_count);
		recieveThxTextView = (TextView) header.findViewById(R.id.recieve_thanks);
		applyCountTextView = (TextView) header.findViewById(R.id.apply_count);
		recieveGiftTextView = (TextView) header.findViewById(R.id.recieve_gift_account);
		joinTimeTextView = (TextView) header.findViewById(R.id.days);
		imageBoy = (ImageView) header.findViewById(R.id.image_boy);
		imageGirl = (ImageView) header.findViewById(R.id.image_girl);
		imageCamera = (ImageView) header.findViewById(R.id.camera);
		recieveGiftLayout = (LinearLayout) header.findViewById(R.id.recieve_gift);
		imageBack = (ImageView) header.findViewById(R.id.back);
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		imageEdit = (ImageView) header.findViewById(R.id.edit);
		imageEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), EditPersonalInfoActivity.class));
			}
		});
		giveView = header.findViewById(R.id.giveView);
		applyView = header.findViewById(R.id.applyView);

		listControlLayout = header.findViewById(R.id.listControlLayout);
		// On one's own profile, the edit action row and camera icon show, and the list tabs and
		// received-gift count are hidden; any other profile gets the reverse.
		if (UserSession.getInstance().isCurrentUser(userProfile)) {
			listControlLayout.setVisibility(View.GONE);
			actionView.setVisibility(View.VISIBLE);
			imageCamera.setVisibility(View.VISIBLE);
			recieveGiftLayout.setVisibility(View.GONE);
		} else {
			actionView.setVisibility(View.GONE);
			listControlLayout.setVisibility(View.VISIBLE);
			imageCamera.setVisibility(View.GONE);
			recieveGiftLayout.setVisibility(View.VISIBLE);
		}

		giveLayout = (RelativeLayout) header.findViewById(R.id.giveLayout);
		giveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// give is set before createAdapter and refreshList, because both build from it.
				// Replacing the adapter drops rows of the other item type.
				give = true;
				giveView.setVisibility(View.VISIBLE);
				applyView.setVisibility(View.GONE);
				adapter = createAdapter();
				listView.setAdapter(adapter);
				refreshList();
			}
		});
		applyLayout = (RelativeLayout) header.findViewById(R.id.applyLayout);
		applyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				give = false;
				giveView.setVisibility(View.GONE);
				applyView.setVisibility(View.VISIBLE);
				adapter = createAdapter();
				listView.setAdapter(adapter);
				refreshList();

			}
		});
	}

	private void setText(TextView textView, String content) {
		if (textView != null) textView.setText(content == null ? "" : content);
	}

	private void requestBadge() {
		// The counts arrive asynchronously; a null gift or badge leaves the previous numbers on
		// screen.
		Call<Gift> call = ApiUser.getUserBadge(userProfile.getId());
		call.enqueue(new Callback<Gift>() {
			@Override
			public void success(Gift gift) {
				if(gift!=null&&gift.getBadge()!=null) {
					sendCountTextView.setText(Integer.toString(gift.getBadge().getGiveCount()));
					recieveThxTextView.setText(Integer.toString(gift.getBadge().getAppreciatedCount()));
					applyCountTextView.setText(Integer.toString(gift.getBadge().getApplyCount()));
					// The received count is filled only for other users, matching
					// recieveGiftLayout being visible only for them.
					if (!UserSession.getInstance().isCurrentUser(userProfile)) {
						recieveGiftTextView.setText(Integer.toString(gift.getBadge().getGivenCount()));
					}
				}
			}

			@Override
			public void error(ErrorInfo errorInfo) {
				Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * The adapter must exist before the header is added and before any refresh, since the status
	 * view methods read adapter.getItemCount().
	 */
	protected void initListView(View root) {
		listView = (BxPullToRefreshRecyclerView) root.findViewById(getListViewId());
		adapter = createAdapter();

		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<BxRecyclerView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<BxRecyclerView> refreshView) {
				refreshList();
			}

			// Pull-up does nothing; further pages load through the OnGetMoreListener below.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<BxRecyclerView> refreshView) {

			}
		});
		listView.setOnGetMoreListener(new BxPullToRefreshRecyclerView.OnGetMoreListener() {
			@Override
			public void onLoadMore() {
				onListGetMore();
			}
		});
		listView.addItemDecoration(getItemDecoration());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(linearLayoutManager);
		// The retry view is optional, so the listener is attached only when the layout contains
		// it.
		if (listView.findViewById(R.id.retry_tips) != null) {
			listView.findViewById(R.id.retry_tips).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshList();
				}
			});
		}
		initHeader(((BxRecyclerView) listView.getRefreshableView()).getHeaderParent());
		((BxRecyclerView) listView.getRefreshableView()).addHeader(header);
	}

	/**
	 * curPageCount is zeroed before requestData, because getFromSizeParams reads it to build the
	 * offset.
	 */
	protected void refreshList() {
		listView.resetLoadMore();
		curPageCount = 0;
		// The loading view appears only while the adapter is empty, so a refresh keeps the old
		// rows visible.
		showLoadingView();
		fillHeader();
		requestData(true);
	}

	/**
	 * After refreshList's reset curPageCount is 0, so the page replaces the items instead of
	 * appending. An empty result shows the empty list, a short page (for example 12) marks no
	 * more, and a full 30 moves curPageCount to 1 so the next request starts at 30.
	 */
	protected void onRefreshResult(List result) {
		listView.onRefreshComplete();
		if(!handleErr(result)){
			changeAdapterData(result, curPageCount != 0);
			if (result != null && result.size() == 0) {
				showList();
			} else if (result.size() < LIST_PAGE_SIZE) {
				listView.showNoMore();
				showList();
			} else {
				curPageCount++;
				showList();
			}
		} else{
			listView.onLoadMoreCompleted();
			showErrorView();
		}
	}


	/**
	 * Here curPageCount is at least 1, so items are appended. With curPageCount 1 and 12 items
	 * returned, they land after the first 30 and paging stops; a full page advances the count to
	 * 2.
	 */
	protected void onGetMoreResult(List result) {
		if (!handleErr(result)) {
			changeAdapterData(result, curPageCount != 0);
			if (result.size() < LIST_PAGE_SIZE) {
				listView.showNoMore();
			} else {
				curPageCount++;
			}
		} else {
			listView.stopLoading();
		}
	}
	/**
	 * A null list counts as failure and shows a toast; an empty list does not.
	 */
	private boolean handleErr(List result) {
		boolean hasErr = false;
		if (result == null) {
			hasErr = true;
			JalsariaToast.showToast(getActivity(), "网络不给力哦，请稍候重试");
		}
		return hasErr;
	}

	/**
	 * The request runs asynchronously and the method returns null; results reach the UI only
	 * through onRefreshResult or onGetMoreResult.
	 */
	protected List requestData(final boolean isRefresh) {
		Call.Builder builder = getCallBuilder();
		// The tab in effect when the request was sent. A response that arrives after the user
		// switches tabs is dropped, so its JSON is never parsed into the other adapter's type.
		final boolean requestGive = give;
		builder.addQueryParameter(getFromSizeParams());
		Call<String> call = builder.makeCall(new TypeToken<String>() {}.getType());
		call.enqueue(new Callback<String>() {
			@Override
			public void success(String result) {
				if (requestGive != give) {
					return;
				}
				Gson gson = GsonHelper.getGson();
				// The element type comes from getDataType, and after the check above it matches
				// the tab that made the request.
				Type type = type(List.class, getDataType());
				List list = gson.fromJson(result, type);
				if (isRefresh) {
					onRefreshResult(list);
				} else {
					onGetMoreResult(list);
				}
			}

			@Override
			public void error(ErrorInfo errorInfo) {
				// Prefers the server's message and falls back to a fixed text when it is missing
				// or empty.
				String msg = errorInfo == null ? null : errorInfo.getMessage();
				msg = TextUtils.isEmpty(msg) ? "网络不给力哦，请稍候重试" : msg;
				JalsariaToast.showToast(getActivity(), msg);
				// A failed refresh ends both spinners and shows the error view if no rows are
				// left; a failed load-more only stops the footer loading.
				if (isRefresh) {
					listView.onRefreshComplete();
					listView.onLoadMoreCompleted();
					showErrorView();
				} else {
					listView.stopLoading();
				}
			}
		});

		return null;
	}

	/**
	 * Must pair with createAdapter's view holder for the same give value.
	 */
	protected Class getDataType() {
		return give ? GeneralItem.class : Application.class;
	}

	// Builds a generic type such as List<GeneralItem> for Gson deserialization
	protected ParameterizedType type(final Class raw, final Type... args) {
		// A List has no owner type, so getOwnerType returns null; Gson reads only the raw type and
		// the type arguments.
		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}

			public Type[] getActualTypeArguments() {
				return args;
			}

			public Type getOwnerType() {
				return null;
			}
		};
	}

	/**
	 * Adapter changes are posted to the UI thread because the network callbacks that call this may
	 * run elsewhere.
	 */
	protected void changeAdapterData(final List data, final boolean append) {
		runOnUiThread(new Runnable() {
			public void run() {
				List listData = adapter.getItems();
				// Replace mode also accepts null, which clears the adapter's list.
				if (!append) {
					adapter.setItems(data);
					adapter.notifyDataSetChanged();
				} else {
					if (data != null) {
						if (listData == null) {
							listData = new ArrayList();
						}
						// Items are added to the adapter's own list in place, then only the new
						// range is announced: with 30 rows and 12 new ones, insertion starts at 30
						// with a count of 12.
						int currentSize = listData.size();
						listData.addAll(data);
						adapter.notifyItemRangeInserted(currentSize, data.size());
					}
				}
			}
		});
	}

	/**
	 * With curPageCount 2 this gives {"from":60,"size":30}, sent as the single query parameter
	 * opts.
	 */
	protected Map<String, String> getFromSizeParams() {
		Map<String, String> extra = new HashMap<>();
		String opts = "{\"from\":" + curPageCount * LIST_PAGE_SIZE
				+ ",\"size\":" + LIST_PAGE_SIZE + "}";
		extra.put("opts", opts + "");
		return extra;
	}

	/**
	 * Status overlays appear only while the adapter is empty, so a failure during paging keeps the
	 * loaded rows on screen.
	 */
	protected void showErrorView() {
		if (listView != null && adapter.getItemCount() == 0) {
			listView.showView(MultiStatusGroup.ViewType.ERROR);
		}
	}

	protected void showLoadingView() {
		if (listView != null && adapter.getItemCount() == 0) {
			listView.showView(MultiStatusGroup.ViewType.LOADING);
		}
	}

	protected void showEmptyView() {
		if (listView != null && adapter.getItemCount() == 0) {
			listView.showView(MultiStatusGroup.ViewType.EMPTY);
		}
	}


	/**
	 * Unlike the other status views, this one switches to the list whether or not there are items.
	 */
	protected void showList() {
		if (listView != null) {
			listView.showView(MultiStatusGroup.ViewType.NORMAL);
		}
	}

	/**
	 * Asks for the next page at the offset held in curPageCount; onGetMoreResult handles the
	 * response.
	 */
	protected void onListGetMore() {
		requestData(false);
	}
}
