/*
 * Shows one prompt or loading dialog at a time, kept in the static mDialog; every show closes the
 * current dialog first, so a new one replaces the old. Prompt dialogs are built from a DialogInfo
 * and a style number. Button clicks go to a DialogCallback, or, when none is given, are routed by
 * reflection to a public method on the hosting Activity. Both kinds of dialog are non-cancelable,
 * so only a button handler or cancel()/cancelTry() closes them.
 */
package com.quanetia.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.dialog.entity.DialogCallback;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.tool.ZKLog;

import java.lang.reflect.Method;

/**
 * 全局唯一的提示/加载对话框。按钮 dialog_button_single/left/right 交给宿主 Activity 的 onClick(View)
 * （样式 3 交给 onDialogClick(View)），或交给传入的 DialogCallback。
 */
public class ZKCustomDialogUtils {
    private static final String TAG = ZKCustomDialogUtils.class.getSimpleName();
    /**
     * The dialog currently shown, or null; it is shared by all callers and reset on every close.
     */
    private static Dialog mDialog;

    /** type 0：加载中 */
    public static void show(Context context, int type) {
        // Closes any earlier dialog before the reference is replaced; otherwise that dialog would
        // stay on screen with nothing left to dismiss it.
        cancelTry();
        mDialog = createLoadingDialog2(context);
        mDialog.show();
    }

    public static void show(Context context, DialogInfo info) {
        show(context, info, info.getmDialogStyle(), null);
    }

    public static void show(Context context, DialogInfo info, int style) {
        show(context, info, style, null);
    }

    public static void show(Context context, DialogInfo info, DialogCallback callback) {
        show(context, info, info.getmDialogStyle(), callback);
    }

    public static void cancel() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /** 关闭对话框，宿主已销毁等情况下的异常忽略 */
    public static void cancelTry() {
        try {
            cancel();
        } catch (Exception e) {
            ZKLog.e(TAG, "cancelTry", e);
            // cancel() threw before clearing the field, so the field is cleared here and the next
            // show starts fresh.
            mDialog = null;
        }
    }

    public static Dialog createLoadingDialog2(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        // The loading dialog has no buttons and ignores back, so the caller must call cancel()
        // when the work ends.
        dialog.setCancelable(false);
        return dialog;
    }

    private static void show(final Context context, DialogInfo info, final int style, final DialogCallback callback) {
        cancelTry();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText(info.getmDialogTitle());
        title.setVisibility(TextUtils.isEmpty(info.getmDialogTitle()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(info.getmDialogMessage());
        EditText input = (EditText) view.findViewById(R.id.dialog_input);
        Button single = (Button) view.findViewById(R.id.dialog_button_single);
        Button left = (Button) view.findViewById(R.id.dialog_button_left);
        Button right = (Button) view.findViewById(R.id.dialog_button_right);
        // Style 1 shows only the single button; every other value shows left and right, and style
        // 4 also shows the text input.
        boolean oneButton = style == 1;
        single.setVisibility(oneButton ? View.VISIBLE : View.GONE);
        left.setVisibility(oneButton ? View.GONE : View.VISIBLE);
        right.setVisibility(oneButton ? View.GONE : View.VISIBLE);
        input.setVisibility(style == 4 ? View.VISIBLE : View.GONE);
        single.setText(info.getmSingleText());
        left.setText(info.getmLeftText());
        right.setText(info.getmRightText());
        // In style 4 the right button carries the EditText as its tag, so the handler can read the
        // typed text from v.getTag(). In other styles it carries the DialogInfo tag, so a shared
        // onClick can tell dialogs apart.
        right.setTag(style == 4 ? input : info.getmTag());

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback the dialog stays open unless the callback closes it, as the
                // DialogCallback defaults do; any view other than the single or right button
                // counts as the left (negative) one.
                if (callback != null) {
                    if (v.getId() == R.id.dialog_button_single) {
                        callback.onSingle();
                    } else if (v.getId() == R.id.dialog_button_right) {
                        callback.onPositive();
                    } else {
                        callback.onNegative();
                    }
                } else {
                    // Closes first, so a host handler can open another dialog without this close
                    // dismissing it afterwards.
                    cancel();
                    callHost(context, style == 3 ? "onDialogClick" : "onClick", v);
                }
            }
        };
        single.setOnClickListener(listener);
        left.setOnClickListener(listener);
        right.setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        mDialog = dialog;
        dialog.show();
    }

    /** 调用宿主 Activity 的公开方法 name(View)（若有） */
    private static void callHost(Context context, String name, View v) {
        // Unwraps nested ContextWrappers until an Activity is found, so a dialog given a themed
        // wrapper still reaches its host.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context == null) {
            return;
        }
        try {
            // getMethod sees only public methods, inherited ones included, so the host handler
            // must be public and take a View.
            Method method = context.getClass().getMethod(name, View.class);
            method.invoke(context, v);
        } catch (NoSuchMethodException e) {
            // A host without the handler only logs, so the click just closes the dialog.
            ZKLog.d(TAG, "no " + name + " in " + context);
        } catch (Exception e) {
            // Failures inside the handler are rethrown instead of being swallowed.
            throw new IllegalStateException("dialog button handler failed", e);
        }
    }
}
