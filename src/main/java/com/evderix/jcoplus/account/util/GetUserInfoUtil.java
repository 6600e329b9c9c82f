/*
 * Fetches the logged-in user's profile from the remote account service and copies its alias and
 * photo URL into the cached User. It then downloads the photo with Glide and saves it to the
 * per-account portrait path that UserQrCodeDialog reads. Nothing is requested when no user name is
 * set. The result is delivered on the main thread. Both callbacks compare against the user name
 * captured at the start, so a reply that arrives after the account has changed leaves the cache
 * and the file alone.
 */
package com.evderix.jcoplus.account.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.danale.sdk.Danale;
import com.danale.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.User;
import com.evderix.jcoplus.cache.UserCache;
import com.evderix.jcoplus.util.FileUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 获取用户信息
 */
public class GetUserInfoUtil {

    public static void getUserInfoFromRemote() {
        if (!TextUtils.isEmpty(JcoApplication.get().getUserName())) {
            // Captured once so that both asynchronous callbacks can tell whether the account has
            // changed since the request started.
            final String userName = JcoApplication.get().getUserName();
            Danale.get().getAccountServiceV5().getUserInfo(1, JcoApplication.get().getUserName())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserInfoResult>() {
                        @Override
                        public void call(UserInfoResult getUserInfoResult) {
                            // An answer for an account that has since logged out is skipped.
                            if (!userName.equals(JcoApplication.get().getUserName())) {
                                return;
                            }
                            // The cached User object is changed in place, then passed back to
                            // updateUser so the cache stores the new values.
                            User user = UserCache.getCache().getUser();
                            user.setAlias(getUserInfoResult.getUserInfo().getAlias());
                            user.setPhotoUrl(getUserInfoResult.getUserInfo().getPhotoUrl());
                            UserCache.getCache().updateUser(user);
                            // An empty photo URL skips the download, so any portrait file saved
                            // earlier stays in place.
                            if (!TextUtils.isEmpty(user.getPhotoUrl())){
                                // The application context ties the load to the application
                                // lifetime instead of to a screen that could be closed before it
                                // finishes.
                                Glide.with(JcoApplication.get())
                                        .asBitmap()//强制Glide返回一个Bitmap对象
                                        .load(user.getPhotoUrl())
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                // The path comes from the user name read when the
                                                // request started; skipped if the account changed.
                                                if (!userName.equals(JcoApplication.get().getUserName())) {
                                                    return;
                                                }
                                                FileUtil.savePic(resource, FileUtil.getAccountNamePortrait(userName));
                                            }
                                        });
                            }
                            
                        }
                    }, new Action1<Throwable>() {
                        // Giving an error handler stops RxJava from throwing
                        // OnErrorNotImplementedException on a failed request; the cache is simply
                        // left as it was.
                        @Override
                        public void call(Throwable throwable) {
                            
                        }
                    });
        }
    }
}
