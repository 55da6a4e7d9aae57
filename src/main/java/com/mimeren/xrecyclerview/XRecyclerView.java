package com.mimeren.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView whose header views come before the adapter's rows.
 */
public class XRecyclerView extends RecyclerView {

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isNoMore = false;
    private final HeaderAdapter mHeaderAdapter = new HeaderAdapter();

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
    }

    public void addHeaderView(View view) {
        mHeaderAdapter.mHeaderViews.add(view);
        mHeaderAdapter.notifyItemInserted(mHeaderAdapter.mHeaderViews.size() - 1);
    }

    /**
     * The headers go first; ConcatAdapter forwards the rows and the adapter's change notifications.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new ConcatAdapter(mHeaderAdapter, adapter));
    }

    private static class HeaderAdapter extends Adapter<ViewHolder> {
        private final List<View> mHeaderViews = new ArrayList<>();

        // One view type per header, so each header view gets its own holder.
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mHeaderViews.get(viewType);
            // A header inflated without a parent has no layout params; it spans the list's width.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size();
        }
    }
}
