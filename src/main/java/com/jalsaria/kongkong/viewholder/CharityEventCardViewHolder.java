/*
 * Binds a charity event card from the item's display content map, which gives the name, the user
 * and donation counts, an end time, an id and an image URL. The number of days left until the end
 * time chooses one of two button styles and the remaining-time text. The button opens the event
 * detail page through UriRouter with the event id. Nothing is bound unless the item also carries a
 * Gift display object.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util.TimeUtils;
import com.jalsaria.router.UriRouter;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class CharityEventCardViewHolder extends BaseViewHolder<GeneralItem> implements View.OnClickListener {

    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private TextView daysView;
    private Button donateButton;
    /**
     * Set only by the ViewGroup constructor. getContext returns it for resources, string
     * formatting and Glide.
     */
    private Context holderContext;

    public CharityEventCardViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_donate_brief_in_list, parent, false));
        holderContext = parent.getContext();
    }

    public CharityEventCardViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private Context getContext() {
        return holderContext;
    }

    private void initViews(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        descView = (TextView) itemView.findViewById(R.id.tv_desc);
        donateButton = (Button) itemView.findViewById(R.id.btn_post_donate);
        daysView = (TextView) itemView.findViewById(R.id.tv_days_remaining);
        imageView = (ImageView)itemView.findViewById(R.id.iv_title_image);
    }

    @Override
    public void bindData(GeneralItem item) {
        if (item != null && context != null) {
            Gift gift = item.getDisplayData(Gift.class);
            if (gift != null) {

                // Numeric entries in the map must be Double values; intValue and longValue then
                // drop any fraction.
                Map<String, Object> content = item.getDisplay() != null ? item.getDisplay().getContent() : null;

                this.titleView.setText(content == null ? null : (String)content.get("name"));
                // The formatted record string is parsed as HTML, so markup in the string resource
                // can style the user count and the donation count.
                this.descView.setText(content == null ? null : Html.fromHtml(getContext()
                        .getString(R.string.msg_donate_record, content == null ? null : ((Double) content.get("userCount")).intValue(), content == null ? null : ((Double) content.get("count")).intValue())));

                // endAt is in seconds, and multiplying by 1000 gives milliseconds, so an endAt of
                // 90 becomes 90000. A missing content map gives 0.
                long endTime = (content == null ? 0 : ((Double)content.get("endAt")).longValue()) * 1000;

                long daysRemaining = TimeUtils.daysUntil(endTime);

                final String eventId = content == null ? null : String.valueOf(((Double)content.get("id")).longValue());

                // A result of -1 from daysUntil is treated as an ended event: the button becomes a
                // plain detail button and the days text says the event is over. Any other value
                // shows a donate button and the number of days left.
                if (daysRemaining == -1) {
                    this.donateButton.setText(R.string.label_check_detail);
                    this.donateButton.setTextColor(getContext().getResources().getColor(R.color.primary_black));
                    this.donateButton.setBackgroundResource(R.drawable.selector_btn_bg_rounded_common);
                    this.daysView.setText(R.string.msg_event_over);
                } else {
                    this.donateButton.setText(R.string.label_title_donate);
                    this.donateButton.setTextColor(getContext().getResources().getColorStateList(R.color.selector_text_color_btn_common_reverse_grey));
                    this.donateButton.setBackgroundResource(R.drawable.button_common_blue_stroke_light);
                    this.daysView.setText(Html.fromHtml(getContext()
                            .getString(R.string.msg_donate_days_remaining, daysRemaining)));
                }

                this.donateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The anonymous HashMap subclass puts the single "eventId" parameter in
                        // its initializer. The link names the "charityEventDetail" target.
                        UriRouter.open(getContext(), LinkUriCodec.buildUri("charityEventDetail", new HashMap<String, Object>() {
                            {
                                put("eventId", eventId);
                            }
                        }));
                    }
                });

                // The loading placeholder shows until the image arrives.
                String src = content == null ? null : (String) content.get("image");
                Glide.with(getContext())
                        .load(src != null ? src : null)
                        .placeholder(R.drawable.img_loading)
                        .into(imageView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
