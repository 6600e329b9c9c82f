/*
 * Shows the user center tab: account name, nickname and portrait, rows for local files, about,
 * help and message settings, and a logout button. initData picks one of two modes. For a local
 * login it shows an enlarged default head and a login prompt. Otherwise it creates the user-info
 * presenter, fills the header from UserCache and a saved portrait file, and listens for
 * portrait-change broadcasts. The presenter answers through the IUserInfoView callbacks, which
 * update UserCache and save the portrait file that later loads read. Logout asks for confirmation,
 * then clears session state and opens the login screen.
 */
package com.evderix.jcoplus.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.danale.sdk.platform.result.v5.userlogin.UserLogoutResult;
import com.danale.sdk.platform.service.v5.AccountService;
import com.evderix.jcoplus.account.presenter.impl.UserInfoPresenterImpl;
import com.evderix.jcoplus.account.view.IUserInfoView;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cache.User;
import com.evderix.jcoplus.cache.UserCache;
import com.evderix.jcoplus.device.cache.DevInfoEntityCache;
import com.evderix.jcoplus.device.cache.DeviceCloudCache;
import com.evderix.jcoplus.localfile.activity.LocalFileListActivity;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.message.activity.MessageSetActivity;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.qkview.app.R;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 用户信息中心
 */
