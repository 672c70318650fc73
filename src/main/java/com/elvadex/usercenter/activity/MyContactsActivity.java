package com.elvadex.usercenter.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.LinearItemDecoration;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.usercenter.R;
import com.elvadex.usercenter.adapter.MyContactAdapter;
import com.elvadex.usercenter.contract.ContactsContract;
import com.elvadex.usercenter.entity.MyContactsBean;
import com.elvadex.usercenter.presenter.ContactsPresenter;
import com.elvadex.usercenter.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Imports phone contacts. The list loads only once both permissions are granted, search filters by
 * name, and the selected contacts are sent as JSON.
 */
public class MyContactsActivity extends BaseMVPActivity<ContactsPresenter>
        implements TextWatcher, ContactsContract.AddContractsCallback {

    private NavigationBar navigationBar;
    private TextView tvSelectCount;
    private EditText searchBox;

    private MyContactAdapter myContactAdapter;
    private static final int PERMISS_CONTACT = 1;
    private List<MyContactsBean> datas = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Both are requested together; contacts load only when every result is granted.
     */
    private String[] permissList = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
    /**
     * Holds the selected beans themselves, not indices. contains and remove go by the bean's
     * equals.
     */
    private List<MyContactsBean> selectedContacts = new ArrayList<>();

    private String searchString;//查询条件
    private List<MyContactsBean> filterList = new ArrayList<>();
    private Object searchLock = new Object();
    /**
     * True while the search key is not empty. Item clicks use it to decide which list a position
     * refers to.
     */
    boolean inSearchMode = false;
    private SearchListTask curSearchTask = null;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_contact;
    }

    @Override
    protected ContactsPresenter createPresenter() {
        return new ContactsPresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initView() {
        searchBox = findViewById(R.id.et_select);
        searchBox.addTextChangedListener(this);
        tvSelectCount = findViewById(R.id.tv_title);

        myContactAdapter = new MyContactAdapter(R.layout.item_contact_import, datas);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(myContactAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getApplicationContext()));

        navigationBar = findViewById(R.id.title_bar);
        navigationBar.setTitle(R.string.import_contact);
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


        myContactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes filterList in search mode and datas otherwise, matching what
                // the adapter was last given.
                if (inSearchMode) {
                    MyContactsBean contact = filterList.get(position);
                    if (selectedContacts.contains(contact)) {
                        selectedContacts.remove(contact);
                    } else {
                        selectedContacts.add(contact);
                    }
                    // Toggles the check drawable: unselected becomes selected, and any other value
                    // becomes unselected.
                    contact.imgRes = contact.imgRes == R.drawable.btn_check_select_un ? R.drawable.btn_check_select : R.drawable.btn_check_select_un;
                    myContactAdapter.setNewData(filterList);
                } else {
                    MyContactsBean contact = datas.get(position);
                    if (selectedContacts.contains(contact)) {
                        selectedContacts.remove(contact);
                    } else {
                        selectedContacts.add(contact);
                    }
                    contact.imgRes = contact.imgRes == R.drawable.btn_check_select_un ? R.drawable.btn_check_select : R.drawable.btn_check_select_un;
                    myContactAdapter.setNewData(datas);
                }

                tvSelectCount.setText(getString(R.string.select_contact_count, selectedContacts.size()));
            }
        });
        // Starts at 0, since nothing is selected yet.
        tvSelectCount.setText(getString(R.string.select_contact_count, selectedContacts.size()));
    }



    @Override
    protected void initData() {
        super.initData();
        //添加权限
        addPermissByPermissionList(MyContactsActivity.this, permissList, PERMISS_CONTACT);
    }

    private void showContacts() {
        showBaseLoading();
        // The contact query runs off the main thread. The adapter update and hiding the loader are
        // posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<MyContactsBean> allContacts = ContactUtils.getAllContacts(MyContactsActivity.this);

                datas.clear();
                // A null or empty result leaves datas empty.
                if (allContacts != null && allContacts.size() > 0) {
                    datas.addAll(allContacts);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myContactAdapter.setNewData(datas);
                        hideBaseLoading();
                    }
                });
            }
        }).start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The key is trimmed and upper-cased, and names are upper-cased before matching, so search
        // is a case-insensitive substring match. For example, "  li " becomes "LI" and matches
        // "Lisa".
        this.searchString = searchBox.getText().toString().trim().toUpperCase();

        // An unfinished earlier search is cancelled; a cancelled AsyncTask does not run
        // onPostExecute.
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
            }
        }
        // An AsyncTask can execute only once, so each change needs a new instance.
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private class SearchListTask extends AsyncTask<String, Void, String> {
        private List<MyContactsBean> resultList;
        private boolean resultMode;

        @Override
        protected String doInBackground(String... params) {

            // A new list even for an empty key, so leaving search shows the full list; the adapter
            // may still be showing the old one while this runs off the main thread.
            resultList = new ArrayList<>();

            String key = params[0];

            // An empty key switches search mode off.
            resultMode = (key.length() > 0);

            //如果是查询模式则对联系人列表做过滤
            if (resultMode) {

                for (MyContactsBean bean : datas) {
                    boolean isMeet = true;

                    // indexOf returns -1 when the key is absent, so this marks a non-match.
                    if (bean.getName().toUpperCase().indexOf(key) <= -1) {
                        isMeet = false;
                    }
                    if (isMeet) {
                        resultList.add(bean);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The list handed to the adapter follows the mode computed by doInBackground.
            synchronized (searchLock) {
                filterList = resultList;
                inSearchMode = resultMode;
                if (inSearchMode) {
                    myContactAdapter.setNewData(filterList);
                } else {
                    myContactAdapter.setNewData(datas);
                }
            }
        }
    }

    /**
     * 传入需要请求的权限名字<br/>
     * 比如 REQUEST_INSTALL_PACKAGES 安装应用<br/>
     * 启动摄像头 CAMERA<br/>
     */
    public void addPermissByPermissionList(AppCompatActivity context, String[] permissionList, int requestCode) {
        /**
         * 第 1 步: 检查是否有相应的权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Only permissions not yet granted are requested. If none are missing, contacts load
            // at once; otherwise loading waits for onRequestPermissionsResult.
            List<String> requestPerList = new ArrayList<>();
            for (int i = 0; i < permissionList.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPerList.add(permissionList[i]);
                }
            }

            if (requestPerList.isEmpty()) {// 说明全部权限都已经通过
                showContacts();
            } else {
                /**
                 * 第 2 步: 请求权限
                 */
                // 一次请求多个权限, 如果其他有权限是已经授予的将会自动忽略掉
                ActivityCompat.requestPermissions(context,
                        requestPerList.toArray(new String[requestPerList.size()]),
                        requestCode);
            }
        }
    }

    /**
     * 用户使用提示时选择同意授权之后回调
     * 此方法接收 {@link #addPermissByPermissionList(AppCompatActivity, String[], int)} 请求权限时传递的 requestCode 参数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single denied result sends the flow to the settings dialog.
        boolean isAllGranted = grantResults.length > 0;

        // 判断是否所有的权限都已经授予了
        for (int grant : grantResults) {
            if (grant == PackageManager.PERMISSION_DENIED) {
                isAllGranted = false;
                break;
            }
        }

        if (isAllGranted) {
            // 如果所有的权限都授予了, 则加载联系人
            showContacts();
            Toast.makeText(this, "同意授权", Toast.LENGTH_SHORT).show();
        } else {
            // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
            int indexGranted = 0;
            // The rationale check uses the first requested permission, whichever one was denied.
            if (permissions.length > 0) {
                dealwithPermiss(MyContactsActivity.this, permissions[indexGranted]);
            }
        }

    }

    /**
     * 处理权限
     *
     * @param context
     * @param permiss
     */
    public void dealwithPermiss(final AppCompatActivity context, String permiss) {

        // Returns false when the user chose not to be asked again, among other cases. Only then is
        // the settings dialog shown; otherwise nothing happens here.
        boolean isAsked = ActivityCompat.shouldShowRequestPermissionRationale(context, permiss);
        if (!isAsked) {
            new AlertDialog.Builder(MyContactsActivity.this)
                    .setTitle("操作提示")
                    .setMessage("注意：当前缺少必要权限！\n请点击“设置”-“权限”-打开所需权限\n最后点击两次后退按钮，即可返回")
                    .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package URI opens this app's own details page in system settings.
                            intent.setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), null));
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Toast.makeText(MyContactsActivity.this, "取消操作", Toast.LENGTH_SHORT).show();
                        }
                    }).show();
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
    public void onError(int errcode, String errmsg) {
        ToastUtil.makeTextShow(this, errmsg);
    }

    @Override
    public void onAddContractsCallback(int resCode) {
        // Closes whatever resCode is reported.
        finish();
    }

    public void importContact(View view) {
        // The selected beans are serialised as a JSON array; an empty selection sends "[]".
        presenter.addContracts(AppCache.getInstance().getGwid(), new Gson().toJson(selectedContacts));

    }
}
