/*
 * Lists the payment channels as radio rows with exactly one selected channel, or none when the
 * list is empty. A tap on a row makes it the selection, redraws every row and then reports the
 * channel to the ChannelSelectListener. Only the selected row adds a price to its label: payment
 * plus channelFee, in fen, shown in yuan. The setters store values without notifying the list, so
 * a change shows only after the adapter is next redrawn.
 */
package com.jalsaria.kongkong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.payment.PaymentCenter.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The payment channels, one selected; the selected row shows the amount (payment plus the
 * channel's fee, in fen).
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelHolder> {
    private List<Channel> channels = new ArrayList<>();
    private Channel selected;
    private int payment;
    private int channelFee;
    private ChannelSelectListener listener;

    public void setOnChannelSelectListener(ChannelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The first channel starts selected.
     */
    public void setChannels(List<Channel> channels) {
        // An empty list gives a null selection, so no row is checked; a null list throws here.
        setChannels(channels, channels.isEmpty() ? null : channels.get(0));
    }

    public void setChannels(List<Channel> channels, Channel selected) {
        // The caller's list is kept itself, so later changes the caller makes to it show up on the
        // next redraw.
        this.channels = channels;
        // Selection is matched by identity in onBindViewHolder, so a channel that is not in the
        // list leaves every row unchecked.
        this.selected = selected;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public void setChannelFee(int channelFee) {
        this.channelFee = channelFee;
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, int position) {
        final Channel channel = channels.get(position);
        String name = channel == Channel.WECHAT ? "微信支付" : "账户余额支付";
        boolean isSelected = channel == selected;
        // Example: payment 1000 and channelFee 50 give "¥10.50" after the name; a payment of 0 or
        // less shows the name alone, whatever the fee.
        holder.nameView.setText(isSelected && payment > 0
                ? String.format(Locale.CHINA, "%s  ¥%.2f", name, (payment + channelFee) / 100f) : name);
        holder.checkView.setChecked(isSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes before the redraw so that the old row unchecks and the new
                // one checks in the same pass; the listener hears of it last.
                selected = channel;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onChannelSelected(channel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final RadioButton checkView;

        ChannelHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.channel_name);
            checkView = (RadioButton) itemView.findViewById(R.id.channel_check);
        }
    }
}
