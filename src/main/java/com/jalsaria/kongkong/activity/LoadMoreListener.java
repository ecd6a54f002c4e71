/*
 * The call a list makes when it wants its next page loaded.
 */
package com.jalsaria.kongkong.activity;

/**
 * Asked for the next page of a list.
 */
interface LoadMoreListener {
    void onLoadMore();
}
