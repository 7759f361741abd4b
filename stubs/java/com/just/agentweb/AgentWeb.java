/*
 * Stand-in for the AgentWeb library (not served here): an android.webkit.WebView in a frame added to
 * the given parent, with only the members the app calls.
 */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AgentWeb {
    private final WebCreator webCreator;
    private final UrlLoader urlLoader;
    private final JsInterfaceHolder jsInterfaceHolder;

    private AgentWeb(WebCreator webCreator) {
        this.webCreator = webCreator;
        this.urlLoader = new UrlLoader(webCreator.webView);
        this.jsInterfaceHolder = new JsInterfaceHolder(webCreator.webView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    /** One step back in the page history; false when there is none. */
    public boolean back() {
        WebView webView = webCreator.webView;
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** The stand-in draws no progress line. */
        public AgentBuilder useDefaultIndicator(int color) {
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        @SuppressLint("SetJavaScriptEnabled")
        public PreAgentWeb createAgentWeb() {
            FrameLayout frame = new FrameLayout(activity);
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            if (webChromeClient != null) webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
            frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            parent.addView(frame, layoutParams);
            return new PreAgentWeb(new AgentWeb(new WebCreator(webView, frame)));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            // Does nothing here, since createAgentWeb() already set up the WebView; in the
            // library, ready() is the step that applies the WebView settings before go().
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null) agentWeb.urlLoader.loadUrl(url);
            return agentWeb;
        }
    }

    public static class WebCreator {
        private final WebView webView;
        private final FrameLayout webParentLayout;

        WebCreator(WebView webView, FrameLayout webParentLayout) {
            this.webView = webView;
            this.webParentLayout = webParentLayout;
        }

        public WebView getWebView() {
            return webView;
        }

        public FrameLayout getWebParentLayout() {
            return webParentLayout;
        }
    }

    public static class UrlLoader {
        private final WebView webView;

        UrlLoader(WebView webView) {
            this.webView = webView;
        }

        public void loadUrl(String url) {
            webView.loadUrl(url);
        }
    }

    public static class JsInterfaceHolder {
        private final WebView webView;

        JsInterfaceHolder(WebView webView) {
            this.webView = webView;
        }

        public JsInterfaceHolder addJavaObject(String name, Object object) {
            // Adds the object without checking it, unlike the library, which throws when the
            // object has no method marked @JavascriptInterface.
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }
}
