/*
 * Wires VideoActivity to its layout in two passes over the source view, both in the constructor:
 * first every typed field, then a debounced click listener on each view that drives an action.
 * Several listeners share one handler, so the normal and full-screen copies of the screen, record,
 * capture, talk, voice, settings and display buttons reach the same activity method, and
 * iv_talk_door joins the talk pair. unbind reverses the work in three steps: it clears the fields,
 * detaches the listeners and finally drops the target, and it throws if called again.
 */
package com.evderix.jcoplus.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.danale.player.SPlayer;
import com.evderix.jcoplus.ui.PanCircleView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.VertListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qkview.app.R;

public class VideoActivity_ViewBinding<T extends VideoActivity> implements Unbinder {
  /**
   * The bound activity, non-null from construction until unbind; unbind uses null here to detect a
   * repeated call.
   */
  protected T target;

  /**
   * Each clickable view is kept here as a plain View so unbind can remove its listener without
   * looking up the id again; the listeners hold the activity directly, so detaching them is what
   * stops clicks from reaching it after unbind.
   */
  private View view_iv_pan;
  private View view_iv_full;
  private View view_iv_full_back;
  private View view_iv_screen;
  private View view_iv_full_screen;
  private View view_iv_record;
  private View view_iv_full_record;
  private View view_iv_capture;
  private View view_iv_full_capture;
  private View view_iv_door;
  private View view_iv_talk;
  private View view_iv_full_talk;
  private View view_iv_talk_door;
  private View view_iv_voice;
  private View view_iv_full_voice;
  private View view_iv_snap_show_play;
  private View view_iv_snap_show;
  private View view_iv_full_more;
  private View view_iv_set;
  private View view_iv_full_set;
  private View view_iv_msg;
  private View view_iv_cloud;
  private View view_iv_display;
  private View view_iv_full_display;

