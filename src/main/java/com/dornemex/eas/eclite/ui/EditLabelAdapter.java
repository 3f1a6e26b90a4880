/*
 * RecyclerView adapter that shows a label's members as avatar-and-name cells, followed by an "add"
 * cell and a "delete" cell. addAll merges new people into detailList, sorts it by initial letter
 * and pinyin, and refreshes the list. onBindViewHolder chooses the cell kind from the position.
 * The add and delete cells start selection screens for a result, using request codes defined on
 * EditLabelActivity. detailList is the shared state: setDetailList replaces it without sorting or
 * refreshing, addAll mutates it in place, and both launched screens receive it.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.activity.SelectReplyContactActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.android.util.PinyinUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EditLabelAdapter extends RecyclerView.Adapter<EditLabelAdapter.EditViewHolder> {


    /**
     * Intent extra keys shared with the selection screens started from the add and delete cells.
     */
    public static final String PERSON_LIST = "person_list";
    public static final String SELECT_PERSON_IDS = "select_person_id";
    public static final String ISFROMADDLABEL = "isFromAddLabel";
    /**
     * Can become null through setDetailList(null); getItemCount and onBindViewHolder handle that
     * by showing only the two icon cells.
     */
    private List<PersonDetail> detailList = new ArrayList<PersonDetail>();
    private Activity mActivity;
    public EditLabelAdapter(Activity act){
            mActivity=act;
    }

    /**
     * Keeps the caller's list reference as is, with no sort and no notifyDataSetChanged; a later
     * addAll appends to that same list object.
     */
    public void setDetailList(List<PersonDetail> detailList){
        this.detailList=detailList;
    }

    public List<PersonDetail> getDetailList(){
        return this.detailList;
    }

    /**
     * A null argument is ignored. If the adapter has no list yet, it adopts the argument's
     * reference; otherwise it appends to the existing list. The whole list is then re-sorted in
     * place and redrawn.
     */
    public void addAll(List<PersonDetail> detailList){
        if(detailList != null) {
            if (this.detailList == null) {
                this.detailList = detailList;
            } else {
                this.detailList.addAll(detailList);
            }
            sortList(this.detailList);
            notifyDataSetChanged();
        }
    }

    /**
     * First gives every person a sortLetter bucket, then sorts. For example, pinyin "zhang" gives
     * "Z", pinyin "1abc" gives "#", and a blank pinyin with a blank name gives "#".
     */
    private void sortList(List<PersonDetail> detailList) {
        for (int i = 0; i < detailList.size(); i++) {
            PersonDetail personDetail = detailList.get(i);

            if (personDetail.pinyin != null && personDetail.pinyin.length() > 0) {
                String sortString = personDetail.pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    personDetail.sortLetter = sortString;
                } else {
                    personDetail.sortLetter = "#";
                }

            } else {
                if (!StringUtils.isStickBlank(personDetail.name)) {
                    // substring(0, 1) on the next line needs this result to be non-empty, or Java
                    // throws StringIndexOutOfBoundsException.
                    String pinyin = PinyinUtils.pinyinFirstLetter(personDetail.name);
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        personDetail.sortLetter = sortString;
                    } else {
                        personDetail.sortLetter = "#";
                    }
                } else {
                    personDetail.sortLetter = "#";
                }
            }
        }


        // People in the "#" bucket go after all lettered people. Any other pair is ordered by
        // lowercase full pinyin, so "wang" comes before "zhang". A missing pinyin is filled in
        // from the name during the comparison, so sorting also writes to the items.
        Collections.sort(detailList, new Comparator<PersonDetail>() {
            @Override
            public int compare(PersonDetail lhs, PersonDetail rhs) {
                if (lhs.sortLetter.equals("#") && !rhs.sortLetter.equals("#")) {
                    return 1;
                } else if (rhs.sortLetter.equals("#") && !lhs.sortLetter.equals("#")) {
                    return -1;
                } else if (rhs != null && lhs != null) {
                    if (StringUtils.isStickBlank(lhs.pinyin)) {
                        lhs.pinyin = PinyinUtils.pinyinFirstLetter(lhs.name);
                    }

                    if (StringUtils.isStickBlank(rhs.pinyin)) {
                        rhs.pinyin = PinyinUtils.pinyinFirstLetter(rhs.name);
                    }
                    return (lhs.pinyin.toLowerCase().compareTo(rhs.pinyin.toLowerCase()));
                } else {
                    return -1;
                }
            }
        });

    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
               R.layout.adapter_edit_label_item,parent,false);
        EditViewHolder viewHodler=new EditViewHolder(itemView);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(EditViewHolder holder, final  int postion) {
        // With n people, positions 0 to n-1 are people, position n is add and n+1 is delete. For n
        // = 3, position 3 is add and position 4 is delete. With a null list, 0 is add and 1 is
        // delete.
        if(detailList == null){
            //当集合为null的时候
            if(postion == 0){
                //第一个item显示添加图标
                showAddIcon(holder);
            }else{
                //第二个item显示删除图标
                showDelIcon(holder);
            }
        }else{
            if(postion < detailList.size()){
                //当前item显示头像
                holder.delPersonIv.setVisibility(View.GONE);
                holder.addPersonIv.setVisibility(View.GONE);
                holder.headIconIv.setVisibility(View.VISIBLE);
                holder.userNameTv.setVisibility(View.VISIBLE);
                final PersonDetail personDetail = detailList.get(postion);
                holder.userNameTv.setText(personDetail.name);
                // Shows the default user picture while the photo loads or when it is missing.
                ImageLoaderUtils.displayImage(holder.userNameTv.getContext(),
                        personDetail.photoUrl,
                        holder.headIconIv,R.drawable.common_img_userpic_normal ,
                        false, 90);
                // The listener captures the person bound to this position; rebinding the holder
                // replaces it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityIntentTools.gotoPersonInfoActivity(mActivity,personDetail);
                    }
                });
            }else{
                if(postion == detailList.size()){
                    //添加
                    showAddIcon(holder);
                }else{
                    //删除
                    showDelIcon(holder);
                }
            }

        }
    }
    /**
     * 删除
     * @param holder
     */
    private void showDelIcon(EditViewHolder holder) {
        // INVISIBLE keeps the avatar and name space, so the icon cell stays the same size as a
        // person cell; GONE would collapse it.
        holder.userNameTv.setVisibility(View.INVISIBLE);
        holder.headIconIv.setVisibility(View.INVISIBLE);
        holder.addPersonIv.setVisibility(View.GONE);
        holder.delPersonIv.setVisibility(View.VISIBLE);
        holder.delPersonIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, SelectReplyContactActivity.class);
                intent.putExtra("intent_from_chatsetting_delete_member", true);
                // The cast needs the current list object to implement Serializable, or it throws
                // ClassCastException.
                intent.putExtra(PERSON_LIST, (Serializable) detailList);
                intent.putExtra(ISFROMADDLABEL, true);
                // The hosting Activity gets the delete result under DEL_PERSON_REQUEST_CODE. The add
                // flow below uses EDIT_PERSON_REQUEST_CODE.
                mActivity.startActivityForResult(intent, EditLabelActivity.DEL_PERSON_REQUEST_CODE);

            }
        });
    }

    /**
     * 添加
     * @param holder
     */
    private void showAddIcon(EditViewHolder holder) {
        holder.userNameTv.setVisibility(View.INVISIBLE);
        holder.headIconIv.setVisibility(View.INVISIBLE);
        holder.addPersonIv.setVisibility(View.VISIBLE);
        holder.delPersonIv.setVisibility(View.GONE);
        holder.addPersonIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the current members' ids so the selection screen can pre-mark them; a
                // null list gives an empty id list.
                List<String> selectIds = new ArrayList<String>();
                if(detailList != null) {
                    for (int i = 0; i < detailList.size(); i++) {
                        selectIds.add(detailList.get(i).id);
                    }
                }
                Intent intent = new Intent();
                intent.setClass(mActivity, PersonContactsSelectActivity.class);
                // The cast holds because selectIds is created as an ArrayList above.
                intent.putStringArrayListExtra(SELECT_PERSON_IDS, (ArrayList<String>) selectIds);
                // Besides the id list, the full member list is handed over through the
                // IntentExtraData singleton rather than through the intent.
                IntentExtraData.getInstance().putExtra(detailList);
                intent.putExtra(ISFROMADDLABEL, true);
                intent.putExtra("isShowLabel", true);
                mActivity.startActivityForResult(intent, EditLabelActivity.EDIT_PERSON_REQUEST_CODE);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The extra two cells are the add and delete cells, which are always present.
        if (detailList == null) {
            return 2;
        }
        return detailList.size() + 2;
    }

    /**
     * Caches the four child views of an item. The fields are private but still readable by the
     * enclosing adapter, because this is a nested class.
     */
    public  static  class EditViewHolder extends RecyclerView.ViewHolder{
        private final ImageView headIconIv;//头像
        private final TextView userNameTv; //人名
        private final View addPersonIv;//增加
        private final View delPersonIv;//删除
        public EditViewHolder(View itemView) {
           super(itemView);
            headIconIv= (ImageView) itemView.findViewById(R.id.user_icon_iv);
            userNameTv= (TextView) itemView.findViewById(R.id.tv_user_name);
            addPersonIv = itemView.findViewById(R.id.iv_add_person);
            delPersonIv = itemView.findViewById(R.id.iv_del_person);
        }
    }
}
