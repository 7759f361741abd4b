/*
 * Stand-in for the XBanner library (not served here): what a banner entry gives.
 */
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
