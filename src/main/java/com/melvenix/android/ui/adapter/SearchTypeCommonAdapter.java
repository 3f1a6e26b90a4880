/*
 * Holds a list of SearchInfo results and binds each to a SearchTypeCommonHolder, passing along the
 * items before and after it plus the current keyword and author. addAll appends results and
 * setData replaces the list, and both refresh the view. When isShowProgress is set, the last row
 * shows a progress indicator, and row taps go to a SearchTypeItemClickListener.
 */
package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.domain.SearchInfo;
import com.melvenix.client.R;

import java.util.List;

public class SearchTypeCommonAdapter extends RecyclerView.Adapter<SearchTypeCommonHolder> {

    public interface SearchTypeItemClickListener {
        void onItemClick(SearchInfo searchUser);
    }

    private List<SearchInfo> searchInfos;
    private String author;
    private String keyword;
    private SearchTypeItemClickListener itemClickListener;
    /**
     * Read only for the last row at bind time, so a change shows after the next refresh.
     */
    private boolean isShowProgress;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setShowProgress(boolean showProgress) {
        isShowProgress = showProgress;
    }

    public void clearDate() {
        // Empties the held list in place, which also empties the caller's list when that list was
        // handed in by addAll or setData.
        if (searchInfos != null) {
            searchInfos.clear();
        }
        notifyDataSetChanged();
    }

    public String getKeyword() {
        return keyword;
    }

    public List<SearchInfo> getSearchInfos() {
        return searchInfos;
    }

    public void setItemClickListener(SearchTypeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void addAll(List<SearchInfo> infos) {
        // On the first call the given list itself is kept, so later appends also go into the
        // caller's list.
        if (searchInfos == null) {
            searchInfos = infos;
        } else {
            searchInfos.addAll(infos);
        }
        notifyDataSetChanged();
    }

    public void setData(List<SearchInfo> infos) {
        // Ignores null and the list already held. Passing the same list again after changing it
        // does not refresh.
        if (infos != null && searchInfos != infos) {
            searchInfos = infos;
            notifyDataSetChanged();
        }
    }

    @Override
    public SearchTypeCommonHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fag_common_item_withavatar, viewGroup, false);
        return new SearchTypeCommonHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchTypeCommonHolder holder, final int i) {
        // For example, with 10 results and isShowProgress true, only position 9 shows progress.
        if (i == searchInfos.size() - 1 && isShowProgress) {
            holder.showProgress(true);
        } else {
            holder.showProgress(false);
        }
        // Holders are reused for other rows, so the tips and icon are reset on every bind.
        holder.hideContentLeftTips();
        holder.hideContentLeftIcon();
        final SearchInfo info = getItem(i);
        SearchInfo preItem = null;
        // At position 0 preItem stays null, and at the last position nextItem stays null, so the
        // holder gets null neighbours at both ends.
        if (i > 0) {
            preItem = getItem(i - 1);
        }
        SearchInfo nextItem = null;
        if (i < searchInfos.size() - 1) {
            nextItem = getItem(i + 1);
        }
        holder.showSearchInfo(info, i, preItem, nextItem, keyword, author);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(info);
                }
            }
        });
    }

    private SearchInfo getItem(int i) {
        return searchInfos.get(i);
    }

    @Override
    public int getItemCount() {
        // A list never set yet counts as empty.
        return searchInfos == null ? 0 : searchInfos.size();
    }

}
