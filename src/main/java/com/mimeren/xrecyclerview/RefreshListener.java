package com.mimeren.xrecyclerview;

/**
 * Pull-to-refresh and load-more callbacks.
 */
public interface RefreshListener {

    void onRefresh();

    void onLoadMore();
}
