/*
 * Base callback for a RecyclerView item touch helper that allows left swipes and paints a red
 * background with an enlarged delete icon behind a row as it slides away. Subclasses still have to
 * supply onMove and onSwiped, which this abstract class leaves to them. A row counts as swiped
 * once it has moved 70 percent of its width.
 */
package com.velvolin.diveplannerpack.helperClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velvolin.diveplannerpack.R;

public abstract class SwipeToDeleteCallback extends ItemTouchHelper.Callback {

    private ColorDrawable mBackground;
    private int backgroundColor;
    private Paint mClearPaint;
    private int intrinsicWidth;
    private int intrinsicHeight;
    private Drawable deleteDrawable;

    Context mContext;

    public SwipeToDeleteCallback(Context context) {
        mContext=context;
        mBackground = new ColorDrawable();
        backgroundColor = Color.parseColor("#F44336");
        mClearPaint = new Paint();
        // CLEAR mode erases whatever it draws over; it is used to wipe the red area when a swipe
        // is cancelled.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        deleteDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_delete_black_24dp);
        // The icon is drawn at twice its intrinsic size, and these doubled values set its bounds
        // in onChildDraw.
        intrinsicWidth = deleteDrawable.getIntrinsicWidth()*2;
        intrinsicHeight = deleteDrawable.getIntrinsicHeight()*2;
    }
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag is allowed in all four directions, but swipe only to the left, matching a
        // background drawn from the right edge.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END,
                            ItemTouchHelper.LEFT);

    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

    if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getHeight();
        // A dX of 0 with no finger down means the row is back in place, so the red area is cleared
        // instead of painted.
        boolean isCancelled = dX == 0 && !isCurrentlyActive;
        if (isCancelled) {
            clearCanvas(c, itemView.getRight() + dX, (float)itemView.getTop(), (float)itemView.getRight(), (float)itemView.getBottom());
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }
        // Draw the red delete background
        mBackground.setColor(backgroundColor);
        // dX is negative in a left swipe, so the left bound trails the row's right edge. Example:
        // right 1080 and dX -300 paint from 780 to 1080.
        mBackground.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        mBackground.draw(c);


        // Calculate position of delete icon
        int deleteIconTop =  (itemView.getTop() + (itemHeight - intrinsicHeight) / 2);
        // Example: a row 200 high and a doubled icon 96 high give a margin of 52, so the icon is
        // vertically centered and sits 26 pixels in from the right edge.
        int deleteIconMargin =  (itemHeight - intrinsicHeight) / 2;
        int deleteIconLeft =  (itemView.getRight() - deleteIconMargin/2 - intrinsicWidth);
        int deleteIconRight =  (itemView.getRight() - deleteIconMargin/2);
        int deleteIconBottom =  (deleteIconTop + intrinsicHeight);


        // Draw the delete icon
        deleteDrawable.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
        deleteDrawable.draw(c);
    }
    }

    private void clearCanvas(Canvas c, Float left, Float top, Float right, Float bottom) {
        c.drawRect(left, top, right, bottom, mClearPaint);
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return 0.7f;
    }


}
