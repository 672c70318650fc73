/*
 * Manages the users bound to the current gateway and lets the signed-in user invite others by QR
 * code. initView draws a QR code of the user's own account, codeType, nick and id, and sets up a
 * swipe menu whose items depend on the admin flag that onDatas sets from the loaded list. A swipe
 * action either transfers the admin role or deletes a user. Delete results come back through
 * onDelUserCallback, which reloads the list or, when users removed themselves, closes every
 * activity and goes to login. The scan button opens a capture screen whose JSON result feeds a
 * confirmation dialog that adds the scanned uid as a plain user.
 */
package com.elvadex.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.manager.AppManager;
import com.elvadex.commonbase.util.DensityUtil;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.CustomDialog;
import com.elvadex.commonbase.widget.LinearItemDecoration;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;
import com.elvadex.main.adapter.FriendAdapter;
import com.elvadex.main.constants.ReqCode;
import com.elvadex.main.contract.GatewayUserContract;
import com.elvadex.main.entity.GatewayUserInfo;
import com.elvadex.main.presenter.GatewayUserPresenter;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for GatewayUserPresenter and also takes its add and delete result codes through
 * onAddUserCallback and onDelUserCallback.
 */
public class AddFriendActivity extends BaseMVPActivity<GatewayUserPresenter> implements GatewayUserContract.View, GatewayUserContract.AddUserCallback, GatewayUserContract.DelUserCallback {

    private NavigationBar navigationBar;
    private ImageView imgQrcode;
    private TextView tvFriendCount;
    private SwipeRecyclerView recyclerView;
    private FriendAdapter friendAdapter;
    /**
     * Shared singleton that supplies the gateway id, current uid, phone and name used by every
     * request and by the QR code.
     */
    private AppCache appCache = AppCache.getInstance();
    /**
     * Backing list for friendAdapter. onDatas refills this same list instead of replacing it, and
     * the swipe-menu creator and the menu click handler both index into it by row.
     */
    private List<GatewayUserInfo> datas = new ArrayList<>();
    /**
     * JSON text encoded in the QR image; it stays empty if building it fails, and it is what a tap
     * on the image forwards to ShowImageActivity.
     */
    private String strCode = "";
    /**
     * Set only when a delete is requested, true when the row being deleted is the signed-in user;
     * onDelUserCallback reads it to choose between reloading and logging out.
     */
    private boolean exit = false;
    /**
     * Request code passed to the capture screen in scan() and matched in onActivityResult.
     */
    private int SCAN_CODE = 3000;
    /**
     * True when the signed-in user's entry in the last loaded list has type USER_TYPE_ADMIN, and
     * keeps its old value if that entry is absent. When false, other users' rows get no swipe menu
     * items.
     */
    private boolean admin = false;
    /**
     * Builder of the latest add-friend dialog; replaced on each successful scan.
     */
    private CustomDialog.Builder ibuilder;
    /**
     * Compared against GatewayUserInfo.getType(); USER_TYPE_USER is the type sent when adding a
     * scanned user.
     */
    public final int USER_TYPE_USER = 0;
    public final int USER_TYPE_ADMIN = 2;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected GatewayUserPresenter createPresenter() {
        return new GatewayUserPresenter();
    }

