package com.evderix.jcoplus.base.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.danale.sdk.throwable.PlatformApiError;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.mvp.IBaseView;
import com.evderix.jcoplus.device.constant.NetworkStatus;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

/**
 * Base of every screen. It keeps the activity on ActivityStackUtil's stack while it lives, tracks
 * its paused and destroyed state, shows and hides the shared loading dialog, turns errors into
 * toasts, and calls networkChangeTip whenever the connection changes while it is in front.
 */
public class BaseActivity extends AppCompatActivity implements IBaseView {

    protected Context mContext;
    protected boolean isActivityPaused;
    protected boolean isActivityDestroyed;

    /** The intent this screen was started with, or the latest one handed to onNewIntent. */
    private Intent mCurrentIntent;

    private BroadcastReceiver mNetworkReceiver;
    /** The sticky connectivity broadcast arrives at once on registration; that one is skipped. */
    private boolean mSkipFirstNetworkEvent;

    /** Time of the first back press of a press-twice-to-exit, or 0. */
    private long mExitPressTime;
    private static final long EXIT_INTERVAL = 2000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mCurrentIntent = getIntent();
        ActivityStackUtil.add(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mCurrentIntent = intent;
    }

    public Intent getCurrentIntent() {
        return mCurrentIntent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPaused = false;
        registerNetworkReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
        if (mNetworkReceiver != null) {
            unregisterReceiverSafe(mNetworkReceiver);
            mNetworkReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        isActivityDestroyed = true;
        cancelLoading();
        // ActivityStackUtil.remove also finishes; a screen destroyed only to be rebuilt for a
        // configuration change is only dropped, as finishing it would close the rebuilt copy.
        if (!isChangingConfigurations()) {
            ActivityStackUtil.remove(this);
        } else {
            ActivityStackUtil.drop(this);
        }
        super.onDestroy();
    }

    private void registerNetworkReceiver() {
        if (mNetworkReceiver != null) {
            return;
        }
        mSkipFirstNetworkEvent = true;
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mSkipFirstNetworkEvent && isInitialStickyBroadcast()) {
                    mSkipFirstNetworkEvent = false;
                    return;
                }
                mSkipFirstNetworkEvent = false;
                networkChangeTip();
            }
        };
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Called on each connection change while the screen is in front. By default it tells the
     * user when the connection is gone.
     */
    protected void networkChangeTip() {
        if (NetworkUtil.getNetState(mContext) == NetworkStatus.NONE) {
            ToastUtil.show(R.string.network_error0);
        }
    }

    /**
     * Unregisters a receiver registered on this context; one that was never registered, or was
     * already unregistered, is ignored.
     */
    public void unregisterReceiverSafe(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtils.w("BaseActivity", "receiver not registered: " + e.getMessage());
        }
    }

    /** Shows the shared loading dialog, which the user may cancel with back. */
    public void loading() {
        loading(true);
    }

    public void loading(boolean cancelable) {
        loading(null, cancelable);
    }

    /** Shows the shared loading dialog with a message (the default text when null). */
    public void loading(String message, boolean cancelable) {
        if (isFinishing() || isActivityDestroyed) {
            return;
        }
        LoadingDialog dialog = LoadingDialog.createDefault(this);
        if (dialog != null) {
            dialog.setMessage(message == null ? getString(R.string.loading) : message);
            dialog.setCancelable(cancelable);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void cancelLoading() {
        LoadingDialog dialog = LoadingDialog.getDialog();
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window it belonged to is already gone
            }
        }
    }

    /**
     * A platform error shows the platform's description of it; any other failure shows the
     * generic network error.
     */
    public void showError(Throwable e) {
        showErrorToast(e);
    }

    static void showErrorToast(Throwable e) {
        if (e != null) {
            LogUtils.e("showError", String.valueOf(e));
        }
        if (e instanceof PlatformApiError) {
            String description = ((PlatformApiError) e).getErrorDescription();
            if (description != null && description.length() > 0) {
                ToastUtil.show(description);
                return;
            }
        }
        ToastUtil.show(R.string.network_error0);
    }

    /**
     * Back pressed once tells the user to press again; a second press within two seconds leaves
     * the app.
     */
    protected void exitApp() {
        long now = System.currentTimeMillis();
        if (mExitPressTime > 0 && now - mExitPressTime < EXIT_INTERVAL) {
            mExitPressTime = 0;
            JcoApplication.get().appExit();
        } else {
            mExitPressTime = now;
            ToastUtil.show(R.string.press_again_exit);
        }
    }

    /** Full screen: status and navigation bars hidden until the user swipes them back. */
    protected void hideSystemUI() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Undoes hideSystemUI. */
    protected void showSystemUI() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Size of the window's display area. */
    @NonNull
    protected DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }
}
