package com.evderix.jcoplus.base.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evderix.jcoplus.base.mvp.IBaseView;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.util.LogUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the main screen's tabs. onCreateView inflates getLayoutId, binds the ButterKnife
 * fields, then calls initWidget and initData in that order.
 */
public abstract class BaseFragment extends Fragment implements IBaseView {

    protected Context mContext;
    protected View mRoot;
    protected LayoutInflater mInflater;
    protected Unbinder unbinder;
    protected boolean isActivityPaused;
    protected boolean isActivityDestroyed;

    protected abstract int getLayoutId();

    /** Sets up the views of the inflated root. */
    protected abstract void initWidget(View root);

    /** Loads what the tab shows; runs after initWidget. */
    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(getLayoutId(), container, false);
        mInflater = inflater;
        unbinder = ButterKnife.bind(this, mRoot);
        initWidget(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityPaused = true;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        isActivityDestroyed = true;
        cancelLoading();
        super.onDestroy();
    }

    public void loading() {
        loading(getActivity());
    }

    /** Shows the shared loading dialog over the given screen. */
    public void loading(Context context) {
        if (context == null || isActivityDestroyed) {
            return;
        }
        LoadingDialog dialog = LoadingDialog.createDefault(context);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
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

    /** As BaseActivity.showError: the platform's description, else the network error. */
    public void showError(Throwable e) {
        BaseActivity.showErrorToast(e);
    }

    /** Unregisters a receiver registered on mContext; an unknown one is ignored. */
    public void unregisterReceiverSafe(BroadcastReceiver receiver) {
        if (receiver == null || mContext == null) {
            return;
        }
        try {
            mContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtils.w("BaseFragment", "receiver not registered: " + e.getMessage());
        }
    }
}
