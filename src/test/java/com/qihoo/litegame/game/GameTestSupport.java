package com.qihoo.litegame.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.misarex.util.JsonUtil;
import com.qihoo.litegame.cocos.CocosBridge;
import com.qihoo.litegame.cocos.bridge.CocosMessageHandler;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.GameBean;
import com.qihoo.productdatainfo.base.PlayerBean;
import com.qihoo.utils.AppContextHolder;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.api.GameRoutes;
import standin.api.Store;

/** Both processes' start as the game jobs need it, a logged-in user and the served game list. */
public class GameTestSupport {

    public static Application start(String qid) {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        CocosBridge.init(CocosMessageHandler.getInstance());
        UserLoginInfo user = new UserLoginInfo();
        user.mQid = qid;
        user.IMUserName = "im" + qid;
        user.IMPassword = "pw";
        user.mQ = "q";
        user.mT = "t";
        UserLoginManager.getInstance().setUserLoginInfo(user);
        return app;
    }

    /** The game as the served list gives it, after the list is shown. */
    public static GameBean listedGame(Store store, String gid) throws Exception {
        GameBean game = JsonUtil.fromJson(GameRoutes.listItem(store.find("games", "gid", gid)).toString(),
                GameBean.class);
        GameManagerImpl.getInstance().setGameList(java.util.Collections.singletonList(game));
        return game;
    }

    /** A player of a game, as a match reply names them. */
    public static PlayerBean player(String qid) {
        PlayerBean player = new PlayerBean();
        player.qid = qid;
        player.imUserName = "im" + qid;
        return player;
    }

    /** Runs the main looper until done, while downloads and the game queue work. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }
}
