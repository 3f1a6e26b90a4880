/*
 * Pairs a view interface with a presenter interface for a screen that picks people, from search
 * results and from a source list, and acts on a group. The view side declares only display
 * operations such as button text and state, loading dialogs, toasts and finishing. The presenter
 * side declares the selection lists, search filtering, group loading, member removal and the
 * confirm action.
 */
package com.melvenix.android.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.base.BaseView;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public class SelectReplyContactContract {
    /**
     * Package-private, as is Presenter, so only types in this package can implement either side.
     */
    interface View extends BaseView<Presenter> {
        void initViewsEvent();

        void setPersonSelectBottomLayoutStatus(int status);

        void setConfirmBtnText(String confirm);

        void setRightBtnStatus(int status);

        void setTopTitle(String topTitle);

        void adapterNotify();

        void finishActivity();

        void setConfirmBtnEnabled(boolean enabled);

        void toggleSelectAll(boolean isSelectAll);

        void showLoadingDialog(String content);

        void closeLoadingDialog();

        void showToast(String str, int time);

        void showToast(String str);

        void showMyDialog2Btn(String title, String info);

        void setResultAndFinish(Intent intent);

        void startActivityAndFinish(Intent intent);

        void SelectedAdapterNotify();

        void setLlSelectAllStatus(int status);

        boolean isSelectAll();

        Context getContext();

        /**
         * Together with getContext, gives the presenter a way to reach the screen and to check
         * whether it is finishing.
         */
        boolean isActivityFinishing();
    }

    interface Presenter extends BasePresenter {

        //选人
        void selectPerson(PersonDetail p);

        List<PersonDetail> getSearchPersonDetails();

        /**
         * Takes two int arguments, unlike getSelectedPersonDetailsItem, which takes only a
         * position.
         */
        PersonDetail getSearchPersonDetailsItem(int select, int position);

        void clearSearchPersonDetails();

        Group getGroup();

        boolean isPersonIdInSelectPersonDetails(String personId);

        List<PersonDetail> getSelectedPersonDetails();

        void addPersonDetailsFromSourcePersonDetails();

        PersonDetail getSelectedPersonDetailsItem(int position);

        void setSourcePersonDetails(List<PersonDetail> sourcePersonDetails);

        List<PersonDetail> getSourcePersonDetails();

        boolean getIsDeleteMember();

        void setSourcePersonDetailsData(List<PersonDetail> sourcePersonDetails);

        /**
         * Takes the same three arguments as Activity.onActivityResult, so a view can pass that
         * call's values straight through.
         */
        void reqAddPersonAndCreateGroup(int requestCode, int resultCode, Intent data);

        void loadGroupAsync();

        void cancleLoadGroupTask();

        void remoteDelGroupUser();

        void managersSelectPerson(PersonDetail person);

        void confirmBtnClick();

        void searchPersonDetailsFilter(CharSequence s);

        void clearSelectedPersonDetails();

        void setBtnFinishTextAndStatue();
    }

}
