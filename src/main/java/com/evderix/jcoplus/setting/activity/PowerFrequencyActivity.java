/*
 * Shows 50Hz and 60Hz as a single-choice list, and reads and writes the chosen power frequency
 * through PowerFrequencyPresenterImpl. The "from" extra picks the source: 1 means local storage,
 * and any other value means the device named by "device_id" on channel "chn_no". onCreate must run
 * initViews before loadData, because loadData uses the presenter built there. Results come back
 * through the IPowerFrequencyView methods. The local load, the local load failure, a set failure
 * without a cause and a set success are posted to myHandler on the main looper, while the remote
 * load results act directly.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.sdk.device.constant.PowerFrequency;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.adapter.SingleCheckAdapter;
import com.evderix.jcoplus.device.listener.OnSingleCheckSelectCallback;
import com.evderix.jcoplus.setting.presenter.IPowerFrequencyPresenter;
import com.evderix.jcoplus.setting.presenter.impl.PowerFrequencyPresenterImpl;
import com.evderix.jcoplus.setting.view.IPowerFrequencyView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择电源频率设置
 */
public class PowerFrequencyActivity extends BaseActivity implements
		OnSingleCheckSelectCallback, IPowerFrequencyView {

	@BindView(R.id.rl_title)
	TitleBarRelativeLayout tlTitle;
	@BindView(R.id.setting_device_power_freq_lv)
	ListView listView;

	private Device device;
	private String deviceId;
	private int mChn;
	private int from;

	private IPowerFrequencyPresenter powerFrequencyPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supply_frequency);
		ButterKnife.bind(this);

		initData();
		initViews();
		loadData();
	}

	private void initData() {
		if (getIntent() == null) {
			ActivityStackUtil.remove(this);
		}

		// from defaults to 0, which is the path that reads the device id and channel; mChn
		// defaults to channel 1.
		from = getIntent().getIntExtra("from", 0);
		if (from == 0) {
			deviceId = getIntent().getStringExtra("device_id");
			mChn = getIntent().getIntExtra("chn_no", 1);

			device = DeviceCache.getInstance().getDevice(deviceId);
			if (device == null) {
				ActivityStackUtil.remove(this);
			}
		}
	}

	private void initViews() {
		tlTitle.setTitle(R.string.setting_power);
		// 标题栏的左按钮监听
		tlTitle.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 完成当前页
				ActivityStackUtil.remove(PowerFrequencyActivity.this);
			}
		});

		List<String> names = new ArrayList<>();
		names.add("50Hz");
		names.add("60Hz");

		// Row 0 is 50Hz and row 1 is 60Hz; onGetPowerFreq and onSelect both rely on this order.
		listView.setAdapter(new SingleCheckAdapter(this, names, 0, this));

		powerFrequencyPresenter = new PowerFrequencyPresenterImpl(this);

	}

	/**
	 * Runs on the main looper, so messages posted from any thread touch the views on the UI
	 * thread. The what codes are 0 for a local value in obj, 1 for a failed local load, 2 for a
	 * set that failed without a cause and 3 for a successful set, and each one first hides the
	 * loading indicator.
	 */
	private Handler myHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					cancelLoading();
					// obj holds the boxed Integer set in loadDataFromLocal, already inverted
					// there.
					int freq = (int) msg.obj;
					// 0表示从本地读，但是本地只保存1或者0的整数,因此需要转换
					if (freq == 1) {
						onGetPowerFreq(PowerFrequency._60HZ);
					} else {
						onGetPowerFreq(PowerFrequency._50HZ);
					}
					break;
				case 1:
					cancelLoading();
					ToastUtil.show(R.string.get_info_error);
					break;
				case 2:
					cancelLoading();
					ToastUtil.show(R.string.set_fail);
					break;
				case 3:
					cancelLoading();
					ToastUtil.show(R.string.set_success);
					break;
				default:
					break;
			}
		};
	};

	private void loadData() {
		if (from == 1) {
			powerFrequencyPresenter.getPowerFrequencyFromLocal();
		} else {
			powerFrequencyPresenter.getPowerFrequencyFromRemote(deviceId, mChn);
		}
	}

	private void onGetPowerFreq(PowerFrequency power) {
		// Does nothing when no adapter is set. Any value other than _60HZ selects row 0, so an
		// unexpected frequency shows as 50Hz.
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			SingleCheckAdapter sAdapter = (SingleCheckAdapter) adapter;
			int index = 0;
			// 频率50 60刚好对应ListView上的索引
			if (power == PowerFrequency._60HZ) {
				index = 1;
			}
			sAdapter.setSelectItem(index);
		}
	}

	@Override
	public void onSelect(View view, String name, int position) {
		// this.from is the mode and position is the row the adapter passes in. Local mode maps 1 to
		// 50Hz and remote mode maps 0 to 50Hz. Anything else maps to 60Hz.
		if (this.from == 1) {
			PowerFrequency pw = null;
			if (position == 1) {
				pw = PowerFrequency._50HZ;
			} else {
				pw = PowerFrequency._60HZ;
			}
			powerFrequencyPresenter.savePowerFrequencyFromLocal(pw);
		} else {
			PowerFrequency pw = null;
			if (position == 0) {
				pw = PowerFrequency._50HZ;
			} else {
				pw = PowerFrequency._60HZ;
			}
			powerFrequencyPresenter.savePowerFrequencyFromRemote(deviceId,
					mChn, pw);
		}
	}

	@Override
	public void setSucc() {
		myHandler.sendEmptyMessage(3);
	}

	@Override
	public void setFailed(Throwable throwable) {
		// A null cause only gets the generic set-failure toast through the handler; a real cause
		// is shown with showError right away.
		if (throwable == null) {
			myHandler.sendEmptyMessage(2);
		} else {
			cancelLoading();
			showError(throwable);
		}
	}

	@Override
	public void loadDataFromRemote(PowerFrequency power) {
		// The device's answer updates the list directly here, without going through myHandler as
		// the local path does.
		cancelLoading();
		onGetPowerFreq(power);
	}

	@Override
	public void loadDataFromLocal(int power) {
		Message msg = new Message();
		msg.what = 0;
		// Inverts the stored value before posting it: a stored 0 becomes 1 and shows 60Hz, while a
		// stored 1, or any other value, becomes 0 and shows 50Hz.
		msg.obj = power == 0 ? 1 : 0;
		myHandler.sendMessage(msg);
	}

	@Override
	public void loadFailedFromRemote(Throwable throwable) {
		cancelLoading();
		showError(throwable);
	}

	@Override
	public void loadFailedFromLocal() {
		myHandler.sendEmptyMessage(1);
	}

	@Override
	public void startLoading() {
		// Every success and failure callback in this class calls cancelLoading to end the
		// indicator started here.
		loading();
	}
}
