/*
 * Decodes a reply whose "data" field holds an array of label objects into LabelDetail instances,
 * one per element and in array order. The caller reads the finished list through getLabelDetails
 * after decoding.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.LabelDetail;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLabelResponse extends Response{

    private List<LabelDetail> labelDetails;
    public GetLabelResponse(){
        labelDetails = new ArrayList<LabelDetail>();
    }
    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // Decoding is skipped when "data" is absent, JSON null or an empty string, which leaves
        // the list empty rather than null.
        if(!bodyJSON.isNull("data") && bodyJSON.optString("data").length() != 0){
            JSONArray jsonArray = bodyJSON.optJSONArray("data");

            for(int i = 0;i<jsonArray.length();i++){
                LabelDetail labelDetail = new LabelDetail();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The opt getters fill in defaults for missing keys: empty string for text, 0 for
                // count and both timestamps, and false for loadFromMongo.
                labelDetail.setCacheDate(jsonObject.optString("cacheDate"));
                labelDetail.setCount(jsonObject.optInt("count"));
                labelDetail.setCreateTime(jsonObject.optLong("createTime"));
                labelDetail.setCreator(jsonObject.optString("creator"));
                labelDetail.setId(jsonObject.optString("id"));
                labelDetail.setLoadFromMongo(jsonObject.optBoolean("loadFromMongo"));
                labelDetail.setUpdateTime(jsonObject.optLong("updateTime"));
                labelDetail.setName(jsonObject.optString("name"));

                labelDetails.add(labelDetail);
            }
        }
    }

    public List<LabelDetail> getLabelDetails() {
        return labelDetails;
    }
}
