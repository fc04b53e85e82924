/*
 * Subclasses WebView without changing its behaviour, so layouts can reference it by its own class
 * name.
 */
package com.zenreren.jukandian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 布局里使用的 WebView, 与 WebView 行为相同.
 */
public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one used when the view is inflated from XML.
     */
    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
