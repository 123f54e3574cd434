/*
 * RecyclerView adapter that shows contacts as ContactItemView rows, filters them by a typed query
 * and gives a letter sidebar its sections through SectionIndexer. getSections builds and caches
 * the labels and both position maps from the current items. setData clears that cache, so the next
 * getSections call rebuilds it. getPositionForSection and getSectionForPosition read maps that
 * exist only after getSections has run once. The filter computes results off the main thread and
 * swaps the shown data through setData.
 */
package com.qihoo.litegame.contact.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.SectionIndexer;

import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.contact.bean.ContactBean;
import com.qihoo.litegame.contact.view.ContactItemView;
import com.qihoo.utils.Logger;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseRecyclerAdapter implements SectionIndexer {

    /**
     * Unfiltered list that the filter searches. The constructor does not set it, so it stays null
     * until the first filter run copies the current data into it.
     */
    protected List<ContactBean> sourceList;
    protected RecyclerView recyclerView;

    private SparseIntArray positionToSection; //点击的position转为section的位置
    /**
     * Maps a section index to the adapter position of that section's first item. Section 0 always
     * maps to position 0.
     */
    private SparseIntArray sectionPositions;
    /**
     * Cached section labels; null until getSections runs, and reset by each setData.
     */
    public String[] sections;
    private Filter contactFilter;

    public ContactAdapter(Context context, RecyclerView recyclerView, List<ContactBean> sourceList) {
        super(context, sourceList, 0);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new ContactItemView(context));
    }

    @Override
    public void convert(ItemViewHolder holder, Object item, int position) {
        bindContactItem(holder, (ContactBean) item, position);
    }

    public void bindContactItem(ItemViewHolder holder, ContactBean item, int position){
        ((ContactItemView)holder.getItemView()).setContact(item);
    }

    /**
     * Returns one shared Filter, created on first use. Results are computed off the main thread and applied through
     * setData.
     */
    public Filter getContactFilter(){
        if (contactFilter != null) {
            return contactFilter;
        }
        Filter filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                ContactAdapter.this.setData((List) results.values);
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<ContactBean> beanList = new ArrayList<>();
                // The first filter run snapshots the current data, so an empty query can later
                // restore the full list even after filtered data has replaced it.
                if (sourceList == null) {
                    sourceList = new ArrayList<ContactBean>(dataList);
                }
                if (constraint == null || constraint.length() == 0) {
                    results.count = sourceList.size();
                    results.values = sourceList;
                } else if(isCjkChar(constraint.charAt(0))){//匹配首字是汉字的条件
                    for (int i = 0; i < sourceList.size(); i++) {
                        //遍历当前列表，看是否包含constraint，有的话就添加进来
                        ContactBean contactBean = sourceList.get(i);
                        // CJK queries match as plain substrings of the name, anywhere in it.
                        if (contactBean.name.contains(constraint)) {
                            beanList.add(contactBean);
                        }
                    }
                    results.count = beanList.size();
                    results.values = beanList;
                } else { //处理字母字符串过滤
                    for (int i = 0; i < sourceList.size(); i++) {
                        ContactBean contactBean = sourceList.get(i);
                        StringBuffer upperCaseHeader = new StringBuffer();
                        for (int j=0; j<contactBean.name.length(); j++) {
                            upperCaseHeader.append(contactBean.header);
                        }

                        if (upperCaseHeader.indexOf(constraint.toString().toUpperCase()) != -1) {
                            beanList.add(contactBean);
                        }
                    }
                    results.count = beanList.size();
                    results.values = beanList;
                }
                return results;
            }
        };
        contactFilter = filter;
        return filter;
    }

    /**
     * Returns true when the character's Unicode block is one of the listed ideograph, CJK symbol,
     * half/full-width or general punctuation blocks.
     */
    private boolean isCjkChar(char ch) {
        UnicodeBlock ub = UnicodeBlock.of(ch);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                ub == UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    public int getContactCount(){
        return super.getItemCount();
    }

    @Override
    public void setData(List dataList) {
        super.setData(dataList);
        // Clearing the labels makes the next getSections call rebuild the section data for the new
        // list. Until then, the position maps still describe the old data.
        sections = null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Valid only after getSections has built the map. An index that was never stored returns
        // 0.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return positionToSection.get(position);
    }

    @Override
    public Object[] getSections() {
        if (sections == null) {
            sectionPositions = new SparseIntArray();
            positionToSection = new SparseIntArray();
            int size = getContactCount();
            List<String> sectionList = new ArrayList<>();
            // The empty label at index 0 is a leading section, so position 0 belongs to a section
            // even before the first header appears. Items with an empty header stay in it. For
            // headers A, A, B the labels are "", A, B; sectionPositions maps 1 to 0 and 2 to 2,
            // and positionToSection maps 0 and 1 to 1 and 2 to 2.
            sectionList.add("");
            sectionPositions.put(0, 0);
            positionToSection.put(0, 0);
            for (int i = 0; i < size; i++) {
                String header = ((ContactBean) getItem(i)).header;
                Logger.log("ContactFriendsFragment", "contactadapter getsection getHeader:" + header + " name:" + ((ContactBean) getItem(i)).name);
                int section = sectionList.size() - 1;
                // A section opens only when an item's header differs from the last label, so the
                // items must already be sorted by header for each letter to appear once.
                if (sectionList.get(section) != null && !sectionList.get(section).equals(header)) {
                    sectionList.add(header);
                    section++;
                    sectionPositions.put(section, i);
                }
                positionToSection.put(i, section);
            }
            sections = new String[sectionList.size()];
            sectionList.toArray(sections);
        }
        return sections;
    }
}
