// Stand-in for com.yzq.zxinglibrary.android.CaptureActivity: the real one scans a code with the camera; this
// plain screen (views built in code) lets the user type the code's content and returns it with RESULT_OK under
// the extras the callers read, "codedContent" and "SCAN_RESULT". Back returns RESULT_CANCELED.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    public static final int REQUEST_CODE_SCAN = 111;

    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Scan");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        etCode = new EditText(this);
        etCode.setHint("Code content");
        layout.addView(etCode, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button btnOk = new Button(this);
        btnOk.setText("OK");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etCode.getText().toString();
                Intent data = new Intent();
                data.putExtra("codedContent", content);
                data.putExtra("SCAN_RESULT", content);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(btnOk, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }
}
