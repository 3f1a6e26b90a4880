/*
 * Binds announcement entities to RecyclerView rows and reports row taps through
 * OnRecyclerViewItemClickListener. onCreateViewHolder makes the adapter itself the click listener
 * of every row view. onBindViewHolder stores each row's entity as the view's tag, and onClick
 * reads it back to pass it on. The list is kept by reference from setAnnouncements. Change
 * notifications in remove go to the HeaderAndFooterWrapper from setWrapper, so setWrapper must be
 * called first.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.client.R;

import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.ViewHolder> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;
    private List<AnnouncementEntity> mItems;
    private HeaderAndFooterWrapper wrapper;

    public AnnouncementAdapter(Context context) {
        mContext = context;
    }

    public void setAnnouncements(List<AnnouncementEntity> data) {
        mItems = data;
    }

    public void setWrapper(HeaderAndFooterWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Only notifies the wrapper that rows from position to the end changed. With 10 items and
     * position 3, that is start 3, count 7. Nothing is sent when position equals the list size.
     */
    public void remove(int position) {
        if (mItems != null && position != mItems.size()) {
            wrapper.notifyItemRangeChanged(position, mItems.size() - position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.announcement_item, parent, false);

        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mItems is non-null here, because getItemCount reports 0 for a null list and no row is
        // bound then.
        final AnnouncementEntity announcementEntity = mItems.get(position);
        setTextNotNull(holder.title, announcementEntity.getTitle());
        setTextNotNull(holder.content, announcementEntity.getContent());
        setTextNotNull(holder.publisher, announcementEntity.getPublisher());
        setTextNotNull(holder.publishTime, announcementEntity.getPublishTime());
        holder.itemView.setTag(announcementEntity);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag was set in onBindViewHolder, so every bound row yields its own entity.
            mOnItemClickListener.onItemClick((AnnouncementEntity) v.getTag());
        }
    }

    public String getLastNoticeId() {
        // Returns the id of the last item. Callers need at least one item, because with none the
        // index is -1 and get throws.
        return mItems.get(getItemCount() - 1).getId();
    }

    private void setTextNotNull(TextView textView, String str) {
        // A null or empty value clears whatever text the view already shows.
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        } else {
            textView.setText("");
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(AnnouncementEntity announcementEntity);
    }

    /**
     * RecyclerView的ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView content;
        private TextView publisher;
        private TextView publishTime;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.announcement_title);
            content = (TextView) itemView.findViewById(R.id.announcement_content);
            publisher = (TextView) itemView.findViewById(R.id.announcement_publisher);
            publishTime = (TextView) itemView.findViewById(R.id.announcement_publish_time);
        }
    }


}
