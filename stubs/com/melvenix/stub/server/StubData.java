/*
 * Stand-in for the app's backend: the in-memory data of StubServer and the actions it answers.
 * Seeded from one JSON file (stubs/server/seed.json: company, org tree, persons, groups, labels,
 * announcements, light apps, check-in groups and points, advanced check-in rules, files). Each answer is
 * computed from the request's parameters and this data; what one action creates, another lists.
 * A missing or wrong parameter gets success=false with errorCode 1 (Response.CODE_ERROR); an
 * action it does not know gets HTTP 404 (Response.isServerEndPointMissing).
 */
package com.melvenix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class StubData {

    /** One answer: HTTP status and the body the app's Response.decode reads. */
    static final class Reply {
        final int status;
        final JsonObject json = new JsonObject();
        /** A file's bytes, sent as they are instead of the JSON body. */
        byte[] file;

        private Reply(int status, boolean success, String error, int errorCode, JsonElement data) {
            this.status = status;
            json.addProperty("success", success);
            json.addProperty("error", error);
            json.addProperty("errorCode", errorCode);
            json.add("data", data == null ? JsonNull.INSTANCE : data);
        }

        static Reply ok(JsonElement data) {
            return new Reply(200, true, "", 0, data);
        }

        static Reply refused(int status, String error) {
            return new Reply(status, false, error, status == 404 ? 404 : 1, null);
        }

        static Reply file(byte[] bytes) {
            Reply reply = new Reply(200, true, "", 0, null);
            reply.file = bytes;
            return reply;
        }

        String body() {
            return json.toString();
        }
    }

    /** A request the data can't answer: a missing or wrong parameter, an unknown id, no right. */
    private static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private final JsonObject company;
    /** The signed-in person's id: the seed's "me" until someone signs in (login.action). */
    private String me;
    private final List<JsonObject> orgs;
    private final List<JsonObject> persons;
    private final List<JsonObject> groups;
    private final List<JsonObject> labels;
    private final List<JsonObject> notices;
    /**
     * Cloud-disk entries, in creation order: a group's files and folders (groupId set) and the
     * user's own (groupId empty), each under its parent folder (folderId, empty at the top).
     */
    private final List<JsonObject> groupFiles;
    private final List<JsonObject> lightApps;
    private final JsonObject userApps;
    private final List<JsonObject> checkinGroups;
    /** Ids of the persons the user marked as favourites. */
    private final Set<String> favorites = new LinkedHashSet<>();
    private final JsonObject checkinSetup;
    private final List<JsonObject> checkinFeedbacks = new ArrayList<>();
    /** The user's check-ins, in the order they were made. */
    private final List<JsonObject> signs = new ArrayList<>();
    /** Files uploaded through docrest (check-in photos): fileId, fileName, length, uploadDate. */
    private final List<JsonObject> uploads = new ArrayList<>();
    /** The bytes of each uploaded or seeded file, by fileId. */
    private final Map<String, byte[]> fileBytes = new LinkedHashMap<>();
    /** Notices sent to the company that a Wi-Fi now counts for an attendance point. */
    private final List<JsonObject> wifiNotices = new ArrayList<>();
    /** Sign-in accounts: personId, phone, password, openToken. */
    private final List<JsonObject> accounts;
    /** The company's settings the auth answer hands the app (its "params"). */
    private final JsonObject companyAuth;
    private long sequence = 100;
    private long lastTime;

    /** Action name (end of the request path) to its handler. */
    private final Map<String, Function<JsonObject, JsonElement>> actions = new LinkedHashMap<>();

    private StubData(JsonObject seed) {
        company = seed.getAsJsonObject("company");
        me = seed.get("me").getAsString();
        orgs = objects(seed, "orgs");
        persons = objects(seed, "persons");
        groups = objects(seed, "groups");
        labels = objects(seed, "labels");
        notices = objects(seed, "notices");
        lightApps = objects(seed, "lightApps");
        userApps = seed.getAsJsonObject("userApps");
        checkinGroups = objects(seed, "checkinGroups");
        checkinSetup = seed.getAsJsonObject("checkinSetup");
        marks = objects(seed, "marks");
        accounts = objects(seed, "accounts");
        companyAuth = seed.getAsJsonObject("companyAuth");
        for (JsonObject file : objects(seed, "downloads")) {
            fileBytes.put(text(file, "fileId"), java.util.Base64.getDecoder().decode(text(file, "content")));
        }
        groupFiles = objects(seed, "files");
        for (JsonObject file : groupFiles) {
            if (!file.get("isDir").getAsBoolean()) {
                fileBytes.putIfAbsent(text(file, "fileId"), seededContent(file));
            }
        }

        actions.put("ecLite/convers/notice/list.action", this::noticeList);
        actions.put("ecLite/convers/notice/create.action", this::noticeCreate);
        actions.put("ecLite/convers/notice/delete.action", this::noticeDelete);
        actions.put("ecLite/convers/notice/newest.action", this::noticeNewest);
        actions.put("docrest/v1/group/folder/add", this::folderAdd);
        actions.put("docrest/v1/group/folder/rename", this::folderRename);
        actions.put("ecLite/convers/getTags.action", this::labelList);
        actions.put("ecLite/convers/editTags.action", this::labelEdit);
        actions.put("ecLite/convers/delTags.action", this::labelDelete);
        actions.put("ecLite/convers/getTagPersons.action", this::labelPersons);
        actions.put("ecLite/convers/org/orgTreeInfo.action", this::orgTreeInfo);
        actions.put("ecLite/convers/org/networkOrgTreeInfo.action", this::orgTreeInfo);
        actions.put("ecLite/convers/org/currentPersoOrgTree.action", this::myOrgTree);
        actions.put("ecLite/convers/org/queryOrgGroup.action", this::queryOrgGroup);
        actions.put("ecLite/convers/org/createGroup.action", this::createOrgGroup);
        actions.put("ecLite/convers/org/upgradeOrgGroup.action", this::upgradeOrgGroup);
        actions.put("ecLite/convers/personInfo.action", this::personInfo);
        actions.put("ecLite/convers/org/searchPerson.action", this::personSearch);
        actions.put("openaccess/contacts/savePersonProperties", this::savePersonProperties);
        actions.put("openaccess/contacts/savePersonAttribute", this::savePersonAttribute);
        actions.put("client/store_device.json", this::storeDevice);
        actions.put("ecLite/convers/createGroup.action", this::createGroup);
        actions.put("ecLite/convers/favorite.action", this::favorite);
        actions.put("ecLite/convers/v2/groupList.action", this::groupList);
        actions.put("ecLite/convers/groupInfo.action", this::groupInfo);
        actions.put("ecLite/convers/getGroupUsers.action", this::groupUsers);
        actions.put("invite/add.json", this::inviteAdd);
        actions.put("searchApp.action", this::appSearch);
        actions.put("addAppToUser.action", this::appAddToUser);
        actions.put("getLightAppURL.action", this::lightAppUrl);
        actions.put("attendance/attSetGroup.json", this::checkinGroup);
        actions.put("attendance/attendanceSetAdvanced.json", this::checkinSetup);
        actions.put("attendance/attendance-feedback-form.json", this::checkinFeedback);
        actions.put("attendance/checkHasAttSetGroup.json", this::checkinDeptCheck);
        actions.put("attendance/checkHasAttSetGroupForDept.json", this::checkinDeptCheck);
        actions.put("attendance/sign.json", this::sign);
        actions.put("attendance/update_sign.json", this::updateSign);
        actions.put("attendance/list_sign.json", this::listSigns);
        actions.put("attendance/relationWifiWithAttendSet.json", this::relateWifi);
        actions.put("attendance/notifyNetworkAfterRelation.json", this::notifyWifiRelation);
        actions.put("docrest/doc/file/uploadfile", this::uploadFile);
        actions.put("ecLite/convers/mark/list.action", this::markList);
        actions.put("ecLite/convers/mark/delete.action", this::markDelete);
        actions.put("ecLite/convers/sendLogFile.action", this::sendLogFile);
        actions.put("login.action", this::login);
        actions.put("auth.action", this::auth);
        actions.put("pubacc/qrlogin.do/qrlogin", this::qrLogin);
        actions.put("openaccess/user/getAdminValue", this::adminValue);
        actions.put("appPersonIsAuth.action", this::appPersonIsAuth);
        actions.put("maprest/c/map/place-search", this::placeSearch);
        actions.put("docrest/v1/user/file/list", this::myFileList);
        actions.put("ecLite/convers/file/search.action", this::fileSearch);
        actions.put("ecLite/convers/v2/file/uploaders/search.action", this::fileUploaders);
        actions.put("ecLite/convers/getRelatedPersons.action", this::relatedPersons);
        actions.put("appQueryUserList.action", this::userAppList);
        actions.put("getAppInfo.action", this::appInfo);
        actions.put("ecLite/convers/enterpriseList.action", this::enterpriseList);
        actions.put("ecLite/convers/enterpriseUnCount.action", this::enterpriseUnCount);
    }

    static StubData load(File seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        return new StubData(JsonParser.parseString(text).getAsJsonObject());
    }

    /** Routes by the end of the path, so any base path the client puts in front is accepted. */
    Reply answer(String path, JsonObject params) {
        if (path.endsWith("/" + DOWNLOAD_FILE)) {
            return downloadFile(optional(params, "fileId"));
        }
        if (path.endsWith("/" + PHOTO_LOAD)) {
            return downloadFile(optional(params, "id"));
        }
        if (path.endsWith("/" + PUBLIC_ACCOUNT_CODE)) {
            return publicAccountCode(params);
        }
        if (path.endsWith("/" + CHECK_IN_TYPE)) {
            return checkInType(params);
        }
        for (Map.Entry<String, Function<JsonObject, JsonElement>> action : actions.entrySet()) {
            if (path.endsWith("/" + action.getKey())) {
                try {
                    return Reply.ok(action.getValue().apply(params));
                } catch (Refusal refusal) {
                    return Reply.refused(200, refusal.getMessage());
                }
            }
        }
        return Reply.refused(404, "no such action: " + path);
    }

    // ---- announcements ----

    private JsonElement noticeList(JsonObject p) {
        String groupId = required(p, "groupId");
        memberGroup(groupId);
        List<JsonObject> list = noticesOf(groupId);
        int from = 0;
        String after = optional(p, "noticeId");
        if (after != null) {
            from = indexOf(list, "noticeId", after) + 1;
            if (from == 0) {
                throw new Refusal("no announcement " + after + " in group " + groupId);
            }
        }
        int count = number(p, "count", 10);
        JsonArray out = new JsonArray();
        for (int i = from; i < list.size() && i < from + count; i++) {
            out.add(noticeOut(list.get(i)));
        }
        return out;
    }

    private JsonElement noticeCreate(JsonObject p) {
        String groupId = required(p, "groupId");
        memberGroup(groupId);
        JsonObject notice = new JsonObject();
        notice.addProperty("noticeId", "n" + (++sequence));
        notice.addProperty("groupId", groupId);
        notice.addProperty("creator", me);
        notice.addProperty("title", required(p, "title"));
        notice.addProperty("content", required(p, "content"));
        notice.addProperty("createTime", now());
        notices.add(notice);
        return noticeOut(notice);
    }

    private JsonElement noticeDelete(JsonObject p) {
        String noticeId = required(p, "noticeId");
        JsonObject notice = find(notices, "noticeId", noticeId, "announcement");
        JsonObject group = memberGroup(text(notice, "groupId"));
        if (!me.equals(text(notice, "creator")) && !idList(text(group, "managerIds")).contains(me)) {
            throw new Refusal("only the publisher or a group manager may delete this announcement");
        }
        notices.remove(notice);
        return noticeOut(notice);
    }

    private JsonElement noticeNewest(JsonObject p) {
        String groupId = required(p, "groupId");
        memberGroup(groupId);
        List<JsonObject> list = noticesOf(groupId);
        return list.isEmpty() ? JsonNull.INSTANCE : noticeOut(list.get(0));
    }

    /** The group's announcements, newest first. */
    private List<JsonObject> noticesOf(String groupId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject notice : notices) {
            if (groupId.equals(text(notice, "groupId"))) {
                list.add(notice);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject n) -> n.get("createTime").getAsLong()).reversed());
        return list;
    }

    private JsonObject noticeOut(JsonObject notice) {
        JsonObject out = notice.deepCopy();
        out.addProperty("creator", text(find(persons, "id", text(notice, "creator"), "person"), "name"));
        return out;
    }

    // ---- group files ----

    /** Makes a folder at the top of a group's files, or of the user's own files without groupId. */
    private JsonElement folderAdd(JsonObject p) {
        String groupId = space(p);
        String name = required(p, "name");
        folderNamed(groupId, name);
        JsonObject folder = new JsonObject();
        folder.addProperty("fileId", "f" + (++sequence));
        folder.addProperty("groupId", groupId);
        folder.addProperty("folderId", "");
        folder.addProperty("fileName", name);
        folder.addProperty("isDir", true);
        folder.addProperty("ownerId", me);
        folder.addProperty("createTime", String.valueOf(now()));
        groupFiles.add(folder);
        return folder.deepCopy();
    }

    /**
     * Renames a folder of the group (or of the user's own files without groupId) and answers the
     * top of that listing: folders first, then files.
     */
    private JsonElement folderRename(JsonObject p) {
        String groupId = space(p);
        String fileId = required(p, "fileId");
        String newName = required(p, "newName");
        JsonObject folder = find(groupFiles, "fileId", fileId, "folder");
        if (!groupId.equals(text(folder, "groupId")) || !folder.get("isDir").getAsBoolean()
                || groupId.isEmpty() && !me.equals(text(folder, "ownerId"))) {
            throw new Refusal("no folder " + fileId + " in " + (groupId.isEmpty() ? "the user's files" : "group " + groupId));
        }
        folderNamed(groupId, newName);
        folder.addProperty("fileName", newName);
        JsonArray content = new JsonArray();
        int folders = 0;
        for (JsonObject f : groupFiles) {
            if (inListing(f, groupId, "") && f.get("isDir").getAsBoolean()) {
                content.add(f.deepCopy());
                folders++;
            }
        }
        for (JsonObject f : groupFiles) {
            if (inListing(f, groupId, "") && !f.get("isDir").getAsBoolean()) {
                content.add(f.deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        out.addProperty("folderOffset", folders);
        out.addProperty("fileOffset", content.size() - folders);
        return out;
    }

    /** Refuses a name the top of the group's (or the user's) files already uses. */
    private void folderNamed(String groupId, String name) {
        for (JsonObject f : groupFiles) {
            if (inListing(f, groupId, "") && name.equals(text(f, "fileName"))) {
                throw new Refusal((groupId.isEmpty() ? "the user's files" : "group " + groupId) + " already hold " + name);
            }
        }
    }

    /** The request's groupId, checked to be one of the user's groups; empty for the user's own files. */
    private String space(JsonObject p) {
        String groupId = optional(p, "groupId");
        if (groupId == null) {
            return "";
        }
        memberGroup(groupId);
        return groupId;
    }

    /** Whether the entry stands in the folder (empty: the top) of the group's files, or the user's own ones. */
    private boolean inListing(JsonObject f, String groupId, String folderId) {
        return groupId.equals(text(f, "groupId")) && folderId.equals(text(f, "folderId"))
                && (!groupId.isEmpty() || me.equals(text(f, "ownerId")));
    }

    // ---- colleague labels ----

    private JsonElement labelList(JsonObject p) {
        int page = number(p, "page", 0);
        int size = number(p, "pagesize", 500);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject label : labels) {
            if (me.equals(text(label, "creator"))) {
                mine.add(label);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = page * size; i < mine.size() && i < (page + 1) * size; i++) {
            out.add(labelOut(mine.get(i)));
        }
        return out;
    }

    /** Creates a label when no tagId comes, else renames it and adds/removes members. */
    private JsonElement labelEdit(JsonObject p) {
        String tagId = optional(p, "tagId");
        String name = optional(p, "name");
        JsonObject label = tagId == null ? null : ownLabel(tagId);
        if (label == null && name == null) {
            throw new Refusal("label name is empty");
        }
        if (name != null && name.length() > 20) {
            throw new Refusal("label name longer than 20 characters");
        }
        List<String> members = label == null ? new ArrayList<>() : strings(label.getAsJsonArray("personIds"));
        for (String id : list(p, "userIds")) {
            find(persons, "id", id, "person");
            if (!members.contains(id)) {
                members.add(id);
            }
        }
        members.removeAll(list(p, "delUserIds"));
        if (label == null) {
            label = new JsonObject();
            label.addProperty("id", "t" + (++sequence));
            label.addProperty("creator", me);
            label.addProperty("createTime", now());
            labels.add(label);
        }
        if (name != null) {
            label.addProperty("name", name);
        }
        JsonArray ids = new JsonArray();
        members.forEach(ids::add);
        label.add("personIds", ids);
        label.addProperty("updateTime", now());
        return labelOut(label);
    }

    private JsonElement labelDelete(JsonObject p) {
        JsonObject label = ownLabel(required(p, "tagId"));
        labels.remove(label);
        return labelOut(label);
    }

    private JsonElement labelPersons(JsonObject p) {
        JsonObject label = ownLabel(required(p, "tagId"));
        int page = number(p, "page", 0);
        int size = number(p, "pagesize", 500);
        List<String> members = strings(label.getAsJsonArray("personIds"));
        JsonArray out = new JsonArray();
        for (int i = page * size; i < members.size() && i < (page + 1) * size; i++) {
            out.add(personOut(find(persons, "id", members.get(i), "person")));
        }
        return out;
    }

    private JsonObject ownLabel(String tagId) {
        JsonObject label = find(labels, "id", tagId, "label");
        if (!me.equals(text(label, "creator"))) {
            throw new Refusal("label " + tagId + " belongs to someone else");
        }
        return label;
    }

    private JsonObject labelOut(JsonObject label) {
        JsonObject out = new JsonObject();
        out.addProperty("id", text(label, "id"));
        out.addProperty("name", text(label, "name"));
        out.addProperty("count", label.getAsJsonArray("personIds").size());
        out.addProperty("creator", text(label, "creator"));
        out.add("createTime", label.get("createTime"));
        out.add("updateTime", label.get("updateTime"));
        out.addProperty("cacheDate", "");
        out.addProperty("loadFromMongo", false);
        return out;
    }

    // ---- org tree ----

    /**
     * One org node with its children and one page of its persons (heads first). An empty orgId
     * means the top org of the partner type asked for (0 inside the company, 1 partners).
     */
    private JsonElement orgTreeInfo(JsonObject p) {
        String orgId = optional(p, "orgId");
        JsonObject org;
        if (orgId == null) {
            String partner = String.valueOf(number(p, "partnerType", 0));
            org = null;
            for (JsonObject o : orgs) {
                if (text(o, "parentId").isEmpty() && partner.equals(text(o, "isPartner"))) {
                    org = o;
                }
            }
            if (org == null) {
                throw new Refusal("no top org for partnerType " + partner);
            }
        } else {
            org = find(orgs, "id", orgId, "org");
        }
        String id = text(org, "id");
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject person : persons) {
            if (id.equals(text(person, "orgId"))) {
                members.add(person);
            }
        }
        members.sort(Comparator.comparingInt((JsonObject m) -> -m.get("orgUserType").getAsInt())
                .thenComparing(m -> text(m, "pinyin")));
        int begin = number(p, "begin", 0);
        int count = number(p, "count", 20);
        JsonArray page = new JsonArray();
        for (int i = begin; i < members.size() && i < begin + count; i++) {
            page.add(personOut(members.get(i)));
        }
        JsonArray children = new JsonArray();
        for (JsonObject o : orgs) {
            if (id.equals(text(o, "parentId"))) {
                JsonObject child = new JsonObject();
                child.addProperty("id", text(o, "id"));
                child.addProperty("name", text(o, "name"));
                child.addProperty("personCount", String.valueOf(personCount(text(o, "id"))));
                children.add(child);
            }
        }
        String parentId = text(org, "parentId");
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", text(org, "name"));
        out.addProperty("parentId", parentId.isEmpty() ? "null" : parentId);
        out.addProperty("parentName", parentId.isEmpty() ? "" : text(find(orgs, "id", parentId, "org"), "name"));
        out.addProperty("total", members.size());
        out.add("children", children);
        out.add("person", page);
        return out;
    }

    /** Persons in the org and all orgs below it. */
    private int personCount(String orgId) {
        int count = 0;
        for (JsonObject person : persons) {
            if (orgId.equals(text(person, "orgId"))) {
                count++;
            }
        }
        for (JsonObject o : orgs) {
            if (orgId.equals(text(o, "parentId"))) {
                count += personCount(text(o, "id"));
            }
        }
        return count;
    }

    /**
     * The person's department outermost; under each level's "orgs" its parent, up to the top org.
     */
    private JsonElement myOrgTree(JsonObject p) {
        JsonObject person = find(persons, "id", required(p, "personId"), "person");
        JsonObject top = null;
        JsonObject below = null;
        for (String orgId = text(person, "orgId"); !orgId.isEmpty(); ) {
            JsonObject org = find(orgs, "id", orgId, "org");
            JsonObject level = new JsonObject();
            level.addProperty("id", orgId);
            level.addProperty("name", text(org, "name"));
            level.addProperty("isPartner", org.get("isPartner").getAsInt());
            level.add("orgs", new JsonArray());
            if (below == null) {
                top = level;
            } else {
                below.getAsJsonArray("orgs").add(level);
            }
            below = level;
            orgId = text(org, "parentId");
        }
        JsonArray trees = new JsonArray();
        if (top != null) {
            trees.add(top);
        }
        JsonObject out = new JsonObject();
        out.add("OrgTrees", trees);
        return out;
    }

    private JsonElement queryOrgGroup(JsonObject p) {
        JsonObject org = find(orgs, "id", required(p, "orgId"), "org");
        String groupId = text(org, "groupId");
        if (groupId.isEmpty()) {
            JsonObject out = new JsonObject();
            out.addProperty("groupId", "");
            return out;
        }
        return groupOut(find(groups, "groupId", groupId, "group"));
    }

    /** Makes a new group of the org's persons (and the user) the org's department group. */
    private JsonElement createOrgGroup(JsonObject p) {
        JsonObject org = find(orgs, "id", required(p, "orgId"), "org");
        if (!text(org, "groupId").isEmpty()) {
            throw new Refusal("org " + text(org, "id") + " already has a department group");
        }
        List<String> members = new ArrayList<>();
        members.add(me);
        for (JsonObject person : persons) {
            if (text(org, "id").equals(text(person, "orgId")) && !members.contains(text(person, "id"))) {
                members.add(text(person, "id"));
            }
        }
        String name = optional(p, "groupName");
        JsonObject group = newGroup(name == null ? text(org, "name") : name, 2, members);
        group.addProperty("orgId", text(org, "id"));
        org.addProperty("groupId", text(group, "groupId"));
        return groupWithMembers(group);
    }

    /** Makes one of the user's groups the org's department group. */
    private JsonElement upgradeOrgGroup(JsonObject p) {
        JsonObject org = find(orgs, "id", required(p, "orgId"), "org");
        JsonObject group = memberGroup(required(p, "groupId"));
        if (group.get("groupType").getAsInt() != 2) {
            throw new Refusal("only a group chat can become a department group");
        }
        group.addProperty("orgId", text(org, "id"));
        group.addProperty("lastUpdateTime", now());
        org.addProperty("groupId", text(group, "groupId"));
        return groupWithMembers(group);
    }

    private JsonElement personInfo(JsonObject p) {
        return personOut(find(persons, "id", required(p, "personId"), "person"));
    }

    /** Persons whose name, pinyin or phone holds the word, of the asked partner type, one page. */
    private JsonElement personSearch(JsonObject p) {
        String word = required(p, "word").toLowerCase(Locale.ROOT);
        String partnerType = optional(p, "partnerType");
        int begin = number(p, "begin", 0);
        int count = number(p, "count", 20);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject person : persons) {
            if (partnerType != null && !partnerType.equals(text(person, "partnerType"))) {
                continue;
            }
            if (text(person, "name").toLowerCase(Locale.ROOT).contains(word)
                    || text(person, "pinyin").toLowerCase(Locale.ROOT).contains(word)
                    || text(person, "defaultPhone").contains(word)) {
                found.add(person);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = begin; i < found.size() && i < begin + count; i++) {
            list.add(personOut(found.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("total", found.size());
        return out;
    }

    /** Stores the profile properties the request carries (an empty value clears one) on the user. */
    private JsonElement savePersonProperties(JsonObject p) {
        JsonObject person = find(persons, "id", me, "person");
        String[][] keys = {{"phone1", "phone1"}, {"phone2", "phone2"}, {"email", "defaultEmail"}, {"birthday", "birthday"}, {"gender", "gender"}};
        boolean any = false;
        for (String[] key : keys) {
            if (p.has(key[0])) {
                String value = optional(p, key[0]);
                person.addProperty(key[1], value == null ? "" : value);
                any = true;
            }
        }
        if (!any) {
            throw new Refusal("no property to save");
        }
        person.addProperty("updateTime", now());
        return personOut(person);
    }

    /** Keeps the push token of the user's device with its push product; the newest one counts. */
    private JsonElement storeDevice(JsonObject p) {
        JsonObject person = find(persons, "id", me, "person");
        JsonObject device = new JsonObject();
        device.addProperty("device_token", required(p, "device_token"));
        device.addProperty("product", number(p, "product", 0));
        device.addProperty("alert", Boolean.parseBoolean(optional(p, "alert")));
        person.add("device", device);
        return device.deepCopy();
    }

    /** Sets (or, without a value, clears) one of the user's other attributes, named by id. */
    private JsonElement savePersonAttribute(JsonObject p) {
        String id = required(p, "id");
        JsonObject person = find(persons, "id", me, "person");
        JsonObject attributes = person.getAsJsonObject("attributes");
        if (attributes == null) {
            attributes = new JsonObject();
            person.add("attributes", attributes);
        }
        String value = optional(p, "value");
        attributes.addProperty(id, value == null ? "" : value);
        person.addProperty("updateTime", now());
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("value", value == null ? "" : value);
        return out;
    }

    /** One person: the 1:1 chat with them (made once); several: a new group chat with the user. */
    private JsonElement createGroup(JsonObject p) {
        List<String> members = new ArrayList<>();
        members.add(me);
        for (String id : list(p, "userIds")) {
            find(persons, "id", id, "person");
            if (!members.contains(id)) {
                members.add(id);
            }
        }
        if (members.size() < 2) {
            throw new Refusal("userIds names nobody besides the user");
        }
        if (members.size() == 2) {
            for (JsonObject group : groups) {
                List<String> ids = strings(group.getAsJsonArray("participantIds"));
                if (group.get("groupType").getAsInt() == 1 && ids.size() == 2 && ids.containsAll(members)) {
                    return groupWithMembers(group);
                }
            }
        }
        StringBuilder name = new StringBuilder();
        for (String id : members) {
            if (!id.equals(me) || members.size() > 2) {
                name.append(name.length() == 0 ? "" : ", ").append(text(find(persons, "id", id, "person"), "name"));
            }
        }
        return groupWithMembers(newGroup(name.toString(), members.size() == 2 ? 1 : 2, members));
    }

    /** Marks (flag 1) or unmarks (flag 0) a person as one of the user's favourites. */
    private JsonElement favorite(JsonObject p) {
        String userId = required(p, "userId");
        find(persons, "id", userId, "person");
        int flag = number(p, "flag", -1);
        if (flag != 0 && flag != 1) {
            throw new Refusal("flag must be 0 or 1");
        }
        if (flag == 1) {
            favorites.add(userId);
        } else {
            favorites.remove(userId);
        }
        JsonObject out = new JsonObject();
        out.addProperty("userId", userId);
        out.addProperty("flag", flag);
        return out;
    }

    private JsonObject newGroup(String name, int type, List<String> members) {
        JsonObject group = new JsonObject();
        group.addProperty("groupId", "g" + (++sequence));
        group.addProperty("groupName", name);
        group.addProperty("groupType", type);
        group.addProperty("headerUrl", "");
        group.addProperty("status", 3);
        group.addProperty("orgId", "");
        group.addProperty("partnerType", 0);
        group.addProperty("managerIds", type == 2 ? me : "");
        JsonArray ids = new JsonArray();
        members.forEach(ids::add);
        group.add("participantIds", ids);
        group.addProperty("lastUpdateTime", now());
        groups.add(group);
        return group;
    }

    /** A group as created/changed: managerIds as a list, and its members as persons. */
    private JsonObject groupWithMembers(JsonObject group) {
        JsonObject out = groupOut(group);
        JsonArray managers = new JsonArray();
        idList(text(group, "managerIds")).forEach(managers::add);
        out.add("managerIds", managers);
        JsonArray participant = new JsonArray();
        for (String id : strings(group.getAsJsonArray("participantIds"))) {
            participant.add(personOut(find(persons, "id", id, "person")));
        }
        out.add("participant", participant);
        return out;
    }

    // ---- groups ----

    /** The user's groups changed after lastUpdateTime (millis), oldest change first, one page. */
    private JsonElement groupList(JsonObject p) {
        long after = since(p, "lastUpdateTime");
        int offset = number(p, "offset", 0);
        int count = number(p, "count", 40);
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject group : groups) {
            if (strings(group.getAsJsonArray("participantIds")).contains(me)
                    && group.get("lastUpdateTime").getAsLong() > after) {
                changed.add(group);
            }
        }
        changed.sort(Comparator.comparingLong(g -> g.get("lastUpdateTime").getAsLong()));
        JsonArray list = new JsonArray();
        long latest = after == Long.MIN_VALUE ? 0 : after;
        for (int i = offset; i < changed.size() && i < offset + count; i++) {
            list.add(groupOut(changed.get(i)));
            latest = Math.max(latest, changed.get(i).get("lastUpdateTime").getAsLong());
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("more", offset + count < changed.size());
        out.addProperty("lastUpdateTime", String.valueOf(latest));
        return out;
    }

    private JsonElement groupInfo(JsonObject p) {
        return groupOut(memberGroup(required(p, "groupId")));
    }

    /** Members of a group, a page at a time; lastUpdateScore is how many were sent before. */
    private JsonElement groupUsers(JsonObject p) {
        JsonObject group = memberGroup(required(p, "groupId"));
        List<String> ids = strings(group.getAsJsonArray("participantIds"));
        int from = number(p, "lastUpdateScore", 0);
        int count = number(p, "count", 100);
        JsonArray list = new JsonArray();
        for (int i = from; i < ids.size() && i < from + count; i++) {
            list.add(personOut(find(persons, "id", ids.get(i), "person")));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("hasMore", from + count < ids.size());
        out.addProperty("lastUpdateScore", String.valueOf(Math.min(from + count, ids.size())));
        return out;
    }

    /**
     * A new invite QR code: type "group" invites into the group named by ticket (the user must be
     * a member), type "company" into the company of eid. The code holds the invite link; it is
     * valid for INVITE_DAYS days.
     */
    private JsonElement inviteAdd(JsonObject p) {
        String eid = required(p, "eid");
        if (!eid.equals(text(company, "eid"))) {
            throw new Refusal("no company " + eid);
        }
        String type = required(p, "type");
        String inviter = optional(p, "openid");
        long expire = now() + INVITE_DAYS * 24L * 3600 * 1000;
        String link = "https://invite.stub.example/qrcode?eid=" + eid + "&inviter=" + (inviter == null ? me : inviter)
                + "&expire=" + expire;
        JsonObject out = new JsonObject();
        if ("group".equals(type)) {
            JsonObject group = memberGroup(required(p, "ticket"));
            out.addProperty("url", link + "&yzjfuntion=profile&id=" + text(group, "groupId"));
            out.addProperty("name", text(group, "groupName"));
            out.addProperty("photoUrl", text(group, "headerUrl"));
        } else if ("company".equals(type)) {
            out.addProperty("url", link);
            out.addProperty("name", text(company, "name"));
            out.addProperty("photoUrl", "");
        } else {
            throw new Refusal("unknown invite type " + type);
        }
        out.addProperty("expireTime", expire);
        out.addProperty("validDays", INVITE_DAYS);
        return out;
    }

    private static final int INVITE_DAYS = 7;

    private JsonObject memberGroup(String groupId) {
        JsonObject group = find(groups, "groupId", groupId, "group");
        if (!strings(group.getAsJsonArray("participantIds")).contains(me)) {
            throw new Refusal("not a member of group " + groupId);
        }
        return group;
    }

    private JsonObject groupOut(JsonObject group) {
        JsonObject out = group.deepCopy();
        out.addProperty("userCount", group.getAsJsonArray("participantIds").size());
        return out;
    }

    // ---- light apps ----

    private JsonElement appSearch(JsonObject p) {
        String key = required(p, "key").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject app : lightApps) {
            if (text(app, "appName").toLowerCase(Locale.ROOT).contains(key)
                    || text(app, "appDesc").toLowerCase(Locale.ROOT).contains(key)) {
                JsonObject out = app.deepCopy();
                out.addProperty("deleted", false);
                list.add(out);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("total", list.size());
        out.addProperty("end", true);
        return out;
    }

    /**
     * The address a light app opens at: its page on this server with a ticket naming the app and
     * the user; a page parameter (urlParam) is passed on to it.
     */
    private JsonElement lightAppUrl(JsonObject p) {
        JsonObject app = find(lightApps, "appId", required(p, "appid"), "light app");
        String user = optional(p, "userId");
        String url = StubServer.start() + text(app, "webURL") + "?ticket="
                + URLEncoder.encode(text(app, "appId") + "." + (user == null ? me : user), StandardCharsets.UTF_8);
        String urlParam = optional(p, "urlParam");
        if (urlParam != null) {
            url += "&urlParam=" + URLEncoder.encode(urlParam, StandardCharsets.UTF_8);
        }
        JsonObject out = new JsonObject();
        out.addProperty("url", url);
        out.addProperty("name", text(app, "appName"));
        return out;
    }

    private JsonElement appAddToUser(JsonObject p) {
        String personId = required(p, "personId");
        find(persons, "id", personId, "person");
        List<String> appIds = list(p, "appIds");
        if (appIds.isEmpty()) {
            throw new Refusal("appIds is empty");
        }
        JsonArray added = userApps.has(personId) ? userApps.getAsJsonArray(personId) : new JsonArray();
        for (String appId : appIds) {
            find(lightApps, "appId", appId, "light app");
            if (!strings(added).contains(appId)) {
                added.add(appId);
            }
        }
        userApps.add(personId, added);
        JsonObject out = new JsonObject();
        out.addProperty("personId", personId);
        out.add("appIds", added.deepCopy());
        return out;
    }

    // ---- check-in groups ----

    /** operateType 0 add, 1 edit, 2 delete (jsonParam = the group), 3 list (start, limit). */
    private JsonElement checkinGroup(JsonObject p) {
        int type = number(p, "operateType", -1);
        if (type == 3) {
            int start = number(p, "start", 0);
            int limit = number(p, "limit", 10);
            JsonArray page = new JsonArray();
            for (int i = start; i < checkinGroups.size() && i < start + limit; i++) {
                page.add(checkinGroups.get(i).deepCopy());
            }
            return page;
        }
        if (type < 0 || type > 2) {
            throw new Refusal("operateType must be 0, 1, 2 or 3");
        }
        JsonObject group = JsonParser.parseString(required(p, "jsonParam")).getAsJsonObject();
        if (type == 0) {
            if (optional(group, "attendanceSetGroupName") == null) {
                throw new Refusal("attendanceSetGroupName is empty");
            }
            group.addProperty("id", "ag" + (++sequence));
            checkinGroups.add(group);
            return group.deepCopy();
        }
        JsonObject old = find(checkinGroups, "id", optional(group, "id"), "check-in group");
        if (type == 1) {
            checkinGroups.set(checkinGroups.indexOf(old), group);
            return group.deepCopy();
        }
        checkinGroups.remove(old);
        return old;
    }

    /** Without jsonParam: the advanced rules; with it: saves them and answers their id. */
    /** A late / early-leave explanation of one check-in; answers the id it is kept under. */
    private JsonElement checkinFeedback(JsonObject p) {
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", "fb" + (++sequence));
        feedback.addProperty("signId", required(p, "signId"));
        feedback.addProperty("feedbackType", required(p, "feedbackType"));
        feedback.addProperty("feedbackContent", required(p, "feedbackContent"));
        checkinFeedbacks.add(feedback);
        JsonObject out = new JsonObject();
        out.add("id", feedback.get("id"));
        return out;
    }

    private JsonElement checkinSetup(JsonObject p) {
        String json = optional(p, "jsonParam");
        if (json == null) {
            return checkinSetup.deepCopy();
        }
        JsonObject setup = JsonParser.parseString(json).getAsJsonObject();
        for (String key : new String[]{"lateTime", "earlyLeaveTime", "range", "flexibleAtt", "flexibleLateTime", "flexibleWorkHours"}) {
            if (setup.has(key)) {
                checkinSetup.add(key, setup.get(key));
            }
        }
        JsonObject out = new JsonObject();
        out.add("id", checkinSetup.get("id"));
        return out;
    }

    /** Which of the departments are already in another check-in group. */
    private JsonElement checkinDeptCheck(JsonObject p) {
        String own = optional(p, "attSetGroupId");
        List<String> asked = list(p, "deptIds");
        JsonArray taken = new JsonArray();
        for (JsonObject group : checkinGroups) {
            if (text(group, "id").equals(own) || !group.has("depts")) {
                continue;
            }
            for (JsonElement dept : group.getAsJsonArray("depts")) {
                String id = text(dept.getAsJsonObject(), "id");
                if (asked.contains(id) && !strings(taken).contains(id)) {
                    taken.add(id);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("deptIds", taken);
        return out;
    }

    // ---- check-ins ----

    /**
     * A check-in. Status 1 when it is made within range of an attendance point (or on a Wi-Fi
     * linked to one), or when it is a photo check-in whose photos were uploaded. Otherwise a Wi-Fi
     * check-in (one that names its bssid, empty or not) answers 3 when made by the Wi-Fi alone (clockInType auto: the
     * Wi-Fi is linked to no point) and 2 when made at a position (no point there); any other is
     * status 0 (out of range), to be amended. An offline check-in brings its own clockInTime.
     */
    private JsonElement sign(JsonObject p) {
        JsonObject sign = new JsonObject();
        sign.addProperty("id", "sign" + (++sequence));
        String clockInTime = optional(p, "clockInTime");
        sign.addProperty("datetime", clockInTime == null ? now() : Long.parseLong(clockInTime));
        String type = optional(p, "clockInType");
        sign.addProperty("clockInType", type == null ? "manual" : type);
        double lat = decimal(p, "latitude");
        double lng = decimal(p, "longitude");
        sign.addProperty("latitude", lat);
        sign.addProperty("longitude", lng);
        String remark = optional(p, "remark");
        sign.addProperty("extraRemark", remark == null ? "" : remark);
        if ("photo".equals(type)) {
            sign.addProperty("photoIds", String.join(",", uploadedPhotos(required(p, "photoId"))));
            sign.addProperty("featurename", remark == null ? "" : remark);
            sign.addProperty("inCompany", number(p, "inCompany", 0));
            sign.addProperty("status", 1);
        } else {
            JsonObject point = pointOf(lat, lng, optional(p, "bssid"));
            String name = optional(p, "featurename");
            sign.addProperty("featurename", point != null ? text(point, "positionName") : name == null ? "" : name);
            sign.addProperty("attendSetId", point == null ? "" : text(point, "attendanceSetId"));
            sign.addProperty("status", point != null ? 1 : !p.has("bssid") ? 0 : "auto".equals(type) ? 3 : 2);
            if (point != null) {
                lateness(sign, point);
            }
        }
        signs.add(sign);
        return sign.deepCopy();
    }

    /**
     * A check-in at a point, against the work times (HH:mm) of the point's group: in the first half
     * of the work day it is late by the minutes since work began, in the second half it leaves early
     * by the minutes before work ends (exceptionMinitues, exceptionType, and that workTime); within
     * the setup's grace (lateTime after the start, earlyLeaveTime before the end) it is neither.
     */
    private void lateness(JsonObject sign, JsonObject point) {
        for (JsonObject group : checkinGroups) {
            if (!group.has("startWorkTime") || !group.has("attendanceSets")
                    || !group.getAsJsonArray("attendanceSets").contains(point)) {
                continue;
            }
            int start = java.time.LocalTime.parse(text(group, "startWorkTime")).toSecondOfDay() / 60;
            int end = java.time.LocalTime.parse(text(group, "endWorkTime")).toSecondOfDay() / 60;
            int at = java.time.Instant.ofEpochMilli(sign.get("datetime").getAsLong())
                    .atZone(java.time.ZoneId.systemDefault()).toLocalTime().toSecondOfDay() / 60;
            int since = Math.floorMod(at - start, 1440);
            int length = Math.floorMod(end - start, 1440);
            boolean late = since <= length / 2;
            int minutes = late ? since : length - since;
            if (since > 0 && since < length && minutes > checkinSetup.get(late ? "lateTime" : "earlyLeaveTime").getAsInt()) {
                sign.addProperty("exceptionMinitues", minutes);
                sign.addProperty("exceptionType", late ? "LATE" : "EARLY");
                sign.addProperty("workTime", text(group, late ? "startWorkTime" : "endWorkTime"));
            }
        }
    }

    /** Amends one of the user's check-ins with the place, remark and photos the user gives. */
    private JsonElement updateSign(JsonObject p) {
        JsonObject sign = find(signs, "id", required(p, "id"), "check-in");
        sign.addProperty("latitude", decimal(p, "latitude"));
        sign.addProperty("longitude", decimal(p, "longitude"));
        sign.addProperty("featurename", required(p, "featurename"));
        String remark = optional(p, "remark");
        sign.addProperty("extraRemark", remark == null ? "" : remark);
        String photos = optional(p, "photoId");
        if (photos != null) {
            sign.addProperty("photoIds", String.join(",", uploadedPhotos(photos)));
        }
        String type = optional(p, "clockInType");
        if (type != null) {
            sign.addProperty("clockInType", type);
        }
        sign.addProperty("status", 1);
        return sign.deepCopy();
    }

    /** Today's check-ins of the user, oldest first, with the server time. */
    private JsonElement listSigns(JsonObject p) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        JsonArray today = new JsonArray();
        for (JsonObject sign : signs) {
            long time = sign.get("datetime").getAsLong();
            if (time >= start && time < start + 24L * 3600 * 1000) {
                today.add(sign.deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("time", now());
        out.add("signs", today);
        return out;
    }

    /** Links a Wi-Fi (ssid, bssid) to an attendance point: check-ins on it count as at the point. */
    private JsonElement relateWifi(JsonObject p) {
        String setId = required(p, "attendSetId");
        for (JsonObject group : checkinGroups) {
            if (!group.has("attendanceSets")) {
                continue;
            }
            for (JsonElement e : group.getAsJsonArray("attendanceSets")) {
                JsonObject point = e.getAsJsonObject();
                if (text(point, "attendanceSetId").equals(setId)) {
                    point.addProperty("ssid", required(p, "ssid"));
                    point.addProperty("bssid", required(p, "bssid"));
                    JsonObject out = point.deepCopy();
                    out.add("attendName", point.get("positionName"));
                    return out;
                }
            }
        }
        throw new Refusal("no attendance point " + setId);
    }

    /** Tells the company that check-ins on the Wi-Fi ssid count for the point attendName. */
    private JsonElement notifyWifiRelation(JsonObject p) {
        String ssid = required(p, "ssid");
        boolean linked = false;
        for (JsonObject group : checkinGroups) {
            if (group.has("attendanceSets")) {
                for (JsonElement e : group.getAsJsonArray("attendanceSets")) {
                    linked |= ssid.equals(text(e.getAsJsonObject(), "ssid"));
                }
            }
        }
        if (!linked) {
            throw new Refusal("Wi-Fi " + ssid + " is linked to no attendance point");
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("ssid", ssid);
        notice.addProperty("attendName", required(p, "attendName"));
        notice.addProperty("time", now());
        wifiNotices.add(notice);
        return notice.deepCopy();
    }

    /** Keeps every uploaded file part and answers their ids. */
    private JsonElement uploadFile(JsonObject p) {
        JsonArray out = new JsonArray();
        for (String key : p.keySet()) {
            JsonElement e = p.get(key);
            if (!e.isJsonObject() || !e.getAsJsonObject().has("fileName")) {
                continue;
            }
            JsonObject file = new JsonObject();
            file.addProperty("fileId", "file" + (++sequence));
            file.add("fileName", e.getAsJsonObject().get("fileName"));
            file.add("length", e.getAsJsonObject().get("length"));
            file.addProperty("uploadDate", String.valueOf(now()));
            uploads.add(file);
            fileBytes.put(text(file, "fileId"), java.util.Base64.getDecoder().decode(text(e.getAsJsonObject(), "content")));
            out.add(file.deepCopy());
        }
        if (out.size() == 0) {
            throw new Refusal("no file");
        }
        return out;
    }

    /** The ids of a comma-separated photo list, each of which must be an uploaded file. */
    private List<String> uploadedPhotos(String photoIds) {
        List<String> ids = idList(photoIds);
        for (String id : ids) {
            find(uploads, "fileId", id, "uploaded file");
        }
        return ids;
    }

    /**
     * The attendance point whose range (offset, in metres) holds the position, or whose linked
     * Wi-Fi is bssid; null when there is none.
     */
    private JsonObject pointOf(double lat, double lng, String bssid) {
        for (JsonObject group : checkinGroups) {
            if (!group.has("attendanceSets")) {
                continue;
            }
            for (JsonElement e : group.getAsJsonArray("attendanceSets")) {
                JsonObject point = e.getAsJsonObject();
                if (bssid != null && bssid.equalsIgnoreCase(text(point, "bssid"))) {
                    return point;
                }
                if (point.has("lat") && point.has("lng") && metres(lat, lng, point.get("lat").getAsDouble(),
                        point.get("lng").getAsDouble()) <= number(point, "offset", 0)) {
                    return point;
                }
            }
        }
        return null;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- marks and log files ----

    /** The user's marks (bookmarks), newest first. */
    private final List<JsonObject> marks;

    /** One page of marks: the first, or the one after lastId; hasMore tells whether more follow. */
    private JsonElement markList(JsonObject p) {
        int from = 0;
        String after = optional(p, "lastId");
        if (after != null) {
            from = indexOf(marks, "id", after) + 1;
            if (from == 0) {
                throw new Refusal("no mark " + after);
            }
        }
        int count = number(p, "count", 20);
        JsonArray list = new JsonArray();
        for (int i = from; i < marks.size() && i < from + count; i++) {
            list.add(marks.get(i).deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("hasMore", from + count < marks.size());
        return out;
    }

    private JsonElement markDelete(JsonObject p) {
        JsonObject mark = find(marks, "id", required(p, "markId"), "mark");
        marks.remove(mark);
        return mark;
    }

    /** Log files the app uploaded (the check-in record from the hidden settings), newest last. */
    private final List<JsonObject> logFiles = new ArrayList<>();

    private JsonElement sendLogFile(JsonObject p) {
        JsonElement upload = p.get("upload");
        if (upload == null || !upload.isJsonObject()) {
            throw new Refusal("no file");
        }
        JsonObject log = upload.getAsJsonObject().deepCopy();
        log.addProperty("logType", required(p, "logType"));
        log.addProperty("uploadFileName", required(p, "uploadFileName"));
        logFiles.add(log);
        return log.deepCopy();
    }

    // ---- sign-in ----

    /**
     * The account of the phone number, if the password (DES-encrypted with the user name as key, as
     * the app's ShellUtils.encodeLoginInfo writes it) is its own: the person's open identity and
     * record, and that person is "me" from now on.
     */
    private JsonElement login(JsonObject p) {
        String phone = required(p, "userName");
        int i = indexOf(accounts, "phone", phone);
        JsonObject account = i < 0 ? null : accounts.get(i);
        if (account == null || !text(account, "password").equals(decryptPassword(phone, required(p, "password")))) {
            throw new Refusal("wrong mobile number or password");
        }
        String eid = optional(p, "eid");
        if (eid != null && !eid.equals(text(company, "eid"))) {
            throw new Refusal("not a member of company " + eid);
        }
        JsonObject person = find(persons, "id", text(account, "personId"), "person");
        me = text(person, "id");
        JsonObject out = personOut(person);
        out.addProperty("token", text(account, "openToken"));
        out.addProperty("openId", text(person, "oid"));
        out.addProperty("oId", text(person, "oid"));
        out.addProperty("bizId", text(company, "id"));
        out.addProperty("companyName", text(company, "name"));
        out.addProperty("bindedPhone", phone);
        out.addProperty("wbNetworkId", text(company, "id"));
        return out;
    }

    /** The company's settings for the holder of a known open token. */
    private JsonElement auth(JsonObject p) {
        JsonObject account = find(accounts, "openToken", required(p, "token"), "session for token");
        JsonObject out = new JsonObject();
        out.addProperty("welcome", "Welcome to " + text(company, "name"));
        out.addProperty("url", "");
        out.addProperty("security", 0);
        out.addProperty("customerName", text(company, "name"));
        out.addProperty("authToken", text(account, "openToken"));
        out.add("params", companyAuth.deepCopy());
        out.addProperty("appId", 0);
        out.addProperty("loginUser", text(account, "phone"));
        out.addProperty("instanceName", text(company, "eid"));
        return out;
    }

    /**
     * The companies the user belongs to (the seed's one company): the user's person there (status 1,
     * a member) and the names of the company's admins.
     */
    private JsonElement enterpriseList(JsonObject p) {
        JsonObject item = new JsonObject();
        item.addProperty("eid", text(company, "eid"));
        item.addProperty("name", text(company, "name"));
        item.addProperty("wbNetworkId", text(company, "id"));
        item.addProperty("isDefaultNetwork", true);
        item.addProperty("logoId", "");
        JsonObject person = new JsonObject();
        person.addProperty("id", me);
        person.addProperty("status", 1);
        item.add("person", person);
        JsonArray admins = new JsonArray();
        for (String oid : strings(company.getAsJsonArray("admins"))) {
            admins.add(text(find(persons, "oid", oid, "person"), "name"));
        }
        item.add("admins", admins);
        JsonArray out = new JsonArray();
        out.add(item);
        return out;
    }

    /**
     * For each user id asked (a JSON array): whether one of their groups changed after updateTime
     * (millis), and when a person of the address book last changed (0: none since the seed).
     */
    private JsonElement enterpriseUnCount(JsonObject p) {
        long after = since(p, "updateTime");
        long addressBook = 0;
        for (JsonObject person : persons) {
            addressBook = Math.max(addressBook, person.has("updateTime") ? person.get("updateTime").getAsLong() : 0);
        }
        JsonObject out = new JsonObject();
        for (String id : strings(JsonParser.parseString(required(p, "userId")).getAsJsonArray())) {
            find(persons, "id", id, "person");
            boolean changed = false;
            for (JsonObject group : groups) {
                changed |= strings(group.getAsJsonArray("participantIds")).contains(id)
                        && group.get("lastUpdateTime").getAsLong() > after;
            }
            JsonObject count = new JsonObject();
            count.addProperty("flag", changed);
            count.addProperty("addressBookLastUpdateTime", String.valueOf(addressBook));
            out.add(id, count);
        }
        return out;
    }

    private static String decryptPassword(String userName, String encrypted) {
        try {
            byte[] key = Arrays.copyOf(userName.getBytes(StandardCharsets.UTF_8), 8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Refusal("password is not encrypted as the app does");
        }
    }

    // ---- file download, admin value, app authority, nearby places (JS bridge) ----

    /** The download action: its answer is the file's bytes, not a JSON body. */
    private static final String DOWNLOAD_FILE = "docrest/doc/user/downloadfile";

    /** The picture action: a picture by id, answered as its bytes. */
    private static final String PHOTO_LOAD = "space/c/photo/load";

    /** The bytes of an uploaded or seeded file (its id from the JSON body or the query). */
    private Reply downloadFile(String fileId) {
        byte[] bytes = fileBytes.get(fileId);
        return bytes == null ? Reply.refused(404, "no such file") : Reply.file(bytes);
    }

    /** Whether the user openid is an admin of the company eid ("isadmin", the one method asked). */
    private JsonElement adminValue(JsonObject p) {
        if (!"isadmin".equals(required(p, "method"))) {
            throw new Refusal("unknown method");
        }
        if (!required(p, "eid").equals(text(company, "eid"))) {
            throw new Refusal("unknown eid");
        }
        JsonObject out = new JsonObject();
        out.addProperty("isAdmin", company.has("admins") && company.getAsJsonArray("admins").contains(new com.google.gson.JsonPrimitive(required(p, "openid"))));
        return out;
    }

    /** Whether the person may use the light app: it is one of the apps they added. */
    private JsonElement appPersonIsAuth(JsonObject p) {
        String appId = text(find(lightApps, "appId", required(p, "appid"), "light app"), "appId");
        String personId = text(find(persons, "id", required(p, "userId"), "person"), "id");
        JsonObject out = new JsonObject();
        out.addProperty("appId", appId);
        out.addProperty("isAuth", userApps.has(personId) && strings(userApps.getAsJsonArray(personId)).contains(appId));
        return out;
    }

    /**
     * The attendance points within radius metres of location ("lng,lat") whose name or address
     * holds the keyword, nearest first, one page of them (page_index from 1), as places: title,
     * address, location.
     */
    private JsonElement placeSearch(JsonObject p) {
        String[] at = required(p, "location").split(",");
        if (at.length != 2) {
            throw new Refusal("location is lng,lat");
        }
        double lng = Double.parseDouble(at[0]);
        double lat = Double.parseDouble(at[1]);
        String keyword = optional(p, "keyword");
        List<JsonObject> places = new ArrayList<>();
        for (JsonObject group : checkinGroups) {
            if (!group.has("attendanceSets")) {
                continue;
            }
            for (JsonElement e : group.getAsJsonArray("attendanceSets")) {
                JsonObject point = e.getAsJsonObject();
                String title = text(point, "positionName");
                String address = text(point, "address");
                if (metres(lat, lng, point.get("lat").getAsDouble(), point.get("lng").getAsDouble()) > number(p, "radius", 500)
                        || keyword != null && !title.contains(keyword) && !address.contains(keyword)) {
                    continue;
                }
                JsonObject place = new JsonObject();
                place.addProperty("title", title);
                place.addProperty("address", address);
                JsonObject location = new JsonObject();
                location.add("lng", point.get("lng"));
                location.add("lat", point.get("lat"));
                place.add("location", location);
                places.add(place);
            }
        }
        places.sort(java.util.Comparator.comparingDouble(place -> metres(lat, lng,
                place.getAsJsonObject("location").get("lat").getAsDouble(), place.getAsJsonObject("location").get("lng").getAsDouble())));
        int size = number(p, "page_size", 20);
        int from = (number(p, "page_index", 1) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, places.size()); i++) {
            out.add(places.get(i));
        }
        return out;
    }

    // ---- my files and file search ----

    private static final List<String> DOCUMENT_EXTS = java.util.Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");
    private static final List<String> IMAGE_EXTS = java.util.Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");

    /**
     * One page (pageIndex from 1, pageSize) of the user's own files: the entries of folder fileId, or
     * without it the top level, folders first. type -1 (or none) lists everything, 0 documents,
     * 1 images, 4 other files.
     */
    private JsonElement myFileList(JsonObject p) {
        String folderId = optional(p, "fileId");
        if (folderId != null) {
            JsonObject folder = find(groupFiles, "fileId", folderId, "folder");
            if (!folder.get("isDir").getAsBoolean() || !inListing(folder, "", text(folder, "folderId"))) {
                throw new Refusal("no folder " + folderId + " in the user's files");
            }
        }
        int type = number(p, "type", -1);
        if (type != -1 && type != 0 && type != 1 && type != 4) {
            throw new Refusal("unknown file type " + type);
        }
        int pageIndex = number(p, "pageIndex", 1);
        int pageSize = number(p, "pageSize", 20);
        if (pageIndex < 1 || pageSize < 1) {
            throw new Refusal("pageIndex and pageSize start at 1");
        }
        List<JsonObject> entries = new ArrayList<>();
        for (boolean dirs : new boolean[]{true, false}) {
            for (JsonObject f : groupFiles) {
                if (inListing(f, "", folderId == null ? "" : folderId) && f.get("isDir").getAsBoolean() == dirs
                        && (type == -1 || !dirs && kind(f) == type)) {
                    entries.add(f);
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < entries.size() && i < pageIndex * pageSize; i++) {
            out.add(fileOut(entries.get(i)));
        }
        return out;
    }

    /** Bytes for a seeded file: a picture in its format, else its name repeated to its length. */
    private static byte[] seededContent(JsonObject file) {
        String ext = text(file, "fileExt").toLowerCase(Locale.ROOT);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            if (IMAGE_EXTS.contains(ext) && javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48,
                    java.awt.image.BufferedImage.TYPE_INT_RGB), ext, out)) {
                return out.toByteArray();
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        byte[] name = text(file, "fileName").getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[file.get("length").getAsInt()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = name[i % name.length];
        }
        return bytes;
    }

    /** 0 documents, 1 images, 4 other files, by extension. */
    private static int kind(JsonObject file) {
        String ext = text(file, "fileExt").toLowerCase(Locale.ROOT);
        return DOCUMENT_EXTS.contains(ext) ? 0 : IMAGE_EXTS.contains(ext) ? 1 : 4;
    }

    /** An entry as the app reads it: a folder opens by its tpFileId, and the owner comes by name. */
    private JsonObject fileOut(JsonObject file) {
        JsonObject out = file.deepCopy();
        out.addProperty("tpFileId", text(file, "fileId"));
        int owner = indexOf(persons, "id", text(file, "ownerId"));
        out.addProperty("ownerName", owner < 0 ? "" : text(persons.get(owner), "name"));
        return out;
    }

    /** Files the user may see: the user's own and those shared in the user's groups. */
    private List<JsonObject> visibleFiles() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : groupFiles) {
            if (f.get("isDir").getAsBoolean()) {
                continue;
            }
            String groupId = text(f, "groupId");
            if (groupId.isEmpty() ? me.equals(text(f, "ownerId"))
                    : strings(find(groups, "groupId", groupId, "group").getAsJsonArray("participantIds")).contains(me)) {
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Visible files whose name holds the word (ignoring case), shared by sender, uploaded between
     * startDate and endDate ("yyyy-MM-dd HH:mm:ss"), newest first, as file messages; one page
     * (page from 1, count).
     */
    private JsonElement fileSearch(JsonObject p) {
        String word = optional(p, "word");
        String sender = optional(p, "sender");
        long start = time(optional(p, "startDate"), Long.MIN_VALUE);
        long end = time(optional(p, "endDate"), Long.MAX_VALUE);
        if (word == null && sender == null && start == Long.MIN_VALUE && end == Long.MAX_VALUE) {
            throw new Refusal("nothing to search by");
        }
        int page = number(p, "page", 1);
        int count = number(p, "count", 10);
        if (page < 1 || count < 1) {
            throw new Refusal("page and count start at 1");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : visibleFiles()) {
            long uploaded = Long.parseLong(text(f, "uploadTime"));
            if ((word == null || text(f, "fileName").toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT)))
                    && (sender == null || sender.equals(text(f, "ownerId"))) && uploaded >= start && uploaded <= end) {
                found.add(f);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject f) -> Long.parseLong(text(f, "uploadTime"))).reversed());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < found.size() && i < page * count; i++) {
            JsonObject f = found.get(i);
            JsonObject param = new JsonObject();
            param.addProperty("name", text(f, "fileName"));
            param.addProperty("ext", text(f, "fileExt"));
            param.addProperty("size", f.get("length").getAsLong());
            param.addProperty("file_id", text(f, "fileId"));
            param.addProperty("uploadDate", text(f, "uploadTime"));
            JsonObject message = new JsonObject();
            message.addProperty("msgId", "m" + text(f, "fileId"));
            message.addProperty("fromUserId", text(f, "ownerId"));
            message.addProperty("nickname", text(fileOut(f), "ownerName"));
            message.addProperty("sendTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                    .format(new java.util.Date(Long.parseLong(text(f, "uploadTime")))));
            message.addProperty("msgType", 8);
            message.addProperty("content", text(f, "fileName"));
            message.add("param", param);
            JsonObject hit = new JsonObject();
            if (!text(f, "groupId").isEmpty()) {
                hit.add("group", groupOut(find(groups, "groupId", text(f, "groupId"), "group")));
            }
            hit.add("message", message);
            list.add(hit);
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", found.size());
        out.addProperty("hasMore", page * count < found.size());
        out.add("list", list);
        return out;
    }

    private static long time(String text, long fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new Refusal("not a date: " + text);
        }
    }

    /** The persons who shared the visible files, each once, newest upload first; one page (page, count). */
    private JsonElement fileUploaders(JsonObject p) {
        int page = number(p, "page", 1);
        int count = number(p, "count", 10);
        if (page < 1 || count < 1) {
            throw new Refusal("page and count start at 1");
        }
        List<JsonObject> files = visibleFiles();
        files.sort(Comparator.comparingLong((JsonObject f) -> Long.parseLong(text(f, "uploadTime"))).reversed());
        Set<String> senders = new LinkedHashSet<>();
        for (JsonObject f : files) {
            senders.add(text(f, "ownerId"));
        }
        List<String> ids = new ArrayList<>(senders);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < ids.size() && i < page * count; i++) {
            JsonObject author = new JsonObject();
            author.addProperty("id", ids.get(i));
            author.addProperty("sender", ids.get(i));
            author.addProperty("senderName", text(find(persons, "id", ids.get(i), "person"), "name"));
            list.add(author);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    // ---- home screen content ----

    /**
     * The user's colleagues (everyone but the user), a page at a time: each carries its
     * personScore, its place in the list; lastPersonScore is the score the page starts after.
     */
    private JsonElement relatedPersons(JsonObject p) {
        int after = number(p, "lastPersonScore", 0);
        int count = number(p, "count", 100);
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject person : persons) {
            if (!me.equals(text(person, "id"))) {
                related.add(person);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = after; i < related.size() && i < after + count; i++) {
            JsonObject out = personOut(related.get(i));
            out.addProperty("personScore", String.valueOf(i + 1));
            list.add(out);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("hasMore", after + count < related.size());
        out.addProperty("totalCount", list.size());
        out.addProperty("lastUpdateScore", String.valueOf(related.size()));
        return out;
    }

    /** The apps the person added, in the order added. */
    private JsonElement userAppList(JsonObject p) {
        String personId = required(p, "personId");
        find(persons, "id", personId, "person");
        JsonArray list = new JsonArray();
        if (userApps.has(personId)) {
            for (String appId : strings(userApps.getAsJsonArray(personId))) {
                list.add(find(lightApps, "appId", appId, "light app").deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.add("sortedTypes", new JsonArray());
        out.add("list", list);
        return out;
    }

    private JsonElement appInfo(JsonObject p) {
        return find(lightApps, "appId", required(p, "appid"), "light app").deepCopy();
    }

    // ---- public accounts and web login by QR code ----

    /** The scanned public account code action: its answer carries pid (or msg) at the top level. */
    private static final String PUBLIC_ACCOUNT_CODE = "pubacc/pubqrcode";

    /** The public account a scanned code's ticket names (the ticket is the account's id). */
    private Reply publicAccountCode(JsonObject p) {
        String ticket = optional(p, "ticket");
        int i = ticket == null ? -1 : indexOf(persons, "id", ticket);
        if (i < 0) {
            Reply reply = Reply.refused(200, "no public account for this code");
            reply.json.addProperty("msg", "no public account for this code");
            return reply;
        }
        Reply reply = Reply.ok(null);
        reply.json.addProperty("pid", text(persons.get(i), "id"));
        return reply;
    }

    /** Web login codes by their code: status "scanned" (type 1), then "confirmed" by a person (type 2). */
    private final Map<String, JsonObject> qrLogins = new LinkedHashMap<>();

    /**
     * A web login code scanned on the phone (type 1), then confirmed (type 2) with the open token of
     * one of the accounts, which signs that person in on the web; a confirmed code is used up.
     */
    private JsonElement qrLogin(JsonObject p) {
        String code = required(p, "code");
        JsonObject login = qrLogins.get(code);
        if (login != null && "confirmed".equals(text(login, "status"))) {
            throw new Refusal("login code " + code + " is used up");
        }
        int type = number(p, "type", 0);
        if (type == 1) {
            login = new JsonObject();
            login.addProperty("code", code);
            login.addProperty("status", "scanned");
            qrLogins.put(code, login);
        } else if (type == 2) {
            if (login == null) {
                throw new Refusal("login code " + code + " was not scanned");
            }
            JsonObject account = find(accounts, "openToken", required(p, "token"), "session for token");
            login.addProperty("status", "confirmed");
            login.addProperty("personId", text(account, "personId"));
        } else {
            throw new Refusal("type must be 1 or 2");
        }
        return login.deepCopy();
    }

    // ---- check-in type ----

    /** The check-in type action: its answer carries attendanceLabel at the top level, not under data. */
    private static final String CHECK_IN_TYPE = "attendance/attendance-set-info.json";

    /** attendanceLabel 1 when the position lies within an attendance point's range, else 0. */
    private Reply checkInType(JsonObject p) {
        Reply reply = Reply.ok(null);
        reply.json.addProperty("attendanceLabel", pointOf(decimal(p, "latitude"), decimal(p, "longitude"), null) == null ? 0 : 1);
        return reply;
    }

    // ---- helpers ----

    private JsonObject personOut(JsonObject person) {
        JsonObject out = person.deepCopy();
        out.addProperty("personId", text(person, "id"));
        String orgId = text(person, "orgId");
        out.addProperty("department", orgId.isEmpty() ? "" : text(find(orgs, "id", orgId, "org"), "name"));
        out.addProperty("eid", text(company, "eid"));
        return out;
    }

    /** Strictly increasing clock, so "newest first" follows creation order. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static List<JsonObject> objects(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value, String what) {
        int i = indexOf(list, key, value);
        if (i < 0) {
            throw new Refusal("no " + what + " " + value);
        }
        return list.get(i);
    }

    private static int indexOf(List<JsonObject> list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (text(list.get(i), key).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A parameter's text, or null when absent, JSON null, blank or the text "null". */
    private static String optional(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String s = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        return s.isEmpty() || "null".equals(s) ? null : s;
    }

    private static String required(JsonObject p, String key) {
        String s = optional(p, key);
        if (s == null) {
            throw new Refusal(key + " is empty");
        }
        return s;
    }

    private static int number(JsonObject p, String key, int fallback) {
        String s = optional(p, key);
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Refusal(key + " is not a number: " + s);
        }
    }

    private static double decimal(JsonObject p, String key) {
        String s = optional(p, key);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Refusal(key + " is not a number: " + s);
        }
    }

    /** A time in millis; none given is before every time. */
    private static long since(JsonObject p, String key) {
        String since = optional(p, key);
        try {
            return since == null ? Long.MIN_VALUE : Long.parseLong(since);
        } catch (NumberFormatException e) {
            throw new Refusal(key + " is not a number: " + since);
        }
    }

    /** A list parameter sent as a JSON array or as comma-separated text. */
    private static List<String> list(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e != null && e.isJsonArray()) {
            return strings(e.getAsJsonArray());
        }
        return idList(optional(p, key));
    }

    private static List<String> idList(String text) {
        List<String> ids = new ArrayList<>();
        if (text != null) {
            for (String id : text.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }
}
