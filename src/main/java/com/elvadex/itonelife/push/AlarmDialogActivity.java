/*
 * Shows an alarm as an activity sized like a dialog. It reads a title and message from the
 * launching intent, plays the alarm sound and clears the app's notifications. The text comes from
 * the push extras set by NotificationHelper.getIntent or the push library. When there is no title,
 * it comes instead from JSON in the intent's data. onNewIntent reruns the same handling, and
 * either button stops the sound and returns to FirstActivity.
 */
package com.elvadex.itonelife.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.elvadex.itonelife.AlarmUtils;
import com.elvadex.itonelife.FirstActivity;
import com.elvadex.itonelife.R;
import com.elvadex.itonelife.push.jiguang.MessageBean;

public class AlarmDialogActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = "PushDemoLog";

    private TextView tvTitle, tvContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink2);
        // Makes the window span the full width while staying only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle = findViewById(R.id.dialog_title);
        tvContent = findViewById(R.id.dialog_message);
        findViewById(R.id.dialog_positive_btn).setOnClickListener(this);
        findViewById(R.id.dialog_negative_btn).setOnClickListener(this);
        getIntentData(getIntent());
    }

    /**
     * A null content finishes the activity before any sound plays. An empty content still plays
     * the sound and leaves the layout's default message text.
     */
    private void getIntentData(Intent intent) {
        if (intent != null) {
            String title = intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = intent.getStringExtra("cn.jpush.android.ALERT");
            // When there is no title extra, the data URI's text is parsed as MessageBean JSON with
            // Gson; a string that is not such JSON makes Gson throw.
            if (TextUtils.isEmpty(title) && intent.getData() != null) {
                MessageBean bean = new Gson().fromJson(intent.getData().toString(),
                        MessageBean.class);
                title = bean.getN_title();
                content = bean.getN_content();
            }
            if (content == null) {
                finish();
                return;
            }
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            }
            // The sound keeps going until onClick or onDestroy stops it.
            AlarmUtils.getInstance().play(this, R.raw.sound_alarm);
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            //清除所有消息通知
            notificationManager.cancelAll();
        } else {
            Log.i(TAG, "intent = null");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // On a reused instance, the new intent's text and sound replace the current ones.
        // getIntent() still returns the original intent, since setIntent is not called.
        getIntentData(intent);
    }

    @Override
    public void onClick(View v) {
        // Both buttons end the alarm the same way: stop the sound, open FirstActivity and close
        // this screen.
        AlarmUtils.getInstance().stopWarning();
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sound when the activity closes without a button press, for example through
        // back navigation.
        AlarmUtils.getInstance().stopWarning();
    }

}
