/*
 * Titleless dialog built from update_alert_dialog that shows HTML update notes, an MD5 string, a
 * positive button and a negative button. All views are bound in the constructor, so the setters
 * work any time after construction. The negative button starts hidden and becomes visible only
 * when setOnNegativeListener is called. A caller that never sets that listener therefore shows
 * only the positive button.
 */
package com.quanetia.library.autoupdate;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quanetia.android.R;

/**
 * 新版本提示框：更新内容，“更新”，以及设置了取消监听时的“取消”
 */
class UpdateAlertDialog extends Dialog
{
    private final TextView mContentText;
    private final TextView mMd5Text;
    private final Button mPositiveBtn;
    private final Button mNegativeBtn;

    public UpdateAlertDialog(Context context)
    {
        super(context);
        // The window feature must be requested before setContentView; Android throws if it comes
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_alert_dialog);
        mContentText = (TextView) findViewById(R.id.update_content);
        mMd5Text = (TextView) findViewById(R.id.update_md5);
        mPositiveBtn = (Button) findViewById(R.id.update_positive);
        mNegativeBtn = (Button) findViewById(R.id.update_negative);
        mNegativeBtn.setVisibility(View.GONE);
    }

    public void setContent(String html)
    {
        // The notes are read as HTML, so tags such as <br> become line breaks.
        mContentText.setText(Html.fromHtml(html));
    }

    public void setNewAppFileMd5(String md5)
    {
        mMd5Text.setText(md5);
    }

    public void setOnPositiveListener(View.OnClickListener listener)
    {
        mPositiveBtn.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener)
    {
        // Setting a listener is what reveals the button.
        mNegativeBtn.setVisibility(View.VISIBLE);
        mNegativeBtn.setOnClickListener(listener);
    }
}
