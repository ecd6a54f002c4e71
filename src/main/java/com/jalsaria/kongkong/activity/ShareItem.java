/*
 * Holds one entry of the gift's menu. type picks the branch ShareItemsCallback takes, label is
 * shown, and operation is used only for OPERATION.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.AdOperation;

/**
 * An entry of the gift's "more" menu: share, report, or an operation that asks for a reason.
 */
class ShareItem {
    static final int SHARE = 0, REPORT = 1, OPERATION = 2;

    final int type;
    final String label;
    final AdOperation operation;

    ShareItem(int type, String label, AdOperation operation) {
        this.type = type;
        this.label = label;
        this.operation = operation;
    }

    @Override
    public String toString() {
        // Returning the label lets a list that displays toString show it.
        return label;
    }
}
