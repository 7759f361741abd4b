/*
 * Stand-in for the Umeng share SDK's sign-in (not served here): its settings.
 */
package com.umeng.socialize;

/**
 * Umeng's UMShareConfig stores this flag for later user-info calls; here it is dropped.
 */
public class UMShareConfig {
    /** The local identity is given without an authorisation step: nothing to set. */
    public void isNeedAuthOnGetUserInfo(boolean value) {
    }
}
