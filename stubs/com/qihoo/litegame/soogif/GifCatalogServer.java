/*
 * Stand-in for the Soogif GIF search service: a small HTTP server on loopback that holds a few
 * GIFs, searches them by keyword (/search?keyword=), lists them (/hot) as JSON, and serves each
 * picture (/gif/<n>.gif, a one-colour GIF).
 */
package com.qihoo.litegame.soogif;

import com.google.gson.Gson;
import com.qihoo.litegame.soogif.bean.GifSearchBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class GifCatalogServer {

    /** Title, then search words, then the colour (RGB) of the picture. */
    private static final String[][] CATALOG = {
            {"哈哈", "haha laugh 笑 开心", "FFC125"},
            {"猫咪", "cat 猫 喵", "FF8C00"},
            {"狗狗", "dog 狗 汪", "8B4513"},
            {"加油", "go fighting 加油 努力", "FF4500"},
            {"晚安", "night sleep 晚安 睡觉", "191970"},
            {"你好", "hi hello 你好 嗨", "3CB371"},
            {"谢谢", "thanks thank 谢谢 感谢", "FF69B4"},
            {"再见", "bye goodbye 再见 拜拜", "708090"},
            {"好玩", "game play fun 游戏 好玩", "1E90FF"},
    };

    private static String baseUrl;

    /** Starts the server once; returns its base URL. */
    static synchronized String start() throws IOException {
        if (baseUrl == null) {
            final ServerSocket server = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
            baseUrl = "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/";
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Socket socket = server.accept();
                            serve(socket);
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "gif-catalog");
            thread.setDaemon(true);
            thread.start();
        }
        return baseUrl;
    }

    private static void serve(Socket socket) throws IOException {
        String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
        URI uri = URI.create(line.split(" ")[1]);
        String path = uri.getPath();
        OutputStream out = socket.getOutputStream();
        if (path.equals("/search") || path.equals("/hot")) {
            String keyword = query(uri, "keyword");
            int page = Integer.parseInt(query(uri, "page"));
            int pageSize = Integer.parseInt(query(uri, "pageSize"));
            List<GifSearchBean> found = new ArrayList<>();
            for (int i = 0; i < CATALOG.length; i++) {
                if (path.equals("/hot") || matches(CATALOG[i], keyword)) {
                    found.add(bean(i));
                }
            }
            int from = Math.min(found.size(), (page - 1) * pageSize);
            byte[] json = new Gson().toJson(found.subList(from, Math.min(found.size(), from + pageSize))).getBytes("UTF-8");
            respond(out, "200 OK", "application/json; charset=utf-8", json);
        } else if (path.matches("/gif/\\d+\\.gif") && Integer.parseInt(path.replaceAll("\\D", "")) < CATALOG.length) {
            respond(out, "200 OK", "image/gif", gif(CATALOG[Integer.parseInt(path.replaceAll("\\D", ""))][2]));
        } else {
            respond(out, "404 Not Found", "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    private static boolean matches(String[] entry, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        for (String word : (entry[0] + " " + entry[1]).split(" ")) {
            if (word.contains(key) || key.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static GifSearchBean bean(int index) {
        GifSearchBean bean = new GifSearchBean();
        bean.title = CATALOG[index][0];
        bean.url = baseUrl + "gif/" + index + ".gif";
        bean.fixedurl = bean.url;
        // Width and height are reported as 120 for every entry, though each served picture is a
        // 1x1 GIF. Only size matches the bytes actually served.
        bean.width = "120";
        bean.height = "120";
        bean.size = String.valueOf(gif(CATALOG[index][2]).length);
        return bean;
    }

    /** A 1x1 GIF of one colour. */
    private static byte[] gif(String rgb) {
        int c = Integer.parseInt(rgb, 16);
        return new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) (c >> 16), (byte) (c >> 8), (byte) c, 0, 0, 0,
                0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};
    }

    private static String query(URI uri, String name) throws IOException {
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }
}
