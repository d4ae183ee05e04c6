/*
 * Stand-in for android.support.v4.view.ViewCompat of the old support library, in the form the image slider
 * (com.daimajia.slider 1.1.5) calls: the served support-v4 jar (r7) lacks the accessibility, animation and
 * layer methods its pager uses. Each method passes straight on to the platform View.
 */
package android.support.v4.view;

import android.graphics.Paint;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Unlike the support library's ViewCompat, which picks an implementation by API level and falls
 * back to defaults or no-ops on older platforms, each method here calls the View method directly,
 * so methods such as postOnAnimation and getImportantForAccessibility have no fallback below the
 * platform level that added them.
 */
public class ViewCompat {

    public static final int OVER_SCROLL_ALWAYS = View.OVER_SCROLL_ALWAYS;
    public static final int OVER_SCROLL_IF_CONTENT_SCROLLS = View.OVER_SCROLL_IF_CONTENT_SCROLLS;
    public static final int OVER_SCROLL_NEVER = View.OVER_SCROLL_NEVER;

    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static int getOverScrollMode(View view) {
        return view.getOverScrollMode();
    }

    public static void setOverScrollMode(View view, int mode) {
        view.setOverScrollMode(mode);
    }

    public static void onPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
        view.onPopulateAccessibilityEvent(event);
    }

    public static void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        view.onInitializeAccessibilityEvent(event);
    }

    public static void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        view.onInitializeAccessibilityNodeInfo((AccessibilityNodeInfo) info.getImpl());
    }

    public static void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate) {
        view.setAccessibilityDelegate(delegate == null ? null : (View.AccessibilityDelegate) delegate.getBridge());
    }

    public static int getImportantForAccessibility(View view) {
        return view.getImportantForAccessibility();
    }

    public static void setImportantForAccessibility(View view, int mode) {
        view.setImportantForAccessibility(mode);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
