/*
 * Callbacks for moving an item from one position to another and for dismissing the item at a
 * position.
 */
package com.mimeren.xrecyclerview;

public interface ItemTouchHelperAdapter{
    void onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