public class UserCenterFragment extends BaseFragment implements IUserInfoView {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.view_localfile)
    SettingsItemView viewLocalFile;
    @BindView(R.id.view_about)
    SettingsItemView viewAbout;
    @BindView(R.id.view_help)
    SettingsItemView viewHelp;
    @BindView(R.id.view_message)
    SettingsItemView viewMessage;

    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_acount)
    TextView tvAccount;

    @BindView(R.id.my_head)
    CircleImageView myHead;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;

    /**
     * Created only in the non-local branch of initData. loadUserInfo dereferences it, which works
     * because loadUserInfo is called only from that branch and from the receiver registered there.
     */
    private UserInfoPresenterImpl userInfoPresenter;

    /**
     * Stays null until registerReceiver runs, so a local-login session never registers or
     * unregisters a receiver.
     */
    private PortraitBroadcastReceiver broadcastReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initData() {
        // Local-login mode has no account to show, so the edit icon is hidden and the logout
        // button becomes a login prompt.
        if (JcoApplication.get().isLocalLogin()) {
            btnLogout.setText(R.string.go_login);
            ivEdit.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Converts 100 density-independent pixels to pixels; for example, density 3.0 gives
            // 300 px. The height copies the width so the centered head stays square.
            lp.width = (int) (100 * ScreenUtil.getScreenDensity(getContext()));
            lp.height = lp.width;
            myHead.setLayoutParams(lp);
            myHead.setBackgroundResource(R.drawable.default_header);
        } else {
            userInfoPresenter = new UserInfoPresenterImpl(this);
            loadUserInfo();
            // Registered after the presenter exists, because a portrait-change broadcast calls
            // loadUserInfo, which may use the presenter.
            registerReceiver();
            viewMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown; this does nothing when no receiver was ever
        // registered.
        unRegisterReceiver();
        super.onDestroy();
    }

    @Override
    protected void initWidget(View root) {
        tlTitle.setTitle(R.string.user_center);
        tlTitle.setLeftVisibility(View.GONE);
        viewLocalFile.setLeftText(R.string.local_file);
        viewAbout.setLeftText(R.string.about);
        viewHelp.setLeftText(R.string.help);
        viewMessage.setLeftText(R.string.message);
        // viewMessage has no click binding, so its listener is attached here; initData makes it
        // visible only in online mode.
        viewMessage.setOnClickListener(v -> startActivity(new Intent(getActivity(), MessageSetActivity.class)));
    }

    @Override
    public void showLoading() {
        // Shows the dialog only while the host is neither paused nor destroyed, using flags
        // inherited from BaseFragment.
        if (!isActivityPaused && !isActivityDestroyed) {
            LoadingDialog.createDefault(getActivity()).show();
        }
    }

    @Override
    public void hideLoading() {
        // The dialog comes from LoadingDialog rather than a field here. It is dismissed only if it
        // exists, is showing and the host is not destroyed.
        LoadingDialog dialog = LoadingDialog.getDialog();
        if (dialog != null && dialog.isShowing() && !isActivityDestroyed) {
            dialog.dismiss();
        }
    }

    @Override
    public void onGetError(Throwable throwable) {
        showError(throwable);
    }

    @Override
    public void notifyGetUserInfoState(String nickname, String photoUrl) {
        // The account line uses the application's user name, not a value from the response.
        tvAccount.setText(JcoApplication.get().getUserName());
        tvNick.setText(nickname);
        // Writes the fetched nickname and photo URL back into the cached user, so later reads of
        // UserCache see them.
        User user = UserCache.getCache().getUser();
        user.setAlias(nickname);
        user.setPhotoUrl(photoUrl);
        UserCache.getCache().updateUser(user);
        // With an empty photo URL, the current head image is left unchanged.
        if (!TextUtils.isEmpty(photoUrl)) {
            Glide.with(this).asBitmap()
                    .load(photoUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    myHead.setImageBitmap(resource);
                    // Saves the bitmap to the per-account portrait path; loadUserInfo later finds
                    // this file and decodes it instead of asking the presenter again.
                    FileUtil.savePic(resource, FileUtil.getAccountNamePortrait(JcoApplication.get().getUserName()));
                }
            });
        }
    }

    private void loadUserInfo() {
        User user = UserCache.getCache().getUser();
        // Returns early without touching any view when no user or account name is cached.
        if (user == null || user.getAccountName() == null) {
            return;
        }

        tvAccount.setText(user.getAccountName());
        tvNick.setText(user.getAlias());
        // If a portrait file exists for this account it is shown directly; only a missing file
        // triggers a fetch, whose result arrives in notifyGetUserInfoState.
        File file = new File(FileUtil.getAccountNamePortrait(user.getAccountName()));
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            myHead.setImageBitmap(bitmap);
        } else {
            // The fetch uses the application's user name, while the file path above uses the
            // cached account name.
            userInfoPresenter.getUserInfo(JcoApplication.get().getUserName());
        }
    }

    @OnClick(R.id.rl_user_top)
    void clickUserInfo() {
        // The profile screen opens only for an online account; in local-login mode the tap does
        // nothing.
        if (!JcoApplication.get().isLocalLogin()) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.view_localfile)
    void clickLocalFile() {
        Intent intent = new Intent(getActivity(), LocalFileListActivity.class);
        // Passes ImageType.BOTH as the IMAGE_TYPE extra.
        intent.putExtra("IMAGE_TYPE", ImageType.BOTH);
        startActivity(intent);
    }

    @OnClick(R.id.view_about)
    void clickAbout() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.view_help)
    void clickHelp() {
        Intent intent = new Intent(getActivity(), HelpCommonQuestionActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_logout)
    void clickLogout() {
        // Online accounts are logged out at the server after confirmation, while local-login mode
        // only needs localExit.
        if (!JcoApplication.get().isLocalLogin()) {
            SureDialog.create(getActivity(), getResources().getString(R.string.exit_login_sure))
                    .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(SureDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onOk(SureDialog dialog) {
                            dialog.dismiss();
                            showLoading();
                            // Results are delivered on the main thread because the callback
                            // dismisses a dialog and starts an activity. Success and error both
                            // reach logoutCallback, so local cleanup runs even if the server call
                            // fails.
                            AccountService.getService().logout(1)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<UserLogoutResult>() {
                                        @Override
                                        public void call(UserLogoutResult logoutResult) {
                                            logoutCallback(true);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            logoutCallback(false);
                                        }
                                    });
                        }
                    })
                    .show();
        } else {
            localExit();
        }
    }

    private void localExit() {
        SureDialog.create(getActivity(), getResources().getString(R.string.exit_login_sure))
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        // Clears the local-login flag first, then opens the login screen and calls
                        // ActivityStackUtil.clearAll().
                        JcoApplication.get().setLocalLogin(false);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        ActivityStackUtil.clearAll();
                    }
                })
                .show();
    }

    /**
     * isSuccess is not read, so both outcomes run the same steps. If a cleanup step throws, the
     * later cleanup steps are skipped and the error is logged; the login screen is still shown.
     */
    private void logoutCallback(boolean isSuccess) {
        // The cache and preference steps read the user name before setUserName(null) clears it, so
        // this order must be kept.
        try {
            hideLoading();
            JcoPushUtil.unregister();
            // Saves the account with an empty password and a false flag. The next calls record it
            // as the last login account, blank its stored password and turn auto-login off.
            UserCache.getCache().saveUser(JcoApplication.get().getUserName(), "", false);
            SharedPreferencesUtil.setLastLoginAccountName(JcoApplication.get().getUserName());
            SharedPreferencesUtil.setAccountPwd(JcoApplication.get().getUserName(), "");
            SharedPreferencesUtil.setAutoLogin(false);
            JcoApplication.get().setUserName(null);
            // Device, cloud and device-info caches are released so the next session does not start
            // with this account's devices.
            DeviceCache.getInstance().release();
            DeviceCloudCache.getInstance().clear();
            DevInfoEntityCache.getInstance().clear();
            JcoPushUtil.cancelAllNotifications();
        } catch (Exception e) {
            LogUtils.e(String.valueOf(e));
        }
        // Runs after the try block whether or not cleanup threw, and starts the login screen
        // through mContext instead of getActivity().
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
        ActivityStackUtil.clearAll();
    }

    /**
     * Re-runs loadUserInfo on ACTION_PORTRAIT_CHANGE; any other action is only logged.
     */
    class PortraitBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e(intent.getAction());
            if (intent.getAction().equals("ACTION_PORTRAIT_CHANGE")) {
                loadUserInfo();
            }
        }
    }

    private void registerReceiver() {
        // The null check stops the same receiver from being registered twice.
        if (broadcastReceiver == null) {
            broadcastReceiver = new PortraitBroadcastReceiver();
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps
            // cannot reach it. Below that, a sender must hold JcoApplication.BROADCAST_PERMISSION.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(broadcastReceiver, new IntentFilter("ACTION_PORTRAIT_CHANGE"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(broadcastReceiver, new IntentFilter("ACTION_PORTRAIT_CHANGE"), JcoApplication.BROADCAST_PERMISSION, null);
            }
        }
    }

    private void unRegisterReceiver() {
        if (broadcastReceiver != null) {
            unregisterReceiverSafe(broadcastReceiver);
        }
    }
}
