/*
 * Starts MainActivity and finishes at once without setting a layout, so pressing back on the main
 * screen does not return here.
 */
package com.norvoDor.bin.Activitys;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The welcome screen: goes straight on to the main screen.
 */
public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
