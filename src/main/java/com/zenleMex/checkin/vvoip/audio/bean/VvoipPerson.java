/*
 * Pairs an account string with its PersonDetail in two public fields set by the constructor.
 */
package com.zenleMex.checkin.vvoip.audio.bean;

import com.dornemex.eas.eclite.model.PersonDetail;

public class VvoipPerson {
    public String account;
    public PersonDetail personDetail;

    public VvoipPerson(String account, PersonDetail personDetail) {
        this.account = account;
        this.personDetail = personDetail;
    }
}
