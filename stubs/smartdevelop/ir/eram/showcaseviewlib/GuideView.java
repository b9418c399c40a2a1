// Stands in for GuideView of the showcaseviewlib library (JitPack only): dims the screen but the target and shows a text by it.
package smartdevelop.ir.eram.showcaseviewlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Shown over the whole activity window. The text goes below the target, or above it when there is no room below;
 * without a gravity it starts at the target's left edge. A tap on the target dismisses the guide, with
 * DismissType.anywhere any tap does; the listener is then told the target.
 */
@SuppressLint("ViewConstructor")
public class GuideView extends FrameLayout {

    private final View target;
    private final DismissType dismissType;
    private final Gravity gravity;
    private final GuideListener listener;
    private final TextView text;
    private final Paint dim = new Paint();
    private final Rect hole = new Rect();

    private GuideView(Context context, View target, String contentText, DismissType dismissType, Gravity gravity,
                      GuideListener listener) {
        super(context);
        this.target = target;
        this.dismissType = dismissType;
        this.gravity = gravity;
        this.listener = listener;
        setWillNotDraw(false);
        dim.setColor(0xB3000000);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        text = new TextView(context);
        text.setText(contentText);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        text.setPadding(padding, padding, padding, padding);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onDismiss(target);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] own = new int[2];
        int[] at = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(at);
        hole.set(at[0] - own[0], at[1] - own[1], at[0] - own[0] + target.getWidth(), at[1] - own[1] + target.getHeight());
        int width = text.getMeasuredWidth();
        int height = text.getMeasuredHeight();
        int x = gravity == Gravity.center ? (getWidth() - width) / 2 : Math.max(0, Math.min(hole.left, getWidth() - width));
        int y = hole.bottom + height <= getHeight() ? hole.bottom : Math.max(0, hole.top - height);
        text.layout(x, y, x + width, y + height);
    }

    /**
     * Only the dimmed bands around the target are drawn here, unlike the library's GuideView,
     * which also draws an indicator line and circle from the target to the message.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), hole.top, dim);
        canvas.drawRect(0, hole.bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(0, hole.top, hole.left, hole.bottom, dim);
        canvas.drawRect(hole.right, hole.top, getWidth(), hole.bottom, dim);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getParent() != null
                && (dismissType == DismissType.anywhere || hole.contains((int) event.getX(), (int) event.getY()))) {
            dismiss();
        }
        return true;
    }

    public static class Builder {
        private final Context context;
        private View targetView;
        private String contentText;
        private DismissType dismissType;
        private Gravity gravity;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            targetView = view;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            return new GuideView(context, targetView, contentText, dismissType, gravity, guideListener);
        }
    }
}
