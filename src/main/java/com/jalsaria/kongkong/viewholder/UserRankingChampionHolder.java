/*
 * Champion variant of the user ranking row: it uses its own layout, writes the weekly count as
 * plain text and leaves out the rank badge logic.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongkong.R;

public class UserRankingChampionHolder extends UserRankingHolder {

    public UserRankingChampionHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.weekly_hotstar_king_list_item, parent, false));
    }

    public UserRankingChampionHolder(View itemView) {
        super(itemView);
    }

    /**
     * Builds the text by concatenation instead of an HTML resource, e.g. a count of 5 gives
     * "一周内送出5件物品".
     */
    @Override
    protected void showWeeklyCount(int cnt) {
        giveCountView.setText("一周内送出"+cnt+"件物品");
    }

    /**
     * Left empty so the champion row keeps its layout's own badge and avatar background for every
     * position.
     */
    @Override
    public void setRank(int position) {
    }
}
