// Stand-in for the app's server (see StubServer): not part of the app.
package com.zenreren.jukandian.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The files the stand-in server hands out: HTML for its page URLs, a PNG for any picture URL
 * (img/....png, one colour per path), a small zip for its package URLs (apk/...).
 */
final class StubFiles {

    /** A file to send */
    static final class Content {
        final String type;
        final byte[] bytes;

        Content(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final ServerState state;

    StubFiles(ServerState state) {
        this.state = state;
    }

    /**
     * path is relative to the host (e.g. "page/article/101.html"); null when there is no such file
     */
    Content get(String path, Map<String, String> query) {
        synchronized (state) {
            if (path.startsWith("img/") && path.endsWith(".png")) {
                return new Content("image/png", png(path.startsWith("img/avatar/") ? 96 : 240, path.startsWith("img/avatar/") ? 96 : 160, path.hashCode()));
            }
            if (state.isApk(path)) {
                return new Content("application/vnd.android.package-archive", apk(path));
            }
            String html = page(path, query);
            return html == null ? null : new Content("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String page(String path, Map<String, String> query) {
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[0].equals("page") && parts[2].endsWith(".html")
                && (parts[1].equals("article") || parts[1].equals("video"))) {
            ServerState.Item it = state.find(parts[2].substring(0, parts[2].length() - 5));
            if (it == null || it.video != parts[1].equals("video")) {
                return null;
            }
            int count = state.commentCount(String.valueOf(it.id));
            StringBuilder body = new StringBuilder();
            body.append("<h1>").append(esc(it.title)).append("</h1>\n<p>").append(esc(it.source))
                    .append(" · ").append(esc(state.typeName(it))).append("</p>\n");
            for (String pic : state.pics(it).split(",")) {
                body.append("<img src=\"").append(esc(pic)).append("\" width=\"100%\">\n");
            }
            body.append("<p>").append(esc(it.text)).append("</p>\n<p>").append(count).append(" 条评论</p>\n");
            body.append("<script>\nif (window.mobile) {\n  mobile.getArticalVideoCommentNum('").append(count)
                    .append("');\n  mobile.getShareTitleText('").append(js(it.title)).append("');\n}\n</script>\n");
            return html(it.title, body.toString());
        }
        if (parts.length == 4 && parts[0].equals("page") && parts[1].equals("share") && parts[3].endsWith(".html")) {
            ServerState.Item it = state.find(parts[3].substring(0, parts[3].length() - 5));
            if (it == null || it.video != parts[2].equals("video")) {
                return null;
            }
            return html(it.title, "<h1>" + esc(it.title) + "</h1>\n<p>" + esc(it.text) + "</p>\n<p><a href=\""
                    + esc(state.pageUrl(it)) + "\">阅读全文</a></p>\n");
        }
        if (parts.length == 2 && parts[0].equals("page")) {
            String title = state.pages().get(parts[1]);
            if (title == null) {
                return null;
            }
            String openid = query.getOrDefault("openid", "");
            return html(title, "<h1>" + esc(title) + "</h1>\n<p>用户: " + esc(openid) + "</p>\n");
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n<title>" + esc(title)
                + "</title>\n</head>\n<body>\n" + body + "</body>\n</html>\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String js(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
    }

    /** A zip holding one text entry, standing in for an apk */
    private static byte[] apk(String path) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(("stand-in package " + path + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A width x height PNG of one colour (8-bit RGB) */
    static byte[] png(int width, int height, int seed) {
        try {
            int rgb = 0x404040 | (seed & 0xBFBFBF);
            byte[] raw = new byte[height * (1 + width * 3)];
            int i = 0;
            for (int y = 0; y < height; y++) {
                raw[i++] = 0; // filter: none
                for (int x = 0; x < width; x++) {
                    raw[i++] = (byte) (rgb >> 16);
                    raw[i++] = (byte) (rgb >> 8);
                    raw[i++] = (byte) rgb;
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw);
            }
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, width);
            writeInt(ihdr, height);
            ihdr.write(new byte[]{8, 2, 0, 0, 0}); // depth 8, RGB, deflate, no filter, no interlace
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
