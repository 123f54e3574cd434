package com.qihoo.chat.keyboard.utils.imageloader;

/**
 * Uri schemes of keyboard icons: "drawable://name", "file:///path", "assets://path", http(s).
 */
public class ImageBase {

    public enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private final String prefix;

        Scheme(String scheme) {
            prefix = scheme + "://";
        }

        public String toUri(String path) {
            return prefix + path;
        }

        public String crop(String uri) {
            // Assumes the uri starts with this prefix; ofUri returns only schemes for which that
            // holds.
            return uri.substring(prefix.length());
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme scheme : values()) {
                    if (scheme != UNKNOWN && uri.startsWith(scheme.prefix)) {
                        return scheme;
                    }
                }
            }
            return UNKNOWN;
        }
    }
}
