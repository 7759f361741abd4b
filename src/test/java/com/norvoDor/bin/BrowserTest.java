/*
 * Tests BrowserActivity by calling the clients and listeners that it registers on its WebView
 * directly through Robolectric shadows: the chrome client for the title and progress, the download
 * listener, the long-click listener after a hit test, and the WebViewClient's request
 * interception. Each test opens the activity with open, sends one page event, then checks the
 * toolbar, the mask, dialogs, the clipboard, the javascript: URL loaded back into the WebView, or
 * the files that saved() lists. Most tests wait with Ui.waitFor because saving, toasts and hiding
 * the mask finish asynchronously. StubServer routes added inside a test supply the pictures
 * fetched during a save.
 */
package com.norvoDor.bin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.norvoDor.bin.Activitys.BrowserActivity;
import com.norvoDor.bin.Utils.FileUtil;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.MediaScannerShadow;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.StubServer;

/**
 * BrowserActivity on the AgentWeb stand-in. Robolectric's WebView fetches and runs nothing, so the
 * tests play the page's part: its title, its end of loading, its call back through window.android.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = MediaScannerShadow.class)
public class BrowserTest {
    private static BrowserActivity open(String url, String title) {
        // The address travels in the extra keyed 网址, and a title only when one is given; setup()
        // runs create through resume, so the WebView exists when open returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("网址", url);
        if (title != null) intent.putExtra("title", title);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static WebView web(BrowserActivity browser) {
        // Every shadow lookup in this class goes through this WebView, the one held by the
        // activity's mAgentWeb field.
        return browser.mAgentWeb.getWebCreator().getWebView();
    }

    private static String texts(BrowserActivity browser) {
        return Ui.texts(browser.getWindow().getDecorView());
    }

    private static File[] saved() {
        // listFiles returns null while the folder does not yet exist, as before any save, so an
        // empty array keeps length checks at 0 instead of throwing.
        File[] files = new File(FileUtil.getExternalStorageDir(), "萌盒/保存的图片").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void pageLoadsWithItsTitleReloadsAndGoesBack() {
        BrowserActivity browser = open("https://docs.example/mengbox/", null);
        WebView web = web(browser);
        assertEquals("https://docs.example/mengbox/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The loading text 加载中 is visible from the start and stays until progress reaches 100.
        assertTrue(texts(browser).contains("加载中"));

        WebChromeClient page = shadowOf(web).getWebChromeClient();
        page.onReceivedTitle(web, "萌盒说明");
        // With no title in the intent, the toolbar takes the page's title; progress 100 marks the
        // end of loading and hides the mask.
        page.onProgressChanged(web, 100);
        assertEquals("萌盒说明", ((Toolbar) browser.findViewById(R.id.toolbar)).getTitle().toString());
        Ui.waitFor(() -> !texts(browser).contains("加载中"));
        assertEquals(View.GONE, browser.findViewById(R.id.mask).getVisibility());

        // Menu item id 0 is the reload entry, and one click must reach WebView.reload exactly
        // once.
        assertEquals("刷新当前网页", ((Toolbar) browser.findViewById(R.id.toolbar)).getMenu().findItem(0).getTitle().toString());
        shadowOf(browser).clickMenuItem(0);
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // With two history entries the first back press goes back inside the WebView and keeps the
        // activity open; after that no earlier entry is left, so the second press finishes it.
        shadowOf(web).pushEntryToHistory("https://docs.example/mengbox/");
        shadowOf(web).pushEntryToHistory("https://docs.example/mengbox/faq");
        browser.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void titlesGetTheirScriptsAndTheCallBackLiftsTheMask() throws Exception {
        BrowserActivity browser = open("https://docs.example/units/", "长度转换器");
        WebView web = web(browser);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Units");
        // A title passed in the intent wins over the title the page reports.
        assertEquals("长度转换器", ((Toolbar) browser.findViewById(R.id.toolbar)).getTitle().toString());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        String jquery;
        // The injected script begins with the whole jquery.min.js asset, so the expected prefix is
        // read from the same asset rather than written out here.
        try (InputStream in = browser.getAssets().open("jquery.min.js")) {
            jquery = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String script = shadowOf(web).getLastLoadedUrl();
        // The script for this title is one javascript: URL: jQuery, then a ready handler that
        // starts with the $("ins") selector and ends by calling window.android.BackToAndroid, the
        // call that lifts the mask.
        assertTrue(script.startsWith("javascript: " + jquery + "$(document).ready(function(){$(\"ins\")"));
        assertTrue(script.endsWith("window.android.BackToAndroid();})"));
        // The mask stays up after loading ends until the page calls back.
        assertEquals(View.VISIBLE, browser.findViewById(R.id.mask).getVisibility());

        Object android = shadowOf(web).getJavascriptInterface("android");
        // The interface object registered under the name android is called by reflection, as the
        // injected script would call it; the mask then goes on the main thread.
        android.getClass().getMethod("BackToAndroid").invoke(android);
        Ui.waitFor(() -> browser.findViewById(R.id.mask).getVisibility() == View.GONE);
        assertFalse(texts(browser).contains("加载中"));

        BrowserActivity stocks = open("https://docs.example/stocks/", "股票计算器");
        shadowOf(web(stocks)).getWebChromeClient().onProgressChanged(web(stocks), 100);
        // The 股票计算器 title selects another script, one without jQuery, that starts by hiding the
        // .mbx elements.
        assertTrue(shadowOf(web(stocks)).getLastLoadedUrl().startsWith("javascript:$(\".mbx\").css(\"display\",\"none\");"));
    }

    @Test
    public void downloadOffersDownloadOrCopyLink() {
        BrowserActivity browser = open("https://docs.example/mengbox/", null);
        String url = "https://docs.example/mengbox/manual.pdf";
        // The arguments are URL, user agent, content disposition, MIME type and length; a
        // non-image type gives the download-or-copy dialog.
        shadowOf(web(browser)).getDownloadListener().onDownloadStart(url, "ua", "", "application/pdf", 100);
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's show listener sets the buttons
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button download = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button copy = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("下载文件", download.getText().toString());
        assertEquals("复制链接", copy.getText().toString());
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains(url));

        // Copy must close the dialog, put the URL as the first clip item and show 复制成功.
        copy.performClick();
        assertFalse(dialog.isShowing());
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Ui.waitFor(() -> texts(browser).contains("复制成功"));
    }

    @Test
    public void base64ImageDownloadIsSaved() throws Exception {
        // A known 6x4 picture is sent as a base64 data: URL, so the saved file can be decoded and
        // checked by size against the source.
        Bitmap red = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        BrowserActivity browser = open("https://docs.example/mengbox/", null);
        shadowOf(web(browser)).getDownloadListener().onDownloadStart(url, "ua", "", "image/png", 100);
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's show listener sets the buttons
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("下载图片文件吗？"));
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button of the 下载图片文件吗？ dialog starts the save; its negative button is 取消.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Ui.waitFor(() -> texts(browser).contains("保存成功"));
        File[] files = saved();
        assertEquals(1, files.length);
        // The name must match Image- followed by three two-digit groups and .png, for example
        // Image-14-05-09.png.
        assertTrue(files[0].getName().matches("Image-\\d\\d-\\d\\d-\\d\\d\\.png"));
        // The success text includes the full path of the saved file, so the path is compared with
        // the file actually found.
        assertTrue(texts(browser).contains("已保存到：" + files[0].getPath()));
        Bitmap back = decode(files[0]);
        assertEquals(6, back.getWidth());
        assertEquals(4, back.getHeight());
    }

    @Test
    public void longPressOnAnImageSavesIt() throws Exception {
        BrowserActivity browser = open("https://docs.example/mengbox/", null);
        WebView web = web(browser);
        String url = "https://api.example/config/more/icon/1.png";
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        // For an image hit the listener returns false, so the long click is not consumed, and it
        // shows a confirm popup instead.
        assertFalse(shadowOf(web).getOnLongClickListener().onLongClick(web));
        assertTrue(texts(browser).contains("保存此图片到本地吗？"));
        clickText(browser.getWindow().getDecorView(), "确定");

        Ui.waitFor(() -> texts(browser).contains("保存成功"));
        File[] files = saved();
        assertEquals(1, files.length);
        Bitmap back = decode(files[0]);
        assertNotNull(back);
        assertEquals(48, back.getWidth());
        // The center of the 48-pixel icon is sampled, and a tolerance of 8 per channel allows for
        // JPEG loss.
        int pixel = back.getPixel(24, 24);
        // icon 1 of the list is #2196F3 (saved as JPEG: close to it)
        assertTrue(Math.abs(Color.blue(pixel) - 0xF3) < 8 && Math.abs(Color.red(pixel) - 0x21) < 8);
    }

    @Test
    public void savesOfGifsAndUntypedPicturesEndTheirLoading() throws Exception {
        BrowserActivity browser = open("https://docs.example/mengbox/", null);
        WebView web = web(browser);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        Ui.waitFor(() -> !texts(browser).contains("加载中"));
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // ImageIO writes a blank 4x4 GIF whose bytes serve as the exact expected content, since a
        // GIF is saved unchanged.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", gif);
        StubServer.route("localhost/test/anim.gif", ex -> StubServer.reply(ex, 200, "image/gif", gif.toByteArray()));
        // The 404 routes make both the GIF path and the picture path fail to fetch.
        StubServer.route("localhost/test/gone.gif", ex -> StubServer.reply(ex, 404, "image/gif", "gone"));
        StubServer.route("localhost/test/gone.png", ex -> StubServer.reply(ex, 404, "image/png", "gone"));
        // sendResponseHeaders gives a length but no Content-Type, so this reply names no type and
        // the save must fall back to PNG.
        StubServer.route("localhost/test/untyped", ex -> {
            byte[] png = StubServer.png(8, 0x336699);
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });

        // a GIF is copied as it came, into a folder made for it
        longPressSave(browser, web, "http://localhost/test/anim.gif");
        Ui.waitFor(() -> texts(browser).contains("保存成功"));
        assertArrayEquals(gif.toByteArray(), java.nio.file.Files.readAllBytes(saved()[0].toPath()));
        // a GIF or a picture that cannot be fetched fails, and its loading popup goes
        longPressSave(browser, web, "http://localhost/test/gone.gif");
        // A failed GIF shows 保存失败, and its loading popup must still go.
        Ui.waitFor(() -> texts(browser).contains("保存失败"));
        Ui.waitFor(() -> !texts(browser).contains("加载中"));
        longPressSave(browser, web, "http://localhost/test/gone.png");
        // Right after the confirm, the loading popup for the failed PNG is up, and it must still
        // close once the fetch fails.
        assertTrue(texts(browser).contains("加载中"));
        Ui.waitFor(() -> !texts(browser).contains("加载中"));
        // a picture whose server names no type is saved as PNG
        longPressSave(browser, web, "http://localhost/test/untyped");
        // Only the GIF and the untyped picture were written, so the folder ends with exactly two
        // files.
        Ui.waitFor(() -> saved().length == 2);
        assertTrue(Arrays.stream(saved()).anyMatch(f -> f.getName().matches("Image-\\d\\d-\\d\\d-\\d\\d\\.png")));
    }

    @Test
    public void cdnFilesComeWholeFromTheMirror() throws Exception {
        BrowserActivity browser = open("https://docs.example/mengbox/", null);
        WebView web = web(browser);
        String path = "/gh/mengbox/logo.png";
        // A request to cdn.jsdelivr.net goes to shouldInterceptRequest through an anonymous
        // WebResourceRequest that answers only what the interface asks.
        WebResourceResponse answer = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://cdn.jsdelivr.net" + path); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        assertEquals("image/png", answer.getMimeType());
        // The intercepted body must match, byte for byte, what testingcf.jsdelivr.net returns for
        // the same path, and the MIME type must come from the file's extension.
        try (InputStream mirror = new URL("https://testingcf.jsdelivr.net" + path).openStream()) {
            assertArrayEquals(mirror.readAllBytes(), answer.getData().readAllBytes());
        }
    }

    private static void longPressSave(BrowserActivity browser, WebView web, String url) {
        // longPressSave does not wait: it sets an image hit test, fires the long click and presses
        // 确定, and callers wait for the result text themselves.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        clickText(browser.getWindow().getDecorView(), "确定");
    }

    @Test
    public void pagesTheAppOpensAreServedWithTheirTitle() throws Exception {
        // the login popup's, the settings' and 发现更多's pages
        Map<String, String> pages = Map.of("http://config.reader.example/yhxy.html", "用户协议", "http://config.reader.example/yszc.html", "隐私政策",
                "http://docs.example/yhxy.html", "用户协议", "http://docs.example/yszc.html", "隐私政策", "https://docs.example/mengbox/", "萌盒使用说明",
                "https://utility.sample-site.example/", "小小工具集", "http://pic.sogou.com/pic/", "图片直链");
        for (Map.Entry<String, String> page : pages.entrySet()) {
            try (InputStream in = new URL(page.getKey()).openStream()) {
                // The URL is the failure message, so a failing entry names the page; each body
                // must carry the expected title inside a title tag.
                assertTrue(page.getKey(), new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + page.getValue() + "</title>"));
            }
        }
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        // decodeByteArray returns null for bytes it cannot decode, which the null check in the
        // long-press test would catch.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static void clickText(View view, String text) {
        // The walk is depth-first and clicks every Button whose text equals text, not just the
        // first; contentEquals compares with the CharSequence as it is.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) clickText(((android.view.ViewGroup) view).getChildAt(i), text);
        }
    }
}
