/*
 * Lets the signed-in user change their portrait by taking a photo or picking an image, cropping it
 * to a 200 by 200 square and uploading it as Base64 through the presenter. On open it shows the
 * portrait already saved at the account's file path, if that file exists. Camera and gallery
 * results both go to the system crop action, which writes to the portrait path; the crop result is
 * then read back and uploaded, and on success shown and announced with an ACTION_PORTRAIT_CHANGE
 * broadcast. The username set in setDefault feeds every file path.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.cache.UserCache;
import com.evderix.jcoplus.account.presenter.impl.SetPortraitPresenterImpl;
import com.evderix.jcoplus.account.view.ISetPortraitView;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SetPortraitActivity extends BaseActivity implements ISetPortraitView {
    private static final String PERMISSION_TAKE_PHOTO = "android.permission.CAMERA";
    /**
     * Compared with the presenter's checkSelfPermission result; 0 matches the platform's
     * PackageManager.PERMISSION_GRANTED.
     */
    public static final int PERMISSION_GRANTED = 0;
    @BindView(R.id.iv_user_head)
    CircleImageView myHead;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    /**
     * Last decoded portrait, from the saved file or the crop result; it is shown after an upload
     * only when the presenter reports SUCCESS.
     */
    private Bitmap mBitmap;
    private SetPortraitPresenterImpl setPortraitPresenter;
    private String username;
    /**
     * The four request codes differ so onActivityResult can tell the camera, gallery and crop
     * steps apart.
     */
    protected static final int RESULT_CODE_CAMERA = 323;
    protected static final int RESULT_CODE_PHOTO = 322;
    protected static final int RESULT_CODE_CLIP = 324;

    // Kitkat版本（即Android 4.4）以上这样对图片进行处理。
    public static final int RESULT_CODE_KITKAT_PHOTO = 321;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set_portrait);
        ButterKnife.bind(this);
        setPortraitPresenter = new SetPortraitPresenterImpl(this);
        initViews();
        setDefault();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.set_portrait);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(SetPortraitActivity.this);
            }
        });
    }

    private void setDefault() {
        // username stays unset when no user is cached, and the temp and portrait paths are built
        // from it.
        if (UserCache.getCache().getUser() != null) {
            username = UserCache.getCache().getUser().getAccountName();
            File file = new File(FileUtil.getAccountNamePortrait(username));
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                mBitmap = bitmap;
                myHead.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, while the title and cancel buttons go through
        // ActivityStackUtil.remove.
        finish();
    }

    @Override
    public void notifySetPortraitState(String result) {
        cancelLoading();
        // Any string other than SUCCESS is toasted as a message; the presenter has to pass a
        // non-null result, since equals is called on it.
        if (result.equals("SUCCESS")) {
            myHead.setImageBitmap(mBitmap);
            Intent intent = new Intent();
            intent.setAction("ACTION_PORTRAIT_CHANGE");
            sendBroadcast(intent);

        } else {
            ToastUtil.show(result);
        }
    }

    @Override
    public void setPortraitError(Throwable throwable) {
        cancelLoading();
        showError(throwable);
    }

    @OnClick(R.id.btn_take_photo)
    void takePhoto() {
        // When the presenter reports the camera cannot be used, the capture starts only if the
        // camera permission is granted; otherwise the tap does nothing.
        if (!setPortraitPresenter.checkCameraCanUse()) {
            if (checkSelfPermission(this, PERMISSION_TAKE_PHOTO) == PERMISSION_GRANTED) {
                sendTakePhotoIntent();
            }
        } else {
            sendTakePhotoIntent();
        }
    }

    @OnClick(R.id.btn_album)
    void choosePicture() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // From KitKat on, the picked data is turned into a file path before cropping, so a
        // separate request code marks that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            startActivityForResult(intent, RESULT_CODE_KITKAT_PHOTO);
        } else {
            startActivityForResult(intent, RESULT_CODE_PHOTO);
        }
    }

    @OnClick(R.id.btn_cancel)
    void clickCancel() {
        ActivityStackUtil.remove(this);
    }

    private void sendTakePhotoIntent() {
        Intent getImageByCamera = new Intent();
        getImageByCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to the .tmp file, which the RESULT_CODE_CAMERA branch
        // then hands to the crop step.
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getLocalHeaderTmpPath())));
        startActivityForResult(getImageByCamera, RESULT_CODE_CAMERA);
    }

    private String getLocalHeaderTmpPath() {
        // A portrait path P gives P.tmp, so the raw photo sits beside the cropped portrait without
        // overwriting it.
        return FileUtil.getAccountNamePortrait(username) + ".tmp";
    }

    public int checkSelfPermission(Context context, String permission) {
        // Asks the presenter about this process's own pid, uid and package name.
        return setPortraitPresenter.checkSelfPermission(context, permission, android.os.Process.myPid(),
                android.os.Process.myUid(), context.getPackageName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both URIs are built on every result; results other than RESULT_OK are ignored, so a
        // cancelled camera, picker or crop changes nothing.
        Uri tempPhotoUri = Uri.fromFile(new File(getLocalHeaderTmpPath()));
        Uri portraitUri = Uri.fromFile(new File(FileUtil.getAccountNamePortrait(username)));
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_KITKAT_PHOTO:
                    if (data.getData() != null) {
                        String path = BitmapUtil.getPath(this, data.getData());
                        clipPicture(Uri.parse("file:///" + path), portraitUri);
                    }
                    break;
                case RESULT_CODE_PHOTO:
                    if (data.getData() != null) {
                        clipPicture(data.getData(), portraitUri);
                    }
                    break;
                case RESULT_CODE_CAMERA:
                    clipPicture(tempPhotoUri, portraitUri);
                    break;
                case RESULT_CODE_CLIP:
                    try {
                        // The crop wrote its output to portraitUri, so the bitmap is read back
                        // from there and sent as Base64 with loading shown; a read failure reaches
                        // showError and nothing is uploaded.
                        mBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), portraitUri);
                        loading();
                        setPortraitPresenter.setPortrait(FileUtil.bitmapToBase64(mBitmap));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        showError(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showError(e);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void clipPicture(Uri urlInData, Uri urlOutData) {
        Intent clipIntent = new Intent();
        clipIntent.setAction("com.android.camera.action.CROP");
        clipIntent.setDataAndType(urlInData, "image/*");
        clipIntent.putExtra("crop", true);
        // Aspect 1:1 and output 200 by 200 give a square portrait; return-data false means the
        // result is taken from EXTRA_OUTPUT, not from the returned intent.
        clipIntent.putExtra("aspectX", 1);
        clipIntent.putExtra("aspectY", 1);
        clipIntent.putExtra("outputX", 200);
        clipIntent.putExtra("outputY", 200);
        clipIntent.putExtra("return-data", false);
        clipIntent.putExtra(MediaStore.EXTRA_OUTPUT, urlOutData);
        clipIntent.putExtra("dragAndScale", true);
        clipIntent.putExtra("scaleUpIfNeeded", true);// 黑边
        startActivityForResult(clipIntent, RESULT_CODE_CLIP);
    }
}
