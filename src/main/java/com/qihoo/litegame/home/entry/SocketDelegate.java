/*
 * Ties the socket layer to the activity lifecycle and to network changes. onStart loads the socket
 * config and subscribes to connectivity events. onStop cancels the config request, resets the
 * authorizer's failure count, clears the common socket listeners and unsubscribes. After the first
 * callback, each reconnect removes the common listener for the current user's socket address.
 */
package com.qihoo.litegame.home.entry;

import com.qihoo.litegame.NoOpHooks;
import com.qihoo.litegame.socket.SocketAuthorizer;
import com.qihoo.litegame.socket.SocketConfigHelper;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.socket.client.SocketConfig;
import com.qihoo.socket.client.SocketHelper;
import com.qihoo.socket.utils.Logger;
import com.qihoo.utils.net.NetworkMonitor;

public class SocketDelegate extends NoOpHooks implements NetworkMonitor.Observer {

    // the first notification after registering is ignored
    boolean firstCallback = true;

    public static SocketDelegate create() {
        return new SocketDelegate();
    }

    @Override
    public void onStart() {
        SocketConfigHelper.getInstance().loadSocketConfig();
        // Reset on every start so the first callback after each subscription is skipped, and not
        // only the first one ever.
        firstCallback = true;
        NetworkMonitor.getInstance().addObserver(this);
    }

    @Override
    public void onStop() {
        SocketConfigHelper.getInstance().cancelConfigRequest();
        SocketAuthorizer.resetFailedCount();
        SocketHelper.clearCommonListeners();
        NetworkMonitor.getInstance().removeObserver(this);
    }

    private SocketDelegate() {

    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // The flag is cleared on every callback, including disconnects, so after the first event
        // any later "connected" event acts. The IP and port are both looked up from the current
        // user's qid.
        if (!firstCallback && isConnected) {
            Logger.log("SocketTag", "SocketDelegate:onNetworkStatusChanged");
            SocketHelper.removeCommonListener(SocketConfig.getIp(UserLoginManager.getInstance().getQid()), SocketConfig.getPort(UserLoginManager.getInstance().getQid()));
        }
        firstCallback = false;
    }
}
