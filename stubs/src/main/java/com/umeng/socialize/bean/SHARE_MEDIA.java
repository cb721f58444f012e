// Stand-in for the share SDK's platform list (no such SDK is served here): only the platform the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA
}
