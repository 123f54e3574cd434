/*
 * Keeps the last logged-in account and a use count per email domain in one private
 * SharedPreferences file, to feed login history and email suggestions. The constructor loads the
 * domain list, falling back to a built-in list with zero counts, and orders it by count.
 * saveAccountsInfo stores the account, bumps or adds the domain found after its first '@', and
 * writes the whole list back. The list is stored as one string of domain|count entries joined by
 * ||. The preferences file is opened lazily, on the first read or write, through
 * checkAccountInfoSP.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * 封装帐号相关信息。用于：记录历史登录帐号、登录、注册时邮箱联想提示使用。
 */
public class QAccountInfoLocalManager {

    private final String SEPERATOR = "@";

    private final String[] defaultMailList = {
            "qq.com", "163.com", "126.com", "sina.com", "vip.sina.com", "sina.cn",
            "hotmail.com", "gmail.com", "sohu.com", "139.com", "189.cn"
    };

    private final String ACCOUNT_INFO = "account_info";

    private final String MAIL_LIST = "LoginMailList";

    private final String LAST_ACCOUNT = "Account";

    private final Context mContext;

    private SharedPreferences mSharedPreferences = null;

    /**
     * getMailList hands out this same list, so callers see later count changes; it is only sorted
     * in the constructor.
     */
    protected ArrayList<EmailCount> mMailList = new ArrayList<EmailCount>();

    /**
     * One domain with its use count; the built-in domains start at 0 until an account using them
     * is saved.
     */
    public class EmailCount {
        public String email;
        public int count;

        public EmailCount(String email, int count) {
            this.email = email;
            this.count = count;
        }
    }

    public QAccountInfoLocalManager(Context context) {
        mContext = context;
        mMailList = readMailList();
        // sort reorders the list in place, so its return value can be ignored here.
        sort(mMailList);
    }

