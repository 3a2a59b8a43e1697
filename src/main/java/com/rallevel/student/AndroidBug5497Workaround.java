/*
 * Keeps the activity's content above the soft keyboard by resizing it by hand, for full-screen
 * windows where adjustResize has no effect. assistActivity registers a global-layout listener on
 * the first child of the content frame. After each layout pass the listener reads the bottom of
 * the visible window frame and, only when it differs from the last value seen, sets the child's
 * layout height and requests a new layout.
 */
package com.rallevel.student;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏模式下软键盘弹出时，adjustResize 不起作用（Android bug 5497）：
 * 按可见区域的高度调整内容的高度，使输入框不被键盘挡住。
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private final ViewGroup.LayoutParams layoutParams;
    /**
     * Starts at 0, so the first layout pass with a non-zero visible bottom always resizes.
     */
    private int usableHeightPrevious;

    /**
     * Call after setContentView, because the constructor reads child 0 of the content frame; the
     * new instance stays reachable only through the listener it registers.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        layoutParams = mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The keyboard counts as shown when it hides more than a quarter of the root height:
            // with a root of 1920 and a visible bottom of 1200 the difference 720 exceeds 480 and
            // the height becomes 1200; a bottom of 1800 gives 120, so the full 1920 is restored.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 键盘弹出
                layoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起
                layoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
