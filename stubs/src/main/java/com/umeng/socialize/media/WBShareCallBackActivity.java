// Stand-in for the share SDK's Weibo callback screen (no such SDK is served here): a plain
// Activity that closes at once, having no platform reply to handle.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
