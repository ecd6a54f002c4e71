/*
 * A BottomListDialog of strings with two ways to listen. setOnItemClickListener wraps a raw item
 * click so that the dialog dismisses before it runs, and setListener builds on that to report the
 * picked value itself.
 */
package com.jalsaria.kongkong.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jalsaria.kongkong.widgets.BottomListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom list to pick one value from; picking closes the dialog first.
 */
public class ListPickerDialog extends BottomListDialog {

    /**
     * Receives whatever the list's adapter returns at the picked position.
     */
    public interface ListPickerListener {
        void onCompleted(Object value);
    }

    private List<String> items = new ArrayList<>();

    public ListPickerDialog(Context context) {
        super(context);
    }

    public ListPickerDialog setItems(List<String> items) {
        this.items = items;
        setItems(items, null);
        return this;
    }

    public ListPickerDialog setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        // Binds to the stored items, so setItems must be called first; otherwise the list is
        // empty.
        setItems(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        return this;
    }

    public ListPickerDialog setListener(final ListPickerListener listener) {
        return setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goes through setOnItemClickListener, so the dialog is still dismissed before
                // this runs.
                listener.onCompleted(parent.getItemAtPosition(position));
            }
        });
    }
}
