/*
 * Holds request values that callers set through setters, then turns them in getParams into one of
 * two parameter lists, chosen by whether a type was set.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

public class LightAppURLRequest extends Request {
    private String mid, appid;
    private String openToken;
    private String urlParam,type,groupId,msgId,todoStatus;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public Pair[] getParams() {
        if(StringUtils.isBlank(type))
            return Pair.p("mid", mid)
                    .p("appid", appid).p("urlParam", urlParam).p("groupId", groupId).p("msgId", msgId).p("userId", Me.get().id).p("todoStatus",todoStatus)
                .get();
        else
            return Pair.p("mid", mid).p("appid", appid).p("urlParam", urlParam).p("type", type)
                .get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2,
                "getLightAppURL.action");
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public void setUrlParam(String urlParam) {
        this.urlParam = urlParam;
    }

    /**
     * Setting a non-blank type switches getParams to the short four-pair form, which drops the
     * group, message, user and to-do values.
     */
    public void setType(String type) {
		this.type = type;
	}

	public void setTodoStatus(String todoStatus) {
		this.todoStatus = todoStatus;
	}
}
