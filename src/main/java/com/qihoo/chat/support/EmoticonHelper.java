/*
 * Builds the emoticon keyboard and renders chat text that holds emoji and links. buildEmoticonSet
 * fills a PageSetAdapter with tabs in this order: emoji, then GIFs from the search cache when it
 * has entries, then kaomoji. Each tab gets a PageViewFactory that builds a grid page once per page
 * entity and picks its adapter by a numeric type. The remaining static helpers stand alone: they
 * add input filters, delete an image cache folder in the background, set HTML text with emoji, and
 * swap link clicks to CustomURLSpan.
 */
package com.qihoo.chat.support;

import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.emoji.data.EmojiData;
import com.qihoo.chat.emoji.EmojiClearWatcher;
import com.qihoo.chat.emoji.EmojiParser;
import com.qihoo.chat.emoticon.BigEmoticonAdapter;
import com.qihoo.chat.emoticon.TextBigEmoticonAdapter;
import com.qihoo.chat.emoticon.TextEmoticonAdapter;
import com.qihoo.chat.game.GameEmoticonAdapter;
import com.qihoo.chat.gifsearch.GifSearchManager;
import com.qihoo.chat.keyboard.adapter.EmoticonsAdapter;
import com.qihoo.chat.keyboard.adapter.PageSetAdapter;
import com.qihoo.chat.keyboard.data.EmoticonEntity;
import com.qihoo.chat.keyboard.data.EmoticonPageEntity;
import com.qihoo.chat.keyboard.data.EmoticonPageSetEntity;
import com.qihoo.chat.keyboard.interfaces.EmoticonClickListener;
import com.qihoo.chat.keyboard.interfaces.EmoticonDisplayListener;
import com.qihoo.chat.keyboard.interfaces.PageViewFactory;
import com.qihoo.chat.keyboard.utils.KeyboardUtils;
import com.qihoo.chat.keyboard.utils.imageloader.ImageBase;
import com.qihoo.chat.keyboard.widget.EmoticonPageView;
import com.qihoo.chat.keyboard.widget.EmoticonsEditText;
import com.qihoo.litegame.soogif.bean.GifSearchBean;
import com.qihoo.resources.R;
import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.DisplayUtil;
import com.qihoo.utils.FileUtils;
import com.qihoo.utils.net.NetworkHelper;
import com.qihoo.utils.thread.BackgroundExecutors;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmoticonHelper {

    /**
     * buildEmoticonSet returns this as is whenever it is non-null, skipping construction of every
     * tab.
     */
    public static PageSetAdapter cachedPageSet = null;

    public static int TYPE_DEFAULT  = 0;
    public static int TYPE_CUSTOM  = 1;

    public static void addInputFilters(EmoticonsEditText et){
        et.addEmoticonFilter(new EmojiClearWatcher());
        et.addEmoticonFilter(new EmojiParser());
    }

    public static void clearEmoticonCache(){
        // The cache folder sits on shared external storage. The existence check avoids scheduling
        // background work when there is nothing to delete.
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/XhsEmoticonsKeyboard/";
        if(new File(path).exists()){
            // Walking and deleting files and updating MediaStore are disk and provider work, so
            // they run on a background executor.
            BackgroundExecutors.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.visitFiles(path, new FileUtils.FileVisitor() {
                        @Override
                        public boolean visit(File f) {
                            boolean result = false;
                            if(f != null && f.exists()){
                                result = FileUtils.deleteFile(f.getAbsolutePath());
                                if(result){
                                    try{
                                        // Removes the file's row from the external images
                                        // MediaStore table by matching the DATA column to its
                                        // path, so media listings drop it. A failure is reported
                                        // through QHStatAgent and caught here, so the walk goes
                                        // on.
                                        AppContextHolder.getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{f.getAbsolutePath()});
                                    }catch (Exception e) {
                                        QHStatAgent.onError(AppContextHolder.getContext(), e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }
                            return result;
                        }
                    });
                }
            });
        }
    }

    public static PageSetAdapter buildEmoticonSet(Context context, EmoticonClickListener emoticonClickListener) {
        // Without a cached set, each call builds a fresh adapter, and the order of the three add
        // calls fixes the tab order.
        if (cachedPageSet != null) {
            return cachedPageSet;
        } else {
            PageSetAdapter pageSetAdapter = new PageSetAdapter();
            addEmojiPage(pageSetAdapter, context, emoticonClickListener);
            addGifPage(pageSetAdapter, context, emoticonClickListener);
            addKaomojiPage(pageSetAdapter, context, emoticonClickListener);
            return pageSetAdapter;
        }
    }

    private static void addGifPage(PageSetAdapter pageSetAdapter, Context context, EmoticonClickListener emoticonClickListener){
        // A null or empty GIF cache adds no GIF tab, so the kaomoji tab then directly follows the
        // emoji tab.
        List<GifSearchBean> localGifs = GifSearchManager.getInstance().getCachedGifs();
        if(localGifs != null && !localGifs.isEmpty()){
            ArrayList<EmoticonEntity> emoticons = new ArrayList<>();
            for(GifSearchBean bean : localGifs){
                EmoticonEntity entity = new EmoticonEntity();
                // On Wi-Fi the icon loads bean.url, otherwise bean.fixedurl. The choice is made
                // once, when the tab is built, not at display time.
                entity.setIconUri(NetworkHelper.isWifi(false) ? bean.url : bean.fixedurl);
                // Tags each GIF entity with event type 1000 and keeps the source bean as its
                // extra, so the full search record travels with the entity.
                entity.setEventType(1000L);
                entity.setExtra(bean);
                emoticons.add(entity);
            }

            int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.gif_search_item_size);
            EmoticonDisplayListener adpterListener = new EmoticonDisplayListener<Object>() {
                @Override
                public void onBindView(int position, ViewGroup parent, Object viewHolder, Object emoticonBean, boolean isDelBtn) {
                    // Runs for real items and for the delete cell. It clears the icon padding and
                    // gives the cell root 4dp side padding and 5dp vertical padding.
                    if(((EmoticonEntity)emoticonBean != null) || isDelBtn){
                        BigEmoticonAdapter.BigViewHolder holder = ((BigEmoticonAdapter.BigViewHolder)viewHolder);
                        if(holder != null){
                            holder.icon.setPadding(0, 0, 0, 0);
                            int padSide = DisplayUtil.dpToPx(4.f);
                            int padV = DisplayUtil.dpToPx(5.f);
                            holder.root.setPadding(padSide, padV, padSide, padV);
                        }
                    }
                }
            };
            // Two rows by four columns gives eight GIFs per page. Type 1 selects
            // BigEmoticonAdapter with a 92dp item width and a 0.95 ratio.
            EmoticonPageSetEntity gifPageSetEntity
                    = new EmoticonPageSetEntity.Builder()
                    .setRowCount(2)
                    .setColumnCount(4)
                    .setEmoticonList(emoticons)
                    .setPageViewFactory(createPageViewFactory(TYPE_CUSTOM, emoticonClickListener, adpterListener, DisplayUtil.dpToPx(92.f), 0.95))
                    .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("icon_gif"))
                    .build();
            pageSetAdapter.addPageSet(gifPageSetEntity);
        }
    }

    public static void addEmojiPage(PageSetAdapter pageSetAdapter, Context context, EmoticonClickListener emoticonClickListener) {
        ArrayList<EmoticonEntity> emojis = new ArrayList<>();
        for (int i = 0; i < EmojiData.ALL.length; i++) {
            emojis.add(new EmoticonEntity(EmojiData.ALL[i].emoji));
        }
        EmoticonDisplayListener adpterListener = new EmoticonDisplayListener<Object>() {
            @Override
            public void onBindView(int position, ViewGroup parent, Object viewHolder, Object emoticonBean, boolean isDelBtn) {
                if(((EmoticonEntity)emoticonBean != null) || isDelBtn){
                    TextEmoticonAdapter.TextViewHolder holder = ((TextEmoticonAdapter.TextViewHolder)viewHolder);
                    if(holder != null){
                        // The text size is set in raw pixels from the dimension, so the emoji
                        // glyph follows the size resource whatever the view's default unit is.
                        holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.item_emoji_size));
                    }
                }
            }
        };
        // Three rows by seven columns gives 21 cells per page, with the delete button placed last.
        // Type 4 selects TextEmoticonAdapter, and the -1 width leaves the adapter's default
        // sizing.
        EmoticonPageSetEntity emojiPageSetEntity
                = new EmoticonPageSetEntity.Builder()
                .setRowCount(3)
                .setColumnCount(7)
                .setEmoticonList(emojis)
                .setPageViewFactory(createPageViewFactory(4, emoticonClickListener, adpterListener, -1, -1))
                .setDelBtnStatus(EmoticonPageEntity.DelBtnStatus.LAST)
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("icon_emoji"))
                .build();
        pageSetAdapter.addPageSet(emojiPageSetEntity);
    }

    public static void addKaomojiPage(PageSetAdapter pageSetAdapter, Context context, EmoticonClickListener emoticonClickListener) {
        // A three-by-three grid of text faces loaded from assets, drawn with TextEmoticonAdapter
        // and with no display listener or size override.
        EmoticonPageSetEntity kaomojiPageSetEntity
                = new EmoticonPageSetEntity.Builder()
                .setRowCount(3)
                .setColumnCount(3)
                .setEmoticonList(KaomojiLoader.loadKaomojis(context))
                .setPageViewFactory(createPageViewFactory(4, emoticonClickListener))
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("icon_kaomoji"))
                .build();
        pageSetAdapter.addPageSet(kaomojiPageSetEntity);
    }

    public static PageViewFactory<EmoticonPageEntity> createPageViewFactory(int type, EmoticonClickListener emoticonClickListener){
        return createPageViewFactory(type, emoticonClickListener, null, -1, -1);
    }

    public static PageViewFactory<EmoticonPageEntity> createPageViewFactory(int type ,final EmoticonClickListener emoticonClickListener, final EmoticonDisplayListener<Object> adapterListener, final int itemWidth, final double ratio){
        return new PageViewFactory<EmoticonPageEntity>() {
            @Override
            public View createView(ViewGroup parent, int position, EmoticonPageEntity pageEntity) {
                // The page entity owns its root view, so each page is built once and later calls
                // reuse the stored view.
                View root = pageEntity.getRootView();
                if (root == null) {
                    EmoticonPageView pageView = new EmoticonPageView(parent.getContext());
                    pageView.setNumColumns(pageEntity.getColumnCount());
                    // The root view is stored before the adapter is made. If adapter construction
                    // throws, the page keeps an empty grid and is not rebuilt on the next call.
                    pageEntity.setRootView(pageView);

                    try{
                        EmoticonsAdapter adapter = null;
                        // The type selects the grid adapter: 0 plain, 1 BigEmoticonAdapter, 2
                        // TextBigEmoticonAdapter, 4 TextEmoticonAdapter, 3 GameEmoticonAdapter.
                        // Any other value falls back to the plain adapter.
                        if(type == TYPE_DEFAULT) {
                            adapter = new EmoticonsAdapter(parent.getContext(), pageEntity, emoticonClickListener);
                        }else if(type == TYPE_CUSTOM) {
                            adapter = new BigEmoticonAdapter(parent.getContext(), pageEntity, emoticonClickListener);
                        }else if(type == 2) {
                            adapter = new TextBigEmoticonAdapter(parent.getContext(), pageEntity, emoticonClickListener);
                        }else if(type == 4){
                            adapter = new TextEmoticonAdapter(parent.getContext(), pageEntity, emoticonClickListener);
                        }else if(type == 3){
                            adapter = new GameEmoticonAdapter(parent.getContext(), pageEntity, emoticonClickListener);
                        } else {
                            adapter = new EmoticonsAdapter(parent.getContext(), pageEntity, emoticonClickListener);
                        }

                        if(adapterListener != null){
                            adapter.setDisplayListener(adapterListener);
                        }

                        // -1 means default sizing. The ratio is applied only when a width is also
                        // given, so the emoji page, with -1 and -1, sets neither.
                        if(itemWidth != -1){
                            adapter.setItemWidth(itemWidth);
                        }
                        if(itemWidth != -1){
                            adapter.setItemRatio(ratio);
                        }
                        pageView.getEmoticonsGridView().setAdapter(adapter);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

    /**
     * 删除自定义表情
     */
    public static void deleteLastCharacter(EditText editText) {
        // Sends a synthetic DEL key-down to the field, so removal takes the same path as the
        // keyboard's delete key. Only the key-down event is sent.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
    /**
     * 设置html内容
     */
    public static void setHtmlText(TextView textView, CharSequence htmlSource){
        // Null input is treated as empty text, so the parsing and emoji pass below never see null.
        if(htmlSource == null){
            htmlSource = "";
        }
        // Text that is already styled is kept as is, and anything else is parsed as HTML. Example:
        // the string "<b>hi</b>" becomes a bold "hi".
        Spanned html = htmlSource instanceof Spanned ? (Spanned) htmlSource : Html.fromHtml(htmlSource.toString());
        SpannableStringBuilder style = new SpannableStringBuilder(html);
        // Emoji are replaced on a mutable copy using the view's current font size, so inline
        // images match the surrounding text. The unparsed source is passed alongside.
        textView.setText(EmojiParser.replaceEmojis(textView.getContext(), style, htmlSource, KeyboardUtils.getFontSize(textView), null));
    }

    public static void replaceUrlSpans(TextView textView) {
        CharSequence text = textView.getText();
        int cnt = text.length();
        // This copy is only read to find link spans and their ranges; all edits go to the separate
        // builder below.
        Spannable spannable = new SpannableStringBuilder(text);
        URLSpan[] spans = spannable.getSpans(0, cnt, URLSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        for (URLSpan sp : spans) {
            CustomURLSpan cSpan = new CustomURLSpan(sp.getURL());
            // Each CustomURLSpan covers exactly the range of the URLSpan it is built from, so a
            // tap on that link opens the in-app web view. Text with no links is set back as an
            // unmodified copy.
            style.setSpan(cSpan, spannable.getSpanStart(sp), spannable.getSpanEnd(sp), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(style);
    }

}
