/*
 * Second step of adding a device: opens the local device session, logs in with the stored password
 * and, if that fails, asks the user for the device password before moving on to
 * SelectTypeOfAddDeviceActivity. onCreate schedules createSession, which queries the auth mode
 * with "authmode -act list", keeps mode and realm, and calls userLoginCheck; that builds a
 * checkuser command and getCheckUser sends it. Device callbacks never touch views directly: they
 * post numbered messages to mHandler, which cancels loading, shows toasts, switches the form to
 * password re-entry, or leaves the page. pwdIsError and notNeedRetry carry the retry state between
 * the automatic attempts and the user's click on OK.
 */
package com.evderix.jcoplus.adddevice.activity.wifiapdevice;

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

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

/**
 * 远程添加设备之设置访问密码
 * 用到的命令：userpasswd、authmode、checkuser
 */

public class SetAccessPwdOfAddDeviceActivity extends BaseActivity {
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
    LinearLayout llSetPwd;

    private boolean isPasswordShow;//标记 密码输入 是否显示明文密码
    /**
     * Auth mode from the device, handled as 0, 1 or 2 in userLoginCheck; it stays 0 until
     * createSession has parsed a reply.
     */
    private int userMode;
    /**
     * Realm from the authmode reply, read only when the mode is 2 and used in the MD5 input.
     */
    private String userRealm;
    /**
     * Set by message 4 once the automatic logins fail; from then on clickOK sends a login check
     * instead of setting a new password.
     */
    private boolean pwdIsError;
    /**
     * True while a password the user typed is being checked, so a -5 error goes straight to
     * re-entry instead of falling back to "admin"; it is reset on any successful check.
     */
    private boolean notNeedRetry;


    /**
     * Message codes: 0 password set, go on; 1 set failed; 2 only cancel loading; 3 toast the
     * String in obj; 4 wrong password, switch to re-entry; 5 login succeeded, go on; 6 connection
     * problem, close the page. The Handler uses the looper of the thread that creates the
     * activity, so the device callbacks reach the views only through it.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    //设置密码成功，进入下一步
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
                    ToastUtil.show((String) msg.obj);
                    break;

                case 4:
                    pwdIsError = true;
                    pwdErrorTip();
                    //密码错误，重新输入密码
                    ToastUtil.show(R.string.check_password);
                    break;

                case 5:
                    cancelLoading();
                    gotoNextPage();
                    break;

                case 6:
                    cancelLoading();
                    ToastUtil.show(R.string.local_device_conn_error);
                    //关闭当前页面
                    ActivityStackUtil.remove(SetAccessPwdOfAddDeviceActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置访问密码提示
     */
    private void setAccessPwdTip() {
        tvSetTitle.setText(R.string.set_access_password);
        tvSetTip.setVisibility(View.VISIBLE);
        etPassword.setHint(R.string.set_access_password);
        llSetPwd.setVisibility(View.VISIBLE);
    }

    /**
     * 设置密码错误提示
     */
    private void pwdErrorTip() {
        tvSetTitle.setText(R.string.check_password);
        tvSetTip.setVisibility(View.GONE);
        etPassword.setHint(R.string.login_input_password);
        llSetPwd.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_set_access_pwd);
        ButterKnife.bind(this);
        initViews();

