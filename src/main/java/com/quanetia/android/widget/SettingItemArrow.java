/*
 * Settings row view: inflates a fixed layout into itself and fills the title and description from
 * the settingTitle and settingDescription attributes. Code can replace or read the description
 * afterward.
 */
package com.quanetia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;

/**
 * 设置页的一行：左边标题，右边说明文字和箭头。标题和说明可以在布局里用 settingTitle、settingDescription 给出
 */
public class SettingItemArrow extends RelativeLayout {

    private TextView mTitleText;
    private TextView mDescriptionText;

    public SettingItemArrow(Context context) {
        this(context, null);
    }

    public SettingItemArrow(Context context, AttributeSet attrs) {
        // Both shorter constructors chain here, so every instance inflates the layout and reads
        // the attributes.
        this(context, attrs, 0);
    }

    public SettingItemArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.setting_item_arrow, this, true);
        mTitleText = (TextView) findViewById(R.id.setting_item_title);
        mDescriptionText = (TextView) findViewById(R.id.setting_item_description);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemArrow);
        // A missing attribute yields null, which leaves the text empty.
        mTitleText.setText(typedArray.getString(R.styleable.SettingItemArrow_settingTitle));
        mDescriptionText.setText(typedArray.getString(R.styleable.SettingItemArrow_settingDescription));
        // recycle returns the TypedArray to the framework; it must not be read after this.
        typedArray.recycle();
    }

    public void setDescriptionText(String text) {
        mDescriptionText.setText(text);
    }

    public String getDescriptionText() {
        return mDescriptionText.getText().toString();
    }
}
