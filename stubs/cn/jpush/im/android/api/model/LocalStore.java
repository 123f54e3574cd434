// Stand-in for the JMessage Android IM SDK (cn.jpush.im.*), which no registry serves: only the members the app calls.
package cn.jpush.im.android.api.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.ImServer;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not an SDK class: the stand-in's storage. The accounts it knows (as the IM server would), the
 * session and notification flag of this device, and per logged-in user the conversations with
 * their messages, unread counts and no-disturb settings, in JSON files under files/jmessage so
 * that all of it survives a restart. A sent message is delivered into the recipient's files.
 */
public final class LocalStore {
    public static final int NOT_LOGGED_IN = 871300;
    public static final int INVALID_PASSWORD = 801004;
    public static final int INVALID_USER = 801003;

    private static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(MessageContent.class, new MessageContent.Adapter()).create();

    /** What the server and this device keep across users. */
    private static class Device {
        String current;
        int notificationFlag = Integer.MAX_VALUE;
        long nextServerId = 1;
        Map<String, String> passwords = new HashMap<>();
        Map<String, UserInfo> users = new HashMap<>();
    }

    /** What one logged-in user keeps. */
    private static class Data {
        int nextId = 1;
        List<Conversation> conversations = new ArrayList<>();
        Map<String, Integer> noDisturb = new HashMap<>();
    }

    private static File dir;
    private static Device device = new Device();
    private static Data data;
    private static String entered;

    public static synchronized void init(Context context) {
        dir = new File(context.getFilesDir(), "jmessage");
        Device loaded = read("device", Device.class);
        device = loaded != null ? loaded : new Device();
        data = device.current != null ? read(device.current, Data.class) : null;
        if (device.current != null && data == null) {
            data = new Data();
        }
        entered = null;
    }

    public static synchronized int login(String userName, String password) {
        if (userName == null || userName.isEmpty() || password == null) {
            return INVALID_USER;
        }
        String known = device.passwords.get(userName);
        if (known != null && !known.equals(password)) {
            return INVALID_PASSWORD;
        }
        // An account the server does not know yet is opened with this password.
        device.passwords.put(userName, password);
        user(userName);
        device.current = userName;
        Data loaded = read(userName, Data.class);
        data = loaded != null ? loaded : new Data();
        save();
        return 0;
    }

    public static synchronized void logout() {
        device.current = null;
        data = null;
        entered = null;
        save();
    }

    public static synchronized String myName() {
        return data != null ? device.current : null;
    }

    /** The server's record of a user, made on first use; null for a null name. */
    public static synchronized UserInfo user(String userName) {
        if (userName == null) {
            return null;
        }
        UserInfo user = device.users.get(userName);
        if (user == null) {
            user = new UserInfo(userName);
            device.users.put(userName, user);
        }
        return user;
    }

    public static synchronized int updateMyInfo(UserInfo info) {
        if (myName() == null) {
            return NOT_LOGGED_IN;
        }
        UserInfo me = GSON.fromJson(GSON.toJson(info), UserInfo.class);
        me.mtime = (int) (System.currentTimeMillis() / 1000);
        device.users.put(myName(), me);
        save();
        return 0;
    }

