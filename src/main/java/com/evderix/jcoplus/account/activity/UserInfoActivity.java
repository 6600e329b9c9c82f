/*
 * Shows the signed-in user's account name, alias and portrait, and lets the user replace the
 * portrait from the camera or the gallery. A tap on the portrait row opens a dialog, and both
 * choices write into one per-account portrait file. Both then pass through a crop screen and
 * arrive at onActivityResult under SHOW_PICTURE, where the cropped image is decoded,
 * Base64-encoded and handed to the presenter. The presenter answers through notifySetPortraitState
 * or setPortraitError, which hide the loading indicator the handler showed. mFile and imageUri are
 * kept in the saved state because the result of an external camera, pick or crop screen can arrive
 * in a recreated instance.
 */
package com.evderix.jcoplus.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.account.presenter.impl.SetPortraitPresenterImpl;
import com.evderix.jcoplus.account.ui.UserQrCodeDialog;
import com.evderix.jcoplus.account.view.ISetPortraitView;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.User;
import com.evderix.jcoplus.cache.UserCache;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PortraitDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.PermissionUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoActivity extends BaseActivity implements ISetPortraitView, EasyPermissions.PermissionCallbacks {

    /**
     * Request codes for the three external screens, dispatched in onActivityResult; the crop step
     * of both the camera and the gallery path uses SHOW_PICTURE.
     */
    protected static final int RESULT_CODE_CAMERA = 321;
    protected static final int CUT_PICTURE = 322;
    protected static final int SHOW_PICTURE = 323;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.tv_user_nick)
    TextView tvNick;
    @BindView(R.id.tv_user_account)
    TextView tvAccount;
    @BindView(R.id.iv_user_head)
    CircleImageView myHead;

    private SetPortraitPresenterImpl setPortraitPresenter;
    private User user;
    /**
     * Output Uri handed to the camera, gallery and crop screens; the SHOW_PICTURE branch reads the
     * final image back from it.
     */
    private Uri imageUri;
    /**
     * Most recently decoded portrait; notifySetPortraitState puts it on screen only after the
     * upload reports SUCCESS.
     */
    private Bitmap bmp;
    /**
     * Per-account portrait file, also the placeholder that a cancelled request leaves empty and
     * onActivityResult then deletes.
     */
    private File mFile;


    /**
     * Message 0 shows the loading indicator and 1 hides it; other codes are ignored.
     * onActivityResult posts 0 before the upload, and notifySetPortraitState posts 1 when the
     * answer arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loading();
                    break;
                case 1:
                    cancelLoading();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);

        initViews();
        initData();
        setPortraitPresenter = new SetPortraitPresenterImpl(this);
        // Restores the capture target, so a result arriving after the activity was recreated still
        // finds the file and Uri it wrote into.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("portrait_file");
            if (path != null) {
                mFile = new File(path);
            }
            imageUri = savedInstanceState.getParcelable("portrait_image_uri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFile != null) {
            outState.putString("portrait_file", mFile.getAbsolutePath());
        }
        outState.putParcelable("portrait_image_uri", imageUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the alias on each resume, so a name saved in UserNickActivity (which updates
        // UserCache) shows on return.
        if (UserCache.getCache().getUser() != null) {
            tvNick.setText(UserCache.getCache().getUser().getAlias());
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.user_center);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(UserInfoActivity.this);
            }
        });

        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    private void initData() {
        user = UserCache.getCache().getUser();
        // A missing user or account name closes the page, since the portrait path and both text
        // rows are derived from the account name.
        if (user == null || TextUtils.isEmpty(user.getAccountName())) {
            ActivityStackUtil.remove(this);
            return;
        }

        File file = new File(
                FileUtil.getAccountNamePortrait(user.getAccountName()));
        // Shows the stored portrait only if the per-account file exists, otherwise the default
        // header drawable.
        if (file.exists()) {
            bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            myHead.setImageBitmap(bmp);
        } else {
            myHead.setBackgroundResource(R.drawable.default_header);
        }
        tvAccount.setText(user.getAccountName());
        tvNick.setText(user.getAlias());

    }

    @Override
    public void notifySetPortraitState(String state) {

        mHandler.sendEmptyMessage(1);
        // Only the exact string SUCCESS counts as success, and any other state text is shown to
        // the user as is. On success, the broadcast lets any registered receiver refresh its
        // portrait.
        if (state.equals("SUCCESS")) {
            myHead.setImageBitmap(bmp);
            // 发送广播 修改信息
            Intent intent = new Intent();
            intent.setAction("ACTION_PORTRAIT_CHANGE");
            sendBroadcast(intent);
        } else {
            ToastUtil.show(state);
        }
    }

    @Override
    public void setPortraitError(Throwable throwable) {
        cancelLoading();
        showError(throwable);

    }

    private void takePhoto() {
        // Starts the capture only when the check passes; otherwise the capture starts from
        // onPermissionsGranted once a permission request is granted.
        if (PermissionUtil.checkCameraPermission(this)) {
            sendTakePhotoIntent();
        }

    }

    private void choosePicture() {
        mFile = new File(
                FileUtil.getAccountNamePortrait(user.getAccountName()));
        imageUri = Uri.fromFile(mFile);
        try {
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // 设置数据类型
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // 设置输出的地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CUT_PICTURE);
    }

    private void sendTakePhotoIntent() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        mFile = new File(
                FileUtil.getAccountNamePortrait(user.getAccountName()));
        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT <= 24) {// android7.0 及之前 uri使用
            imageUri = Uri.fromFile(mFile);
        } else {
            imageUri = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider", mFile);

        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, RESULT_CODE_CAMERA);
    }

    @OnClick(R.id.rl_user_head)
    void clickHead() {
        PortraitDialog.create(this)
                .setOnDialogCallback(new PortraitDialog.OnDialogCallback() {
                    @Override
                    public void onTakePhoto(PortraitDialog dialog) {
                        dialog.dismiss();
                        takePhoto();
                    }

                    @Override
                    public void onAlbum(PortraitDialog dialog) {
                        dialog.dismiss();
                        choosePicture();
                    }

                    @Override
                    public void onCancel(PortraitDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @OnClick(R.id.rl_user_nick)
    void clickNick() {
        Intent intent = new Intent(this, UserNickActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_user_code)
    void clickCode() {
        UserQrCodeDialog.create(this, user).show();
    }

    @OnClick(R.id.rl_user_update_pwd)
    void clickUpdatePwd() {
        Intent intent = new Intent(this, UpdatePasswordActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri saveUri = Uri.fromFile(mFile);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Camera result: the photo was written to mFile through EXTRA_OUTPUT, so it goes
                // straight to cropping.
                case RESULT_CODE_CAMERA:
                    clipPicture(saveUri);
                    break;
                // Gallery result: the picked image's Uri from data becomes the crop source, and
                // the crop writes into imageUri, the portrait file.
                case CUT_PICTURE:
                    // 打开可裁剪的页面
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    // 设置数据源和类型 这里的data就是刚才在打开相册页面选择图片后返回来的数据
                    intent.setDataAndType(data.getData(), "image/*");
                    // 设置当前为可裁剪状态
                    intent.putExtra("scale", true);
                    // 设置输出的地址 就是这个图片要放到哪里
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // 跳转到裁剪页面 这一步才能出现裁剪的页面
                    startActivityForResult(intent, SHOW_PICTURE);
                    break;
                // Crop result: both the camera and the gallery path end here.
                case SHOW_PICTURE:
                    // 通过 content resolver 来根据 imageUri (放到intent中的那个地址)
                    // 构建输入流
                    try {
                        InputStream is = getContentResolver().openInputStream(
                                imageUri);
                        // 通过输入流构建Bitmap图片
                        try {
                            bmp = BitmapFactory.decodeStream(is);
                        } finally {
                            is.close();
                        }
                        // A failed decode leaves bmp null, so no loading indicator is shown and
                        // nothing is uploaded; an IOException is only logged.
                        if (bmp != null) {
                            mHandler.sendEmptyMessage(0);
                            setPortraitPresenter.setPortrait(FileUtil.bitmapToBase64(bmp));
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (mFile.length() == 0) {
            // An empty placeholder left by a cancelled capture, pick or crop is removed.
            mFile.delete();
        }
    }

    /**
     * 打开可裁剪页面
     */
    private void clipPicture(Uri outData) {
        // Crops imageUri, the capture output, to a square 200 by 200 image written back into
        // mFile. On newer SDKs, the read and write grants let the crop app use the FileProvider
        // Uri.
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        Uri uri;
        if (Build.VERSION.SDK_INT <= 24) {// android7.0 及之前 uri使用
            uri = Uri.fromFile(mFile);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider", mFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("dragAndScale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, SHOW_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Any granted request, whatever its code, starts the capture.
        sendTakePhotoIntent();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a denial of the camera request shows the explanation toast.
        if (requestCode == PermissionUtil.REQUEST_CODE_CAMERA) {
            ToastUtil.show(R.string.camera_permission_must);
        }
    }
}
