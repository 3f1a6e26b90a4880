package com.melvenix.android.ui.viewmodel;

import com.dornemex.eas.eclite.model.Group;
import com.melvenix.android.ui.abstractview.IForwardingSelectView;

/**
 * Presenter of an outside share (SEND, SEND_MULTIPLE) sent on to a group.
 */
public interface IForwardingSelectPresenter {

    void setView(IForwardingSelectView view);

    /**
     * Reads what was shared from the SEND or SEND_MULTIPLE intent.
     */
    void getDataFromOutsideIntent();

    /**
     * Sends the shared files on to the group.
     */
    void sendFileToGroup(Group group);
}
