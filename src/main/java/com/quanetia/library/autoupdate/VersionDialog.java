/*
 * Shows a non-cancelable update prompt containing the new version name and upgrade notes,
 * formatted as HTML. Pressing the positive button submits the download to Downloads and closes the
 * dialog. A negative handler is attached only when version.type is 1. show() raises the window to
 * a system alert type and reports a failed show as a missing SYSTEM_ALERT_WINDOW permission.
 */
package com.quanetia.library.autoupdate;

import android.app.Application;
import android.view.View;
import android.view.WindowManager;

class VersionDialog
{
    private final UpdateAlertDialog dialog;

    public VersionDialog(final Application context, final Version version, final Downloads downloads)
    {
        String verContent = "<html><body>" + "最新版本：" + version.newVerName + "<br><br>" + "更新内容：" +
                "<br>" + version.upgradePoint + "</body></html>";

        dialog = new UpdateAlertDialog(context);
        dialog.setContent(verContent);
        dialog.setNewAppFileMd5(version.newAppFileMd5);
        // Back and outside taps do not dismiss the dialog, so only the buttons close it.
        dialog.setCancelable(false);
        dialog.setOnPositiveListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                downloads.submit(context, version);
                dialog.cancel();
            }
        });

        // For any other version.type, no negative click handler is set here.
        if (version.type == 1)
        {
            dialog.setOnNegativeListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.cancel();
                }
            });
        }
    }

    public void show()
    {
        // The window type must be set before show(), because an Application context has no
        // activity window to attach an ordinary dialog to.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        try
        {
            dialog.show();
        } catch (Exception exception)
        {
            // Any exception from show() is turned into this message, whatever its actual cause.
            throw new IllegalArgumentException(
                    "Required '<uses-permission android:name=\"android.permission" +
                            ".SYSTEM_ALERT_WINDOW\" />' !");
        }
    }
}
