// Stand-in for the JMessage Android IM SDK (cn.jpush.im.*), which no registry serves: only the members the app calls.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Looper;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.LocalStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JMessageClient {
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    static Context context;

    public static void init(Context context) {
        JMessageClient.context = context.getApplicationContext();
        LocalStore.init(context);
    }

    /** Public one-argument methods named onEvent get events on the posting thread, onEventMainThread on the main thread. */
    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    static void post(final Object event) {
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                if (method.getParameterTypes().length != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(method.getName())) {
                    invoke(method, receiver, event);
                } else if ("onEventMainThread".equals(method.getName())) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(method, receiver, event);
                    } else {
                        LocalStore.onMain(new Runnable() {
                            @Override
                            public void run() {
                                invoke(method, receiver, event);
                            }
                        });
                    }
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void login(String userName, String password, BasicCallback callback) {
        LocalStore.answer(callback, LocalStore.login(userName, password));
    }

    public static void logout() {
        LocalStore.logout();
    }

    public static UserInfo getMyInfo() {
        return LocalStore.user(LocalStore.myName());
    }

    /**
     * The field argument is ignored in this stub, while the SDK updates only the named field of
     * the user info.
     */
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        LocalStore.answer(callback, LocalStore.updateMyInfo(info));
    }

    /**
     * This stub always answers 0 and "Success" on the main thread; the SDK asks the server and can
     * report a failure code.
     */
    public static void getUserInfo(final String userName, final GetUserInfoCallback callback) {
        LocalStore.onMain(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, "Success", LocalStore.user(userName));
            }
        });
    }

    public static List<Conversation> getConversationList() {
        return LocalStore.conversations();
    }

    public static Conversation getSingleConversation(String userName) {
        return LocalStore.conversation(userName, false);
    }

    public static boolean deleteSingleConversation(String userName) {
        return LocalStore.deleteConversation(userName);
    }

    /** Messages of the entered conversation raise neither unread count nor notification. */
    public static void enterSingleConversation(String userName) {
        LocalStore.enter(userName);
    }

    public static void exitConversation() {
        LocalStore.enter(null);
    }

    /**
     * The options argument is ignored here, unlike the SDK, which applies the sending options to
     * the message it sends.
     */
    public static void sendMessage(Message message, MessageSendingOptions options) {
        LocalStore.send(message);
    }

    /** The command reaches the recipient only while logged in on this device; commands are not kept. */
    public static void sendSingleTransCommand(String userName, String appKey, String cmd, BasicCallback callback) {
        LocalStore.answer(callback, LocalStore.myName() != null ? 0 : LocalStore.NOT_LOGGED_IN);
        if (LocalStore.myName() != null && LocalStore.myName().equals(userName)) {
            ImServer.command(cmd);
        }
    }

    public static int getAllUnReadMsgCount() {
        return LocalStore.unreadTotal();
    }

    public static void setNotificationFlag(int flag) {
        LocalStore.setNotificationFlag(flag);
    }

    public static int getNotificationFlag() {
        return LocalStore.getNotificationFlag();
    }
}
