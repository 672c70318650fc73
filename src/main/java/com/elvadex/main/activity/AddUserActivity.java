/*
 * Adds a user to the current gateway from a scanned user QR code plus a typed nickname.
 * onActivityResult fills the account label and uid from the scan, and add checks both inputs
 * before asking the presenter to add that uid with type 0. When onAddUser reports success the
 * screen sets RESULT_OK and closes itself three seconds later.
 */
package com.elvadex.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;
import com.elvadex.main.constants.ReqCode;
import com.elvadex.main.contract.UsersContract;
import com.elvadex.main.presenter.AddUserPresenter;

public class AddUserActivity extends BaseMVPActivity<AddUserPresenter> implements UsersContract.AddView {

    private NavigationBar navigationBar;
    /**
     * -1 means no user has been scanned yet; add refuses to send while it holds this value.
     */
    private int uid = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used by scan below.
        if (requestCode == ReqCode.SCAN_CODE && resultCode == RESULT_OK) {
            String strCode = data.getStringExtra("codedContent");
            try {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(strCode, JsonObject.class);
                // Both fields are read before anything is updated, so a code missing either
                // leaves the previous account and uid together. A parse failure shows a prompt.
                String account = jsonObject.get("account").getAsString();
                int scannedUid = jsonObject.get("id").getAsInt();
                tvAccount.setText(account);
                uid = scannedUid;
            } catch (Exception e) {
                ToastUtil.makeTextShow(this, R.string.please_scan_user_info);
            }
        }
    }

    private TextView tvAccount;
    private EditText etNickname;
    private String account;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_user;
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);

        tvAccount = findViewById(R.id.tv_account);
        etNickname = findViewById(R.id.et_nickname);

        navigationBar.setTitle(R.string.add_user);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {

            }
        });
    }

    @Override
    protected AddUserPresenter createPresenter() {
        return new AddUserPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onAddUser() {
        ToastUtil.makeTextShow(this, R.string.operation_success);
        setResult(RESULT_OK);

        // The Handler uses the calling thread's looper; finish runs 3000 ms later, and the
        // RESULT_OK set above is delivered to the caller when it does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    public void scan(View v) {
        ARouter.getInstance()
                .build("/zxings/CaptureActivity")
                .navigation(this, ReqCode.SCAN_CODE);
    }

    public void cancel(View view) {
        finish();
    }

    public void add(View view) {
        // Blocks adding until a scan has stored a uid.
        if (uid == -1) {
            ToastUtil.makeTextShow(this, R.string.please_scan_user_info);
            return;
        }

        String nickname = etNickname.getText().toString();
        // isEmpty checks only for null or zero length, so a nickname of spaces passes.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.makeTextShow(this, R.string.please_input_nickname);
            return;
        }
        // Type 0 is the same value AddFriendActivity sends as USER_TYPE_USER.
        presenter.gatewayAddUserForUid(AppCache.getInstance().getGwid(), uid, nickname, 0);
    }
}
