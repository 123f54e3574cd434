package com.qihoo.productdatainfo.base.ibean;

import java.util.Map;

/**
 * Data that a LikesView can like: a key that names it in like broadcasts, the count and state it
 * shows, and the request params of a like or unlike.
 */
public interface ILikeBean {

    String getId();

    void setLikeCount(int like);

    int getLikeCount();

    boolean isLiked();

    void setLiked(boolean isLiked);

    void fillParams(Map<String, String> params);
}
