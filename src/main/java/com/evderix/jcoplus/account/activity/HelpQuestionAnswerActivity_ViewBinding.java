/*
 * Binds the title bar, question and answer views of HelpQuestionAnswerActivity into its fields. No
 * listeners are set, so unbind only nulls those three fields and target.
 */
package com.evderix.jcoplus.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qkview.app.R;

public class HelpQuestionAnswerActivity_ViewBinding<T extends HelpQuestionAnswerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HelpQuestionAnswerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the layout lacks the id or holds another view type, so a layout
    // change fails at bind time.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.tvQuestion = null;
    target.tvAnswer = null;

    this.target = null;
  }
}
