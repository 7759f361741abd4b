/*
 * Stand-in answers for the tool cards: the picture upload of 图片取直链 (pic.sogou.com keeps each
 * uploaded file and answers its URL; pic.sogou.com/pic/ lists the uploaded files), the list of 发现更多
 * (api.example/config/more/ with its icons) and the small pages it lists, and the CDN mirror that the
 * browser fetches cdn.jsdelivr.net's files from.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


/**
 * Keeps uploaded pictures in a shared map for the life of the JVM. upload scans the multipart body
 * for the boundary bytes and stores the first part with a filename under its SHA-1 hex digest plus
 * extension. The file and list routes read that map back. The more list is rebuilt from more.json
 * on every request and numbers its icons by position, so icon n matches item n.
 */
final class ToolsRoutes {
    /** Uploaded pictures by their file name ("<sha1>.<ext>"). */
    private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();

    private ToolsRoutes() {
    }

    static void register() {
        // the CDN mirror the browser fetches cdn.jsdelivr.net's files from: a picture per path
        StubServer.route("testingcf.jsdelivr.net/", ex -> StubServer.reply(ex, 200, "image/png", StubServer.png(16, ex.getRequestURI().getPath().hashCode() & 0xFFFFFF)));
        StubServer.route("pic.sogou.com/pic/upload_pic.jsp", ToolsRoutes::upload);
        StubServer.route("pic.sogou.com/pic/file/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/pic/file/".length());
            byte[] picture = PICTURES.get(name);
            if (picture == null) StubServer.reply(ex, 404, "text/plain", "no such picture");
            else StubServer.reply(ex, 200, "image/" + extension(name).replace("jpg", "jpeg"), picture);
        });
        StubServer.page("pic.sogou.com/pic/", "图片直链", () -> {
            StringBuilder list = new StringBuilder(PICTURES.isEmpty() ? "<p>还没有上传过图片</p>" : "");
            for (String name : PICTURES.keySet()) list.append("<p><a href=\"http://pic.sogou.com/pic/file/").append(name).append("\">").append(name).append("</a></p>");
            return list.toString();
        });
        StubServer.page("docs.example/mengbox/", "萌盒使用说明", () -> "<p>首页看天气、汇率和运势，功能和专属页里点开各个小工具即可使用。</p>");
        StubServer.page("utility.sample-site.example/", "小小工具集", () -> "<p>更多在线小工具合集，持续更新中。</p>");
        StubServer.route("api.example/config/more/", ToolsRoutes::more);
        StubServer.route("api.example/config/more/icon/", ToolsRoutes::icon);
    }

    /** Keeps the first file part of the multipart upload and answers the URL it is served at. */
    private static void upload(HttpExchange ex) throws Exception {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!"POST".equals(ex.getRequestMethod()) || at < 0) {
            StubServer.reply(ex, 400, "text/plain", "multipart upload expected");
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + type.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int next = indexOf(body, boundary, start + boundary.length);
            if (next < 0) break;
            String part = new String(body, start, next - start, StandardCharsets.ISO_8859_1);
            int headerEnd = part.indexOf("\r\n\r\n");
            String headers = new String(part.substring(0, Math.max(headerEnd, 0)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            int fileAt = headers.indexOf("filename=\"");
            if (headerEnd > 0 && fileAt >= 0) {
                String fileName = headers.substring(fileAt + 10, headers.indexOf('"', fileAt + 10));
                int from = start + headerEnd + 4;
                byte[] content = java.util.Arrays.copyOfRange(body, from, next - 2); // CRLF before the boundary
                String name = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(content)))
                        + "." + extension(fileName);
                PICTURES.put(name, content);
                StubServer.reply(ex, 200, "text/plain; charset=utf-8", "http://pic.sogou.com/pic/file/" + name);
                return;
            }
            start = next;
        }
        StubServer.reply(ex, 400, "text/plain", "no file in the upload");
    }

    private static String extension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "jpg" : fileName.substring(dot + 1).toLowerCase();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static List<Map<String, String>> moreItems() throws Exception {
        return new Gson().fromJson(StubServer.data("more.json"), new TypeToken<List<Map<String, String>>>() {
        }.getType());
    }

    /** The 发现更多 list; each icon URL is on the scheme and host the request came to. */
    private static void more(HttpExchange ex) throws Exception {
        String base = (ex instanceof HttpsExchange ? "https://" : "http://")
                + ex.getRequestHeaders().getFirst("Host") + "/config/more/icon/";
        List<Map<String, String>> list = new ArrayList<>();
        List<Map<String, String>> items = moreItems();
        for (int i = 0; i < items.size(); i++) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("name", items.get(i).get("name"));
            item.put("dtl", items.get(i).get("dtl"));
            item.put("img", base + i + ".png");
            item.put("url", items.get(i).get("url"));
            list.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("functionlist", list);
        StubServer.reply(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer));
    }

    /** Icon n of the list: a PNG in the item's colour. */
    private static void icon(HttpExchange ex) throws Exception {
        String name = ex.getRequestURI().getPath().substring("/config/more/icon/".length());
        List<Map<String, String>> items = moreItems();
        int n;
        try {
            n = Integer.parseInt(name.replace(".png", ""));
        } catch (NumberFormatException e) {
            n = -1;
        }
        if (n < 0 || n >= items.size()) {
            StubServer.reply(ex, 404, "text/plain", "no such icon");
            return;
        }
        int rgb = Integer.parseInt(items.get(n).get("color").substring(1), 16);
        StubServer.reply(ex, 200, "image/png", StubServer.png(48, rgb));
    }
}
