/*
 * A login screen: it fills the username and saved password from an intent extra or the last login,
 * checks the input and passes the credentials to LoginPresenterImpl, whose callback
 * notifyLoginResult either saves the account and opens the next screen or retries once and then
 * reports the error. ButterKnife must bind the fields before initViews installs the text watchers,
 * and initData runs after that, so its prefill goes through those watchers. The username watcher
 * clears the password, rebuilds the history suggestions and shows the country views only for
 * numeric names. countryCode is shared state, set by the presenter's callback or by the result
 * from SelectCountryActivity.
 */
package com.evderix.jcoplus.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.danale.sdk.throwable.PlatformApiError;
import com.evderix.jcoplus.account.adapter.LoginAccountAdapter;
import com.evderix.jcoplus.account.presenter.impl.LoginPresenterImpl;
import com.evderix.jcoplus.account.util.GetUserInfoUtil;
import com.evderix.jcoplus.account.view.ILoginView;
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceSearchingActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.UserCache;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.PatternMatchUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements ILoginView {
    /**
     * Guards the single automatic retry in notifyLoginResult. It is reset in initData and on
     * success, but it stays true after a second failure, so later manual attempts report their
     * errors without a retry.
     */
    private boolean loginAgain;

    //输入密码
    @BindView(R.id.et_password) ClearEditText etPassword;
    //输入用户名
    @BindView(R.id.et_username) ClearEditText etUserName;
    //登录按钮
    @BindView(R.id.commit) Button btnCommit;

    //隐私设置
    @BindView(R.id.iv_eye) ImageView ivEye;
    //密码是显示状态
    private boolean isPasswordShow;

    /**
     * Comma-separated list of past usernames, newest first, as written by saveAccountInfo.
     */
    private String userHistory;//历史记账号
    private String[] hisArrays;

    //输入法管理类操作
    InputMethodManager inputMethodManager;

    /**
     * Starts as an empty CountryCode; showCountryCode ignores it until a region code arrives from
     * the presenter or from the country picker.
     */
    private CountryCode countryCode = new CountryCode();

    private LoginPresenterImpl loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initViews();

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty or null IP lets wifiDeviceLogin try an automatic login; that method itself
        // returns unless the IP is exactly null.
        String ip = NetworkUtil.getWifiIp(this);
        if(TextUtils.isEmpty(ip)) {
            wifiDeviceLogin();
        }
    }

    private void initData() {
        loginPresenter = new LoginPresenterImpl(this);
        //获取当前国家代码
        loginPresenter.getCurrentCountryCode();

        // The intent extra wins over the stored last account, so a caller can hand over a specific
        // username.
        String userName = null;
        if(getIntent() != null) {
            userName = getIntent().getStringExtra("user_name");
        }
        if(TextUtils.isEmpty(userName)) {
            userName = SharedPreferencesUtil.getLastLoginAccountName();
        }
        if(!TextUtils.isEmpty(userName)) {
            // The username must be set before the password, because setting it fires
            // beforeTextChanged, which clears the password field; in the other order the restored
            // password would be wiped.
            etUserName.setText(userName);
            etUserName.setSelection(userName.length());
            // Setting a password of 3 or more characters also enables the login button through the
            // password watcher.
            etPassword.setText(SharedPreferencesUtil.getAccountPwd(userName));
            checkUserType(userName);
        }

        loginAgain = false;
    }

    /**
     * Shows the country views only for numeric usernames and trims over-long input: numeric names
     * to 15 characters, others to 40, e.g. a 17-digit entry keeps its first 15 digits. The setText
     * call re-fires the username watcher, which calls this again on the 15-character text and
     * stops, because that length is no longer over the limit.
     */
    private void checkUserType(String userName) {
        if(!TextUtils.isEmpty(userName) && PatternMatchUtil.isNumber(userName)) {
            ivCountry.setVisibility(View.VISIBLE);
            tvCountry.setVisibility(View.VISIBLE);
            if(userName.length() > 15) {
                etUserName.setText(userName.substring(0, 15));
                etUserName.setSelection(etUserName.getText().length());
            }
        } else {
            ivCountry.setVisibility(View.GONE);
            tvCountry.setVisibility(View.GONE);
            if(userName != null && userName.length() > 40) {
                etUserName.setText(userName.substring(0, 40));
                etUserName.setSelection(etUserName.getText().length());
            }
        }
    }

    private void initViews() {
        try {
            // The username watcher is added first, but their order does not matter; both are in
            // place before initData writes the fields.
            addUsernameTextWatcher();
            addPasswordTextWatcher();
        } catch (Exception e) {
        }
    }

    //国家选择
    @BindView(R.id.country) TextView tvCountry;
    @BindView(R.id.iv_country) ImageView ivCountry;

    /**
     * Both the country code text and the flag open the picker, passing the current code; the
     * result comes back through onActivityResult with request code 1.
     */
    @OnClick({ R.id.country, R.id.iv_country }) void selectCountry() {
        Intent intent = new Intent(this, SelectCountryActivity.class);
        intent.putExtra("COUNTRYCODE", countryCode);
        intent.putExtra("SELECT_COUNTRY_ACTION", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * 点击密码可见
     */
    @OnClick(R.id.iv_eye) void clickEye() {
        // Each click switches the field between hidden and visible password input and swaps the
        // eye icon to match.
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
     * Auto-login runs only when a remote device id is pending, getWifiIp returns null, and both
     * fields are already filled, such as after a prefill from initData.
     */
    private void wifiDeviceLogin() {
        String wifiDeviceId = JcoApplication.get().getRemoteDeviceId();
        if (TextUtils.isEmpty(wifiDeviceId)) return;
        if (NetworkUtil.getWifiIp(mContext) != null) return;
        if (TextUtils.isEmpty(etUserName.getText().toString())) return;
        if (TextUtils.isEmpty(etPassword.getText().toString())) return;
        //登录
        userLogin();
    }

    @OnClick(R.id.commit) void commit() {
        // Checks run in order, so the Wi-Fi message takes priority over the empty-field messages,
        // and only the first failing check shows a toast.
        if(NetworkUtil.getWifiIp(mContext) != null) {
            ToastUtil.show(R.string.wifi_is_not_network);
        } else if (TextUtils.isEmpty(etUserName.getText().toString())) {
            ToastUtil.show(R.string.login_username_null);
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            ToastUtil.show(R.string.login_password_null);
        } else {
            userLogin();
        }
    }

    //登录
    private void userLogin() {
        // The button stays disabled while the request runs; notifyLoginResult enables it again on
        // success or on the final failure, but not before the automatic retry.
        btnCommit.setEnabled(false);
        loading(false);
        loginPresenter.login(etUserName.getText().toString(), etPassword.getText().toString());
    }

    @OnClick(R.id.forgot_password) void onClickForgotPwd() {
        if(NetworkUtil.getWifiIp(mContext) != null) {
            ToastUtil.show(R.string.wifi_is_not_network);
        } else {
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            intent.putExtra("username", etUserName.getText().toString());
            intent.putExtra("country_code", countryCode);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_register) void onClickCreateAcc() {
        if(NetworkUtil.getWifiIp(mContext) != null) {
            ToastUtil.show(R.string.wifi_is_not_network);
        } else {
            RegisterActivity.toRegisterActivity(this, countryCode);
        }
    }

    /**
     * With no Wi-Fi IP the user is sent to LocalWifiCheckActivity; otherwise the app is flagged
     * for local login and LocalMainActivity opens directly.
     */
    @OnClick(R.id.login_local) void clickLocalLogin() {
        String ip = NetworkUtil.getWifiIp(this);
        if(TextUtils.isEmpty(ip)) {
            Intent intent = new Intent(this, LocalWifiCheckActivity.class);
            startActivity(intent);
        } else {
            JcoApplication.get().setLocalLogin(true);
            Intent intent = new Intent(this, LocalMainActivity.class);
            startActivity(intent);
        }
    }

    private void addPasswordTextWatcher() {
        etPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String pwd = etPassword.getText().toString();
                // Login is allowed only with a password of at least 3 characters, e.g. "ab" keeps
                // the button disabled and "abc" enables it.
                if (pwd.length() >= 3) {
                    btnCommit.setEnabled(true);
                } else {
                    btnCommit.setEnabled(false);
                }
            }
        });
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME Done action is consumed, by hiding the keyboard and running the
                // same checks as the login button; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard(LoginActivity.this);
                    commit();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void addUsernameTextWatcher() {
        etUserName.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String userName = etUserName.getText().toString();
                checkUserType(userName);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit to the username clears the password, so a stored password is never left
                // paired with a different account.
                etPassword.setText("");
                // Suggestions are built here, before the change is applied, so the filter uses the
                // text as it was before this keystroke.
                loadHistoryAcc(etUserName);
            }

            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(StringUtil.getEdtText(etUserName))) {
                    etPassword.setText("");
                }
            }
        });
    }

    public void hideSoftKeyboard(final Activity activity) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager == null) return;

        // The hide call runs on a new thread; a missing focused view makes getCurrentFocus return
        // null, and the catch block turns the resulting exception into a logged stack trace.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private LoginAccountAdapter accAdapter;

    /**
     * Load login account history.
     *
     * @param auto AutoCompleteTextView
     */
    private void loadHistoryAcc(final ClearEditText auto) {
        if (auto.isShown()) auto.refreshDrawableState();
        // If do not have record.
        userHistory = SharedPreferencesUtil.getHistoryAccountName();
        if (TextUtils.isEmpty(userHistory)) {
            auto.setAdapter(null);
        } else {
            hisArrays = userHistory.split(",");
            List<String> mList = new ArrayList<String>();
            for (int i = 0; i < hisArrays.length; i++) {
                if (hisArrays[i].contains(auto.getText().toString())) {
                    mList.add(hisArrays[i]);
                }
            }
            Editable editable = auto.getText();
            accAdapter = new LoginAccountAdapter(this, auto, mList);
            //检查可编辑文本
            if (!(editable instanceof Spannable)) return;
            if (TextUtils.isEmpty(editable)) return;
            if (editable.length() >= 11) return;
            Spannable spanText = (Spannable) editable;
            if (Selection.getSelectionEnd(spanText) > editable.length()) return;

            {
                auto.setAdapter(accAdapter);
                // A threshold of 1 lets suggestions appear after a single typed character.
                auto.setThreshold(1);
                auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //通过当前用户名获取密码
                        String accountPwd =
                            SharedPreferencesUtil.getAccountPwd(auto.getText().toString().trim());
                        etPassword.setText(accountPwd);
                        InputMethodManager inputMethodManager =
                            (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        //隐藏输入法
                        inputMethodManager.hideSoftInputFromWindow(etUserName.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            }
        }
    }

    private void showCountryCode() {
        // A null region code means no country is known yet, so the views keep their current
        // content. A phone code of 86 would be shown as "+86".
        if (countryCode.getRegionCode() == null) return;
        tvCountry.setText("+" + countryCode.getPhoneCode());
        //设置图片
        Glide.with(this).asBitmap().load(countryCode.getFlagUrl()).into(ivCountry);
    }

    @Override public void notifyLoginResult(Throwable throwable) {

        if (throwable == null) {
            btnCommit.setEnabled(true);
            cancelLoading();

            loginAgain = false;
            //注册推送
            JcoPushUtil.register();
            //设置登录用户名
            JcoApplication.get().setUserName(etUserName.getText().toString());
            saveAccountInfo();

            //获取用户信息
            GetUserInfoUtil.getUserInfoFromRemote();

            // This is always false here, so MainActivity always receives false for it.
            boolean isTimerBinding = false;
            // A pending remote device id sends the user on to device searching instead of the main
            // screen.
            if (!TextUtils.isEmpty(JcoApplication.get().getRemoteDeviceId())) {
                Intent intent = new Intent(mContext, DeviceSearchingActivity.class);
                startActivity(intent);
            } else {
                MainActivity.toMainActivity(this, null, isTimerBinding);
            }
            // The login screen is taken off the stack so the user cannot go back to it after
            // logging in.
            ActivityStackUtil.remove(this);
        } else {
            // The first failure of any kind is retried silently with the same credentials. A
            // second failure shows the server's error for PlatformApiError and a generic network
            // message for anything else.
            if (!loginAgain) {
                // retry the login once before reporting the error
                loginAgain = true;
                userLogin();
            } else {
                btnCommit.setEnabled(true);
                cancelLoading();
                if (throwable instanceof PlatformApiError) {
                    showError(throwable);
                } else {
                    ToastUtil.show(R.string.network_error0);
                }
            }
        }
    }

    /**
     * Saves the session and records the username in the history list: a new name is put in front,
     * e.g. history "b,c" and login "a" give "a,b,c", while logging in as "b" leaves it unchanged.
     */
    private void saveAccountInfo() {
        UserCache.getCache()
            .saveUser(etUserName.getText().toString(), etPassword.getText().toString(), true);
        // Record this account and show next time.
        boolean isContains = false;
        String historyAccount = SharedPreferencesUtil.getHistoryAccountName();
        SharedPreferencesUtil.setAutoLogin(true);
        SharedPreferencesUtil.setLastLoginAccountName(etUserName.getText().toString());
        SharedPreferencesUtil.setAccountPwd(etUserName.getText().toString().trim(),
            etPassword.getText().toString());

        if (!TextUtils.isEmpty(historyAccount)) {
            String[] array = historyAccount.split(",");
            for (String ac : array) {
                // The match is exact and untrimmed, so "a " and "a" count as different history
                // entries, although the password is stored under the trimmed name.
                if (ac.equals(etUserName.getText().toString())) {
                    isContains = true;
                    break;
                }
            }
        }

        if (!isContains) {
            if (TextUtils.isEmpty(historyAccount)) {
                SharedPreferencesUtil.setHistoryAccountName(etUserName.getText().toString());
            } else {
                SharedPreferencesUtil.setHistoryAccountName(
                    etUserName.getText().toString() + "," + historyAccount);
            }
        }
    }

    @Override public void notifyCurrentCountryCode(CountryCode code) {
        countryCode = code;
        showCountryCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result replaces countryCode, whatever its request code; the only request
        // this class starts is 1 from selectCountry.
        if (resultCode == RESULT_OK) {
            countryCode = (CountryCode) data.getSerializableExtra("COUNTRYCODE");
            showCountryCode();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        //清楚登录用户
        JcoApplication.get().setUserName(null);
        JcoApplication.get().setLocalLogin(false);
        ActivityStackUtil.clearAll();
    }
}
