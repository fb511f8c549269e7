/*
 * Stand-in for the Getui push SDK (not served by any registry): the keys of the broadcast by which
 * its push service hands a pass-through message to the app's receiver.
 */
package com.igexin.sdk;

public class PushConsts {
    /** int extra: what the broadcast carries */
    public static final String CMD_ACTION = "action";
    /** CMD_ACTION value: a pass-through message, its bytes in the "payload" extra */
    public static final int GET_MSG_DATA = 10001;
}