        // Posting with a 20 ms delay lets onCreate finish before createSession runs, which may
        // sleep for 200 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                createSession();//建立会话并查询认证模式
            }
        }, 20);
    }

    private void initViews(){
        tlTitle.setTitleText("2/3");
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // OK is enabled only for six or more characters; clickOK checks the same bound
                // again.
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
            // After the input type changes, the cursor is placed after the last character, for
            // example at position 8 for 8 typed characters.
            etPassword.setSelection(etPassword.getText().toString().length());
        } else {
            isPasswordShow = true;
            ivEye.setBackgroundResource(R.drawable.btn_eye_open);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etPassword.setSelection(etPassword.getText().toString().length());
        }
    }

    /**
     * 点击 确定 响应事件
     *
     * @param view
     */
    public void clickOK(View view) {
        /**
         *  手机必须已连接 wifi，才能通过本地 session 会话调 jcp命令
         */
        String ssid = NetworkUtil.getWifiSSID(mContext);
        // The local session commands need the phone on Wi-Fi; a null SSID stops here with a toast.
        if (ssid == null) {
            ToastUtil.show(R.string.local_connect_wifi);
        } else {
            String password = etPassword.getText().toString();
            if (password == null || password.length() < 6) {
                ToastUtil.show(R.string.login_input_password);
            } else {
                //清除密码
                etPassword.setText("");
                //开始加载
                loading();
                //密码校验错误，不再重试，走登录密码校验
                if (pwdIsError) {
                    // After message 4, the typed password goes to the login check with
                    // notNeedRetry set, so a second -5 error returns to re-entry with no fallback
                    // to "admin".
                    notNeedRetry = true;
                    userLoginCheck(password);
                } else { //设置密码
                    setPwdCheck(password);
                }
            }
        }
    }

    /**
     * 设置密码
     *
     * @param password
     */
    private void setPwdCheck(final String password) {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            // Sets the admin account's password to the typed text. A reply containing "[Success]"
            // saves it for the current device id when that id is not empty and sends 0; any other
            // reply, including null, sends 1.
            LocalSessionUtils.getInstance().getSession().jcpCmd(String.format("userpasswd -act set -user  admin  -password  %s  -group 0", password), new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String result) {
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        String deviceId = LocalFileUtils.getLocalDeviceId();
                        if (!TextUtils.isEmpty(deviceId)) {
                            LocalFileUtils.setDevicePassword(deviceId, password);
                        }
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(6);
        }
    }

    /**
     * 本地创建 session 连接
     */
    private void createSession() {
        // When there is no session yet, loadSession is called and the thread sleeps 200 ms before
        // getDeviceIsConnect is read.
        if (LocalSessionUtils.getInstance().getSession() == null) {
            LocalSessionUtils.getInstance().loadSession();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd("authmode -act list", new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String result) {
                    // An empty reply, or one without "[Success]", closes the session and sends 6,
                    // which closes the page.
                    if (TextUtils.isEmpty(result) || result.indexOf("[Success]") < 0) {
                        LocalSessionUtils.getInstance().closeSession();
                        mHandler.sendEmptyMessage(6);
                    } else {
                        // Drops the first 9 characters, the length of "[Success]", and splits the
                        // rest on ";" into a map that must hold a "mode" key.
                        String resultJson = result.substring("[Success]".length());
                        Map<String, String> map = StringUtil.strToMap(resultJson, ";");
                        if (map == null || map.get("mode") == null) {
                            // Without a mode, loading is cancelled (2) and a connection-error
                            // toast is queued (3); the page stays open.
                            mHandler.sendEmptyMessage(2);
                            getInfoError();
                        } else {
                            userMode = DataUtil.convertToInt(map.get("mode"), 0);
                            if (userMode == 2) {
                                userRealm = DataUtil.convertToString(map.get("realm"), "");
                            }
                            //登录
                            userLoginCheck(LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
                        }
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(6);
        }
    }

    /**
     * 判断 用户名 密码 是否 正确
     *
     * @param password
     */
    private void userLoginCheck(String password) {
        // Mode 0 or 1 sends the password unchanged. Mode 2 sends the MD5 hex of
        // "user:realm:password", for example "U:R:123456" for user U, realm R and password 123456.
        // Any other mode sends an empty password.
        String md5Password = "";
        if (userMode == 0 || userMode == 1) {
            md5Password = password;
        } else if (userMode == 2) {
            String str = LocalFileUtils.getDeviceUserName() + ":" + userRealm + ":" + password;
            md5Password = getMD5Str(str);
        }
        // User name and password go into the command separated by single spaces, as in "checkuser
        // -act set -user U -password P".
        final String cmd = String.format("checkuser -act set -user %s -password %s", LocalFileUtils.getDeviceUserName(), md5Password);
        getCheckUser(cmd, password);
    }

    /**
     * 获取登录验证信息
     *
     * @param cmd
     * @param password
     */
    private void getCheckUser(final String cmd, final String password) {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int requestId, int success, String result) {
                    // A success reply saves the password that worked for the current device,
                    // clears notNeedRetry and sends 5.
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), password);
                        notNeedRetry = false;
                        mHandler.sendEmptyMessage(5);
                    } else if (result != null && result.indexOf("[Error]result=-5") >= 0) {
                        //处理出现登录密码错误的情况
                        if (notNeedRetry || password.equals("admin")) {
                            // Reached for a user-typed password or once "admin" itself has failed:
                            // 4 switches to re-entry, then 2 dismisses loading.
                            mHandler.sendEmptyMessage(4);
                            mHandler.sendEmptyMessage(2);
                        } else {
                            // First -5 for a stored password: "admin" is stored and tried. For
                            // example, stored "123456" fails, then "admin" is tried, and only its
                            // failure asks the user.
                            LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), "admin");
                            userLoginCheck("admin");
                        }
                    } else {
                        // Replies with neither marker, including null, are handled as a connection
                        // error.
                        mHandler.sendEmptyMessage(6);
                    }
                }
            });
        } else {
            mHandler.sendEmptyMessage(6);
        }
    }

    /**
     * MD5加密
     *
     * @param str
     * @return
     */
    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;
        String md5str = "";
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            // BigInteger with signum 1 reads the 16 digest bytes as a positive number, and %032x
            // pads to 32 hex digits so leading zero bytes stay, e.g. a digest starting with 0x0a
            // gives "0a…". Any exception leaves "" as the result.
            md5str = String.format("%032x", new BigInteger(1, messageDigest.digest()));

        } catch (Exception e) {
            LogUtils.e("MD5加密出现错误");
        }
        return md5str;
    }

    /**
     * Queues message 3 with the connection-error text in obj, so the toast is shown through
     * mHandler.
     */
    private void getInfoError() {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = this.getString(R.string.local_device_conn_error);
        mHandler.sendMessage(msg);
    }

    /**
     * 远程-》 选择类型
     */
    private void gotoNextPage() {
        // Opens step 3 and removes this page through ActivityStackUtil.
        Intent intent = new Intent(mContext, SelectTypeOfAddDeviceActivity.class);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    /**
     * 回退键需要断开会话，移除 activity
     */
    @Override
    public void onBackPressed() {
        // Closes the device session opened in createSession before removing the page;
        // super.onBackPressed is not called.
        LocalSessionUtils.getInstance().closeSession();
        ActivityStackUtil.remove(this);
    }
}
