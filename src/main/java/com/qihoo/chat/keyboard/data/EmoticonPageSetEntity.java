/*
 * Turns one flat list of cells into a page set. The Builder collects the grid size, the delete-key
 * placement, the page view factory and the icon. build then cuts the list into EmoticonPageEntity
 * pages and passes them, with the factory and icon, to PageSetEntity. The constructor is private,
 * so a set can only be made through the Builder.
 */
package com.qihoo.chat.keyboard.data;

import com.qihoo.chat.keyboard.interfaces.PageViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A page set cut from one list of cells by its Builder.
 */
public class EmoticonPageSetEntity<T> extends PageSetEntity {

    private EmoticonPageSetEntity(List<EmoticonPageEntity> pages, PageViewFactory<EmoticonPageEntity> factory, String iconUri) {
        super(pages, factory, iconUri);
    }

    public static class Builder<T> {
        private int rowCount;
        private int columnCount;
        private ArrayList<T> emoticonList;
        private PageViewFactory<EmoticonPageEntity> pageViewFactory;
        /**
         * Defaults to no delete key, so every grid cell holds an emoticon.
         */
        private EmoticonPageEntity.DelBtnStatus delBtnStatus = EmoticonPageEntity.DelBtnStatus.GONE;
        private String iconUri;

        public Builder<T> setRowCount(int rowCount) {
            this.rowCount = rowCount;
            return this;
        }

        public Builder<T> setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public Builder<T> setEmoticonList(ArrayList<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder<T> setPageViewFactory(PageViewFactory<EmoticonPageEntity> pageViewFactory) {
            this.pageViewFactory = pageViewFactory;
            return this;
        }

        public Builder<T> setDelBtnStatus(EmoticonPageEntity.DelBtnStatus delBtnStatus) {
            this.delBtnStatus = delBtnStatus;
            return this;
        }

        public Builder<T> setIconUri(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        /**
         * Cuts the list into pages of rowCount x columnCount cells; with the delete key LAST the
         * last cell of each page is kept for it. A null list gives no page.
         */
        public EmoticonPageSetEntity<T> build() {
            List<EmoticonPageEntity> pages = new ArrayList<>();
            // A 3x7 grid holds 21 cells, or 20 when the delete key is LAST: 45 cells then give
            // pages of 20, 20 and 5, against 21, 21 and 3 without it.
            int perPage = rowCount * columnCount - (delBtnStatus == EmoticonPageEntity.DelBtnStatus.LAST ? 1 : 0);
            int size = emoticonList == null ? 0 : emoticonList.size();
            for (int start = 0; start < size; start += perPage) {
                // subList is only a view of the source list, so each page copies its slice, and
                // later changes to the source list do not reach the page.
                List<T> cells = new ArrayList<>(emoticonList.subList(start, Math.min(size, start + perPage)));
                pages.add(new EmoticonPageEntity<>(cells, rowCount, columnCount, delBtnStatus));
            }
            return new EmoticonPageSetEntity<>(pages, pageViewFactory, iconUri);
        }
    }
}
