/*
 * Extends WebView so that one optional listener hears of each scroll change, with the new and
 * previous offsets. The WebView handles the change itself before the listener is called.
 */
package com.e.cspfond.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll changes to a callback.
 */
public class NestedWebView extends WebView {

    private OnScrollChangedCallback onScrollChangedCallback;

    public NestedWebView(Context context) {
        super(context);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no callback set, scrolling behaves as in a plain WebView. Setting null later turns
        // reporting off again.
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedCallback {
        void onScrollChange(WebView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
