/*
 * Empty subclass that reuses the library's share callback activity unchanged.
 */
package com.dranolix.timecubeapp;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
