package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class TodoSearchMessageListRequest extends Request {

    private String groupId;
    private String userId;
    private String msgId;
    private String mType;
    private String todoType;
    private String criteria;

    /**
     * Page size sent when setCount is never called; useMs below has no setter, so every request
     * sends true.
     */
    private int    count     = 20;
    private boolean useMs = true;


    @Override
    public Pair[] getParams() {
        // The chain adds a pair for each of the eight fields whether or not its setter was called.
        return Pair.p("groupId", groupId).p("userId", userId).p("msgId", msgId).p("type", mType).p("todoType", todoType)
                .p("count", count).p("useMS", useMs).p("criteria", criteria).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/todo/search.action");

    }

    public TodoSearchMessageListRequest() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getmType(){
        return mType;
    }

    public void setmType(String type){
        this.mType = type;
    }

    public void setTodoType(String todoType){
        this.todoType = todoType;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }
}
