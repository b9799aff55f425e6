/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * Home: the notification feed (MainApi getFeed, markFeedSeen, getUnreadFeedCount), the empty feed's
 * team and people counts, the home dashboard's user config (getUserConfig, updateUserConfig), Today's
 * Hum (getTodaysHum and DailyHumCommentApi: event detail, reactions, comments), the consolidated
 * to-dos, pinned items (PinnedItemApi), quick links, new joinees and the global search
 * (GlobalSearchApi and MainApi.globalSearch) with its history.
 * Tables: feed (also written for each person a task is assigned to or a recognition given to, when TaskRoutes
 * and EngageRoutes store it), user_configs, dailyhum_events, dailyhum_reactions, task_comments (entityType DAILYHUM),
 * quick_links, search_history; pinned items are the rows of announcements, ideas and ideaBoards whose
 * "isPinned" is set; the other parts' tables are read as they store them: the search (users, tasks,
 * ideas, ideaBoards, jobs, complaints, goals, applications), the to-dos (applications,
 * surveyDistributions, ideaBoards, leaves) and the joining dates (profiles).
 */
package com.elvavel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HomeRoutes implements Routes {

    /** The status the app reads as "no configuration saved yet" (shown like a success). */
    private static final int NO_CONFIG = 25005;
    private static final String DAILYHUM = "dailyhum-service/{versionId}/customer/{mCustomerId}";
    private static final List<String> ALL_MODULES =
            Arrays.asList("USER", "JOB", "GOALS", "TASK", "APPLICANT", "COMPLAINT", "IDEA", "CHALLENGE");

    @Override
    public void register(Router router) {
        router.store().seed("seed-home.json");
        router.api("GET", "falcon/{versionId}/me/feed", this::feed);
        router.api("PUT", "falcon/{versionId}/me/feed/seen", this::feedSeen);
        router.api("GET", "falcon/{versionId}/me/feed/unread", this::feedUnread);
        router.api("GET", "onboarding-h/{versionId}/customer/{mCustomerId}/team/count", this::teamCount);
        router.api("GET", "onboarding-h/{versionId}/customer/{mCustomerId}/user/count", this::userCount);
        router.api("GET", "platform-service/{versionId}/user/config", this::userConfig);
        router.api("PUT", "platform-service/{versionId}/user/config", this::updateUserConfig);
        router.api("GET", "dailyhum-service/{versionId}/customer/{customerId}/dailyhumEvent", this::todaysHum);
        router.api("GET", "dailyhum-service/{versionId}/customer/{customerId}/user/dailyhumEvent/{dailyhumEventId}",
                this::dailyHumDetail);
        router.api("PUT", DAILYHUM + "/dailyhumEvent/{dailyhumEventId}/reaction", this::react);
        router.api("GET", DAILYHUM + "/dailyhum/{todayHumID}/comment", this::comments);
        router.api("POST", DAILYHUM + "/dailyhum/{todayHumID}/comment", this::createComment);
        router.api("PUT", DAILYHUM + "/dailyhum/{todayHumID}/comment/{id}", this::editComment);
        router.api("DELETE", DAILYHUM + "/dailyhum/{todayHumID}/comment/{id}", this::deleteComment);
        router.api("GET", "nova/{versionId}/customer/{customerId}/consolidated/todo", this::todos);
        router.api("GET", "pinned-item-service/{versionId}/customer/{customerId}/pinned-items", this::pinnedItems);
        router.api("DELETE", "pinned-item-service/{versionId}/customer/{customerId}/unpin", this::unpin);
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/quick-links", this::quickLinks);
        router.api("GET", "onboarding-h/{versionId}/customer/user/dashboard/statistic", this::newJoinees);
        router.api("PUT", "nova/{versionId}/qSearch", this::searchByBody);
        router.api("GET", "nova/{versionId}/qSearch", this::searchByQuery);
        router.api("POST", "nova/{versionId}/history", this::searchHistory);
        router.api("PUT", "nova/{versionId}/history", this::addSearchHistory);
    }

    // ---- the feed ----

    private static List<JsonObject> feedOf(Store store, Store.User me) {
        return store.table("feed").where(r -> Json.lng(r, "userId") != null && Json.lng(r, "userId") == me.id);
    }

    /** Where the feed's links point (the app opens them by their path: task/{id}, recognition/{id}). */
    private static final String APP_LINK = "https://bluebell.example/app/";

    /** A row of [userId]'s feed, of the seeds' kinds: [title], the link to [path], published now and unseen. */
    private static void toFeed(Store store, long userId, String eventName, String title, String desc, String path) {
        store.table("feed").insert(Json.obj("userId", userId, "eventName", eventName,
                "eventModule", eventName.substring(0, eventName.indexOf('_')), "title", title, "desc", desc,
                "targetLink", APP_LINK + path, "publishedOn", store.now(), "seen", false));
    }

    /** TASK_ASSIGN_USER in the feed of each assignee of a stored [task] but the one who assigned it. */
    static void taskAssigned(Store store, Store.User by, JsonObject task) {
        for (JsonElement a : task.getAsJsonArray("assignees")) {
            long userId = Json.lng(a.getAsJsonObject(), "userId");
            if (userId != by.id) {
                toFeed(store, userId, "TASK_ASSIGN_USER", by.name + " assigned you the task <b>" + Json.str(task, "title") + "</b>",
                        Json.str(task, "description"), "task/" + Json.lng(task, "id"));
            }
        }
    }

    /** RNR_RECOGNITION in the feed of each person the stored [recognitions] recognize, alone or with their team. */
    static void recognized(Store store, Store.User by, List<JsonObject> recognitions) {
        for (JsonObject r : recognitions) {
            Long teamId = Json.lng(r, "recognizeeTeamId");
            String category = Json.str(r, "category");
            for (Store.User user : store.users(by.customerId)) {
                boolean recognized = teamId == null ? Long.valueOf(user.id).equals(Json.lng(r, "recognizeeUserId")) : teamId.equals(user.teamId);
                if (recognized && user.id != by.id) {
                    String whom = teamId == null ? "you" : "your team " + store.team(teamId).name;
                    toFeed(store, user.id, "RNR_RECOGNITION", by.name + " recognized " + whom + (category == null ? "" : " for " + category),
                            null, "recognition/" + Json.lng(r, "id"));
                }
            }
        }
    }

    /** ?page&size&sort -> FeedResponse: the user's notifications, newest first unless sort says otherwise. */
    private Reply feed(Request request) {
        Store.User me = request.user();
        List<JsonObject> rows = feedOf(request.store(), me);
        String sort = request.query("sort");
        TaskRoutes.sort(rows, sort == null ? "publishedOn,desc" : sort);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject item = row.deepCopy();
            item.addProperty("id", String.valueOf(Json.lng(row, "id")));
            item.addProperty("customerId", me.customerId);
            shown.add(item);
        }
        return Reply.json(Json.ok(TaskRoutes.page(shown, request.queryInt("page"), request.queryInt("size"))));
    }

    /** NotificationBody {referenceTime} -> CountResponse: what was published up to then is seen; the count marked. */
    private Reply feedSeen(Request request) {
        Store.User me = request.user();
        Long reference = Json.lng(request.jsonObject(), "referenceTime");
        if (reference == null) {
            return Reply.json(Json.failed(Json.FAILED, "referenceTime is missing"));
        }
        int marked = 0;
        for (JsonObject row : feedOf(request.store(), me)) {
            Long published = Json.lng(row, "publishedOn");
            if (published != null && published <= reference && !TaskRoutes.bool(row, "seen")) {
                row.addProperty("seen", true);
                marked++;
            }
        }
        return Reply.json(Json.ok(marked));
    }

    /** CountResponse: the user's notifications not seen yet. */
    private Reply feedUnread(Request request) {
        Store.User me = request.user();
        int unread = 0;
        for (JsonObject row : feedOf(request.store(), me)) {
            if (!TaskRoutes.bool(row, "seen")) {
                unread++;
            }
        }
        return Reply.json(Json.ok(unread));
    }

    /** CountResponse: the customer's teams. */
    private Reply teamCount(Request request) {
        Store.Customer customer = request.requireCustomer(request.paramLong("mCustomerId"));
        return Reply.json(Json.ok(request.store().teams(customer.id).size()));
    }

    /** CountResponse: the customer's active people. */
    private Reply userCount(Request request) {
        Store.Customer customer = request.requireCustomer(request.paramLong("mCustomerId"));
        int active = 0;
        for (Store.User user : request.store().users(customer.id)) {
            if ("ACTIVE".equals(user.status)) {
                active++;
            }
        }
        return Reply.json(Json.ok(active));
    }

    // ---- the home dashboard's configuration ----

    private static JsonObject configOf(Store store, Store.User me, String module, String workflow) {
        return store.table("user_configs").first(r -> Json.lng(r, "userId") != null && Json.lng(r, "userId") == me.id
                && module.equals(Json.str(r, "moduleName")) && workflow.equals(Json.str(r, "workflow")));
    }

    /** ?module&workflow -> UserConfigResponse; 25005 with an empty config until the user saves one. */
    private Reply userConfig(Request request) {
        Store.User me = request.user();
        String module = request.query("module");
        String workflow = request.query("workflow");
        if (module == null || workflow == null) {
            return Reply.json(Json.failed(Json.FAILED, "module and workflow are required"));
        }
        JsonObject config = configOf(request.store(), me, module, workflow);
        if (config == null) {
            JsonObject reply = Json.failed(NO_CONFIG, "No configuration saved yet");
            reply.add("responseObject", Json.obj("customerId", me.customerId, "userId", me.id,
                    "moduleName", module, "workflow", workflow, "userConfig", new JsonArray()));
            return Reply.json(reply);
        }
        return Reply.json(Json.ok(configJson(config)));
    }

    /** UserConfigResponseObject -> UserConfigResponse: the signed-in user's config is replaced. */
    private Reply updateUserConfig(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        JsonObject body = request.jsonObject();
        String module = Json.str(body, "moduleName");
        String workflow = Json.str(body, "workflow");
        if (module == null || workflow == null) {
            return Reply.json(Json.failed(Json.FAILED, "moduleName and workflow are required"));
        }
        JsonArray items = new JsonArray();
        if (body.has("userConfig") && body.get("userConfig").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("userConfig")) {
                JsonObject item = e.getAsJsonObject();
                if (Json.str(item, "name") == null) {
                    return Reply.json(Json.failed(Json.FAILED, "A configuration item has no name"));
                }
                items.add(Json.obj("name", Json.str(item, "name"),
                        "hidden", TaskRoutes.bool(item, "hidden"), "disabled", TaskRoutes.bool(item, "disabled")));
            }
        }
        JsonObject config = configOf(store, me, module, workflow);
        if (config == null) {
            config = store.table("user_configs").insert(Json.obj("userId", me.id, "customerId", me.customerId,
                    "moduleName", module, "workflow", workflow));
        }
        config.add("userConfig", items);
        config.addProperty("updatedOn", store.now());
        return Reply.json(Json.ok(configJson(config)));
    }

    private static JsonObject configJson(JsonObject row) {
        return Json.obj("customerId", Json.lng(row, "customerId"), "userId", Json.lng(row, "userId"),
                "moduleName", Json.str(row, "moduleName"), "workflow", Json.str(row, "workflow"),
                "userConfig", row.get("userConfig"));
    }

    // ---- Today's Hum ----

    /** The customer's events whose day (birthdays and anniversaries come back each year) is today at this offset. */
    private Reply todaysHum(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        Calendar today = day(request, store.now());
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject event : store.table("dailyhum_events").where(r -> Json.lng(r, "customerId") != null
                && Json.lng(r, "customerId") == me.customerId)) {
            Long date = Json.lng(event, "eventDate");
            if (date == null) {
                continue;
            }
            Calendar day = day(request, date);
            boolean recurring = !"OTHER".equals(Json.str(event, "event"));
            boolean same = day.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && day.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
                    && (recurring || day.get(Calendar.YEAR) == today.get(Calendar.YEAR));
            if (same) {
                shown.add(eventJson(request, event, me.id));
            }
        }
        return Reply.json(Json.ok(TaskRoutes.page(shown, request.queryInt("page"), request.queryInt("size"))));
    }

    /** The day of [millis] at the request's timeZone offset (minutes). */
    private static Calendar day(Request request, long millis) {
        Long offset = request.queryLong("timeZone");
        Calendar day = Calendar.getInstance(new java.util.SimpleTimeZone((int) ((offset == null ? 0 : offset) * 60000), "request"), Locale.US);
        day.setTimeInMillis(millis);
        return day;
    }

    private static JsonObject event(Request request, String param) {
        JsonObject event = request.store().table("dailyhum_events").get(request.paramLong(param));
        Long customerId = Json.lng(event, "customerId");
        if (event == null || customerId == null || customerId != request.user().customerId) {
            throw HttpError.status(404, "Event " + request.param(param) + " does not exist");
        }
        return event;
    }

    /** TodaysHumModel: the event, the years since its date (today at the request's offset), the person it is about, its comment count and reactions. */
    private static JsonObject eventJson(Request request, JsonObject event, long me) {
        Store store = request.store();
        JsonObject item = new JsonObject();
        for (String field : new String[] {"id", "customerId", "userId", "eventDate", "event", "createdOn"}) {
            if (event.has(field)) {
                item.add(field, event.get(field));
            }
        }
        Long date = Json.lng(event, "eventDate");
        if (date != null) {
            item.addProperty("year", day(request, store.now()).get(Calendar.YEAR) - day(request, date).get(Calendar.YEAR));
        }
        Store.User person = store.user(Json.lng(event, "userId"));
        JsonObject data = event.has("eventData") ? event.getAsJsonObject("eventData").deepCopy() : new JsonObject();
        if (person != null) {
            data.addProperty("name", person.name);
            if (person.profileImg != null) {
                data.addProperty("profileImage", person.profileImg);
            }
        }
        item.add("eventData", data);
        item.addProperty("commentCount",
                TaskRoutes.commentCount(store, "DAILYHUM", String.valueOf(Json.lng(event, "id"))));
        item.add("reactionCountModel", reactions(store, Json.lng(event, "id"), me));
        return item;
    }

    /** ReactionCountModel {reactions: {emoji: count}, ownReactions: [emoji]}. */
    private static JsonObject reactions(Store store, long eventId, long me) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        JsonArray own = new JsonArray();
        for (JsonObject r : store.table("dailyhum_reactions").where(r -> Json.lng(r, "eventId") == eventId)) {
            String reaction = Json.str(r, "reaction");
            counts.merge(reaction, 1, Integer::sum);
            if (Json.lng(r, "userId") == me) {
                own.add(reaction);
            }
        }
        return Json.obj("reactions", counts, "ownReactions", own);
    }

    /** ?timeZone&skipComment -> DailyHumEventDetail {commentModel, dailyhumResponseModel, reactionCountModel}. */
    private Reply dailyHumDetail(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        JsonObject event = event(request, "dailyhumEventId");
        JsonObject item = eventJson(request, event, me.id);
        JsonObject reactions = item.remove("reactionCountModel").getAsJsonObject();
        JsonObject detail = Json.obj("dailyhumResponseModel", item, "reactionCountModel", reactions);
        if (!"true".equals(request.query("skipComment"))) {
            String id = String.valueOf(Json.lng(event, "id"));
            List<JsonObject> rows = store.table("task_comments").where(r -> "DAILYHUM".equals(Json.str(r, "entityType"))
                    && id.equals(Json.str(r, "entityId")));
            TaskRoutes.sort(rows, "createdOn,desc");
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject row : rows) {
                shown.add(TaskRoutes.commentJson(store, row, me.id));
            }
            detail.add("commentModel", TaskRoutes.page(shown, 0, 10));
        }
        return Reply.json(Json.ok(detail));
    }

    /** CreateDeleteReaction {reaction, action ADD|DELETE} -> UpdateApiResponse; one of each emoji per user. */
    private Reply react(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        request.requireCustomer(request.paramLong("mCustomerId"));
        long eventId = Json.lng(event(request, "dailyhumEventId"), "id");
        JsonObject body = request.jsonObject();
        String reaction = Json.str(body, "reaction");
        String action = Json.str(body, "action");
        if (reaction == null || reaction.isEmpty()) {
            return Reply.json(Json.failed(Json.FAILED, "The reaction is missing"));
        }
        Table table = store.table("dailyhum_reactions");
        JsonObject mine = table.first(r -> Json.lng(r, "eventId") == eventId && Json.lng(r, "userId") == me.id
                && reaction.equals(Json.str(r, "reaction")));
        if ("DELETE".equalsIgnoreCase(action)) {
            if (mine != null) {
                table.remove(Json.lng(mine, "id"));
            }
        } else if ("ADD".equalsIgnoreCase(action)) {
            if (mine == null) {
                table.insert(Json.obj("eventId", eventId, "userId", me.id, "reaction", reaction,
                        "createdOn", store.now()));
            }
        } else {
            return Reply.json(Json.failed(Json.FAILED, "The action must be ADD or DELETE"));
        }
        return Reply.json(Json.ok(true));
    }

    private Reply comments(Request request) {
        request.requireCustomer(request.paramLong("mCustomerId"));
        String id = String.valueOf(Json.lng(event(request, "todayHumID"), "id"));
        return TaskRoutes.listComments(request, "DAILYHUM", id, "createdOn,desc");
    }

    private Reply createComment(Request request) {
        request.requireCustomer(request.paramLong("mCustomerId"));
        String id = String.valueOf(Json.lng(event(request, "todayHumID"), "id"));
        return Reply.json(Json.ok(TaskRoutes.addComment(request, "DAILYHUM", id)));
    }

    private Reply editComment(Request request) {
        request.requireCustomer(request.paramLong("mCustomerId"));
        String id = String.valueOf(Json.lng(event(request, "todayHumID"), "id"));
        TaskRoutes.editComment(request, "DAILYHUM", id, request.paramLong("id"));
        return Reply.json(Json.ok(true));
    }

    private Reply deleteComment(Request request) {
        request.requireCustomer(request.paramLong("mCustomerId"));
        String id = String.valueOf(Json.lng(event(request, "todayHumID"), "id"));
        TaskRoutes.removeComment(request, "DAILYHUM", id, request.paramLong("id"));
        return Reply.json(Json.ok(true));
    }

    // ---- consolidated to-dos ----

    /**
     * UserTodoResponse {response: counts of the user's open to-dos by type}, from what is stored: applications
     * waiting for the user's screening, surveys sent to the user and not answered, live challenges the user
     * moderates, leave requests waiting for the user's approval.
     */
    private Reply todos(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        long now = store.now();
        Map<String, Long> counts = new LinkedHashMap<>();
        counts.put("screeningRequests", (long) store.table("applications").where(a -> listed(a, "screeners", me.id)
                && "SCREENING_AWAITED".equals(Json.str(a, "state"))).size());
        counts.put("surveyPending", (long) store.table("surveyDistributions").where(d ->
                Long.valueOf(me.id).equals(Json.lng(d, "userId")) && !"COMPLETED".equals(Json.str(d, "status"))
                && Json.lng(d, "instanceId") != null && store.table("surveys").get(Json.lng(d, "instanceId")) != null
                && "ACTIVE".equals(Json.str(store.table("surveys").get(Json.lng(d, "instanceId")), "status"))).size());
        counts.put("challengeOpen", (long) store.table("ideaBoards").where(b -> listed(b, "moderatorIds", me.id)
                && !"DRAFT".equals(Json.str(b, "status")) && !"CLOSED".equals(Json.str(b, "status"))
                && (Json.lng(b, "startDate") == null || Json.lng(b, "startDate") <= now)
                && (Json.lng(b, "endDate") == null || Json.lng(b, "endDate") >= now)).size());
        counts.put("teamLeaveRequest", (long) store.table("leaves").where(l ->
                Long.valueOf(me.id).equals(Json.lng(l, "requestedTo")) && "APPLIED".equals(Json.str(l, "leaveStatus"))).size());
        counts.put("pendingResignation", 0L);
        JsonObject reply = new JsonObject();
        reply.add("response", Json.tree(counts));
        reply.add("status", Json.status(Json.OK, "Success"));
        return Reply.json(reply);
    }

    // ---- pinned items ----

    /** What can be pinned: entityType -> the table of the part that pins it (pin-unpin sets "isPinned"). */
    private static final String[][] PINNABLE = {
            {"ANNOUNCEMENT", "announcements"}, {"IDEA", "ideas"}, {"CHALLENGE", "ideaBoards"}};

    private static String tableOf(String entityType) {
        for (String[] pinnable : PINNABLE) {
            if (pinnable[0].equals(entityType)) {
                return pinnable[1];
            }
        }
        return null;
    }

    /** ?page&size&sort -> PinnedItemResponse: the customer's pinned announcements, ideas and challenges. */
    private Reply pinnedItems(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        List<JsonObject> rows = new ArrayList<>();
        for (String[] pinnable : PINNABLE) {
            for (JsonObject row : store.table(pinnable[1]).where(r -> Json.lng(r, "customerId") != null
                    && Json.lng(r, "customerId") == me.customerId && TaskRoutes.bool(r, "isPinned"))) {
                JsonObject item = Json.obj("entityId", Json.lng(row, "id"), "entityType", pinnable[0],
                        "createdOn", Json.lng(row, "createdOn"),
                        "entityDetails", Json.obj("title", Json.str(row, "title"),
                                "description", Json.str(row, "description")));
                rows.add(item);
            }
        }
        String sort = request.query("sort");
        TaskRoutes.sort(rows, sort == null ? "createdOn,desc" : sort);
        return Reply.json(Json.ok(TaskRoutes.page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    /** PinRequestBody {entityId, entityType} -> PinResponse: the item is no longer pinned. */
    private Reply unpin(Request request) {
        Store.User me = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        JsonObject body = request.jsonObject();
        Long entityId = Json.lng(body, "entityId");
        String entityType = Json.str(body, "entityType");
        String table = tableOf(entityType);
        JsonObject row = table == null || entityId == null ? null : request.store().table(table).get(entityId);
        Long customerId = Json.lng(row, "customerId");
        if (row == null || customerId == null || customerId != me.customerId || !TaskRoutes.bool(row, "isPinned")) {
            return Reply.json(Json.failed(Json.FAILED, "This item is not pinned"));
        }
        row.addProperty("isPinned", false);
        return Reply.json(Json.ok(Json.obj("entityId", entityId, "entityType", entityType)));
    }

    // ---- quick links and new joinees ----

    /** ?page&size -> QuickLinkResponse: the customer's links, in the order they were added. */
    private Reply quickLinks(Request request) {
        Store.Customer customer = request.requireCustomer(request.paramLong("customerId"));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject row : request.store().table("quick_links").where(r -> Json.lng(r, "customerId") != null
                && Json.lng(r, "customerId") == customer.id)) {
            shown.add(Json.obj("id", Json.lng(row, "id"), "name", Json.str(row, "name"),
                    "fileUrl", Json.str(row, "fileUrl"), "linkUrl", Json.str(row, "linkUrl")));
        }
        return Reply.json(Json.ok(TaskRoutes.page(shown, request.queryInt("page"), request.queryInt("size"))));
    }

    /** When the user joined: their profile's date of joining (0 while it is not known). */
    private static long joinedOn(Store store, Store.User user) {
        Long joined = Json.lng(store.table("profiles").get(user.id), "dateOfJoining");
        return joined == null ? 0L : joined;
    }

    /** ?page&size&startTimeMills -> NewJoineeResponse: active people who joined since then, newest first. */
    private Reply newJoinees(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        Long since = request.queryLong("startTimeMills");
        List<Store.User> people = new ArrayList<>();
        int active = 0;
        for (Store.User user : store.users(me.customerId)) {
            if (!"ACTIVE".equals(user.status)) {
                continue;
            }
            active++;
            if (since == null || joinedOn(store, user) >= since) {
                people.add(user);
            }
        }
        people.sort((a, b) -> Long.compare(joinedOn(store, b), joinedOn(store, a)));
        Integer page = request.queryInt("page");
        Integer size = request.queryInt("size");
        int s = size == null || size <= 0 ? people.size() : size;
        int from = Math.min((page == null ? 0 : page) * s, people.size());
        JsonArray list = new JsonArray();
        for (Store.User user : people.subList(from, Math.min(from + s, people.size()))) {
            list.add(Json.obj("name", user.name, "userId", user.id, "profileImg", user.profileImg,
                    "status", user.status));
        }
        return Reply.json(Json.ok(Json.obj("userCountInOrganization", active, "userList", list)));
    }

    // ---- global search ----

    /** GlobalSearchQueryParam {moduleList, searchText, searchType} in the body, page and size in the query. */
    private Reply searchByBody(Request request) {
        JsonObject body = request.jsonObject();
        List<String> modules = new ArrayList<>();
        if (body.has("moduleList") && body.get("moduleList").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("moduleList")) {
                modules.add(e.getAsString());
            }
        } else {
            modules.addAll(ALL_MODULES);
        }
        return search(request, Json.str(body, "searchText"), modules);
    }

    /** ?q&type&page&size: the same search, one module when type names it; MENTION finds the people a comment can mention. */
    private Reply searchByQuery(Request request) {
        String type = "MENTION".equals(request.query("type")) ? "USER" : request.query("type");
        List<String> modules = type == null || type.isEmpty() ? ALL_MODULES : Arrays.asList(type.split(","));
        return search(request, request.query("q"), modules);
    }

    private static boolean matches(String value, String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }

    /** GlobalSearchResponseObject {response: page of hits, each with its docType}. */
    private Reply search(Request request, String searchText, List<String> modules) {
        Store store = request.store();
        Store.User me = request.user();
        String text = searchText == null ? "" : searchText.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        if (!text.isEmpty() && modules.contains("USER")) {
            for (Store.User user : store.users(me.customerId)) {
                if (matches(user.name, text) || matches(user.email, text)) {
                    Store.Team team = store.team(user.teamId);
                    Store.User manager = store.user(user.managerId);
                    hits.add(Json.obj("docType", "USER", "name", user.name, "userId", user.id, "email", user.email,
                            "teamName", team == null ? null : team.name, "imgUrl", user.profileImg,
                            "status", user.status, "reportingManager", manager == null ? null
                                    : Json.obj("name", manager.name, "userId", manager.id, "imgUrl", manager.profileImg)));
                }
            }
        }
        if (!text.isEmpty() && modules.contains("TASK")) {
            for (JsonObject task : store.table("tasks").where(r -> Json.lng(r, "customerId") != null
                    && Json.lng(r, "customerId") == me.customerId)) {
                if (!matches(Json.str(task, "title"), text) || !canSeeTask(store, task, me)) {
                    continue;
                }
                JsonArray assignees = task.has("assignees") && task.get("assignees").isJsonArray()
                        ? task.getAsJsonArray("assignees") : new JsonArray();
                JsonObject first = null;
                if (assignees.size() > 0) {
                    Store.User user = store.user(Json.lng(assignees.get(0).getAsJsonObject(), "userId"));
                    first = user == null ? null : Json.obj("name", user.name, "userId", user.id, "imgUrl", user.profileImg);
                }
                Store.User creator = store.user(Json.lng(task, "createdBy"));
                hits.add(Json.obj("docType", "TASK", "name", Json.str(task, "title"), "id", Json.lng(task, "id"),
                        "desc", Json.str(task, "description"), "dueDate", Json.lng(task, "dueDate"),
                        "status", TaskRoutes.bool(task, "status") ? "COMPLETED" : "PENDING",
                        "createdBy", creator == null ? null
                                : Json.obj("name", creator.name, "userId", creator.id, "imgUrl", creator.profileImg),
                        "assignedTo", Json.obj("firstAssignee", first, "assignCount", assignees.size())));
            }
        }
        if (!text.isEmpty()) {
            searchStored(store, me, text, modules, hits);
        }
        return Reply.json(searchReply(TaskRoutes.page(hits, request.queryInt("page"), request.queryInt("size"))));
    }

    /** Name, id and picture of a user, as the search hits show a person. */
    private static JsonObject person(Store store, Long userId) {
        Store.User user = store.user(userId);
        return user == null ? null : Json.obj("name", user.name, "userId", user.id, "imgUrl", user.profileImg);
    }

    private static boolean listed(JsonObject row, String field, long id) {
        if (row.has(field) && row.get(field).isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray(field)) {
                if (e.isJsonPrimitive() && e.getAsLong() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A challenge shows to its members (everyone invited, its invitees and moderators) and board admins; a draft to its author. */
    private static boolean canSeeBoard(Store store, JsonObject board, Store.User me) {
        if ("DRAFT".equals(Json.str(board, "status"))) {
            return Long.valueOf(me.id).equals(Json.lng(board, "createdBy"));
        }
        return "EVERYONE".equals(Json.str(board, "inviteeType")) || listed(board, "inviteeIds", me.id)
                || listed(board, "moderatorIds", me.id) || store.hasRight(me, "manageIdeaBoard");
    }

    /** The stored ideas, challenges, jobs, complaints, goals and applicants the user may see whose name holds the text. */
    private static void searchStored(Store store, Store.User me, String text, List<String> modules, List<JsonObject> hits) {
        java.util.function.Function<String, List<JsonObject>> rows = table -> store.table(table).where(r ->
                Json.lng(r, "customerId") != null && Json.lng(r, "customerId") == me.customerId);
        if (modules.contains("IDEA")) {
            for (JsonObject idea : rows.apply("ideas")) {
                Long boardId = Json.lng(idea, "ideaBoardId");
                JsonObject board = boardId == null ? null : store.table("ideaBoards").get(boardId);
                if (matches(Json.str(idea, "title"), text)
                        && (board == null || canSeeBoard(store, board, me) || listed(idea, "ideatorIds", me.id))) {
                    JsonArray ideators = idea.has("ideatorIds") ? idea.getAsJsonArray("ideatorIds") : new JsonArray();
                    hits.add(Json.obj("docType", "IDEA", "name", Json.str(idea, "title"), "ideaId", Json.lng(idea, "id"),
                            "desc", Json.str(idea, "description"), "createdBy", person(store, Json.lng(idea, "createdBy")),
                            "taggedToChallengeName", board == null ? null : Json.str(board, "title"),
                            "collaborators", Json.obj("firstCollaborator", ideators.size() == 0 ? null
                                    : person(store, ideators.get(0).getAsLong()), "collaboratorCount", ideators.size())));
                }
            }
        }
        if (modules.contains("CHALLENGE")) {
            for (JsonObject board : rows.apply("ideaBoards")) {
                if (matches(Json.str(board, "title"), text) && canSeeBoard(store, board, me)) {
                    long boardId = Json.lng(board, "id");
                    List<JsonObject> ideas = store.table("ideas").where(i -> Json.lng(i, "ideaBoardId") != null
                            && Json.lng(i, "ideaBoardId") == boardId);
                    hits.add(Json.obj("docType", "CHALLENGE", "name", Json.str(board, "title"), "challengeId", boardId,
                            "desc", Json.str(board, "description"), "totalIdeaCount", ideas.size(),
                            "shortlistedIdeaCount", ideas.stream().filter(i -> TaskRoutes.bool(i, "shortlisted")).count(),
                            "instance", Json.obj("id", boardId, "instanceStartDate", Json.lng(board, "startDate"),
                                    "instanceEndDate", Json.lng(board, "endDate")),
                            "createdBy", person(store, Json.lng(board, "createdBy"))));
                }
            }
        }
        if (modules.contains("JOB")) {
            for (JsonObject job : rows.apply("jobs")) {
                if (matches(Json.str(job, "title"), text) && "POST".equals(Json.str(job, "state"))) {
                    hits.add(Json.obj("docType", "JOB", "name", Json.str(job, "title"), "id", Json.lng(job, "id"),
                            "extId", String.valueOf(Json.lng(job, "id")), "startDate", Json.lng(job, "openDate"),
                            "endDate", Json.lng(job, "targetDate"), "openings", Json.lng(job, "openPositions"),
                            "createdBy", person(store, Json.lng(job, "taggedRecruiterId"))));
                }
            }
        }
        if (modules.contains("COMPLAINT")) {
            for (JsonObject complaint : rows.apply("complaints")) {
                if (matches(Json.str(complaint, "title"), text) && (Long.valueOf(me.id).equals(Json.lng(complaint, "createdBy"))
                        || listed(complaint, "viewerIds", me.id) || store.hasRight(me, "complaintSuperUser")
                        || "PUBLISHED".equals(Json.str(complaint, "publishedState")))) {
                    boolean anonymous = TaskRoutes.bool(complaint, "isAnonymous");
                    hits.add(Json.obj("docType", "COMPLAINT", "name", Json.str(complaint, "title"),
                            "id", Json.lng(complaint, "id"), "description", Json.str(complaint, "description"),
                            "createdBy", anonymous ? null : person(store, Json.lng(complaint, "createdBy")),
                            "anonymous", anonymous ? "PH_YES" : "PH_NO", "status", Json.str(complaint, "status"),
                            "createdOn", Json.lng(complaint, "createdOn")));
                }
            }
        }
        if (modules.contains("GOALS")) {
            for (JsonObject goal : rows.apply("goals")) {
                Store.User owner = store.user(Json.lng(goal, "ownerId"));
                if (matches(Json.str(goal, "details"), text) && TaskRoutes.bool(goal, "active") && owner != null
                        && (owner.id == me.id || Long.valueOf(me.id).equals(Json.lng(goal, "createdBy"))
                        || Long.valueOf(me.id).equals(owner.managerId) || store.hasRight(me, "goalsAdmin"))) {
                    hits.add(Json.obj("docType", "GOALS", "name", Json.str(goal, "details"), "id", Json.lng(goal, "id"),
                            "createdBy", person(store, Json.lng(goal, "createdBy")), "status", Json.str(goal, "status"),
                            "dueDate", Json.lng(goal, "dueDate"), "assignedTo", person(store, owner.id)));
                }
            }
        }
        if (modules.contains("APPLICANT")) {
            for (JsonObject app : rows.apply("applications")) {
                JsonObject job = Json.lng(app, "jobId") == null ? null : store.table("jobs").get(Json.lng(app, "jobId"));
                if (matches(Json.str(app, "name"), text) && (listed(app, "screeners", me.id)
                        || job != null && Long.valueOf(me.id).equals(Json.lng(job, "taggedRecruiterId")))) {
                    hits.add(Json.obj("docType", "APPLICANT", "name", Json.str(app, "name"), "id", Json.lng(app, "id"),
                            "extId", String.valueOf(Json.lng(app, "id")), "email", Json.str(app, "email"),
                            "contactNumber", Json.str(app, "phone"), "appliedFor", job == null ? null : Json.str(job, "title"),
                            "appliedOn", Json.lng(app, "dateOfApplication"), "status", Json.str(app, "state")));
                }
            }
        }
    }

    /** A task shows to its creator, its assignees and task admins. */
    private static boolean canSeeTask(Store store, JsonObject task, Store.User me) {
        if (Json.lng(task, "createdBy") != null && Json.lng(task, "createdBy") == me.id) {
            return true;
        }
        if (task.has("assignees") && task.get("assignees").isJsonArray()) {
            for (JsonElement a : task.getAsJsonArray("assignees")) {
                Long id = Json.lng(a.getAsJsonObject(), "userId");
                if (id != null && id == me.id) {
                    return true;
                }
            }
        }
        return store.hasRight(me, "taskAdmin");
    }

    private static JsonObject searchReply(Object response) {
        JsonObject reply = new JsonObject();
        reply.add("response", Json.tree(response));
        reply.add("status", Json.status(Json.OK, "Success"));
        return reply;
    }

    /** SearchHistoryResponseObject {response: the user's last phrases, newest first}. */
    private Reply searchHistory(Request request) {
        Store.User me = request.user();
        List<JsonObject> rows = request.store().table("search_history").where(r -> Json.lng(r, "userId") != null
                && Json.lng(r, "userId") == me.id);
        TaskRoutes.sort(rows, "createdOn,desc");
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(10, rows.size()))) {
            list.add(Json.obj("docType", "HISTORY", "name", Json.str(row, "searchPhrase"),
                    "searchPhrase", Json.str(row, "searchPhrase")));
        }
        return Reply.json(searchReply(list));
    }

    /** UpdateSearchHistoryRequest {searchPhrase} -> UpdateSearchHistoryResponse; a repeated phrase moves to the top. */
    private Reply addSearchHistory(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        String phrase = Json.str(request.jsonObject(), "searchPhrase");
        if (phrase == null || phrase.trim().isEmpty()) {
            return Reply.json(400, Json.obj("statusCode", 400, "reasonPhrase", "The search phrase is empty"));
        }
        Table table = store.table("search_history");
        JsonObject row = table.first(r -> Json.lng(r, "userId") == me.id
                && phrase.trim().equalsIgnoreCase(Json.str(r, "searchPhrase")));
        if (row == null) {
            row = table.insert(Json.obj("userId", me.id, "searchPhrase", phrase.trim()));
        }
        row.addProperty("createdOn", store.now());
        return Reply.json(Json.obj("statusCode", 200, "reasonPhrase", "OK",
                "protocolVersion", Json.obj("protocol", "HTTP", "major", 1, "minor", 1)));
    }
}
