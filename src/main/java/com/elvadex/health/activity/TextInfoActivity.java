/*
 * Shows one page of text, taking its title and body as string resource ids from the intent extras
 * "action" and "info". When an extra is absent, the medical-knowledge title and the blood-pressure
 * knowledge text are used. The back button closes the page.
 */
package com.elvadex.health.activity;

import android.content.Intent;
import android.widget.TextView;

import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.health.R;

public class TextInfoActivity extends BaseActivity {
    private NavigationBar navigationBar;
    private TextView tvContent;

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.navigation_bar_bg), 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_text_info;
    }

    @Override
    protected void initView() {
        navigationBar = findViewById(R.id.title_bar);
        tvContent = findViewById(R.id.tv_content);

        Intent intent = getIntent();
        // Both extras hold resource ids rather than text, and setText and setTitle resolve them to
        // strings.
        int title = intent.getIntExtra("action", R.string.medical_knowledge);
        int content = intent.getIntExtra("info", R.string.blo_pre_medical_knowledge);

        tvContent.setText(content);
        navigationBar.setTitle(title);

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
    protected void onResume() {
        super.onResume();
    }
}
