/*
 * Shows the user's online friends sorted by initial letter, with a search box that filters the
 * adapter and a letter sidebar that jumps to a section. Lists arrive from FriendManager, either
 * whole in onFriendsChanged or one friend at a time in onFriendEvent, and both go through
 * sortAndShow. A background task there filters, assigns headers and sorts, then refreshEmptyState
 * hands the result to the adapter. Friend lists are requested when the view is built, on login and
 * on pull-to-refresh.
 */
package com.qihoo.litegame.person.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerio.db.FriendManager;
import com.bramebex.litegame.R;
import com.qihoo.chat.stat.ReceivedMessageReporter;
import com.qihoo.litegame.base.BaseFragment;
import com.qihoo.litegame.contact.view.Sidebar;
import com.qihoo.litegame.intent.ActivityLauncher;
import com.qihoo.litegame.login.guest.GuestLogin;
import com.qihoo.litegame.person.adapter.FriendAdapter;
import com.qihoo.litegame.pull.CommonPullRefreshLayout;
import com.qihoo.litegame.l.StatHelper;
import com.qihoo.litegame.userlogin.UserLoginInfo;
import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.InputMethodLeakFixer;
import com.qihoo.utils.Logger;
import com.qihoo.utils.pinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录朋友列表
 */
public class FriendListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, FriendManager.FriendListener, UserLoginManager.LoginStateListener {
    private RecyclerView recyclerView;
    private Sidebar sidebar;
    private View searchLayout;
    private EditText searchInput;
    private ImageView clearButton;
    private CommonPullRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * The displayed list; applyResult clears and refills this same instance, and refreshEmptyState
     * passes it to the adapter.
     */
    private List<QHUserInfo> friends = new ArrayList<>();
    private FriendAdapter adapter;
    /**
     * Only the newest sort matters, because each sortAndShow call cancels the task before it.
     */
    private AsyncTask<List<QHUserInfo>, Void, List<QHUserInfo>> loadTask;
    /**
     * The source list handed to the latest sort task.
     */
    private List<QHUserInfo> latestSource;

    @Override
    protected boolean usesInnerViewPager() {
        return true;
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_friend_list_frag, null);
        refreshLayout = (CommonPullRefreshLayout) view.findViewById(org.cocos2dx.lib.R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        searchLayout = view.findViewById(R.id.search_layout);
        searchInput = (EditText) view.findViewById(R.id.input);
        sidebar = (Sidebar) view.findViewById(R.id.sidebar);
        clearButton = (ImageView) view.findViewById(R.id.clear);
        emptyView = view.findViewById(org.cocos2dx.lib.R.id.common_not_content);
        // Made clickable so touches on the empty view are consumed there.
        emptyView.setClickable(true);
        setupList();
        // Runs before any data arrives, so the empty view shows until the first sorted result is
        // applied.
        refreshEmptyState();
        return view;
    }

