/*
 * Declares four integer state codes, 0 to 3, and the calls a refresh header receives for movement,
 * release and completion.
 */
package com.mimeren.xrecyclerview;

interface BaseRefreshHeader {

    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    /**
     * Finished refreshing has be called
     *
     * 刷新完成后已经被调用
     */
    void refreshComplete();

    void onMove(float delta);

    boolean releaseAction();
}
