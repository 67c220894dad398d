/*
 * A swipe left or right deletes a dive card through Recycler_View_Adapter.remove, which also
 * rebuilds the later dives. Up and down are passed as drag directions, but onMove returns false,
 * so cards are never reordered.
 */
package com.velvolin.diveplannerpack;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class TouchHelper extends ItemTouchHelper.SimpleCallback {

    private Recycler_View_Adapter adapter;
    public TouchHelper(Recycler_View_Adapter adapter){
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN ,  ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT );
        this.adapter=adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.remove(viewHolder.getAdapterPosition());
    }
}
