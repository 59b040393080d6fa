// Stand-in for the support library's android.support.v4.widget.SwipeRefreshLayout: a layout around a
// list. When the list is at its top and the user pulls down past the trigger distance and lets go,
// it shows its progress and calls the OnRefreshListener; setRefreshing shows or hides the progress
// (without calling the listener).
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    public static final int LARGE = 0;
    public static final int DEFAULT = 1;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar progress;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private float triggerDistance;

    /**
     * This stub has only the inflation constructor; the support library's class can also be built
     * from code with a Context alone.
     */
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setSize(DEFAULT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bringChildToFront(progress);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            // Only the first color tints the spinner here; the support library's class cycles the
            // spinner through every color given.
            progress.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    public void setSize(int size) {
        int side = Math.round((size == LARGE ? 56 : 40) * getResources().getDisplayMetrics().density);
        progress.getLayoutParams().width = side;
        progress.getLayoutParams().height = side;
        progress.requestLayout();
    }

    public void setDistanceToTriggerSync(int distance) {
        triggerDistance = distance;
    }

    /**
     * The scale argument is ignored in this stub; in the support library it makes the spinner
     * scale up as it comes in.
     */
    public void setProgressViewEndTarget(boolean scale, int end) {
        ((LayoutParams) progress.getLayoutParams()).topMargin = end;
        progress.requestLayout();
    }

    private boolean canPull() {
        View target = getChildAt(0) == progress ? getChildAt(1) : getChildAt(0);
        return isEnabled() && !refreshing && (target == null || !target.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_UP:
                if (canPull() && ev.getY() - downY > triggerDistance) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
            default:
                return true;
        }
    }
}
