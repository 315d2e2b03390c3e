/*
 * Screen for editing a work or study text. The title bar's share text becomes a save button, which
 * returns the entered text as the status extra with result code 4 and closes the screen. An empty
 * entry does nothing.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalvoza.lifevideo.R;

public class WorkActivity extends BaseActivity {
    EditText contentEdit;

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_changework);
        titleText.setText("工作/学习");
        contentEdit = (EditText) findViewById(R.id.et_userwork);
        shareText.setText("保存");
        shareText.setVisibility(View.VISIBLE);
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = contentEdit.getText().toString();
                if (status == null || status.equals("")) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("status", status);
                // The caller must match result code 4 to read the status extra.
                setResult(4, intent);
                finish();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }
}
