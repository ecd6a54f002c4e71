/*
 * Shows account trades in a RecyclerView, one row each: title, time as year-month-day hour:minute,
 * and the amount with an explicit sign. The list can be given at construction or swapped later
 * with setTrades, which redraws every row.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.PersonalAccountTradeDataModel;
import com.jalsaria.kongkong.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The account log, one row a trade: what, when, and the signed amount in yuan.
 */
public class AccountTradeAdapter extends RecyclerView.Adapter<AccountTradeAdapter.TradeHolder> {
    private final Context context;
    /**
     * May be null; getItemCount then reports 0.
     */
    private List<PersonalAccountTradeDataModel> trades;

    public AccountTradeAdapter(Context context, ArrayList<PersonalAccountTradeDataModel> trades) {
        this.context = context;
        this.trades = trades;
    }

    /**
     * Keeps the given list, not a copy, and redraws all rows.
     */
    public void setTrades(List<PersonalAccountTradeDataModel> trades) {
        this.trades = trades;
        notifyDataSetChanged();
    }

    @Override
    public TradeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TradeHolder(LayoutInflater.from(context).inflate(R.layout.item_account_trade, parent, false));
    }

    @Override
    public void onBindViewHolder(TradeHolder holder, int position) {
        PersonalAccountTradeDataModel trade = trades.get(position);
        holder.titleView.setText(trade.getTitle());
        // The time is in seconds, so it is multiplied by 1000 for Date. The long literal keeps the
        // product in long arithmetic.
        holder.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(trade.getTime() * 1000L)));
        // The amount is in hundredths of a yuan: 1250 shows "+12.50" and -300 shows "-3.00".
        holder.amountView.setText(String.format(Locale.CHINA, "%+.2f", trade.getAmount() / 100f));
    }

    @Override
    public int getItemCount() {
        return trades == null ? 0 : trades.size();
    }

    static class TradeHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView timeView;
        final TextView amountView;

        TradeHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.trade_title);
            timeView = (TextView) itemView.findViewById(R.id.trade_time);
            amountView = (TextView) itemView.findViewById(R.id.trade_amount);
        }
    }
}
