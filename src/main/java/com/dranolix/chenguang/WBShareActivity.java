/*
 * Empty subclass that gives the Umeng Weibo share callback activity a class in this package.
 */
package com.dranolix.chenguang;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
