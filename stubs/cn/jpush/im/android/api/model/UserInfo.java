// Stand-in for the JMessage Android IM SDK (cn.jpush.im.*), which no registry serves: only the members the app calls.
package cn.jpush.im.android.api.model;

import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.Map;

/** One account as the IM server keeps it; the stand-in hands out its live record. */
public class UserInfo {
    public enum Gender {unknown, male, female}

    public enum Field {all}

    private String userName;
    private String nickname;
    private Map<String, String> extras = new HashMap<>();
    private Gender gender = Gender.unknown;
    private long birthday;
    private String region;
    private String signature;
    int mtime;

    UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void setUserExtras(String key, String value) {
        extras.put(key, value);
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /** The logged-in user's no-disturb setting for this user: 1 on, 0 off. */
    public int getNoDisturb() {
        return LocalStore.getNoDisturb(userName);
    }

    public void setNoDisturb(int noDisturb, BasicCallback callback) {
        int code = LocalStore.setNoDisturb(userName, noDisturb);
        LocalStore.answer(callback, code);
    }
}