    /** Newest conversation first; null when logged out. */
    public static synchronized List<Conversation> conversations() {
        if (data == null) {
            return null;
        }
        List<Conversation> list = new ArrayList<>(data.conversations);
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
            }
        });
        return list;
    }

    public static synchronized Conversation conversation(String targetId, boolean create) {
        if (data == null || targetId == null) {
            return null;
        }
        Conversation c = conversation(data, targetId, false);
        if (c == null && create) {
            c = conversation(data, targetId, true);
            save();
        }
        return c;
    }

    /** A user's conversation with the target, made if missing when create is set. */
    private static Conversation conversation(Data of, String targetId, boolean create) {
        for (Conversation c : of.conversations) {
            if (c.targetId.equals(targetId)) {
                return c;
            }
        }
        if (!create) {
            return null;
        }
        Conversation c = new Conversation();
        c.targetId = targetId;
        of.conversations.add(c);
        return c;
    }

    public static synchronized boolean deleteConversation(String targetId) {
        Conversation c = conversation(targetId, false);
        return c != null && data.conversations.remove(c) && save();
    }

    public static synchronized void enter(String targetId) {
        entered = targetId;
    }

    public static synchronized String entered() {
        return entered;
    }

    public static synchronized int unreadTotal() {
        int total = 0;
        if (data != null) {
            for (Conversation c : data.conversations) {
                total += c.unread;
            }
        }
        return total;
    }

    public static synchronized int getNotificationFlag() {
        return device.notificationFlag;
    }

    public static synchronized void setNotificationFlag(int flag) {
        device.notificationFlag = flag;
        save();
    }

    static synchronized int getNoDisturb(String userName) {
        Integer flag = data != null ? data.noDisturb.get(userName) : null;
        return flag != null ? flag : 0;
    }

    static synchronized int setNoDisturb(String userName, int flag) {
        if (data == null) {
            return NOT_LOGGED_IN;
        }
        data.noDisturb.put(userName, flag == 1 ? 1 : 0);
        save();
        return 0;
    }

    /** Stores a message from another user as the server delivers it; null when logged out. */
    public static synchronized Message receive(String from, MessageContent content) {
        if (data == null || from == null) {
            return null;
        }
        Message message = receive(data, from, content, !from.equals(entered));
        save();
        return copy(message);
    }

    /** Puts a message from another user into a user's conversation with that user. */
    private static Message receive(Data into, String from, MessageContent content, boolean unread) {
        Conversation c = conversation(into, from, true);
        Message message = new Message();
        message.id = into.nextId++;
        message.target = from;
        message.from = from;
        message.direct = MessageDirect.receive;
        message.status = MessageStatus.receive_success;
        message.content = content;
        message.createTime = System.currentTimeMillis();
        message.serverMessageId = device.nextServerId++;
        c.messages.add(message);
        if (unread) {
            c.unread++;
        }
        return message;
    }

    /** The server's part of a send: into the recipient's conversation with the sender, unread. */
    private static void deliver(Message sent) {
        if (sent.target.equals(myName())) {
            ImServer.receive(sent.from, copy(sent).content);
            return;
        }
        synchronized (LocalStore.class) {
            Data to = read(sent.target, Data.class);
            to = to != null ? to : new Data();
            receive(to, sent.from, copy(sent).content, true);
            write(sent.target, to);
            save();
        }
    }

    /** Sends a stored message: it goes out at once and completes on the main thread. */
    public static void send(final Message message) {
        final Conversation c = conversation(message.target, false);
        final boolean online = c != null && myName() != null;
        message.status = MessageStatus.send_going;
        if (online) {
            c.put(message);
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                synchronized (LocalStore.class) {
                    message.status = online ? MessageStatus.send_success : MessageStatus.send_fail;
                    if (online) {
                        message.serverMessageId = device.nextServerId++;
                        if (message.content instanceof MediaContent) {
                            ((MediaContent) message.content).setResourceId("res_" + message.serverMessageId);
                        }
                        c.put(message);
                    }
                }
                if (online) {
                    deliver(message);
                }
                // Upload progress is reported once, as 1.0, after the send has already succeeded,
                // whereas the SDK reports media upload progress in steps between 0 and 1.
                if (online && message.onProgress != null) {
                    message.onProgress.onProgressUpdate(1.0);
                }
                if (message.onSendComplete != null) {
                    message.onSendComplete.gotResult(online ? 0 : NOT_LOGGED_IN, describe(online ? 0 : NOT_LOGGED_IN));
                }
            }
        });
    }

    /** Answers a callback on the main thread, as the SDK does. */
    public static void answer(final BasicCallback callback, final int code) {
        if (callback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, describe(code));
                }
            });
        }
    }

    public static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String describe(int code) {
        switch (code) {
            case 0:
                return "Success";
            case NOT_LOGGED_IN:
                return "user not login";
            case INVALID_PASSWORD:
                return "invalid password";
            default:
                return "invalid username";
        }
    }

    static synchronized int nextId() {
        return data.nextId++;
    }

    static Message copy(Message message) {
        return GSON.fromJson(GSON.toJson(message), Message.class);
    }

    static synchronized boolean save() {
        boolean ok = write("device", device);
        return data == null || ok && write(device.current, data);
    }

    private static <T> T read(String name, Class<T> type) {
        File file = new File(dir, name + ".json");
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return GSON.fromJson(reader, type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static boolean write(String name, Object value) {
        if (dir == null || !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, name + ".json")), "UTF-8")) {
            GSON.toJson(value, writer);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
