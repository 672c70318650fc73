/*
 * Adds a contact or edits an existing one, depending on whether the launching intent carries an
 * "info" parcelable. With no info the form starts blank and the screen uses the add title and
 * button. With info it fills in the name and phone and uses the edit title and button. The right
 * button trims and checks both fields, then calls addContract or editContract on the presenter
 * with the cached gateway id. The matching callback closes the screen on result code 20000 and
 * shows a failure toast for any other code.
 */
package com.elvadex.usercenter.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.cache.AppCache;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.usercenter.R;
import com.elvadex.usercenter.contract.ContactsContract;
import com.elvadex.usercenter.entity.ContactsInfo;
import com.elvadex.usercenter.presenter.ContactsPresenter;

/**
 * 编辑通讯录.
 *
 */
public class EditContactsActivity extends BaseMVPActivity<ContactsPresenter> implements ContactsContract.AddContractCallback, ContactsContract.EditContractCallback {

    private NavigationBar navigationBar;
    private EditText etName;
    private EditText etPhone;
    /**
     * Null means add mode and non-null means edit mode; it is set once in initView and read again
     * when the right button is pressed.
     */
    private ContactsInfo info;
    private AppCache appCache = AppCache.getInstance();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_contacts;
    }

    @Override
    protected ContactsPresenter createPresenter() {
        return new ContactsPresenter();
    }

    @Override
    protected void initView() {
        // The extra is read before any view is set up, because the title, button text and
        // prefilled fields all depend on it.
        info = getIntent().getParcelableExtra("info");

        navigationBar = findViewById(R.id.title_bar);
        etName = findViewById(R.id.et_nickname);
        etPhone = findViewById(R.id.et_phone);

        if (info == null) {
            navigationBar.setTitle(R.string.add_contact);
            navigationBar.setRightBnContent(NavigationBar.textBn(getApplicationContext(), R.string.new_contact));
        } else {
            etName.setText(info.getUserName());
            etPhone.setText(info.getTelphone());

            navigationBar.setTitle(R.string.edit_contact);
            navigationBar.setRightBnContent(NavigationBar.textBn(getApplicationContext(), R.string.edit_contact1));
        }
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                // Both values are trimmed, so a name or phone of only spaces counts as empty and
                // is rejected below.
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();

                // The name is checked before the phone, so if both are empty only the name hint is
                // shown.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.makeTextShow(EditContactsActivity.this, R.string.hint_name);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.makeTextShow(EditContactsActivity.this, R.string.hint_phone_number);
                    return;
                }

                // The same null test as in initView decides between adding and editing, so the
                // mode cannot change while the screen is open.
                if (info == null) {
                    presenter.addContract(appCache.getGwid(), name, phone);
                } else {
                    // The id comes from the passed-in contact, not from the form, so editContract
                    // changes that contact even if its name and phone are rewritten.
                    presenter.editContract(appCache.getGwid(), info.getId(), name, phone);
                }
            }
        });
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onAddContractCallback(int resCode) {
        // Only 20000 counts as success; any other code keeps the screen open with the typed values
        // so the user can try again.
        if (resCode == 20000) {
            finish();
        } else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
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
    public void onEditContractCallback(int resCode) {
        // The edit result follows the same rule as the add result: 20000 closes the screen and any
        // other code shows the failure toast.
        if (resCode == 20000) {
            finish();
        } else {
            ToastUtil.makeTextShow(this, R.string.operation_fail);
        }
    }
}
