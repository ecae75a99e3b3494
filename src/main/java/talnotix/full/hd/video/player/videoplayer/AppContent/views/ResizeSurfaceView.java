/*
 * Lets a player force the surface to given pixel dimensions: resize stores them and requests
 * layout so onMeasure runs again.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView that measures at the size last passed to resize, or normally before that.
 */
public class ResizeSurfaceView extends SurfaceView {
    private int videoWidth;
    private int videoHeight;

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both must be positive. After resize(1280, 720) the parent's measure specs are ignored,
        // and a zero in either falls back to normal measuring.
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
