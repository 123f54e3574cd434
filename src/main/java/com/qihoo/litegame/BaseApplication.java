package com.qihoo.litegame;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.github.moduth.blockcanary.BlockCanary;
import com.github.moduth.blockcanary.BlockCanaryContext;
import com.qihoo.litegame.cocos.CocosBridge;
import com.qihoo.litegame.cocos.bridge.CocosMessageHandler;
import com.qihoo.litegame.crash.CrashFilter;
import com.qihoo.litegame.crash.CrashHandler;
import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.litegame.helper.DownloadProvider;
import com.qihoo.litegame.helper.HttpClientProvider;
import com.qihoo.litegame.helper.StatisticsProvider;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.ImNotificationRouter;
import com.qihoo.litegame.match.MatchManager;
import com.qihoo.litegame.provider.MainProvider;
import com.qihoo.litegame.push.PushManager;
import com.qihoo.litegame.session.expiry.LogoutRegistrar;
import com.qihoo.litegame.share.ShareAppChecker;
import com.qihoo.litegame.socket.SocketBootstrap;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.LoginSdkInitializer;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base2.DataFactory;
import com.qihoo.update.SelfUpdater;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.BinderParcelable;
import com.qihoo.utils.Logger;
import com.qihoo.utils.ProcessUtils;
import com.qihoo.utils.crash.CrashManager;
import com.qihoo.utils.net.NetworkChangeBroadcastReceiver;
import com.qihoo.utils.thread.BackgroundExecutors;
import com.squareup.leakcanary.LeakCanary;

import java.util.HashMap;

/**
 * Shared by the main, ":game" and ":pushcore" processes. onCreate runs in each one and picks its
 * setup by process name.
 */
public class BaseApplication extends MultiDexApplication {

    private static final String LOG_TAG = BaseApplication.class.getName();

    private boolean baseContextAttached;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set first so the logger, crash manager and later steps can use the context holder.
        AppContextHolder.setContext(this);
        Logger.init(this);

        CrashHandler handler = new CrashHandler();
        CrashFilter filter = new CrashFilter();
        // Crash handling is installed here, before any onCreate work runs.
        CrashManager.getInstance().init(this, handler, filter);

        baseContextAttached = true;
    }

    @Override
    public void onCreate() {
        initDebugTools();

        // If the framework did not call attachBaseContext, it runs here so the context holder,
        // logger and crash manager are set before the rest.
        if (!baseContextAttached) {
            attachBaseContext(this);
        }

        super.onCreate();

        // A process whose name matches none of the three gets no further setup.
        String currentProcess = ProcessUtils.getCurrentProcessName();
        String gameProcess = getPackageName() + ":game";
        String pushcoreProcess = getPackageName() + ":pushcore";

        if (gameProcess.equals(currentProcess)) {
            initGameProcess();
        } else if (pushcoreProcess.equals(currentProcess)) {
            initPushProcess();
        } else if (getPackageName().equals(currentProcess)) {
            initMainProcess();
        }
    }

    private void initMainProcess() {
        registerCocosBinder();
        NetworkChangeBroadcastReceiver.register(this, true);
        LogoutRegistrar.register();
        initProductInfo();
        StatHelper.init(createStatDataHook());
        // The self updater is registered only in the main process.
        StatisticsProvider.getStatisticsManager().setUpdater(SelfUpdater.getInstance());
        UserLoginManager.getInstance().init();

        // Network, download, game and push setup run off the main thread. They may not be ready
        // when onCreate returns.
        BackgroundExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ImNotificationRouter.start(BaseApplication.this);
                HttpClientProvider.getHttpClient().init(BaseApplication.this, Logger.isDebug());
                DownloadProvider.getDownloadManager().init(BaseApplication.this, Logger.isDebug());
                GameManagerImpl.getInstance().prepareGameEnv(BaseApplication.this, Logger.isDebug());

                PushManager.getInstance().init(BaseApplication.this, Logger.isDebug());
            }
        });

        LoginSdkInitializer.init(this);
        SocketBootstrap.start();
        MatchManager.getInstance().register();
        ShareAppChecker.register();
    }

    private void initGameProcess() {
        NetworkChangeBroadcastReceiver.register(this, false);
        LogoutRegistrar.register();
        initProductInfo();
        StatHelper.init(createStatDataHook());

        BackgroundExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpClientProvider.getHttpClient().init(BaseApplication.this, Logger.isDebug());
                DownloadProvider.getDownloadManager().init(BaseApplication.this, Logger.isDebug());
                GameManagerImpl.getInstance().prepareGameEnv(BaseApplication.this, Logger.isDebug());
            }
        });

        CocosBridge.init(CocosMessageHandler.getInstance());
        MatchManager.getInstance().register();
        SocketBootstrap.start();
    }

    private void initPushProcess() {
        UserLoginManager.getInstance().init();

        BackgroundExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ImClientProvider.getClient().init(BaseApplication.this);
            }
        });
    }

    /**
     * Version code and name are fixed here rather than read from the installed package, so they
     * must change with each release.
     */
    private void initProductInfo() {
        DataFactory.setVersionProvider(new DataFactory.VersionProvider() {
            @Override
            public int getVersionCode() {
                return 9;
            }

            @Override
            public String getVersionName() {
                return "1.0.9";
            }
        });
    }

    private void initDebugTools() {
        // Runs only when Logger reports a debug build and this check returns false. The work
        // happens on a background thread.
        if (Logger.isDebug() && !LeakCanary.isInAnalyzerProcess(this)) {
            BackgroundExecutors.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    LeakCanary.install(BaseApplication.this);

                    BlockCanary.install(BaseApplication.this, new BlockCanaryContext() {
                    }).start();
                }
            });
        }
    }

    /**
     * Called only in the main process. It passes a new Binder to MainProvider under
     * "KEY_COCOS_BINDER".
     */
    private void registerCocosBinder() {
        Bundle bundle = new Bundle();
        BinderParcelable cocosBinder = new BinderParcelable(new Binder());

        bundle.putParcelable("KEY_COCOS_BINDER", cocosBinder);
        MainProvider.callMain(AppContextHolder.getContext(),
                "METHOD_COCOS_REGISTER", null, bundle);
    }

    /**
     * Adds "istourist" to every stat event, "1" when isFullyLoggedIn returns true and "0"
     * otherwise. A null map is left alone.
     */
    private StatHelper.EventInterceptor createStatDataHook() {
        return new StatHelper.EventInterceptor() {
            @Override
            public void intercept(HashMap<String, String> eventData) {
                if (eventData != null) {
                    boolean isGuest = UserLoginManager.getInstance().isFullyLoggedIn();
                    eventData.put("istourist", isGuest ? "1" : "0");
                    if (Logger.isDebug()){
                        Logger.d(LOG_TAG, "buildStatData, isGuest:"
                                + isGuest);
                    }

                }
            }
        };
    }
}
