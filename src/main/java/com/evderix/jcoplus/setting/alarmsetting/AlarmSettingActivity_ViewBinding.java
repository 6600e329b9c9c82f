/*
 * Connects the views of an alarm settings screen to the fields of an AlarmSettingActivity and
 * routes their clicks to its handler methods, using ButterKnife's runtime helpers. The constructor
 * looks up each view by id in the given source view and casts it to its widget type. It stores the
 * result in the matching target field. For each clickable view it also keeps a private reference
 * and installs a debouncing listener that calls one target method. unbind reverses this: it nulls
 * the 33 target fields the constructor filled, detaches the 20 listeners it installed, and clears
 * target so that a second call throws.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class AlarmSettingActivity_ViewBinding<T extends AlarmSettingActivity> implements Unbinder {
  /**
   * The bound activity, set by the constructor and reset to null by unbind; unbind treats null as
   * meaning the bindings are already cleared.
   */
  protected T target;

  /**
   * Each private View field holds a view that received a click listener, so unbind can later
   * remove that listener; views bound without a listener get no such field.
   */
  private View multiViewMotionDetectView;

  private View multiViewVGRectView;

  private View multiViewVGLineView;

  private View multiViewHumanDetectView;

  /**
   * The next four fields belong to the motion-detect group; the same four-field pattern of
   * sensitivity, time, zone and audio type repeats below for each of the other three groups.
   */
  private View itemMotionDetectSensitivityView;

  private View itemMotionDetectTimeView;

  private View itemMotionDetectZoneView;

  private View itemMotionDetectAudioTypeView;

  private View itemVGRectSensitivityView;

  private View itemVGRectTimeView;

  private View itemVGRectZoneView;

  private View itemVGRectAudioTypeView;

  private View itemVGLineSensitivityView;

  private View itemVGLineTimeView;

  private View itemVGLineZoneView;

  private View itemVGLineAudioTypeView;

  private View itemHumanDetectSensitivityView;

  private View itemHumanDetectTimeView;

  private View itemHumanDetectZoneView;

  private View itemHumanDetectAudioTypeView;

  /**
   * Must run on the UI thread with a source that already contains every listed id. Each required
   * lookup throws IllegalStateException, naming the field in its message, when an id is absent or
   * the view has the wrong type. Fields assigned before that failure stay set on the target,
   * because no Unbinder is returned to clear them.
   */
  @UiThread
  public AlarmSettingActivity_ViewBinding(T target, View source) {
    // Stored first so that unbind can find the target. The listeners below capture the constructor
    // parameter rather than this field, so clearing the field does not stop them; unbind therefore
    // has to remove each listener explicitly.
    this.target = target;

    // A single local is reused for every clickable view: it carries the raw View from lookup to
    // the cast, the stored reference and the listener.
    View view;
    // The title bar gets no listener, so lookup and cast happen in one call and no private
    // reference is kept.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // Lookup and cast are split here because the uncast View is also needed for the listener. The
    // description names both the field and the method, so a missing id reports both in its error.
    view = Utils.findRequiredView(source, R.id.multi_view_motion_detect, "field 'multiViewMotionDetect' and method 'clickMultiMotionDetect'");
    target.multiViewMotionDetect = Utils.castView(view, R.id.multi_view_motion_detect, "field 'multiViewMotionDetect'", MultiItemCheckView.class);
    // Kept only so unbind can detach the listener installed on the next line.
    multiViewMotionDetectView = view;
    // ButterKnife's debouncing listener drops further clicks that arrive before it re-enables
    // itself on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMultiMotionDetect();
      }
    });
    // Same pattern as the motion-detect toggle, for the rectangle toggle and clickMultiVGRect.
    view = Utils.findRequiredView(source, R.id.multi_view_vg_rect, "field 'multiViewVGRect' and method 'clickMultiVGRect'");
    target.multiViewVGRect = Utils.castView(view, R.id.multi_view_vg_rect, "field 'multiViewVGRect'", MultiItemCheckView.class);
    multiViewVGRectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMultiVGRect();
      }
    });
    // Same pattern again, for the line toggle and clickMultiVGLine.
    view = Utils.findRequiredView(source, R.id.multi_view_vg_line, "field 'multiViewVGLine' and method 'clickMultiVGLine'");
    target.multiViewVGLine = Utils.castView(view, R.id.multi_view_vg_line, "field 'multiViewVGLine'", MultiItemCheckView.class);
    multiViewVGLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMultiVGLine();
      }
    });
    // Last of the four top-level toggles; each one gets its own stored view and listener.
    view = Utils.findRequiredView(source, R.id.multi_view_human_detect, "field 'multiViewHumanDetect' and method 'clickMultiHumanDetect'");
    target.multiViewHumanDetect = Utils.castView(view, R.id.multi_view_human_detect, "field 'multiViewHumanDetect'", MultiItemCheckView.class);
    multiViewHumanDetectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMultiHumanDetect();
      }
    });
    // The four section containers only need field access, so they are bound without listeners or
    // stored references.
    target.llMotionDetect = Utils.findRequiredViewAsType(source, R.id.ll_motion_detect, "field 'llMotionDetect'", LinearLayout.class);
    target.llVGRect = Utils.findRequiredViewAsType(source, R.id.ll_vg_rect, "field 'llVGRect'", LinearLayout.class);
    target.llVGLine = Utils.findRequiredViewAsType(source, R.id.ll_vg_line, "field 'llVGLine'", LinearLayout.class);
    target.llHumanDetect = Utils.findRequiredViewAsType(source, R.id.ll_human_detect, "field 'llHumanDetect'", LinearLayout.class);
    // Start of the motion-detect section. Sensitivity, time, zone and audio type are clickable.
    // The audio toggle and audio length are bound as plain fields. The VG rect, VG line and
    // human-detect sections below follow exactly the same order.
    view = Utils.findRequiredView(source, R.id.item_motion_detect_sensitivity, "field 'itemMotionDetectSensitivity' and method 'clickMotionDetectSensitivity'");
    target.itemMotionDetectSensitivity = Utils.castView(view, R.id.item_motion_detect_sensitivity, "field 'itemMotionDetectSensitivity'", SettingsItemView.class);
    itemMotionDetectSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMotionDetectSensitivity();
      }
    });
    // Time item of the motion-detect section, wired to clickMotionDetectTime.
    view = Utils.findRequiredView(source, R.id.item_motion_detect_time, "field 'itemMotionDetectTime' and method 'clickMotionDetectTime'");
    target.itemMotionDetectTime = Utils.castView(view, R.id.item_motion_detect_time, "field 'itemMotionDetectTime'", SettingsItemView.class);
    itemMotionDetectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMotionDetectTime();
      }
    });
    // Zone item of the motion-detect section, wired to clickMotionDetectZone.
    view = Utils.findRequiredView(source, R.id.item_motion_detect_zone, "field 'itemMotionDetectZone' and method 'clickMotionDetectZone'");
    target.itemMotionDetectZone = Utils.castView(view, R.id.item_motion_detect_zone, "field 'itemMotionDetectZone'", SettingsItemView.class);
    itemMotionDetectZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMotionDetectZone();
      }
    });
    // The audio item is a MultiItemCheckView and gets no listener here, unlike the
    // SettingsItemView entries around it.
    target.itemMotionDetectAudio = Utils.findRequiredViewAsType(source, R.id.item_motion_detect_audio, "field 'itemMotionDetectAudio'", MultiItemCheckView.class);
    // Audio type is clickable and is routed to clickMotionDetectAudioType.
    view = Utils.findRequiredView(source, R.id.item_motion_detect_audio_type, "field 'itemMotionDetectAudioType' and method 'clickMotionDetectAudioType'");
    target.itemMotionDetectAudioType = Utils.castView(view, R.id.item_motion_detect_audio_type, "field 'itemMotionDetectAudioType'", SettingsItemView.class);
    itemMotionDetectAudioTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMotionDetectAudioType();
      }
    });
    // The layout id ends in "length" while the field is named AudioLength. Lookup goes by the id,
    // so renaming the field alone does not change which view is bound.
    target.itemMotionDetectAudioLength = Utils.findRequiredViewAsType(source, R.id.item_motion_detect_length, "field 'itemMotionDetectAudioLength'", SettingsItemView.class);
    // Start of the VG rect section; its ids and handlers mirror the motion-detect section above.
    view = Utils.findRequiredView(source, R.id.item_vg_rect_sensitivity, "field 'itemVGRectSensitivity' and method 'clickVGRectSensitivity'");
    target.itemVGRectSensitivity = Utils.castView(view, R.id.item_vg_rect_sensitivity, "field 'itemVGRectSensitivity'", SettingsItemView.class);
    itemVGRectSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVGRectSensitivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_vg_rect_time, "field 'itemVGRectTime' and method 'clickVGRectTime'");
    target.itemVGRectTime = Utils.castView(view, R.id.item_vg_rect_time, "field 'itemVGRectTime'", SettingsItemView.class);
    itemVGRectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVGRectTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_vg_rect_zone, "field 'itemVGRectZone' and method 'clickVGRectZone'");
    target.itemVGRectZone = Utils.castView(view, R.id.item_vg_rect_zone, "field 'itemVGRectZone'", SettingsItemView.class);
    itemVGRectZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVGRectZone();
      }
    });
    // Like the motion-detect audio item, this toggle is bound without a click listener.
    target.itemVGRectAudio = Utils.findRequiredViewAsType(source, R.id.item_vg_rect_audio, "field 'itemVGRectAudio'", MultiItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.item_vg_rect_audio_type, "field 'itemVGRectAudioType' and method 'clickVGRectAudioType'");
    target.itemVGRectAudioType = Utils.castView(view, R.id.item_vg_rect_audio_type, "field 'itemVGRectAudioType'", SettingsItemView.class);
    itemVGRectAudioTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVGRectAudioType();
      }
    });
    // The id and the field name differ here in the same way as item_motion_detect_length above.
    target.itemVGRectAudioLength = Utils.findRequiredViewAsType(source, R.id.item_vg_rect_length, "field 'itemVGRectAudioLength'", SettingsItemView.class);
    // Start of the VG line section, with the same ordering and the same mix of clickable and plain
    // items.
    view = Utils.findRequiredView(source, R.id.item_vg_line_sensitivity, "field 'itemVGLineSensitivity' and method 'clickVGLineSensitivity'");
    target.itemVGLineSensitivity = Utils.castView(view, R.id.item_vg_line_sensitivity, "field 'itemVGLineSensitivity'", SettingsItemView.class);
    itemVGLineSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVGLineSensitivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_vg_line_time, "field 'itemVGLineTime' and method 'clickVGLineTime'");
    target.itemVGLineTime = Utils.castView(view, R.id.item_vg_line_time, "field 'itemVGLineTime'", SettingsItemView.class);
    itemVGLineTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVGLineTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_vg_line_zone, "field 'itemVGLineZone' and method 'clickVGLineZone'");
    target.itemVGLineZone = Utils.castView(view, R.id.item_vg_line_zone, "field 'itemVGLineZone'", SettingsItemView.class);
    itemVGLineZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVGLineZone();
      }
    });
    // The audio toggle is bound as a plain field with no listener.
    target.itemVGLineAudio = Utils.findRequiredViewAsType(source, R.id.item_vg_line_audio, "field 'itemVGLineAudio'", MultiItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.item_vg_line_audio_type, "field 'itemVGLineAudioType' and method 'clickVGLineAudioType'");
    target.itemVGLineAudioType = Utils.castView(view, R.id.item_vg_line_audio_type, "field 'itemVGLineAudioType'", SettingsItemView.class);
    itemVGLineAudioTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVGLineAudioType();
      }
    });
    // This binding also goes by the id ending in "length".
    target.itemVGLineAudioLength = Utils.findRequiredViewAsType(source, R.id.item_vg_line_length, "field 'itemVGLineAudioLength'", SettingsItemView.class);
    // Start of the human-detect section, which is the last group bound.
    view = Utils.findRequiredView(source, R.id.item_human_detect_sensitivity, "field 'itemHumanDetectSensitivity' and method 'clickHumanDetectSensitivity'");
    target.itemHumanDetectSensitivity = Utils.castView(view, R.id.item_human_detect_sensitivity, "field 'itemHumanDetectSensitivity'", SettingsItemView.class);
    itemHumanDetectSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHumanDetectSensitivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_human_detect_time, "field 'itemHumanDetectTime' and method 'clickHumanDetectTime'");
    target.itemHumanDetectTime = Utils.castView(view, R.id.item_human_detect_time, "field 'itemHumanDetectTime'", SettingsItemView.class);
    itemHumanDetectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHumanDetectTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_human_detect_zone, "field 'itemHumanDetectZone' and method 'clickHumanDetectZone'");
    target.itemHumanDetectZone = Utils.castView(view, R.id.item_human_detect_zone, "field 'itemHumanDetectZone'", SettingsItemView.class);
    itemHumanDetectZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHumanDetectZone();
      }
    });
    // The audio toggle is bound without a listener, as in the other three sections.
    target.itemHumanDetectAudio = Utils.findRequiredViewAsType(source, R.id.item_human_detect_audio, "field 'itemHumanDetectAudio'", MultiItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.item_human_detect_audio_type, "field 'itemHumanDetectAudioType' and method 'clickHumanDetectAudioType'");
    target.itemHumanDetectAudioType = Utils.castView(view, R.id.item_human_detect_audio_type, "field 'itemHumanDetectAudioType'", SettingsItemView.class);
    itemHumanDetectAudioTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHumanDetectAudioType();
      }
    });
    // Final binding. Only after this line returns does the caller hold an Unbinder that can undo
    // all of the above.
    target.itemHumanDetectAudioLength = Utils.findRequiredViewAsType(source, R.id.item_human_detect_length, "field 'itemHumanDetectAudioLength'", SettingsItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the null check and every field reset below use one read of the field.
    T target = this.target;
    // Guards against double unbinding, for example when a lifecycle teardown runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from referencing views after teardown. Every field
    // assigned in the constructor appears once in this list, and any field added there needs a
    // matching line here.
    target.tlTitle = null;
    target.multiViewMotionDetect = null;
    target.multiViewVGRect = null;
    target.multiViewVGLine = null;
    target.multiViewHumanDetect = null;
    target.llMotionDetect = null;
    target.llVGRect = null;
    target.llVGLine = null;
    target.llHumanDetect = null;
    target.itemMotionDetectSensitivity = null;
    target.itemMotionDetectTime = null;
    target.itemMotionDetectZone = null;
    target.itemMotionDetectAudio = null;
    target.itemMotionDetectAudioType = null;
    target.itemMotionDetectAudioLength = null;
    target.itemVGRectSensitivity = null;
    target.itemVGRectTime = null;
    target.itemVGRectZone = null;
    target.itemVGRectAudio = null;
    target.itemVGRectAudioType = null;
    target.itemVGRectAudioLength = null;
    target.itemVGLineSensitivity = null;
    target.itemVGLineTime = null;
    target.itemVGLineZone = null;
    target.itemVGLineAudio = null;
    target.itemVGLineAudioType = null;
    target.itemVGLineAudioLength = null;
    target.itemHumanDetectSensitivity = null;
    target.itemHumanDetectTime = null;
    target.itemHumanDetectZone = null;
    target.itemHumanDetectAudio = null;
    target.itemHumanDetectAudioType = null;
    target.itemHumanDetectAudioLength = null;

    // Each listener is removed before the stored reference is dropped. Otherwise the view would
    // keep a listener whose captured target still points at the activity.
    multiViewMotionDetectView.setOnClickListener(null);
    multiViewMotionDetectView = null;
    multiViewVGRectView.setOnClickListener(null);
    multiViewVGRectView = null;
    multiViewVGLineView.setOnClickListener(null);
    multiViewVGLineView = null;
    multiViewHumanDetectView.setOnClickListener(null);
    multiViewHumanDetectView = null;
    itemMotionDetectSensitivityView.setOnClickListener(null);
    itemMotionDetectSensitivityView = null;
    itemMotionDetectTimeView.setOnClickListener(null);
    itemMotionDetectTimeView = null;
    itemMotionDetectZoneView.setOnClickListener(null);
    itemMotionDetectZoneView = null;
    itemMotionDetectAudioTypeView.setOnClickListener(null);
    itemMotionDetectAudioTypeView = null;
    itemVGRectSensitivityView.setOnClickListener(null);
    itemVGRectSensitivityView = null;
    itemVGRectTimeView.setOnClickListener(null);
    itemVGRectTimeView = null;
    itemVGRectZoneView.setOnClickListener(null);
    itemVGRectZoneView = null;
    itemVGRectAudioTypeView.setOnClickListener(null);
    itemVGRectAudioTypeView = null;
    itemVGLineSensitivityView.setOnClickListener(null);
    itemVGLineSensitivityView = null;
    itemVGLineTimeView.setOnClickListener(null);
    itemVGLineTimeView = null;
    itemVGLineZoneView.setOnClickListener(null);
    itemVGLineZoneView = null;
    itemVGLineAudioTypeView.setOnClickListener(null);
    itemVGLineAudioTypeView = null;
    itemHumanDetectSensitivityView.setOnClickListener(null);
    itemHumanDetectSensitivityView = null;
    itemHumanDetectTimeView.setOnClickListener(null);
    itemHumanDetectTimeView = null;
    itemHumanDetectZoneView.setOnClickListener(null);
    itemHumanDetectZoneView = null;
    itemHumanDetectAudioTypeView.setOnClickListener(null);
    itemHumanDetectAudioTypeView = null;

    // Cleared last, so a later unbind call hits the IllegalStateException above instead of
    // touching the already-null view references.
    this.target = null;
  }
}
