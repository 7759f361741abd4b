/*
 * Stand-in for the AgentWeb library (not served here): its WebChromeClient is the platform's.
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
