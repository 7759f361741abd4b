/*
 * Hosts a web page inside an AgentWeb container and trims it for in-app use: the page address
 * comes from the intent extra "网址" and an optional "title" extra picks per-page behaviour.
 * Requests pass through shouldInterceptRequest, which rewrites one CDN host to an alternate host
 * via OkHttp, answers two host patterns and all non-HTTP(S) schemes locally, and lets other
 * HTTP(S) loads through. When loading reaches 100 percent, a script chosen by the title is
 * injected to hide page chrome; the script ends by calling window.android.BackToAndroid, which
 * removes the mask and the loading dialog on the UI thread. Downloads, long-press image saving,
 * file picking and web permission prompts are bridged to Android dialogs, DownloadManager, the
 * clipboard and startActivityForResult.
 */
package com.norvoDor.bin.Activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.norvoDor.bin.BaseActivity.EdgeSlidingBackActivity;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.MyPicDownload;
import com.norvoDor.bin.Utils.Tkshow;
import com.norvoDor.bin.Utils.UiHelpers;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lxj.xpopup.XPopup;
import com.tapadoo.alerter.Alerter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Full-screen browser screen that edge-swipes back through its base class; it keeps the web
 * container, a pending file-chooser callback and the overlay views as instance state shared
 * between onCreate, the chrome client, the JS bridge and the lifecycle callbacks.
 */
public class BrowserActivity extends EdgeSlidingBackActivity {
    /**
     * Built once in onCreate; every later callback, the menu, back handling and the lifecycle
     * methods reach the WebView through it, so none of them may run before onCreate has assigned
     * it.
     */
    public AgentWeb mAgentWeb;
    /**
     * Request code passed to startActivityForResult by onShowFileChooser and checked in
     * onActivityResult to route the picked image back to the page.
     */
    public final int REQUEST_CODE_PICK_IMAGE=101;

    /**
     * Callback handed over by the WebView when a page opens a file input; it is held until
     * onActivityResult delivers the result and is then set back to null, so at most one chooser is
     * pending.
     */
    ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Overlay that covers the page while it is being loaded and trimmed; it is hidden either by
     * the JS bridge after a script has run or directly when no script applies to the current
     * title.
     */
    LinearLayout mask;
    /**
     * Kept as a field so that onReceivedTitle in the chrome client can set its title after the
     * page reports one.
     */
    Toolbar toolbar;

