/*
 * Keeps the chat list's rows and reacts to a special custom IM message. Each QHConversation item
 * is shown in a ConversationItem. A long press opens a choice dialog whose first entry calls back
 * the registered listener to delete that conversation. handleCancelGameList takes a custom message
 * whose customType is "cancel_game_list" and rewrites the stored "game" messages of the same
 * partner whose token matches an entry of its game_list. It then deletes the cancel message
 * itself. The dialog field holds the last dialog shown, so dismissDialog can close it later.
 */
package com.qihoo.chat.conversation;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chat.base.ImGameMessage;
import com.google.gson.reflect.TypeToken;
import com.misarex.util.JsonUtil;
import com.qihoo.chat.view.ConversationItem;
import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.dialog.AlertListDialog;
import com.qihoo.litegame.im.ImClientProvider;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.message.CustomMessage;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ConversationAdapter extends BaseRecyclerAdapter {
    /**
     * Only the most recently created dialog is kept; each long press replaces the reference.
     */
    private AlertListDialog dialog;
    private OnConversationActionListener listener;

    /**
     * items may be null; the fragment passes null here and supplies the list later through
     * setData.
     */
    public ConversationAdapter(Context context, List items) {
        super(context, items, 0);
    }

    /**
     * Delegates so that every view type gets the same ConversationItem-based holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int p) {
        return new ItemViewHolder(new ConversationItem(context));
    }

    @Override
    public void convert(final ItemViewHolder viewHolder, Object item, int pos) {
        final QHConversation conversation = (QHConversation) item;
        final ConversationItem convItem = (ConversationItem) viewHolder.getItemView();
        convItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showActionDialog(conversation, pos);
                return true;
            }
        });
        convItem.bind(conversation);
    }

    /**
     * Returns true only when the message is custom, its customType is "cancel_game_list" and
     * game_list is non-empty and parses as a JSON array; a parse failure returns false and deletes
     * nothing.
     */
    public boolean handleCancelGameList(QHMessage message) {
        if (message.getContentType() == QHContentType.custom) {
            CustomMessage customMessage = (CustomMessage) message.getContent();
            String custom_type = customMessage.getStringExtra("customType");
            String game_list = customMessage.getStringExtra("game_list");
            if (! TextUtils.isEmpty(game_list) && TextUtils.equals(custom_type, "cancel_game_list")) {
                JSONArray array = null;
                try {
                    array = new JSONArray(game_list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                // count is the number of cancel entries still to find; with two entries, the first
                // token match drops it to 1 and the second to 0, which stops the scan of the
                // array.
                int count = array.length();
                QHUserInfo partner = (QHUserInfo) message.getTargetInfo();
                String im_name = partner.im_name;
                // If the client returns null, nothing is rewritten, but the cancel message below
                // is still deleted.
                final List<QHMessage> messages = ImClientProvider.getClient().getAllMessages(im_name);
                if (messages != null) {
                    for (QHMessage msg : messages) {
                        if (msg.getContentType() == QHContentType.custom) {
                            CustomMessage cm = (CustomMessage) msg.getContent();
                            String type = cm.getStringExtra("customType");
                            // Only stored messages whose customType is "game" can be rewritten.
                            if (!TextUtils.equals(type, "game")) {
                                continue;
                            }
                            try {
                                for (int i = 0; i < array.length(); i++) {
                                    String json = array.optString(i);
                                    // Each array element is itself a JSON object string, read as a
                                    // flat string map and wrapped in an ImGameMessage.
                                    HashMap<String, String> map = JsonUtil.fromJson(json, new TypeToken<HashMap<String, String>>() {
                                    }.getType());
                                    ImGameMessage gameMessage = new ImGameMessage(map);
                                    // Matching is by token. The stored message's extras are
                                    // replaced by the entry's map and written back through the
                                    // client.
                                    if (TextUtils.equals(cm.getStringExtra("token"), gameMessage.token)) {
                                        cm.setStringValues(gameMessage.toMap());
                                        ImClientProvider.getClient().updateCustomMessage(im_name, msg, cm, msg.getContentType());
                                        if (-- count == 0) {
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The cancel message is removed by its id once processing ends, whether or not any
                // token matched.
                ImClientProvider.getClient().deleteMessage(im_name, String.valueOf(message.getId()));
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when no dialog was ever shown; the fragment calls it from onDestroy.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setListener(OnConversationActionListener listener) {
        this.listener = listener;
    }

    /**
     * The choices come from R.array.conversation_choose. Only index 0 is handled, and only when a
     * listener is set; any other choice just closes the dialog.
     */
    private void showActionDialog(final QHConversation conversation, final int pos) {
        dialog = new AlertListDialog(context, context.getResources().getStringArray(R.array.conversation_choose), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                switch (which) {
                    case 0:
                        if (listener != null) {
                            listener.onDeleteConversation(conversation, pos);
                        }
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Implemented by the hosting fragment; pos is the row position captured when the row was
     * bound.
     */
    public interface OnConversationActionListener {
        void onDeleteConversation(QHConversation conversation, int pos);
    }
}
