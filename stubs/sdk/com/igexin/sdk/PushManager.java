/*
 * Stand-in for the Getui push SDK (not served by any registry). A push service is not rebuilt:
 * initialize gives this install a client id (kept in preferences), and the aliases bound to it
 * are kept, so the app can register both with its server. A message pushed to a bound alias is
 * delivered as the service does: a broadcast to the app's receiver (PushConsts).
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static final String PREFS = "getui_standin";
    /** the action the push service broadcasts messages with (the SDK ends it with the app's Getui id; this stand-in has none) */
    public static final String ACTION_MESSAGE = "com.igexin.sdk.action.MESSAGE";
    private static PushManager instance;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        if (prefs(context).getString("clientId", null) == null) {
            prefs(context).edit().putString("clientId", UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    /** null until initialize has run */
    public String getClientid(Context context) {
        return prefs(context).getString("clientId", null);
    }

    public boolean bindAlias(Context context, String alias) {
        if (getClientid(context) == null) {
            return false;
        }
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", new HashSet<String>()));
        aliases.add(alias);
        return prefs(context).edit().putStringSet("aliases", aliases).commit();
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", new HashSet<String>()));
        if (!aliases.remove(alias)) {
            return false;
        }
        return prefs(context).edit().putStringSet("aliases", aliases).commit();
    }

    /**
     * A pass-through message pushed to this alias: broadcast to this app's receiver, as the push
     * service does. false (nothing sent) when the alias is not bound on this client.
     */
    public boolean deliver(Context context, String alias, byte[] payload) {
        if (!prefs(context).getStringSet("aliases", new HashSet<String>()).contains(alias)) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
        return true;
    }
}
