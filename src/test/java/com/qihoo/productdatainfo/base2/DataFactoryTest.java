/*
 * Checks that DataFactory's update and game-detail URLs point at the test hosts, and that
 * withParams appends version_code, version_name and ch after the update URL's own platform=1
 * query.
 */
package com.qihoo.productdatainfo.base2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataFactoryTest {

    @Test
    public void confAssetSwitchesToTestHostsAndParamsAreAppended() {
        String url = DataFactory.withParams(DataFactory.appUpdateUrl());

        // The URL is passed as the message, so a failure shows the string that was built.
        assertTrue(url, url.startsWith("http://account-test.example/app/isupdate?platform=1&version_code="));
        assertTrue(url, url.contains("&version_name=") && url.contains("&ch="));
        assertTrue(DataFactory.gameDetailUrl("7").startsWith("http://game-test.example/base/gamedetail?"));
    }
}
