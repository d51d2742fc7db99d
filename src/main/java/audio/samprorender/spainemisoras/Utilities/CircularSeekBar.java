/*
 * Draws a ring with a clockwise arc from twelve o'clock whose sweep is progress as a share of max,
 * and turns each touch into a new progress. Both setProgress paths clamp the value to 0..max,
 * redraw and tell the listener. Touches pass fromUser as true, and calls from code pass false.
 * onDraw rebuilds its oval from the view's current size on every pass, so a resize needs no extra
 * step.
 */
package audio.samprorender.spainemisoras.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring with an arc from the top, clockwise, for the progress; a touch on the ring sets it.
 */
public class CircularSeekBar extends View {

    /** Told of each change of progress. */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);
    }

    public int max = 100;
    public int progress;
    public OnSeekBarChangeListener listener;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A stroke of 6 dp, turned into pixels with the screen density, so both rings look equally
        // thick on any screen.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(0xFFFFB300);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void setProgress(int progress, boolean fromUser) {
        // Clamps to 0..max; e.g. with max 100, 150 becomes 100 and -5 becomes 0, and the listener
        // sees the clamped value.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by a full stroke width so the stroke, which is centred on the oval's
        // edge, stays inside the view.
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        // The arc starts at -90 degrees, the top; e.g. progress 25 of 100 sweeps 90 degrees. A
        // zero max draws no arc instead of dividing by zero.
        canvas.drawArc(bounds, -90, max == 0 ? 0 : 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // the angle from the top, clockwise, gives the share of max
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // atan2 gives -180..180 degrees, and negatives are shifted by 360; e.g. a touch straight
        // left of centre gives -90, then 270, so progress 75 of 100.
        setProgress((int) Math.round((angle < 0 ? angle + 360 : angle) / 360 * max), true);
        return true;
    }
}
