/*
 * Shows the Wi-Fi networks a device can see and lets the user point the device at one of them.
 * Startup reads the device from DeviceCache and asks the device SDK for its current Wi-Fi. Only
 * after that answer arrives does it send a text command through the JCP presenter to list
 * networks. The presenter's callback parses the reply into mWifiInfoList, which DevWifiAdapter
 * renders, and results reach the UI through mHandler messages. Tapping a row asks for a password
 * and sends a set-Wi-Fi command, after which the screen closes.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.sdk.Danale;
import com.danale.sdk.R;
import com.danale.sdk.device.bean.ApWifiInfo;
import com.danale.sdk.device.constant.WifiEncodeType;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.GetWifiApRequest;
import com.danale.sdk.device.service.request.GetWifiRequest;
import com.danale.sdk.device.service.request.SetWifiRequest;
import com.danale.sdk.device.service.response.GetWifiApResponse;
import com.danale.sdk.device.service.response.GetWifiResponse;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PasswordDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Lists the Wi-Fi networks seen by a device and sets the one it connects to.
 */
public class WlanNetworkSettingActivity extends BaseActivity implements IJcpCmdView {

	/**
	 * Assigned by WlanNetworkSettingActivity_ViewBinding during ButterKnife.bind in onCreate; the
	 * three view fields are package-visible so that class can set them.
	 */
	@BindView(com.qkview.app.R.id.rl_title)
	TitleBarRelativeLayout tlTitle;
	@BindView(com.qkview.app.R.id.setting_wlan_lv)
	ListView listView;
	@BindView(com.qkview.app.R.id.setting_wlan_swl)
	SwipeRefreshLayout refreshSwl;

