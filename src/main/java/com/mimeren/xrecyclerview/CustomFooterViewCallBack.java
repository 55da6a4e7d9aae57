package com.mimeren.xrecyclerview;

import android.view.View;

/**
 * Lets a custom footer view react to load-more start, completion and last-page changes.
 */
public interface CustomFooterViewCallBack {

	/**
	 * The callback when starting load more
	 * 
	 * @param loadMoreView
	 */
	void onLoadingMore(View loadMoreView);

	/**
	 * The call back when the load is complete
	 * 
	 * @param loadMoreView
	 */
	void onLoadMoreComplete(View loadMoreView);

	/**
	 * Sets the callback when is the last page
	 * 
	 * @param loadMoreView
	 * @param noMoreData
	 */
	void onSetNoMore(View loadMoreView, boolean noMoreData);
}
