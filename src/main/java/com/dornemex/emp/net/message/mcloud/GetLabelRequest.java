package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/**
 * 获取标签列表
 */

public class GetLabelRequest extends Request {
    private int page;
    private int pagesize;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/getTags.action");
    }

    @Override
    public Pair[] getParams() {
        // No form pairs: in pure JSON mode the body comes from getPureJSON instead.
        return null;
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // Both values go as numbers. A setter left uncalled sends 0.
        jsonObject.put("page", page);
        jsonObject.put("pagesize", pagesize);
        return jsonObject;
    }
}
