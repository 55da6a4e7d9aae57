package com.mimeren.xrecyclerview;

/**
 * Class LoadingListener   need the method declared in the interface is optional, needs to override the method is here
 * 
 */
public class LoadingListener implements RefreshListener{

	/**
	 * Refresh callback
	 */
    @Override
	public void onRefresh() {
		
	}

	/**
	 * Load more callback
	 */
	@Override
	public void onLoadMore() {
		
	}
	
}
