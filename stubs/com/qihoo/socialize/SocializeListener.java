// Stand-in for the social-login SDK's SocializeListener.
package com.qihoo.socialize;

import java.util.Map;

public interface SocializeListener {
    void onComplete(String action, int requestId, Map<String, String> result);

    void onError(String action, int requestId, SocializeException e);

    void onCancel(String action, int requestId);

    void onStop(String action);
}