    @Override
    protected void initView() {
        imgQrcode = findViewById(R.id.img_code);
        tvFriendCount = findViewById(R.id.tv_friend_count);

        // The adapter is given datas itself, so later changes to datas appear after setNewData.
        friendAdapter = new FriendAdapter(R.layout.item_friend, datas);

        recyclerView = findViewById(R.id.recycler_view);

        // Menus are built per row by swipeMenuCreator below, which reads admin and datas when each
        // row's menu is created.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        final OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
                menuBridge.closeMenu();
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                final GatewayUserInfo info = datas.get(position);
                // For other users' rows an admin gets transfer at menu index 0 and delete at index
                // 1, while the signed-in user's own row has only delete at index 0. So index 0 on
                // another user's row means transfer, and index 1 or any index on the own row falls
                // to delete. Example: own row, index 0, id equals uid, so the delete branch runs
                // with exit true.
                if (menuPosition != 1 && info.getId() != appCache.getUid()) {
                    showDoubleBtnDialog(getString(R.string.tips), getString(R.string.stuaa), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Sent only after the positive button; the arguments are the
                                // gateway id, the signed-in uid, then the target user's id.
                                presenter.gatewayBindRoot(appCache.getGwid(), appCache.getUid(), info.getId());
                            }
                        }
                    });
                } else {
                    // A USER_TYPE_ADMIN user can only be deleted when it is the last user on the
                    // gateway. Otherwise the ptpf toast is shown and nothing is sent.
                    if (info.getType() == USER_TYPE_ADMIN && datas.size() > 1) {
                        ToastUtil.makeTextShow(AddFriendActivity.this, R.string.ptpf);
                    } else {
                        // Recorded before the request because the callback carries only a result
                        // code and cannot tell whether the signed-in user removed themselves.
                        exit = info.getId() == appCache.getUid();
                        presenter.delUser(appCache.getGwid(), info.getId());
                    }
                }
            }
        };
        // 菜单点击监听。
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);

        recyclerView.setAdapter(friendAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getApplicationContext()));

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.invite);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setRightBnContent(NavigationBar.iconBn(getApplicationContext(), R.drawable.icon_mine_scan));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                scan();
            }
        });

        // The keys nick, account and id written here are the same ones onActivityResult and
        // addFriendDialog read from a scanned code.
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("account", appCache.getTelphone());
            jsonObject.addProperty("codeType", ReqCode.CODE_TYPE_USER_INFO);
            jsonObject.addProperty("nick", appCache.getName());
            jsonObject.addProperty("id", appCache.getUid());
            strCode = jsonObject.toString();
            if (!TextUtils.isEmpty(strCode)) {
                // Renders a 160 dp square converted to pixels; a failure is caught below and
                // leaves the image empty, while strCode may already hold the JSON.
                Bitmap codeBitmap = CodeCreator.createQRCode(strCode, DensityUtil.dp2px(this, 160), DensityUtil.dp2px(this, 160), null);
                imgQrcode.setImageBitmap(codeBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        imgQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the JSON text, not the bitmap, to the full-screen view.
                gotoShowImage(strCode);
            }
        });
    }

    /**
     * Opens the routed ShowImageActivity with the text under the "info" extra.
     */
    private void gotoShowImage(String info) {
        ARouter.getInstance()
                .build("/main/ShowImageActivity")
                .withString("info", info)
                .navigation();
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    private void loadData() {
        // The list arrives later in onDatas; this is also called after a successful add or delete
        // to refresh the rows.
        presenter.getUsers(appCache.getGwid());

    }

    /**
     * Builds each row's right-side menu: the signed-in user's row gets only delete, other rows get
     * transfer then delete when admin is true, and no items otherwise.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Every item is 70 dp wide and matches the row height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            // viewType is used as the index into datas to find this row's user.
            GatewayUserInfo info = datas.get(viewType);
            if (info.getId() == appCache.getUid()) {
                SwipeMenuItem item2 = new SwipeMenuItem(AddFriendActivity.this)
                        .setBackground(R.drawable.selector_red)
                        .setText(getString(R.string.delete))
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(item2);
                return;
            }

            if (!admin)
                return;

            SwipeMenuItem item1 = new SwipeMenuItem(AddFriendActivity.this)
                    .setBackground(R.drawable.selector_grays)
                    .setText(getString(R.string.transfer_of_authority))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            SwipeMenuItem item2 = new SwipeMenuItem(AddFriendActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Added in this order so transfer is menu index 0 and delete index 1, the positions
            // the click handler in initView tests.
            swipeRightMenu.addMenuItem(item1);
            swipeRightMenu.addMenuItem(item2);
        }
    };

    private void scan() {
        // The scan result returns to onActivityResult under SCAN_CODE.
        ARouter.getInstance()
                .build("/zxings/CaptureActivity")
                .navigation(this, SCAN_CODE);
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
    public void onError(int errcode, String errmsg) {

    }

    @Override
    public void onDatas(List<GatewayUserInfo> data) {
        // Cleared even when data is null or empty, so such a load shows no rows and a count of 0.
        datas.clear();
        if (data != null && data.size() > 0) {
            // Only the signed-in user's entry updates admin, and this runs before setNewData so
            // swipe menus built for the new rows see the current value.
            for (GatewayUserInfo temp : data) {
                if (temp.getId() == appCache.getUid()) {
                    admin = (temp.getType() == USER_TYPE_ADMIN);
                }
            }
            datas.addAll(data);
        }
        friendAdapter.setNewData(datas);
        // The count text is formatted with the number of rows shown; three users give friend_count
        // filled with 3.
        tvFriendCount.setText(getString(R.string.friend_count, datas.size()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SCAN_CODE pairs this result with scan(). A null content string, non-JSON text, or a
        // missing nick, account or id field throws inside the try, so no dialog is shown and a
        // prompt is shown instead.
        if (requestCode == SCAN_CODE && resultCode == RESULT_OK) {
            String strCode = data.getStringExtra("codedContent");
            try {
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(strCode, JsonObject.class);
                addFriendDialog(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.makeTextShow(this, R.string.please_scan_user_info);
            }
        }
    }

    private void addFriendDialog(JsonObject jsonObject) {
        // A missing key makes get return null and getAsString throw, which onActivityResult
        // catches and answers with a prompt.
        String nick = jsonObject.get("nick").getAsString();
        String phone = jsonObject.get("account").getAsString();
        // The id is read before the dialog is built, so the Add button never meets a missing id.
        jsonObject.get("id").getAsInt();
        // Double-button dialog using the dialog_add_friend layout; the nickname and phone views
        // are looked up in the builder's base view before create().
        ibuilder = new CustomDialog.Builder(this, getString(R.string.invite), null, CustomDialog.DIALOG_TYPE.DOUBLE_BTN, R.style.CustomDialog, R.layout.dialog_add_friend);
        TextView tvNickname = ibuilder.getBaseView().findViewById(R.id.tv_nickname);
        TextView tvPhoneNumber = ibuilder.getBaseView().findViewById(R.id.tv_phone_number);
        tvNickname.setText(nick);
        tvPhoneNumber.setText(phone);
        // The Add text goes on the positive button that AddFriendListener handles; cancel and a
        // touch outside the dialog send nothing.
        ibuilder.setPositive_btnText(getString(R.string.add))
                .setNegative_btnText(getString(R.string.cancel))
                .setBtnClickListener(new AddFriendListener(jsonObject))
                .setCanceledOnTouchOutside(true);
        // customDialog comes from the base activity and is replaced by each new dialog.
        customDialog = ibuilder.create();
        customDialog.show();
    }

    /**
     * On the positive button, reads nick and a numeric id from the scanned JSON. It adds that uid
     * to the current gateway with type USER_TYPE_USER.
     */
    class AddFriendListener implements DialogInterface.OnClickListener {

        /**
         * The scanned code as parsed in onActivityResult.
         */
        JsonObject jsonObject;

        public AddFriendListener(JsonObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Any other button, or a null object, sends nothing.
                if (jsonObject == null) {
                    return;
                }

                String nick = jsonObject.get("nick").getAsString();
                int uid = jsonObject.get("id").getAsInt();

                presenter.addUser(appCache.getGwid(), uid, nick, USER_TYPE_USER);
            }
        }
    }

    @Override
    public void onAddUserCallback(int resCode) {
        // 20000 means success; any other code only shows a failure toast and leaves the list
        // unchanged.
        if (resCode == 20000) {
            ToastUtil.makeTextShow(this, R.string.operation_success);
            loadData();
        } else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
        }
    }

    @Override
    public void onDelUserCallback(int resCode) {
        if (resCode == 20000) {
            ToastUtil.makeTextShow(this, R.string.operation_success);
            // After removing themselves, users no longer belong to the list, so every activity
            // tracked by AppManager is finished before gotoLogin instead of reloading.
            if (exit) {
                AppManager.getAppManager().finishAllActivity();
                gotoLogin();
            } else {
                loadData();
            }
        } else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);

        }
    }

}
