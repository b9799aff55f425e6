/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * Goals (GoalService: goals/..., the cycle list under starfox/.../instance/list) and OKR
 * (OkrService: okr-service/...). Tables: "goals" (the goal detail as the app reads it, status
 * ACTIVE or CLOSED; OVERDUE is worked out from the due date), "goalComments", "goalConfigs"
 * (target metric units, strategic objectives, impact categories by type), "goalSettings" (the
 * basic goal config), "cycles" (appraisal cycle instances goals belong to), "objectives" (with
 * their key results), "objectiveComments", "objectiveFollowers", "objectiveCheckIns",
 * "okrCheckInQuestions", "okrConfigs". Seed: seed-goals.json.
 */
package com.elvavel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public final class GoalsRoutes implements Routes {

    private static final String G = "goals/{versionId}/customer/{customerId}/";
    private static final String O = "okr-service/{versionId}/customer/{customerId}/";

    @Override
    public void register(Router router) {
        router.store().seed("seed-goals.json");
        // goals
        router.api("GET", G + "user", this::searchAssignees);
        router.api("GET", G + "owner/{ownerId}/goal/list", this::ownerGoals);
        router.api("POST", G + "goal", this::createGoal);
        router.api("GET", G + "goal/{goalId}", this::goalDetail);
        router.api("PUT", G + "goal/{goalId}", this::updateGoal);
        router.api("PUT", G + "group/{groupId}", this::updateGroup);
        router.api("PUT", G + "goal/{goalId}/status", r -> setState(r, GoalsRoutes::goalOf, "status", "goal"));
        router.api("PUT", G + "goal/{goalId}/active", r -> setDeleted(r, GoalsRoutes::goalOf, "goal", "active", q -> bool(q.jsonObject(), "active")));
        router.api("PUT", G + "group/{groupId}/archive", this::groupArchive);
        router.api("PUT", G + "goal/{goalId}/achievement", this::achievement);
        router.api("GET", G + "count", this::goalCount);
        router.api("GET", G + "goal/everyone", this::everyoneGoals);
        router.api("GET", G + "goal/{goalId}/child", this::childGoals);
        router.api("GET", G + "goal/{goalId}/owner/list", this::goalOwners);
        router.api("GET", G + "goal/config/basic", this::goalConfigBasic);
        router.api("GET", G + "config/{type}/search", r -> configSearch(r, "goalConfigs"));
        router.api("GET", G + "owner/{ownerId}/instance/{instanceId}/goal-list/search", this::weightage);
        router.api("GET", "starfox/{versionId}/customer/{customerId}/instance/list", this::cycles);
        router.api("GET", G + "goal/{goalId}/comment", r -> comments(r, "goalComments", "goalId", "goalId", "updatedOn"));
        router.api("POST", G + "goal/{goalId}/comment", r -> createComment(r, "goalComments", "goalId", "goalId"));
        router.api("PUT", G + "goal/{goalId}/comment/{id}", r -> updateComment(r, "goalComments", true));
        router.api("DELETE", G + "goal/{goalId}/comment/{id}", r -> deleteComment(r, "goalComments"));
        router.api("GET", G + "user/{userId}/tag/list", this::tagGoals);
        router.api("GET", G + "tag/count", this::tagCount);
        // OKR
        router.api("GET", O + "okr/dashboard/count", this::okrDashboardCount);
        router.api("GET", O + "objective/count", this::objectiveCount);
        router.api("GET", O + "owner/{ownerId}/objective/list", r -> objectiveList(r, "OWNER"));
        router.api("GET", O + "owner/{ownerId}/objective/draft/list", r -> objectiveList(r, "DRAFT"));
        router.api("GET", O + "owner/{ownerId}/reportees/objective/list", r -> objectiveList(r, "REPORTEES"));
        router.api("GET", O + "follower/{ownerId}/objective/list", r -> objectiveList(r, "FOLLOWED"));
        router.api("POST", O + "objective", this::createObjective);
        router.api("GET", O + "objective/{objectiveId}", this::objective);
        router.api("PUT", O + "objective/{objectiveId}", this::updateObjective);
        router.api("PUT", O + "objective/{objectiveId}/delete", r -> setDeleted(r, GoalsRoutes::objectiveOf, "objective", "isDeleted", q -> true));
        router.api("PUT", O + "objective/{objectiveId}/state", r -> setState(r, GoalsRoutes::objectiveOf, "state", "objective"));
        router.api("POST", O + "follower", this::follow);
        router.api("DELETE", O + "objective/{objectiveId}/unfollow", this::unfollow);
        router.api("POST", O + "objective/{objectiveId}/checkIn", this::checkIn);
        router.api("GET", O + "owner/{userId}/objective/search/unaligned", this::unaligned);
        router.api("PUT", O + "owner/{userId}/objective/align", this::align);
        router.api("GET", O + "owner/{userId}/objective/{applicableFor}/search", this::alignable);
        router.api("GET", O + "owner/{userId}/objective/search", this::searchObjectives);
        router.api("GET", O + "config/{type}/search", r -> configSearch(r, "okrConfigs"));
        router.api("GET", O + "mentions", this::mentions);
        router.api("GET", O + "objective/{objectiveId}/comment", r -> comments(r, "objectiveComments", "objectiveId", "objectiveId", "createdOn"));
        router.api("POST", O + "objective/{objectiveId}/comment", r -> createComment(r, "objectiveComments", "objectiveId", "objectiveId"));
        router.api("PUT", O + "objective/{objectiveId}/comment/{id}", r -> updateComment(r, "objectiveComments", false));
        router.api("DELETE", O + "objective/{objectiveId}/comment/{id}", r -> deleteComment(r, "objectiveComments"));
    }

    // ---- shared shapes ----

    private static Store.User me(Request r) {
        Store.User user = r.user();
        r.requireCustomer(r.paramLong("customerId"));
        return user;
    }

    /** UserDetails {name, userId, profileImg, status}. */
    static JsonObject userDetails(Store.User u) {
        return u == null ? null : Json.obj("name", u.name, "userId", u.id, "profileImg", u.profileImg, "status", u.status);
    }

    /** UserResponse / Creator / AssigneeResponseListItem: the user's id, name and contact. */
    static JsonObject userResponse(Store.User u) {
        return u == null ? null : Json.obj("userId", u.id, "name", u.name, "email", u.email, "profileImg", u.profileImg,
                "status", u.status, "customerId", u.customerId, "timeZone", u.timezone, "locale", u.locale);
    }

    /** A Spring-style page of the rows: {content, number, size, totalElements, totalPages, first, last}. */
    static JsonObject page(List<? extends JsonElement> rows, Integer page, Integer size) {
        int p = page == null ? 0 : page;
        int s = size == null || size <= 0 ? Math.max(rows.size(), 1) : size;
        JsonArray content = new JsonArray();
        for (int i = p * s; i < Math.min(rows.size(), (p + 1) * s); i++) {
            content.add(rows.get(i));
        }
        int pages = (rows.size() + s - 1) / s;
        return Json.obj("content", content, "number", p, "size", s, "numberOfElements", content.size(),
                "totalElements", rows.size(), "totalPages", pages, "first", p == 0, "last", p + 1 >= pages);
    }

    private static Reply fail(String desc) {
        return Reply.json(Json.failed(Json.FAILED, desc));
    }

    private static boolean bool(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static Double dbl(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsDouble();
    }

    /** The query values of a repeated or comma-separated parameter. */
    private static List<String> values(Request r, String name) {
        List<String> found = new ArrayList<>();
        for (String v : r.queryAll(name)) {
            for (String part : v.split(",")) {
                if (!part.trim().isEmpty()) {
                    found.add(part.trim());
                }
            }
        }
        return found;
    }

    private static List<Long> ids(Request r, String name) {
        List<Long> found = new ArrayList<>();
        for (String v : values(r, name)) {
            found.add(Long.parseLong(v));
        }
        return found;
    }

    /** Sorts by "field,asc|desc" on a top-level field (the part after the last dot). */
    private static void sort(List<JsonObject> rows, String sort) {
        if (sort == null || sort.isEmpty()) {
            return;
        }
        String[] parts = sort.split(",");
        String field = parts[0].substring(parts[0].lastIndexOf('.') + 1);
        if (field.equals("name") || field.equals("details")) {
            rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Json.str(o, field)).toLowerCase()));
        } else {
            rows.sort(Comparator.comparing((JsonObject o) -> dbl(o, field) == null ? Double.MAX_VALUE : dbl(o, field)));
        }
        if (parts.length > 1 && parts[1].equalsIgnoreCase("desc")) {
            java.util.Collections.reverse(rows);
        }
    }

    /** Everyone who reports to the user, directly or further down. */
    static List<Store.User> below(Store store, long userId, boolean directOnly) {
        List<Store.User> found = new ArrayList<>();
        List<Store.User> next = store.reportsOf(userId);
        while (!next.isEmpty()) {
            List<Store.User> deeper = new ArrayList<>();
            for (Store.User u : next) {
                if (!found.contains(u)) {
                    found.add(u);
                    deeper.addAll(store.reportsOf(u.id));
                }
            }
            next = directOnly ? new ArrayList<>() : deeper;
        }
        return found;
    }

    // ---- goals ----

    /** ACTIVE goals past their due date show as OVERDUE. */
    private static String goalStatus(Store store, JsonObject goal) {
        String status = Json.str(goal, "status");
        Long due = Json.lng(goal, "dueDate");
        if ("ACTIVE".equals(status) && due != null && due < store.now()) {
            return "OVERDUE";
        }
        return status;
    }

    private static JsonObject goalView(Store store, JsonObject goal, Store.User viewer) {
        JsonObject view = goal.deepCopy();
        view.addProperty("status", goalStatus(store, goal));
        Store.User owner = store.user(Json.lng(goal, "ownerId"));
        Store.User creator = store.user(Json.lng(goal, "createdBy"));
        view.add("owner", userResponse(owner));
        view.add("creator", userResponse(creator));
        view.add("assignedTo", userDetails(owner));
        view.add("requestedBy", userDetails(creator));
        view.addProperty("commentCount", store.table("goalComments")
                .where(c -> Json.lng(goal, "id").equals(Json.lng(c, "goalId"))).size());
        JsonArray children = new JsonArray();
        for (JsonObject child : store.table("goals").where(g -> bool(g, "active")
                && Json.lng(goal, "id").equals(Json.lng(g, "parentGoal")))) {
            children.add(Json.lng(child, "id"));
        }
        view.add("childGoals", children);
        boolean grouped = Json.str(goal, "groupId") != null;
        view.addProperty("editForOne", !grouped);
        view.addProperty("deleteForOne", !grouped);
        view.addProperty("valid", true);
        return view;
    }

    private static JsonObject goalOf(Request r, Store.User user) {
        JsonObject goal = r.store().table("goals").get(r.paramLong("goalId"));
        if (goal == null || !bool(goal, "active") || Json.lng(goal, "customerId") != user.customerId) {
            return null;
        }
        return goal;
    }

    private static boolean inStatus(Store store, JsonObject goal, List<String> statuses) {
        return statuses.isEmpty() || statuses.contains(goalStatus(store, goal));
    }

    private Reply ownerGoals(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        long ownerId = r.paramLong("ownerId");
        List<String> statuses = values(r, "status");
        Long startDate = r.queryLong("startDate");
        Long endDate = r.queryLong("endDate");
        List<String> types = values(r, "goalType");
        // type=CREATED_BY_ME keeps only the goals the caller created, as the team count does
        boolean createdByMe = "CREATED_BY_ME".equals(r.query("type"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject goal : store.table("goals").where(g -> bool(g, "active")
                && Json.lng(g, "customerId") == user.customerId && Json.lng(g, "ownerId") == ownerId)) {
            Long start = Json.lng(goal, "startDate");
            Long due = Json.lng(goal, "dueDate");
            if (!inStatus(store, goal, statuses)
                    || (startDate != null && (due == null || due < startDate))
                    || (endDate != null && (start == null || start > endDate))
                    || (!types.isEmpty() && !types.contains(Json.str(goal, "goalType")))
                    || (createdByMe && !Long.valueOf(user.id).equals(Json.lng(goal, "createdBy")))) {
                continue;
            }
            rows.add(goalView(store, goal, user));
        }
        sort(rows, r.query("sort"));
        return Reply.json(Json.ok(page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    private Reply goalCount(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        int active = 0;
        int overdue = 0;
        int closed = 0;
        for (JsonObject goal : store.table("goals").where(g -> bool(g, "active") && Json.lng(g, "ownerId") == user.id)) {
            String status = goalStatus(store, goal);
            if ("OVERDUE".equals(status)) {
                overdue++;
            } else if ("CLOSED".equals(status)) {
                closed++;
            } else {
                active++;
            }
        }
        return Reply.json(Json.ok(Json.obj("activeGoal", Json.obj("total", active),
                "overdueGoal", Json.obj("total", overdue), "closedGoal", Json.obj("total", closed))));
    }

    /** CreateGoalRequest: one goal per owner; several owners share a groupId. */
    private Reply createGoal(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject body = r.jsonObject();
        String details = Json.str(body, "details");
        if (details == null || details.trim().isEmpty()) {
            return fail("The goal needs a title");
        }
        JsonArray owners = body.has("ownerIds") && body.get("ownerIds").isJsonArray()
                ? body.getAsJsonArray("ownerIds") : new JsonArray();
        if (owners.size() == 0) {
            return fail("The goal needs an owner");
        }
        String groupId = owners.size() > 1 ? "group-" + store.now() + "-" + user.id : null;
        JsonObject first = null;
        for (JsonElement ownerId : owners) {
            Store.User owner = store.user(ownerId.getAsLong());
            if (owner == null || owner.customerId != user.customerId) {
                return fail("There is no such user: " + ownerId);
            }
            JsonObject goal = body.deepCopy();
            goal.remove("ownerIds");
            goal.addProperty("customerId", user.customerId);
            goal.addProperty("ownerId", owner.id);
            JsonArray ownerIds = new JsonArray();
            ownerIds.add(owner.id);
            goal.add("ownerIds", ownerIds);
            goal.addProperty("createdBy", user.id);
            goal.addProperty("createdOn", store.now());
            goal.addProperty("status", "ACTIVE");
            goal.addProperty("active", true);
            goal.addProperty("locked", false);
            goal.addProperty("goalType", "INDIVIDUAL");
            if (groupId != null) {
                goal.addProperty("groupId", groupId);
            }
            store.table("goals").insert(goal);
            if (first == null) {
                first = goal;
            }
        }
        return Reply.json(Json.ok(goalView(store, first, user)));
    }

    private Reply goalDetail(Request r) {
        Store.User user = me(r);
        JsonObject goal = goalOf(r, user);
        if (goal == null) {
            return fail("This goal does not exist or was deleted");
        }
        return Reply.json(Json.ok(goalView(r.store(), goal, user)));
    }

    private static final String[] EDITABLE = {"details", "description", "startDate", "dueDate", "startMetric",
        "targetMetric", "impactCategory", "strategicObjective", "cycleInfo", "weightage", "assessGoal"};

    private static void edit(JsonObject goal, JsonObject body) {
        for (String field : EDITABLE) {
            if (body.has(field)) {
                goal.add(field, body.get(field));
            }
        }
    }

    /** ResponseObject: the goal's editable fields; the goal leaves its group. */
    private Reply updateGoal(Request r) {
        Store.User user = me(r);
        JsonObject goal = goalOf(r, user);
        if (goal == null) {
            return fail("This goal does not exist or was deleted");
        }
        JsonObject body = r.jsonObject();
        String details = Json.str(body, "details");
        if (details == null || details.trim().isEmpty()) {
            return fail("The goal needs a title");
        }
        edit(goal, body);
        goal.remove("groupId");
        return Reply.json(Json.ok(goalView(r.store(), goal, user)));
    }

    private Reply updateGroup(Request r) {
        Store.User user = me(r);
        String groupId = r.param("groupId");
        JsonObject body = r.jsonObject();
        List<JsonObject> goals = r.store().table("goals").where(g -> bool(g, "active") && groupId.equals(Json.str(g, "groupId")));
        if (goals.isEmpty()) {
            return fail("This goal group does not exist");
        }
        for (JsonObject goal : goals) {
            edit(goal, body);
        }
        JsonObject shown = goals.get(0);
        Long id = Json.lng(body, "id");
        for (JsonObject goal : goals) {
            if (Json.lng(goal, "id").equals(id)) {
                shown = goal;
            }
        }
        return Reply.json(Json.ok(goalView(r.store(), shown, user)));
    }

    /** The path's goal or objective as the user may see it: goalOf, objectiveOf. */
    private interface Lookup {
        JsonObject find(Request r, Store.User user);
    }

    /**
     * A goal's MarkAsClosedRequest {status} or an objective's ToggleObjectiveStateRequestBody {state}:
     * ACTIVE (reopen) or CLOSED, put in the same field of the row.
     */
    private static Reply setState(Request r, Lookup lookup, String field, String what) {
        JsonObject row = lookup.find(r, me(r));
        if (row == null) {
            return fail("This " + what + " does not exist or was deleted");
        }
        String value = Json.str(r.jsonObject(), field);
        if (!"ACTIVE".equals(value) && !"CLOSED".equals(value)) {
            return fail("Unknown " + what + " " + field + " " + value);
        }
        row.addProperty(field, value);
        return Reply.json(Json.ok(true));
    }

    /**
     * Deletes the row by its flag: a goal by DeleteGoalRequest {active:false}, an objective by isDeleted
     * true. A locked row (only goals are locked) stays.
     */
    private static Reply setDeleted(Request r, Lookup lookup, String what, String field, Predicate<Request> value) {
        JsonObject row = lookup.find(r, me(r));
        if (row == null) {
            return fail("This " + what + " does not exist or was deleted");
        }
        if (bool(row, "locked")) {
            return fail("This " + what + " is locked");
        }
        row.addProperty(field, value.test(r));
        return Reply.json(Json.ok(true));
    }

    private Reply groupArchive(Request r) {
        me(r);
        String groupId = r.param("groupId");
        boolean active = bool(r.jsonObject(), "active");
        List<JsonObject> goals = r.store().table("goals").where(g -> groupId.equals(Json.str(g, "groupId")));
        if (goals.isEmpty()) {
            return fail("This goal group does not exist");
        }
        for (JsonObject goal : goals) {
            goal.addProperty("active", active);
        }
        return Reply.json(Json.ok(true));
    }

    /** AchievementModel {goalId, target, achievement}: stores it and answers the percentage. */
    private Reply achievement(Request r) {
        Store.User user = me(r);
        JsonObject goal = goalOf(r, user);
        if (goal == null) {
            return fail("This goal does not exist or was deleted");
        }
        JsonObject body = r.jsonObject();
        Double achieved = dbl(body, "achievement");
        if (achieved == null) {
            return fail("The achievement is missing");
        }
        JsonObject target = goal.has("targetMetric") && goal.get("targetMetric").isJsonObject()
                ? goal.getAsJsonObject("targetMetric") : null;
        JsonObject start = goal.has("startMetric") && goal.get("startMetric").isJsonObject()
                ? goal.getAsJsonObject("startMetric") : null;
        double to = dbl(target, "value") == null ? 100 : dbl(target, "value");
        double from = dbl(start, "value") == null ? 0 : dbl(start, "value");
        double percent = to == from ? (achieved >= to ? 100 : 0) : (achieved - from) * 100 / (to - from);
        JsonObject metric = Json.obj("value", achieved, "unit", Json.str(target, "unit"), "unitId", Json.lng(target, "unitId"));
        goal.add("achievementMetric", metric);
        goal.addProperty("achievementPercentage", percent);
        return Reply.json(Json.ok(Json.obj("goalId", Json.lng(goal, "id"), "target", to, "achievement", achieved,
                "achievementPercentage", percent)));
    }

    /** The goal counts of the people below the user (or the userIds / teamIds asked for). */
    private Reply everyoneGoals(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        List<Long> userIds = ids(r, "userIds");
        List<Long> teamIds = ids(r, "teamIds");
        boolean immediate = "true".equals(r.query("showImmediate"));
        // type=CREATED_BY_ME counts only the goals the caller created
        boolean createdByMe = "CREATED_BY_ME".equals(r.query("type"));
        List<Store.User> people = new ArrayList<>();
        if (!userIds.isEmpty()) {
            for (Long id : userIds) {
                Store.User u = store.user(id);
                if (u != null && u.customerId == user.customerId) {
                    people.add(u);
                }
            }
        } else if (!teamIds.isEmpty()) {
            for (Store.User u : store.users(user.customerId)) {
                if (u.teamId != null && teamIds.contains(u.teamId) && u.id != user.id) {
                    people.add(u);
                }
            }
        } else {
            people = store.hasRight(user, "goalsAdmin")
                    ? without(store.users(user.customerId), user) : below(store, user.id, immediate);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User u : people) {
            int active = 0;
            int overdue = 0;
            int closed = 0;
            for (JsonObject goal : store.table("goals").where(g -> bool(g, "active") && Json.lng(g, "ownerId") == u.id
                    && (!createdByMe || Long.valueOf(user.id).equals(Json.lng(g, "createdBy"))))) {
                String status = goalStatus(store, goal);
                if ("OVERDUE".equals(status)) {
                    overdue++;
                } else if ("CLOSED".equals(status)) {
                    closed++;
                } else {
                    active++;
                }
            }
            rows.add(Json.obj("user", userDetails(u), "active", active, "overdue", overdue, "closed", closed,
                    "all", active + overdue + closed));
        }
        return Reply.json(Json.ok(page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    private static List<Store.User> without(List<Store.User> users, Store.User user) {
        users.remove(user);
        return users;
    }

    private Reply childGoals(Request r) {
        Store.User user = me(r);
        long goalId = r.paramLong("goalId");
        JsonArray children = new JsonArray();
        for (JsonObject g : r.store().table("goals").where(g -> bool(g, "active") && Long.valueOf(goalId).equals(Json.lng(g, "parentGoal")))) {
            children.add(Json.obj("id", Json.lng(g, "id"), "details", Json.str(g, "details"), "active", true,
                    "locked", bool(g, "locked"), "status", goalStatus(r.store(), g)));
        }
        return Reply.json(Json.ok(children));
    }

    /** The other owners of the goal's group. */
    private Reply goalOwners(Request r) {
        Store.User user = me(r);
        JsonObject goal = goalOf(r, user);
        JsonArray owners = new JsonArray();
        String groupId = goal == null ? null : Json.str(goal, "groupId");
        if (groupId != null) {
            for (JsonObject g : r.store().table("goals").where(g -> bool(g, "active") && groupId.equals(Json.str(g, "groupId"))
                    && !Json.lng(g, "id").equals(Json.lng(goal, "id")))) {
                owners.add(userResponse(r.store().user(Json.lng(g, "ownerId"))));
            }
        }
        return Reply.json(Json.ok(owners));
    }

    private Reply goalConfigBasic(Request r) {
        Store.User user = me(r);
        JsonObject settings = r.store().table("goalSettings").first(s -> Json.lng(s, "customerId") == user.customerId);
        JsonObject config = settings == null ? new JsonObject() : settings.deepCopy();
        config.remove("id");
        config.remove("customerId");
        return Reply.json(Json.ok(config));
    }

    /** GoalConfigItem rows of one type whose name holds the query. */
    private Reply configSearch(Request r, String table) {
        me(r);
        String type = r.param("type");
        String query = r.query("query") == null ? "" : r.query("query").toLowerCase();
        boolean showInactive = "true".equals(r.query("showInactive"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store().table(table).where(c -> type.equals(Json.str(c, "type"))
                && String.valueOf(Json.str(c, "unit")).toLowerCase().contains(query)
                && (showInactive || !c.has("active") || bool(c, "active")))) {
            rows.add(Json.obj("unit", Json.str(c, "unit"), "unitId", Json.lng(c, "id"), "isEditable", bool(c, "isEditable"),
                    "value", dbl(c, "value")));
        }
        return Reply.json(Json.ok(page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    /** The cycle instances the users (userIds) take part in; every cycle when none is named. */
    private Reply cycles(Request r) {
        me(r);
        List<Long> userIds = ids(r, "userIds");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : r.store().table("cycles").all()) {
            JsonArray members = c.has("userIds") ? c.getAsJsonArray("userIds") : null;
            boolean all = true;
            for (Long id : userIds) {
                boolean in = members == null;
                if (members != null) {
                    for (JsonElement m : members) {
                        in |= m.getAsLong() == id;
                    }
                }
                all &= in;
            }
            if (all) {
                rows.add(Json.obj("id", Json.lng(c, "id"), "cycleId", Json.lng(c, "cycleId"),
                        "instanceName", Json.str(c, "instanceName"), "cycleName", Json.str(c, "cycleName"),
                        "enableGoalWeightageDistribution", bool(c, "enableGoalWeightageDistribution")));
            }
        }
        return Reply.json(Json.ok(page(rows, 0, 0)));
    }

    /** The owner's goals in a cycle instance with their weightage, by strategic objective. */
    private Reply weightage(Request r) {
        Store.User user = me(r);
        long ownerId = r.paramLong("ownerId");
        long instanceId = r.paramLong("instanceId");
        JsonArray goals = new JsonArray();
        JsonObject byObjective = new JsonObject();
        for (JsonObject g : r.store().table("goals").where(g -> bool(g, "active") && Json.lng(g, "ownerId") == ownerId
                && g.has("cycleInfo") && g.get("cycleInfo").isJsonObject()
                && Long.valueOf(instanceId).equals(Json.lng(g.getAsJsonObject("cycleInfo"), "id")))) {
            JsonObject so = g.has("strategicObjective") && g.get("strategicObjective").isJsonObject()
                    ? g.getAsJsonObject("strategicObjective") : null;
            JsonObject item = Json.obj("id", Json.lng(g, "id"), "goalName", Json.str(g, "details"),
                    "weightage", dbl(g, "weightage"), "strategicObjectiveId", Json.lng(so, "unitId"),
                    "strategicObjectiveName", Json.str(so, "unit"));
            goals.add(item);
            if (so != null) {
                String key = Json.str(so, "unit");
                if (!byObjective.has(key)) {
                    byObjective.add(key, new JsonArray());
                }
                byObjective.getAsJsonArray(key).add(item);
            }
        }
        return Reply.json(Json.ok(Json.obj("goals", goals, "strategicObjectiveGoals", byObjective)));
    }

    /** Goals on which a comment mentioned the user (a comment request). */
    private static Set<Long> taggedGoals(Store store, long userId) {
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonObject c : store.table("goalComments").all()) {
            if (mentions(c, userId)) {
                ids.add(Json.lng(c, "goalId"));
            }
        }
        return ids;
    }

    private static boolean mentions(JsonObject comment, long userId) {
        if (!comment.has("mentionModels") || !comment.get("mentionModels").isJsonArray()) {
            return false;
        }
        for (JsonElement m : comment.getAsJsonArray("mentionModels")) {
            if (m.isJsonObject() && "USER".equals(Json.str(m.getAsJsonObject(), "mentionType"))
                    && Long.valueOf(userId).equals(Json.lng(m.getAsJsonObject(), "mentionTypeId"))) {
                return true;
            }
        }
        return false;
    }

    /** Who asked the user to comment on the goal: the writers of its comments that mention them, in the order they asked. */
    private static List<Long> askers(Store store, long goalId, long userId) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject c : store.table("goalComments").where(c -> Long.valueOf(goalId).equals(Json.lng(c, "goalId")) && mentions(c, userId))) {
            ids.add(Json.lng(c, "userId"));
        }
        return ids;
    }

    /** Whether [date] lies between [from] and [to], each when given; a goal with no date lies in no given range. */
    private static boolean within(Long date, Long from, Long to) {
        return (from == null && to == null) || (date != null && (from == null || date >= from) && (to == null || date <= to));
    }

    /** Whether the user has commented on the goal after being asked. */
    private static boolean commented(Store store, long goalId, long userId) {
        return store.table("goalComments").first(c -> Long.valueOf(goalId).equals(Json.lng(c, "goalId"))
                && Long.valueOf(userId).equals(Json.lng(c, "userId"))) != null;
    }

    private Reply tagGoals(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        long userId = r.paramLong("userId");
        List<String> statuses = values(r, "status");
        List<Long> requestedBy = ids(r, "requestedBy");
        List<Long> assignedTo = ids(r, "assignedTo");
        List<JsonObject> rows = new ArrayList<>();
        for (Long goalId : taggedGoals(store, userId)) {
            JsonObject goal = store.table("goals").get(goalId);
            if (goal == null || !bool(goal, "active")) {
                continue;
            }
            String tagStatus = "CLOSED".equals(Json.str(goal, "status")) ? "CLOSED"
                    : commented(store, goalId, userId) ? "COMMENTED" : "REQUESTED";
            if (!statuses.isEmpty() && !statuses.contains(tagStatus) && !statuses.contains("ALL")) {
                continue;
            }
            if (!assignedTo.isEmpty() && !assignedTo.contains(Json.lng(goal, "ownerId"))) {
                continue;
            }
            List<Long> askers = askers(store, goalId, userId);
            if (!requestedBy.isEmpty() && askers.stream().noneMatch(requestedBy::contains)) {
                continue;
            }
            if (!within(Json.lng(goal, "startDate"), r.queryLong("startDateFrom"), r.queryLong("startDateTo"))
                    || !within(Json.lng(goal, "dueDate"), r.queryLong("dueDateFrom"), r.queryLong("dueDateTo"))) {
                continue;
            }
            JsonObject view = goalView(store, goal, user);
            // the request is from the last one who asked, not from the goal's creator
            view.add("requestedBy", userDetails(store.user(askers.get(askers.size() - 1))));
            rows.add(view);
        }
        sort(rows, r.query("sort"));
        return Reply.json(Json.ok(page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    private Reply tagCount(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        int closed = 0;
        int requested = 0;
        int commented = 0;
        for (Long goalId : taggedGoals(store, user.id)) {
            JsonObject goal = store.table("goals").get(goalId);
            if (goal == null || !bool(goal, "active")) {
                continue;
            }
            if ("CLOSED".equals(Json.str(goal, "status"))) {
                closed++;
            } else if (commented(store, goalId, user.id)) {
                commented++;
            } else {
                requested++;
            }
        }
        return Reply.json(Json.ok(Json.obj("closed", closed, "requested", requested, "commented", commented,
                "all", closed + requested + commented)));
    }

    // ---- comments (goals and objectives) ----

    private static JsonObject commentView(Store store, JsonObject c, Store.User viewer) {
        JsonObject view = c.deepCopy();
        Store.User author = store.user(Json.lng(c, "userId"));
        view.add("user", userDetails(author));
        boolean mine = author != null && author.id == viewer.id;
        view.addProperty("myComment", mine);
        view.addProperty("isMyComment", mine);
        return view;
    }

    private Reply comments(Request r, String table, String param, String key, String order) {
        Store store = r.store();
        Store.User user = me(r);
        long entityId = r.paramLong(param);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.table(table).where(c -> Long.valueOf(entityId).equals(Json.lng(c, key)))) {
            rows.add(commentView(store, c, user));
        }
        rows.sort(Comparator.comparing((JsonObject c) -> Json.lng(c, order) == null ? 0L : Json.lng(c, order)).reversed());
        return Reply.json(Json.ok(page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    /** CommentCreateRequest {text, attachments, isAnonymous, mentionModels}. */
    private Reply createComment(Request r, String table, String param, String key) {
        Store store = r.store();
        Store.User user = me(r);
        long entityId = r.paramLong(param);
        JsonObject entity = store.table(table.equals("goalComments") ? "goals" : "objectives").get(entityId);
        if (entity == null) {
            return fail("This item does not exist");
        }
        JsonObject body = r.jsonObject();
        String text = Json.str(body, "text");
        boolean hasAttachment = body.has("attachments") && body.get("attachments").isJsonArray()
                && body.getAsJsonArray("attachments").size() > 0;
        if ((text == null || text.trim().isEmpty()) && !hasAttachment) {
            return fail("The comment is empty");
        }
        JsonObject c = body.deepCopy();
        c.addProperty(key, entityId);
        c.addProperty("entityId", String.valueOf(entityId));
        c.addProperty("userId", user.id);
        c.addProperty("customerId", user.customerId);
        c.addProperty("createdOn", store.now());
        c.addProperty("updatedOn", store.now());
        store.table(table).insert(c);
        return Reply.json(Json.ok(commentView(store, c, user)));
    }

    private Reply updateComment(Request r, String table, boolean answerComment) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject c = store.table(table).get(r.paramLong("id"));
        if (c == null) {
            return fail("This comment does not exist");
        }
        if (Json.lng(c, "userId") != user.id) {
            return fail("Only the author can edit a comment");
        }
        JsonObject body = r.jsonObject();
        c.add("text", body.has("text") ? body.get("text") : JsonNull.INSTANCE);
        if (body.has("mentionModels")) {
            c.add("mentionModels", body.get("mentionModels"));
        }
        if (body.has("attachments")) {
            c.add("attachments", body.get("attachments"));
        }
        c.addProperty("updatedOn", store.now());
        return Reply.json(answerComment ? Json.ok(commentView(store, c, user)) : Json.ok(true));
    }

    private Reply deleteComment(Request r, String table) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject c = store.table(table).get(r.paramLong("id"));
        if (c == null) {
            return fail("This comment does not exist");
        }
        if (Json.lng(c, "userId") != user.id) {
            return fail("Only the author can delete a comment");
        }
        store.table(table).remove(r.paramLong("id"));
        return Reply.json(Json.ok(true));
    }

    private Reply searchAssignees(Request r) {
        Store.User user = me(r);
        String query = r.query("queryValue") == null ? "" : r.query("queryValue").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User u : r.store().users(user.customerId)) {
            if (u.name.toLowerCase().contains(query) || u.email.toLowerCase().contains(query)) {
                rows.add(userResponse(u));
            }
        }
        JsonObject page = page(rows, r.queryInt("page"), r.queryInt("size"));
        return Reply.json(Json.ok(Json.obj("responseList", page.get("content"), "numberOfResults", rows.size())));
    }

    // ---- OKR ----

    private static boolean follows(Store store, long objectiveId, long userId) {
        return store.table("objectiveFollowers").first(f -> Long.valueOf(objectiveId).equals(Json.lng(f, "entityId"))
                && Long.valueOf(userId).equals(Json.lng(f, "userId"))) != null;
    }

    private static long ownerOf(JsonObject o) {
        JsonObject assignee = o.has("assignee") && o.get("assignee").isJsonObject() ? o.getAsJsonObject("assignee") : null;
        Long id = Json.lng(assignee, "userId");
        return id == null ? -1 : id;
    }

    private static JsonObject objectiveView(Store store, JsonObject o, Store.User viewer) {
        JsonObject view = o.deepCopy();
        long id = Json.lng(o, "id");
        view.add("assignee", userResponse(store.user(ownerOf(o))));
        view.add("createdBy", userResponse(store.user(Json.lng(o, "creatorId"))));
        view.remove("creatorId");
        view.addProperty("follower", follows(store, id, viewer.id));
        view.addProperty("hasAccessToActions", ownerOf(o) == viewer.id || Long.valueOf(viewer.id).equals(Json.lng(o, "creatorId"))
                || store.hasRight(viewer, "manageOkrAdmin"));
        view.addProperty("commentsCount", store.table("objectiveComments").where(c -> Long.valueOf(id).equals(Json.lng(c, "objectiveId"))).size());
        JsonArray followers = new JsonArray();
        for (JsonObject f : store.table("objectiveFollowers").where(f -> Long.valueOf(id).equals(Json.lng(f, "entityId")))) {
            followers.add(followerView(store, f));
        }
        view.add("followerModelList", followers);
        Long parent = Json.lng(o, "parentId");
        JsonObject p = parent == null ? null : store.table("objectives").get(parent);
        if (p != null && !bool(p, "isDeleted")) {
            view.add("alignedObjective", Json.obj("id", parent, "name", Json.str(p, "name"), "isDeleted", false));
        }
        view.remove("parentId");
        if (!view.has("checkInQuestions")) {
            JsonArray questions = new JsonArray();
            for (JsonObject q : store.table("okrCheckInQuestions").all()) {
                questions.add(q.deepCopy());
            }
            view.add("checkInQuestions", questions);
        }
        return view;
    }

    private static JsonObject followerView(Store store, JsonObject f) {
        return Json.obj("id", Json.lng(f, "id"), "entityId", Json.lng(f, "entityId"), "entityType", "OBJECTIVE",
                "customerId", Json.lng(f, "customerId"), "follower", userResponse(store.user(Json.lng(f, "userId"))));
    }

    /** The key results' percentages and the objective's mean of them. */
    private static void progress(JsonObject o) {
        JsonArray krs = o.has("keyResults") && o.get("keyResults").isJsonArray() ? o.getAsJsonArray("keyResults") : new JsonArray();
        double sum = 0;
        int n = 0;
        for (JsonElement e : krs) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject kr = e.getAsJsonObject();
            Double target = dbl(kr.has("targetMetric") && kr.get("targetMetric").isJsonObject() ? kr.getAsJsonObject("targetMetric") : null, "value");
            JsonObject done = kr.has("completedMetricValue") && kr.get("completedMetricValue").isJsonObject()
                    ? kr.getAsJsonObject("completedMetricValue") : null;
            Double value = dbl(done, "value");
            double percent = target == null || target == 0 ? 0 : Math.min(100, (value == null ? 0 : value) * 100 / target);
            kr.addProperty("completedMetricPercentage", percent);
            sum += percent;
            n++;
        }
        o.addProperty("completedMetricPercentage", n == 0 ? 0 : sum / n);
    }

    private static JsonObject objectiveOf(Request r, Store.User user) {
        JsonObject o = r.store().table("objectives").get(r.paramLong("objectiveId"));
        if (o == null || bool(o, "isDeleted") || Json.lng(o, "customerId") != user.customerId) {
            return null;
        }
        return o;
    }

    private static void keyResultIds(Store store, JsonObject o, long userId) {
        if (!o.has("keyResults") || !o.get("keyResults").isJsonArray()) {
            o.add("keyResults", new JsonArray());
        }
        Table ids = store.table("keyResultIds");
        for (JsonElement e : o.getAsJsonArray("keyResults")) {
            JsonObject kr = e.getAsJsonObject();
            if (Json.lng(kr, "id") == null) {
                kr.addProperty("id", Json.lng(ids.insert(new JsonObject()), "id") + 1000);
                kr.addProperty("createdBy", userId);
            }
            kr.addProperty("objectiveId", Json.lng(o, "id"));
            kr.addProperty("customerId", Json.lng(o, "customerId"));
            if (!kr.has("completedMetricValue") || !kr.get("completedMetricValue").isJsonObject()) {
                kr.add("completedMetricValue", Json.obj("value", 0.0));
            }
        }
    }

    /** OKRObjectiveDetailResponseObject: a name and (unless a draft) key results. */
    private Reply createObjective(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject body = r.jsonObject();
        String name = Json.str(body, "name");
        if (name == null || name.trim().isEmpty()) {
            return fail("The objective needs a name");
        }
        String state = Json.str(body, "state") == null ? "ACTIVE" : Json.str(body, "state");
        JsonObject o = body.deepCopy();
        o.remove("id");
        Long owner = Json.lng(body.has("assignee") && body.get("assignee").isJsonObject() ? body.getAsJsonObject("assignee") : null, "userId");
        o.add("assignee", Json.obj("userId", owner == null ? user.id : owner));
        o.addProperty("creatorId", user.id);
        o.addProperty("customerId", user.customerId);
        o.addProperty("createdOn", store.now());
        o.addProperty("state", state);
        o.addProperty("isDeleted", false);
        if (o.get("type") == null || o.get("type").isJsonNull()) {
            o.addProperty("type", "INDIVIDUAL");
        }
        if (body.has("alignedObjective") && body.get("alignedObjective").isJsonObject()) {
            o.addProperty("parentId", Json.lng(body.getAsJsonObject("alignedObjective"), "id"));
        }
        o.remove("alignedObjective");
        store.table("objectives").insert(o);
        keyResultIds(store, o, user.id);
        progress(o);
        return Reply.json(Json.ok(objectiveView(store, o, user)));
    }

    private Reply objective(Request r) {
        Store.User user = me(r);
        JsonObject o = objectiveOf(r, user);
        if (o == null) {
            return fail("This objective does not exist or was deleted");
        }
        return Reply.json(Json.ok(objectiveView(r.store(), o, user)));
    }

    private Reply updateObjective(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject o = objectiveOf(r, user);
        if (o == null) {
            return fail("This objective does not exist or was deleted");
        }
        JsonObject body = r.jsonObject();
        String name = Json.str(body, "name");
        if (name == null || name.trim().isEmpty()) {
            return fail("The objective needs a name");
        }
        for (String field : new String[] {"name", "description", "startDate", "dueDate", "type", "state", "targetTeams", "keyResults"}) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                o.add(field, body.get(field).deepCopy());
            }
        }
        if (body.has("assignee") && body.get("assignee").isJsonObject() && Json.lng(body.getAsJsonObject("assignee"), "userId") != null) {
            o.add("assignee", Json.obj("userId", Json.lng(body.getAsJsonObject("assignee"), "userId")));
        }
        if (body.has("alignedObjective")) {
            o.addProperty("parentId", body.get("alignedObjective").isJsonObject() ? Json.lng(body.getAsJsonObject("alignedObjective"), "id") : null);
        }
        keyResultIds(store, o, user.id);
        progress(o);
        return Reply.json(Json.ok(objectiveView(store, o, user)));
    }

    /** FollowerModelListItem {follower:{userId}, entityId, entityType}. */
    private Reply follow(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject body = r.jsonObject();
        Long objectiveId = Json.lng(body, "entityId");
        JsonObject o = objectiveId == null ? null : store.table("objectives").get(objectiveId);
        if (o == null || bool(o, "isDeleted")) {
            return fail("This objective does not exist or was deleted");
        }
        Long followerId = Json.lng(body.has("follower") && body.get("follower").isJsonObject() ? body.getAsJsonObject("follower") : null, "userId");
        long userId = followerId == null ? user.id : followerId;
        JsonObject f = store.table("objectiveFollowers").first(x -> objectiveId.equals(Json.lng(x, "entityId"))
                && Long.valueOf(userId).equals(Json.lng(x, "userId")));
        if (f == null) {
            f = store.table("objectiveFollowers").insert(Json.obj("entityId", objectiveId, "userId", userId, "customerId", user.customerId));
        }
        return Reply.json(Json.ok(followerView(store, f)));
    }

    private Reply unfollow(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        long objectiveId = r.paramLong("objectiveId");
        for (JsonObject f : store.table("objectiveFollowers").where(x -> Long.valueOf(objectiveId).equals(Json.lng(x, "entityId"))
                && Long.valueOf(user.id).equals(Json.lng(x, "userId")))) {
            store.table("objectiveFollowers").remove(Json.lng(f, "id"));
        }
        return Reply.json(Json.ok(true));
    }

    /** CheckInRequestBody: the key results' new values and the answers to the check-in questions. */
    private Reply checkIn(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject o = objectiveOf(r, user);
        if (o == null) {
            return fail("This objective does not exist or was deleted");
        }
        if ("CLOSED".equals(Json.str(o, "state"))) {
            return fail("This objective is closed");
        }
        JsonObject body = r.jsonObject();
        JsonArray values = body.has("keyResultCheckInModels") && body.get("keyResultCheckInModels").isJsonArray()
                ? body.getAsJsonArray("keyResultCheckInModels") : new JsonArray();
        for (JsonElement e : values) {
            JsonObject v = e.getAsJsonObject();
            for (JsonElement k : o.getAsJsonArray("keyResults")) {
                JsonObject kr = k.getAsJsonObject();
                if (Json.lng(kr, "id") != null && Json.lng(kr, "id").equals(Json.lng(v, "keyResultId"))) {
                    JsonObject done = kr.has("completedMetricValue") && kr.get("completedMetricValue").isJsonObject()
                            ? kr.getAsJsonObject("completedMetricValue") : new JsonObject();
                    done.add("value", v.get("completedMetricValue"));
                    kr.add("completedMetricValue", done);
                    kr.addProperty("updatedBy", user.id);
                }
            }
        }
        progress(o);
        JsonArray answers = new JsonArray();
        JsonObject model = body.has("checkInResponseModel") && body.get("checkInResponseModel").isJsonObject()
                ? body.getAsJsonObject("checkInResponseModel") : new JsonObject();
        if (model.has("questionModelList") && model.get("questionModelList").isJsonArray()) {
            for (JsonElement a : model.getAsJsonArray("questionModelList")) {
                JsonObject answer = a.getAsJsonObject();
                JsonObject q = store.table("okrCheckInQuestions").get(Json.lng(answer, "id") == null ? -1 : Json.lng(answer, "id"));
                JsonObject shown = q == null ? new JsonObject() : q.deepCopy();
                shown.add("id", answer.get("id"));
                shown.add("responseText", answer.get("responseText"));
                answers.add(shown);
            }
        }
        JsonObject checkIn = store.table("objectiveCheckIns").insert(Json.obj("objectiveId", Json.lng(o, "id"),
                "customerId", user.customerId, "userId", user.id, "createdOn", String.valueOf(store.now()),
                "questionModelList", answers));
        return Reply.json(Json.ok(Json.obj("checkInResponseModel", checkIn, "keyResults", o.get("keyResults"),
                "completedMetricPercentage", o.get("completedMetricPercentage"))));
    }

    private List<JsonObject> liveObjectives(Store store, long customerId, Predicate<JsonObject> test) {
        return store.table("objectives").where(o -> !bool(o, "isDeleted") && Json.lng(o, "customerId") == customerId && test.test(o));
    }

    /** The lists of the OKR home and dashboard tabs: own (with the organization's, and the reports' when asked), drafts, followed. */
    private Reply objectiveList(Request r, String kind) {
        Store store = r.store();
        Store.User user = me(r);
        long ownerId = r.paramLong("ownerId");
        List<String> types = values(r, "type");
        List<String> states = values(r, "state");
        List<Long> ownerIds = ids(r, "ownerIds");
        ownerIds.addAll(ids(r, "assingees"));
        List<Long> teamIds = ids(r, "teamIds");
        Long startDate = r.queryLong("startDate");
        Long dueDate = r.queryLong("dueDate");
        // with reporteesObjectives=true the lists take in the objectives of the people below the owner
        Set<Long> reportIds = new LinkedHashSet<>();
        if ("true".equals(r.query("reporteesObjectives"))) {
            for (Store.User u : below(store, ownerId, "true".equals(r.query("onlyDirectReportees")))) {
                reportIds.add(u.id);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : liveObjectives(store, user.customerId, o -> true)) {
            String state = Json.str(o, "state");
            String type = Json.str(o, "type");
            long owner = ownerOf(o);
            boolean keep;
            switch (kind) {
                case "DRAFT":
                    keep = "DRAFT".equals(state) && (owner == ownerId || Long.valueOf(ownerId).equals(Json.lng(o, "creatorId")));
                    break;
                case "FOLLOWED":
                    keep = !"DRAFT".equals(state) && follows(store, Json.lng(o, "id"), ownerId);
                    break;
                default:
                    // ORGANIZATION objectives are everyone's; the others are the owner's own (and their team's);
                    // isIndividualInvolved=false asks for the others' (the count's othersList), the reportees' with reporteesObjectives
                    boolean mine = owner == ownerId || ("TEAM".equals(type) && teamOf(o, store.user(ownerId)));
                    keep = !"DRAFT".equals(state) && ("ORGANIZATION".equals(type) || ("false".equals(r.query("isIndividualInvolved"))
                            ? !mine && (!"true".equals(r.query("reporteesObjectives")) || reportIds.contains(owner))
                            : mine || reportIds.contains(owner)));
            }
            if (!keep || (!types.isEmpty() && !kind.equals("DRAFT") && !types.contains(type))
                    || (!states.isEmpty() && !states.contains(state))
                    || (!ownerIds.isEmpty() && !ownerIds.contains(owner))
                    || (!teamIds.isEmpty() && !inTeams(o, teamIds))
                    || (startDate != null && Json.lng(o, "dueDate") != null && Json.lng(o, "dueDate") < startDate)
                    || (dueDate != null && Json.lng(o, "startDate") != null && Json.lng(o, "startDate") > dueDate)) {
                continue;
            }
            rows.add(objectiveView(store, o, user));
        }
        sort(rows, r.query("sort"));
        return Reply.json(Json.ok(page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    private static boolean teamOf(JsonObject o, Store.User user) {
        return user != null && user.teamId != null && inTeams(o, Arrays.asList(user.teamId));
    }

    private static boolean inTeams(JsonObject o, List<Long> teamIds) {
        if (!o.has("targetTeams") || !o.get("targetTeams").isJsonArray()) {
            return false;
        }
        for (JsonElement t : o.getAsJsonArray("targetTeams")) {
            if (t.isJsonObject() && teamIds.contains(Json.lng(t.getAsJsonObject(), "teamId"))) {
                return true;
            }
        }
        return false;
    }

    private Reply objectiveCount(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        int own = 0;
        int ownTeam = 0;
        int org = 0;
        int others = 0;
        int othersTeam = 0;
        int drafts = 0;
        int followed = 0;
        for (JsonObject o : liveObjectives(store, user.customerId, o -> true)) {
            String type = Json.str(o, "type");
            boolean mine = ownerOf(o) == user.id;
            if ("DRAFT".equals(Json.str(o, "state"))) {
                if (mine || Long.valueOf(user.id).equals(Json.lng(o, "creatorId"))) {
                    drafts++;
                }
                continue;
            }
            if (follows(store, Json.lng(o, "id"), user.id)) {
                followed++;
            }
            if ("ORGANIZATION".equals(type)) {
                org++;
            } else if ("TEAM".equals(type)) {
                if (mine || teamOf(o, user)) {
                    ownTeam++;
                } else {
                    othersTeam++;
                }
            } else if (mine) {
                own++;
            } else {
                others++;
            }
        }
        return Reply.json(Json.ok(Json.obj("ownList", own, "ownTeamList", ownTeam, "organizationList", org,
                "othersList", others, "othersTeamList", othersTeam, "followedObjectiveCount", followed,
                "draftObjectiveCount", drafts)));
    }

    private Reply okrDashboardCount(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        long now = store.now();
        long week = 7L * 24 * 3600 * 1000;
        long owned = 0;
        long due = 0;
        long overdue = 0;
        long keyResults = 0;
        long followed = 0;
        for (JsonObject o : liveObjectives(store, user.customerId, o -> !"DRAFT".equals(Json.str(o, "state")))) {
            if (follows(store, Json.lng(o, "id"), user.id)) {
                followed++;
            }
            if (ownerOf(o) != user.id) {
                continue;
            }
            owned++;
            keyResults += o.has("keyResults") && o.get("keyResults").isJsonArray() ? o.getAsJsonArray("keyResults").size() : 0;
            Long dueDate = Json.lng(o, "dueDate");
            if ("ACTIVE".equals(Json.str(o, "state")) && dueDate != null) {
                if (dueDate < now) {
                    overdue++;
                } else if (dueDate < now + week) {
                    due++;
                }
            }
        }
        long feedback = mentionsOf(store, user).size();
        return Reply.json(Json.ok(Json.obj("ownedObjectiveCount", owned, "ownedKeyResultCount", keyResults,
                "dueObjectiveCount", due, "overdueObjectiveCount", overdue, "followedObjectiveCount", followed,
                "feedbackCount", feedback)));
    }

    /** Comments on objectives that mention the user (feedback asked of them), newest first. */
    private static List<JsonObject> mentionsOf(Store store, Store.User user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.table("objectiveComments").all()) {
            JsonObject o = store.table("objectives").get(Json.lng(c, "objectiveId"));
            if (o == null || bool(o, "isDeleted") || !mentions(c, user.id)) {
                continue;
            }
            rows.add(Json.obj("createdOn", Json.lng(c, "createdOn"), "objectiveId", Json.lng(o, "id"),
                    "objectiveName", Json.str(o, "name"), "requestedBy", userResponse(store.user(Json.lng(c, "userId")))));
        }
        rows.sort(Comparator.comparing((JsonObject c) -> Json.lng(c, "createdOn")).reversed());
        return rows;
    }

    private Reply mentions(Request r) {
        Store.User user = me(r);
        return Reply.json(Json.ok(page(mentionsOf(r.store(), user), r.queryInt("page"), r.queryInt("size"))));
    }

    private static JsonObject brief(JsonObject o) {
        return Json.obj("id", Json.lng(o, "id"), "name", Json.str(o, "name"), "isDeleted", false);
    }

    private static boolean named(JsonObject o, String query) {
        return query == null || String.valueOf(Json.str(o, "name")).toLowerCase().contains(query.toLowerCase());
    }

    /** The owner's objectives with no parent of the given types, to align under one. */
    private Reply unaligned(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        long ownerId = r.paramLong("userId");
        List<String> types = values(r, "types");
        String query = r.query("query");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : liveObjectives(store, user.customerId, o -> Json.lng(o, "parentId") == null && ownerOf(o) == ownerId
                && !"DRAFT".equals(Json.str(o, "state")) && (types.isEmpty() || types.contains(Json.str(o, "type"))) && named(o, query))) {
            rows.add(brief(o));
        }
        return Reply.json(Json.ok(page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    /** AlignToObjectiveRequestObject {immediateParent {id}, immediateChildren [{id}]}. */
    private Reply align(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject body = r.jsonObject();
        Long parentId = Json.lng(body.has("immediateParent") && body.get("immediateParent").isJsonObject()
                ? body.getAsJsonObject("immediateParent") : null, "id");
        JsonObject parent = parentId == null ? null : store.table("objectives").get(parentId);
        if (parent == null || bool(parent, "isDeleted")) {
            return fail("The objective to align to does not exist");
        }
        JsonArray children = new JsonArray();
        if (body.has("immediateChildren") && body.get("immediateChildren").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("immediateChildren")) {
                Long id = Json.lng(e.getAsJsonObject(), "id");
                JsonObject child = id == null ? null : store.table("objectives").get(id);
                if (child == null || bool(child, "isDeleted") || id.equals(parentId)) {
                    continue;
                }
                child.addProperty("parentId", parentId);
                children.add(brief(child));
            }
        }
        if (children.size() == 0) {
            return fail("Pick an objective to align");
        }
        return Reply.json(Json.ok(Json.obj("immediateParent", brief(parent), "immediateChildren", children)));
    }

    /** Objectives a new one of this kind may align to: an individual one to team and organization ones, and so on. */
    private Reply alignable(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        String applicableFor = r.param("applicableFor");
        String query = r.query("query");
        List<String> types = applicableFor.equals("ORGANIZATION") ? Arrays.asList("ORGANIZATION")
                : applicableFor.equals("TEAM") ? Arrays.asList("ORGANIZATION", "TEAM")
                : Arrays.asList("ORGANIZATION", "TEAM", "INDIVIDUAL");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : liveObjectives(store, user.customerId, o -> "ACTIVE".equals(Json.str(o, "state"))
                && types.contains(Json.str(o, "type")) && named(o, query))) {
            rows.add(brief(o));
        }
        return Reply.json(Json.ok(page(rows, 0, 0)));
    }

    private Reply searchObjectives(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        long ownerId = r.paramLong("userId");
        String query = r.query("query");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : liveObjectives(store, user.customerId, o -> !"DRAFT".equals(Json.str(o, "state"))
                && (ownerOf(o) == ownerId || "ORGANIZATION".equals(Json.str(o, "type"))) && named(o, query))) {
            rows.add(brief(o));
        }
        return Reply.json(Json.ok(page(rows, r.queryInt("page"), r.queryInt("size"))));
    }
}
