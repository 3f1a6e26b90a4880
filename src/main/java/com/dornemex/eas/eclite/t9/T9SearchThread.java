package com.dornemex.eas.eclite.t9;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.domain.SearchInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Searches the cached colleagues (by name, pinyin or phone) or, with setIfSearchGroup(true), the
 * cached groups (by name or by a member's name or pinyin) on its own thread. waitingToSearch hands
 * over a keyword; when several wait, only the newest is searched. The listener gets the hits, on
 * this thread, with the keyword they were found for.
 */
public class T9SearchThread extends Thread {

    public interface SearchListener {
        void onResult(List<SearchInfo> results, String keyword);
    }

    private final SearchListener listener;
    private boolean ifSearchGroup;
    /**
     * Only the newest keyword is held: a later waitingToSearch replaces one not yet taken. Guarded
     * by this.
     */
    private String waitingKeyword;

    public T9SearchThread(SearchListener listener) {
        this.listener = listener;
        setName("T9SearchThread");
        // A daemon thread, so it does not keep the process alive.
        setDaemon(true);
    }

    public void setIfSearchGroup(boolean ifSearchGroup) {
        this.ifSearchGroup = ifSearchGroup;
    }

    public void startSearcher() {
        start();
    }

    /**
     * A null keyword never wakes the search; the thread keeps waiting.
     */
    public synchronized void waitingToSearch(String keyword) {
        waitingKeyword = keyword;
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            String keyword;
            synchronized (this) {
                while (waitingKeyword == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // An interrupt while waiting ends the thread for good.
                        return;
                    }
                }
                keyword = waitingKeyword;
                // The keyword is cleared under the lock, so a keyword handed over during a search
                // is searched next.
                waitingKeyword = null;
            }
            String key = keyword.trim();
            List<SearchInfo> results = key.length() == 0 ? new ArrayList<SearchInfo>()
                    : ifSearchGroup ? searchGroups(key) : searchPersons(key);
            // The listener gets the keyword untrimmed, as handed over, so it can compare it with
            // its current text. A blank keyword yields an empty list, but the listener is still
            // called.
            listener.onResult(results, keyword);
        }
    }

    private List<SearchInfo> searchPersons(String key) {
        List<SearchInfo> results = new ArrayList<SearchInfo>();
        // Phone numbers are matched only when the whole key is digits.
        boolean digits = key.matches("\\d+");
        for (PersonDetail person : Cache.getAllPersonList(null)) {
            // Digits also match pinyin through the phone keys: "97" matches "zhang san", since 9
            // is z's key and 7 is s's.
            Integer[] match = T9Utils.matchPinyin(person.pinyin, key);
            boolean byName = person.name != null && person.name.toLowerCase().contains(key.toLowerCase());
            boolean byPhone = digits && person.defaultPhone != null && person.defaultPhone.contains(key);
            if (match != null || byName || byPhone) {
                SearchInfo info = new SearchInfo();
                info.searchType = SearchInfo.SEARCHTYPE_CONTACT;
                info.person = person;
                // The position is the index among the hits, not in the person list, so hits are
                // numbered 0, 1, 2 in order.
                info.t9SearchResult = new T9SearchResult(key, results.size(), match == null ? new Integer[0] : match);
                results.add(info);
            }
        }
        return results;
    }

    private List<SearchInfo> searchGroups(String key) {
        List<SearchInfo> results = new ArrayList<SearchInfo>();
        for (Group group : GroupCacheItem.query(null, null, null)) {
            List<PersonDetail> members = new LinkedList<PersonDetail>();
            List<String> matchedIds = new ArrayList<String>();
            if (group.paticipantIds != null) {
                for (String id : group.paticipantIds) {
                    PersonDetail person = Cache.getPersonDetail(id);
                    // Ids missing from the person cache are skipped: they are neither shown nor
                    // matched.
                    if (person == null) {
                        continue;
                    }
                    members.add(person);
                    if ((person.name != null && person.name.toLowerCase().contains(key.toLowerCase()))
                            || T9Utils.matchPinyin(person.pinyin, key) != null) {
                        matchedIds.add(person.id);
                    }
                }
            }
            boolean byName = group.groupName != null && group.groupName.toLowerCase().contains(key.toLowerCase());
            if (byName || !matchedIds.isEmpty()) {
                // The queried group gets the resolved members, in id order, only when it has none,
                // so the hit can show them.
                if (group.paticipant == null || group.paticipant.isEmpty()) {
                    group.paticipant = members;
                }
                SearchInfo info = new SearchInfo();
                info.searchType = SearchInfo.SEARCHTYPE_CHAT;
                info.group = group;
                // These are the ids of the members who matched. The list is empty when only the
                // group name matched.
                info.personIds = matchedIds;
                results.add(info);
            }
        }
        return results;
    }
}
