/*
 * Builds the game panel of the chat keyboard. attachGamePanel inflates the panel and registers it
 * with the keyboard through addFuncView. It links page selection and scrolling in the paging view
 * to the indicator, then installs the adapter from createGameAdapter. That adapter holds one page
 * set filled from the game manager's current game list, laid out in 2 rows of 4 cells, with its
 * page views made by EmoticonHelper's factory.
 */
package com.qihoo.chat.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo.app.R;
import com.qihoo.chat.keyboard.PlayKeyBoard;
import com.qihoo.chat.keyboard.adapter.PageSetAdapter;
import com.qihoo.chat.keyboard.data.EmoticonPageSetEntity;
import com.qihoo.chat.keyboard.data.PageSetEntity;
import com.qihoo.chat.keyboard.interfaces.EmoticonClickListener;
import com.qihoo.chat.keyboard.widget.EmoticonsFuncView;
import com.qihoo.chat.keyboard.widget.EmoticonsIndicatorView;
import com.qihoo.chat.support.EmoticonHelper;
import com.qihoo.litegame.game.GameManagerImpl;
import com.qihoo.productdatainfo.base.GameBean;

import java.util.ArrayList;

public class GameKeyboardHelper {

    public static void attachGamePanel(Context context, PlayKeyBoard layout, EmoticonClickListener listener) {
        // With a null root the inflated view has no parent yet; addFuncView attaches it to the
        // keyboard.
        View gameView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_func_recommend, null);
        layout.addFuncView(-3, gameView);

        EmoticonsFuncView emoticonsFuncView = (EmoticonsFuncView)gameView.findViewById(R.id.view_epv);
        final EmoticonsIndicatorView emoticonsIndicatorView = (EmoticonsIndicatorView)gameView
                .findViewById(R.id.view_eiv);
        // Keeps the indicator in step with the paging view: a selection jumps to the page, and
        // scrolling moves it from the old position to the new one.
        emoticonsFuncView.setOnIndicatorListener(new EmoticonsFuncView.OnIndicatorListener() {

            @Override
            public void onPageSetChanged(PageSetEntity pageSetEntity) {
            }

            @Override
            public void onPageSelected(int position, PageSetEntity pageSetEntity) {
                emoticonsIndicatorView.selectPage(position, pageSetEntity);
            }

            @Override
            public void onPageScrolled(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
                emoticonsIndicatorView.movePage(oldPosition, newPosition, pageSetEntity);
            }
        });
        emoticonsFuncView.setAdapter(createGameAdapter(listener));
    }
    
    public static PageSetAdapter createGameAdapter(EmoticonClickListener listener) {
        PageSetAdapter emoticonsAdapter = new PageSetAdapter();

        // The games are copied into a fresh list, so adding or removing games in the manager's
        // list later does not change this page set's list. A null game list would make addAll
        // throw.
        ArrayList<GameBean> games = new ArrayList<GameBean>();
        games.addAll(GameManagerImpl.getInstance().getGameList());
        // Each page is laid out as 2 rows of 4 cells, and the listener passed in reaches the cells
        // through the page view factory.
        PageSetEntity emoticonPageSetEntity = new EmoticonPageSetEntity.Builder<GameBean>()
                .setRowCount(2).setColumnCount(4)
                .setEmoticonList(games)
                .setPageViewFactory(EmoticonHelper.createPageViewFactory(3, listener))
                .build();
        emoticonsAdapter.addPageSet(emoticonPageSetEntity);

        return emoticonsAdapter;
    }
}
