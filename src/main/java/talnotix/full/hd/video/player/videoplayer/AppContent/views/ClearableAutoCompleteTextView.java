/*
 * Puts a clear icon at the field's end and turns a finger lift over that icon into an onClear
 * callback instead of the field's own touch handling. Every other touch goes to
 * AutoCompleteTextView unchanged.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import talnotix.full.hd.video.player.videoplayer.R;

/**
 * An AutoCompleteTextView with a clear mark at its end. Touching the mark calls the listener.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

    public interface OnClearListener {
        void onClear();
    }

    private OnClearListener onClearListener;

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getDrawable(R.drawable.ic_clear), null);
    }

    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative drawables is the end slot set in the constructor; if it has been
        // removed, every touch falls through.
        Drawable mark = getCompoundDrawablesRelative()[2];
        if (mark != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The hit area runs from the right edge across the end padding and the icon: width
            // 300, icon 48 and padding 16 accept x from 236 up.
            if (event.getX() >= getWidth() - mark.getBounds().width() - getPaddingEnd()) {
                if (onClearListener != null) {
                    onClearListener.onClear();
                }
                // Returned even with no listener, so lifting over the icon never reaches the
                // field's own handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