	/**
	 * Created lazily by the first list request and released in onDestroy; it delivers replies
	 * through onGetJCPInfo and onSendJcpSucc.
	 */
	private IDeviceJcpCmdPresenter presenter;
	private Device device;
	private String deviceId;
	/**
	 * Channel number from the "chn_no" extra, defaulting to 1; used by the list and set commands.
	 */
	private int mChn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.qkview.app.R.layout.activity_network_setting_wlan);
		ButterKnife.bind(this);
		// Order matters: views must be bound before initViews attaches listeners, and prepareData
		// needs the device that initData looks up.
		initData();
		initViews();
		prepareData();
	}

	@Override
	protected void onDestroy() {
		// Undoes the addCallback made in requestWifiList; presenter is still null if no list
		// request was ever sent.
		if (null != presenter) {
			presenter.removeCallback();
			presenter = null;
		}
		super.onDestroy();
	}

	private void initData() {
		if (null == getIntent())
			ActivityStackUtil.remove(this);
		// ActivityStackUtil.remove does not return from this method, so these lines still run;
		// prepareData repeats the device check and returns before any command is sent.
		deviceId = getIntent().getStringExtra("device_id");
		mChn = getIntent().getIntExtra("chn_no", 1);
		device = DeviceCache.getInstance().getDevice(deviceId);
		if (device == null || device.getCmdDeviceInfo() == null) {
			ActivityStackUtil.remove(this);
		}
	}

	private void initViews() {
		tlTitle.setTitle(com.qkview.app.R.string.setting_setwifi);
		tlTitle.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStackUtil.remove(WlanNetworkSettingActivity.this);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks are ignored while refreshing because requestWifiList has just emptied
				// mWifiInfoList, so the clicked position may no longer exist.
				if (!refreshSwl.isRefreshing())
					showWifiDialog(position);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is allowed only while the first row is in view, so pulling down
				// inside a scrolled list scrolls it instead of starting a refresh.
				if (firstVisibleItem == 0)
					refreshSwl.setEnabled(true);
				else
					refreshSwl.setEnabled(false);
			}
		});
		refreshSwl.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light), getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_green_light));
		refreshSwl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh sends the list command again without re-reading the current network,
				// so mWifiInfo keeps its value from startup.
				refreshSwl.setRefreshing(true);
				requestWifiList();
			}
		});
	}

	private void showWarnDialog() {
		AlertDialog alertDlg = new AlertDialog.Builder(this).setTitle(com.qkview.app.R.string.wifi_setted).setPositiveButton(com.qkview.app.R.string.ok, null)
				.create();
		alertDlg.show();
	}

	/**
	 * position indexes mWifiInfoList as currently shown, and the dialog is titled with that
	 * network's ESSID.
	 */
	private void showWifiDialog(final int position) {
		PasswordDialog.createSSID(this, mWifiInfoList.get(position).getEssid()).setOnDialogCallback(new PasswordDialog.OnDialogCallback() {
					@Override
					public void onCancel(PasswordDialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onOk(PasswordDialog dialog, String text) {
						dialog.dismiss();
						setWifiInfo(text, position);
					}
				}).show();
	}

	/**
	 * The request combines the chosen network's ESSID and encryption type, taken from the list
	 * reply, with the typed password and the channel from the intent.
	 */
	private void setWifiInfo(String pwd, int position) {
		loading();
		ApWifiInfo item = mWifiInfoList.get(position);
		SetWifiRequest request = new SetWifiRequest();
		request.setCh_no(mChn);
		request.setEssid(item.getEssid());
		request.setAuth_key(pwd);
		request.setEnc_type(item.getEnc_type());
		Danale.get().getDeviceSdk().command().setWifi(device.getCmdDeviceInfo(),request)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseCmdResponse>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable throwable) {
						// An error is still reported as success, after a short delay
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								cancelLoading();
								ToastUtil.show(com.qkview.app.R.string.set_success);
								ActivityStackUtil.remove(WlanNetworkSettingActivity.this);
							}
						}, 2 * 1000);
					}

					@Override
					public void onNext(BaseCmdResponse baseCmdResponse) {
						// Any reply counts as success; the handler shows the toast and closes the
						// screen.
						mHandler.sendEmptyMessage(MSG_SET_SUCCESS);
					}
				});
	}

	/**
	 * Message codes for mHandler: MSG_GET_DEV_WIFI chains the current-network query to the list
	 * request and MSG_GET_WIFILIST redraws; the other three end loading with a toast, and
	 * MSG_NO_WIFILIST and MSG_SET_SUCCESS also close the screen.
	 */
	private final static int MSG_NO_WIFI = 0x000;
	private final static int MSG_GET_DEV_WIFI = 0x001;
	private final static int MSG_GET_WIFILIST = 0x002;
	private final static int MSG_SET_SUCCESS = 0x003;
	private final static int MSG_NO_WIFILIST = 0x004;

	/**
	 * Network the device is on, set by requestWifiInfo; while null no row is checked or moved to
	 * the top.
	 */
	private GetWifiResponse mWifiInfo;

	private DevWifiAdapter mAdapter;
	/**
	 * Created or cleared by requestWifiList, filled by onGetJCPInfo, read by the adapter and click
	 * handlers; null until the first list request.
	 */
	private List<ApWifiInfo> mWifiInfoList;
	/**
	 * Created as a field while the activity is built on the main thread, so every message is
	 * handled there whatever thread sent it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_DEV_WIFI:
				requestWifiList();
				break;
			case MSG_GET_WIFILIST:
				cancelLoading();
				if(refreshSwl.isRefreshing())
					refreshSwl.setRefreshing(false);
				if (mWifiInfoList != null && mWifiInfoList.size() > 0) {
					int index = 0;
					// Move the network the device is currently on to the top
					for (ApWifiInfo apWifiInfo : mWifiInfoList) {
						if (apWifiInfo != null && apWifiInfo.getEssid() != null && mWifiInfo != null) {
							if (apWifiInfo.getEssid().equals(mWifiInfo.getEssid())) {
								index = mWifiInfoList.indexOf(apWifiInfo);
								break;
							}
						}
					}
					// index stays 0 when nothing matches or the match is already first, leaving
					// the list alone. Example: [A, B, C] with current network C gives index 2 and
					// becomes [C, A, B].
					if (index > 0)
						mWifiInfoList.add(0, mWifiInfoList.remove(index));
				}
				// Runs even for an empty list so the cleared rows disappear.
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_NO_WIFI:
				cancelLoading();
				ToastUtil.show(R.string.platform_error_code_0);
				break;
			case MSG_NO_WIFILIST:
				cancelLoading();
				ToastUtil.show(com.qkview.app.R.string.get_info_error);
				ActivityStackUtil.remove(WlanNetworkSettingActivity.this);
				break;
			case MSG_SET_SUCCESS:
				cancelLoading();
				ToastUtil.show(com.qkview.app.R.string.set_success);
				ActivityStackUtil.remove(WlanNetworkSettingActivity.this);
				break;
			default:
				break;
			}
		}
	};

	private void prepareData() {
		mAdapter = new DevWifiAdapter();
		listView.setAdapter(mAdapter);
		// Repeats initData's check because removing the activity there does not stop onCreate from
		// reaching this point.
		if (null == device || null == device.getCmdDeviceInfo()) {
			ActivityStackUtil.remove(WlanNetworkSettingActivity.this);
			return;
		}
		requestWifiInfo();
	}

	/**
	 * Expects at least three fields (name, quality, encoding code), which onGetJCPInfo's length
	 * check ensures; a non-numeric quality becomes 0 and a non-numeric encoding code falls back to
	 * 2 before the lookup.
	 */
	private ApWifiInfo array2Obj(String[] keys) {
		if (null == keys)
			return null;
		ApWifiInfo obj = new ApWifiInfo();
		obj.setEssid(keys[0]);
		obj.setQuality(DataUtil.convertToInt(keys[1], 0));
		obj.setEnc_type(WifiEncodeType.getWifiEncodeType(DataUtil.convertToInt(keys[2], 2)));
		return obj;
	}
	@Override
	public void onGetJCPInfo(String deviceId, int type, String result) {

		// Only type 1, the type requestWifiList sends, is parsed; other types are ignored.
		if (type == 1) {
			// A reply that lacks "[Success]" anywhere is treated as a failed list and closes the
			// screen.
			if (TextUtils.isEmpty(result) || result.indexOf("[Success]") < 0) {
				mHandler.sendEmptyMessage(MSG_NO_WIFILIST);
				return;
			}
			// Example: "[Success]Home=80=3;Cafe=40=0;" leaves "Home=80=3;Cafe=40=0;", which splits
			// on ";" into two entries because split drops trailing empty strings; "Home=80=3" then
			// gives name Home, quality 80, encoding 3.
			String datas = result.substring("[Success]".length());
			String[] values = datas.split(";");
			int len = values.length;
			if (len > 0) {
				ApWifiInfo mSelectedObj = null;
				for (int i = 0; i < len; i++) {
					if (TextUtils.isEmpty(values[i]))
						continue;
					String[] keys = values[i].split("=");
					// Entries with fewer than three fields or an empty name are dropped.
					if (keys.length > 2 && !TextUtils.isEmpty(keys[0])) {
						// Names for which NetworkUtil.checkWifiMatch returns true are left out of
						// the list.
						if (NetworkUtil.checkWifiMatch(keys[0]))
							continue;
						ApWifiInfo obj = array2Obj(keys);
						// Entry 0 is skipped here because, if kept, it is already first in the
						// list; with several matches the last one is moved.
						if (i > 0 && null != mWifiInfo && mWifiInfo.getEssid().equals(keys[0])) {
							mSelectedObj = obj;
						}
						mWifiInfoList.add(obj);
					}
				}
				// After this move the handler's own reordering finds the match at index 0 and
				// leaves the list unchanged.
				if (null != mSelectedObj) {
					mWifiInfoList.remove(mSelectedObj);
					mWifiInfoList.add(0, mSelectedObj);
				}
			}
			mHandler.sendEmptyMessage(MSG_GET_WIFILIST);
		}
	}

	@Override
	public void onSendJcpSucc(String deviceId, int type,boolean state) {
		// Only a false state is acted on; it is treated like a failed list and closes the screen.
		if (state)
			return;
		mHandler.sendEmptyMessage(MSG_NO_WIFILIST);
	}

	private void requestWifiList() {
		// Old rows are cleared and the adapter notified before the command goes out, so stale
		// entries vanish while the reply is awaited.
		if (mWifiInfoList == null)
			mWifiInfoList = new ArrayList<ApWifiInfo>();
		else
			mWifiInfoList.clear();
		if (null != mAdapter)
			mAdapter.notifyDataSetChanged();
		loading();
		if(presenter==null)
		{
			// Created once and reused on refresh; addCallback is paired with removeCallback in
			// onDestroy.
			presenter =new DeviceJcpCmdPresenterImpl(deviceId,this);
			presenter.addCallback();
		}
		// Type 1 here is the value onGetJCPInfo checks before parsing the reply.
		presenter.sendJcpCMD(mChn, 1, "wifilist -act list");
	}

	//获取wifi列表
	private void requestWifiList2(){
		// Loads the list through the SDK's getWifiAp command instead of the text command, keeping
		// names longer than one character and moving the current network to the top as
		// onGetJCPInfo does.
		if (mWifiInfoList == null)
			mWifiInfoList = new ArrayList<ApWifiInfo>();
		else
			mWifiInfoList.clear();

		if (null != mAdapter)
			mAdapter.notifyDataSetChanged();
		loading();

		GetWifiApRequest getWifiApRequest = new GetWifiApRequest();
		getWifiApRequest.setCh_no(mChn);

		Danale.get().getDeviceSdk().command().getWifiAp(device.getCmdDeviceInfo(),getWifiApRequest)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<GetWifiApResponse>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// The list is redrawn as it stands, which is empty after the clear above.
						cancelLoading();
						mHandler.sendEmptyMessage(MSG_GET_WIFILIST);
					}

					@Override
					public void onNext(GetWifiApResponse getWifiApResponse) {
						cancelLoading();
						if (null != getWifiApResponse) {
							ApWifiInfo mSelectedObj = null;
							for (int i = 0; i < getWifiApResponse.getWifi_list_count(); i++) {
								ApWifiInfo apWifiInfo = getWifiApResponse.getWifi_list()[i];
								if (!TextUtils.isEmpty(apWifiInfo.getEssid()) && apWifiInfo.getEssid().length() > 1) {
									if (i > 0 && null != mWifiInfo && mWifiInfo.getEssid().equals(apWifiInfo.getEssid())) {
										mSelectedObj = apWifiInfo;
									}
									mWifiInfoList.add(apWifiInfo);
								}
							}
							if (null != mSelectedObj && DataUtil.isNotEmpty(mWifiInfoList)) {
								mWifiInfoList.remove(mSelectedObj);
								mWifiInfoList.add(0, mSelectedObj);
							}
							mHandler.sendEmptyMessage(MSG_GET_WIFILIST);
						}
					}
				});

	}

	private void requestWifiInfo() {
		loading();
		GetWifiRequest request = new GetWifiRequest();
		// Queries channel 1 regardless of mChn, which the list and set requests use.
		request.setCh_no(1);
		Danale.get().getDeviceSdk().command().getWifi(device.getCmdDeviceInfo(),request)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<GetWifiResponse>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						cancelLoading();
						showError(e);
					}

					@Override
					public void onNext(GetWifiResponse getWifiResponse) {
						if (null != getWifiResponse) {
                            // A non-null reply starts the list request; a null one only shows an
                            // error toast, and a thrown error goes to showError.
                            mWifiInfo = getWifiResponse;
							mHandler.sendEmptyMessage(MSG_GET_DEV_WIFI);
                        } else {
                            mHandler.sendEmptyMessage(MSG_NO_WIFI);
                        }
					}
				});
	}

	private class DevWifiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// mWifiInfoList is null before the first request, so the adapter reports zero rows
			// then.
			return mWifiInfoList != null ? mWifiInfoList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mWifiInfoList != null ? mWifiInfoList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View oldView, ViewGroup parent) {
			ViewHolder holder;
			if (oldView == null) {
				holder = new ViewHolder();
				// Rows are inflated once and reused through the ViewHolder kept in the view's tag.
				oldView = getLayoutInflater().inflate(com.qkview.app.R.layout.item_device_wifi, null);
				holder.mWifiNameTv = (TextView) oldView.findViewById(com.qkview.app.R.id.wifi_name);
				holder.mWifiCheckedImg = (ImageView) oldView.findViewById(com.qkview.app.R.id.wifi_checked_img);
				holder.mWifiSignalStrength = (ImageView) oldView.findViewById(com.qkview.app.R.id.wifi_signal_strength);
				oldView.setTag(holder);
			} else {
				holder = (ViewHolder) oldView.getTag();
			}

			ApWifiInfo item = mWifiInfoList.get(position);
			String wifiNameStr = item.getEssid();
			// A check mark appears on every row whose name equals the current network's ESSID.
			if (mWifiInfo != null && mWifiInfo.getEssid().equals(wifiNameStr))
				holder.mWifiCheckedImg.setVisibility(View.VISIBLE);
			else
				holder.mWifiCheckedImg.setVisibility(View.GONE);

			holder.mWifiNameTv.setText(TextUtils.isEmpty(wifiNameStr) ? "unknown" : wifiNameStr);

			// Quality maps to icons: below 1 gives level 0, 1 to 25 level 1, 26 to 50 level 2, and
			// 51 or more level 3; quality 80 from the example reply shows ic_signal_strength_3.
			if (item.getQuality() < 1) {
				holder.mWifiSignalStrength.setImageResource(com.qkview.app.R.drawable.ic_signal_strength_0);
			} else if (item.getQuality() < 26) {
				holder.mWifiSignalStrength.setImageResource(com.qkview.app.R.drawable.ic_signal_strength_1);
			} else if (item.getQuality() < 51) {
				holder.mWifiSignalStrength.setImageResource(com.qkview.app.R.drawable.ic_signal_strength_2);
			} else if (item.getQuality() < 76) {
				holder.mWifiSignalStrength.setImageResource(com.qkview.app.R.drawable.ic_signal_strength_3);
			} else {
				holder.mWifiSignalStrength.setImageResource(com.qkview.app.R.drawable.ic_signal_strength_3);
			}

			return oldView;
		}

		/**
		 * Holds a row's views so reused rows skip findViewById.
		 */
		private final class ViewHolder {
			TextView mWifiNameTv;
			ImageView mWifiSignalStrength;
			ImageView mWifiCheckedImg;
		}
	}

}
