package com.qihoo.litegame.home;

import com.bramebex.litegame.R;
import com.qihoo.litegame.unread.UnreadCounter;
import com.qihoo.productdatainfo.base.TabLocalBean;
import com.qihoo.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for the home tab list and a per-type cache of tab positions. reset() empties
 * both.
 */
public class HomeTabManager {

    private static HomeTabManager instance;
    private List<TabLocalBean> tabs = new ArrayList<>();
    /**
     * One slot per tab type 0..3. -1 means the position has not been looked up yet.
     */
    private int[] tabSelectedPositions = new int[] {-1, -1, -1, -1};

    private HomeTabManager() {}

    public static HomeTabManager getInstance() {
        if (instance == null) {
            synchronized (HomeTabManager.class) {
                if (instance == null) {
                    instance = new HomeTabManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
        tabs.clear();
        tabSelectedPositions = new int[] {-1, -1, -1, -1};
    }

    public List<TabLocalBean> getTabs() {
        loadTabs();
        return tabs;
    }

    /**
     * Builds the tabs lazily, only when the list is empty. The add order fixes the positions: game
     * 0, rank 1, search 2, message 3.
     */
    private void loadTabs() {
        if (tabs != null) {
            if (tabs.isEmpty()) {
                int colorNormal = AppContextHolder.getContext().getResources().getColor(R.color.bottom_tab_txt_normal);
                int colorSelect = AppContextHolder.getContext().getResources().getColor(R.color.bottom_tab_txt_select);
                TabLocalBean game = new TabLocalBean();
                game.type = 0;
                game.titile = AppContextHolder.getContext().getString(R.string.bottom_game);
                game.txtColor = colorNormal;
                game.txtColorSelected = colorSelect;
                game.titleIcon = AppContextHolder.getContext().getResources().getDrawable(R.drawable.bottombar_game_normal);
                game.titleIconSelected = AppContextHolder.getContext().getResources().getDrawable(R.drawable.bottombar_game_pressed);
                tabs.add(game);

                TabLocalBean rank = new TabLocalBean();
                rank.type = 1;
                rank.titile = AppContextHolder.getContext().getString(R.string.bottom_rank);
                rank.txtColor = colorNormal;
                rank.txtColorSelected = colorSelect;
                rank.titleIcon = AppContextHolder.getContext().getResources().getDrawable(R.drawable.bottombar_rank_normal);
                rank.titleIconSelected = AppContextHolder.getContext().getResources().getDrawable(R.drawable.bottombar_rank_pressed);
                tabs.add(rank);

                TabLocalBean search = new TabLocalBean();
                search.type = 2;
                search.titile = AppContextHolder.getContext().getString(R.string.bottom_search);
                search.txtColor = colorNormal;
                search.txtColorSelected = colorSelect;
                search.titleIcon = AppContextHolder.getContext().getResources().getDrawable(R.drawable.bottombar_search_normal);
                search.titleIconSelected = AppContextHolder.getContext().getResources().getDrawable(R.drawable.bottombar_search_pressed);
                tabs.add(search);

                TabLocalBean message = new TabLocalBean();
                message.type = 3;
                message.titile = AppContextHolder.getContext().getString(R.string.bottom_message);
                message.txtColor = colorNormal;
                message.txtColorSelected = colorSelect;
                message.titleIcon = AppContextHolder.getContext().getResources().getDrawable(R.drawable.bottombar_message_normal);
                message.titleIconSelected = AppContextHolder.getContext().getResources().getDrawable(R.drawable.bottombar_message_pressed);
                // The unread count is read once, when the tabs are built. Later changes go through
                // UnreadCounter listeners.
                int unreadCount = UnreadCounter.getInstance().fetchImCount();
                message.msgCount = unreadCount;
                tabs.add(message);
            }
        }
    }

    public int getTabCount() {
        List<TabLocalBean> tabLocalBeans = getTabs();
        return tabLocalBeans.size();
    }

    public TabLocalBean getTabAt(int pos) {
        List<TabLocalBean> tabLocalBeans = getInstance().getTabs();
        if (pos < tabLocalBeans.size()) {
            return tabLocalBeans.get(pos);
        }
        return null;
    }

    /**
     * A position past the end has no tab and reads as type 0.
     */
    public int getTabType(int pos) {
        TabLocalBean tab = getTabAt(pos);
        return tab != null ? tab.type : 0;
    }

    // Looks up the position of the tab with the given type, caching the result per type.
    public int getTabPosition(int tabType) {
        // Types outside 0..3 are not cached and always return 0.
        if (tabType >= 0 && tabType < tabSelectedPositions.length) {
            if (tabSelectedPositions[tabType] == -1) {
                // Set to 0 before searching, so a type with no tab resolves to position 0. That 0
                // stays cached until reset().
                tabSelectedPositions[tabType] = 0;
                List<TabLocalBean> tabs = getTabs();
                if (tabs != null && !tabs.isEmpty()) {
                    for (int i = 0; i < tabs.size(); i++) {
                        TabLocalBean tabLocalBean = tabs.get(i);
                        if (tabLocalBean.type == tabType) {
                            tabSelectedPositions[tabType] = i;
                            break;
                        }
                    }
                }
            }
            return tabSelectedPositions[tabType];
        }
        return 0;
    }
}
