/*
 * Builds the paged group list query: the caller sets lastUpdateTime and offset, and each request
 * asks for PAGE_SIZE groups with useMS set to true.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * 群组列表 查询条件为时间
 * 
 * 
 */
public class GroupListRequest extends Request
{
    /** 服务器端页面大小（默认值） **/
    private static final int PAGE_SIZE = 40;
    private String lastUpdateTime;
    /**
     * Starts at 0 until setOffset changes it.
     */
    private int offset = 0;

    @Override
    public Pair[] getParams()
    {
        // count always comes from the constant, so every request asks for 40.
        return Pair.p("lastUpdateTime", lastUpdateTime).p("offset", offset).p("count", PAGE_SIZE).p("useMS", true)
                .get();
    }

    @Override
    public void genMetaData()
    {
        setTypeAndAction(1, "ecLite/convers/v2/groupList.action");
    }

    public String getLastUpdateTime()
    {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getOffset()
    {
        return offset;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    /**
     * Static, so the page size can be read without a request instance.
     */
    public static int getPageSize()
    {
        return PAGE_SIZE;
    }
}
