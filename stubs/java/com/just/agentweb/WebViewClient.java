/*
 * Stand-in for the AgentWeb library (not served here): its WebViewClient is the platform's.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
