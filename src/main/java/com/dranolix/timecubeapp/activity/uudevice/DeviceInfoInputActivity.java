/*
 * Edits a single device setting, the Wi-Fi name or the password, depending on a mode passed in the
 * launching intent. The text watcher is the gate: it shows the save button only while the input
 * passes the length check for the mode, and for a password only while both fields match. Saving
 * sends the value through UUAsyncTask.changeWifiInfo. On success the trimmed text goes back to the
 * caller under KEY_RESULT with RESULT_OK. Callers launch the screen through startEditName or
 * startEditPwd and read the result in onActivityResult.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.task.UUAsyncTask;
import com.dranolix.timecubeapp.utils.Constants;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.tool.ZKLog;

public class DeviceInfoInputActivity extends UUBaseActivity {

    private static final String TAG = "DeviceInfoInputActivity";

    /**
     * Mode values stored under KEY_MODE; 0 is the default read in onCreate when no mode was
     * passed.
     */
    public static final int MODE_INPUT_NAME = 1;
    public static final int MODE_INPUT_PWD = 2;
    public static String KEY_OLD_VALUE = "oldValue";
    public static String KEY_MODE = "keyMode";
    public static String KEY_RESULT = "result";
    private EditText mEditText1;
    private EditText mEditText2;
    private Context mContext;
    private String oldValue;
    private int mMode;

    /**
     * The cast requires context to be an Activity, because the result comes back through
     * startActivityForResult; any other Context throws ClassCastException.
     */
    public static void start(Context context, int requestCode, String oldValue, int mode) {
        Intent intent = new Intent(context, DeviceInfoInputActivity.class);
        intent.putExtra(KEY_OLD_VALUE, oldValue);
        intent.putExtra(KEY_MODE, mode);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startEditName(Context context, int requestCode, String oldValue) {
        start(context, requestCode, oldValue, MODE_INPUT_NAME);
    }

    public static void startEditPwd(Context context, int requestCode, String oldValue) {
        start(context, requestCode, oldValue, MODE_INPUT_PWD);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info_input;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setTitleAndReturnText("", "");
        setRightLayout(getString(R.string.action_submit));
        // Taps on the text itself are disabled; saving is still reachable through right_layout,
        // which onClick also handles.
        mRightText.setClickable(false);

        Intent intent = getIntent();
        oldValue = intent.getStringExtra(KEY_OLD_VALUE);
        mMode = intent.getIntExtra(KEY_MODE, 0);
        // finish only schedules the close, so the views below are still set up; with mode 0,
        // initViewByMode and the watcher fall through to their default branches.
        if (mMode == 0) finish();
        initView();
        initViewByMode();
        // The watcher is called once by hand so the save button starts in the state that matches
        // the initial text; in name mode the prefilled old name is checked at once.
        mTextWatcher.onTextChanged("", 0, 0, 0);
    }

    public void initView() {
        mEditText1 = (EditText) findViewById(R.id.uu_info_input1);
        mEditText2 = (EditText) findViewById(R.id.uu_info_input2);
        mEditText1.setFilters(new InputFilter[]{Constants.emojiFilter});
        mEditText1.addTextChangedListener(mTextWatcher);
        mEditText2.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
            case R.id.right_text:  // 保存信息
                saveInfo();
                break;
            default:
                break;
        }
    }

    private void initViewByMode() {
        // Replaces the submit label set in onCreate with the save label.
        setRightLayout(getString(R.string.save));
        switch (mMode) {
            case MODE_INPUT_NAME:
                setTitleAndReturnText(getString(R.string.uu_device_name), "");
                // Only name mode fills in the old value; password mode starts empty and shows
                // hints.
                mEditText1.setText(oldValue);
                mEditText1.setHint("");
                mEditText1.setInputType(InputType.TYPE_CLASS_TEXT);
                // Name mode needs one field, so the confirmation field and the header view are
                // hidden.
                mEditText2.setVisibility(View.GONE);
                findViewById(R.id.uu_device_set_head).setVisibility(View.GONE);
                break;
            case MODE_INPUT_PWD:
                setTitleAndReturnText(getString(R.string.uu_device_pwd), "");
                mEditText1.setHint(R.string.uu_hint_new_pwd);
                mEditText2.setHint(R.string.uu_hint_new_pwd2);
                break;

            default:
                break;
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            ZKLog.d(TAG, "beforeTextChanged: " + charSequence.toString());
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int l, int i2) {
            switch (mMode) {
                case MODE_INPUT_NAME:
                    // The name is checked untrimmed, while saveInfo sends the trimmed text.
                    if (Constants.checkWifiSSIDLength(mEditText1.getText().toString())) {
                        setRightLayoutVisibility(View.VISIBLE);
                    } else {
                        setRightLayoutVisibility(View.INVISIBLE);
                    }
                    break;
                case MODE_INPUT_PWD:
                    String input1 = mEditText1.getText().toString().trim();
                    String input2 = mEditText2.getText().toString().trim();
                    // Both fields are trimmed before they are compared, so "abc12345" and
                    // "abc12345 " count as equal; the length rule is applied to the first field.
                    if (input1.equals(input2) && Constants.checkWifiPwdLength(input1)) {
                        setRightLayoutVisibility(View.VISIBLE);
                    } else {
                        setRightLayoutVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            ZKLog.d(TAG, "afterTextChanged: " + editable.toString());
        }
    };

    private void saveInfo() {
        // The trimmed length is checked here, so input made only of spaces is rejected.
        if (mEditText1.getText().toString().trim().length() == 0) {
            ZKTools.toastShow(R.string.inputContent);
        } else {
            // For a valid mode exactly one of name and pwd is set; the other stays null and is
            // passed to the task as null.
            String name = null, pwd = null;
            switch (mMode) {
                case MODE_INPUT_NAME:
                    name = mEditText1.getText().toString().trim();
                    break;
                case MODE_INPUT_PWD:
                    pwd = mEditText1.getText().toString().trim();
                    break;

                default:
                    break;
            }
            new UUAsyncTask.changeWifiInfo(mContext, name, pwd) {
                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // On failure nothing happens here and the screen stays open.
                    if (aBoolean) {
                        ZKTools.toastShow(R.string.commitSucceedPleaseReboot);
                        // This no-argument overload builds the result intent; it is distinct from
                        // Activity.setResult(int, Intent), which it calls.
                        setResult();
                        finish();
                    }
                }
            }.execute();
        }
    }

    private void setResult() {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        // The returned value is the trimmed text, matching what was sent to the device.
        bundle.putString(KEY_RESULT, mEditText1.getText().toString().trim());
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
    }


}
