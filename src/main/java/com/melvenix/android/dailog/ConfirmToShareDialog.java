/*
 * Asks the user to confirm sharing to a list of people. showConfirmShareDialog inflates a share
 * layout, hides all four avatar slots, and uses initDialogViewHoder to show up to four resized
 * avatars, the title plus content, and the number of people. It then opens a dialog through
 * DialogFactory with cancel and confirm buttons. A tap on confirm calls the ConfirmClickListener
 * registered by initConfirmClickListener2.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.lib.DialogFactory;

import java.util.List;

public class ConfirmToShareDialog {
    private Context mContext;
    private List<PersonDetail> mPersonDetails;

    private DialogInterface.OnClickListener mListener;

    public ConfirmToShareDialog(Context context, List<PersonDetail> personDetails) {
        this.mContext = context;
        this.mPersonDetails = personDetails;
    }

    public void initConfirmClickListener(DialogInterface.OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Called from the dialog's confirm button.
     */
    ConfirmClickListener confirmClickListener;

    public void initConfirmClickListener2(ConfirmClickListener cnfirmClickListener_) {
        this.confirmClickListener = cnfirmClickListener_;
    }

    public interface ConfirmClickListener {
        void doConfirm();
    }

    /**
     * The confirm text is the confirm_sharing_to string followed by confirmContent, and the dialog
     * gets the full person list.
     */
    public void showConfirmShareDialog(String title, String confirmContent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_dialog_confirm, null);
        final int[] AVATARS_IDS = {R.id.message_item_iv_photo1, R.id.message_item_iv_photo2,
                R.id.message_item_iv_photo3, R.id.message_item_iv_photo4};
        DialogViewHolder holder = new DialogViewHolder();
        holder.avatars = new ImageView[AVATARS_IDS.length];

        // Every avatar slot starts hidden; initDialogViewHoder turns back on only the slots it
        // fills.
        for (int i = 0; i < AVATARS_IDS.length; i++)
        {
            holder.avatars[i] = (ImageView) view.findViewById(AVATARS_IDS[i]);
            holder.avatars[i].setVisibility(View.GONE);
        }
        holder.confirm_content = (TextView) view.findViewById(R.id.confirm_content);
        holder.participant_size = (TextView) view.findViewById(R.id.participant_size);
        // The second avatar row is hidden only when there is exactly one person; a null or larger
        // list keeps it visible.
        if(mPersonDetails != null && mPersonDetails.size() == 1){
            view.findViewById(R.id.message_item_ly_photoline2).setVisibility(View.GONE);
        }else {
            view.findViewById(R.id.message_item_ly_photoline2).setVisibility(View.VISIBLE);
        }
        initDialogViewHoder(title, holder, mPersonDetails, confirmContent);
        String content = mContext.getString(R.string.confirm_sharing_to) + confirmContent;
        // The cancel button has no handler; the confirm button calls doConfirm while the context
        // is non-null.
        DialogFactory.showMyDialogRelay((Activity) mContext, "", mPersonDetails, -1, null, content,
                mContext.getString(com.melvenix.lib.R.string.cancel), null,
                mContext.getString(R.string.sure), new MyDialogBase.onBtnClickListener() {
                    @Override
                    public void onBtnClick(View view) {
                        if (mContext != null) {
                            confirmClickListener.doConfirm();
                        }

                    }
                });
    }

    /**
     * At most four avatars are shown: 2 people fill slots 0 and 1 and hide 2 and 3, and 6 people
     * fill all four.
     */
    private void initDialogViewHoder(String title, DialogViewHolder holder, List<PersonDetail> personDetails, String content) {
        int personLen = personDetails.size();
        int avatarSize;
        if (personLen > 4) {
            avatarSize = 4;
        } else {
            avatarSize = personLen;
        }

        String photoUrl = null;
        for (int i = 0; i < 4; i++) {

            if(i < avatarSize){
                PersonDetail person = personDetails.get(i);
                if(person != null){
                    photoUrl = person.photoUrl;
                }
                holder.avatars[i].setVisibility(View.VISIBLE);
                // The URL is resized to 180 before loading, and the default user picture is used
                // as the placeholder.
                photoUrl = ImageLoaderUtils.getResizeUrl(photoUrl , 180);
                ImageLoaderUtils.displayImage(mContext,photoUrl, holder.avatars[i],
                        R.drawable.common_img_userpic_normal);
            }else{
                holder.avatars[i].setVisibility(View.GONE);
            }

        }

        holder.confirm_content.setText(title + content);
        // The count is the full list size, not the number of avatars, so 6 people give four
        // avatars and "(6)".
        holder.participant_size.setText("(" + personDetails.size() + ")");
    }

    /**
     * Holds the avatar slots and the two text views looked up from the inflated share layout.
     */
    class DialogViewHolder {
        ImageView[] avatars;

        TextView confirm_content;

        TextView participant_size;
    }
}
