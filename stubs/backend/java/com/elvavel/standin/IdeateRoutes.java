/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * Ideate and complaints: ideas (IdeaApi), idea boards the app calls challenges (ChallengeApi) and
 * complaints (ComplaintApi). Tables "ideas", "ideaUpvotes" {ideaId, userId}, "ideaBoards",
 * "complaints", "complaintUpvotes" {complaintId, userId}, and the shared "comments" (EngageRoutes).
 * A board's status is DRAFT or CLOSED when set so, else SCHEDULED, ACTIVE or CLOSED by its dates.
 */
package com.elvavel.standin;

import static com.elvavel.standin.EngageRoutes.arr;
import static com.elvavel.standin.EngageRoutes.bool;
import static com.elvavel.standin.EngageRoutes.commentCount;
import static com.elvavel.standin.EngageRoutes.customerOf;
import static com.elvavel.standin.EngageRoutes.ids;
import static com.elvavel.standin.EngageRoutes.need;
import static com.elvavel.standin.EngageRoutes.newestFirst;
import static com.elvavel.standin.EngageRoutes.page;
import static com.elvavel.standin.EngageRoutes.people;
import static com.elvavel.standin.EngageRoutes.person;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public final class IdeateRoutes implements Routes {

    private static final String IDEA = "ideaex/{versionId}/customer/{customerId}/idea";
    private static final String BOARD = "ideaex/{versionId}/customer/{customerId}/ideaboard";
    private static final String ACTION = "ideaex/{versionId}/customer/{customerId}/action";
    private static final String CB = "complaint-box/{versionId}/customer/{customerId}/complaint";

    @Override
    public void register(Router router) {
        router.store().seed("seed-ideate.json");
        router.api("GET", IDEA + "/count", this::ideaCount);
        router.api("GET", IDEA, this::listIdeas);
        router.api("POST", IDEA, this::createIdea);
        router.api("GET", IDEA + "/{ideaId}", this::getIdea);
        router.api("PUT", IDEA + "/{ideaId}", this::updateIdea);
        router.api("DELETE", IDEA + "/{ideaId}", this::deleteIdea);
        router.api("POST", IDEA + "/{ideaId}/pin-unpin", r -> {
            ideaManager(r, need(r.store().table("ideas"), r.paramLong("ideaId")));
            return EngageRoutes.pin(r, "ideas", r.paramLong("ideaId"));
        });
        router.api("PUT", IDEA + "/{ideaId}/upvote", this::upvoteIdea);
        router.api("GET", IDEA + "/{ideaId}/upvote", this::upvoters);
        router.api("PUT", BOARD + "/{ideaBoardId}/idea/{ideaId}", this::shortlistIdea);
        router.api("PUT", IDEA + "/{ideaId}/ideaBoard/{ideaBoardId}", this::linkIdeaToBoard);
        router.api("GET", BOARD + "/search", this::searchBoards);
        EngageRoutes.comments(router, IDEA + "/{ideaId}/comment", "idea", "ideaId", "ideas", EngageRoutes.Edit.COMMENT);

        router.api("GET", BOARD, r -> listBoards(r, false));
        router.api("GET", ACTION, r -> listBoards(r, true));
        router.api("GET", BOARD + "/count", this::boardCount);
        router.api("GET", ACTION + "/count", this::boardCount);
        router.api("GET", BOARD + "/{ideaBoardId}/idea", this::boardIdeas);
        router.api("POST", BOARD, this::createBoard);
        router.api("GET", BOARD + "/{ideaBoardId}", this::getBoard);
        router.api("PUT", BOARD + "/{ideaBoardId}", this::updateBoard);
        router.api("PUT", BOARD + "/{ideaBoardId}/close", this::closeBoard);
        router.api("DELETE", BOARD + "/{ideaBoardId}", this::deleteBoard);
        router.api("POST", BOARD + "/{ideaBoardId}/pin-unpin", r -> {
            boardManager(r, need(r.store().table("ideaBoards"), r.paramLong("ideaBoardId")));
            return EngageRoutes.pin(r, "ideaBoards", r.paramLong("ideaBoardId"));
        });

        router.api("POST", CB, this::createComplaint);
        router.api("GET", CB + "/search", this::searchComplaints);
        router.api("GET", CB + "/{complaintId}", this::getComplaint);
        router.api("PUT", CB + "/{complaintId}", this::updateComplaint);
        router.api("DELETE", CB + "/{complaintId}", this::deleteComplaint);
        router.api("PUT", CB + "/{complaintId}/status/{complaintStatus}", this::complaintStatus);
        router.api("PUT", CB + "/{complaintId}/publish/{publishStatus}", this::publishComplaint);
        router.api("PUT", CB + "/{complaintId}/upvote", this::upvoteComplaint);
        EngageRoutes.comments(router, CB + "/{complaintId}/comment", "complaint", "complaintId", "complaints",
                EngageRoutes.Edit.COMMENT);
    }

    private static JsonObject failed(String desc) {
        return Json.failed(Json.FAILED, desc);
    }

    private static HttpError refuse(String desc) {
        return new HttpError(Reply.json(failed(desc)));
    }

    // ==== idea boards (challenges) ====

    private static boolean isAdmin(Store store, Store.User user) {
        return store.hasRight(user, "manageIdeaBoard");
    }

    private static String boardStatus(Store store, JsonObject b) {
        String set = Json.str(b, "status");
        if ("DRAFT".equals(set) || "CLOSED".equals(set)) {
            return set;
        }
        long now = store.now();
        if (Json.lng(b, "startDate") != null && Json.lng(b, "startDate") > now) {
            return "SCHEDULED";
        }
        if (Json.lng(b, "endDate") != null && Json.lng(b, "endDate") < now) {
            return "CLOSED";
        }
        return "ACTIVE";
    }

    private static boolean isModerator(JsonObject b, long userId) {
        return Json.lng(b, "createdBy") == userId || ids(arr(b, "moderatorIds"), null).contains(userId);
    }

    private static boolean isMember(JsonObject b, long userId) {
        return "EVERYONE".equals(Json.str(b, "inviteeType")) || isModerator(b, userId)
                || ids(arr(b, "inviteeIds"), null).contains(userId);
    }

    /** Drafts show to their author; other boards to their members and the admins. */
    private static boolean canSee(Store store, JsonObject b, Store.User user) {
        if (Json.lng(b, "customerId") != user.customerId) {
            return false;
        }
        if ("DRAFT".equals(Json.str(b, "status"))) {
            return Json.lng(b, "createdBy") == user.id;
        }
        return isMember(b, user.id) || isAdmin(store, user);
    }

    private static void boardManager(Request r, JsonObject b) {
        Store.User me = r.user();
        if (!isModerator(b, me.id) && !isAdmin(r.store(), me)) {
            throw refuse("Only the board's moderators can do this");
        }
    }

    private static JsonArray idList(JsonArray people, String field) {
        JsonArray out = new JsonArray();
        for (Long id : ids(people, field)) {
            out.add(id);
        }
        return out;
    }

    private static JsonObject boardJson(Store store, JsonObject b, Store.User viewer) {
        JsonObject out = b.deepCopy();
        long id = Json.lng(b, "id");
        out.remove("inviteeIds");
        out.remove("moderatorIds");
        out.addProperty("status", boardStatus(store, b));
        out.add("creator", person(store, Json.lng(b, "createdBy")));
        out.add("invitees", people(store, ids(arr(b, "inviteeIds"), null)));
        out.add("moderators", people(store, ids(arr(b, "moderatorIds"), null)));
        List<JsonObject> ideas = store.table("ideas").where(i -> Json.lng(i, "ideaBoardId") != null
                && Json.lng(i, "ideaBoardId") == id);
        out.addProperty("totalIdeaCount", ideas.size());
        out.addProperty("shortlistedIdeaCount", (int) ideas.stream().filter(i -> bool(i, "shortlisted")).count());
        out.addProperty("myIdeaCount", (int) ideas.stream().filter(i -> Json.lng(i, "createdBy") == viewer.id).count());
        out.addProperty("attachmentsCount", arr(b, "attachments").size());
        out.addProperty("isMember", isMember(b, viewer.id));
        out.addProperty("hasAccess", isModerator(b, viewer.id) || isAdmin(store, viewer));
        out.addProperty("isPinned", bool(b, "isPinned"));
        return out;
    }

    /** A board summary as an idea carries it (IdeaBoard). */
    private static JsonObject boardRef(Store store, Long boardId, Store.User viewer) {
        JsonObject b = boardId == null ? null : store.table("ideaBoards").get(boardId);
        return b == null ? null : boardJson(store, b, viewer);
    }

    /** ChallengeCreateRequest / ChallengeDetailRO fields into the row; a title is required. */
    private static String fillBoard(JsonObject b, JsonObject body) {
        String title = Json.str(body, "title");
        if (title == null || title.trim().isEmpty()) {
            return "A challenge needs a title";
        }
        b.addProperty("title", title.trim());
        b.addProperty("description", Json.str(body, "description"));
        b.add("attachments", arr(body, "attachments"));
        b.addProperty("inviteeType", Json.str(body, "inviteeType") == null ? "EVERYONE" : Json.str(body, "inviteeType"));
        b.add("inviteeIds", idList(arr(body, "invitees"), "userId"));
        b.add("moderatorIds", idList(arr(body, "moderators"), "userId"));
        b.add("startDate", body.get("startDate") == null ? null : body.get("startDate"));
        b.add("endDate", body.get("endDate") == null ? null : body.get("endDate"));
        if (Json.lng(b, "startDate") != null && Json.lng(b, "endDate") != null
                && Json.lng(b, "endDate") < Json.lng(b, "startDate")) {
            return "The challenge ends before it starts";
        }
        if (body.has("displayOnIdeaBoard") && !body.get("displayOnIdeaBoard").isJsonNull()) {
            b.addProperty("displayOnIdeaBoard", bool(body, "displayOnIdeaBoard"));
        }
        return null;
    }

    private static boolean between(Long value, Long low, Long high) {
        return (low == null || (value != null && value >= low)) && (high == null || (value != null && value <= high));
    }

    /** Boards (?status) or, for /action, the live boards the user moderates (my actions). */
    private Reply listBoards(Request r, boolean actions) {
        customerOf(r, "customerId");
        Store store = r.store();
        Store.User me = r.user();
        String status = actions ? null : r.query("status");
        String title = r.query("title") == null ? null : r.query("title").toLowerCase();
        List<Long> collaborators = longs(r.queryAll("collaborator"));
        List<Long> creators = longs(r.queryAll("createdBy"));
        List<JsonObject> rows = store.table("ideaBoards").where(b -> canSee(store, b, me)
                && (status == null || status.isEmpty() || status.equals(boardStatus(store, b)))
                && (!actions || (isModerator(b, me.id) && "ACTIVE".equals(boardStatus(store, b))))
                && (title == null || nzs(Json.str(b, "title")).toLowerCase().contains(title))
                && (creators.isEmpty() || creators.contains(Json.lng(b, "createdBy")))
                && (collaborators.isEmpty() || collaborators.stream().anyMatch(c -> ids(arr(b, "moderatorIds"), null).contains(c)))
                && between(Json.lng(b, "startDate"), r.queryLong("lStart"), r.queryLong("hStart"))
                && between(Json.lng(b, "endDate"), r.queryLong("lEnd"), r.queryLong("hEnd")));
        sort(rows, r.query("sort"));
        rows.sort((a, b) -> Boolean.compare(bool(b, "isPinned"), bool(a, "isPinned")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : rows) {
            out.add(boardJson(store, b, me));
        }
        return Reply.json(Json.ok(page(out, r.queryInt("page"), r.queryInt("size"))));
    }

    private static String nzs(String s) {
        return s == null ? "" : s;
    }

    private static List<Long> longs(List<String> values) {
        List<Long> found = new ArrayList<>();
        for (String v : values) {
            for (String part : v.split(",")) {
                if (!part.trim().isEmpty()) {
                    found.add(Long.parseLong(part.trim()));
                }
            }
        }
        return found;
    }

    /** "field,asc|desc"; newest first by createdOn without one. */
    private static void sort(List<JsonObject> rows, String sort) {
        String field = "createdOn";
        boolean asc = false;
        if (sort != null && !sort.isEmpty()) {
            String[] parts = sort.split(",");
            field = parts[0];
            asc = parts.length > 1 && parts[1].equalsIgnoreCase("asc");
        }
        String f = field;
        Comparator<JsonObject> order = (a, b) -> {
            JsonElement x = a.get(f);
            JsonElement y = b.get(f);
            if (x == null || x.isJsonNull() || y == null || y.isJsonNull()) {
                return Boolean.compare(x == null || x.isJsonNull(), y == null || y.isJsonNull());
            }
            return x.getAsJsonPrimitive().isNumber() ? Long.compare(x.getAsLong(), y.getAsLong())
                    : x.getAsString().compareToIgnoreCase(y.getAsString());
        };
        rows.sort(asc ? order : order.reversed());
    }

    private Reply boardCount(Request r) {
        customerOf(r, "customerId");
        Store store = r.store();
        Store.User me = r.user();
        int active = 0, closed = 0, scheduled = 0, draft = 0, todo = 0;
        for (JsonObject b : store.table("ideaBoards").where(b -> canSee(store, b, me))) {
            String status = boardStatus(store, b);
            switch (status) {
                case "ACTIVE": active++; if (isModerator(b, me.id)) { todo++; } break;
                case "CLOSED": closed++; break;
                case "SCHEDULED": scheduled++; break;
                default: draft++;
            }
        }
        return Reply.json(Json.ok(Json.obj("active", active, "closed", closed, "scheduled", scheduled,
                "draft", draft, "todo", todo)));
    }

    /** ?status=DRAFT saves a draft; otherwise the board goes live (or is scheduled by its start). */
    private Reply createBoard(Request r) {
        long customerId = customerOf(r, "customerId");
        Store store = r.store();
        Store.User me = r.user();
        JsonObject b = Json.obj("customerId", customerId, "createdBy", me.id, "createdOn", store.now(),
                "updatedOn", store.now(), "isPinned", false, "type", "CHALLENGE");
        String problem = fillBoard(b, r.jsonObject());
        if (problem != null) {
            return Reply.json(failed(problem));
        }
        if ("DRAFT".equals(r.query("status"))) {
            b.addProperty("status", "DRAFT");
        }
        store.table("ideaBoards").insert(b);
        return Reply.json(Json.ok(boardJson(store, b, me)));
    }

    private Reply getBoard(Request r) {
        customerOf(r, "customerId");
        Store.User me = r.user();
        JsonObject b = need(r.store().table("ideaBoards"), r.paramLong("ideaBoardId"));
        if (!canSee(r.store(), b, me)) {
            return Reply.json(failed("This challenge is not shared with you"));
        }
        return Reply.json(Json.ok(boardJson(r.store(), b, me)));
    }

    /** An edit (ChallengeDetailRO) or a status change (?status with a ChallengeCreateRequest). */
    private Reply updateBoard(Request r) {
        customerOf(r, "customerId");
        Store store = r.store();
        JsonObject b = need(store.table("ideaBoards"), r.paramLong("ideaBoardId"));
        boardManager(r, b);
        JsonObject body = r.jsonObject();
        JsonObject edited = b.deepCopy();
        String problem = fillBoard(edited, body);
        if (problem != null) {
            return Reply.json(failed(problem));
        }
        String status = r.query("status") != null ? r.query("status") : Json.str(body, "status");
        if ("DRAFT".equals(status) && !"DRAFT".equals(Json.str(b, "status"))) {
            return Reply.json(failed("A published challenge cannot go back to draft"));
        }
        edited.remove("status");
        if ("DRAFT".equals(status) || "CLOSED".equals(status)) {
            edited.addProperty("status", status);
        }
        for (String key : new ArrayList<>(b.keySet())) {
            b.remove(key);
        }
        for (java.util.Map.Entry<String, JsonElement> e : edited.entrySet()) {
            b.add(e.getKey(), e.getValue());
        }
        b.addProperty("updatedOn", store.now());
        return Reply.json(Json.ok(boardJson(store, b, r.user())));
    }

    private Reply closeBoard(Request r) {
        customerOf(r, "customerId");
        JsonObject b = need(r.store().table("ideaBoards"), r.paramLong("ideaBoardId"));
        boardManager(r, b);
        if ("DRAFT".equals(Json.str(b, "status"))) {
            return Reply.json(failed("A draft cannot be closed"));
        }
        b.addProperty("status", "CLOSED");
        b.addProperty("updatedOn", r.store().now());
        return Reply.json(Json.ok(true));
    }

    /** Deletes the board; its ideas stay, unlinked. */
    private Reply deleteBoard(Request r) {
        customerOf(r, "customerId");
        long id = r.paramLong("ideaBoardId");
        JsonObject b = need(r.store().table("ideaBoards"), id);
        boardManager(r, b);
        for (JsonObject i : r.store().table("ideas").where(i -> Json.lng(i, "ideaBoardId") != null
                && Json.lng(i, "ideaBoardId") == id)) {
            i.remove("ideaBoardId");
            i.addProperty("shortlisted", false);
        }
        r.store().table("ideaBoards").remove(id);
        return Reply.json(Json.ok(true));
    }

    /** Live boards the user may post ideas to, by title: a plain list. */
    private Reply searchBoards(Request r) {
        customerOf(r, "customerId");
        Store store = r.store();
        Store.User me = r.user();
        String title = r.query("title") == null ? "" : r.query("title").toLowerCase();
        List<JsonObject> rows = store.table("ideaBoards").where(b -> canSee(store, b, me) && isMember(b, me.id)
                && "ACTIVE".equals(boardStatus(store, b)) && nzs(Json.str(b, "title")).toLowerCase().contains(title));
        sort(rows, null);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : rows) {
            out.add(boardJson(store, b, me));
        }
        return Reply.json(Json.ok(page(out, r.queryInt("page"), r.queryInt("size")).get("content")));
    }

    // ==== ideas ====

    private static boolean isIdeator(JsonObject i, long userId) {
        return Json.lng(i, "createdBy") == userId || ids(arr(i, "ideatorIds"), null).contains(userId);
    }

    private static void ideaManager(Request r, JsonObject i) {
        Store store = r.store();
        Store.User me = r.user();
        JsonObject b = Json.lng(i, "ideaBoardId") == null ? null : store.table("ideaBoards").get(Json.lng(i, "ideaBoardId"));
        if (!isAdmin(store, me) && !(b != null && isModerator(b, me.id))) {
            throw refuse("Only the board's moderators can do this");
        }
    }

    private static JsonObject ideaJson(Store store, JsonObject i, Store.User viewer) {
        JsonObject out = i.deepCopy();
        long id = Json.lng(i, "id");
        out.remove("ideatorIds");
        out.remove("ideaBoardId");
        out.add("creator", person(store, Json.lng(i, "createdBy")));
        out.add("ideators", people(store, ids(arr(i, "ideatorIds"), null)));
        out.add("ideaBoard", boardRef(store, Json.lng(i, "ideaBoardId"), viewer));
        List<JsonObject> votes = store.table("ideaUpvotes").where(v -> Json.lng(v, "ideaId") == id);
        boolean own = votes.stream().anyMatch(v -> Json.lng(v, "userId") == viewer.id);
        out.addProperty("upvoteCount", votes.size());
        out.addProperty("upVoteCount", votes.size());
        out.addProperty("ownUpvote", own);
        out.addProperty("commentsCount", commentCount(store, "idea", id));
        out.addProperty("attachmentsCount", arr(i, "attachments").size());
        out.addProperty("shortlisted", bool(i, "shortlisted"));
        out.addProperty("isShortlisted", bool(i, "shortlisted"));
        out.addProperty("isPinned", bool(i, "isPinned"));
        out.addProperty("hasAccess", isIdeator(i, viewer.id) || isAdmin(store, viewer));
        return out;
    }

    /** An idea shows to everyone of the customer unless its board is hidden from the user. */
    private static boolean canSeeIdea(Store store, JsonObject i, Store.User user) {
        if (Json.lng(i, "customerId") != user.customerId) {
            return false;
        }
        JsonObject b = Json.lng(i, "ideaBoardId") == null ? null : store.table("ideaBoards").get(Json.lng(i, "ideaBoardId"));
        return b == null || canSee(store, b, user) || isIdeator(i, user.id);
    }

    private List<JsonObject> filterIdeas(Request r, Predicate<JsonObject> base) {
        Store store = r.store();
        Store.User me = r.user();
        String type = r.query("type");
        String name = r.query("name") == null ? null : r.query("name").toLowerCase();
        List<Long> ideators = longs(r.queryAll("ideators"));
        List<Long> creators = longs(r.queryAll("createdBy"));
        List<JsonObject> rows = store.table("ideas").where(i -> base.test(i) && canSeeIdea(store, i, me)
                && (!"MY_IDEA".equals(type) || isIdeator(i, me.id))
                && (name == null || nzs(Json.str(i, "title")).toLowerCase().contains(name))
                && (creators.isEmpty() || creators.contains(Json.lng(i, "createdBy")))
                && (ideators.isEmpty() || ideators.stream().anyMatch(u -> ids(arr(i, "ideatorIds"), null).contains(u)))
                && between(Json.lng(i, "createdOn"), r.queryLong("startDateMills"), r.queryLong("endDateMills")));
        sort(rows, r.query("sort"));
        rows.sort((a, b) -> Boolean.compare(bool(b, "isPinned"), bool(a, "isPinned")));
        return rows;
    }

    private Reply ideaPage(Request r, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : rows) {
            out.add(ideaJson(r.store(), i, r.user()));
        }
        return Reply.json(Json.ok(page(out, r.queryInt("page"), r.queryInt("size"))));
    }

    private Reply listIdeas(Request r) {
        customerOf(r, "customerId");
        return ideaPage(r, filterIdeas(r, i -> true));
    }

    /** A board's ideas; ?shortlisted=true only the shortlisted ones. */
    private Reply boardIdeas(Request r) {
        customerOf(r, "customerId");
        long boardId = r.paramLong("ideaBoardId");
        JsonObject b = need(r.store().table("ideaBoards"), boardId);
        if (!canSee(r.store(), b, r.user())) {
            return Reply.json(failed("This challenge is not shared with you"));
        }
        boolean shortlisted = "true".equals(r.query("shortlisted"));
        return ideaPage(r, filterIdeas(r, i -> Json.lng(i, "ideaBoardId") != null && Json.lng(i, "ideaBoardId") == boardId
                && (!shortlisted || bool(i, "shortlisted"))));
    }

    private Reply ideaCount(Request r) {
        customerOf(r, "customerId");
        Store store = r.store();
        Store.User me = r.user();
        List<JsonObject> visible = store.table("ideas").where(i -> canSeeIdea(store, i, me));
        int mine = (int) visible.stream().filter(i -> isIdeator(i, me.id)).count();
        return Reply.json(Json.ok(Json.obj("openIdeas", visible.size(), "myIdeas", mine, "draft", 0)));
    }

    /** CreateIdeaRequest / IdeaDetailRO fields into the row; a title is required. */
    private static String fillIdea(Request r, JsonObject i, JsonObject body) {
        String title = Json.str(body, "title");
        if (title == null || title.trim().isEmpty()) {
            return "An idea needs a title";
        }
        i.addProperty("title", title.trim());
        i.addProperty("description", Json.str(body, "description"));
        i.add("attachments", arr(body, "attachments"));
        i.add("ideatorIds", idList(arr(body, "ideators"), "userId"));
        i.add("applicableTeams", arr(body, "applicableTeams"));
        i.addProperty("participateInProject", bool(body, "participateInProject"));
        i.addProperty("typeOfAssignee", Json.str(body, "typeOfAssignee"));
        JsonObject board = body.has("ideaBoard") && body.get("ideaBoard").isJsonObject() ? body.getAsJsonObject("ideaBoard") : null;
        Long boardId = Json.lng(board, "id");
        if (boardId != null && !boardId.equals(Json.lng(i, "ideaBoardId"))) {
            String problem = canPostTo(r, boardId);
            if (problem != null) {
                return problem;
            }
            i.addProperty("shortlisted", false);
        }
        i.add("ideaBoardId", boardId == null ? null : Json.tree(boardId));
        return null;
    }

    private static String canPostTo(Request r, long boardId) {
        JsonObject b = r.store().table("ideaBoards").get(boardId);
        if (b == null || !canSee(r.store(), b, r.user()) || !isMember(b, r.user().id)) {
            return "You cannot post to this challenge";
        }
        if (!"ACTIVE".equals(boardStatus(r.store(), b))) {
            return "This challenge is not open for ideas";
        }
        return null;
    }

    private Reply createIdea(Request r) {
        long customerId = customerOf(r, "customerId");
        Store store = r.store();
        Store.User me = r.user();
        JsonObject i = Json.obj("customerId", customerId, "createdBy", me.id, "createdOn", store.now(),
                "isPinned", false, "shortlisted", false);
        String problem = fillIdea(r, i, r.jsonObject());
        if (problem != null) {
            return Reply.json(failed(problem));
        }
        store.table("ideas").insert(i);
        return Reply.json(Json.ok(ideaJson(store, i, me)));
    }

    private Reply getIdea(Request r) {
        customerOf(r, "customerId");
        JsonObject i = need(r.store().table("ideas"), r.paramLong("ideaId"));
        if (!canSeeIdea(r.store(), i, r.user())) {
            return Reply.json(failed("This idea is not shared with you"));
        }
        return Reply.json(Json.ok(ideaJson(r.store(), i, r.user())));
    }

    private static void ideaOwner(Request r, JsonObject i) {
        if (!isIdeator(i, r.user().id) && !isAdmin(r.store(), r.user())) {
            throw refuse("Only the idea's authors can do this");
        }
    }

    private Reply updateIdea(Request r) {
        customerOf(r, "customerId");
        JsonObject i = need(r.store().table("ideas"), r.paramLong("ideaId"));
        ideaOwner(r, i);
        JsonObject edited = i.deepCopy();
        String problem = fillIdea(r, edited, r.jsonObject());
        if (problem != null) {
            return Reply.json(failed(problem));
        }
        for (String key : new ArrayList<>(i.keySet())) {
            i.remove(key);
        }
        for (java.util.Map.Entry<String, JsonElement> e : edited.entrySet()) {
            i.add(e.getKey(), e.getValue());
        }
        i.addProperty("updatedOn", r.store().now());
        return Reply.json(Json.ok(ideaJson(r.store(), i, r.user())));
    }

    private Reply deleteIdea(Request r) {
        customerOf(r, "customerId");
        long id = r.paramLong("ideaId");
        ideaOwner(r, need(r.store().table("ideas"), id));
        r.store().table("ideas").remove(id);
        for (JsonObject v : r.store().table("ideaUpvotes").where(v -> Json.lng(v, "ideaId") == id)) {
            r.store().table("ideaUpvotes").remove(Json.lng(v, "id"));
        }
        return Reply.json(Json.ok(true));
    }

    /** ?upvote=true adds the user's vote (once), false takes it back; not on one's own idea. */
    private Reply upvoteIdea(Request r) {
        customerOf(r, "customerId");
        Store store = r.store();
        long id = r.paramLong("ideaId");
        JsonObject i = need(store.table("ideas"), id);
        long me = r.user().id;
        if (isIdeator(i, me)) {
            return Reply.json(failed("You cannot upvote your own idea"));
        }
        Table votes = store.table("ideaUpvotes");
        JsonObject mine = votes.first(v -> Json.lng(v, "ideaId") == id && Json.lng(v, "userId") == me);
        if ("true".equals(r.query("upvote"))) {
            if (mine == null) {
                votes.insert(Json.obj("ideaId", id, "userId", me, "createdOn", store.now()));
            }
        } else if (mine != null) {
            votes.remove(Json.lng(mine, "id"));
        }
        return Reply.json(Json.ok(true));
    }

    private Reply upvoters(Request r) {
        customerOf(r, "customerId");
        long id = r.paramLong("ideaId");
        need(r.store().table("ideas"), id);
        List<JsonObject> rows = r.store().table("ideaUpvotes").where(v -> Json.lng(v, "ideaId") == id);
        rows.sort(newestFirst("createdOn"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : rows) {
            out.add(Json.obj("createdBy", person(r.store(), Json.lng(v, "userId")), "createdOn", Json.lng(v, "createdOn")));
        }
        return Reply.json(Json.ok(page(out, r.queryInt("page"), r.queryInt("size"))));
    }

    /** A board's moderator shortlists (or not) an idea posted to the board. */
    private Reply shortlistIdea(Request r) {
        customerOf(r, "customerId");
        long boardId = r.paramLong("ideaBoardId");
        JsonObject i = need(r.store().table("ideas"), r.paramLong("ideaId"));
        boardManager(r, need(r.store().table("ideaBoards"), boardId));
        if (Json.lng(i, "ideaBoardId") == null || Json.lng(i, "ideaBoardId") != boardId) {
            return Reply.json(failed("The idea is not on this challenge"));
        }
        i.addProperty("shortlisted", "true".equals(r.query("shortlistedValue")));
        return Reply.json(Json.ok(true));
    }

    /** ?link=true moves the idea to the board; false takes it off. */
    private Reply linkIdeaToBoard(Request r) {
        customerOf(r, "customerId");
        long boardId = r.paramLong("ideaBoardId");
        JsonObject i = need(r.store().table("ideas"), r.paramLong("ideaId"));
        ideaOwner(r, i);
        if ("true".equals(r.query("link"))) {
            String problem = canPostTo(r, boardId);
            if (problem != null) {
                return Reply.json(failed(problem));
            }
            i.addProperty("ideaBoardId", boardId);
        } else if (Json.lng(i, "ideaBoardId") != null && Json.lng(i, "ideaBoardId") == boardId) {
            i.remove("ideaBoardId");
        }
        i.addProperty("shortlisted", false);
        return Reply.json(Json.ok(true));
    }

    // ==== complaints ====

    private static boolean superUser(Store store, Store.User user) {
        return store.hasRight(user, "complaintSuperUser");
    }

    private static boolean isViewer(JsonObject c, long userId) {
        return ids(arr(c, "viewerIds"), null).contains(userId);
    }

    /** The author, the people it is addressed to and super users see a complaint; all see it once published. */
    private static boolean canSeeComplaint(Store store, JsonObject c, Store.User user) {
        return Json.lng(c, "customerId") == user.customerId && (Json.lng(c, "createdBy") == user.id
                || isViewer(c, user.id) || superUser(store, user) || "PUBLISHED".equals(Json.str(c, "publishedState")));
    }

    private static boolean canManage(Store store, JsonObject c, Store.User user) {
        return isViewer(c, user.id) || superUser(store, user);
    }

    private static JsonObject complaintJson(Store store, JsonObject c, Store.User viewer) {
        JsonObject out = c.deepCopy();
        long id = Json.lng(c, "id");
        out.remove("viewerIds");
        boolean anonymous = bool(c, "isAnonymous");
        boolean mine = Json.lng(c, "createdBy") == viewer.id;
        if (anonymous) {
            out.remove("createdBy");
        } else {
            JsonObject p = person(store, Json.lng(c, "createdBy"));
            out.add("creator", p);
            out.add("createdBy", p);
        }
        JsonArray viewers = people(store, ids(arr(c, "viewerIds"), null));
        out.add("viewers", viewers);
        out.add("assignedToList", viewers);
        List<JsonObject> votes = store.table("complaintUpvotes").where(v -> Json.lng(v, "complaintId") == id);
        boolean voted = votes.stream().anyMatch(v -> Json.lng(v, "userId") == viewer.id);
        out.addProperty("upvoteCount", votes.size());
        out.addProperty("upvotesCount", votes.size());
        out.addProperty("upvoted", voted);
        out.addProperty("myVote", voted);
        int comments = commentCount(store, "complaint", id);
        out.addProperty("commentCount", comments);
        out.addProperty("commentsCount", comments);
        out.addProperty("attachmentsCount", arr(c, "attachments").size());
        out.addProperty("myComplaint", mine);
        out.addProperty("isViewer", isViewer(c, viewer.id));
        out.addProperty("canManage", canManage(store, c, viewer));
        return out;
    }

    /** ComplaintCreateRequest: a title is required. */
    private Reply createComplaint(Request r) {
        long customerId = customerOf(r, "customerId");
        Store store = r.store();
        Store.User me = r.user();
        JsonObject body = r.jsonObject();
        String title = Json.str(body, "title");
        if (title == null || title.trim().isEmpty()) {
            return Reply.json(failed("A complaint needs a title"));
        }
        boolean anonymous = bool(body, "isAnonymous");
        Store.Customer customer = store.customer(customerId);
        JsonObject config = customer.customerSettings.has("complaintConfigModel")
                ? customer.customerSettings.getAsJsonObject("complaintConfigModel") : new JsonObject();
        if (anonymous && config.has("anonymousAllowed") && !bool(config, "anonymousAllowed")) {
            return Reply.json(failed("Anonymous complaints are turned off"));
        }
        JsonObject c = Json.obj("customerId", customerId, "createdBy", me.id, "title", title.trim(),
                "description", Json.str(body, "description"), "isAnonymous", anonymous, "status", "OPEN",
                "publishedState", "NOT_PUBLISHED", "createdOn", store.now(),
                "viewerIds", idList(arr(body, "viewers"), "userId"), "tags", arr(body, "tags"),
                "attachments", arr(body, "attachments"));
        store.table("complaints").insert(c);
        return Reply.json(Json.ok(complaintJson(store, c, me)));
    }

    /**
     * listType=public: the published wall; relevanceType CREATED_BY_ME: the user's own; any other
     * relevanceType: those addressed to the user. ?status, creators, assignees, tags, dates filter.
     */
    private Reply searchComplaints(Request r) {
        customerOf(r, "customerId");
        Store store = r.store();
        Store.User me = r.user();
        String listType = r.query("listType");
        String relevance = r.query("relevanceType");
        String status = r.query("status");
        List<Long> creators = longs(r.queryAll("creatorUserIds"));
        List<Long> assignees = longs(r.queryAll("assignedToUserIds"));
        List<Long> tags = longs(r.queryAll("tags"));
        List<JsonObject> rows = store.table("complaints").where(c -> canSeeComplaint(store, c, me)
                && ("public".equals(listType) ? "PUBLISHED".equals(Json.str(c, "publishedState"))
                        : "CREATED_BY_ME".equals(relevance) ? Json.lng(c, "createdBy") == me.id
                        : relevance == null || isViewer(c, me.id) || superUser(store, me)
                                || (relevance.contains("CREATED_BY_ME") && Json.lng(c, "createdBy") == me.id))
                && (status == null || status.isEmpty() || status.equals(Json.str(c, "status")))
                && (creators.isEmpty() || (!bool(c, "isAnonymous") && creators.contains(Json.lng(c, "createdBy"))))
                && (assignees.isEmpty() || assignees.stream().anyMatch(a -> isViewer(c, a)))
                && (tags.isEmpty() || tags.stream().anyMatch(t -> ids(arr(c, "tags"), "id").contains(t)))
                && between(Json.lng(c, "createdOn"), r.queryLong("startDateMills"), r.queryLong("endDateMills")));
        sort(rows, r.query("sort"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) {
            out.add(complaintJson(store, c, me));
        }
        return Reply.json(Json.ok(page(out, r.queryInt("page"), r.queryInt("size"))));
    }

    private static JsonObject visibleComplaint(Request r) {
        JsonObject c = need(r.store().table("complaints"), r.paramLong("complaintId"));
        if (!canSeeComplaint(r.store(), c, r.user())) {
            throw refuse("This complaint is not shared with you");
        }
        return c;
    }

    private Reply getComplaint(Request r) {
        customerOf(r, "customerId");
        return Reply.json(Json.ok(complaintJson(r.store(), visibleComplaint(r), r.user())));
    }

    /** The author edits title, description, viewers, tags and attachments (ComplaintDetailResponseObject). */
    private Reply updateComplaint(Request r) {
        customerOf(r, "customerId");
        JsonObject c = visibleComplaint(r);
        if (Json.lng(c, "createdBy") != r.user().id) {
            return Reply.json(failed("Only its author can edit this complaint"));
        }
        JsonObject body = r.jsonObject();
        String title = Json.str(body, "title");
        if (title == null || title.trim().isEmpty()) {
            return Reply.json(failed("A complaint needs a title"));
        }
        c.addProperty("title", title.trim());
        c.addProperty("description", Json.str(body, "description"));
        if (body.has("viewers") && body.get("viewers").isJsonArray()) {
            c.add("viewerIds", idList(arr(body, "viewers"), "userId"));
        }
        if (body.has("tags") && body.get("tags").isJsonArray()) {
            c.add("tags", arr(body, "tags"));
        }
        if (body.has("attachments") && body.get("attachments").isJsonArray()) {
            c.add("attachments", arr(body, "attachments"));
        }
        c.addProperty("updatedOn", r.store().now());
        return Reply.json(Json.ok(complaintJson(r.store(), c, r.user())));
    }

    private Reply deleteComplaint(Request r) {
        customerOf(r, "customerId");
        JsonObject c = visibleComplaint(r);
        if (Json.lng(c, "createdBy") != r.user().id && !superUser(r.store(), r.user())) {
            return Reply.json(failed("Only its author can delete this complaint"));
        }
        r.store().table("complaints").remove(Json.lng(c, "id"));
        return Reply.json(Json.ok(true));
    }

    /** OPEN or CLOSED, by those it is addressed to or a super user. */
    private Reply complaintStatus(Request r) {
        customerOf(r, "customerId");
        JsonObject c = visibleComplaint(r);
        String status = r.param("complaintStatus");
        if (!"OPEN".equals(status) && !"CLOSED".equals(status)) {
            return Reply.json(failed("Unknown status " + status));
        }
        if (!canManage(r.store(), c, r.user()) && Json.lng(c, "createdBy") != r.user().id) {
            return Reply.json(failed("You cannot change this complaint's status"));
        }
        c.addProperty("status", status);
        c.addProperty("updatedOn", r.store().now());
        return Reply.json(Json.ok(true));
    }

    /** PUBLISHED puts it on the wall, NOT_PUBLISHED takes it off; those it is addressed to or a super user. */
    private Reply publishComplaint(Request r) {
        customerOf(r, "customerId");
        JsonObject c = visibleComplaint(r);
        String state = r.param("publishStatus");
        if (!"PUBLISHED".equals(state) && !"NOT_PUBLISHED".equals(state)) {
            return Reply.json(failed("Unknown publish state " + state));
        }
        if (!canManage(r.store(), c, r.user())) {
            return Reply.json(failed("You cannot publish this complaint"));
        }
        c.addProperty("publishedState", state);
        if ("PUBLISHED".equals(state)) {
            c.addProperty("publishedOn", r.store().now());
        }
        return Reply.json(Json.ok(true));
    }

    /** ?value=true adds the user's vote (once), false takes it back. */
    private Reply upvoteComplaint(Request r) {
        customerOf(r, "customerId");
        Store store = r.store();
        JsonObject c = visibleComplaint(r);
        long id = Json.lng(c, "id");
        long me = r.user().id;
        Table votes = store.table("complaintUpvotes");
        JsonObject mine = votes.first(v -> Json.lng(v, "complaintId") == id && Json.lng(v, "userId") == me);
        if ("true".equals(r.query("value"))) {
            if (mine == null) {
                votes.insert(Json.obj("complaintId", id, "userId", me, "createdOn", store.now()));
            }
        } else if (mine != null) {
            votes.remove(Json.lng(mine, "id"));
        }
        return Reply.json(Json.ok(true));
    }
}
