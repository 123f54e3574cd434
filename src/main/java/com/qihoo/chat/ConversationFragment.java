/*
 * Shows the user's chat conversation list and keeps it current. Conversations are loaded off the
 * UI thread by loadConversations, which queries ImManager, deletes those ChatManager rejects,
 * re-saves recent messages of single chats and swaps the result into the shared conversations list
 * before refreshView pushes it to the adapter. Incoming messages from MessageCenter move the
 * matching conversation to the front of that list, while friend changes, broadcast conversation
 * events and pull-to-refresh trigger a full reload. Listeners added in onCreate and
 * onActivityCreated are removed in onDestroy.
 */
package com.qihoo.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.util.MessageHelper;
import com.qihoo.chat.helper.ChatIntentHelper;
import com.qihoo.litegame.base.BaseFragment;
import com.qihoo.litegame.chat.ChatManager;
import com.qihoo.litegame.im.ImManager;
import com.qihoo.litegame.im.MessageCenter;
import com.qihoo.litegame.im.enums.QHContentType;
import com.qihoo.litegame.im.enums.QHConversationType;
import com.qihoo.litegame.im.model.QHConversation;
import com.qihoo.litegame.im.model.QHMessage;
import com.qihoo.litegame.pull.CommonPullRefreshLayout;
import com.qihoo.litegame.stat.StatHelper;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.res.R;
import com.velmerio.db.FriendManager;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, FriendManager.FriendListener,
		ConversationAdapter.ConversationListener, MessageCenter.MessageListener {
	private CommonPullRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private ConversationAdapter adapter;
	private View emptyView;
	/**
	 * One list object is shared with the adapter through setData; it is changed in place, cleared
	 * and refilled on reload, and never reassigned.
	 */
	private List<QHConversation> conversations = new ArrayList<>();

	@Override
	protected boolean needRegisterEvent() {
		return true;
	}

	@Override
	protected String getPageName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FriendManager.getInstance().addListener(this);
	}

	@Override
	protected boolean needStat() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout_ attributes from the XML are not
		// resolved against a container.
		View root = inflater.inflate(R.layout.conversation_frag, null);
		refreshLayout = (CommonPullRefreshLayout) root
				.findViewById(R.id.refresh_layout);
		recyclerView = (RecyclerView) root.findViewById(R.id.list);
		emptyView = root.findViewById(R.id.common_not_content);
		ImageView img = (ImageView) emptyView
				.findViewById(R.id.common_not_content_img);
		img.setImageResource(R.drawable.common_empty_chat_icon);
		TextView tip = (TextView) emptyView
				.findViewById(R.id.common_not_content_msg);
		tip.setText(R.string.conversation_empty_tip);
		TextView btn = (TextView) emptyView.findViewById(R.id.common_goto);
		btn.setText(R.string.conversation_empty_desc);
		// Created with no data; the list arrives later through setData in refreshView.
		adapter = new ConversationAdapter(getContext(), null);
		adapter.setListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(this);
		// The first load starts only here, after recyclerView is set, because loadConversations
		// does nothing while recyclerView is null.
		loadConversations();
		return root;
	}

	@Override
	public void onEvent2Subscriber(Intent intent) {
		super.onEvent2Subscriber(intent);
		if (ChatIntentHelper.getInstance().isConversationIntent(intent)) {
			loadConversations();
		}
	}

	private void loadConversations() {
		// Calls that arrive before onCreateView are dropped rather than queued; friend events can
		// come this early, since the friend listener is added in onCreate.
		if (recyclerView != null) {
			new AsyncTask<Object, Object, Object>() {
				@Override
				protected Object doInBackground(Object... params) {
					// Runs on a worker thread, and queryConversations may delete stored
					// conversations and save messages while it runs.
					return queryConversations();
				}

				@Override
				protected void onPostExecute(Object o) {
					// Back on the UI thread the list is refilled in place so the reference the
					// adapter holds stays valid.
					conversations.clear();
					conversations.addAll((List<QHConversation>) o);
					ChatManager.getInstance().refresh(0);
					refreshView();
				}
			}.execute();
		}
	}

	/**
	 * Keeps the conversations that may be shown and deletes the others.
	 */
	private List<QHConversation> queryConversations() {
		List<QHConversation> result = ImManager.getInstance().getConversations();
		List<QHConversation> onlineData = new ArrayList<>();
		for (QHConversation c : result) {
			// A conversation failing ChatManager.isValid is removed from ImManager storage by its
			// targetId, so this query also changes stored data.
			if(ChatManager.getInstance().isValid(c)){
				// Valid conversations are replaced by what syncRecentMessages returns, which may
				// be a fresh copy read back from ImManager.
				QHConversation newC = syncRecentMessages(c);
				onlineData.add(newC);
			}else{
				ImManager.getInstance().deleteConversation(c.targetId);
			}
		}
		return onlineData;
	}

	private QHConversation syncRecentMessages(QHConversation c) {
		if (c != null) {
			QHUserInfo user = (QHUserInfo) c.targetInfo;
			List<QHMessage> messages = loadRecentMessages(c);
			// Non-single conversations and peers without an im_name get null from
			// loadRecentMessages, so the conversation is returned unchanged.
			if (messages != null && !messages.isEmpty()) {
				for (int i = 0; i < messages.size(); i++) {
					QHMessage msg = messages.get(i);
					// Each message is parsed with the whole batch passed alongside it, then saved
					// under the peer's im_name.
					MessageHelper.parseMessage(msg, messages);
					MessageHelper.saveMessage(user.im_name, null, msg, 1, true);
				}
				// Read again after saving so the returned conversation reflects the messages just
				// stored.
				c = ImManager.getInstance().getConversation(user.im_name);
			}
		}
		return c;
	}

	private List<QHMessage> loadRecentMessages(QHConversation c) {
		if (c != null && c.type == QHConversationType.single) {
			QHUserInfo user = (QHUserInfo) c.targetInfo;
			if (!TextUtils.isEmpty(user.im_name)) {
				return ImManager.getInstance()
						.getMessages(user.im_name, 0, 18);
			}
		}
		return null;
	}

	private void updateConversation(QHConversation c) {
		// Conversations failing ChatManager.isValid are ignored and never added to the list.
		if(ChatManager.getInstance().isValid(c)){
			// The match is by id, so an existing entry is moved instead of duplicated; the break
			// is required because continuing the for-each after remove would throw
			// ConcurrentModificationException.
			for (QHConversation old : conversations) {
				if (TextUtils.equals(old.id, c.id)) {
					conversations.remove(old);
					break;
				}
			}
			// Newest activity goes to index 0, e.g. [A, B, C] updated with B becomes [B, A, C].
			conversations.add(0, c);
			refreshView();
		}
	}

	private void refreshView() {
		// Each load path ends here, so the pull spinner is stopped whatever the result.
		refreshLayout.setRefreshing(false);
		if (conversations == null || conversations.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		recyclerView.setVisibility(View.VISIBLE);
		// The same list object is passed each time, so in-place changes reach the adapter once
		// this runs again.
		adapter.setData(conversations);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MessageCenter.getInstance().register(this);
	}

	@Override
	public void onPageShown() {
		super.onPageShown();
		StatHelper.onEvent("chatlistpage", "pageshown");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		FriendManager.getInstance().removeListener(this);
		MessageCenter.getInstance().unregister(this);
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		if (refreshLayout != null) {
			// The spinner stops at once; refreshView stops it again when the reload finishes.
			refreshLayout.setRefreshing(false);
		}
		loadConversations();
	}

	@Override
	public void onMessageReceived(QHMessage qhMessage) {
		// Only single conversations are handled; messages of other conversation types are ignored.
		if (adapter != null && qhMessage != null
				&& qhMessage.getConversationType() == QHConversationType.single) {
			QHUserInfo user = (QHUserInfo) qhMessage.getTargetInfo();
			String targetId = user.im_name;
			if (qhMessage.getContentType() == QHContentType.custom) {
				adapter.handleCustomMessage(qhMessage);
			}
			// The conversation is read again by the sender's im_name so its latest state moves to
			// the top.
			updateConversation(ImManager.getInstance().getConversation(targetId));
		}
	}

	@Override
	public void onMessagesReceived(QHConversation c, List<QHMessage> messages) {
		// With a null batch, c goes to updateConversation as given; otherwise a single
		// conversation is first read again from ImManager by im_name.
		if (messages != null) {
			String targetId = null;
			for (QHMessage m : messages) {
				if(m.getContentType() == QHContentType.custom){
					adapter.handleCustomMessage(m);
				}
			}
			if (c.type == QHConversationType.single) {
				QHUserInfo user = (QHUserInfo) c.targetInfo;
				targetId = user.im_name;
			}
			if (targetId != null) {
				c = ImManager.getInstance().getConversation(targetId);
			}
		}
		updateConversation(c);
	}

	@Override
	public void onMessageChanged(QHConversation c, QHMessage m) {

	}

	@Override
	public void onConversationChanged(String id) {

	}

	@Override
	public void onConversationDelete(QHConversation c, final int position) {
		if (c != null) {
			QHUserInfo user = (QHUserInfo) c.targetInfo;
			// Storage and list are changed only while ImManager still holds the conversation;
			// position must equal its index in conversations, since removal is by index.
			if (ImManager.getInstance().hasConversation(user.im_name)) {
				ImManager.getInstance().deleteConversation(user.im_name);
				conversations.remove(position);
				refreshView();
				ChatManager.getInstance().refresh(0);
			}
		}
	}

	@Override
	public void onFriendEvent(int position, QHUserInfo userInfo) {
		loadConversations();
	}

	@Override
	public void onFriendsChanged(List<QHUserInfo> gfriends) {
		loadConversations();
	}
}
