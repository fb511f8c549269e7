/*
 * Unwraps the Version parcelable stored under the "data" extra and passes it to the subclass
 * through onVersion.
 */
package com.quanetia.library.autoupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class VersionReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        Version newVersion = intent.getParcelableExtra("data");
        onVersion(newVersion);
    }

    protected abstract void onVersion(Version newVersion);
}