    private void checkAccountInfoSP() {
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        }
    }

    /**
     * 存储登录（注册）邮箱帐号
     */
    public void saveAccountsInfo(String account) {
        //把这一次登录的帐号存起来。
        saveLoggedAccount(account);

        // An account with no '@' is still saved as the last account but leaves the domain counts
        // alone. indexOf finds the first '@', so "a@b@c" counts the domain "b@c".
        int lastIndex = account.indexOf(SEPERATOR);
        if (lastIndex == -1) {
            return;
        }

        String emailIns = account.substring(lastIndex + 1, account.length());
        boolean isMailExist = false;
        // Matching is exact and case-sensitive; a new domain is appended at the end with count 1
        // and stays there until the next construction re-sorts the list.
        for (int i = 0, mailListLen = mMailList.size(); i < mailListLen; i++) {
            EmailCount emailObj = mMailList.get(i);
            if (emailIns.equals(emailObj.email)) {
                // 存在该域名
                emailObj.count++;
                isMailExist = true;
                break;
            }
        }

        if (!isMailExist) {
            mMailList.add(new EmailCount(emailIns, 1));
        }

        saveMailList();
    }

    /**
     * 保存登录成功的账号。
     *
     * @param loginAccount 登录的账号
     */
    private void saveLoggedAccount(String loginAccount) {
        checkAccountInfoSP();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LAST_ACCOUNT, loginAccount);
        // commit writes synchronously, so this call blocks until the preferences file is written.
        editor.commit();
    }

    /**
     * 清除上次一帐号的登录数据 如果当前登录帐号就是要清除的登录帐号，才会清掉。
     *
     * @param userAccount 要清除的帐号
     */
    public void clearLastLoggedAccount(String userAccount) {
        // Clears only when the stored account equals the argument, so signing out a different
        // account keeps the remembered one; clearing stores an empty string instead of removing
        // the key.
        if (readLoggedAccount().equals(userAccount)) {
            saveLoggedAccount("");
        }
    }

    /**
     * 读取上次登录成功的账号。
     */
    public String readLoggedAccount() {
        checkAccountInfoSP();
        return mSharedPreferences.getString(LAST_ACCOUNT, "");
    }

    public ArrayList<EmailCount> getMailList() {
        return mMailList;
    }


    /**
     * 将保存的结构序列化为字符串
     */
    private String serialize(ArrayList<EmailCount> mailCountList) {
        String resultStr = "";
        if (!mailCountList.isEmpty()) {
            String tmpStr = "";
            // 通过迭代器依次取出所有保存的元素
            for (EmailCount tmpEmailCountObj : mailCountList) {
                // Each entry becomes domain|count followed by ||, and the final || is cut off
                // afterwards: a.com with 3 and b.cn with 0 give "a.com|3||b.cn|0". An empty list
                // gives an empty string, which unSerialize turns back into the default list.
                tmpStr += tmpEmailCountObj.email + "|" + tmpEmailCountObj.count + "||";
            }
            resultStr = tmpStr.substring(0, tmpStr.length() - 2);
        }
        return resultStr;
    }

    /**
     * 将序列化得到的字符串反序列化恢复为结构
     */
    private ArrayList<EmailCount> unSerialize(String serializedStr) {
        ArrayList<EmailCount> mailCountList;
        if (serializedStr == null || "".equals(serializedStr)) {
            // 默认邮箱
            mailCountList = getDefaultMailList();
            return mailCountList;
        }
        mailCountList = new ArrayList<EmailCount>();
        // 先通过||将每个邮箱元素分割开,此时emailCountArray中的每个元素都是一个邮箱
        String[] emailCountArray = serializedStr.split("\\|\\|");
        for (String arrayElement : emailCountArray) {
            // 再将每一个邮箱信息分割开来
            String[] tempArray = arrayElement.split("\\|");
            // 此处得到某一个邮箱元素的信息
            // 此处的tempArray的第一个元素代表邮箱信息，第二个元素代表使用点击次数信息
            EmailCount tmpEmailCountObj = new EmailCount(tempArray[0], Integer.valueOf(tempArray[1])
                    .intValue());
            mailCountList.add(tmpEmailCountObj);
        }
        return mailCountList;
    }

    /**
     * Used when nothing is stored or the stored string is empty; every built-in domain starts with
     * count 0.
     */
    private ArrayList<EmailCount> getDefaultMailList() {
        ArrayList<EmailCount> defaultList = new ArrayList<EmailCount>();
        for (int i = 0, guessLen = defaultMailList.length; i < guessLen; i++) {
            defaultList.add(new EmailCount(defaultMailList[i], 0));
        }
        return defaultList;
    }

    private void saveMailList() {
        checkAccountInfoSP();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MAIL_LIST, serialize(this.mMailList));
        editor.commit();
    }

    private ArrayList<EmailCount> readMailList() {
        checkAccountInfoSP();
        String tmp = mSharedPreferences.getString(MAIL_LIST, "");
        return unSerialize(tmp);
    }

    /**
     * 邮箱后缀存在使用次数，在展现时按照使用次数从大到小进行排序
     */
    private ArrayList<EmailCount> sort(ArrayList<EmailCount> mailNum) {
        // Entries with a count above 0 are pulled out into newOne, each inserted before the first
        // entry whose count is less than or equal to its own. So equal counts put the later entry
        // first: counts [0, 2a, 5, 2b] give [5, 2b, 2a, 0]. Entries with count 0 keep their
        // relative order after them.
        ArrayList<EmailCount> newOne = new ArrayList<EmailCount>();
        int size = mailNum.size();
        for (int i = 0; i < size; i++) {
            EmailCount tmpOne = mailNum.get(i);
            if (tmpOne.count > 0) {
                int len = newOne.size();
                int j = 0;
                for (; j < len; j++) {
                    EmailCount loopOne = newOne.get(j);
                    if (loopOne.count <= tmpOne.count) {
                        break;
                    }
                }
                newOne.add(j, tmpOne);
                // Removing shifts the later entries left, so size and i are both decremented to
                // look at the same index again.
                mailNum.remove(i);
                size--;
                i--;
            }
        }

        // The counted entries go to the front in descending order; the list passed in is changed
        // in place and also returned.
        mailNum.addAll(0, newOne);
        return mailNum;
    }
}
