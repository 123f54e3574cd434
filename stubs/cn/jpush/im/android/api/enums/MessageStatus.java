// Stand-in for the JMessage Android IM SDK (cn.jpush.im.*), which no registry serves: only the members the app calls.
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, send_success, send_fail, send_going, send_draft, receive_success, receive_going, receive_fail
}
