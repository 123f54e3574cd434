/*
 * Recycler adapter for a friend list ordered by header, marking the first item of each header
 * letter and supporting fast-scroll indexing and text search. getSections builds a letter list and
 * two position maps on first use and keeps them cached until setData clears them. getFilter copies
 * the current data into sourceList. Each filter result is pushed back through setData with
 * filtered set to true, which keeps that copy so later queries still search the full list.
 */
package com.qihoo.litegame.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.SectionIndexer;

import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.person.view.FriendItemView;
import com.qihoo.productdatainfo.base.QHUserInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseRecyclerAdapter implements SectionIndexer {
    private Filter filter;
    /**
     * Unfiltered copy made by getFilter. It is null whenever data was set directly, so the next
     * getFilter copies the new list.
     */
    private ArrayList<QHUserInfo> sourceList;
    public String[] sections;
    /**
     * Maps a section index to its first adapter position, and an adapter position to its section
     * index; only getSections fills them.
     */
    private SparseIntArray sectionPositions;
    private SparseIntArray positionSections;

    public FriendAdapter(Context context, List<QHUserInfo> list) {
        super(context, list, 0);
    }

    @Override
    public void convert(ItemViewHolder holder, Object obj, int index) {
        bindUser(holder, (QHUserInfo) obj, index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public void bindUser(ItemViewHolder holder, QHUserInfo user, int index) {
        FriendItemView view = (FriendItemView) holder.getItemView();
        view.bindUser(user, isSectionStart(user, index));
    }


    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new FriendItemView(context));
    }

    public void setData(List<QHUserInfo> list, boolean filtered) {
        super.setData(list);
        // Clearing sections forces getSections to rebuild both maps for the new list.
        sections = null;
        if (!filtered) {
            sourceList = null;
        }
    }

    @Override
    public void setData(List list) {
        setData(list, false);
    }

    public boolean isSectionStart(QHUserInfo user, int index) {
        // Compares the first character of this item's header with that of the previous item. For
        // example, 'Ann' after 'Adam' gives false and 'Bob' after 'Ann' gives true. Headers must
        // be non-empty, or substring throws.
        if (index != 0) {
            String lastUpper = user.header.substring(0, 1);
            String curUpper = ((QHUserInfo) dataList.get(index - 1)).header.substring(0, 1);
            return !TextUtils.equals(lastUpper, curUpper);
        }
        return true;
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray returns 0 for an unknown key, so an out-of-range section maps to position
        // 0. The result is valid only after getSections has run.
        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return positionSections.get(position);
    }


    @Override
    public Object[] getSections() {
        if (sections == null) {
            sectionPositions = new SparseIntArray();
            positionSections = new SparseIntArray();
            int count = getItemCount();
            List<String> sectionList = new ArrayList<String>();
            // Section 0 is an empty sentinel at position 0, so the first real letter always opens
            // section 1. For example, headers A1, A2, B1 give sections "", A, B, section positions
            // 0, 0, 2 and position sections 1, 1, 2.
            sectionList.add("");
            sectionPositions.put(0, 0);
            positionSections.put(0, 0);
            for (int i = 0; i < count; i++) {
                String header = ((QHUserInfo) getItem(i)).header;
                String curSection = header.substring(0, 1);
                int sectionIndex = sectionList.size() - 1;
                String lastSection = sectionList.get(sectionIndex);
                if (lastSection != null && !lastSection.equals(curSection)) {
                    sectionList.add(curSection);
                    sectionIndex++;
                    sectionPositions.put(sectionIndex, i);
                }
                positionSections.put(i, sectionIndex);
            }
            sections = sectionList.toArray(new String[sectionList.size()]);
        }
        return sections;
    }

    public Filter getFilter() {
        if (sourceList == null) {
            sourceList = new ArrayList<QHUserInfo>();
            if (dataList != null) {
                sourceList.addAll(dataList);
            }
        }
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Passes filtered as true so that the source copy survives while results are
                    // shown.
                    setData((List) filterResults.values, true);
                }

                @Override
                protected FilterResults performFiltering(CharSequence currentFilter) {
                    FilterResults results = new FilterResults();
                    List<QHUserInfo> filtedList = new ArrayList();
                    // A null or empty query returns the source list itself, which restores the
                    // full list.
                    if (currentFilter == null || currentFilter.length() == 0) {
                        results.count = sourceList.size();
                        results.values = sourceList;
                    } else {
                        int originalSize = sourceList.size();
                        for (int i = 0; i < originalSize; i++) {
                            QHUserInfo user = sourceList.get(i);
                            String nickName = user.nick_name;
                            String headerName = user.header;
                            // Matches case-insensitively anywhere in the nickname and header
                            // joined together, so nickname Tom with header TANG matches the query
                            // mta across the join. Both fields must be non-null.
                            if ((nickName.toUpperCase() + headerName.toUpperCase()).indexOf(currentFilter.toString().toUpperCase()) != -1) {
                                filtedList.add(user);
                            }
                        }
                        results.count = filtedList.size();
                        results.values = filtedList;
                    }
                    return results;
                }
            };
        }
        return filter;
    }

}
