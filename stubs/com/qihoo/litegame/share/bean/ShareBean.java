// Stand-in for the share SDK's share data (the Umeng social SDK is not served).
package com.qihoo.litegame.share.bean;

public class ShareBean {
    public String title;
    public String desc;
    public String thumb;
    public String web_url;
    /** platform code: 1 qq, 2 qzone, 3 wechat, 4 moments, 5 weibo, 0 system chooser */
    public int platfrom;
    /** result: SUCCESS, CANCEL or FAILED */
    public int status;

    public static final int SUCCESS = 1;
    public static final int CANCEL = 2;
    public static final int FAILED = 3;
}
