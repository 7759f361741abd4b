/*
 * Stand-in for the XPopup library (not served here): popups show without animation.
 */
package com.lxj.xpopup.animator;

/**
 * Has none of the library's animateShow() or animateDismiss() members.
 */
public class PopupAnimator {
}
