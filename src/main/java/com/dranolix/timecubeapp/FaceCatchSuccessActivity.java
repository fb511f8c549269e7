/*
 * Shows the outcome of a face capture, picking the image, message and button text from the
 * "isSuccess" extra. onCreate binds the widgets in initView before scanSuccess or scanFail writes
 * to them.
 */
package com.dranolix.timecubeapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.dialog.ZKCustomDialogUtils;

/**
 * 用于展示人脸采集结果（成功或失败）
 */
public class FaceCatchSuccessActivity extends BaseActivity {

    private static final String TAG = FaceCatchSuccessActivity.class.getSimpleName();
    private ImageView mFaceResultImg;
    private TextView mFaceResultText;
    private Button mFaceResultBtn;
    /**
     * Read only when the capture succeeded, from the "filePath" extra.
     */
    private String mFilePath;
    private boolean mIsSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.bind_compony), getString(R.string.prompt_return));
        initView();

        // A missing extra defaults to false, so the screen shows the failure state unless the
        // caller says otherwise.
        mIsSuccess = getIntent().getBooleanExtra("isSuccess", false);
        if (mIsSuccess) {
            mFilePath = getIntent().getStringExtra("filePath");
            scanSuccess();
        } else {
            scanFail();
        }
    }

    public void initView() {
        mFaceResultImg = (ImageView) findViewById(R.id.face_result_img);
        mFaceResultText = (TextView) findViewById(R.id.face_result_text);
        mFaceResultBtn = (Button) findViewById(R.id.face_result_btn);
    }

    /**
     * Success shows the collection_success image and a confirmation button label.
     */
    public void scanSuccess() {
        mFaceResultImg.setBackgroundResource(R.drawable.collection_success);
        mFaceResultText.setText(R.string.face_result_success);
        mFaceResultBtn.setText(R.string.action_ok);
    }

    /**
     * On failure the button carries a restart label instead of a confirmation.
     */
    public void scanFail() {
        mFaceResultImg.setBackgroundResource(R.drawable.collection_failure);
        mFaceResultText.setText(R.string.face_result_fail);
        mFaceResultBtn.setText(R.string.face_result_restart);
    }

    public void registerFace() {

    }

    @Override
    public void onClick(View view) {
        // left_layout closes the screen. The left, single and right dialog buttons all just cancel
        // the current custom dialog.
        switch (view.getId()) {
        case R.id.left_layout:
            finish();
            break;
        case R.id.face_result_btn:
            if (mIsSuccess) {
            }
            break;
        case R.id.dialog_button_left:
        case R.id.dialog_button_single:
            ZKCustomDialogUtils.cancel();
            break;
        case R.id.dialog_button_right:
            ZKCustomDialogUtils.cancel();
            break;
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_face_catch_success;
    }
}
