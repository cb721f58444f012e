/*
 * Empty subclass taking all behavior from the library's share callback activity.
 */
package com.zalvozo.saylove;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
