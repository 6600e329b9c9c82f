package com.evderix.jcoplus.device.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

/**
 * Chooses the call audio route among Bluetooth SCO, wired headset and speaker, and can keep that
 * choice current by listening for headset plug and Bluetooth headset connection broadcasts until
 * it is unregistered, at which point the route is reset.
 */
public class AudioRouteManager {
	private static final String TAG = "AudioRouteManager";

	private Context context;
	private AudioManager audioManager;
	/**
	 * Null whenever no receiver is registered, which lets register and unregister each run at most
	 * once in a row.
	 */
	private BroadcastReceiver headsetBroadcastReceiver;
	
	public AudioRouteManager(Context context) {
		this.context = context;
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	/**
	 * 检查有线耳机是否接入
	 */
	private boolean isWiredHeadsetOn() {
		return audioManager.isWiredHeadsetOn();
    }

	/**
	 * 检查蓝牙耳机是否接入
	 */
	private boolean isBluetoothHeadsetOn() {
		boolean on = false;
		// A device without Bluetooth yields a null adapter, so this method then reports false.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter .getDefaultAdapter();
		if(mBluetoothAdapter!=null){
			// Only the HEADSET profile counts, and a connecting or disconnecting headset reports
			// false.
			int status = mBluetoothAdapter.getProfileConnectionState(android.bluetooth.BluetoothProfile.HEADSET);
			if (android.bluetooth.BluetoothProfile.STATE_CONNECTED == status) {
				on = true;
			}
		}
		return on;
	}

	/**
	 * 切换到扬声器模式
	 */
	private void changeToSpeaker() {
		// SCO is stopped and its flag cleared before the speaker is enabled, so audio does not
		// stay on the Bluetooth link.
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		audioManager.stopBluetoothSco();
		audioManager.setBluetoothScoOn(false);
		audioManager.setSpeakerphoneOn(true);
	}
	
	/**
	 * 切换到有线耳机模式
	 */
	private void changeToWiredHeadset() {
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		audioManager.stopBluetoothSco();
		audioManager.setBluetoothScoOn(false);
		// With SCO and the speakerphone both off, the system routes audio to the plugged-in
		// headset.
		audioManager.setSpeakerphoneOn(false);
	}
	
	/**
	 * 切换到蓝牙耳机模式
	 */
	private void changeToBluetoothSco() {
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		// The SCO link is started and flagged on, and the speaker is turned off so voice goes to
		// the Bluetooth headset.
		audioManager.startBluetoothSco();
		audioManager.setBluetoothScoOn(true);
		audioManager.setSpeakerphoneOn(false);
	}
	
	/**
	 * 切换到听筒模式
	 */
	@SuppressWarnings("deprecation")
	private void changeToEarpiece() {
		audioManager.setSpeakerphoneOn(false);
		// API 11 and later use MODE_IN_COMMUNICATION; older releases fall back to MODE_IN_CALL.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		else
			audioManager.setMode(AudioManager.MODE_IN_CALL);
	}
	
	/**
	 * 按优先级使用音频设备 蓝牙>有线耳机>扬声器
	 */
	public void changeFollowPriority() {
		// For example, with a Bluetooth headset connected and a wired one plugged in, the first
		// check succeeds and SCO is chosen, so the wired headset is ignored.
		if(isBluetoothHeadsetOn())
			changeToBluetoothSco();
		else if(isWiredHeadsetOn())
			changeToWiredHeadset();
		else
			changeToSpeaker();
	}
	
	/**
	 * 注册监听当前音频输出设备的广播
	 */
	public void registerHeadsetBroadcastReceiver() {
		// A second call while a receiver is registered does nothing, which avoids registering
		// twice.
		if(headsetBroadcastReceiver == null) {
			headsetBroadcastReceiver = new HeadsetBroadcastReceiver();
			//注册广播接收
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
			intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
			// The same context saved by the constructor is used later to unregister.
			context.registerReceiver(headsetBroadcastReceiver, intentFilter);
		}
	}
	
	/**
	 * 注销广播监听
	 */
	public void unregisterHeadsetBroadcastReceiver() {
		if(headsetBroadcastReceiver != null) {
			context.unregisterReceiver(headsetBroadcastReceiver);
			headsetBroadcastReceiver = null;
		}
		// The route is reset even when no receiver was registered.
		reset();
	}
	
	/**
	 * 还原音频输出设备为初始状态
	 */
	private void reset() {
		// SCO is stopped and mode returns to normal whether or not a headset is connected.
		audioManager.stopBluetoothSco();
		audioManager.setBluetoothScoOn(false);
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	/**
	 * 耳机插拔、蓝牙连接断开广播接收者
	 */
	private class HeadsetBroadcastReceiver extends BroadcastReceiver {
		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				// A missing "state" extra defaults to 0 and is handled as an unplug.
				int plugState = intent.getIntExtra("state", 0);
				Log.e(TAG, "state:"+(plugState == 0 ? "unplugged" : "plugged"));

				String headsetName = intent.getStringExtra("name");
				Log.e(TAG, "name:" + headsetName);

				int hasMicrophone = intent.getIntExtra("microphone", 0);
				Log.e(TAG, "has microphone:"+(hasMicrophone == 0 ? "No" : "Yes"));
				// Bluetooth keeps priority on both plug and unplug, so plugging a wired headset in
				// while Bluetooth is connected leaves audio on SCO.
				if(plugState == 0) { // 拔出或断开
					if(isBluetoothHeadsetOn())
						changeToBluetoothSco();
					else
						changeToSpeaker();
				} else { // 插入、连接
					if(isBluetoothHeadsetOn())
						changeToBluetoothSco();
					else
						changeToWiredHeadset();
				}
			} else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
				// A missing extra gives -1, which matches no branch, so the broadcast is ignored.
				int state = intent.getIntExtra(android.bluetooth.BluetoothProfile.EXTRA_STATE, -1);
				if (state == android.bluetooth.BluetoothProfile.STATE_CONNECTED) {
					// 蓝牙耳机连接上
					Log.e(TAG, "bluetooth state:connected");
					// A newly connected Bluetooth headset takes over at once, without checking for
					// a wired headset.
					changeToBluetoothSco();
				} else if(state == android.bluetooth.BluetoothProfile.STATE_CONNECTING) {
					// 正在连接
					Log.e(TAG, "bluetooth state:connecting");
				} else if (state == android.bluetooth.BluetoothProfile.STATE_DISCONNECTED) {
					// 蓝牙断开连接
					Log.e(TAG, "bluetooth state:disconnected");
					// This falls back in the same order as changeFollowPriority once Bluetooth is
					// gone.
					if(isWiredHeadsetOn())
						changeToWiredHeadset();
					else
						changeToSpeaker();
				} else if(state == android.bluetooth.BluetoothProfile.STATE_DISCONNECTING) {
					// 正在断开连接
					Log.e(TAG, "bluetooth state:disconnecting");
				}
			}
		}
	}

	/**
	 * 设置音频输出设备自播放模式
	 */
	public static void setPlayMode(Context context) {
		// Static, so it works without an instance and uses its own AudioManager.
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		int max = audioManager.getStreamMaxVolume( AudioManager.STREAM_VOICE_CALL);
		// Flags 0 sets the voice-call stream to its maximum without showing the volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max, 0);
	}
}
