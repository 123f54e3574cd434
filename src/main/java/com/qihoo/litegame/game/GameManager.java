package com.qihoo.litegame.game;

import android.content.Context;

import com.qihoo.litegame.download.DownloadListener;
import com.qihoo.productdatainfo.base.GameBean;

import java.util.List;

/**
 * 游戏管理模块
 */
public interface GameManager extends DownloadListener {

    /**
     * 刷新列表数据
     */
    void refreshGames();

    /**
     * 游戏数量
     *
     * @return 游戏数量
     */
    int getGameCount();

    /**
     * 是否是正在下载的状态
     */
    boolean isDownloadStatus(int status);

    /**
     * 获取游戏对应的引擎文件的地址
     *
     * @param gameBean 游戏
     * @param fullPath 是否全路径
     * @return 游戏对应的引擎文件的地址
     */
    String getGameFilePath(GameBean gameBean, boolean fullPath);

    /**
     * 获取游戏对应的版本目录的地址
     *
     * @param gameBean 游戏
     * @param fullPath 是否全路径
     * @return 游戏对应的版本目录的地址
     */
    String getGameVersionPath(GameBean gameBean, boolean fullPath);

    /**
     * 根据id返回游戏的信息
     *
     * @param gameId 游戏id
     * @return 游戏信息
     */
    GameBean findGame(String gameId);

    /**
     * 设置游戏列表
     */
    void setGameList(List gameList);

    /**
     * 获取游戏列表
     *
     * @return 游戏列表
     */
    List<GameBean> getGameList();

    /**
     * 初始化游戏相关变量
     *
     * @param context     Context
     */
    void prepareGameEnv(Context context, boolean init);

    /**
     * 清空游戏列表
     */
    void clearGames();

    /**
     * 启动游戏
     *
     * @param context   Context
     * @param gameBean  游戏打开游戏的种类
     * @param isDemo    是否是demo模式
     * @return 游戏状态码
     */
    int startGame(Context context, GameBean gameBean, boolean isDemo, GameStateListener stateListener);

}
