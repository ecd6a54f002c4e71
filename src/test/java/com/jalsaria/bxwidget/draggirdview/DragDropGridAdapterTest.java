/*
 * Checks DragDropGridAdapter.moveAble against an adapter of four cells where only the last is
 * inactive. A move is allowed only when both its source and its target are active positions.
 */
package com.jalsaria.bxwidget.draggirdview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class DragDropGridAdapterTest {

    @Test
    public void onlyActivePositionsCanBeSwapped() {
        DragDropGridAdapter adapter = new DragDropGridAdapter() {
            @Override
            public int itemCount() {
                return 4;
            }

            @Override
            public boolean isActivePosition(int position) {
                return position != 3; // the last cell, an "add" button, stays put
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public View getView(View itemView, int position) {
                return itemView;
            }

            @Override
            public void swapItems(int from, int to) {
            }

            @Override
            public void deleteItem(int position) {
            }
        };
        assertTrue(adapter.moveAble(0, 2));
        // Either end being inactive blocks the move: 1 to 3 fails on the target, and 3 to 0 fails
        // on the source.
        assertFalse(adapter.moveAble(1, 3));
        assertFalse(adapter.moveAble(3, 0));
    }
}
