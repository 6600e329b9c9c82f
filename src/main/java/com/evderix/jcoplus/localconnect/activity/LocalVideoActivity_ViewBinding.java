/*
 * Uses ButterKnife to bind views from a layout into fields of a LocalVideoActivity and to send
 * their clicks to methods on that activity. The constructor looks up each view by resource id
 * under the given root and stores it in the matching target field. For clickable views it also
 * keeps the view in one of the private view fields and attaches a debouncing click listener that
 * calls the target. unbind undoes all of this: it nulls the target fields, detaches every listener
 * it attached and clears target. It must follow construction, and only one call succeeds.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

/**
 * The type parameter lets a subclass of LocalVideoActivity be bound, as long as it declares the
 * fields and handler methods used here.
 */
public class LocalVideoActivity_ViewBinding<T extends LocalVideoActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null; that null is the marker
     * unbind checks to reject a second call.
     */
    protected T target;

    /**
     * Each of these fields holds a view that got a click listener in the constructor. They exist
     * only so unbind can reach those views again and detach the listeners. There are seventeen,
     * one for each listener attached below.
     */
    private View view2131755527;
    private View view2131755514;
    private View view2131755497;
    private View view2131755547;
    private View view2131755512;
    private View view2131755513;
    private View view2131755548;
    private View view2131755545;
    private View view2131755528;
    private View view2131755502;
    private View view2131755501;
    private View view2131755554;
    private View view2131755551;
    private View view2131755522;
    private View view2131755526;
    private View view2131755544;
    private View view2131755515;

    @UiThread
    public LocalVideoActivity_ViewBinding(final T target, View source) {
        // The activity is stored first so unbind can later reach it to null its fields.
        this.target = target;

        // findRequiredViewAsType does the lookup and the cast in one step. The quoted string names
        // the field only for the error message if the view is absent or of another type.
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'mGlSurfaceView'", GLFrameSurface.class);
        target.viewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'viewBg'", ImageView.class);
        target.pbPlay = Utils.findRequiredViewAsType(source, R.id.pb_local, "field 'pbPlay'", ProgressBar.class);
        // Views that both fill a field and take a click are found in two steps. findRequiredView
        // fetches the plain View so the same reference can get a listener. Its message names both
        // the field and the handler method.
        View view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'restartVideo'");
        // castView checks the fetched view against ImageView before the field is assigned. The
        // field therefore never holds a view of the wrong type.
        target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        // Kept so unbind can call setOnClickListener(null) on this exact view, even after the
        // target's field has been nulled.
        view2131755497 = view;
        // DebouncingOnClickListener is shared-state throttling from ButterKnife. After one click
        // on any such listener, further clicks are ignored until a posted reset runs. A quick
        // double tap therefore reaches restartVideo only once. The anonymous class captures the
        // final target parameter, so each bound view keeps the activity reachable until unbind
        // clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.restartVideo();
            }
        });

        // The four pan arrows and their container are only bound as fields; no click handler is
        // installed for them here.
        target.ivPlayPanLeft = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_left, "field 'ivPlayPanLeft'", ImageView.class);
        target.ivPlayPanUp = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_up, "field 'ivPlayPanUp'", ImageView.class);
        target.ivPlayPanRight = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_right, "field 'ivPlayPanRight'", ImageView.class);
        target.ivPlayPanDown = Utils.findRequiredViewAsType(source, R.id.iv_play_pan_down, "field 'ivPlayPanDown'", ImageView.class);
        target.rlPlayPan = Utils.findRequiredViewAsType(source, R.id.rl_play_pan, "field 'rlPlayPan'", RelativeLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
        // The settings icon calls clickDeviceSetting. The full-screen settings icon bound further
        // down calls the same method, so both entry points behave alike.
        view = Utils.findRequiredView(source, R.id.iv_set, "field 'ivSet' and method 'clickDeviceSetting'");
        target.ivSet = Utils.castView(view, R.id.iv_set, "field 'ivSet'", ImageView.class);
        view2131755547 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDeviceSetting();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'clickRecord'");
        target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
        view2131755512 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecord();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_capture, "field 'ivCapture' and method 'clickCapture'");
        target.ivCapture = Utils.castView(view, R.id.iv_capture, "field 'ivCapture'", ImageView.class);
        view2131755513 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCapture();
            }
        });

        // The talk button calls clickTalk, the same handler as the full-screen talk button below.
        view = Utils.findRequiredView(source, R.id.iv_talk, "field 'ivTalk' and method 'clickTalk'");
        target.ivTalk = Utils.castView(view, R.id.iv_talk, "field 'ivTalk'", ImageView.class);
        view2131755548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTalk();
            }
        });

        // The pan button toggles nothing by itself. It only forwards to clickPan on the activity.
        view = Utils.findRequiredView(source, R.id.iv_pan, "field 'ivPan' and method 'clickPan'");
        target.ivPan = Utils.castView(view, R.id.iv_pan, "field 'ivPan'", ImageView.class);
        view2131755545 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPan();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'clickVoice'");
        target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        view2131755514 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVoice();
            }
        });

        // The disk icon forwards to clickSDCard. The field and method names differ, so search for
        // the method name when tracing this button.
        view = Utils.findRequiredView(source, R.id.iv_disk, "field 'ivDisk' and method 'clickSDCard'");
        target.ivDisk = Utils.castView(view, R.id.iv_disk, "field 'ivDisk'", ImageView.class);
        view2131755544 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSDCard();
            }
        });

        // ivQuality gets a field but no listener, unlike most icons in this bar.
        target.ivQuality = Utils.findRequiredViewAsType(source, R.id.iv_quality, "field 'ivQuality'", ImageView.class);
        target.llRecordTime = Utils.findRequiredViewAsType(source, R.id.ll_record_time, "field 'llRecordTime'", LinearLayout.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        target.rlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
        // The snapshot preview is clickable and calls clickPicture. The play icon over it, bound
        // next, calls clickRecordPlay instead.
        view = Utils.findRequiredView(source, R.id.iv_snap_show, "field 'ivSnapShow' and method 'clickPicture'");
        target.ivSnapShow = Utils.castView(view, R.id.iv_snap_show, "field 'ivSnapShow'", ImageView.class);
        view2131755501 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPicture();
            }
        });

        target.llShowSnap = Utils.findRequiredViewAsType(source, R.id.ll_show_snap, "field 'llShowSnap'", RelativeLayout.class);
        // The id iv_snap_show_play is stored in the field ivSnapPlay. The id and field names do
        // not match one to one.
        view = Utils.findRequiredView(source, R.id.iv_snap_show_play, "field 'ivSnapPlay' and method 'clickRecordPlay'");
        target.ivSnapPlay = Utils.castView(view, R.id.iv_snap_show_play, "field 'ivSnapPlay'", ImageView.class);
        view2131755502 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecordPlay();
            }
        });

        // The normal and full-screen top and bottom bars are bound here as plain containers, with
        // no listeners.
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.rlFullTop = Utils.findRequiredViewAsType(source, R.id.rl_full_top, "field 'rlFullTop'", RelativeLayout.class);
        target.rlFullBottom = Utils.findRequiredViewAsType(source, R.id.rl_full_bottom, "field 'rlFullBottom'", RelativeLayout.class);
        target.ivFullQuality = Utils.findRequiredViewAsType(source, R.id.iv_full_quality, "field 'ivFullQuality'", ImageView.class);
        target.ivFullFlipType = Utils.findRequiredViewAsType(source, R.id.iv_full_flip_type, "field 'ivFullFlipType'", ImageView.class);
        // From here the full-screen controls reuse the normal-mode handlers. ivFullVoice calls
        // clickVoice, exactly as ivVoice does.
        view = Utils.findRequiredView(source, R.id.iv_full_voice, "field 'ivFullVoice' and method 'clickVoice'");
        target.ivFullVoice = Utils.castView(view, R.id.iv_full_voice, "field 'ivFullVoice'", ImageView.class);
        view2131755528 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVoice();
            }
        });

        // The full-screen record button calls clickRecord, the same method as the normal record
        // button.
        view = Utils.findRequiredView(source, R.id.iv_full_record, "field 'ivFullRecord' and method 'clickRecord'");
        target.ivFullRecord = Utils.castView(view, R.id.iv_full_record, "field 'ivFullRecord'", ImageView.class);
        view2131755526 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecord();
            }
        });

        // The full-screen capture button calls clickCapture, the same method as the normal capture
        // button.
        view = Utils.findRequiredView(source, R.id.iv_full_capture, "field 'ivFullCapture' and method 'clickCapture'");
        target.ivFullCapture = Utils.castView(view, R.id.iv_full_capture, "field 'ivFullCapture'", ImageView.class);
        view2131755527 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCapture();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_full_talk, "field 'ivFullTalk' and method 'clickTalk'");
        target.ivFullTalk = Utils.castView(view, R.id.iv_full_talk, "field 'ivFullTalk'", ImageView.class);
        view2131755551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTalk();
            }
        });

        target.tvFullTitle = Utils.findRequiredViewAsType(source, R.id.iv_full_title, "field 'tvFullTitle'", TextView.class);
        // Unlike the other icons, this back control is cast to ImageButton. It calls
        // clickCancelFullScreen.
        view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'clickCancelFullScreen'");
        target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageButton.class);
        view2131755522 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancelFullScreen();
            }
        });

        // The full-screen settings button calls clickDeviceSetting, the same method as the normal
        // settings icon.
        view = Utils.findRequiredView(source, R.id.iv_full_set, "field 'ivFullSet' and method 'clickDeviceSetting'");
        target.ivFullSet = Utils.castView(view, R.id.iv_full_set, "field 'ivFullSet'", ImageView.class);
        view2131755554 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDeviceSetting();
            }
        });

        target.llFullIcon = Utils.findRequiredViewAsType(source, R.id.ll_full_icon, "field 'llFullIcon'", LinearLayout.class);
        // This view has a handler but no target field, so only findRequiredView is used and no
        // cast is made. unbind still detaches its listener through the stored view.
        view = Utils.findRequiredView(source, R.id.iv_full, "method 'clickFullScreen'");
        view2131755515 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFullScreen();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local so the check and all the nulling below use the same
        // reference before this.target is cleared at the end.
        T target = this.target;
        // A second call, or any call after a completed unbind, fails here before any view is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every field the constructor assigned on the activity, so it no longer holds views
        // from the destroyed layout. Views without a field were never assigned and need nothing
        // here.
        target.rlMain = null;
        target.tlTitle = null;
        target.mGlSurfaceView = null;
        target.viewBg = null;
        target.pbPlay = null;
        target.ivRefresh = null;
        target.ivPlayPanLeft = null;
        target.ivPlayPanUp = null;
        target.ivPlayPanRight = null;
        target.ivPlayPanDown = null;
        target.rlPlayPan = null;
        target.tvTime = null;
        target.tvWeek = null;
        target.ivSet = null;
        target.ivRecord = null;
        target.ivCapture = null;
        target.ivTalk = null;
        target.ivPan = null;
        target.ivVoice = null;
        target.ivDisk = null;
        target.ivQuality = null;
        target.llRecordTime = null;
        target.tvRecordTime = null;
        target.rlImage = null;
        target.ivSnapShow = null;
        target.llShowSnap = null;
        target.ivSnapPlay = null;
        target.llTop = null;
        target.llBottom = null;
        target.rlFullTop = null;
        target.rlFullBottom = null;
        target.ivFullQuality = null;
        target.ivFullFlipType = null;
        target.ivFullVoice = null;
        target.ivFullRecord = null;
        target.ivFullCapture = null;
        target.ivFullTalk = null;
        target.tvFullTitle = null;
        target.ivFullBack = null;
        target.ivFullSet = null;
        target.llFullIcon = null;

        // Each listener is removed before its view field is nulled. Removing the listener drops
        // the anonymous class and its captured target, so the view no longer keeps the activity
        // alive.
        view2131755497.setOnClickListener(null);
        view2131755497 = null;
        view2131755547.setOnClickListener(null);
        view2131755547 = null;
        view2131755512.setOnClickListener(null);
        view2131755512 = null;
        view2131755513.setOnClickListener(null);
        view2131755513 = null;
        view2131755548.setOnClickListener(null);
        view2131755548 = null;
        view2131755545.setOnClickListener(null);
        view2131755545 = null;
        view2131755514.setOnClickListener(null);
        view2131755514 = null;
        view2131755544.setOnClickListener(null);
        view2131755544 = null;
        view2131755501.setOnClickListener(null);
        view2131755501 = null;
        view2131755502.setOnClickListener(null);
        view2131755502 = null;
        view2131755528.setOnClickListener(null);
        view2131755528 = null;
        view2131755526.setOnClickListener(null);
        view2131755526 = null;
        view2131755527.setOnClickListener(null);
        view2131755527 = null;
        view2131755551.setOnClickListener(null);
        view2131755551 = null;
        view2131755522.setOnClickListener(null);
        view2131755522 = null;
        view2131755554.setOnClickListener(null);
        view2131755554 = null;
        // The iv_full view is cleared like the others even though no target field refers to it.
        view2131755515.setOnClickListener(null);
        view2131755515 = null;

        // Clearing target last marks the binding as spent; the check at the top of unbind relies
        // on this.
        this.target = null;
    }
}
