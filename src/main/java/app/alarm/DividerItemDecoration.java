package app.alarm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.appybuilder.samuelcorreo.RadioRender.R;

/**
 * Draws dividers between list items in a vertical {@link androidx.recyclerview.widget.RecyclerView}.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    // ---------------------------------------Fields----------------------------------------------

    /** Drawable used to draw the list divider. */
    public Drawable divider;

    /** The height in pixels to use for the divider. The height of the divider scales based
     * on the display density of the phone, just like dp.*/
    public static final int dividerHeight =
            (int) (1.0F * Resources.getSystem().getDisplayMetrics().density);

    // ----------------------------------Constructors---------------------------------------------

    /**
     * Creates the items with a drawable
     *
     * @param context used to load the drawable for rendering
     * */
    public DividerItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.divider);
    }

    // -----------------------------------Methods-------------------------------------------------

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Reset first so the first item is left with no offset.
        outRect.set(0, 0, 0, 0);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // Without a holder the index is -1, so the view is treated as a later item and gets the
        // gap.
        int index = (holder != null) ? holder.getAdapterPosition() : -1;
        // no divider above the first item
        if (index == 0) {
            return;
        }
        // dividerHeight is 1 dp truncated to whole pixels. A density of 2.75 gives 2 px, and 0.75
        // gives 0, so no gap at all.
        outRect.top = dividerHeight;
    }

    /** Draws a divider below each child view. */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Dividers span the parent's width minus its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int index=0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Each divider sits just below the child's bottom margin, inside the gap reserved
            // above the next item. The last child also gets one, drawn below it.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }

    }
}
