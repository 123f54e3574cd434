/*
 * Contract for objects that can be turned into a list of messages.
 */
package com.qihoo.socket.common;

import java.util.List;

public interface MessageListSource<T> {

	List<T> toMessages();

}
