// Stand-in for the account sign-in SDK's io Charsets.
package com.qihoo360.accounts.config.uitls.io;

import java.nio.charset.Charset;

public class Charsets {
    public static Charset toCharset(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }
}
