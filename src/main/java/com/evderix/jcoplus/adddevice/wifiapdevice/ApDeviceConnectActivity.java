/*
 * Drives a setup screen that connects to a device over a local session, checks or sets its access
 * password, reads the device ID, then sends the device the router's Wi-Fi SSID and password.
 * onCreate opens a fresh session, which lists the device's auth mode and tries the stored
 * password. A rejected password falls back to "admin" and then asks the user. Session callbacks
 * never touch views directly: they post numbered messages to mHandler, whose cases move the flow
 * to its next step. After the Wi-Fi command succeeds the session is closed and a 30-second timer
 * watches the phone's network before opening the login screen with the new device ID.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.constant.NetworkStatus;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.NetworkCheckDialog;
import com.evderix.jcoplus.ui.dialog.NetworkConnectErrorDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置密码
 */
public class ApDeviceConnectActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_ok)
    Button btnOK;
    @BindView(R.id.et_password)
    ClearEditText etPassword;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.tv_set_pwd_title)
    TextView tvSetTitle;
    @BindView(R.id.tv_set_pwd_tip)
    TextView tvSetTip;

    @BindView(R.id.set_access_pwd_layout)
    LinearLayout llParent;

    /**
     * Tracks the eye toggle: true while the password field shows plain text.
     */
    private boolean isPasswordShow;
    /**
     * Both Wi-Fi values come from intent extras and are required; initViews removes the activity
     * when either is empty.
     */
    private String wifiSsid;
    private String wifiPassword;

    /**
     * Realm reported by "authmode -act list", set only when the mode is 2 and used inside the MD5
     * digest input.
     */
    private String userRealm;
    /**
     * Auth mode reported by the device: 0 or 1 sends the password as typed, 2 sends an MD5 digest,
     * and any other value sends an empty password string.
     */
    private int userMode;
    /**
     * Stays false until the first onResume, so only later resumes show the loading view again.
     */
    private boolean hasResume;

    private boolean pwdIsError;//验证admin密码是否正确
    /**
     * Set when session creation rejects even "admin"; the next OK click then stores the typed
     * password and rebuilds the session instead of running checkuser.
     */
    private boolean SessionPwdError;//创建session时密码错误
    /**
     * Set before a user-typed check so that a -5 rejection goes straight to the password prompt
     * without falling back to "admin"; cleared again on success.
     */
    private boolean notNeedRetry; //不需要再设置默认密码，防止死循环

    /**
     * Filled from danale_id in queryDeviceInfo and null until then; gotoNextPage hands it to the
     * application and to preferences.
     */
    private String deviceId;

    private Timer timeTimer;
    /**
     * Seconds left in the network check: reset to 30 by startTimer and decremented by each timer
     * tick.
     */
    private int mCurrTime = 30;
    private NetworkCheckDialog networkCheckDialog;
    private NetworkConnectErrorDialog networConnectErrorDialog;

    /**
     * Switches the form into check-password mode: new title, tip hidden, login hint, and the input
     * layout made visible.
     */
    private void pwdErrorTip() {
        tvSetTitle.setText(R.string.check_password);
        tvSetTip.setVisibility(View.GONE);
        etPassword.setHint(R.string.login_input_password);
        llParent.setVisibility(View.VISIBLE);
    }

    /**
     * Handler on the looper of the thread that creates the activity, so every case below runs
     * there. Codes: 0 done, 1 set failed, 2 hide loading only, 3 toast msg.obj, 4 ask for
     * password, 5 password accepted, 6 connection error, 7 send Wi-Fi settings, 8 start network
     * check, 9 timer tick.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    gotoNextPage();
                    break;
                case 1:
                    cancelLoading();
                    ToastUtil.show(R.string.set_access_password_error);
                    break;
                case 2:
                    cancelLoading();
                    break;
                case 3:
                    // Case 3 only shows text; callers send message 2 alongside it to hide the
                    // loading view.
                    ToastUtil.show((String) msg.obj);
                    break;
                case 4:
                    pwdIsError = true;
                    pwdErrorTip();
                    cancelLoading();
                    llParent.setVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.check_password);
                    break;
                case 5:
                    cancelLoading();
                    // Password accepted, so the input form is hidden.
                    llParent.setVisibility(View.GONE);
                    //查到说明验证通过 不需要在画面上显示设备密码
                    if (LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()).equals("admin")) {
                        // Both branches go on to query the device ID; only the "admin" branch
                        // clears pwdIsError.
                        pwdIsError = false;
                        queryDeviceInfo(); //admin验证通过，查询设备ID
                    } else {
                        //非admin验证通过，查询设备ID
                        queryDeviceInfo();
                    }
                    break;
                case 6:
                    cancelLoading();
                    ToastUtil.show(R.string.local_device_conn_error);
                    // Any failure reported as code 6 ends this screen.
                    ActivityStackUtil.remove(ApDeviceConnectActivity.this);
                    break;
                case 7:
                    linkWifi();
                    break;
                case 8:
                    // The Wi-Fi settings have been accepted, so the local session is closed before
                    // the phone's network is watched.
                    LocalSessionUtils.getInstance().closeSession();
                    networkDetection();
                    break;
                case 9:
                    refreshConnectTime();
                    break;


            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_set_access_pwd);
        ButterKnife.bind(this);
        initViews();
        // Session setup runs 20 ms later on the handler's thread, after onCreate has returned; a
        // session that is already connected is closed first so a fresh one is created.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading();
                if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
                    LocalSessionUtils.getInstance().closeSession();
                }
                createSession();
            }
        }, 20l);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate, which shows loading itself, so only later resumes
        // call loading().
        if (hasResume) {
            loading();
        } else {
            hasResume = true;
        }
    }

    private void initViews(){

        wifiSsid = getIntent().getStringExtra("wifi_ssid");
        wifiPassword = getIntent().getStringExtra("wifi_pwd");

        // Without both Wi-Fi values the screen is removed before any view is set up.
        if(StringUtil.isEmpty(wifiSsid) || StringUtil.isEmpty(wifiPassword)){
            ActivityStackUtil.remove(this);
            return;
        }

        tlTitle.setTitle(R.string.add_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // OK becomes clickable only at six or more characters, the same minimum that
                // clickOK checks.
                if(etPassword.getText().toString().length() >= 6){
                    btnOK.setEnabled(true);
                }else{
                    btnOK.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.iv_eye)
    void clickEye() {
        if (isPasswordShow) {
            isPasswordShow = false;
            ivEye.setBackgroundResource(R.drawable.btn_eye_close);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPassword.setSelection(etPassword.getText().toString().length());//将光标移至文字末尾
        } else {
            isPasswordShow = true;
            ivEye.setBackgroundResource(R.drawable.btn_eye_open);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etPassword.setSelection(etPassword.getText().toString().length());//将光标移至文字末尾
        }
    }

    /**
     * The phone must be on Wi-Fi (non-null SSID) and the input must be at least six characters.
     * The path then depends on state: SessionPwdError stores the typed password and rebuilds the
     * session, pwdIsError runs checkuser with no "admin" fallback, and otherwise the typed text
     * becomes the new admin password.
     */
    public void clickOK(View v){
        String ssid = NetworkUtil.getWifiSSID(mContext);

        if (ssid == null) {
            //wifi未连接
            ToastUtil.show(R.string.local_connect_wifi);
        } else {
            String password = etPassword.getText().toString();
            if (password == null || password.length() < 6) {
                ToastUtil.show(R.string.login_input_password);
            } else {
                // The field is cleared before the request, so a failed attempt needs the password
                // typed again.
                etPassword.setText("");
                loading();
                if (SessionPwdError) {
                    LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), password);
                    //如果session创建时密码错误情况，则登录成功后再次创建度session
                    createSession();
                } else if (pwdIsError) {
                    notNeedRetry = true;
                    userLoginCheck(password);
                } else {
                    setPwdCheck(password);
                }
            }
        }
    }

    /**
     * 设置设备密码
     * <p>
     * 首次进入设备 设置本地访问密码
     */
    private void setPwdCheck(final String password) {
        // Sends userpasswd for user admin in group 0. A reply containing "[Success]" stores the
        // password under the local device ID, when that ID is non-empty, and posts 0 to go on; any
        // other reply posts 1.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd(String.format("userpasswd -act set -user  admin  -password  %s  -group 0", password), new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String result) {
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        String localDeviceId = LocalFileUtils.getLocalDeviceId();
                        if (!TextUtils.isEmpty(localDeviceId)) {
                            LocalFileUtils.setDevicePassword(localDeviceId, password);
                        }
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            cancelLoading();
            ToastUtil.show(R.string.local_device_conn_error);
            ActivityStackUtil.remove(this);
        }
    }


    /**
     * 创建session
     */
    private void createSession() {
        // With no session object one is loaded, and the thread waits 200 ms before the connection
        // state is read.
        if (LocalSessionUtils.getInstance().getSession() == null) {
            LocalSessionUtils.getInstance().loadSession();
            try {
                Thread.sleep(200l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Not connected: a password rejection gets the admin fallback handling, and any other
        // failure leaves the screen.
        if (!LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            //创建session时密码错误情况
            if (LocalSessionUtils.getInstance().isPasswordError()) {
                passwordErrorCallback();
            } else {
                cancelLoading();
                ToastUtil.show(R.string.local_device_conn_error);
                ActivityStackUtil.remove(ApDeviceConnectActivity.this);
            }
        } else {
            // The callback's success code chooses the path: 0 carries a reply to parse, 2 means a
            // wrong password, and 1 means the connection failed. Other codes are ignored.
            LocalSessionUtils.getInstance().getSession().jcpCmd("authmode -act list", new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String result) {
                    LogUtils.e("success:" + success + ";result:" + result);
                    if (success == 0) {
                        if (!TextUtils.isEmpty(result) && result.indexOf("[Success]") >= 0) {
                            // Strips the "[Success]" prefix and splits the rest into a map using
                            // ";" as separator; a missing map or mode key counts as a connection
                            // error.
                            Map<String, String> map = StringUtil.strToMap(result.substring("[Success]".length()), ";");
                            if (map == null || map.get("mode") == null) {
                                mHandler.sendEmptyMessage(2);
                                //无法连接到设备
                                getInfoError();
                            } else {
                                // Mode is read with 0 as the default.
                                userMode = DataUtil.convertToInt(map.get("mode"), 0);
                                //如果授权模式是摘要，则需要获取domain信息
                                if (userMode == 2) {
                                    userRealm = DataUtil.convertToString(map.get("realm"), "");
                                }
                                // Checks the stored password for the local device, which starts
                                // the checkuser flow.
                                userLoginCheck(LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
                            }
                        } else {
                            mHandler.sendEmptyMessage(2);
                            //无法连接到设备
                            getInfoError();
                            LocalSessionUtils.getInstance().closeSession();
                            ActivityStackUtil.remove(ApDeviceConnectActivity.this);
                        }
                    } else if (success == 2) {
                        //密码错误，提示输入密码
                        passwordErrorCallback();
                    } else if (success == 1) {
                        //连接设备可能失败,重连
                        LogUtils.e("create connect error : " + result);
                        // Retries the whole session setup after 100 ms, showing loading again; no
                        // retry count is kept.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loading();
                                createSession();
                            }
                        }, 100l);
                    }
                }
            });
        }
    }

    /**
     * 创建session时密码错误处理方式
     */
    private void passwordErrorCallback() {
        // If the stored password is not "admin", stores "admin" and rebuilds the session after 100
        // ms. If it already is "admin", sets SessionPwdError and posts 4 so the user types the
        // password.
        String localDeviceId = LocalFileUtils.getLocalDeviceId();
        if (!LocalFileUtils.getDevicePassword(localDeviceId).equals("admin")) {
            LocalFileUtils.setDevicePassword(localDeviceId, "admin");
            //重新登录
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    createSession();
                }
            }, 100l);
        } else {
            SessionPwdError = true;
            mHandler.sendEmptyMessage(4);
        }
    }


    /**
     * Builds the checkuser command for the device user name. In mode 2 the sent value is the MD5
     * hex of "user:realm:password"; for user u, realm r and password p the digest input is
     * "u:r:p".
     */
    private void userLoginCheck(String password) {
        String newPassword = "";
        //明文或base64加密
        if (userMode == 0 || userMode == 1) {
            newPassword = password;
        } else if (userMode == 2) {
            //MD5加密
            newPassword = getMD5Str(LocalFileUtils.getDeviceUserName() + ":" + userRealm + ":" + password);
        }
        String cmd = String.format("checkuser -act set -user %s -password %s", LocalFileUtils.getDeviceUserName(), newPassword);
        // The plain password is passed separately so that it, not the digest, is stored on
        // success.
        getCheckUser(cmd, password);
    }


    /**
     * check_user
     */
    private void getCheckUser(final String cmd, final String password) {

        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String result) {

                    // "[Success]" stores the password, clears notNeedRetry and posts 5.
                    // "[Error]result=-5" means the password was rejected. Any other reply,
                    // including null, posts 6.
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), password);
                        notNeedRetry = false;
                        mHandler.sendEmptyMessage(5);
                    } else if (result != null && result.indexOf("[Error]result=-5") >= 0) {
                        // Example: a stored "abc123" rejected with -5 is replaced by "admin" and
                        // checked again; if "admin" also gets -5, password equals "admin", so 4
                        // and 2 show the input form.
                        if (!notNeedRetry && (!password.equals("admin"))) {
                            LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), "admin");
                            userLoginCheck("admin");
                        } else {
                            mHandler.sendEmptyMessage(4);
                            mHandler.sendEmptyMessage(2);
                        }
                    } else {
                        mHandler.sendEmptyMessage(6);
                    }
                }
            });
        } else {
            cancelLoading();
            ToastUtil.show(R.string.local_device_conn_error);
            ActivityStackUtil.remove(ApDeviceConnectActivity.this);

        }

    }


    /**
     * Hashes the string's bytes in the platform default charset and returns "" when hashing
     * throws; signum 1 makes BigInteger treat the digest bytes as unsigned.
     */
    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.update(str.getBytes());
        } catch (Exception e) {
            LogUtils.e("MD5加密出现错误");
            return "";
        }

        byte[] byteArray = messageDigest.digest();

        // 补齐前导零，保证32位十六进制
        return String.format("%032x", new BigInteger(1, byteArray));
    }

    /**
     * 连接设备错误 回退
     */
    private void getInfoError() {
        // Posts code 3 with the connection error text; it does not hide loading itself.
        Message msg = new Message();
        msg.what = 3;
        msg.obj = getString(R.string.local_device_conn_error);
        mHandler.sendMessage(msg);
    }


    /**
     * Any running timer is stopped first, so only one ticks at a time. A new countdown starts at
     * 30 with the check dialog shown, and the timer posts 9 every 1000 ms after a first 1000 ms
     * delay, so each tick is handled by mHandler.
     */
    private void startTimer() {
        if (timeTimer != null) {
            stopTimer();
        }
        if (timeTimer == null) {
            mCurrTime = 30;
            networkCheckDialog = NetworkCheckDialog.create(mContext);
            networkCheckDialog.setTime(mCurrTime);
            networkCheckDialog.show();

            timeTimer = new Timer();
            timeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(9);
                }
            }, 1000, 1000);
        }
    }

    private void stopTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    /**
     * Each tick lowers the count by one: the first tick at 1 s shows 29, and the thirtieth, at 30
     * s, reaches 0. At 0 the timer stops and an error dialog appears whose button starts detection
     * again. Before that, mobile data, or Wi-Fi with no IP, stops the countdown and opens login
     * 5000 ms later.
     */
    private void refreshConnectTime() {
        mCurrTime--;
        if (networkCheckDialog != null && networkCheckDialog.isShowing()) {
            networkCheckDialog.setTime(mCurrTime);
        }

        //如果30秒没网络，则连接失败
        if (mCurrTime <= 0) {
            stopTimer();
            if (networkCheckDialog != null) {
                networkCheckDialog.dismiss();
                networkCheckDialog = null;
            }
            cancelLoading();
            networConnectErrorDialog = NetworkConnectErrorDialog.create(mContext);
            networConnectErrorDialog.setOnDialogCallback(new NetworkConnectErrorDialog.OnDialogCallback() {
                @Override
                public void onClick(NetworkConnectErrorDialog dialog) {
                    dialog.dismiss();
                    networConnectErrorDialog = null;
                    networkDetection();
                }
            });
            networConnectErrorDialog.show();
        } else {
            NetworkStatus status = NetworkUtil.getNetState(mContext);
            LogUtils.e("getWifiIp:" + NetworkUtil.getWifiSSID(mContext));
            if (status == NetworkStatus.G_2_3_4 || (status == NetworkStatus.WIFI && NetworkUtil.getWifiIp(mContext) == null)) {
                stopTimer();
                if (networkCheckDialog != null) {
                    networkCheckDialog.dismiss();
                    networkCheckDialog = null;
                }
                loading();
                toLogin(5000l);
            }
        }
    }

    /**
     * 开始网络检测
     */
    private void networkDetection() {
        startTimer();
    }

    /**
     * Hides loading and opens the next page after delayTime milliseconds on mHandler.
     */
    private void toLogin(long delayTime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelLoading();
                gotoNextPage();
            }
        }, delayTime);
    }

    /**
     * 跳转入登录界面
     */
    private void gotoNextPage() {
        // Stores deviceId in the application, marks the add as an AP add, records device type "6"
        // for this ID, opens LoginActivity and clears the activity stack. On the setPwdCheck path
        // deviceId may still be null here.
        LogUtils.e("设备ID：" + deviceId);
        JcoApplication.get().setRemoteDeviceId(deviceId);
        JcoApplication.get().setApAddDevice(true);
        SharedPreferencesUtil.setJcoDeviceType(deviceId, "6");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        ActivityStackUtil.clearAll();
    }

    /**
     * 查询设备信息
     */
    private void queryDeviceInfo() {
        //exec danalecfg -act list 获取设备id，设备密码，设备产品名
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            // A reply holding danale_id stores it and posts 7 to send the Wi-Fi settings; every
            // other outcome posts 6.
            LocalSessionUtils.getInstance().getSession().jcpCmd("danalecfg -act list", new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String result) {
                    LogUtils.d(result == null ? "null" : result);
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        Map<String, String> map = StringUtil.strToMap(result.substring("[Success]".length()), ";");
                        if (map == null || map.get("danale_id") == null) {
                            mHandler.sendEmptyMessage(6);
                        } else {
                            //查询设备ID成功 连接wifi
                            deviceId = map.get("danale_id");
                            mHandler.sendEmptyMessage(7);
                        }
                    } else {
                        mHandler.sendEmptyMessage(6);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(6);
        }
    }

    /**
     * 连接路由器
     */
    private void linkWifi() {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            // Mode 1, with the SSID and password wrapped in double quotes.
            String cmd = "wificfg -act set -mode 1 -ssid \"" + wifiSsid + "\" -weppasswd \"" + wifiPassword + "\"";
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String result) {
                    LogUtils.e("result5" + result);
                    LogUtils.d(result == null ? "null" : result);
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        // Only a reply containing "[Success]" moves on to the network check; every
                        // other reply posts 6.
                        mHandler.sendEmptyMessage(8);
                    } else {
                        mHandler.sendEmptyMessage(6);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(6);
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown and drops pending messages and delayed runnables, so none of them
        // run after the screen is gone.
        stopTimer();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the local session and removes this screen; it does not call
        // super.onBackPressed().
        LocalSessionUtils.getInstance().closeSession();
        ActivityStackUtil.remove(this);
    }
}
