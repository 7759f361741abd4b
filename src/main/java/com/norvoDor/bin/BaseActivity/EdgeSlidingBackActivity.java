package com.norvoDor.bin.BaseActivity;

/**
 * Base of the screens that are left by sliding back from the edge; the system's back does it here.
 */
public class EdgeSlidingBackActivity extends BaseActivity {
}
