// Stand-in for the account sign-in SDK's io CloseableUtils.
package com.qihoo360.accounts.config.uitls.io;

import java.io.Closeable;
import java.io.IOException;

public class CloseableUtils {
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // nothing to do
        }
    }
}
