/*
 * Decodes one page of related persons: the paging flags, the update score and the person list. The
 * list is cached, and its last entry supplies the score for the next request.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelatedPersonsResponse extends Response {

    /**
     * Also saved to the shell config whenever the reply carries it.
     */
    public String lastUpdateScore;

    public List<PersonDetail> paticipant = new LinkedList<PersonDetail>();


    /**
     * 是否还有更多数据
     */
    public boolean hasMore = false;

    /**
     * 下一页数据的起点score
     */
    public String lastPersonScore = null;

    /**
     * 这一页的数据量
     */
    public int totalCount = 100;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        if (bodyJSON == null) {
            return;
        }

        JSONObject jsonObject = bodyJSON.getJSONObject("data");

        if (jsonObject != null) {
            if (jsonObject.has("hasMore")) {
                hasMore = jsonObject.getBoolean("hasMore");
            }

            if (jsonObject.has("totalCount")) {
                totalCount = jsonObject.getInt("totalCount");
            }

            if (jsonObject.has("lastUpdateScore")) {
                lastUpdateScore = jsonObject.getString("lastUpdateScore");
                ShellSPConfigModule.getInstance().setReleatedPersonsUpdateScore(lastUpdateScore);
            }

            // Cleared first, so the list holds only the current page.
            paticipant.clear();
            if (jsonObject.has("list") && !jsonObject.isNull("list")) {
                JSONArray array = jsonObject.getJSONArray("list");

                for (int j = 0; j < array.length(); j++) {
                    paticipant.add(PersonDetail.parse(array.getJSONObject(j)));
                    // Overwritten for each entry, so after the loop it holds the last person's
                    // score; an empty list leaves it unchanged. A missing personScore throws after
                    // that person was added, and the cache write below is then skipped.
                    lastPersonScore = array.getJSONObject(j).getString("personScore");
                }
                // The whole page is written as one batch after it has been parsed.
                PersonCacheItem.insertOrUpdate(paticipant);
            }
        }
    }
}
