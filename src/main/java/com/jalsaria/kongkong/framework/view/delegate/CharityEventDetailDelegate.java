/*
 * Shows one charity event as a list: the event info card first, then a donor section header, then
 * one row per donation. bindData inserts the header item into the incoming list before the base
 * ListDelegate binds it, and DetailItemAdapter picks a view holder for each item by its style
 * string. bindEvent is called separately with the event item and sets up the donate and share
 * buttons that sit outside the list. Clicks on the donate button, the share button, list items and
 * the rules link all go to the EventDetailCallback taken from the presenter, so that callback must
 * be set before any of them fires.
 */
package com.jalsaria.kongkong.framework.view.delegate;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.BxMedia;
import com.jalsaria.kongbase.data.DonationItem;
import com.jalsaria.kongbase.data.Sponsor;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.data.WishItem;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.adapter.MediaAdapter;
import com.jalsaria.kongkong.util.TimeUtils;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.framework.view.adapter.AbsViewHolder;
import com.jalsaria.kongkong.framework.view.adapter.BaseRecyclerAdapter;
import com.jalsaria.kongkong.framework.view.adapter.SelectorAdapter;
import com.jalsaria.kongkong.framework.view.delegate.base.ListDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.RecyclerListDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.StatefulDelegate;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norveno.domain.model.ListDataResult;
import com.norveno.domain.selector.GeneralItemSelector;
import com.norveno.domain.selector.base.Selector;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import zentara.jalsaria.com.clipboard.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharityEventDetailDelegate extends ListDelegate<DelegateHost<CharityEventDetailDelegate.EventDetailCallback>, Selector> {

    /**
     * Set from presenter.getDelegate() in both bindPresenter and createCallback; every click
     * handler in this class calls through it.
     */
    private EventDetailCallback callback;

    /**
     * One adapter instance serves as both the bind callback and the item event listener; see
     * getBindCallback and getItemCallback.
     */
    private DetailItemAdapter adapter = new DetailItemAdapter();

    /**
     * Shared by the header item built in insertDonationSection and the view type registered in
     * DetailItemAdapter.init; the two must match for the header to get
     * SectionHeaderDonorViewHolder.
     */
    String sectionHeaderStyle = "section_header_donor";

    @Override
    public int getLayoutId() {
        return R.layout.layout_donor_list;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration(final Context context) {
        // The first three items get no visible divider
        return  new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context)
                .drawableProvider(new FlexibleDividerDecoration.DrawableProvider() {
                    @Override
                    public Drawable drawableProvider(int position, RecyclerView parent) {
                        // Positions 0 to 2 get the transparent drawable, while position 3 and
                        // every later position get the dashed donor divider.
                        return (position != 0 && position != 1 && position != 2) ?
                                context.getResources().getDrawable(R.drawable.dash_divider_donor_wrapper) :
                                context.getResources().getDrawable(R.drawable.bg_transparent);
                    }
                })
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // The size follows the same rule as the drawable: 0 px for positions 0 to
                        // 2, and 1 dp converted to pixels from position 3 on.
                        return (position != 0 && position != 1 && position != 2) ?
                                DisplayUtil.dpToPx(1.0F) :
                                0;
                    }
                })
                .build();
    }

    @Override
    public void bindPresenter(DelegateHost<EventDetailCallback> presenter) {
        super.bindPresenter(presenter);
        // The host's delegate implements EventDetailCallback and receives all clicks from this
        // view.
        callback = presenter.getDelegate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the donate button so that its clicks reach onViewClick.
        setClickListeners(new int[]{R.id.btn_post_donate});
    }


    public void bindEvent(Selector data) {
        // Anything that is not a GeneralItemSelector, including null, is handled as if there were
        // no item.
        final GeneralItemSelector item = data != null && data instanceof GeneralItemSelector ? (GeneralItemSelector)data : null;
        Long endAt = item == null ? null : item.getFromContent("endAt", Long.class);
        // endAt is in seconds and daysUntil takes milliseconds, e.g. 1,700,000,000 becomes
        // 1,700,000,000,000. Without an item or endAt, 0 is used. A result of -1 marks the event as over
        // and disables donating.
        long daysRemaining = TimeUtils.daysUntil((endAt == null ? 0L : endAt) * 1000L);
        findView(R.id.btn_post_donate).setEnabled(daysRemaining != -1L);

        final String name = item == null ? "" : item.getFromContent("name", String.class);
        // Formats the event name into the share string resource; with no item the name is an empty
        // string.
        final String shareText = getPresenter().getContext().getString(R.string.msg_charity_event_share, name);
        // A missing item or a missing shareLink both become an empty string, so onShare never
        // receives a null link.
        final String shareLink = item == null ? "" : (item.getFromContent("shareLink", String.class) == null ? "" :item.getFromContent("shareLink", String.class));
        // With no item, the fixed URL written here is shared; otherwise the item's image field is
        // passed as it is, which may be null.
        final String image = item == null ? "http://files.example/201605/e4e7ddecfcd88b378b958fecd67586bc.png" : item.getFromContent("image", String.class);

        // The share button gets its own listener here, capturing the values computed above, so
        // each bindEvent call replaces the previous listener with current values.
        findView(R.id.btn_share_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CharityEventDetailDelegate.this.callback.onShare(name, shareText, shareLink, image);

            }
        });

    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);

        switch (view.getId()) {

            case R.id.btn_post_donate:

                // Only the donate button was registered in onCreate, so any other id falls to the
                // default branch.
                callback.onDonateClick();

                break;

            default:

                break;

        }
    }

    @Override
    public void bindData(ListDataResult<Selector> data) {
        // The header must already be in data.items before super.bindData, so that the bound list
        // contains it.
        insertDonationSection(data);
        super.bindData(data);
    }

    // Inserts a section header item before the first donation item
    void insertDonationSection(ListDataResult<Selector> data) {

        // Changes data.items in place. Null data or a null list leaves everything as it is, and a
        // list with no donationListItem gets no header.
        if (data != null && data.items != null) {

            List<Selector> itemList = data.items;
            // i counts items of every type, so the header lands directly before the first donation
            // item. For example, [charityEvent, donationListItem, donationListItem] gets the
            // header at index 1.
            int i = 0;

            for (Selector item : itemList) {
                if (item instanceof GeneralItemSelector) {
                    GeneralItemSelector newItem = ((GeneralItemSelector) item);
                    if (newItem.getStyle() != null && newItem.getStyle().equals("donationListItem")) {
                        JsonObject display = new JsonObject();
                        display.addProperty("style", sectionHeaderStyle);

                        JsonObject separator = new JsonObject();
                        separator.add("display", display);

                        // The header item carries only a display.style value and no content.
                        Selector headItem = new Selector(separator);
                        itemList.add(i, headItem);

                        // Returning right after the insert ends the for-each loop. Going on would
                        // iterate a list that has just been modified, which the standard java.util
                        // lists reject with ConcurrentModificationException. It also keeps the
                        // header to the first donation item only.
                        return;
                    }
                }
                i++;
            }
        }

    }

    @Override
    protected RecyclerListDelegate.ListCallback createCallback(DelegateHost<EventDetailCallback> presenter) {
        // The base result is discarded and the host's delegate is returned instead. callback is
        // set here as well, so it is ready whichever of this method and bindPresenter runs first.
        super.createCallback(presenter);
        callback = presenter.getDelegate();
        return callback;
    }

    @Override
    protected int getEmptyViewId() {
        return 0;
    }

    @Override
    protected BaseRecyclerAdapter.AdapterDelegate<? extends AbsViewHolder<Selector>, Selector> getBindCallback() {
        // Both getters return the same DetailItemAdapter, so view binding and item events go
        // through one object.
        return adapter;
    }

    @Override
    protected BaseRecyclerAdapter.ItemEventListener<Selector> getItemCallback() {
        return adapter;
    }

    @Override
    protected StatefulDelegate.DelegateCallback getCallback(DelegateHost presenter) {
        // Goes through createCallback, which also sets the callback field.
        return createCallback(presenter);
    }

    /**
     * Implemented by the host's delegate. onRulesClick comes from the info card's rules link,
     * onDonateClick from the donate button, and onShare from the share button.
     */
    public interface EventDetailCallback extends RecyclerListDelegate.ListCallback<Selector> {

        void onDonateClick();

        void onShare(String title, String description, String url, String imgUrl);

        void onRulesClick();

    }

    /**
     * Maps item style strings to view holders and forwards item clicks and child clicks to the
     * delegate's callback.
     */
    class DetailItemAdapter extends SelectorAdapter {

        @Override
        public void init() {
            // The three styles map to the event info card, the donor section header inserted by
            // insertDonationSection, and one row per donation.
            registerViewType("charityEvent", CharityEventInfoViewHolder.class);
            registerViewType(sectionHeaderStyle, SectionHeaderDonorViewHolder.class);
            registerViewType("donationListItem", DonationItemViewHolder.class);
        }

        @Override
        public Selector getSelector(int position) {
            // Reads from the delegate's own list, which already includes the inserted header.
            return CharityEventDetailDelegate.this.getItem(position);
        }

        @Override
        public void onItemClick(int position, Selector item) {
            CharityEventDetailDelegate.this.callback.onItemClick(position, item);
        }

        @Override
        public void onChildViewClick(View view, int position, Selector data) {

            switch (view.getId()) {

                // tv_donate_rules is the child view that CharityEventInfoViewHolder registers for
                // clicks in its constructor.
                case R.id.tv_donate_rules:

                    CharityEventDetailDelegate.this.callback.onRulesClick();

                    break;

            }
        }
    }

    /**
     * Static header row: it binds no data and registers no clickable children.
     */
    public final static class SectionHeaderDonorViewHolder extends AbsViewHolder<Selector> {

        static int LAYOUT_RES = R.layout.item_section_header_donor;

        public SectionHeaderDonorViewHolder(ViewGroup root, BaseRecyclerAdapter.ItemEventListener<Selector> listener) {
            super(root, LAYOUT_RES, null, listener);
        }

        @Override
        protected void onCreateView() {

        }

        @Override
        protected void onBindView(Selector data) {

        }
    }

    /**
     * One donor's row: name, avatar, donated count and time, then the first donated item's text
     * and image.
     */
    public final static class DonationItemViewHolder extends AbsViewHolder<Selector> {

        static int LAYOUT_RES = R.layout.item_donor;

        public DonationItemViewHolder(ViewGroup root, BaseRecyclerAdapter.ItemEventListener<Selector> listener) {
            super(root, LAYOUT_RES, null, listener);
        }

        @Override
        protected void onCreateView() {

        }

        @Override
        protected void onBindView(Selector data) {

            GeneralItemSelector item = data != null && data instanceof GeneralItemSelector ? (GeneralItemSelector)data : null;

            bindDonorInfoView(item);

            bindDonationContentView(item);
        }

        void bindDonorInfoView(GeneralItemSelector item) {

            UserProfile user = item == null ? null : item.getFromContent("user", UserProfile.class);

            setText(R.id.tv_user_name, user == null ? null : user.getNick());

            AvatarImageView avatar = (AvatarImageView)getView(R.id.ai_user);

            avatar.setUser(user);

            // total is the format argument of label_donated_item_count; with no item, null is
            // passed.
            setText(R.id.tv_user_posted, R.string.label_donated_item_count, new Object[]{item != null ? item.getFromContent("total", Integer.class) : null});

            // createAt is in seconds and is multiplied into milliseconds, e.g. 1,600,000,000
            // becomes 1,600,000,000,000. With no item or no createAt, 0 is used.
            setText(R.id.tv_posted_time, TimeUtil.getTimeAgo(item != null ? ((item.getFromContent("createAt", Long.class) == null ? 0 : item.getFromContent("createAt", Long.class)) * 1000L) : 0, getConvertView().getContext()));

        }

        void bindDonationContentView(GeneralItemSelector item) {

            List<DonationItem> donationItems = item == null ? null : item.getFromContent("items", List.class, DonationItem.class);

            // Only the first donated item is shown. An empty or missing list binds null text and a
            // null image URL.
            DonationItem donationItem = (donationItems == null || donationItems.size() <= 0) ? null : donationItems.get(0);

            setText(R.id.tv_donation_desc, donationItem == null ? null : donationItem.getDesc());

            List<BxImage> bxImages = donationItem == null ? null : donationItem.getImages();

            // Likewise, only the first image of that item is loaded, at its big size, with
            // img_loading as Glide's placeholder.
            BxImage bxImage = (bxImages == null || bxImages.size() <= 0) ? null : bxImages.get(0);

            Glide.with(getConvertView().getContext()).load(bxImage == null ? null : bxImage.getBig()).placeholder(R.drawable.img_loading).into((ImageView)getView(R.id.iv_donation));

        }
    }

    /**
     * Event card at the top of the list. Its constructor registers tv_donate_rules as a clickable
     * child, which DetailItemAdapter turns into onRulesClick. The brief, organization and
     * description steps each look up their own section and skip it when the layout lacks it.
     */
    public final static class CharityEventInfoViewHolder extends AbsViewHolder<Selector> {

        static int LAYOUT_RES = R.layout.header_donate_info;

        public CharityEventInfoViewHolder(ViewGroup root, BaseRecyclerAdapter.ItemEventListener<Selector> listener) {
            super(root, LAYOUT_RES, new int[]{R.id.tv_donate_rules}, listener);
        }

        @Override
        protected void onCreateView() {


        }

        @Override
        protected void onBindView(Selector data) {

            GeneralItemSelector item = data != null && data instanceof GeneralItemSelector ? (GeneralItemSelector)data : null;

            bindEventBriefView(item);

            bindOrganizationView(item);

            bindEventDescView(item);

            bindImageListView(item);

        }

        void bindEventBriefView(GeneralItemSelector item) {

            View eventBriefView = getView(R.id.ly_event_brief);

            if (eventBriefView != null) {

                setText(eventBriefView, R.id.tv_title, item == null ? null : item.getFromContent("name", String.class));

                // Fills the record string with userCount and count, then renders its HTML markup.
                setText(eventBriefView, R.id.tv_desc, Html.fromHtml(getConvertView().getContext().getString(R.string.msg_donate_record, item == null ? null: item.getFromContent("userCount", Integer.class), item == null ? null : item.getFromContent("count", Integer.class))));

                Long endAt = item == null ? null : item.getFromContent("endAt", Long.class);
                long daysRemaining = TimeUtils.daysUntil((endAt == null ? 0L : endAt) * 1000L);
                // -1 marks the event as over and shows a fixed message. Any other value is
                // formatted into the days-remaining string, e.g. 5 gives that string with 5 in it.
                if (daysRemaining == -1L) {
                    setText(eventBriefView, R.id.tv_days_remaining, R.string.msg_event_over);
                } else {
                    setText(eventBriefView, R.id.tv_days_remaining, Html.fromHtml(getConvertView().getContext().getString(R.string.msg_donate_days_remaining, daysRemaining)));
                }


                List<WishItem> wishList = item == null ? null : item.getFromContent("wishListDetail", List.class, WishItem.class);
                // A missing wish list binds as an empty list rather than null.
                if (wishList == null) wishList = new ArrayList<WishItem>();

                // SimpleAdapter reads each map by the keys "name" and "num" into tv_name and
                // tv_num. For example, a WishItem with num 3 becomes a map whose "num" is the
                // string "3".
                List<Map<String, String>> showWishList = new ArrayList<Map<String, String>>(wishList.size());

                for (WishItem wishItem: wishList) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", wishItem.getName());
                    map.put("num", String.valueOf(wishItem.getNum()));
                    showWishList.add(map);
                }

                SimpleAdapter adapter = new SimpleAdapter(getConvertView().getContext(), showWishList, R.layout.item_wish_content, new String[]{ "name", "num" }, new int[]{ R.id.tv_name, R.id.tv_num });

                setListAdapter(getConvertView(), R.id.lv_wish_list, adapter);

                String imageUri = item == null ? null : item.getFromContent("image", String.class);

                Glide.with(getConvertView().getContext()).load(imageUri == null ? null : imageUri).placeholder(R.drawable.img_loading).into((ImageView)getView(eventBriefView, R.id.iv_title_image));
            }
        }

        void bindOrganizationView(GeneralItemSelector item) {

            View organizationView = getView(R.id.ly_organization);

            if (organizationView != null) {

                // The sponsor's fields fill the title, the description and the logo; with no
                // sponsor, each one is bound to null.
                Sponsor sponsor = item == null ? null : item.getFromContent("sponsor", Sponsor.class);

                setText(organizationView, R.id.tv_title, sponsor == null ? null : sponsor.getName());

                setText(organizationView, R.id.tv_desc, sponsor == null ? null : sponsor.getDesc());

                AvatarImageView imageView = (AvatarImageView)getView(organizationView, R.id.tv_avatar);

                String avatarUri = sponsor == null ? null : sponsor.getLogo();

                imageView.setImageUri(avatarUri == null ? null : avatarUri);

            }
        }

        void bindEventDescView(GeneralItemSelector item) {

            View eventDescView = getView(R.id.ly_event_desc);

            if (eventDescView != null) {

                ((ExpandableTextView )getView(eventDescView, R.id.expandable_text_view)).setText(item == null ? null : item.getFromContent("desc", String.class));

            }

        }

        /**
         * Kept per holder so the spacing decoration is added only once. Holders are rebound, and
         * adding a decoration on every bind would stack the offsets.
         */
        RecyclerView.ItemDecoration itemDecoration = null;

        void bindImageListView(GeneralItemSelector item) {

            View imageListView = getView(R.id.ly_relative_images);

            BxRecyclerView recyclerView = (BxRecyclerView) getView(imageListView, R.id.imageList);
            // With nested scrolling off, the image list moves with the outer list instead of
            // scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(imageListView.getContext()));

            // detailImage is a JSON array of URL strings; a missing item or a missing field gives
            // an empty array.
            JsonArray jsonArray = item == null || item.getContent().get("detailImage") == null ? new JsonArray() : item.getContent().get("detailImage").getAsJsonArray();

            List<BxMedia> showImages = new ArrayList<BxMedia>();

            if (jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each URL becomes a BxImage that uses the same URL for both its big and its
                    // square size.
                    String uri = jsonArray.get(i).getAsString();
                    BxImage bxImage = new BxImage();
                    bxImage.setBig(uri);
                    bxImage.setSquare(uri);
                    showImages.add(bxImage);
                }
            };

            final List<BxMedia> imageList = showImages;
            if(imageList != null && imageList.size() > 0){

                // More than one image is shown as a three-column grid
                boolean isGridImage = imageList != null && imageList.size() > 1;
                // For example, 1 image gives one column with a LinearLayoutManager, while 4 images
                // give a 3-column grid.
                int spanCount = isGridImage ? 3 : 1;

                if (isGridImage) {
                    recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                }
                if (itemDecoration == null) {
                    itemDecoration = new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // Half the space goes on each side so that neighbouring cells are
                            // about 5 dp apart. For example, if 5 dp is 15 px, left and right are
                            // 7 px each (integer division) and bottom is 15 px.
                            final int space = DisplayUtil.dpToPx(5.0F);
                            outRect.left = space / 2;
                            outRect.bottom = space;
                            outRect.right = space / 2;
                        }
                    };
                    recyclerView.addItemDecoration(itemDecoration);
                }
                // A new MediaAdapter is created on each bind and given the image list.
                MediaAdapter mediaAdapter = new MediaAdapter(recyclerView.getContext());
                recyclerView.setAdapter(mediaAdapter);
                mediaAdapter.setMedia(imageList);
            }else{
                // With no images, the whole image section is hidden.
                imageListView.setVisibility(View.GONE);
            }
        }
    }
}
