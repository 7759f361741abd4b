/*
 * Placeholder for the app's own BrowserActivity while that file is still out of the build (pom
 * excludes): the account and settings screens start it with the page in the extra "网址". Delete this
 * file when src/main/java/com/norvoDor/bin/Activitys/BrowserActivity.java joins the build.
 */
package com.norvoDor.bin.Activitys;

import androidx.appcompat.app.AppCompatActivity;

public class BrowserActivity extends AppCompatActivity {
}
