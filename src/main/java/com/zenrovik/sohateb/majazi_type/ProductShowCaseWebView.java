package com.zenrovik.sohateb.majazi_type;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of the "360 product photo" (activity_product_view). The page it is given is a row
 * of <img> frames read from local files; it shows one frame at a time, and a sideways drag turns
 * the product to the next or the previous frame.
 */
public class ProductShowCaseWebView extends WebView {

    // Pixels of drag per frame.
    private static final int STEP = 20;

    private float lastX;

    public ProductShowCaseWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public ProductShowCaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                showFrame(0);
            }
        });
    }

    /**
     * Moves the shown frame by steps (negative for back), wrapping around at both ends; the page
     * keeps the current frame number itself.
     */
    private void showFrame(int steps) {
        evaluateJavascript("(function(s){var im=document.images;if(!im.length)return;"
                + "window.frame=((window.frame||0)+s%im.length+im.length)%im.length;"
                + "for(var i=0;i<im.length;i++){im[i].style.display=(i==window.frame)?'block':'none';"
                + "im[i].style.width='100%';}})(" + steps + ")", null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((event.getX() - lastX) / STEP);
                if (steps != 0) {
                    showFrame(steps);
                    lastX += steps * STEP;
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
