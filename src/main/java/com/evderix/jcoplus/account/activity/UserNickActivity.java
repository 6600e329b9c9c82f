/*
 * Edits the account alias: the field starts with the cached alias, and the save button is enabled
 * only while the text is non-empty. Saving calls the Danale account service and observes its
 * answer on the main thread. On a result, the alias is written into UserCache, an
 * ACTION_PORTRAIT_CHANGE broadcast is sent and the page closes; an error hides the loading
 * indicator and shows the error.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.result.v5.userinfo.SetAccountAliasResult;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.User;
import com.evderix.jcoplus.cache.UserCache;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserNickActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.et_nick)
    ClearEditText etNick;

    private User mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_nick);
        ButterKnife.bind(this);

        initViews();
        // The watcher is added before initData fills the field, so that setText already sets the
        // save button's enabled state.
        addTextWatcher();
        initData();

    }

    private void initViews() {
        tlTitle.setTitle(R.string.set_alias);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(UserNickActivity.this);
            }
        });

    }

    private void initData() {
        mUser = UserCache.getCache().getUser();
        // A missing user or account name closes the page before the field is filled.
        if (mUser == null || TextUtils.isEmpty(mUser.getAccountName())) {
            ActivityStackUtil.remove(this);
            return;
        }
        etNick.setText(mUser.getAlias());
        // Puts the caret after the last character of the loaded alias.
        etNick.setSelection(etNick.getText().toString().length());
    }


    private void addTextWatcher() {
        etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: deleting down to zero characters disables save; typing one character
                // enables it again.
                if (s.length() >= 1) {
                    btnSave.setEnabled(true);
                } else {
                    btnSave.setEnabled(false);
                }

            }
        });
    }

    /**
     * Any result the service emits is treated as success, and the alias cached is the field text
     * at this moment.
     */
    private void setNickSave() {
        // 隐藏对话框
        cancelLoading();
        ToastUtil.show(R.string.set_alias_succ);
        mUser.setAlias(etNick.getText().toString());
        UserCache.getCache().updateUser(mUser);
        // 发送广播 修改信息
        broadcastUpdateInfo();
        // 关闭界面
        ActivityStackUtil.remove(this);
    }

    private void broadcastUpdateInfo() {
        Intent intent = new Intent();
        intent.setAction("ACTION_PORTRAIT_CHANGE");
        sendBroadcast(intent);
    }


    @OnClick(R.id.btn_save)
    void clickSave() {
        // Guards the empty case even though the watcher disables the button for it.
        if (TextUtils.isEmpty(etNick.getText().toString())) {
            ToastUtil.show(R.string.input_nickname);
        } else {
            // 显示对话框
            loading();
            // 修改昵称 有返回<设置属性的结果(状态码和描述信息)>
            // 成功后保存在缓存中
            Danale.get().getAccountServiceV5()
                    .setAccountAlias(1, etNick.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SetAccountAliasResult>() {
                        @Override
                        public void call(SetAccountAliasResult setAccountAliasResult) {
                            // Runs on the main thread through observeOn, so setNickSave may touch
                            // views and close the page.
                            setNickSave();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the page stays open with the typed text, so the user can
                            // retry.
                            cancelLoading();
                            showError(throwable);
                        }
                    });
        }
    }
}