    /**
     * Requests the friend list, then sets up the adapter, the empty-view texts, and the search,
     * clear, touch and sidebar listeners.
     */
    private void setupList() {
        FriendManager.getInstance().sendRequest(UserLoginManager.getInstance().getQid());
        adapter = new FriendAdapter(getActivity(), null);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ImageView icon;
        TextView message;
        TextView description;
        icon = (ImageView) emptyView.findViewById(org.cocos2dx.lib.R.id.common_not_content_img);
        icon.setImageResource(org.cocos2dx.lib.R.drawable.common_empty_friend_icon);
        message = (TextView) emptyView.findViewById(org.cocos2dx.lib.R.id.common_not_content_msg);
        message.setText(R.string.friend_empty_tip);
        description = (TextView) emptyView.findViewById(org.cocos2dx.lib.R.id.common_goto);
        description.setText(R.string.friend_empty_desc);
        refreshLayout.setOnRefreshListener(this);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to guest login first; other users are counted in stats and taken
                // to the add-friend screen.
                if (GuestLogin.isGuestAvailable()) {
                    GuestLogin.startGuestLogin(getActivity(), "addfriendpage");
                } else {
                    StatHelper.onEventLabel("friendlistpage","click","addfriendwhenempty");
                    ActivityLauncher.openAddFriend(getContext());
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which resets the filter and hides
                // this button.
                searchInput.getText().clear();
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodLeakFixer.hideSoftInput(getContext(), searchInput);
                // Returning false leaves the touch to the list, so scrolling still works while the
                // keyboard hides.
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is left to the adapter's Filter, and the clear button shows only while
                // there is text.
                adapter.getFilter().filter(s);
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sidebar.setOnTouchLetterListener(new Sidebar.OnTouchLetterListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                String[] sections = (String[]) adapter.getSections();
                try {
                    // Sections are scanned from the end and the first match wins; the list then
                    // scrolls so that section's first row sits at the top.
                    for (int i = sections.length - 1; i > -1; --i) {
                        if (sections[i].equals(letter)) {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(adapter.getPositionForSection(i), 0);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the lookup or the scroll are logged and the jump is skipped.
                    Logger.error("ContactFriendsFragment", e.getMessage());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Logger.isDebugEnabled()) {
            Logger.debug("FriendListFragment", "onCreate");
        }
        // Both listeners stay registered from onCreate until onDestroy.
        FriendManager.getInstance().addListener(this);
        UserLoginManager.getInstance().addAuthListener(this);
    }

    @Override
    public void onDestroy() {
        FriendManager.getInstance().removeListener(this);
        UserLoginManager.getInstance().removeAuthListener(this);
        super.onDestroy();
    }

    @Override
    public void onFriendEvent(int eventCode, QHUserInfo friend) {
        // Works on a copy of the last full source list, so a single event is merged without a full
        // reload; with no earlier list it starts empty.
        List<QHUserInfo> base = latestSource != null ? new ArrayList<QHUserInfo>(latestSource) : new ArrayList<QHUserInfo>();
        // Codes 1000 and 1001 add the friend only when status is 1, and codes 1002 and 1003 drop
        // the friend only when status is 2; any other pairing is ignored.
        if (eventCode == 1000 || eventCode == 1001) {
            if (friend.status == 1) {
                // Removing first keeps an equal entry from being listed twice.
                base.remove(friend);
                base.add(friend);
                sortAndShow(base);
            }
        } else if (eventCode == 1002 || eventCode == 1003) {
            if (friend.status == 2) {
                base.remove(friend);
                sortAndShow(base);
            }
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        StatHelper.onEventAction("friendlistpage","pageshown");
    }

    @Override
    public void onLeave() {
        // The keyboard is hidden as the page is left.
        InputMethodLeakFixer.hideSoftInput(getContext(), searchInput);
        super.onLeave();
    }

    @Override
    public void onFriendsChanged(List<QHUserInfo> list) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("FriendListFragment", "onFriendListChange");
        }
        sortAndShow(list);
    }

    /**
     * Cancelling the previous task stops its onPostExecute from running, so only the newest list
     * reaches the screen.
     */
    private void sortAndShow(List<QHUserInfo> list) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new AsyncTask<List<QHUserInfo>, Void, List<QHUserInfo>>() {
            @SafeVarargs
            @Override
            protected final List<QHUserInfo> doInBackground(List<QHUserInfo>... params) {
                return filterOnlineFriends(params);
            }

            @Override
            protected void onPostExecute(List<QHUserInfo> filtered) {
                applyResult(filtered);
            }

            @SafeVarargs
            protected final List<QHUserInfo> filterOnlineFriends(List<QHUserInfo>... params) {
                List<QHUserInfo> online = new ArrayList<>();
                // A null or empty source gives an empty list, which shows the empty view.
                if (params != null && params[0] != null && !params[0].isEmpty()) {
                    for (QHUserInfo friend : params[0]) {
                        // Offline friends and merchant users are left out.
                        if (friend.status == 1 && !ReceivedMessageReporter.isMerchantUser(friend)) {
                            fillHeaderLetter(friend);
                            online.add(friend);
                        }
                    }
                    Collections.sort(online, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            return compareHeaders((QHUserInfo) lhs, (QHUserInfo) rhs);
                        }

                        // Null entries compare as equal; other entries are ordered by header
                        // string, so # sorts ahead of A to Z because its character code is lower.
                        public int compareHeaders(QHUserInfo lhs, QHUserInfo rhs) {
                            if (lhs == null || rhs == null) {
                                return 0;
                            } else {
                                return lhs.header.compareTo(rhs.header);
                            }
                        }
                    });
                }
                return online;
            }

            protected void applyResult(List<QHUserInfo> filtered) {
                // Runs on the main thread after the background sort finishes.
                friends.clear();
                friends.addAll(filtered);
                refreshEmptyState();
            }
        };
        // The task filters this copy and later friend events build on it, so changes to the
        // caller's list affect neither.
        latestSource = list != null ? new ArrayList<QHUserInfo>(list) : null;
        loadTask.execute(latestSource);
    }

    private void refreshEmptyState() {
        // Stops the pull-to-refresh spinner whenever a result is applied.
        refreshLayout.setRefreshing(false);
        // An empty list hides the sidebar, search box and list container and shows the empty view;
        // a non-empty list does the reverse.
        if (friends == null || friends.isEmpty()) {
            sidebar.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            sidebar.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter always receives the same friends instance.
        adapter.setData(friends);
    }

    /**
     * Sets the header used for sorting and sidebar sections: the upper-cased pinyin initials of
     * the nickname, or # when the nickname is empty or its initials do not start with a letter
     * from a to z. Example: a nickname starting with a digit gets #.
     */
    private void fillHeaderLetter(QHUserInfo entry) {
        if (entry != null) {
            String username = entry.nick_name;
            if (!TextUtils.isEmpty(username)) {
                String headerName = PinyinHelper.getInstance().getInitials(username).toUpperCase();
                entry.setHeader(headerName);
                // Only the first character is checked; lower-casing lets a single a to z range
                // test cover the upper-cased initials.
                char header = entry.header.toLowerCase().charAt(0);
                if (header < 'a' || header > 'z') {
                    entry.setHeader("#");
                }
            } else {
                entry.setHeader("#");
            }
        }
    }

    @Override
    public boolean onLoginStateChange(boolean isLogined, UserLoginInfo userInfo, Bundle extraInfo) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("FriendListFragment", "onLoginStateChange isLogined = " + isLogined);
        }
        // A new login reloads the list, logout does nothing here, and false is returned in both
        // cases.
        if (isLogined) {
            FriendManager.getInstance().sendRequest(UserLoginManager.getInstance().getQid());
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // The spinner stops in refreshEmptyState once the reloaded list has been sorted and
        // applied.
        FriendManager.getInstance().sendRequest(UserLoginManager.getInstance().getQid());
    }
}
