// Stand-in for the cocos2d-x engine's host activity (org.cocos2dx.lib.Cocos2dxActivity), which is
// not rebuilt: a plain Activity whose content is an empty frame where the engine's GL view would
// be. The engine itself is Cocos2dxEngine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    /** The page name for stats; subclasses name their page. */
    protected String getPageReferer() {
        return null;
    }
}