  @UiThread
  public VideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each listener lookup below; every clickable view is fetched a second time with
    // findRequiredView, even though a typed field for it was already assigned above.
    View view;
    // The description string passed with each id only feeds the exception message, naming the
    // field that could not be bound.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The player view is bound as an SPlayer, so the layout entry at R.id.splayer has to be that
    // class or a subclass of it.
    target.splayer = Utils.findRequiredViewAsType(source, R.id.splayer, "field 'splayer'", SPlayer.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.llRecordTime = Utils.findRequiredViewAsType(source, R.id.ll_record_time, "field 'llRecordTime'", LinearLayout.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    // ivSnapShow and ivSnapPlay are bound here and also get listeners further down, for
    // clickPicture and clickRecordPlay.
    target.ivSnapShow = Utils.findRequiredViewAsType(source, R.id.iv_snap_show, "field 'ivSnapShow'", ImageView.class);
    target.llShowSnap = Utils.findRequiredViewAsType(source, R.id.ll_show_snap, "field 'llShowSnap'", RelativeLayout.class);
    target.ivSnapPlay = Utils.findRequiredViewAsType(source, R.id.iv_snap_show_play, "field 'ivSnapPlay'", ImageView.class);
    target.ivScreen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'ivScreen'", ImageView.class);
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'ivSet'", ImageView.class);
    // ivQuality and ivPtz get a field but no listener in this binding, unlike their neighbours
    // ivRecord, ivCapture and ivMessage.
    target.ivQuality = Utils.findRequiredViewAsType(source, R.id.iv_quality, "field 'ivQuality'", ImageView.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    target.ivCapture = Utils.findRequiredViewAsType(source, R.id.iv_capture, "field 'ivCapture'", ImageView.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'ivMessage'", ImageView.class);
    target.ivCloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud, "field 'ivCloud'", ImageView.class);
    target.ivPtz = Utils.findRequiredViewAsType(source, R.id.iv_ptz, "field 'ivPtz'", ImageView.class);
    target.ivDisplay = Utils.findRequiredViewAsType(source, R.id.iv_display, "field 'ivDisplay'", ImageView.class);
    target.ivTalk = Utils.findRequiredViewAsType(source, R.id.iv_talk, "field 'ivTalk'", ImageView.class);
    target.ivTalkDoor = Utils.findRequiredViewAsType(source, R.id.iv_talk_door, "field 'ivTalkDoor'", ImageView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.ivFull = Utils.findRequiredViewAsType(source, R.id.iv_full, "field 'ivFull'", ImageView.class);
    // ivPan and ivDoor are also clickable further down, ivPan through clickPan and ivDoor through
    // clickHoomDoor.
    target.ivPan = Utils.findRequiredViewAsType(source, R.id.iv_pan, "field 'ivPan'", ImageView.class);
    target.ivDoor = Utils.findRequiredViewAsType(source, R.id.iv_door, "field 'ivDoor'", ImageView.class);
    // The four play-pan arrows are ImageViews bound from iv_play_pan_*, while the four full-pan
    // arrows below are ImageButtons from iv_f_pan_*; none of the eight gets a listener in this
    // binding.
    target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
    target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
    target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
    target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
    target.ivPanTop = Utils.findRequiredViewAsType(source, R.id.iv_f_pan_top, "field 'ivPanTop'", ImageButton.class);
    target.ivPanRight = Utils.findRequiredViewAsType(source, R.id.iv_f_pan_right, "field 'ivPanRight'", ImageButton.class);
    target.ivPanBottom = Utils.findRequiredViewAsType(source, R.id.iv_f_pan_bottom, "field 'ivPanBottom'", ImageButton.class);
    target.ivPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_f_pan_left, "field 'ivPanLeft'", ImageButton.class);
    // The list comes from the id pull_refresh_list and is cast to ListView, so that layout entry
    // has to be a ListView or a subclass of it.
    target.listView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'listView'", ListView.class);
    target.rlTopTime = Utils.findRequiredViewAsType(source, R.id.rl_top_time, "field 'rlTopTime'", RelativeLayout.class);
    target.rlPlayPan = Utils.findRequiredViewAsType(source, R.id.rl_play_pan, "field 'rlPlayPan'", RelativeLayout.class);
    target.llVideoPanAll = Utils.findRequiredViewAsType(source, R.id.ll_video_pan_all, "field 'llVideoPanAll'", LinearLayout.class);
    target.rlFullTop = Utils.findRequiredViewAsType(source, R.id.rl_full_top, "field 'rlFullTop'", RelativeLayout.class);
    target.rlFullBottom = Utils.findRequiredViewAsType(source, R.id.rl_full_bottom, "field 'rlFullBottom'", RelativeLayout.class);
    // tvFullTitle is bound from iv_full_title as a TextView; the cast follows the declared class,
    // not the id's prefix.
    target.tvFullTitle = Utils.findRequiredViewAsType(source, R.id.iv_full_title, "field 'tvFullTitle'", TextView.class);
    target.ivFullBack = Utils.findRequiredViewAsType(source, R.id.iv_full_back, "field 'ivFullBack'", ImageButton.class);
    target.ivFullMore = Utils.findRequiredViewAsType(source, R.id.iv_full_more, "field 'ivFullMore'", ImageView.class);
    target.ivFullDisplay = Utils.findRequiredViewAsType(source, R.id.iv_full_display, "field 'ivFullDisplay'", ImageView.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
    target.ivFullSet = Utils.findRequiredViewAsType(source, R.id.iv_full_set, "field 'ivFullSet'", ImageView.class);
    // The full-screen quality and flip-type views, like the full pan, PTZ, zoom and cruise views
    // below, are bound for the activity's own use, with no click handler from this binding.
    target.ivFullQuality = Utils.findRequiredViewAsType(source, R.id.iv_full_quality, "field 'ivFullQuality'", ImageView.class);
    target.ivFullFlipType = Utils.findRequiredViewAsType(source, R.id.iv_full_flip_type, "field 'ivFullFlipType'", ImageView.class);
    target.ivFullRecord = Utils.findRequiredViewAsType(source, R.id.iv_full_record, "field 'ivFullRecord'", ImageView.class);
    target.ivFullCapture = Utils.findRequiredViewAsType(source, R.id.iv_full_capture, "field 'ivFullCapture'", ImageView.class);
    target.ivFullTalk = Utils.findRequiredViewAsType(source, R.id.iv_full_talk, "field 'ivFullTalk'", ImageView.class);
    target.ivFullVoice = Utils.findRequiredViewAsType(source, R.id.iv_full_voice, "field 'ivFullVoice'", ImageView.class);
    target.ivFullPan = Utils.findRequiredViewAsType(source, R.id.iv_full_pan, "field 'ivFullPan'", ImageView.class);
    target.ivFullPtz = Utils.findRequiredViewAsType(source, R.id.iv_full_ptz, "field 'ivFullPtz'", ImageView.class);
    target.rlFullPtz = Utils.findRequiredViewAsType(source, R.id.rl_full_ptz, "field 'rlFullPtz'", RelativeLayout.class);
    target.ivFullZoomin = Utils.findRequiredViewAsType(source, R.id.iv_full_zoomin, "field 'ivFullZoomin'", ImageView.class);
    target.ivFullZoomout = Utils.findRequiredViewAsType(source, R.id.iv_full_zoomout, "field 'ivFullZoomout'", ImageView.class);
    target.llFullZoom = Utils.findRequiredViewAsType(source, R.id.ll_full_zoom, "field 'llFullZoom'", LinearLayout.class);
    target.ivFullCruise = Utils.findRequiredViewAsType(source, R.id.iv_full_curise, "field 'ivFullCruise'", ImageView.class);
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
    target.llFullIcon = Utils.findRequiredViewAsType(source, R.id.ll_full_icon, "field 'llFullIcon'", LinearLayout.class);
    // The channel views: a FrameLayout container, a Button, a ViewPager, and the vertical list
    // with its LinearLayout, which are the same two ids that the SDAndCloudRecordActivity binding
    // reads.
    target.mChannelView = Utils.findRequiredViewAsType(source, R.id.fl_channel_view, "field 'mChannelView'", FrameLayout.class);
    target.btnChannel = Utils.findRequiredViewAsType(source, R.id.btn_channel, "field 'btnChannel'", Button.class);
    target.mChannelPager = Utils.findRequiredViewAsType(source, R.id.channel_pager, "field 'mChannelPager'", ViewPager.class);
    target.vertListView = Utils.findRequiredViewAsType(source, R.id.vert_channel_list, "field 'vertListView'", VertListView.class);
    target.llChannelVert = Utils.findRequiredViewAsType(source, R.id.ll_channel_vert, "field 'llChannelVert'", LinearLayout.class);
    target.panCircleView = Utils.findRequiredViewAsType(source, R.id.panCircleView, "field 'panCircleView'", PanCircleView.class);
    // Each block from here on repeats one pattern: look the view up, keep it in its view_ field
    // for unbind, then attach a DebouncingOnClickListener that forwards to one method of the
    // activity.
    view = Utils.findRequiredView(source, R.id.iv_pan, "field 'ivPan' and method 'clickPan'");
    view_iv_pan = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled on the main thread, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter rather than this.target, so the listener
        // still reaches the activity after target is set to null, until unbind removes the
        // listener.
        target.clickPan();
      }
    });
    // iv_full enters full screen and iv_full_back leaves it; they call two separate methods rather
    // than one toggle.
    view = Utils.findRequiredView(source, R.id.iv_full, "field 'ivFull' and method 'clickFullScreen'");
    view_iv_full = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'clickCancelFullScreen'");
    view_iv_full_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelFullScreen();
      }
    });
    // iv_screen and iv_full_screen both call clickScreen, so the portrait bar and the full-screen
    // bar run the same code.
    view = Utils.findRequiredView(source, R.id.iv_screen, "field 'ivScreen' and method 'clickScreen'");
    view_iv_screen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'ivFullScreen' and method 'clickScreen'");
    view_iv_full_screen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScreen();
      }
    });
    // Record, capture, talk, voice, settings and display all follow this pairing of a normal
    // button and an iv_full_ button on one handler.
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'clickRecord'");
    view_iv_record = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_record, "field 'ivFullRecord' and method 'clickRecord'");
    view_iv_full_record = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_capture, "field 'ivCapture' and method 'clickCapture'");
    view_iv_capture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_capture, "field 'ivFullCapture' and method 'clickCapture'");
    view_iv_full_capture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture();
      }
    });
    // iv_door has no full-screen copy in this binding and is the only view that calls
    // clickHoomDoor.
    view = Utils.findRequiredView(source, R.id.iv_door, "field 'ivDoor' and method 'clickHoomDoor'");
    view_iv_door = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHoomDoor();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_talk, "field 'ivTalk' and method 'clickTalk'");
    view_iv_talk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_talk, "field 'ivFullTalk' and method 'clickTalk'");
    view_iv_full_talk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    // iv_talk_door is a third view that calls clickTalk, alongside iv_talk and iv_full_talk, so
    // all three behave alike on click.
    view = Utils.findRequiredView(source, R.id.iv_talk_door, "field 'ivTalkDoor' and method 'clickTalk'");
    view_iv_talk_door = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'clickVoice'");
    view_iv_voice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_voice, "field 'ivFullVoice' and method 'clickVoice'");
    view_iv_full_voice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice();
      }
    });
    // The snapshot preview has two targets: the play icon over it calls clickRecordPlay and the
    // image itself calls clickPicture.
    view = Utils.findRequiredView(source, R.id.iv_snap_show_play, "field 'ivSnapPlay' and method 'clickRecordPlay'");
    view_iv_snap_show_play = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snap_show, "field 'ivSnapShow' and method 'clickPicture'");
    view_iv_snap_show = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPicture();
      }
    });
    // iv_full_more appears only in the full-screen set, with no normal-bar counterpart.
    view = Utils.findRequiredView(source, R.id.iv_full_more, "field 'ivFullMore' and method 'clickFullMore'");
    view_iv_full_more = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFullMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set, "field 'ivSet' and method 'clickDeviceSetting'");
    view_iv_set = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_set, "field 'ivFullSet' and method 'clickDeviceSetting'");
    view_iv_full_set = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceSetting();
      }
    });
    // iv_msg and iv_cloud have no full-screen copy here; they call clickDeviceMessage and
    // clickCloud respectively.
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMessage' and method 'clickDeviceMessage'");
    view_iv_msg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDeviceMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cloud, "field 'ivCloud' and method 'clickCloud'");
    view_iv_cloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloud();
      }
    });
    // Display is the last pair; both views call clickDisplay.
    view = Utils.findRequiredView(source, R.id.iv_display, "field 'ivDisplay' and method 'clickDisplay'");
    view_iv_display = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDisplay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_display, "field 'ivFullDisplay' and method 'clickDisplay'");
    view_iv_full_display = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDisplay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Field clearing mirrors the constructor's lookups one for one, so the activity holds no view
    // references after unbind; any field added to the constructor needs a matching line here.
    target.tlTitle = null;
    target.splayer = null;
    target.llTop = null;
    target.llBottom = null;
    target.tvTime = null;
    target.tvWeek = null;
    target.llRecordTime = null;
    target.tvRecordTime = null;
    target.ivSnapShow = null;
    target.llShowSnap = null;
    target.ivSnapPlay = null;
    target.ivScreen = null;
    target.ivSet = null;
    target.ivQuality = null;
    target.ivRecord = null;
    target.ivCapture = null;
    target.ivMessage = null;
    target.ivCloud = null;
    target.ivPtz = null;
    target.ivDisplay = null;
    target.ivTalk = null;
    target.ivTalkDoor = null;
    target.ivVoice = null;
    target.ivFull = null;
    target.ivPan = null;
    target.ivDoor = null;
    target.ivPlayPanUp = null;
    target.ivPlayPanRight = null;
    target.ivPlayPanDown = null;
    target.ivPlayPanLeft = null;
    target.ivPanTop = null;
    target.ivPanRight = null;
    target.ivPanBottom = null;
    target.ivPanLeft = null;
    target.listView = null;
    target.rlTopTime = null;
    target.rlPlayPan = null;
    target.llVideoPanAll = null;
    target.rlFullTop = null;
    target.rlFullBottom = null;
    target.tvFullTitle = null;
    target.ivFullBack = null;
    target.ivFullMore = null;
    target.ivFullDisplay = null;
    target.ivFullScreen = null;
    target.ivFullSet = null;
    target.ivFullQuality = null;
    target.ivFullFlipType = null;
    target.ivFullRecord = null;
    target.ivFullCapture = null;
    target.ivFullTalk = null;
    target.ivFullVoice = null;
    target.ivFullPan = null;
    target.ivFullPtz = null;
    target.rlFullPtz = null;
    target.ivFullZoomin = null;
    target.ivFullZoomout = null;
    target.llFullZoom = null;
    target.ivFullCruise = null;
    target.rlImage = null;
    target.llFullIcon = null;
    target.mChannelView = null;
    target.btnChannel = null;
    target.mChannelPager = null;
    target.vertListView = null;
    target.llChannelVert = null;
    target.panCircleView = null;

    // Each stored view loses its listener before its view_ field is nulled, since a cleared field
    // could no longer be reached to detach it; this removes the last path from the layout back to
    // the activity.
    view_iv_pan.setOnClickListener(null);
    view_iv_pan = null;
    view_iv_full.setOnClickListener(null);
    view_iv_full = null;
    view_iv_full_back.setOnClickListener(null);
    view_iv_full_back = null;
    view_iv_screen.setOnClickListener(null);
    view_iv_screen = null;
    view_iv_full_screen.setOnClickListener(null);
    view_iv_full_screen = null;
    view_iv_record.setOnClickListener(null);
    view_iv_record = null;
    view_iv_full_record.setOnClickListener(null);
    view_iv_full_record = null;
    view_iv_capture.setOnClickListener(null);
    view_iv_capture = null;
    view_iv_full_capture.setOnClickListener(null);
    view_iv_full_capture = null;
    view_iv_door.setOnClickListener(null);
    view_iv_door = null;
    view_iv_talk.setOnClickListener(null);
    view_iv_talk = null;
    view_iv_full_talk.setOnClickListener(null);
    view_iv_full_talk = null;
    view_iv_talk_door.setOnClickListener(null);
    view_iv_talk_door = null;
    view_iv_voice.setOnClickListener(null);
    view_iv_voice = null;
    view_iv_full_voice.setOnClickListener(null);
    view_iv_full_voice = null;
    view_iv_snap_show_play.setOnClickListener(null);
    view_iv_snap_show_play = null;
    view_iv_snap_show.setOnClickListener(null);
    view_iv_snap_show = null;
    view_iv_full_more.setOnClickListener(null);
    view_iv_full_more = null;
    view_iv_set.setOnClickListener(null);
    view_iv_set = null;
    view_iv_full_set.setOnClickListener(null);
    view_iv_full_set = null;
    view_iv_msg.setOnClickListener(null);
    view_iv_msg = null;
    view_iv_cloud.setOnClickListener(null);
    view_iv_cloud = null;
    view_iv_display.setOnClickListener(null);
    view_iv_display = null;
    view_iv_full_display.setOnClickListener(null);
    view_iv_full_display = null;

    // Nulling target last marks the binding as used up, so the next unbind call fails the check
    // above.
    this.target = null;
  }
}
