/*
 * Edits one text value for the user-info screen. The edit box is pre-filled with the "oldValue"
 * extra and the cursor is placed at its end. A text watcher enables the submit area only when the
 * text is non-empty and differs from that original. Submitting returns the current text under
 * "result" with RESULT_OK.
 */
package com.dranolix.timecubeapp.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;

/**
 * 修改用户相关信息的页面
 */
public class ModifyUserInfoActivity extends BaseActivity {
    private EditText mModifyEdit;
    private TextView mModifyText;
    private String oldValue;
    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_userinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText("", getString(R.string.user_info));
        setRightLayout(getString(R.string.ok));
        // Submit starts disabled, so the unchanged value cannot be sent before any edit.
        mRightLayout.setClickable(false);

        // The caller is expected to pass an "oldValue" string; initView uses its length to place
        // the cursor.
        oldValue = getIntent().getStringExtra("oldValue");
        initView();
    }

    public void initView() {
        mModifyEdit = (EditText) findViewById(R.id.modify_edit);
        mModifyText = (TextView) findViewById(R.id.modify_text);
        mModifyEdit.setText(oldValue);
        mModifyEdit.setSelection(oldValue.length());
        // The watcher is added after setText, so filling in the original value does not run the
        // enable check.
        mModifyEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);


        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
            case R.id.right_text:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", mModifyEdit.getText().toString());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("TAG", "beforeTextChanged--------------->");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("TAG", "onTextChanged--------------->");
            String str = mModifyEdit.getText().toString();
            // For example, with oldValue "abc", typing "abcd" enables submit and deleting back to
            // "abc" or to empty disables it again.
            if (str != null && !"".equals(str) && !str.equals(oldValue)) {
                mRightLayout.setClickable(true);
            } else {
                mRightLayout.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("TAG", "afterTextChanged--------------->");
        }
    };

}
