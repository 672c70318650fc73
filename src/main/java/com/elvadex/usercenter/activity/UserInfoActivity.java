/*
 * Lets the signed-in user edit their nickname and avatar and save them through UserInfoPresenter.
 * initView wires the views and the navigation bar, and initData fills the fields from the
 * presenter. Tapping the avatar or the edit-photo label runs selectPhoto, which asks for storage
 * permission and then opens a gallery that returns one cropped image. onActivityResult keeps that
 * image's path in userImgPath and previews it. The Save button sends uid, nickname and an optional
 * File to the presenter, and saveUserInfoSuccess then updates the cached data and closes the
 * screen after a short delay.
 */
package com.elvadex.usercenter.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.GlideEngine;
import com.elvadex.commonbase.util.ImageLoad;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.usercenter.R;
import com.elvadex.usercenter.contract.UserInfoContract;
import com.elvadex.usercenter.presenter.UserInfoPresenter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class UserInfoActivity extends BaseMVPActivity<UserInfoPresenter> implements View.OnClickListener, UserInfoContract.View {
    private static final int REQUEST_CODE_CHOOSE = 23;

    private ImageView imageView;
    private TextView tvEditPhoto;
    private EditText etNickname;
    private TextView tvPhone;
    private NavigationBar navigationBar;

    /**
     * Stays null until a crop result arrives. While it is null, saving sends no file and the
     * cached avatar is left unchanged.
     */
    private String userImgPath = null;

    /**
     * Static, so it is shared by every instance of the activity. Its only use is to delay finish()
     * after a successful save.
     */
    private static Handler mHandler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected void initView() {
        imageView = findViewById(R.id.imageview_face);
        tvEditPhoto = findViewById(R.id.tv_edit_photo);
        tvPhone = findViewById(R.id.tv_phone);
        etNickname = findViewById(R.id.et_nickname);
        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.user_info);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setRightBnContent(NavigationBar.textBn(getApplicationContext(), R.string.save));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                // Passes a null File when no new photo was picked, so that only the nickname is
                // submitted.
                presenter.saveUserInfo(AppCache.getInstance().getUid(), etNickname.getText().toString(), (userImgPath == null ? null : new File(userImgPath)));
            }
        });
        // Registers this activity as the listener for both views, and onClick sends either one to
        // selectPhoto.
        bindOnClick(this, imageView, tvEditPhoto);
    }

    @Override
    protected void initData() {
        super.initData();
        etNickname.setText(presenter.getUserName());
        tvPhone.setText(presenter.getPhone());
        // Loads the avatar only when the presenter has one, passing default_head_man as the
        // fallback drawable. Otherwise the layout's own image stays.
        if (presenter.getUserImg() != null) {
            ImageLoad.showImageIntoView(getApplication(), presenter.getUserImg(), R.drawable.default_head_man, imageView);
        }
    }

    @Override
    public void setStatusBarColor() {
        // Sets a white status bar in light mode, so the status icons are drawn dark and stay
        // visible against it.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a confirmed result for the picker's CHOOSE_REQUEST code. If the user
        // cancels, the previously chosen path is kept.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
            // Single-selection mode means the list holds one item. Because cropping is enabled,
            // getCutPath gives the cropped file rather than the original.
            userImgPath = localMediaList.get(0).getCutPath();
            ImageLoad.showImageIntoView(getApplicationContext(), userImgPath, imageView);
        }
    }

    public void selectPhoto() {
        // The permission request emits a Boolean: true opens the picker, and false shows a toast.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // Opens a picker for a single image, with the camera allowed and a 1:1 crop at
                    // quality 50. Its result comes back to onActivityResult under CHOOSE_REQUEST.
                    PictureSelector.create(UserInfoActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                            .rotateEnabled(false)
                            .isDragFrame(true)
                            .isCamera(true)
                            .isEnableCrop(true)// 是否裁剪
                            .cutOutQuality(50)
                            .setCameraImageFormat(".png")
                            .imageEngine(GlideEngine.createGlideEngine())
                            .withAspectRatio(1, 1)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    Toast.makeText(getApplication(), R.string.permission_request_denied, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the permission stream are only printed; the user gets no message.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvEditPhoto || v == imageView) {
            selectPhoto();
        }
    }

    @Override
    public void showLoading() {
        showBaseLoading();
    }

    @Override
    public void hideLoading() {
        hideBaseLoading();
    }

    @Override
    public void saveUserInfoSuccess(String userImg) {
        ToastUtil.makeTextShow(getApplicationContext(), R.string.operation_success);
        // Records the new nickname in the presenter only after the server has confirmed the save.
        presenter.setUserName(etNickname.getText().toString());
        // The image URL returned by the server is cached only when a file was uploaded; otherwise
        // it is ignored.
        if (userImgPath != null) {
            AppCache.getInstance().setUserImg(userImg);
        }
        // Waits 500 ms before closing, so the success toast is shown before the activity
        // disappears.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }
}
