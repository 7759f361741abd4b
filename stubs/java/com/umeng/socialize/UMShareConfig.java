/*
 * Stand-in for the Umeng share SDK's sign-in (not served here): its settings.
 */
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean value) {
        needAuthOnGetUserInfo = value;
    }
}
