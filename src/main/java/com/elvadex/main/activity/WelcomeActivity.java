package com.elvadex.main.activity;

import android.content.Intent;

import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.itonelife.FirstActivity;
import com.elvadex.main.R;

/**
 * Route /main/WelcomeActivity: hands over to the launcher screen FirstActivity and closes.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        // FirstActivity closes itself unless it is the root of its task, so it is started in a
        // fresh task.
        Intent intent = new Intent(this, FirstActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
