/*
 * A generic BottomListDialog. setItems only stores the typed list, and setOnItemClickListener
 * turns each item into a label and binds the labels with a handler that dismisses the dialog and
 * passes on the typed item.
 */
package com.jalsaria.kongkong.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jalsaria.kongkong.widgets.BottomListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom list of items (shown by their toString); picking one closes it and hands it on.
 */
public class ShareDialogBuilder<T> extends BottomListDialog {

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    private List<T> items = new ArrayList<>();

    public ShareDialogBuilder(Context context) {
        super(context);
    }

    public ShareDialogBuilder<T> setItems(List<T> items) {
        this.items = items;
        // Unlike the string pickers, nothing is shown yet; the list appears only once the listener
        // is set.
        return this;
    }

    public ShareDialogBuilder<T> setOnItemClickListener(final OnItemClickListener<T> listener) {
        List<String> labels = new ArrayList<>();
        for (T item : items) {
            // String.valueOf turns a null item into the label "null" instead of throwing.
            labels.add(String.valueOf(item));
        }
        setItems(labels, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The click position indexes the stored list, which matches the labels because
                // they were built in the same order.
                listener.onItemClick(items.get(position));
            }
        });
        return this;
    }
}
