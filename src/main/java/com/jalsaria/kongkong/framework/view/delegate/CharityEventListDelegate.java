/*
 * Shows a list of charity events, one brief card per item, and forwards taps to the
 * EventListCallback taken from the host. Items with the charityEvent style bind to
 * EventBriefInListViewHolder, which shows the name, the donation record, the days left and the
 * image, and restyles its donate button once the event is over. Tapping a card and tapping its
 * donate button both end in onDonateClick with the event's id, read from the item content.
 */
package com.jalsaria.kongkong.framework.view.delegate;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util.TimeUtils;
import com.jalsaria.kongkong.framework.mvp.DelegateHost;
import com.jalsaria.kongkong.framework.view.adapter.AbsViewHolder;
import com.jalsaria.kongkong.framework.view.adapter.BaseRecyclerAdapter;
import com.jalsaria.kongkong.framework.view.adapter.SelectorAdapter;
import com.jalsaria.kongkong.framework.view.delegate.base.ListDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.RecyclerListDelegate;
import com.jalsaria.kongkong.framework.view.delegate.base.StatefulDelegate;
import com.bumptech.glide.Glide;
import com.norveno.domain.selector.GeneralItemSelector;
import com.norveno.domain.selector.base.Selector;

public class CharityEventListDelegate extends ListDelegate<DelegateHost<CharityEventListDelegate.EventListCallback>, Selector> {

    /**
     * Set from presenter.getDelegate() in both bindPresenter and createCallback; all click
     * forwarding goes through it.
     */
    private CharityEventListDelegate.EventListCallback callback;

    /**
     * Returned by both getBindCallback and getItemCallback, so binding and item events share one
     * object.
     */
    private ListItemAdapter adapter = new ListItemAdapter();

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void bindPresenter(DelegateHost<EventListCallback> presenter) {
        super.bindPresenter(presenter);
        callback = presenter.getDelegate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected RecyclerListDelegate.ListCallback createCallback(DelegateHost<EventListCallback> presenter) {
        super.createCallback(presenter);
        // The base result is discarded; the host's delegate becomes both the returned callback and
        // the callback field.
        callback = presenter.getDelegate();
        return callback;
    }

    @Override
    protected int getEmptyViewId() {
        return 0;
    }

    @Override
    protected BaseRecyclerAdapter.AdapterDelegate<? extends AbsViewHolder<Selector>, Selector> getBindCallback() {
        return adapter;
    }

    @Override
    protected BaseRecyclerAdapter.ItemEventListener<Selector> getItemCallback() {
        return adapter;
    }

    @Override
    protected StatefulDelegate.DelegateCallback getCallback(DelegateHost presenter) {
        return createCallback(presenter);
    }

    /**
     * onDonateClick receives the event's id, read from the item content.
     */
    public interface EventListCallback extends RecyclerListDelegate.ListCallback<Selector> {

        void onDonateClick(String id);

    }

    class ListItemAdapter extends SelectorAdapter {

        @Override
        public void init() {
            // Only items with the charityEvent style have a registered view holder.
            registerViewType("charityEvent", EventBriefInListViewHolder.class);
        }

        @Override
        public Selector getSelector(int position) {
            return CharityEventListDelegate.this.getItem(position);
        }

        @Override
        public void onItemClick(int position, Selector item) {
            CharityEventListDelegate.this.callback.onItemClick(position, item);
            // A card tap first reports the item and then also requests a donation for its id. The
            // cast expects the tapped item to be a GeneralItemSelector.
            CharityEventListDelegate.this.callback.onDonateClick(((GeneralItemSelector) item).getFromContent("id", String.class));
        }

        @Override
        public void onChildViewClick(View view, int position, Selector data){

            switch (view.getId()) {

                // btn_post_donate is the child view that the holder registers in its constructor;
                // data that is not a GeneralItemSelector is ignored.
                case R.id.btn_post_donate:

                    if (data instanceof GeneralItemSelector) {
                        CharityEventListDelegate.this.callback.onDonateClick(((GeneralItemSelector) data).getFromContent("id", String.class));
                    }

                    break;

                default:

                    break;

            }
        }
    }

    public final static class EventBriefInListViewHolder extends AbsViewHolder<Selector> {

        static int LAYOUT_RES = R.layout.item_donate_brief_in_list;

        public EventBriefInListViewHolder(ViewGroup root, BaseRecyclerAdapter.ItemEventListener<Selector> listener) {
            super(root, LAYOUT_RES, new int[]{R.id.btn_post_donate}, listener);
        }

        @Override
        protected void onCreateView() {

        }

        @Override
        protected void onBindView(Selector data) {

            GeneralItemSelector item = data != null && data instanceof GeneralItemSelector ? (GeneralItemSelector)data : null;

            setText(R.id.tv_title, item == null ? null : item.getFromContent("name", String.class));

            setText(R.id.tv_desc, Html.fromHtml(getConvertView().getContext().getString(R.string.msg_donate_record, item == null ? null: item.getFromContent("userCount", Integer.class), item == null ? null : item.getFromContent("count", Integer.class))));

            Long endAt = item == null ? null : item.getFromContent("endAt", Long.class);
            // endAt is in seconds and is converted to milliseconds; with no item or no endAt, 0 is
            // used.
            long daysRemaining = TimeUtils.daysUntil((endAt == null ? 0L : endAt) * 1000L);
            // Both branches set the button's text, text color and background. Holders are reused,
            // so a card bound for an ended event must not keep an active event's styling, or the
            // other way round.
            if (daysRemaining == -1L) {
                // An ended event (-1) turns the button into a check-detail label with black text.
                // Its clicks are still registered, so they still reach onDonateClick.
                setText(R.id.btn_post_donate, R.string.label_check_detail);
                setTextColorRes(R.id.btn_post_donate, R.color.primary_black);
                setBackgroundRes(R.id.btn_post_donate, R.drawable.selector_btn_bg_rounded_common);
                setText(R.id.tv_days_remaining, R.string.msg_event_over);


            } else {
                ((TextView)getView(R.id.btn_post_donate)).setTextColor(getConvertView().getContext().getResources().getColorStateList(R.color.selector_text_color_btn_common_reverse_grey));
                setBackgroundRes(R.id.btn_post_donate, R.drawable.button_common_blue_stroke_light);
                setText(R.id.btn_post_donate, R.string.label_title_donate);
                // For example, 5 days left formats 5 into the days-remaining string and renders
                // its HTML.
                setText(R.id.tv_days_remaining, Html.fromHtml(getConvertView().getContext().getString(R.string.msg_donate_days_remaining, daysRemaining)));
            }
            String imageUri = item == null ? null : item.getFromContent("image", String.class);
            Glide.with(getConvertView().getContext()).load(imageUri == null ? null : imageUri).placeholder(R.drawable.img_loading).into((ImageView)getView(R.id.iv_title_image));
        }
    }
}
