/*
 * Renders an ad-card chat message. createView inflates the fake-ad layout and keeps its photo,
 * title, price and send views in a holder, and bindView parses the JSON carried by the
 * FakeAdMessage into an Ad and writes its title. Each instance owns one row and one holder, so
 * createView must run before bindView.
 */
package com.jalsaria.kongkong.im.messageStyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.TextViewUtil;
import com.jalsaria.kongkong.im.data.FakeAdMessage;
import com.base.tools.GsonHelper;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import zentara.jalsaria.com.imkit.adapter.MultiTypeAdapter;
import zentara.jalsaria.com.imkit.chat.MessageStyle;

public class FakeAdMessageStyle extends MessageStyle {

    private static class FakeAdViewHolder {
        ImageView photoView;
        TextView titleView;
        TextView priceView;
        TextView sendView;
    }

    FakeAdViewHolder holder;

    @Override
    public View createView(Context context, ViewGroup container, MultiTypeAdapter<Message> adapter) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        shell = layoutInflater.inflate(R.layout.item_chat_message_fakead, container, false);
        if (shell == null) {
            return null;
        }
        holder = new FakeAdViewHolder();
        holder.photoView = (ImageView) shell.findViewById(R.id.iv_ad_photo);
        holder.titleView = (TextView) shell.findViewById(R.id.tv_ad_title);
        holder.priceView = (TextView) shell.findViewById(R.id.tv_ad_price);
        holder.sendView = (TextView) shell.findViewById(R.id.tv_send);
        return shell;
    }

    @Override
    public void bindView(int position, Message msg) {
        if (msg.getContent() instanceof FakeAdMessage) {
            String adJson = ((FakeAdMessage) msg.getContent()).getMessage();
            // Gson returns null for a null or empty string, which leaves the title as it was,
            // while malformed JSON throws. Only the title is written here; the other holder views
            // keep what the layout gives them.
            Ad ad = GsonHelper.getGson().fromJson(adJson, Ad.class);
            if (ad != null) {
                TextViewUtil.setTextSafely(holder.titleView, ad.getTitle());
            }

        }
    }

    /**
     * Returns null for every message, so this type produces no text summary.
     */
    @Override
    public String getSummary(MessageContent messageContent) {
        return null;
    }

    @Override
    protected View createContent(Direction direction, ViewGroup viewRoot) {
        return null;
    }

    @Override
    protected Object findContentView(View shell) {
        return null;
    }

    @Override
    protected void bindContent(Object contentView, Message msg) {

    }

}
