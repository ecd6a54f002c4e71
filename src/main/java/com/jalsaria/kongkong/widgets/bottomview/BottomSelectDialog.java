/*
 * A BottomListDialog of strings built in two calls. setItems stores the list and shows it with no
 * handler, and setOnItemSelectListener binds the same list again with a handler that dismisses and
 * reports the picked string.
 */
package com.jalsaria.kongkong.widgets.bottomview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jalsaria.kongkong.widgets.BottomListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom list of strings; picking one closes the dialog and hands the string to the listener.
 */
public class BottomSelectDialog extends BottomListDialog {

    public interface OnItemSelectListener {
        void onItemSelect(View v, String chosen);
    }

    private List<String> items = new ArrayList<>();

    public BottomSelectDialog(Context context) {
        super(context);
    }

    public BottomSelectDialog setItems(List<String> items) {
        this.items = items;
        setItems(items, null);
        return this;
    }

    public BottomSelectDialog setOnItemSelectListener(final OnItemSelectListener listener) {
        // Uses the stored items, so setItems must come first; if it is called first, the dialog is
        // bound to an empty list.
        setItems(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The string is read back from the adapter view at the tapped position.
                listener.onItemSelect(view, (String) parent.getItemAtPosition(position));
            }
        });
        return this;
    }
}
