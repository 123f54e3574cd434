/*
 * Keeps unsent message drafts in memory, keyed by conversation target id, behind a lazily created
 * singleton. Saving a draft posts an Intent on the shared event bus so that listeners can refresh.
 * Listeners recognise that Intent with isDraftIntent and build the draft label with getDraftText.
 */
package com.qihoo.chat.support;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.qihoo.litegame.helper.EventBusProvider;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.resources.R;
import com.qihoo.utils.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class DraftManager {

    private static DraftManager instance = null;

    private Map<String, String> drafts = new HashMap<>();

    private DraftManager() {
    }

    public static DraftManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (DraftManager.class) {
                if (instance == null) {
                    instance = new DraftManager();
                }
            }
        }

        return instance;
    }

    public void saveDraft(String targetId, String content) {
        drafts.put(targetId, content);

        Intent intent = new Intent("EVENT_ACTION_DRAFT_PUT");
        intent.putExtra("EVENT_KEY_TARGETID", targetId);
        EventBusProvider.getEventBus().postEvent(intent);
    }

    public String getDraft(String targetId) {
        return drafts.get(targetId);
    }

    public CharSequence getDraftText(QHConversation msg) {
        if (msg != null) {
            String targetId = msg.targetId;
            String draft = getDraft(targetId);
            if (!TextUtils.isEmpty(draft)) {
                // htmlEncode escapes the draft so characters such as < show literally inside the
                // HTML resource template. An empty or missing draft returns null instead.
                return Html.fromHtml(AppContextHolder.getContext().getString(R.string.conversavion_draft, TextUtils.htmlEncode(draft)));
            }
        }
        return null;
    }

    public boolean isDraftIntent(Intent intent) {
        return intent != null && "EVENT_ACTION_DRAFT_PUT".equals(intent.getAction());
    }
}
