/*
 * Adds, edits or deletes one entry of a device's contact list. The list is kept as two parallel
 * comma-separated strings: names from getPNL and numbers from getPSL. The intent's "id" extra
 * picks the entry index, and the default of -1 means a new entry is appended. edit and delete each
 * rebuild both strings from the current device info and send them, with the UID, through
 * presenter.setPHL. When the presenter reports success through onSetPHLView, a toast is shown and
 * the screen closes one second later.
 */
package com.elvadex.fzd;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elvadex.commonbase.base.BaseMVPActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.util.ToastUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.fzd.mvp.FzdWatchContract;
import com.elvadex.fzd.mvp.FzdWatchPresenter;
import com.elvadex.fzd.mvp.entity.FzdDeviceInfo;
import com.elvadex.main.R;

/**
 * 功能：编辑亲情号码
 */
public class FzdEditContactsActivity extends BaseMVPActivity<FzdWatchPresenter> implements FzdWatchContract.SetPHLView {

    /**
     * Device whose contact strings are read, taken from the "info" extra in initView; both edit
     * and delete split its strings again on each call.
     */
    private FzdDeviceInfo deviceInfo;
    /**
     * Index of the entry being edited, used for both the name and number arrays; a negative value
     * means add mode.
     */
    private int position;
    private EditText etName;
    private EditText etNum;
    private Button btnConfirm;
    private NavigationBar navigationBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fzd_edit_contacts;
    }

    @Override
    protected FzdWatchPresenter createPresenter() {
        return new FzdWatchPresenter();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.temp_text_color),0);
    }

    @Override
    protected void initView() {
        deviceInfo = getIntent().getParcelableExtra("info");
        position = getIntent().getIntExtra("id",-1);
        etName = findViewById(R.id.et_name);
        etNum = findViewById(R.id.et_num);
        btnConfirm = findViewById(R.id.btn_confirm);
        navigationBar = findViewById(R.id.title_bar);
        // Only edit mode sets a delete button on the right of the navigation bar; add mode
        // relabels the confirm button instead.
        if(position>=0){
            navigationBar.setTitle(R.string.device_txt_edit_phone_num);
            navigationBar.setRightBnContent(NavigationBar.textBn(FzdEditContactsActivity.this, R.string.delete));
        }else {
            navigationBar.setTitle(R.string.device_txt_add_phone_num);
            btnConfirm.setText(R.string.add);
        }


        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {
                delete();
            }
        });

        // Both strings are split the same way so one index picks a name and its number; the fields
        // are prefilled only when both arrays reach the position.
        String[] nameArray = deviceInfo.getPNL().split(",");
        String[] phoneArray = deviceInfo.getPSL().split(",");
        if(position>=0&&nameArray!=null&&nameArray.length>position&&phoneArray!=null&&phoneArray.length>position) {

            etName.setText(nameArray[position]);
            etNum.setText(phoneArray[position]);
        }
    }

    @Override
    protected void initData() {
        super.initData();

    }
    /**
     * Its View parameter matches a click-handler signature and is not used. Input is rejected only
     * when both fields are empty, so a name without a number, or the reverse, is accepted.
     */
    public void edit(View view){
        String name = etName.getText().toString();
        String phone = etNum.getText().toString();
        if(TextUtils.isEmpty(name)&&TextUtils.isEmpty(phone)){
            ToastUtil.makeTextShow(this,R.string.empty_contacts_tip);
            return;
        }
        StringBuffer phoneList = new StringBuffer();
        StringBuffer nameList = new StringBuffer();
        String[] nameArray = deviceInfo.getPNL().split(",");
        String[] phoneArray = deviceInfo.getPSL().split(",");
        // Edit mode replaces the entry in place and joins the arrays again. The loop stops at the
        // end of the shorter array, so the result has as many entries as the shorter list.
        // Example: names "A,B,C", numbers "1,2,3", position 1 and input X and 9 give "A,X,C" and
        // "1,9,3".
        if(position>=0){

            if(position>=0&&nameArray!=null&&nameArray.length>position&&phoneArray!=null&&phoneArray.length>position){
                nameArray[position] = name;
                phoneArray[position] = phone;
            }
            for(int i=0;;i++){
                phoneList.append(phoneArray[i]);
                nameList.append(nameArray[i]);
                if(i<nameArray.length-1&&i<phoneArray.length-1){
                    phoneList.append(",");
                    nameList.append(",");
                }else {
                    break;
                }
            }
        }else {
            // Add mode copies every existing pair with a trailing comma, then appends the new
            // pair. The empty check matters because splitting an empty string yields one empty
            // element, which would add a leading comma; with both lists empty the result is just
            // the new name and number.
            boolean listsEmpty = TextUtils.isEmpty(deviceInfo.getPNL())&&TextUtils.isEmpty(deviceInfo.getPSL());
            for(int i=0;!listsEmpty&&i<nameArray.length&&i<phoneArray.length;i++){
                phoneList.append(phoneArray[i]).append(",");
                nameList.append(nameArray[i]).append(",");
            }
            phoneList.append(phone);
            nameList.append(name);
        }
        presenter.setPHL(deviceInfo.getUID(),phoneList.toString(),nameList.toString());
    }
    /**
     * Rebuilds both lists without the entry at position. When the skipped index is the last shared
     * one, the loop breaks at once and leaves a trailing comma for the check below to remove.
     * Example: "A,B,C" with position 2 builds "A,B," and trims it to "A,B"; position 1 gives
     * "A,C"; a single entry at position 0 leaves empty strings.
     */
    private void delete(){

        StringBuffer phoneList = new StringBuffer();
        StringBuffer nameList = new StringBuffer();
        String[] nameArray = deviceInfo.getPNL().split(",");
        String[] phoneArray = deviceInfo.getPSL().split(",");
        for(int i=0;;){
            if(i!=position) {
                phoneList.append(phoneArray[i]);
                nameList.append(nameArray[i]);
                if(i<nameArray.length-1&&i<phoneArray.length-1){
                    phoneList.append(",");
                    nameList.append(",");
                }else {
                    break;
                }
            }else if(i>=nameArray.length-1||i>=phoneArray.length-1){
                break;
            }
            i++;
        }
        if(phoneList.toString().endsWith(",")){// the removed entry was the last one
            phoneList.setLength(phoneList.length()-1);
            nameList.setLength(nameList.length()-1);
        }
        presenter.setPHL(deviceInfo.getUID(),phoneList.toString(),nameList.toString());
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
    public void onError(int code, String msg) {
        ToastUtil.makeTextShow(this,msg);
    }


    @Override
    public void onSetPHLView() {
        // The delay keeps the screen up long enough for the success toast to show before it
        // closes.
        ToastUtil.makeTextShow(this,R.string.operation_success);
        //1秒后关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
