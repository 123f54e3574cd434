/*
 * Defines the single friend table: id is the text primary key, status is an INTEGER and createTime
 * is a BIGINT.
 */
package com.velmerio.db;

public class FriendSchema {

    public static final String CREATE_TABLE_SQL =
            String.format("CREATE TABLE IF NOT EXISTS friend(%1$s TEXT PRIMARY KEY, %2$s TEXT, %3$s TEXT, %4$s TEXT, %5$s INTEGER, %6$s TEXT, %7$s BIGINT, %8$s TEXT );",
                    "id", "nickName", "imName", "faceUrl", "status", "msg", "createTime", "extra");

}
