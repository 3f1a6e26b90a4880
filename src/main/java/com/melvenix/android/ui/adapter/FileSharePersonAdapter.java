/*
 * Shows people as rows with a name, an avatar loaded through ImageLoaderUtils, and a delete icon
 * that appears only when hasOpened equals -1. The adapter keeps the caller's list by reference and
 * reads it on each getView call. setDataSet swaps that list without triggering a redraw.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public class FileSharePersonAdapter extends BaseAdapter {

    private Context ctx;

    public String type="";

    private List<PersonDetail> mDatas;

    public FileSharePersonAdapter(Context context,List<PersonDetail> datas) {

        ctx = context;
        mDatas=datas;
    }


    @Override
    public int getCount() {
       // A null list counts as zero rows, so getView and getItem are never asked for a position
       // while no list is set.
       return mDatas==null?0:mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        FileSharePersonHolder holder;

        // Inflates and looks up the three views only for a new row, then caches them in the tag
        // for recycled rows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.file_shareperson_item, null);
            holder = new FileSharePersonHolder();

            holder.portrait = (ImageView) convertView
                    .findViewById(R.id.photo);
            holder.tv_fileshare_name = (TextView) convertView
                    .findViewById(R.id.tv_fileshare_name);
            holder.header_person_delete = (ImageView) convertView
                    .findViewById(R.id.header_person_delete);
            convertView.setTag(holder);
        } else {
            holder = (FileSharePersonHolder) convertView.getTag();
        }

        PersonDetail person = mDatas.get(position);
        // A null entry is replaced by a fresh blank PersonDetail with an empty name, so the row
        // still binds instead of dereferencing null.
        if (person == null) {
            person = new PersonDetail();
            person.name = "";
        }
        holder.tv_fileshare_name.setText(person.name);
        // Only the value -1 shows the delete icon; every other value hides it. Both cases are set
        // because rows are recycled.
        if (person.hasOpened==-1){
            holder.header_person_delete.setVisibility(View.VISIBLE);
        }else {
            holder.header_person_delete.setVisibility(View.GONE);
        }
        // Requests the photo URL resized with 180, then loads it into the portrait with
        // common_img_people as the fallback drawable.
        String url = ImageLoaderUtils.getResizeUrl(person.photoUrl, 180);
        ImageLoaderUtils.displayImage(ctx, url, holder.portrait, R.drawable.common_img_people, false,
                90);

        return convertView;


    }

    /**
     * Replaces the list by reference without calling notifyDataSetChanged, so the caller must call
     * it before visible rows change.
     */
    public void setDataSet(List<PersonDetail> dataSet) {
        mDatas=dataSet;
        
    }

    public class FileSharePersonHolder{

        public ImageView portrait;
        public TextView tv_fileshare_name;
        public ImageView header_person_delete;
        
    }
}
