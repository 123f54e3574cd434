// Stand-in for the social-login SDK's SocializeException.
package com.qihoo.socialize;

public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
