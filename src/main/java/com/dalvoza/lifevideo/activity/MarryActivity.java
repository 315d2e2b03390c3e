/*
 * Lets the user type a marital status and returns it to the caller: tapping the title bar's save
 * text sends result code 5 with the text under the "marriage" extra, then closes the screen.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalvoza.lifevideo.R;

public class MarryActivity extends BaseActivity {

    EditText marriageInput;

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_changemarry);
        titleText.setText("婚姻状况");
        marriageInput = (EditText) findViewById(R.id.et_usermarry);
        shareText.setText("保存");
        shareText.setVisibility(View.VISIBLE);
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String marriage = marriageInput.getText().toString();
                if(marriage==null){
                    return;
                }
                // An empty entry does nothing, so the screen stays open and no result is set.
                if(marriage.equals("")){
                    return;
                }
                Intent marryIntent= new Intent();
                marryIntent.putExtra("marriage",marriage);
                setResult(5,marryIntent);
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
