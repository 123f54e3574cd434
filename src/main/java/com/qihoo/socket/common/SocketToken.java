/*
 * Mutable holder for one token string, exposed as a public field.
 */
package com.qihoo.socket.common;

public class SocketToken {
    public String token;
}
