/*
 * Checks that QHUserInfo.updateFromJson maps profile JSON onto fields, including face_url to
 * avator, area to region, the back_imgs array and the nested result object. It also checks that
 * copy followed by a partial update keeps the fields the JSON leaves out, and that isContentEqual
 * tells the edited copy apart from the original.
 */
package com.qihoo.productdatainfo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QHUserInfoTest {

    @Test
    public void profileJsonFillsTheUserAndAnEditIsSeen() throws Exception {
        QHUserInfo user = new QHUserInfo().updateFromJson(new JSONObject(
                "{\"qid\":\"7\",\"nick_name\":\"Ann\",\"face_url\":\"http://a/f.png\",\"sex\":2,"
                        + "\"area\":\"Paris\",\"friend_state\":1,\"back_imgs\":[\"a\",\"b\"],"
                        + "\"result\":{\"w\":3,\"f\":1}}"));
        assertEquals("Ann", user.nick_name);
        assertEquals("http://a/f.png", user.avator);
        assertEquals("Paris", user.region);
        assertEquals(2, user.back_imgs.size());
        assertEquals(3, user.result.w);

        // Copying first leaves the original as "Ann". The JSON carries only nick_name, so qid
        // stays "7".
        QHUserInfo edited = user.copy().updateFromJson(new JSONObject("{\"nick_name\":\"Bea\"}"));
        assertEquals("7", edited.qid);
        assertFalse(edited.isContentEqual(user));
        // An unedited copy compares equal to the original.
        assertTrue(user.copy().isContentEqual(user));
    }
}
