/*
 * Shows the template layout with a title bar that holds the app name and a back button that
 * finishes the screen; the right button does nothing.
 */
package com.elvadex.main.activity;

import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;

public class EditContactsActivity extends BaseActivity {
    private NavigationBar navigationBar;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_template;
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
    }

    @Override
    protected void initData() {
        // navigationBar is assigned in initView and must already be set before this method
        // configures it.
        super.initData();
        navigationBar.setTitle(R.string.app_name);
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
}
