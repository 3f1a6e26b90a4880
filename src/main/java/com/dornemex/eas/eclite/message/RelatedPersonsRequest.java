/*
 * Requests one page of related persons, 100 at a time, starting from the score that the previous
 * page returned.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class RelatedPersonsRequest extends Request {

    private String lastPersonScore = null;

    /**
     * 请求下一页数据的起点score，由上一次请求反馈数据中给出
     */
    public void setLastPersonScore(String lastPersonScore) {
        this.lastPersonScore = lastPersonScore;
    }

    /**
     * 获取下一页数据的起点score，由上一次请求反馈数据中给出
     */
    public String getLastPersonScore() {
        return lastPersonScore;
    }

    @Override
    public Pair[] getParams() {

        // On the first page lastPersonScore is still null; later pages pass in
        // RelatedPersonsResponse.lastPersonScore through the setter.
        return Pair.p("lastPersonScore", lastPersonScore).p("count", 100).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/getRelatedPersons.action");
    }

}
