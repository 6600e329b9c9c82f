/*
 * Wires a JcpTestActivity to its inflated layout: each required view is looked up in source and
 * stored in the target's fields, and the two buttons get click listeners that call back into the
 * target. unbind undoes this field by field, then drops the target reference that marks the
 * binding as live.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

/**
 * Binds the title bar, the command field, the result text and the two buttons; clear and send
 * route to clickClean and clickSave. A missing id throws; a second unbind throws too.
 */
public class JcpTestActivity_ViewBinding<T extends JcpTestActivity> implements Unbinder {
  protected T target;

  private View cleanView;

  private View saveView;

  @UiThread
  public JcpTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each button so that the raw View can be kept in cleanView and saveView, which
    // unbind needs in order to detach the listeners.
    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.etJcp = Utils.findRequiredViewAsType(source, R.id.et_jcp, "field 'etJcp'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clean, "field 'btnClean' and method 'clickClean'");
    target.btnClean = Utils.castView(view, R.id.btn_clean, "field 'btnClean'", Button.class);
    cleanView = view;
    // The anonymous listener captures target, so the button keeps the activity reachable until
    // unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClean();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.tvResult = null;
    target.etJcp = null;
    target.btnClean = null;
    target.btnSave = null;

    // Detaching the listeners drops the references they hold to target, which clearing the fields
    // above does not reach.
    cleanView.setOnClickListener(null);
    cleanView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
