/*
 * Renders one live-stream message row from a LiveMsgItemSource. findView caches four display
 * areas: text message, user status, system tip and like. setViewResource blanks and hides all
 * four, then shows exactly one according to the message type code. Clearing first matters because
 * the holder is reused, so an earlier row's area would otherwise stay visible. A type code other
 * than 0 to 3 leaves the row empty.
 */
package com.zenleMex.checkin.itemview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.itemsource.LiveMsgItemSource;
import com.melvenix.client.R;

import java.util.List;

public class LiveMsgTextItemHolder extends BaseRecyclerItemHolder {
    private View mTextMsgGroup;
    private View mZanMsgGroup;
    private TextView mMsgText;
    private TextView mUsrNameText;
    private TextView mUsrStatusText;
    private TextView mSysTipText;
    private TextView mZanText;

    public LiveMsgTextItemHolder(Activity activity, ViewGroup parent, ItemHolderInterface listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_text_item, parent, false));
    }

    @Override
    public void findView(View covertView) {
        mTextMsgGroup = covertView.findViewById(R.id.live_text_msg_ll);
        mZanMsgGroup = covertView.findViewById(R.id.live_zan_msg_ll);
        mMsgText = (TextView) covertView.findViewById(R.id.live_text_msg_tv);
        mUsrNameText = (TextView) covertView.findViewById(R.id.live_text_msg_name_tv);
        mUsrStatusText = (TextView) covertView.findViewById(R.id.live_usr_tip_tv);
        mSysTipText = (TextView) covertView.findViewById(R.id.live_sys_tip_tv);
        mZanText = (TextView) covertView.findViewById(R.id.live_zan_tip_tv);
    }

    /**
     * Empties every text and hides every area; the text and like messages are hidden through their
     * enclosing groups rather than the text views.
     */
    private void clearMsg() {
        mUsrNameText.setText("");
        mMsgText.setText("");
        mTextMsgGroup.setVisibility(View.GONE);

        mUsrStatusText.setText("");
        mUsrStatusText.setVisibility(View.GONE);

        mSysTipText.setText("");
        mSysTipText.setVisibility(View.GONE);

        mZanText.setText("");
        mZanMsgGroup.setVisibility(View.GONE);
    }

    @Override
    public void setViewResource(List<BaseRecyclerSource> sourceList, List<BaseRecyclerSource> selectedsourceList, int position) {
        BaseRecyclerSource source = sourceList.get(position);
        if (source instanceof LiveMsgItemSource) {
            // Clearing happens only for a LiveMsgItemSource; any other source type leaves the view
            // exactly as the previous bind left it.
            clearMsg();
            LiveMsgItemSource itemSource = (LiveMsgItemSource) source;
            // 0: text message, 1: user status, 2: system tip, 3: like
            if (itemSource.getLiveMsg().getType() == 0) {
                // The sender name and the body go into separate views, e.g. sender "A" with
                // message "hi" shows "A: " followed by "hi".
                mUsrNameText.setText(itemSource.getLiveMsg().getSendName() + ": ");
                mMsgText.setText(itemSource.getLiveMsg().getMsg());
                mTextMsgGroup.setVisibility(View.VISIBLE);
            } else if (1 == itemSource.getLiveMsg().getType()) {
                mUsrStatusText.setText(itemSource.getLiveMsg().getMsg());
                mUsrStatusText.setVisibility(View.VISIBLE);
            } else if (2 == itemSource.getLiveMsg().getType()) {
                mSysTipText.setText(itemSource.getLiveMsg().getMsg());
                mSysTipText.setVisibility(View.VISIBLE);
            }
            else if (3 == itemSource.getLiveMsg().getType())
            {
                // A like joins the sender name and the message with a single space in one view,
                // e.g. "A" and "liked" gives "A liked".
                mZanText.setText(itemSource.getLiveMsg().getSendName() + " " +itemSource.getLiveMsg().getMsg());
                mZanMsgGroup.setVisibility(View.VISIBLE);
            }
        }

    }
}
