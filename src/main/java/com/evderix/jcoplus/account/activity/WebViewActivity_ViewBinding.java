/*
 * Looks up WebViewActivity's title bar and WebView in source and writes them to tlTitle and
 * mWebView. unbind sets both and target to null, and throws if it has already run.
 */
package com.evderix.jcoplus.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qkview.app.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Fails with an error naming mWebView if the layout has no webview of type WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.mWebView = null;

    this.target = null;
  }
}
