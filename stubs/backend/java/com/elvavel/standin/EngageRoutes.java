/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * Engage: announcements (AnnouncementApi), recognitions (RecognizeApi), badges and leaderboards
 * (GamificationApi) and sticky notes (StickyNoteApi). Records live in the tables "announcements",
 * "recognitions", "recognitionCategories", "notes" and the shared "reactions" and "comments"
 * (keyed by kind and entityId). Badges follow from the records (see the badges section);
 * leaderboards rank users and teams by their badge count.
 */
package com.elvavel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EngageRoutes implements Routes {

    private static final String AN = "announcement/{versionId}/customer/{customerId}/";
    private static final String AN_C = "announcement/{versionId}/customer/{mCustomerId}/announcement/{announcementId}/comment";
    private static final String REC = "odin/{versionId}/customer/{mCustomerId}/recognition";
    private static final String GAME = "engagement-service/{versionId}/customer/{mCustomerId}/";
    private static final String NOTE = "note-service/{versionId}/customer/{customerId}/note";

    @Override
    public void register(Router router) {
        router.store().seed("seed-engage.json");
        router.api("GET", AN + "announcement/list", this::listAnnouncements);
        router.api("GET", AN + "announcement/{announcementId}", this::getAnnouncement);
        router.api("POST", AN + "announcement", this::postAnnouncement);
        router.api("PUT", AN + "announcement/{announcementId}", this::updateAnnouncement);
        router.api("DELETE", AN + "announcement/{announcementId}", this::deleteAnnouncement);
        router.api("PUT", AN + "seen", this::markSeen);
        router.api("PUT", AN + "announcement/{announcementId}/reaction",
                r -> react(r, "announcement", r.paramLong("announcementId"), "announcements", true));
        router.api("GET", AN + "announcement/{announcementId}/reaction/user/list", this::announcementReactors);
        router.api("POST", AN + "announcement/{announcementId}/pin-unpin",
                r -> pin(r, "announcements", r.paramLong("announcementId")));
        comments(router, AN_C, "announcement", "announcementId", "announcements", Edit.TEXT);

        router.api("GET", REC + "/category", this::categories);
        router.api("POST", REC, this::createRecognition);
        router.api("GET", REC, this::listRecognitions);
        router.api("GET", REC + "/{recognitionId}", this::getRecognition);
        router.api("PUT", REC + "/{recognitionId}", this::updateRecognition);
        router.api("PUT", REC + "/{recognitionId}/reaction",
                r -> react(r, "recognition", r.paramLong("recognitionId"), "recognitions", false));
        router.api("PUT", REC + "/{recognitionId}/reaction/user", this::recognitionReactors);
        comments(router, REC + "/{recognitionId}/comment", "recognition", "recognitionId", "recognitions", Edit.TRUE);

        router.api("GET", GAME + "user/{userId}/userBadges", this::userBadges);
        router.api("GET", GAME + "user/{userId}/badgeStatusByUserId", this::badgeStatus);
        router.api("GET", GAME + "user/{userId}/myBadgeStatus", this::myBadgeStatus);
        router.api("GET", GAME + "user/monthlyBadges", this::monthlyBadges);
        router.api("GET", GAME + "leaderBoard", this::organizationLeaderboard);
        router.api("GET", GAME + "team/{teamId}/leaderBoard", this::teamLeaderboard);
        router.api("GET", GAME + "user/{userId}/badgeRank", this::badgeRank);
        router.api("GET", GAME + "team/{teamId}/badgeRank", this::teamBadgeRank);

        router.api("GET", NOTE, this::listNotes);
        router.api("POST", NOTE, this::createNote);
        router.api("PUT", NOTE + "/{noteId}", this::updateNote);
        router.api("DELETE", NOTE + "/{noteId}", this::deleteNote);
    }

    // ==== shared helpers (also used by IdeateRoutes) ====

    /** A user as the app's user models read it (name, userId/id, email, image...). */
    static JsonObject person(Store store, Long userId) {
        Store.User user = store.user(userId);
        if (user == null) {
            return null;
        }
        Store.Team team = store.team(user.teamId);
        return Json.obj("userId", user.id, "id", user.id, "name", user.name, "email", user.email,
                "status", user.status, "profileImg", user.profileImg, "imageUrl", user.profileImg,
                "profilePic", user.profileImg, "timeZone", user.timezone, "locale", user.locale,
                "customerId", user.customerId,
                "team", team == null ? null : Json.obj("teamId", team.id, "teamName", team.name,
                        "customerId", team.customerId));
    }

    static JsonObject team(Store store, Long teamId) {
        Store.Team team = store.team(teamId);
        return team == null ? null : Json.obj("teamId", team.id, "teamName", team.name,
                "customerId", team.customerId, "status", true);
    }

    /** A Spring-style page of rows: content, number, size, totals, first, last. */
    static JsonObject page(List<? extends JsonElement> rows, Integer page, Integer size) {
        int p = page == null || page < 0 ? 0 : page;
        int s = size == null || size <= 0 ? Math.max(1, rows.size()) : size;
        int from = Math.min(rows.size(), p * s);
        int to = Math.min(rows.size(), from + s);
        JsonArray content = new JsonArray();
        for (JsonElement row : rows.subList(from, to)) {
            content.add(row);
        }
        int totalPages = (rows.size() + s - 1) / s;
        return Json.obj("content", content, "number", p, "size", s, "numberOfElements", content.size(),
                "totalElements", rows.size(), "totalPages", totalPages, "first", p == 0,
                "last", p >= totalPages - 1);
    }

    static boolean bool(JsonObject row, String name) {
        JsonElement e = row.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static long customerOf(Request request, String param) {
        long customerId = request.paramLong(param);
        request.requireCustomer(customerId);
        return customerId;
    }

    static JsonObject need(Table table, long id) {
        JsonObject row = table.get(id);
        if (row == null) {
            throw new HttpError(Reply.json(200, Json.failed(Json.FAILED, "No such record: " + table.name + " " + id)));
        }
        return row;
    }

    static List<Long> ids(JsonArray array, String field) {
        List<Long> found = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                if (e.isJsonObject() && Json.lng(e.getAsJsonObject(), field) != null) {
                    found.add(Json.lng(e.getAsJsonObject(), field));
                } else if (e.isJsonPrimitive()) {
                    found.add(e.getAsLong());
                }
            }
        }
        return found;
    }

    static JsonArray people(Store store, List<Long> userIds) {
        JsonArray array = new JsonArray();
        for (Long id : userIds) {
            JsonObject p = person(store, id);
            if (p != null) {
                array.add(p);
            }
        }
        return array;
    }

    static JsonArray arr(JsonObject row, String name) {
        JsonElement e = row.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static Comparator<JsonObject> newestFirst(String field) {
        return (a, b) -> Long.compare(nz(Json.lng(b, field)), nz(Json.lng(a, field)));
    }

    static long nz(Long value) {
        return value == null ? 0 : value;
    }

    // ---- reactions: table "reactions" {kind, entityId, userId, reaction} ----

    static List<JsonObject> reactionRows(Store store, String kind, long entityId) {
        return store.table("reactions").where(r -> kind.equals(Json.str(r, "kind"))
                && Json.lng(r, "entityId") == entityId);
    }

    /** Adds the counts per reaction ("reactions") and the user's own ("ownReactions") to the row. */
    static void addReactions(Store store, JsonObject out, String kind, long entityId, long userId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        JsonArray own = new JsonArray();
        for (JsonObject r : reactionRows(store, kind, entityId)) {
            counts.merge(Json.str(r, "reaction"), 1, Integer::sum);
            if (Json.lng(r, "userId") == userId) {
                own.add(Json.str(r, "reaction"));
            }
        }
        out.add("reactions", Json.tree(counts));
        out.add("ownReactions", own);
    }

    /** CreateDeleteReaction {reaction, action ADD|DELETE}; a user holds a reaction once. */
    private Reply react(Request request, String kind, long entityId, String table, boolean customerParam) {
        customerOf(request, customerParam ? "customerId" : "mCustomerId");
        Store store = request.store();
        need(store.table(table), entityId);
        JsonObject body = request.jsonObject();
        String reaction = Json.str(body, "reaction");
        long userId = request.user().id;
        if (reaction == null || reaction.isEmpty()) {
            return Reply.json(Json.failed(Json.FAILED, "A reaction is required"));
        }
        Table reactions = store.table("reactions");
        JsonObject mine = reactions.first(r -> kind.equals(Json.str(r, "kind")) && Json.lng(r, "entityId") == entityId
                && Json.lng(r, "userId") == userId && reaction.equals(Json.str(r, "reaction")));
        if ("DELETE".equalsIgnoreCase(Json.str(body, "action"))) {
            if (mine != null) {
                reactions.remove(Json.lng(mine, "id"));
            }
        } else if (mine == null) {
            reactions.insert(Json.obj("kind", kind, "entityId", entityId, "userId", userId, "reaction", reaction,
                    "createdOn", store.now()));
        }
        return Reply.json(Json.ok(true));
    }

    // ---- comments: table "comments" {kind, entityId, userId, text, ...} ----

    enum Edit { TEXT, COMMENT, TRUE }

    static int commentCount(Store store, String kind, long entityId) {
        return store.table("comments").where(c -> kind.equals(Json.str(c, "kind"))
                && Json.lng(c, "entityId") == entityId).size();
    }

    static JsonObject commentJson(Store store, JsonObject c, long viewerId) {
        JsonObject out = c.deepCopy();
        out.remove("kind");
        out.addProperty("entityId", String.valueOf(Json.lng(c, "entityId")));
        boolean mine = Json.lng(c, "userId") == viewerId;
        out.addProperty("isMyComment", mine);
        out.addProperty("myComment", mine);
        if (!bool(c, "isAnonymous")) {
            out.add("user", person(store, Json.lng(c, "userId")));
        } else {
            out.remove("userId");
        }
        return out;
    }

    /**
     * The four comment routes of an entity: list (newest first, paged), create, edit (the author
     * only) and delete (the author only). What an edit answers differs by API.
     */
    static void comments(Router router, String path, String kind, String idParam, String table, Edit edit) {
        String customerParam = path.contains("{mCustomerId}") ? "mCustomerId" : "customerId";
        router.api("GET", path, r -> {
            customerOf(r, customerParam);
            long entityId = r.paramLong(idParam);
            need(r.store().table(table), entityId);
            long me = r.user().id;
            List<JsonObject> rows = r.store().table("comments").where(c -> kind.equals(Json.str(c, "kind"))
                    && Json.lng(c, "entityId") == entityId);
            rows.sort(newestFirst("createdOn"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows) {
                out.add(commentJson(r.store(), c, me));
            }
            return Reply.json(Json.ok(page(out, r.queryInt("page"), r.queryInt("size"))));
        });
        router.api("POST", path, r -> {
            long customerId = customerOf(r, customerParam);
            long entityId = r.paramLong(idParam);
            JsonObject entity = need(r.store().table(table), entityId);
            if (entity.has("isCommentEnabled") && !entity.get("isCommentEnabled").isJsonNull()
                    && !bool(entity, "isCommentEnabled")) {
                return Reply.json(Json.failed(Json.FAILED, "Comments are turned off here"));
            }
            JsonObject body = r.jsonObject();
            String text = Json.str(body, "text");
            if ((text == null || text.trim().isEmpty()) && arr(body, "attachments").size() == 0) {
                return Reply.json(Json.failed(Json.FAILED, "A comment needs text"));
            }
            JsonObject c = Json.obj("kind", kind, "entityId", entityId, "customerId", customerId,
                    "userId", r.user().id, "text", text, "createdOn", r.store().now(),
                    "isAnonymous", bool(body, "isAnonymous"), "attachments", arr(body, "attachments"),
                    "mentionModels", arr(body, "mentionModels"));
            r.store().table("comments").insert(c);
            return Reply.json(Json.ok(commentJson(r.store(), c, r.user().id)));
        });
        router.api("PUT", path + "/{id}", r -> {
            customerOf(r, customerParam);
            JsonObject c = ownComment(r, kind, idParam);
            JsonObject body = r.jsonObject();
            String text = Json.str(body, "text");
            if (text == null || text.trim().isEmpty()) {
                return Reply.json(Json.failed(Json.FAILED, "A comment needs text"));
            }
            c.addProperty("text", text);
            if (body.has("attachments") && body.get("attachments").isJsonArray()) {
                c.add("attachments", body.get("attachments"));
            }
            c.addProperty("updatedOn", r.store().now());
            if (edit == Edit.TRUE) {
                return Reply.json(Json.ok(true));
            }
            return Reply.json(Json.ok(commentJson(r.store(), c, r.user().id)));
        });
        router.api("DELETE", path + "/{id}", r -> {
            customerOf(r, customerParam);
            JsonObject c = ownComment(r, kind, idParam);
            r.store().table("comments").remove(Json.lng(c, "id"));
            return Reply.json(Json.ok(true));
        });
    }

    private static JsonObject ownComment(Request r, String kind, String idParam) {
        long id = r.paramLong("id");
        JsonObject c = r.store().table("comments").get(id);
        if (c == null || !kind.equals(Json.str(c, "kind")) || Json.lng(c, "entityId") != r.paramLong(idParam)) {
            throw new HttpError(Reply.json(Json.failed(Json.FAILED, "No such comment")));
        }
        if (Json.lng(c, "userId") != r.user().id) {
            throw new HttpError(Reply.json(Json.failed(Json.FAILED, "Only its author can change a comment")));
        }
        return c;
    }

    /** pin-unpin?pin=true|false: pinned rows list first. */
    static Reply pin(Request request, String table, long id) {
        String customerParam = request.param("customerId") != null ? "customerId" : "mCustomerId";
        customerOf(request, customerParam);
        JsonObject row = need(request.store().table(table), id);
        String pin = request.query("pin");
        row.addProperty("isPinned", pin == null ? !bool(row, "isPinned") : Boolean.parseBoolean(pin));
        return Reply.json(Json.ok(true));
    }

    // ==== announcements ====

    private static boolean canManageAnnouncements(Store store, Store.User user) {
        return store.hasRight(user, "announcementManage") || store.hasRight(user, "announcementOwner")
                || store.hasRight(user, "announcementLead");
    }

    /** Everyone sees EVERYONE posts; TEAM posts show to the listed teams and to the author. */
    private static boolean visible(JsonObject a, Store.User user) {
        if (Json.lng(a, "customerId") != user.customerId) {
            return false;
        }
        if (!"TEAM".equals(Json.str(a, "targetType")) || Json.lng(a, "announcerId") == user.id) {
            return true;
        }
        return user.teamId != null && ids(arr(a, "targetTeams"), "teamId").contains(user.teamId);
    }

    private static JsonObject announcementJson(Store store, JsonObject a, Store.User viewer) {
        JsonObject out = a.deepCopy();
        long id = Json.lng(a, "id");
        out.add("announcer", person(store, Json.lng(a, "announcerId")));
        JsonArray teams = new JsonArray();
        for (Long teamId : ids(arr(a, "targetTeams"), "teamId")) {
            JsonObject t = team(store, teamId);
            if (t != null) {
                teams.add(t);
            }
        }
        out.add("targetTeams", teams);
        addReactions(store, out, "announcement", id, viewer.id);
        out.addProperty("commentCounts", commentCount(store, "announcement", id));
        out.addProperty("isPinned", bool(a, "isPinned"));
        return out;
    }

    private Reply listAnnouncements(Request request) {
        customerOf(request, "customerId");
        Store store = request.store();
        Store.User me = request.user();
        List<JsonObject> rows = store.table("announcements").where(a -> visible(a, me));
        rows.sort(newestFirst("announceOn"));
        rows.sort((a, b) -> Boolean.compare(bool(b, "isPinned"), bool(a, "isPinned")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) {
            out.add(announcementJson(store, a, me));
        }
        return Reply.json(Json.ok(page(out, request.queryInt("page"), request.queryInt("size"))));
    }

    private Reply getAnnouncement(Request request) {
        customerOf(request, "customerId");
        Store.User me = request.user();
        JsonObject a = need(request.store().table("announcements"), request.paramLong("announcementId"));
        if (!visible(a, me)) {
            return Reply.json(Json.failed(Json.FAILED, "This announcement is not shared with you"));
        }
        return Reply.json(Json.ok(announcementJson(request.store(), a, me)));
    }

    /** AnnouncementPostRequestBody: a title is required; TEAM posts need teams. */
    private static String fill(JsonObject a, JsonObject body) {
        String title = Json.str(body, "title");
        if (title == null || title.trim().isEmpty()) {
            return "An announcement needs a title";
        }
        String targetType = Json.str(body, "targetType") == null ? "EVERYONE" : Json.str(body, "targetType");
        if ("TEAM".equals(targetType) && ids(arr(body, "targetTeams"), "teamId").isEmpty()) {
            return "Choose the teams to announce to";
        }
        a.addProperty("title", title.trim());
        a.addProperty("description", Json.str(body, "description"));
        a.addProperty("targetType", targetType);
        a.add("targetTeams", arr(body, "targetTeams"));
        a.add("attachments", body.has("attachments") && body.get("attachments").isJsonObject()
                ? body.get("attachments") : new JsonObject());
        if (body.has("isCommentEnabled") && !body.get("isCommentEnabled").isJsonNull()) {
            a.addProperty("isCommentEnabled", bool(body, "isCommentEnabled"));
        }
        if (Json.lng(body, "announceOn") != null) {
            a.addProperty("announceOn", Json.lng(body, "announceOn"));
        }
        return null;
    }

    private Reply postAnnouncement(Request request) {
        long customerId = customerOf(request, "customerId");
        Store store = request.store();
        Store.User me = request.user();
        JsonObject body = request.jsonObject();
        if ("EVERYONE".equals(Json.str(body, "targetType")) && !canManageAnnouncements(store, me)) {
            return Reply.json(Json.failed(Json.FAILED, "You may not announce to everyone"));
        }
        JsonObject a = Json.obj("customerId", customerId, "announcerId", me.id, "status", "PUBLISHED",
                "isCommentEnabled", true, "isPinned", false);
        String problem = fill(a, body);
        if (problem != null) {
            return Reply.json(Json.failed(Json.FAILED, problem));
        }
        if (!a.has("announceOn")) {
            a.addProperty("announceOn", store.now());
        }
        store.table("announcements").insert(a);
        return Reply.json(Json.ok(announcementJson(store, a, me)));
    }

    private Reply updateAnnouncement(Request request) {
        customerOf(request, "customerId");
        Store store = request.store();
        Store.User me = request.user();
        JsonObject a = need(store.table("announcements"), request.paramLong("announcementId"));
        if (Json.lng(a, "announcerId") != me.id && !canManageAnnouncements(store, me)) {
            return Reply.json(Json.failed(Json.FAILED, "Only its author can edit this announcement"));
        }
        JsonObject edited = a.deepCopy();
        String problem = fill(edited, request.jsonObject());
        if (problem != null) {
            return Reply.json(Json.failed(Json.FAILED, problem));
        }
        for (Map.Entry<String, JsonElement> e : edited.entrySet()) {
            a.add(e.getKey(), e.getValue());
        }
        a.addProperty("updatedOn", store.now());
        return Reply.json(Json.ok(announcementJson(store, a, me)));
    }

    private Reply deleteAnnouncement(Request request) {
        customerOf(request, "customerId");
        Store store = request.store();
        Store.User me = request.user();
        long id = request.paramLong("announcementId");
        JsonObject a = need(store.table("announcements"), id);
        if (Json.lng(a, "announcerId") != me.id && !canManageAnnouncements(store, me)) {
            return Reply.json(Json.failed(Json.FAILED, "Only its author can delete this announcement"));
        }
        store.table("announcements").remove(id);
        return Reply.json(Json.ok(true));
    }

    /** Marks every announcement seen by the user (table "announcementSeen" {userId, seenOn}). */
    private Reply markSeen(Request request) {
        customerOf(request, "customerId");
        Store store = request.store();
        long me = request.user().id;
        Table seen = store.table("announcementSeen");
        JsonObject row = seen.first(s -> Json.lng(s, "userId") == me);
        if (row == null) {
            row = seen.insert(Json.obj("userId", me));
        }
        row.addProperty("seenOn", store.now());
        return Reply.json(Json.ok(true));
    }

    /** The users who reacted, optionally only with ?reaction=X: EmojiContentItem {id, name, imageUrl}. */
    private Reply announcementReactors(Request request) {
        customerOf(request, "customerId");
        Store store = request.store();
        long id = request.paramLong("announcementId");
        need(store.table("announcements"), id);
        String reaction = request.query("reaction");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : reactionRows(store, "announcement", id)) {
            if (reaction == null || reaction.isEmpty() || reaction.equals(Json.str(r, "reaction"))) {
                Store.User u = store.user(Json.lng(r, "userId"));
                out.add(Json.obj("id", u.id, "name", u.name, "imageUrl", u.profileImg, "reaction", Json.str(r, "reaction")));
            }
        }
        return Reply.json(Json.ok(page(out, request.queryInt("page"), request.queryInt("size"))));
    }

    // ==== recognitions ====

    private Reply categories(Request request) {
        long customerId = customerOf(request, "mCustomerId");
        List<JsonObject> rows = request.store().table("recognitionCategories")
                .where(c -> Json.lng(c, "customerId") == customerId && !(c.has("isActive") && !bool(c, "isActive")));
        return Reply.json(Json.ok(rows));
    }

    private static JsonObject recognitionJson(Store store, JsonObject r, long viewerId) {
        JsonObject out = r.deepCopy();
        long id = Json.lng(r, "id");
        out.add("recognizer", person(store, Json.lng(r, "recognizerId")));
        if (Json.lng(r, "recognizeeUserId") != null) {
            out.add("recognizeeUser", person(store, Json.lng(r, "recognizeeUserId")));
        }
        if (Json.lng(r, "recognizeeTeamId") != null) {
            out.add("recognizeeTeam", team(store, Json.lng(r, "recognizeeTeamId")));
        }
        addReactions(store, out, "recognition", id, viewerId);
        out.addProperty("commentsCount", commentCount(store, "recognition", id));
        String category = Json.str(r, "category");
        JsonObject cat = store.table("recognitionCategories").first(c -> category != null && category.equals(Json.str(c, "name")));
        if (cat != null) {
            out.addProperty("categoryImageUrl", Json.str(cat, "attachmentUrl"));
        }
        return out;
    }

    /** RecognizeCreateRequest: one recognition per user or team chosen; a message is required. */
    private Reply createRecognition(Request request) {
        long customerId = customerOf(request, "mCustomerId");
        Store store = request.store();
        Store.User me = request.user();
        JsonObject body = request.jsonObject();
        String message = Json.str(body, "message");
        List<Long> users = ids(arr(body, "users"), "userId");
        List<Long> teams = ids(arr(body, "teams"), "teamId");
        if (message == null || message.trim().isEmpty()) {
            return Reply.json(Json.failed(Json.FAILED, "A recognition needs a message"));
        }
        if (users.isEmpty() && teams.isEmpty()) {
            return Reply.json(Json.failed(Json.FAILED, "Choose someone to recognize"));
        }
        if (users.contains(me.id)) {
            return Reply.json(Json.failed(Json.FAILED, "You cannot recognize yourself"));
        }
        List<JsonObject> made = new ArrayList<>();
        for (Long userId : users) {
            Store.User u = store.user(userId);
            if (u == null || u.customerId != customerId) {
                return Reply.json(Json.failed(Json.FAILED, "No such user: " + userId));
            }
        }
        String type = Json.str(body, "recognitionType") == null ? "INDIVIDUALS" : Json.str(body, "recognitionType");
        for (Long userId : users) {
            made.add(store.table("recognitions").insert(Json.obj("customerId", customerId, "recognitionType", type,
                    "recognizerId", me.id, "recognizeeUserId", userId, "message", message.trim(),
                    "category", Json.str(body, "category"), "createdOn", store.now())));
        }
        for (Long teamId : teams) {
            made.add(store.table("recognitions").insert(Json.obj("customerId", customerId, "recognitionType", "TEAMS",
                    "recognizerId", me.id, "recognizeeTeamId", teamId, "message", message.trim(),
                    "category", Json.str(body, "category"), "createdOn", store.now())));
        }
        HomeRoutes.recognized(store, me, made);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : made) {
            out.add(recognitionJson(store, r, me.id));
        }
        return Reply.json(Json.ok(out));
    }

    private static boolean in(List<String> values, Long id) {
        if (values.isEmpty()) {
            return true;
        }
        for (String v : values) {
            for (String part : v.split(",")) {
                if (id != null && !part.isEmpty() && Long.parseLong(part.trim()) == id) {
                    return true;
                }
            }
        }
        return false;
    }

    private Reply listRecognitions(Request request) {
        long customerId = customerOf(request, "mCustomerId");
        Store store = request.store();
        long me = request.user().id;
        String type = request.query("recognitionType");
        Long start = request.queryLong("createdOnStart");
        Long end = request.queryLong("createdOnEnd");
        List<String> categoryIds = request.queryAll("categoryIds");
        List<JsonObject> rows = store.table("recognitions").where(r -> Json.lng(r, "customerId") == customerId
                && (type == null || type.isEmpty() || type.equals(Json.str(r, "recognitionType")))
                && in(request.queryAll("recognizeeIds"), Json.lng(r, "TEAMS".equals(type) ? "recognizeeTeamId" : "recognizeeUserId"))
                && in(request.queryAll("reportingManagerIds"), managerOf(store, Json.lng(r, "recognizeeUserId")))
                && in(request.queryAll("recognizeeLocationIds"), locationOf(store, Json.lng(r, "recognizeeUserId")))
                && in(request.queryAll("recognizerIds"), Json.lng(r, "recognizerId"))
                && (start == null || nz(Json.lng(r, "createdOn")) >= start)
                && (end == null || nz(Json.lng(r, "createdOn")) <= end)
                && (categoryIds.isEmpty() || in(categoryIds, categoryId(store, Json.str(r, "category")))));
        rows.sort(newestFirst("createdOn"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            out.add(recognitionJson(store, r, me));
        }
        JsonObject page = page(out, request.queryInt("page"), request.queryInt("size"));
        page.addProperty("totalNumber", rows.size());
        page.addProperty("numberOfResults", page.get("numberOfElements").getAsInt());
        return Reply.json(Json.ok(page));
    }

    private static Long managerOf(Store store, Long userId) {
        Store.User u = userId == null ? null : store.user(userId);
        return u == null ? null : u.managerId;
    }

    /** The id of the location that the person's profile names, or null. */
    private static Long locationOf(Store store, Long userId) {
        JsonObject location = userId == null ? null : BaseRoutes.location(store, userId);
        return location == null ? null : Json.lng(location, "id");
    }

    private static Long categoryId(Store store, String name) {
        JsonObject c = store.table("recognitionCategories").first(x -> name != null && name.equals(Json.str(x, "name")));
        return c == null ? null : Json.lng(c, "id");
    }

    private Reply getRecognition(Request request) {
        customerOf(request, "mCustomerId");
        JsonObject r = need(request.store().table("recognitions"), request.paramLong("recognitionId"));
        return Reply.json(Json.ok(recognitionJson(request.store(), r, request.user().id)));
    }

    /** The recognizer edits the message (a RecognizeListItem body). */
    private Reply updateRecognition(Request request) {
        customerOf(request, "mCustomerId");
        JsonObject r = need(request.store().table("recognitions"), request.paramLong("recognitionId"));
        if (Json.lng(r, "recognizerId") != request.user().id) {
            return Reply.json(Json.failed(Json.FAILED, "Only the recognizer can edit this recognition"));
        }
        String message = Json.str(request.jsonObject(), "message");
        if (message == null || message.trim().isEmpty()) {
            return Reply.json(Json.failed(Json.FAILED, "A recognition needs a message"));
        }
        r.addProperty("message", message.trim());
        return Reply.json(Json.ok(true));
    }

    /** The users who reacted with body.reaction (all when none): {totalNumber, responseList, numberOfResults}. */
    private Reply recognitionReactors(Request request) {
        customerOf(request, "mCustomerId");
        Store store = request.store();
        long id = request.paramLong("recognitionId");
        need(store.table("recognitions"), id);
        JsonElement parsed = request.bodyBytes().length == 0 ? null : request.json();
        String reaction = parsed != null && parsed.isJsonObject() ? Json.str(parsed.getAsJsonObject(), "reaction") : null;
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject r : reactionRows(store, "recognition", id)) {
            if (reaction == null || reaction.isEmpty() || reaction.equals(Json.str(r, "reaction"))) {
                users.add(person(store, Json.lng(r, "userId")));
            }
        }
        JsonObject page = page(users, request.queryInt("page"), request.queryInt("size"));
        return Reply.json(Json.ok(Json.obj("totalNumber", users.size(), "responseList", page.get("content"),
                "numberOfResults", page.get("numberOfElements"))));
    }

    // ==== badges and leaderboards ====
    // A badge is earned from the user's records: PERFORMER_BADGE and SUPER_PERFORMER_BADGE from the
    // recognitions received (recCount), POST_BADGE from the ideas posted (postCount), REFERRAL_BADGE
    // and INTERVIEW_BADGE from the "referrals" and "interviews" tables, POWER_USER_BADGE from a
    // complete profile (a photo, a phone number in the header or personal info, interests, skills and
    // About me in the professional info, where welcome aboard keeps them too). Earned on the date of the record that
    // reached the minimum.

    private static final Map<String, String> BADGE_NAMES = new LinkedHashMap<>();
    private static final Map<String, Integer> MIN_REQUIRED = new LinkedHashMap<>();

    static {
        BADGE_NAMES.put("POST_BADGE", "Idea poster");
        BADGE_NAMES.put("PERFORMER_BADGE", "Performer");
        BADGE_NAMES.put("SUPER_PERFORMER_BADGE", "Super performer");
        BADGE_NAMES.put("REFERRAL_BADGE", "Referrer");
        BADGE_NAMES.put("INTERVIEW_BADGE", "Interviewer");
        BADGE_NAMES.put("POWER_USER_BADGE", "Power user");
        MIN_REQUIRED.put("POST_BADGE", 3);
        MIN_REQUIRED.put("PERFORMER_BADGE", 1);
        MIN_REQUIRED.put("SUPER_PERFORMER_BADGE", 5);
        MIN_REQUIRED.put("REFERRAL_BADGE", 1);
        MIN_REQUIRED.put("INTERVIEW_BADGE", 5);
    }

    /** The dates of the records a count badge counts, oldest first. */
    private static List<Long> countedDates(Store store, long userId, String badgeId) {
        List<JsonObject> rows;
        switch (badgeId) {
            case "POST_BADGE":
                rows = store.table("ideas").where(i -> Json.lng(i, "createdBy") != null && Json.lng(i, "createdBy") == userId);
                break;
            case "PERFORMER_BADGE":
            case "SUPER_PERFORMER_BADGE":
                rows = store.table("recognitions").where(r -> Json.lng(r, "recognizeeUserId") != null
                        && Json.lng(r, "recognizeeUserId") == userId);
                break;
            case "REFERRAL_BADGE":
                rows = store.table("referrals").where(r -> Json.lng(r, "createdBy") != null && Json.lng(r, "createdBy") == userId);
                break;
            case "INTERVIEW_BADGE":
                rows = store.table("interviews").where(r -> ids(arr(r, "interviewerIds"), null).contains(userId));
                break;
            default:
                rows = new ArrayList<>();
        }
        List<Long> dates = new ArrayList<>();
        for (JsonObject row : rows) {
            dates.add(nz(Json.lng(row, "createdOn")));
        }
        dates.sort(null);
        return dates;
    }

    private static Map<String, Boolean> powerUser(Store store, long userId) {
        Store.User user = store.user(userId);
        Map<String, Boolean> parts = new LinkedHashMap<>();
        parts.put("isProfileImage", user.profileImg != null && !user.profileImg.isEmpty());
        JsonObject profile = store.table("profiles").get(userId);
        parts.put("isPhnNo", filled(profile, "officePhoneNumber") || filled(section(profile, "personal"), "phoneNumber"));
        JsonObject professional = section(profile, "professional");
        parts.put("isInterest", filled(professional, "interests"));
        parts.put("isSkill", filled(professional, "skills"));
        parts.put("isAboutMe", filled(professional, "aboutMe"));
        return parts;
    }

    private static JsonObject section(JsonObject profile, String name) {
        return profile != null && profile.has(name) && profile.get(name).isJsonObject() ? profile.getAsJsonObject(name) : null;
    }

    /** Whether [row] holds [name]: a text, a list with entries, or a profile field {accessType, value} holding one. */
    private static boolean filled(JsonObject row, String name) {
        JsonElement value = row == null ? null : row.get(name);
        if (value != null && value.isJsonObject()) {
            value = value.getAsJsonObject().get("value");
        }
        if (value == null || value.isJsonNull()) {
            return false;
        }
        if (value.isJsonArray()) {
            return value.getAsJsonArray().size() > 0;
        }
        return !value.isJsonPrimitive() || !value.getAsString().trim().isEmpty();
    }

    /** The user's earned badges: badgeId -> the date it was earned. */
    private static Map<String, Long> earned(Store store, long userId) {
        Map<String, Long> found = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> badge : MIN_REQUIRED.entrySet()) {
            List<Long> dates = countedDates(store, userId, badge.getKey());
            if (dates.size() >= badge.getValue()) {
                found.put(badge.getKey(), dates.get(badge.getValue() - 1));
            }
        }
        if (!powerUser(store, userId).containsValue(false)) {
            found.put("POWER_USER_BADGE", store.user(userId).createdOn);
        }
        return found;
    }

    private static JsonObject badgeJson(String id, Long createdDate) {
        return Json.obj("badgeId", id, "displayName", BADGE_NAMES.getOrDefault(id, id),
                "image", "badge/" + id.toLowerCase() + ".png", "createdDate", createdDate);
    }

    private static Store.User sameCustomerUser(Request request, String customerParam) {
        long customerId = customerOf(request, customerParam);
        Store.User user = request.store().user(request.paramLong("userId"));
        if (user == null || user.customerId != customerId) {
            throw new HttpError(Reply.json(Json.failed(Json.FAILED, "No such user")));
        }
        return user;
    }

    /** ?isAchieved=true: the badges earned; false: those not earned yet. */
    private Reply userBadges(Request request) {
        Store store = request.store();
        Store.User user = sameCustomerUser(request, "mCustomerId");
        boolean achieved = !"false".equals(request.query("isAchieved"));
        Map<String, Long> earned = earned(store, user.id);
        JsonArray out = new JsonArray();
        for (String id : BADGE_NAMES.keySet()) {
            if (earned.containsKey(id) == achieved) {
                out.add(badgeJson(id, earned.get(id)));
            }
        }
        return Reply.json(Json.ok(Json.obj("badgeResponseBean", out, "totalBadgesCount", BADGE_NAMES.size())));
    }

    private Reply badgeStatus(Request request) {
        Store store = request.store();
        Store.User user = sameCustomerUser(request, "mCustomerId");
        Map<String, Long> earned = earned(store, user.id);
        JsonArray out = new JsonArray();
        for (String id : BADGE_NAMES.keySet()) {
            JsonObject item = badgeJson(id, earned.get(id));
            item.addProperty("badgeStatus", earned.containsKey(id));
            out.add(item);
        }
        JsonObject info = Json.obj("userId", user.id, "name", user.name, "profilePic", user.profileImg,
                "badgeCount", earned.size());
        return Reply.json(Json.ok(Json.obj("badgeResponses", out, "userInfo", info)));
    }

    /** Per badge: {minRequired, badgeInfo: the user's progress (a count, or the profile checks)}. */
    private Reply myBadgeStatus(Request request) {
        Store store = request.store();
        Store.User user = sameCustomerUser(request, "mCustomerId");
        Map<String, String> countNames = new LinkedHashMap<>();
        countNames.put("POST_BADGE", "postCount");
        countNames.put("PERFORMER_BADGE", "recCount");
        countNames.put("SUPER_PERFORMER_BADGE", "recCount");
        countNames.put("REFERRAL_BADGE", "refCount");
        countNames.put("INTERVIEW_BADGE", "interviewCount");
        JsonObject info = new JsonObject();
        for (Map.Entry<String, String> badge : countNames.entrySet()) {
            info.add(badge.getKey(), Json.obj("minRequired", MIN_REQUIRED.get(badge.getKey()),
                    "badgeInfo", Json.obj(badge.getValue(), countedDates(store, user.id, badge.getKey()).size())));
        }
        Map<String, Boolean> power = powerUser(store, user.id);
        info.add("POWER_USER_BADGE", Json.obj("minRequired", power.size(), "badgeInfo", power));
        return Reply.json(Json.ok(Json.obj("badgeInfo", info)));
    }

    /** The badges the signed-in user earned, per month (start of month, count), newest first. */
    private Reply monthlyBadges(Request request) {
        customerOf(request, "mCustomerId");
        Store store = request.store();
        Map<Long, Integer> months = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (Long date : earned(store, request.user().id).values()) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(nz(date));
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            c.set(java.util.Calendar.HOUR_OF_DAY, 0);
            c.set(java.util.Calendar.MINUTE, 0);
            c.set(java.util.Calendar.SECOND, 0);
            c.set(java.util.Calendar.MILLISECOND, 0);
            months.merge(c.getTimeInMillis(), 1, Integer::sum);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Long, Integer> m : months.entrySet()) {
            rows.add(Json.obj("date", m.getKey(), "totalBadge", m.getValue()));
        }
        JsonObject page = page(rows, request.queryInt("pageNumber"), request.queryInt("pageSize"));
        return Reply.json(Json.ok(Json.obj("content", page.get("content"), "totalPages", page.get("totalPages"))));
    }

    private static List<JsonObject> userRanking(Store store, List<Store.User> users) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User u : users) {
            rows.add(Json.obj("userId", u.id, "name", u.name, "profilePic", u.profileImg,
                    "badgeCount", earned(store, u.id).size()));
        }
        rows.sort((a, b) -> Long.compare(nz(Json.lng(b, "badgeCount")), nz(Json.lng(a, "badgeCount"))));
        return rows;
    }

    private static List<JsonObject> teamRanking(Store store, long customerId) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Team t : store.teams(customerId)) {
            int count = 0;
            for (Store.User u : members(store, customerId, t.id)) {
                count += earned(store, u.id).size();
            }
            rows.add(Json.obj("teamId", t.id, "teamID", String.valueOf(t.id), "name", t.name, "badgeCount", count));
        }
        rows.sort((a, b) -> Long.compare(nz(Json.lng(b, "badgeCount")), nz(Json.lng(a, "badgeCount"))));
        return rows;
    }

    /** Teams by their members' badges. */
    private Reply organizationLeaderboard(Request request) {
        long customerId = customerOf(request, "mCustomerId");
        JsonObject page = page(teamRanking(request.store(), customerId), request.queryInt("page"), request.queryInt("size"));
        return Reply.json(Json.ok(Json.obj("content", page.get("content"), "totalPages", page.get("totalPages"),
                "last", page.get("last"))));
    }

    private static List<Store.User> members(Store store, long customerId, long teamId) {
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users(customerId)) {
            if (u.teamId != null && u.teamId == teamId) {
                found.add(u);
            }
        }
        return found;
    }

    private Reply teamLeaderboard(Request request) {
        long customerId = customerOf(request, "mCustomerId");
        List<JsonObject> rows = userRanking(request.store(), members(request.store(), customerId, request.paramLong("teamId")));
        return Reply.json(Json.ok(page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    private static String position(List<JsonObject> rows, long mine) {
        double average = rows.stream().mapToLong(r -> nz(Json.lng(r, "badgeCount"))).average().orElse(0);
        return mine > average ? "AHEAD" : mine == average ? "AT_PAR" : "BELOW";
    }

    /** Everyone by badges, with the user AHEAD, AT_PAR or BELOW the average. */
    private Reply badgeRank(Request request) {
        Store store = request.store();
        Store.User user = sameCustomerUser(request, "mCustomerId");
        List<JsonObject> rows = userRanking(store, store.users(user.customerId));
        return Reply.json(Json.ok(Json.obj("userBadges", rows, "position", position(rows, earned(store, user.id).size()))));
    }

    private Reply teamBadgeRank(Request request) {
        long customerId = customerOf(request, "mCustomerId");
        long teamId = request.paramLong("teamId");
        List<JsonObject> rows = teamRanking(request.store(), customerId);
        long mine = rows.stream().filter(r -> Json.lng(r, "teamId") == teamId).mapToLong(r -> nz(Json.lng(r, "badgeCount")))
                .findFirst().orElse(0);
        return Reply.json(Json.ok(Json.obj("teams", rows, "position", position(rows, mine))));
    }

    // ==== sticky notes: a user's own notes, table "notes" (ids are strings to the app) ====

    private static JsonObject noteJson(JsonObject n) {
        JsonObject out = n.deepCopy();
        out.addProperty("id", String.valueOf(Json.lng(n, "id")));
        out.remove("userId");
        out.remove("customerId");
        return out;
    }

    private static JsonObject ownNote(Request request) {
        String raw = request.param("noteId");
        long id;
        try {
            id = Long.parseLong(raw);
        } catch (NumberFormatException e) {
            throw new HttpError(Reply.json(Json.failed(Json.FAILED, "No such note")));
        }
        JsonObject n = request.store().table("notes").get(id);
        if (n == null || Json.lng(n, "userId") != request.user().id) {
            throw new HttpError(Reply.json(Json.failed(Json.FAILED, "No such note")));
        }
        return n;
    }

    private static String fillNote(JsonObject n, JsonObject body) {
        JsonObject content = body.has("noteContent") && body.get("noteContent").isJsonObject()
                ? body.getAsJsonObject("noteContent") : new JsonObject();
        String title = Json.str(content, "title");
        String description = Json.str(content, "description");
        if ((title == null || title.trim().isEmpty()) && (description == null || description.trim().isEmpty())
                && arr(content, "checkListItems").size() == 0 && arr(content, "attachments").size() == 0) {
            return "A note cannot be empty";
        }
        n.add("noteContent", content);
        if (Json.str(body, "type") != null) {
            n.addProperty("type", Json.str(body, "type"));
        }
        if (body.has("isPinned") && !body.get("isPinned").isJsonNull()) {
            n.addProperty("isPinned", bool(body, "isPinned"));
        }
        // the app sends an empty checklist with every note; only a checklist note has one
        if (!"CHECK_LIST".equals(Json.str(n, "type"))) {
            content.remove("checkListItems");
        }
        return null;
    }

    private Reply listNotes(Request request) {
        customerOf(request, "customerId");
        long me = request.user().id;
        String type = request.query("type");
        String id = request.query("id");
        String search = request.query("search") == null ? null : request.query("search").toLowerCase();
        List<JsonObject> rows = request.store().table("notes").where(n -> Json.lng(n, "userId") == me
                && (type == null || type.isEmpty() || type.equals(Json.str(n, "type")))
                && (id == null || id.isEmpty() || id.equals(String.valueOf(Json.lng(n, "id"))))
                && (search == null || search.isEmpty() || String.valueOf(n.get("noteContent")).toLowerCase().contains(search)));
        rows.sort(newestFirst("updatedOn"));
        rows.sort((a, b) -> Boolean.compare(bool(b, "isPinned"), bool(a, "isPinned")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : rows) {
            out.add(noteJson(n));
        }
        return Reply.json(Json.ok(page(out, request.queryInt("page"), request.queryInt("size"))));
    }

    private Reply createNote(Request request) {
        long customerId = customerOf(request, "customerId");
        Store store = request.store();
        JsonObject n = Json.obj("userId", request.user().id, "customerId", customerId, "type", "NOTE",
                "isPinned", false, "createdOn", store.now(), "updatedOn", store.now());
        JsonObject body = request.jsonObject();
        body.remove("id");
        String problem = fillNote(n, body);
        if (problem != null) {
            return Reply.json(Json.failed(Json.FAILED, problem));
        }
        store.table("notes").insert(n);
        return Reply.json(Json.ok(noteJson(n)));
    }

    private Reply updateNote(Request request) {
        customerOf(request, "customerId");
        JsonObject n = ownNote(request);
        JsonObject edited = n.deepCopy();
        String problem = fillNote(edited, request.jsonObject());
        if (problem != null) {
            return Reply.json(Json.failed(Json.FAILED, problem));
        }
        for (Map.Entry<String, JsonElement> e : edited.entrySet()) {
            n.add(e.getKey(), e.getValue());
        }
        n.addProperty("updatedOn", request.store().now());
        return Reply.json(Json.ok(noteJson(n)));
    }

    private Reply deleteNote(Request request) {
        customerOf(request, "customerId");
        JsonObject n = ownNote(request);
        request.store().table("notes").remove(Json.lng(n, "id"));
        return Reply.json(Json.ok(true));
    }
}