    @Override
    @SuppressLint("SuspiciousIndentation")
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ImmersionBar and the findViewById calls below, because
        // both work on the views it inflates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Makes the content fit the system windows, colours the status and navigation bars from
        // resources, and uses adjust-pan so that the soft keyboard slides the page instead of
        // resizing it.
        ImmersionBar.with(BrowserActivity.this).fitsSystemWindows(true).statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor).autoDarkModeEnable(true).navigationBarDarkIcon(true)
                .keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).init();
        // Shows the loading dialog before the page starts. Later steps close it through
        // ItemOnClick.loadDialog, either from the JS bridge or from the last branch of
        // onProgressChanged.
        ItemOnClick.LoadingDialog(this);

        toolbar = this.findViewById(R.id.toolbar);
        // The title is cleared here so that nothing shows until onReceivedTitle supplies either
        // the "title" extra or the page's own title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // getSupportActionBar is only non-null after setSupportActionBar on the line above, so
        // these two calls depend on that order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The toolbar's up arrow closes the screen outright instead of stepping back through the
        // web history the way onBackPressed does.
        toolbar.setNavigationOnClickListener(v -> finish());

        mask=findViewById(R.id.mask);

        LinearLayout mLinearLayout = findViewById(R.id.lin);
        // Chains the container setup: the parent layout filling the screen, a coloured progress
        // indicator, mWebChromeClient (already built as a field initializer) and an inline
        // WebViewClient, then loads the address from the "网址" extra.
        mAgentWeb=AgentWeb.with(this).setAgentWebParent(mLinearLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)).useDefaultIndicator(Color.parseColor("#5187f4")).setWebChromeClient(mWebChromeClient).setWebViewClient(new WebViewClient(){
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Each intercepted request URL is logged at error level, including sub-resources
                // such as scripts and images, not just page loads.
                Log.e("===请求链接",request.getUrl().toString());
                // Each branch below returns a response or defers to super; the first matching
                // branch wins, so the CDN and ad-host checks come before the generic http/https
                // pass-through.
                String url=request.getUrl().toString();
                // Requests to the CDN host are fetched again from the alternate host named on the
                // next line, with only the host part of the string swapped and the path and query
                // kept.
                if(url.contains("cdn.jsdelivr.net")){
                    try {
                        String newurl=url.replace("cdn.jsdelivr.net","testingcf.jsdelivr.net");
                        // The fetch is synchronous. WebView calls shouldInterceptRequest off the
                        // UI thread, so blocking here holds up only that resource load. A new
                        // client is built for every matching request.
                        OkHttpClient client = new OkHttpClient();
                        Request mRequest = new Request.Builder().url(newurl).get().build(); //同步get请求
                        Response latest = client.newCall(mRequest).execute();
                        // A non-2xx status does not throw in OkHttp, so it is checked here and
                        // handled by passing the request through unchanged.
                        if (!latest.isSuccessful()) return super.shouldInterceptRequest(view, request);
                        // Keeps only the MIME type before any parameters, because
                        // WebResourceResponse takes the MIME type and the encoding separately. For
                        // example "application/javascript; charset=utf-8" becomes
                        // "application/javascript", and a header with no semicolon is used as it
                        // is.
                        String contenttype=latest.header("Content-Type").contains(";")?latest.header("Content-Type").split(";")[0]:latest.header("Content-Type");
                        Log.e("====newurl=",newurl);
                        // The body is read fully into memory and handed to the WebView as its bytes,
                        // with "utf-8" declared as its encoding.
                        return new WebResourceResponse(contenttype,
                                "utf-8", new ByteArrayInputStream(latest.body().bytes()));
                    }catch (Exception e){
                        // Any failure of the rewritten fetch, whether a network error, an error
                        // status or a missing header, falls back to the normal request to the
                        // original address.
                        return super.shouldInterceptRequest(view, request);
                    }
                }else if(request.getUrl().toString().contains("pagead2.googlesyndication.com")|request.getUrl().toString().contains("com.xiaonuosz.")){
                    // Requests whose URL contains either of the two patterns are answered locally
                    // with a text/plain response and never reach the network; input stays null if
                    // opening the connection throws.
                    InputStream input=null;
                    try {
                        input = new URL("").openConnection().getInputStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return new WebResourceResponse("text/plain", "utf-8", input);
                }else if(request.getUrl().toString().startsWith("http://")|request.getUrl().toString().startsWith("https://")){
                    return super.shouldInterceptRequest(view, request);
                }else {
                    // Any other scheme, such as an app deep link or a custom protocol, is answered
                    // locally with the same text/plain response as the blocked hosts, so the page
                    // cannot hand such URLs off through resource loads.
                    InputStream input=null;
                    try {
                        input = new URL("").openConnection().getInputStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return new WebResourceResponse("text/plain", "utf-8", input);
                }
            }
        }).createAgentWeb().ready().go(getIntent().getStringExtra("网址"));

        // Turns off the edge glow when the page is scrolled past its bounds.
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);  //禁止滑出边界发光
        // Replaces the WebView's default download handling with a confirmation dialog. Its layout
        // depends on whether the URL carries its data inline as base64 or points to a remote file.
        mAgentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
                //弹出选择下载窗
                String negativeText;
                // A "data:" URL with "base64," holds the file itself, so copying it as a link
                // makes no sense; the second button then just cancels and the message asks about
                // saving a picture. Any other URL is shown in full with a copy-link button.
                if (url.startsWith("data:") && url.contains("base64,")) {
                    negativeText = "取消";
                } else {
                    negativeText = "复制链接";
                }
                // Both buttons are created with null listeners so that the builder does not
                // auto-dismiss on click; the real handlers are attached in the show listener,
                // where each one dismisses the dialog itself.
                AlertDialog dialog = new AlertDialog.Builder(BrowserActivity.this).setPositiveButton("下载文件", null)
                        .setNegativeButton(negativeText, null).create();
                dialog.setTitle("下载");
                if (negativeText.equals("取消")) {
                    dialog.setMessage("下载图片文件吗？");
                } else {
                    dialog.setMessage(url);
                }
                // getButton returns the buttons only after the dialog has been shown, which is why
                // the click handlers are attached inside onShowListener rather than right after
                // create().
                dialog.setOnShowListener(dialogInterface -> {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                        if (negativeText.equals("取消")) {
                            dialog.dismiss();
                            // Inline base64 data goes to MyPicDownload with a fixed file-name
                            // label, because DownloadManager cannot fetch a data: URL.
                            new MyPicDownload(BrowserActivity.this).DownloadAsUrl(url, "保存的图片");
                        } else {
                            try {
                                dialog.dismiss();
                                // Uri.parse and enqueue sit inside the try, so a malformed URL, an
                                // unsupported scheme or a rejected destination falls through to
                                // the toast below.
                                DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(url));
                                downloadRequest.allowScanningByMediaScanner();
                                downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                downloadRequest.setAllowedOverMetered(true);
                                downloadRequest.setVisibleInDownloadsUi(true);
                                downloadRequest.setAllowedOverRoaming(true);
                                // Picks a file name from Content-Disposition, then the URL path,
                                // then the MIME type. For example a URL ending in
                                // "/files/report.pdf" with no disposition header gives
                                // "report.pdf".
                                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                                // The file lands in the public Downloads directory, and the
                                // notification stays visible after completion so the user can open
                                // it.
                                downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                                ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(downloadRequest);
                            } catch (Exception e) {
                                // Any failure while building or queueing the request closes the
                                // dialog and shows a short failure message; nothing is retried.
                                dialog.dismiss();
                                Tkshow.toast("抱歉，下载失败");
                            }
                        }
                    });
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                        if (negativeText.equals("取消")) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", url));
                            Alerter.create(BrowserActivity.this).setTitle("复制成功")
                                    .setText("链接已成功复制到剪切板")
                                    .setBackgroundColorInt(0xFF4CAF50).show();
                        }
                    });
                });
                // The feature request comes before show(), which Android requires for
                // requestWindowFeature, so the dialog window is built without a separate title
                // area.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            }
        });
        // Long-pressing an image offers to save it. Any other hit type, and also the image path
        // itself, return false, so the WebView's own long-press handling is not consumed.
        mAgentWeb.getWebCreator().getWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getHitTestResult describes the element under the last touch. It may be null or
                // UNKNOWN_TYPE when nothing identifiable was hit, and both cases bail out early.
                final WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result) { return false; }
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) { return false; }
                // Both a bare image and an image inside a link count, and for both getExtra holds
                // the image's source URL.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String url=result.getExtra();
                    new XPopup.Builder(BrowserActivity.this).asConfirm("提示", "保存此图片到本地吗？", () -> {
                        // The check on the "title" extra covers just one page. There the save is
                        // not attempted; instead the image URL is opened directly in the WebView
                        // with zoom enabled so that the user can take a screenshot.
                        if (getIntent().getStringExtra("title") != null && UiHelpers.extraEquals(BrowserActivity.this, "title", "证件照换底色")) {
                            //保存失败时直接打开图片地址
                            runOnUiThread(() -> {
                                // Runs on the UI thread because the confirm callback touches
                                // views, the WebView settings and the loader; the loading dialog
                                // is dismissed before the image page replaces the current one.
                                ItemOnClick.loadDialog.dismiss();
                                Tkshow.pop_toast(BrowserActivity.this, "保存失败！请手动截图", 1);
                                // Zoom support and built-in controls are switched on just before
                                // loading the bare image URL, so the large image can be pinched
                                // and panned.
                                mAgentWeb.getWebCreator().getWebView().getSettings().setSupportZoom(true);
                                mAgentWeb.getWebCreator().getWebView().getSettings().setBuiltInZoomControls(true);
                                mAgentWeb.getUrlLoader().loadUrl(url);
                            });
                            return;
                        }
                        // Every other page sends the long-pressed image URL to MyPicDownload with
                        // the same file-name label that the download dialog uses for inline data.
                        new MyPicDownload(BrowserActivity.this).DownloadAsUrl(url, "保存的图片");
                    }).show();
                }
                // Returning false even after the popup is shown lets the WebView keep its default
                // long-press behaviour.
                return false;
            }
        });
       ////JS调用android
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android",new AndroidInterface());
    /////设置背景
        mAgentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(getResources().getColor(R.color.backgroundColor));

    }


    /**
     * Created as a field initializer, so it already exists when onCreate passes it to the AgentWeb
     * builder. It handles titles, page-ready scripting, file choosing and web permission prompts.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The "title" extra, when present, takes priority over the page's reported title;
            // without it the toolbar follows whatever title each loaded page reports.
            super.onReceivedTitle(view, title);
            if(getIntent().getStringExtra("title")!=null){
                toolbar.setTitle(getIntent().getStringExtra("title"));
            }else {
                toolbar.setTitle(title);
            }
        }

        //监视进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // All page-specific work happens once progress reaches 100. Each time that happens the
            // title is matched again and the same script is injected again.
            super.onProgressChanged(view, newProgress);
            if(newProgress==100){
                // This page's script is delayed 500 ms and wrapped by JqueryJs, so the library is
                // defined inside the page before the $(...) calls run; the trailing BackToAndroid
                // call then clears the overlay.
                if (getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "网速测试")) {// 页面网速测试
                    new Handler().postDelayed(() -> mAgentWeb.getUrlLoader().loadUrl(JqueryJs("$(\".logo\").css(\"display\",\"none\");$(\".footer\").css(\"display\",\"none\");$(\".download-app\").css(\"display\",\"none\");$(\".active-ad\").css(\"display\",\"none\");$(\".app-download-index\").css(\"display\",\"none\");window.android.BackToAndroid();")), 500);
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "现有功率转换器")){
                    // The converter pages share one script that hides ad blocks, headers, menus,
                    // alerts and footers, then calls back into the app. It goes through JqueryJs
                    // because these pages are not assumed to define jQuery.
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "体积流量转换器")){
                    // Same script and injection path as the branch above; only the title being
                    // matched differs.
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "无功能量转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "电流转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "电压转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "压力转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "质量转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "频率转换器")){
                    // Still the shared converter script. A selector that matches nothing is a
                    // no-op in jQuery, so the same script is used across these pages.
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "角度转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "温度转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "长度转换器")){
                    // Same shared converter script. Every converter branch goes through JqueryJs
                    // and injects without a delay, unlike the speed-test page.
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "能量转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "配速转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "速度转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "体积转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "字节转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "光照度转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "面积转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "电源转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&& UiHelpers.extraEquals(BrowserActivity.this, "title", "时间转换器")){
                    String js="$(\"ins\").css(\"display\",\"none\");$(\"#wwads-cn-150\").css(\"display\",\"none\");$(\"footer\").css(\"display\",\"none\");$(\".el-header\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\".el-alert\").css(\"display\",\"none\");$(\".top\").css(\"display\",\"none\");$(\".details-bottom\").css(\"display\",\"none\");$(\".to-top\").css(\"display\",\"none\");window.android.BackToAndroid();";
                    mAgentWeb.getUrlLoader().loadUrl(JqueryJs(js));
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "一键抠图")){
                    // This page is scripted with plain DOM calls after an 800 ms delay.
                    // getElementsByClassName(...)[0] is undefined when a class is absent, and
                    // setting .style on it throws, so a missing element stops the script before
                    // BackToAndroid and the overlay stays up.
                    new Handler().postDelayed(() -> UiHelpers.runScript(BrowserActivity.this,"javascript: document.getElementsByClassName(\"gdd-koutu-entry__title\")[0].style.display='none';document.getElementsByClassName(\"gdd-koutu-entry\")[0].style.height='100vh';document.getElementsByClassName(\"gdd-koutu-entry__subtitle\")[0].style.display='none';document.getElementsByClassName(\"gdd-koutu-entry__intro\")[0].style.display='none';document.getElementsByClassName(\"gdd-koutu-intro\")[0].style.display='none';document.getElementsByClassName(\"gdd-koutu-userfeeds\")[0].style.display='none';document.getElementsByClassName(\"gdd-koutu-bottomentry\")[0].style.display='none';document.getElementsByClassName(\"gm-layout-footer-copyright\")[0].style.display='none';window.android.BackToAndroid();"),800);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "黑白头像制作")) {////黑白头像
                    // From here on, scripts go through UiHelpers.runScript with the "javascript:"
                    // prefix and no jQuery wrapper. This one hides the navbar, sidebars, floating
                    // buttons and footer and pushes the body down by 50px.
                    String js="javascript: document.getElementsByClassName(\"navbar\")[0].style.display='none';document.getElementsByTagName(\"body\")[0].style.marginTop='50px';document.getElementsByClassName(\"sidebar-left\")[0].style.display='none';document.getElementsByClassName(\"float-btn\")[0].style.display='none';document.getElementsByClassName(\"coffee-btn\")[0].style.display='none';document.getElementsByClassName(\"theme-btn\")[0].style.display='none';document.getElementsByClassName(\"tools-footer\")[0].style.display='none';window.android.BackToAndroid();";
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "头像戴圣诞帽")) {////头像戴圣诞帽
                    String js="javascript: document.getElementsByClassName(\"navbar\")[0].style.display='none';document.getElementsByTagName(\"body\")[0].style.marginTop='50px';document.getElementsByClassName(\"sidebar-left\")[0].style.display='none';document.getElementsByClassName(\"float-btn\")[0].style.display='none';document.getElementsByClassName(\"coffee-btn\")[0].style.display='none';document.getElementsByClassName(\"theme-btn\")[0].style.display='none';document.getElementsByClassName(\"tools-footer\")[0].style.display='none';window.android.BackToAndroid();";
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "头像戴口罩")) {////头像戴口罩
                    String js="javascript: document.getElementsByClassName(\"navbar\")[0].style.display='none';document.getElementsByTagName(\"body\")[0].style.marginTop='50px';document.getElementsByClassName(\"sidebar-left\")[0].style.display='none';document.getElementsByClassName(\"float-btn\")[0].style.display='none';document.getElementsByClassName(\"coffee-btn\")[0].style.display='none';document.getElementsByClassName(\"theme-btn\")[0].style.display='none';document.getElementsByClassName(\"tools-footer\")[0].style.display='none';window.android.BackToAndroid();";
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "番茄时钟")) {////番茄时钟
                    String js="javascript: document.getElementsByClassName(\"navbar\")[0].style.display='none';document.getElementsByTagName(\"body\")[0].style.marginTop='50px';document.getElementsByClassName(\"sidebar-left\")[0].style.display='none';document.getElementsByClassName(\"float-btn\")[0].style.display='none';document.getElementsByClassName(\"coffee-btn\")[0].style.display='none';document.getElementsByClassName(\"theme-btn\")[0].style.display='none';document.getElementsByClassName(\"tools-footer\")[0].style.display='none';window.android.BackToAndroid();";
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "ACG表情包")) {////ACG表情包
                    String js="javascript: document.getElementsByClassName(\"navbar\")[0].style.display='none';document.getElementsByTagName(\"body\")[0].style.marginTop='50px';document.getElementsByClassName(\"sidebar-left\")[0].style.display='none';document.getElementsByClassName(\"float-btn\")[0].style.display='none';document.getElementsByClassName(\"coffee-btn\")[0].style.display='none';document.getElementsByClassName(\"theme-btn\")[0].style.display='none';document.getElementsByClassName(\"tools-footer\")[0].style.display='none';window.android.BackToAndroid();";
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "人脸相似度")) {////人脸相似度
                    String js="javascript: document.getElementsByClassName(\"navbar\")[0].style.display='none';document.getElementsByTagName(\"body\")[0].style.marginTop='50px';document.getElementsByClassName(\"sidebar-left\")[0].style.display='none';document.getElementsByClassName(\"float-btn\")[0].style.display='none';document.getElementsByClassName(\"coffee-btn\")[0].style.display='none';document.getElementsByClassName(\"theme-btn\")[0].style.display='none';document.getElementsByClassName(\"tools-footer\")[0].style.display='none';window.android.BackToAndroid();";
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "财务数字转换")) {////财务数字转换
                    String js="javascript: document.getElementsByClassName(\"navbar\")[0].style.display='none';document.getElementsByTagName(\"body\")[0].style.marginTop='50px';document.getElementsByClassName(\"sidebar-left\")[0].style.display='none';document.getElementsByClassName(\"float-btn\")[0].style.display='none';document.getElementsByClassName(\"coffee-btn\")[0].style.display='none';document.getElementsByClassName(\"theme-btn\")[0].style.display='none';document.getElementsByClassName(\"tools-footer\")[0].style.display='none';window.android.BackToAndroid();";
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "显卡天梯图")) {////显卡天梯图
                    String js="javascript: document.getElementsByClassName(\"navbar\")[0].style.display='none';document.getElementsByTagName(\"body\")[0].style.marginTop='50px';document.getElementsByClassName(\"sidebar-left\")[0].style.display='none';document.getElementsByClassName(\"float-btn\")[0].style.display='none';document.getElementsByClassName(\"coffee-btn\")[0].style.display='none';document.getElementsByClassName(\"theme-btn\")[0].style.display='none';document.getElementsByClassName(\"tools-footer\")[0].style.display='none';window.android.BackToAndroid();";
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "实时汇率换算")) {////实时汇率换算
                    String js="javascript: document.getElementsByClassName(\"navbar\")[0].style.display='none';document.getElementsByTagName(\"body\")[0].style.marginTop='50px';document.getElementsByClassName(\"sidebar-left\")[0].style.display='none';document.getElementsByClassName(\"float-btn\")[0].style.display='none';document.getElementsByClassName(\"coffee-btn\")[0].style.display='none';document.getElementsByClassName(\"theme-btn\")[0].style.display='none';document.getElementsByClassName(\"tools-footer\")[0].style.display='none';window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "动漫图片放大")) {////动漫图片放大
                    String js="javascript: document.getElementsByClassName(\"navbar\")[0].style.display='none';document.getElementsByTagName(\"body\")[0].style.marginTop='50px';document.getElementsByClassName(\"sidebar-left\")[0].style.display='none';document.getElementsByClassName(\"float-btn\")[0].style.display='none';document.getElementsByClassName(\"coffee-btn\")[0].style.display='none';document.getElementsByClassName(\"theme-btn\")[0].style.display='none';document.getElementsByClassName(\"tools-footer\")[0].style.display='none';window.android.BackToAndroid();";
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "抖音风格文字")) {////抖音风格文字
                    // Besides the shared hiding, this page hides the first item of its first list,
                    // the second subtitle and a switch, and replaces the text of the second list
                    // item with a long-press hint.
                    String js="javascript: document.getElementsByClassName(\"navbar\")[0].style.display='none';document.getElementsByTagName(\"body\")[0].style.marginTop='50px';document.getElementsByClassName(\"sidebar-left\")[0].style.display='none';document.getElementsByClassName(\"float-btn\")[0].style.display='none';document.getElementsByClassName(\"coffee-btn\")[0].style.display='none';document.getElementsByClassName(\"theme-btn\")[0].style.display='none';document.getElementsByClassName(\"tools-footer\")[0].style.display='none';document.getElementsByClassName(\"nya-list\")[0].children[0].style.display='none';document.getElementsByClassName(\"nya-subtitle\")[1].style.display='none';document.getElementsByClassName(\"el-switch\")[0].style.display='none';document.getElementsByClassName(\"nya-list\")[0].children[1].innerHTML='长按图片保存';window.android.BackToAndroid();";
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "证件照换底色")) {////证件照换底色
                    // These jQuery-based scripts rely on the page already defining $, since
                    // runScript is not passed through JqueryJs. This one also strips the onclick
                    // attribute from ".detection" elements and hides the buttons under ".titleP".
                    String js="javascript:$(\".toolScript\").css(\"display\",\"none\");$(\".aw-top-menu-wrap\").css(\"display\",\"none\");$(\"ins\").css(\"display\",\"none\");$(\"#footer\").css(\"display\",\"none\");$(\".detection\").removeAttr(\"onclick\");$(\".titleP\").children(\"button\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "图片画质增强")) {////图片画质增强
                    // The hiding is bound to DOMNodeInserted, so it is applied again each time the
                    // page inserts nodes, which also catches ads and buttons added after load.
                    String js="javascript:$(\".navbar\").css(\"display\",\"none\");$(\"html\").bind('DOMNodeInserted', function(e) {$(\"ins\").css(\"display\",\"none\");$(\"#generationBtn\").css(\"display\",\"none\");$('.col-md-12').children(\"ul\").css(\"display\",\"none\");$(\"body\").css(\"padding\",\"0px\");});window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "仿站工具")) {////仿站工具
                    // Presets the "#suffix" input to "png", fixes the table layout, and on every
                    // insertion into "#result" makes table cells break long words so that long
                    // results wrap inside the screen width.
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\"#suffix\").val(\"png\");$(\"#myTab\").css(\"display\",\"none\");$(\".table\").css(\"table-layout\",\"fixed\");$(\"#result\").bind('DOMNodeInserted', function(e) {$(\"td\").css(\"word-break\",\"break-all\");});window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "菜谱大全")) {////菜谱大全
                    // Hides app-download buttons, ad slots, iframes and the bottom bar, and points
                    // the "show all" button's href at a non-HTTP scheme; such URLs are answered
                    // locally by the interceptor if they are requested.
                    String js="javascript:$(\"#appbtn1\").css(\"display\",\"none\");$(\"#showallbtn\").attr('href','hap://111');$(\"#showallbtn\").children(\"div\").children(\"span\").eq(0).css(\"display\",\"none\");$(\".c_sbt\").css(\"display\",\"none\");$(\".adw_s2\").css(\"display\",\"none\");$(\".adw_s1\").css(\"display\",\"none\");$(\".dlappbtn\").css(\"display\",\"none\");$(\"iframe\").css(\"display\",\"none\");$(\".con_data_s1w\").css(\"display\",\"none\");$(\".con_data_s2w\").css(\"display\",\"none\");$(\"#huanxing_app_1\").css(\"display\",\"none\");$(\"#bottombar\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "CPU天梯图")) {////CPU天梯图
                    // The shortest script: it only hides the header and nav bar before calling
                    // back into the app.
                    String js="javascript:$(\".header\").css(\"display\",\"none\");$(\".nav\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "血型遗传规律")) {////血型遗传规律
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\".introduce_text_body\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "端口检测")) {////端口检测
                    // The ".mbx"/".navbar-fixed-top" family of scripts hides the same set of site
                    // chrome; this variant also hides the "#myTab" tab strip.
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\".introduce_text_body\").css(\"display\",\"none\");$(\"#myTab\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "查车牌归属地")) {////查车牌归属地
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\".introduce_text_body\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "房贷计算器")) {////房贷计算器
                    // Besides the shared chrome, hides the third button inside each ".item"
                    // element, chosen by its index.
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\".introduce_text_body\").css(\"display\",\"none\");$(\".item\").children(\"button\").eq(2).css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "迅雷快车地址转换")) {////迅雷快车地址转换
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\".introduce_text_body\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "表情包制作")) {////表情包制作
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\".introduce_text_body\").css(\"display\",\"none\");$(\"#myTab\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "GIF分解工具")) {////GIF分解工具
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\".introduce_text_body\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "安全期计算")) {////安全期计算
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\".introduce_text_body\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "经纬坐标查询")) {////经纬坐标查询
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\".introduce_text_body\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "股票计算器")) {////股票计算器
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\".introduce_text_body\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "狗年龄计算")) {////狗年龄计算
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "保质期计算器")) {////保质期计算器
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "图片格式转换")) {////图片格式转换
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\"#suffix\").val(\"png\");$(\"#myTab\").css(\"display\",\"none\");$(\".table\").css(\"table-layout\",\"fixed\");$(\"#result\").bind('DOMNodeInserted', function(e) {$(\"td\").css(\"word-break\",\"break-all\");});window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "反应速度测试")) {////反应速度测试
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "斗图生成器")) {////斗图生成器
                    // Besides the shared chrome, hides every ".btn-primary" button and
                    // ".form-horizontal" form on the page.
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");$(\".btn-primary\").css(\"display\",\"none\");$(\".form-horizontal\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "视频转GIF")) {////视频转GIF
                    String js="javascript:$(\".mbx\").css(\"display\",\"none\");$(\".navbar-fixed-top\").css(\"display\",\"none\");$(\".footer-div\").css(\"display\",\"none\");$(\".tags-h3\").css(\"display\",\"none\");$(\".tags-push-tools\").css(\"display\",\"none\");$(\".tags-a\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "在线运行代码")) {////在线运行代码
                    // Hides the header, the embed and save controls, the runner's own-code and
                    // new-code links and a fixed element, leaving the editor and its output.
                    String js="javascript:$(\"#hdr\").css(\"display\",\"none\");$(\"#embed\").css(\"display\",\"none\");$(\"#save\").css(\"display\",\"none\");$(\".runner-mine\").css(\"display\",\"none\");$(\".runner-new\").css(\"display\",\"none\");$(\"#t_fixed\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "鬼畜字符生成")) {////鬼畜字符生成
                    String js="javascript:$(\".navbar\").css(\"display\",\"none\");$(\".container\").css(\"margin-bottom\",\"20px\");$(\".main-footer\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("网址").contains("utility.sample-site.example")) {//小小工具集
                    String js="javascript:$(\".navbar\").css(\"display\",\"none\");$(\".container\").css(\"margin-bottom\",\"20px\");$(\".main-footer\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "Wordpress主题嗅探")) {////主題嗅探
                    String js="javascript:$(\".navbar\").css(\"display\",\"none\");$(\".container\").css(\"margin-bottom\",\"20px\");$(\".main-footer\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "问答库")) {////问答库
                    // Hides only the top bar and the footer of this page before calling back into
                    // the app.
                    String js="javascript:$(\".topbar\").css(\"display\",\"none\");$(\".main_footer\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else if(getIntent().getStringExtra("title")!=null&&UiHelpers.extraEquals(BrowserActivity.this,"title", "全球实景摄像头")) {////全球实景摄像头
                    // Hides only "ins" elements; everything else on the page is left as it is.
                    String js="javascript:$(\"ins\").css(\"display\",\"none\");window.android.BackToAndroid();"; //在页面中执行js代码
                    UiHelpers.runScript(BrowserActivity.this,js);
                }else {
                    // No script runs for unmatched pages, so nothing will call BackToAndroid; the
                    // overlay and loading dialog are cleared here directly instead.
                    mask.setVisibility(View.GONE);
                    ItemOnClick.loadDialog.dismiss();}

            }

        }

        ////关于js选择本地文件上传
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A callback still pending from an earlier chooser is completed with null, which tells
            // the page that selection was cancelled, before the new one is stored.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            // The page's accept types in fileChooserParams are not consulted; the picker is
            // limited to images here, and only through the system content picker.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

            // Returning true tells the WebView the app owns this request and will call the
            // callback, which onActivityResult does.
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Each web permission request is shown to the user with the requesting origin and the
            // resource names joined by commas. Allow grants exactly the requested resources; deny
            // and dismissing the dialog both refuse the request.
            new AlertDialog.Builder(BrowserActivity.this)
                    .setTitle("权限请求")
                    .setMessage(request.getOrigin() + " 请求使用：" + TextUtils.join(", ", request.getResources()))
                    .setPositiveButton("允许", (d, w) -> request.grant(request.getResources()))
                    .setNegativeButton("拒绝", (d, w) -> request.deny())
                    .setOnCancelListener(d -> request.deny())
                    .show();
        }

    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        // Results for other request codes, or arriving when no chooser is pending, go to the
        // superclass untouched.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || mFilePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        // Stays null when the user backs out or the picker returns no intent, and passing null
        // tells the page that nothing was chosen.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select picker reports its items in ClipData, and each item's URI fills
                // the array in order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results [i] = item.getUri();
                    }
                }
                // A data string replaces any ClipData array. For example, a result carrying both
                // one data URI and three clip items yields a single-element array with the data
                // URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback must be answered exactly once; clearing it afterwards lets the next
        // onShowFileChooser start fresh and skips the null-cancel step there.
        mFilePathCallback.onReceiveValue(results);
        mFilePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        // AgentWeb's back() returns false once there is no web history left to go back through,
        // and only then does the back key close the screen.
        if (!mAgentWeb.back()){
            finish();
        }
    }

    //创建menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the value that onOptionsItemSelected switches on to reload the page.
        int groupId = 0;
        int itemId = 0;
        int orderId = Menu.NONE;
        // The refresh item is always shown as an icon in the toolbar, never in the overflow menu.
        menu.add(groupId,itemId,orderId,"刷新当前网页").setIcon(R.drawable.ic_twotone_refresh_24)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }
    @Override//Menu动作交互事件
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        String title = (String) item.getTitle();
        switch (id) {
            // Nothing happens here for the home item; the navigation listener set in onCreate
            // already finishes the activity when the up arrow is tapped.
            case  android.R.id.home :  // 返回键
                break;
            case 0://刷新当前网页
                // Reloads the current page, which runs the loading progress again and so repeats
                // the title-specific script when it reaches 100.
                mAgentWeb.getWebCreator().getWebView().reload();
        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    //JS call
    public class AndroidInterface{
        /**
         * Exposed to page scripts as window.android.BackToAndroid. WebView calls bridge methods on
         * a background thread, so the view updates are posted to the UI thread.
         */
        @JavascriptInterface
        public void BackToAndroid(){
            runOnUiThread(this::updateAfterBack);
        }
        /**
         * Makes the WebView visible, closes the loading dialog and hides the overlay; this is the
         * shared end step of every injected page script.
         */
        private void updateAfterBack(){
            mAgentWeb.getWebCreator().getWebView().setVisibility(View.VISIBLE);//显示页面
            ItemOnClick.loadDialog.dismiss();//加载弹窗消息
            mask.setVisibility(View.GONE);//遮罩
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity; the null check skips this when the
        // container has no WebView.
        if(mAgentWeb.getWebCreator().getWebView()!=null){
        mAgentWeb.getWebCreator().getWebView().onPause();}
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView that onPause paused, behind the same null check.
        if(mAgentWeb.getWebCreator().getWebView()!=null){
            mAgentWeb.getWebCreator().getWebView().onResume();}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the superclass call and is not used again, since the
        // activity is finishing.
        if (mAgentWeb.getWebCreator().getWebView() != null) {
            mAgentWeb.getWebCreator().getWebView().destroy();
        }
    }
    /**
     * JS语句加入页面JS中
     */
    final String JqueryJs(String js){
        try {
            // Reads the bundled jQuery file from the app's assets in 1024-byte chunks into memory
            // on every call; nothing is cached between calls.
            InputStream inputStream = getAssets().open("jquery.min.js");
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while (true) {
                // read returns -1 at end of stream. The loop also stops on 0, which cannot occur
                // with a non-empty buffer.
                int len = inputStream.read(buffer);
                if (len > 0) {
                    outputStream.write(buffer, 0, len);
                } else {
                    break;
                }
            }
            // Decodes the bytes with the platform's default charset.
            String fileContent = outputStream.toString();
            inputStream.close();
            outputStream.close();
            // Builds a single javascript: URL that defines jQuery and then queues the caller's
            // code for document ready. For example js "a();" gives "javascript: " + library text +
            // "$(document).ready(function(){a();})".
            return "javascript: "+fileContent+"$(document).ready(function(){"+js+"})";
        }catch (IOException e){
            // Returns null when the asset cannot be opened or read, and the caller passes that
            // result to loadUrl unchanged.
            return null;
        }
    }
}
