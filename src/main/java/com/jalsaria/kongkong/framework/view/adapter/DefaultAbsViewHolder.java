/*
 * Fallback holder that inflates default_layout and binds nothing. Its listener stays null, so
 * clicks are ignored unless one is set later.
 */
package com.jalsaria.kongkong.framework.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongkong.R;

public class DefaultAbsViewHolder extends AbsViewHolder {

    public DefaultAbsViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.default_layout, parent, false));
    }

    public DefaultAbsViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBindView(Object o) {

    }
}
