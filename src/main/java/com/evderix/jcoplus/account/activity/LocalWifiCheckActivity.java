/*
 * Waits for the phone to be on Wi-Fi before entering local mode. Each onResume runs
 * checkWifiValid: if NetworkUtil reports a Wi-Fi IP, the app is marked as logged in locally and
 * LocalMainActivity opens with that IP. Otherwise, on Android P and later, it first asks for the
 * location permission and then for GPS through a PermissionDialog. clickOK repeats the check and,
 * when nothing else is pending, opens the system Wi-Fi settings. clickCancel either goes to
 * LoginActivity or just removes this screen, depending on the goLogin extra.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PermissionDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.PermissionUtil;
import com.evderix.jcoplus.util.PhoneSystemUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

public class LocalWifiCheckActivity extends BaseActivity {

	@BindView(R.id.rl_title)
	TitleBarRelativeLayout tlTitle;
	
	/**
	 * Only one permission dialog is tracked, and checkWifiValid dismisses it first so repeated
	 * checks do not stack dialogs.
	 */
	private PermissionDialog mDialog;

	/**
	 * Comes from the goLogin extra and defaults to false; it decides whether cancelling opens
	 * LoginActivity.
	 */
	private boolean goLogin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_wifi_check);
		ButterKnife.bind(this);
		goLogin = getIntent().getBooleanExtra("goLogin", false);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkWifiValid();
	}
	
	/**
	 * 检验是否需要连接手机热点wifi
	 */
	private boolean checkWifiValid() {
		// The result is true only when no Wi-Fi IP was found and no permission dialog was shown,
		// meaning the user still has to join a network. Finding an IP or showing a dialog both
		// return false.
		boolean isConnectHost = false;

		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}

		String localIp = NetworkUtil.getWifiIp(mContext);

		if (!TextUtils.isEmpty(localIp)) {
			gotoLocalMain(localIp);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (!PermissionUtil.hasLocationPermission(this)) {
				showLocationPermissionDialog();
			} else if (!PermissionUtil.hasGPSPermission(this)) {
				showGPSPermissionDialog();
			} else {
				isConnectHost = true;
			}
		}else {
			isConnectHost = true;
		}

		return isConnectHost;
	}
	
	private void initViews(){
		tlTitle.setTitle(R.string.login_local);
		tlTitle.setLeftButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickCancel(null);
			}
		});
		// The left button is hidden, so its listener does not fire unless the button is shown
		// again.
		tlTitle.setLeftVisibility(View.GONE);
	}
	/**
	 * 连接热点wifi
	 */
	private void switchNetworkConfigure(){
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
	}
	
	/**
	 * 跳转局域网界面
	 */
	private void gotoLocalMain(String ip){
    	// The application-wide local-login flag is set before LocalMainActivity starts; the IP
    	// travels as the wifi_ip extra.
    	JcoApplication.get().setLocalLogin(true);
    	Intent intent = new Intent(this, LocalMainActivity.class);
		intent.putExtra("wifi_ip", ip);
		startActivity(intent);	
	}
	
	public void clickOK(View v){
		// The toast and the Wi-Fi settings screen appear only when checkWifiValid found no IP and
		// opened no dialog.
		if (checkWifiValid()) {
			ToastUtil.show(R.string.local_connect_wifi);
			switchNetworkConfigure();
		}
	}

	private void showLocationPermissionDialog() {
		mDialog = PermissionDialog.create(mContext, mContext.getString(R.string.location_permission_must))
				.setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
					@Override
					public void onCancel(PermissionDialog dialog) {
						// mDialog is cleared in both callbacks, so a later checkWifiValid finds
						// nothing to dismiss.
						mDialog.dismiss();
						mDialog = null;
					}

					@Override
					public void onOk(PermissionDialog dialog) {
						mDialog.dismiss();
						mDialog = null;
						// Coming back from the settings screen triggers onResume, which runs
						// checkWifiValid again.
						PhoneSystemUtil.gotoAppPermissionSetting(mContext);
					}
				});
		mDialog.show();
	}

	private void showGPSPermissionDialog() {
		mDialog = PermissionDialog.create(mContext, mContext.getString(R.string.gps_permission_must))
				.setOnDialogCallback(new PermissionDialog.OnDialogCallback() {
					@Override
					public void onCancel(PermissionDialog dialog) {
						mDialog.dismiss();
						mDialog = null;
					}

					@Override
					public void onOk(PermissionDialog dialog) {
						mDialog.dismiss();
						mDialog = null;

						// 系统设置界面
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						mContext.startActivity(intent);
					}
				});
		mDialog.show();
	}
	
	public void clickCancel(View v){
		if(goLogin){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			ActivityStackUtil.remove(this);
		}else{
			ActivityStackUtil.remove(this);
		}
		
	}
	
	/**
	 * The back key does nothing and does not call super, so this screen is left only through
	 * clickCancel or by opening LocalMainActivity.
	 */
	@Override
	public void onBackPressed() {
	}
}
