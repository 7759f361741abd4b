package com.norvoDor.bin.BaseActivity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the tool screens.
 */
public class BaseActivity extends AppCompatActivity {
    /** Hook for screens that turn sliding back on or off; nothing by default. */
    public void isEnableSlidingBack() {
    }
}
