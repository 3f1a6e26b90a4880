package com.dornemex.eas.eclite.ui.Implements;

import com.dornemex.eas.eclite.model.Group;

import java.util.List;

/**
 * A source of the groups whose people a contact list shows.
 */
public interface IGetPersonContactList {

    List<Group> getPersonContactPersonList(String id);
}
