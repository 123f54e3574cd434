/*
 * A variant of the ranking list pinned to rank type "3", laid out as a two-column grid with
 * padding around it. It reuses the parent's request, parsing and like handling. It only swaps the
 * header view, adapter and layout manager through the parent's factory methods, and it adds a
 * fixed page size.
 */
package com.qihoo.litegame.rank.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.litegame.adapter.BaseRecyclerAdapter;
import com.qihoo.litegame.rank.adapter.OtherWordUserRankAdapter;
import com.qihoo.litegame.rank.view.MyWfRankItemView;
import com.qihoo.litegame.rank.view.WfOtherRankWordItemView;
import com.qihoo.utils.DisplayUtil;

import java.util.List;
import java.util.Map;

public class UserRankWordListFragment extends UserRankListFragment {

    public static UserRankWordListFragment newInstance(String gameId) {
        UserRankWordListFragment fragment = new UserRankWordListFragment();
        Bundle arg = fragment.getArguments();
        if (arg == null) {
            arg = new Bundle();
        }
        // Tab "3" is what trackEvent reports as "record".
        arg.putString("tab", "3");
        arg.putString("gid", gameId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.createContentView(inflater, container, savedInstanceState);
        int padding = DisplayUtil.dpToPx(6.0F);
        // Turning off clipping to padding lets rows scroll through the 6dp padding instead of
        // being cut off at its edge.
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);
        return v;
    }

    @Override
    public void addRequestParams(Map params) {
        super.addRequestParams(params);
        if (params != null) {
            // This is added after the parent's game and rank params, so it is sent along with
            // them.
            params.put("page_size", "21");
        }
    }

    @Override
    public MyWfRankItemView bindStubText() {
        return new WfOtherRankWordItemView(getActivity());
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new OtherWordUserRankAdapter(getActivity(), this, (List) data);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Only the position equal to the header count spans both columns; every other position
        // takes one. Example: with one header view, getSpanSize(1) returns 2, while getSpanSize(0)
        // and getSpanSize(2) return 1.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return i == recyclerView.getHeaderViewsCount() ? layoutManager.getSpanCount() : 1;
            }
        });
        return layoutManager;
    }
}
