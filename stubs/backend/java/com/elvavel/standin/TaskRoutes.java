/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * Tasks and huddle: tasks (TaskApi: create, search and filter, detail, edit, complete, reopen,
 * archive, delete, activity log, comments) and the huddle (HuddleService: check-ins with their task
 * check-ins, mood and absence, the dashboards, nudges, reactions and comments, the task board).
 * Tables: tasks, task_comments, task_logs, huddles, check_ins, task_check_ins, check_in_comments,
 * check_in_reactions.
 */
package com.elvavel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

public final class TaskRoutes implements Routes {

    private static final String TASK = "task-mgmt/{versionId}/customer/{mCustomerId}/task";
    private static final String HUDDLE = "connect-service/{versionId}/customer/{customerId}";
    private static final long DAY = 24L * 3600 * 1000;

    @Override
    public void register(Router router) {
        router.store().seed("seed-task.json");
        router.api("POST", "task-mgmt/{versionId}/customer/{customerId}/task", this::createTask);
        router.api("GET", "task-mgmt/{versionId}/customer/{customerId}/task/count", this::taskCount);
        router.api("GET", TASK + "/search", this::searchTasks);
        router.api("GET", TASK + "/{taskId}", this::taskDetail);
        router.api("PUT", TASK + "/{taskId}", this::updateTask);
        router.api("DELETE", TASK + "/{taskId}", this::deleteTask);
        router.api("PUT", TASK + "/{taskId}/status", this::updateTaskStatus);
        router.api("PUT", TASK + "/{taskId}/active", this::setTaskActive);
        router.api("GET", "task-mgmt/{versionId}/task/{taskId}/logs", this::taskLogs);
        router.api("GET", TASK + "/{taskId}/comment", this::taskComments);
        router.api("POST", TASK + "/{taskId}/comment", this::createTaskComment);
        router.api("PUT", TASK + "/{taskId}/comment/{id}", this::updateTaskComment);
        router.api("DELETE", TASK + "/{taskId}/comment/{id}", this::deleteTaskComment);
        registerHuddle(router);
        // shared MainApi paths that only these parts' jobs serve
        router.api("GET", "tag-service/{versionId}/customer/{mCustomerId}/tag/search", this::searchTags);
        router.api("POST", "data-processor/{versionId}/customerId/{customerId}/attachment", this::upload);
        router.api("GET", "data-processor/file/{id}/{name}", this::download);
        String qna = "qna-service/{versionId}/customer/{customerId}/{workflowName}/questionnaire/{questionnaireId}/response";
        router.api("POST", qna + "/start", this::startResponse);
        router.api("GET", qna + "/{responseId}/questions", this::questions);
        router.api("PUT", qna + "/{responseId}/question/{questionId}", this::answer);
        router.api("PUT", qna + "/{responseId}/submit", this::submitResponse);
    }

    // ---- tags, uploads, questionnaires ----

    /** TagResponse: the customer's tags whose name contains ?query (of ?type when given). */
    private Reply searchTags(Request request) {
        Store.User me = member(request, request.paramLong("mCustomerId"));
        String query = request.query("query");
        String type = request.query("type");
        JsonArray found = new JsonArray();
        for (JsonObject tag : request.store().table("tags").all()) {
            String name = Json.str(tag, "name");
            Long customerId = Json.lng(tag, "customerId");
            if (customerId != null && customerId == me.customerId
                    && (query == null || (name != null && name.toLowerCase().contains(query.toLowerCase())))
                    && (type == null || type.isEmpty() || Json.str(tag, "type") == null || type.equals(Json.str(tag, "type")))) {
                found.add(tag);
            }
        }
        return Reply.json(Json.ok(found));
    }

    /**
     * A multipart upload (?workflow, ?application): keeps the file and answers its link as the app reads one, a
     * signed data-processor path (data-processor/file/{id}/{name}?token=..., which the app resolves against its own
     * base URL and takes the file's extension from), and its token.
     */
    private Reply upload(Request request) {
        Store store = request.store();
        Store.User me = member(request, request.paramLong("customerId"));
        byte[] body = request.bodyBytes();
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        String name = "file";
        String mime = "application/octet-stream";
        int part = text.indexOf("filename=\"");
        byte[] content = body;
        if (part >= 0) {
            name = text.substring(part + 10, text.indexOf('"', part + 10));
            int type = text.indexOf("Content-Type:", part);
            int start = text.indexOf("\r\n\r\n", part);
            if (type >= 0 && type < start) {
                mime = text.substring(type + 13, text.indexOf("\r\n", type)).trim();
            }
            String boundary = text.substring(0, text.indexOf("\r\n"));
            int end = text.indexOf("\r\n" + boundary, start + 4);
            content = java.util.Arrays.copyOfRange(body, start + 4, end < 0 ? body.length : end);
        }
        if (content.length == 0) {
            throw HttpError.status(400, "The upload has no file");
        }
        JsonObject row = Json.obj("customerId", me.customerId, "uploadedBy", me.id, "name", name, "mimeType", mime,
                "workflow", request.query("workflow"), "applicationName", request.query("application"),
                "uploadedOn", store.now(), "data", java.util.Base64.getEncoder().encodeToString(content),
                "token", java.util.UUID.randomUUID().toString());
        store.table("uploads").insert(row);
        String url = "data-processor/file/" + Json.lng(row, "id") + "/" + name + "?token=" + Json.str(row, "token");
        row.addProperty("url", url);
        JsonObject reply = row.deepCopy();
        reply.remove("data");
        reply.remove("id");
        return Reply.json(Json.ok(reply));
    }

    /** The stored file of a link, when the link's token is the file's. */
    private Reply download(Request request) {
        JsonObject row = required(request.store().table("uploads"), request.paramLong("id"), "File");
        if (!Json.str(row, "token").equals(request.query("token"))) {
            throw HttpError.status(403, "This link to the file is not valid");
        }
        return new Reply(200, Json.str(row, "mimeType"), java.util.Base64.getDecoder().decode(Json.str(row, "data")));
    }

    /** The user's open response to a questionnaire: the one of the given tracking code, else a new one. */
    private Reply startResponse(Request request) {
        Store store = request.store();
        Store.User me = member(request, request.paramLong("customerId"));
        required(store.table("questionnaires"), request.paramLong("questionnaireId"), "Questionnaire");
        JsonElement body = request.json();
        String given = body.isJsonObject() ? Json.str(body.getAsJsonObject(), "qnaTrackingCode") : null;
        JsonObject found = given == null ? null : store.table("qna_responses").first(r -> given.equals(Json.str(r, "trackingCode"))
                && Json.lng(r, "createdBy") == me.id && !bool(r, "submitted"));
        String code = found != null ? given : java.util.UUID.randomUUID().toString();
        JsonObject row = found;
        if (row == null) {
            row = Json.obj("trackingCode", code, "questionnaireId", request.paramLong("questionnaireId"),
                    "createdBy", me.id, "customerId", me.customerId, "createdOn", store.now());
            store.table("qna_responses").insert(row);
        }
        return Reply.json(Json.ok(row));
    }

    private JsonObject response(Request request) {
        String code = request.param("responseId");
        JsonObject row = request.store().table("qna_responses").first(r -> code.equals(Json.str(r, "trackingCode"))
                || code.equals(String.valueOf(Json.lng(r, "id"))));
        if (row == null || Json.lng(row, "createdBy") != request.user().id) {
            throw HttpError.status(404, "Response " + code + " does not exist");
        }
        return row;
    }

    /** The questions, with the options this response chose so far. */
    private Reply questions(Request request) {
        Store store = request.store();
        member(request, request.paramLong("customerId"));
        JsonObject response = response(request);
        JsonObject q = required(store.table("questionnaires"), request.paramLong("questionnaireId"), "Questionnaire");
        String code = Json.str(response, "trackingCode");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("questions")) {
            JsonObject question = e.getAsJsonObject().deepCopy();
            long id = Json.lng(question, "id");
            JsonObject answer = store.table("qna_answers").first(a -> code.equals(Json.str(a, "trackingCode"))
                    && Json.lng(a, "questionId") == id);
            Set<Long> chosen = new HashSet<>();
            if (answer != null) {
                for (JsonElement o : answer.getAsJsonArray("optionIds")) {
                    chosen.add(o.getAsLong());
                }
            }
            for (JsonElement o : question.getAsJsonArray("options")) {
                o.getAsJsonObject().addProperty("isSelected", chosen.contains(Json.lng(o.getAsJsonObject(), "id")));
            }
            question.addProperty("isAnswered", answer != null);
            rows.add(question);
        }
        sort(rows, "orderNumber,asc");
        return Reply.json(Json.ok(page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    /** Stores the options the answer marks selected. */
    private Reply answer(Request request) {
        Store store = request.store();
        member(request, request.paramLong("customerId"));
        JsonObject response = response(request);
        if (bool(response, "submitted")) {
            throw HttpError.status(400, "This response is submitted already");
        }
        String code = Json.str(response, "trackingCode");
        long questionId = request.paramLong("questionId");
        JsonArray chosen = new JsonArray();
        JsonObject body = request.jsonObject();
        if (body.has("options") && body.get("options").isJsonArray()) {
            for (JsonElement o : body.getAsJsonArray("options")) {
                if (o.isJsonObject() && bool(o.getAsJsonObject(), "isSelected")) {
                    chosen.add(Json.lng(o.getAsJsonObject(), "id"));
                }
            }
        }
        if (chosen.size() == 0) {
            throw HttpError.status(400, "Choose an option");
        }
        JsonObject answer = store.table("qna_answers").first(a -> code.equals(Json.str(a, "trackingCode"))
                && Json.lng(a, "questionId") == questionId);
        if (answer == null) {
            answer = Json.obj("trackingCode", code, "questionId", questionId);
            store.table("qna_answers").insert(answer);
        }
        answer.add("optionIds", chosen);
        return Reply.json(Json.ok(true));
    }

    private Reply submitResponse(Request request) {
        member(request, request.paramLong("customerId"));
        JsonObject response = response(request);
        response.addProperty("submitted", true);
        return Reply.json(Json.ok(true));
    }

    // ---- shared shapes ----

    /** The signed-in user; 403 unless of this customer. */
    static Store.User member(Request request, long customerId) {
        request.requireCustomer(customerId);
        return request.user();
    }

    /** The app's UserDetails of a user. */
    static JsonObject userDetails(Store store, Long userId) {
        Store.User user = userId == null ? null : store.user(userId);
        if (user == null) {
            return null;
        }
        return Json.obj("userId", user.id, "name", user.name, "email", user.email, "timeZone", user.timezone,
                "locale", user.locale, "profileImg", user.profileImg, "status", user.status);
    }

    /** A Spring page {content, number, size, totalElements, totalPages, first, last, numberOfElements}. */
    static JsonObject page(List<JsonObject> rows, Integer page, Integer size) {
        int p = page == null || page < 0 ? 0 : page;
        int s = size == null || size <= 0 ? Math.max(rows.size(), 1) : size;
        int from = Math.min(p * s, rows.size());
        int to = Math.min(from + s, rows.size());
        JsonArray content = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) {
            content.add(row);
        }
        int totalPages = (rows.size() + s - 1) / s;
        return Json.obj("content", content, "number", p, "size", s, "totalElements", rows.size(),
                "totalPages", totalPages, "numberOfElements", to - from, "first", p == 0,
                "last", p >= totalPages - 1);
    }

    /** Sorts by "field,asc|desc" (rows without the field last). */
    static void sort(List<JsonObject> rows, String sort, String... aliases) {
        if (sort == null || sort.isEmpty()) {
            return;
        }
        String[] parts = sort.split(",");
        String field = parts[0];
        for (int i = 0; i + 1 < aliases.length; i += 2) {
            if (aliases[i].equals(field)) {
                field = aliases[i + 1];
            }
        }
        final String key = field;
        boolean desc = parts.length > 1 && parts[1].equalsIgnoreCase("desc");
        Comparator<JsonObject> order = (a, b) -> compare(a.get(key), b.get(key));
        rows.sort(desc ? order.reversed() : order);
    }

    private static int compare(JsonElement a, JsonElement b) {
        boolean na = a == null || a.isJsonNull();
        boolean nb = b == null || b.isJsonNull();
        if (na || nb) {
            return na == nb ? 0 : na ? 1 : -1;
        }
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareToIgnoreCase(b.getAsString());
    }

    static Set<Long> ids(String commaList) {
        Set<Long> ids = new HashSet<>();
        if (commaList != null) {
            for (String id : commaList.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Long.parseLong(id.trim()));
                }
            }
        }
        return ids;
    }

    static boolean bool(JsonObject row, String name) {
        JsonElement e = row.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonObject required(Table table, long id, String what) {
        JsonObject row = table.get(id);
        if (row == null) {
            throw HttpError.status(404, what + " " + id + " does not exist");
        }
        return row;
    }

    static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---- comments (tasks, check-ins, the talent part): rows {entityType, entityId, text, ...} ----

    static JsonObject commentJson(Store store, JsonObject row, long me) {
        JsonObject c = row.deepCopy();
        Long userId = Json.lng(row, "userId");
        c.add("user", userDetails(store, userId));
        boolean mine = userId != null && userId == me;
        c.addProperty("myComment", mine);
        c.addProperty("isMyComment", mine);
        return c;
    }

    static Reply listComments(Request request, String entityType, String entityId, String defaultSort) {
        Store store = request.store();
        long me = request.user().id;
        List<JsonObject> rows = store.table("task_comments").where(r -> entityType.equals(Json.str(r, "entityType"))
                && entityId.equals(Json.str(r, "entityId")));
        sort(rows, request.query("sort") == null ? defaultSort : request.query("sort"));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject row : rows) {
            shown.add(commentJson(store, row, me));
        }
        return Reply.json(Json.ok(page(shown, request.queryInt("page"), request.queryInt("size"))));
    }

    static JsonObject addComment(Request request, String entityType, String entityId) {
        Store store = request.store();
        Store.User me = request.user();
        JsonObject body = request.jsonObject();
        String text = Json.str(body, "text");
        boolean hasAttachments = body.has("attachments") && body.get("attachments").isJsonArray()
                && body.getAsJsonArray("attachments").size() > 0;
        if ((text == null || text.trim().isEmpty()) && !hasAttachments) {
            throw HttpError.status(400, "A comment needs a text or an attachment");
        }
        JsonObject row = new JsonObject();
        row.addProperty("entityType", entityType);
        row.addProperty("entityId", entityId);
        row.addProperty("customerId", me.customerId);
        row.addProperty("userId", me.id);
        row.addProperty("text", text);
        row.add("attachments", body.has("attachments") ? body.get("attachments") : new JsonArray());
        row.add("mentionModels", body.has("mentionModels") ? body.get("mentionModels") : new JsonArray());
        row.addProperty("isAnonymous", bool(body, "isAnonymous"));
        row.addProperty("createdOn", store.now());
        row.addProperty("updatedOn", store.now());
        store.table("task_comments").insert(row);
        return commentJson(store, row, me.id);
    }

    static JsonObject ownComment(Request request, String entityType, String entityId, long id) {
        JsonObject row = request.store().table("task_comments").get(id);
        if (row == null || !entityType.equals(Json.str(row, "entityType")) || !entityId.equals(Json.str(row, "entityId"))) {
            throw HttpError.status(404, "Comment " + id + " does not exist");
        }
        Long userId = Json.lng(row, "userId");
        if (userId == null || userId != request.user().id) {
            throw HttpError.status(403, "Only the author can change this comment");
        }
        return row;
    }

    static void editComment(Request request, String entityType, String entityId, long id) {
        JsonObject row = ownComment(request, entityType, entityId, id);
        JsonObject body = request.jsonObject();
        String text = Json.str(body, "text");
        if (text == null || text.trim().isEmpty()) {
            throw HttpError.status(400, "A comment needs a text");
        }
        row.addProperty("text", text);
        if (body.has("attachments") && body.get("attachments").isJsonArray()) {
            row.add("attachments", body.get("attachments"));
        }
        if (body.has("mentionModels") && body.get("mentionModels").isJsonArray()) {
            row.add("mentionModels", body.get("mentionModels"));
        }
        row.addProperty("updatedOn", request.store().now());
    }

    static void removeComment(Request request, String entityType, String entityId, long id) {
        ownComment(request, entityType, entityId, id);
        request.store().table("task_comments").remove(id);
    }

    static int commentCount(Store store, String entityType, String entityId) {
        return store.table("task_comments").where(r -> entityType.equals(Json.str(r, "entityType"))
                && entityId.equals(Json.str(r, "entityId"))).size();
    }

    // ---- tasks ----

    private static boolean isAssignee(JsonObject task, long userId) {
        JsonArray assignees = task.has("assignees") && task.get("assignees").isJsonArray()
                ? task.getAsJsonArray("assignees") : new JsonArray();
        for (JsonElement a : assignees) {
            Long id = Json.lng(a.getAsJsonObject(), "userId");
            if (id != null && id == userId) {
                return true;
            }
        }
        return false;
    }

    private static boolean isCreator(JsonObject task, long userId) {
        Long by = Json.lng(task, "createdBy");
        return by != null && by == userId;
    }

    private static boolean canSee(JsonObject task, Store.User user, Store store) {
        return isCreator(task, user.id) || isAssignee(task, user.id) || store.hasRight(user, "taskAdmin")
                || Json.lng(task, "parentEntityId") != null;
    }

    private JsonObject task(Request request) {
        Store.User me = request.user();
        JsonObject task = required(request.store().table("tasks"), request.paramLong("taskId"), "Task");
        Long customerId = Json.lng(task, "customerId");
        if (customerId == null || customerId != me.customerId || !canSee(task, me, request.store())) {
            throw HttpError.status(404, "Task " + request.param("taskId") + " does not exist");
        }
        return task;
    }

    private JsonObject taskJson(Store store, JsonObject task, long me) {
        JsonObject t = task.deepCopy();
        t.addProperty("taskId", Json.lng(task, "id"));
        t.add("userDetails", userDetails(store, Json.lng(task, "createdBy")));
        JsonArray assignees = new JsonArray();
        if (task.has("assignees") && task.get("assignees").isJsonArray()) {
            for (JsonElement a : task.getAsJsonArray("assignees")) {
                JsonObject item = a.getAsJsonObject().deepCopy();
                item.add("userDetails", userDetails(store, Json.lng(item, "userId")));
                assignees.add(item);
            }
        }
        t.add("assignees", assignees);
        String id = String.valueOf(Json.lng(task, "id"));
        t.addProperty("commentCount", commentCount(store, "TASK", id));
        int attachments = task.has("attachments") && task.get("attachments").isJsonArray()
                ? task.getAsJsonArray("attachments").size() : 0;
        t.addProperty("attachmentCount", attachments);
        t.addProperty("isTaskEditable", isCreator(task, me) || isAssignee(task, me));
        return t;
    }

    private void log(Store store, JsonObject task, long by, String action, String... changes) {
        JsonArray list = new JsonArray();
        for (int i = 0; i + 2 < changes.length; i += 3) {
            list.add(Json.obj("FIELD_NAME", changes[i], "PREVIOUS_VALUE", changes[i + 1], "NEW_VALUE", changes[i + 2]));
        }
        JsonObject row = new JsonObject();
        row.addProperty("taskId", Json.lng(task, "id"));
        row.addProperty("ACTION", action);
        row.addProperty("updatedBy", by);
        row.add("changes", list);
        row.addProperty("UPDATED_ON", store.now());
        store.table("task_logs").insert(row);
    }

    private static JsonArray assigneeRows(JsonElement requested) {
        JsonArray rows = new JsonArray();
        Set<Long> seen = new HashSet<>();
        if (requested != null && requested.isJsonArray()) {
            int order = 0;
            for (JsonElement e : requested.getAsJsonArray()) {
                if (e == null || e.isJsonNull()) {
                    continue;
                }
                Long userId = Json.lng(e.getAsJsonObject(), "userId");
                if (userId != null && seen.add(userId)) {
                    Long given = Json.lng(e.getAsJsonObject(), "order");
                    rows.add(Json.obj("userId", userId, "order", given == null ? order : given));
                    order++;
                }
            }
        }
        return rows;
    }

    /** CreateTaskRequest -> CreateTaskResponse; a title is required and assignees must be known users. */
    private Reply createTask(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        JsonObject body = request.jsonObject();
        JsonObject task = createTaskRow(store, me, body);
        return Reply.json(Json.ok(taskJson(store, task, me.id)));
    }

    /** Stores a task from a CreateTaskRequest body (also the huddle's check-in task). */
    static JsonObject createTaskRow(Store store, Store.User me, JsonObject body) {
        String title = Json.str(body, "title");
        if (title == null || title.trim().isEmpty()) {
            throw HttpError.status(400, "A task needs a title");
        }
        JsonArray assignees = assigneeRows(body.get("assignees"));
        if (assignees.size() == 0 || bool(body, "task_for_self")) {
            if (assignees.size() == 0) {
                assignees.add(Json.obj("userId", me.id, "order", 0));
            }
        }
        for (JsonElement a : assignees) {
            Store.User user = store.user(Json.lng(a.getAsJsonObject(), "userId"));
            if (user == null || user.customerId != me.customerId) {
                throw HttpError.status(400, "Unknown assignee " + Json.lng(a.getAsJsonObject(), "userId"));
            }
        }
        Long start = Json.lng(body, "startDate");
        Long due = Json.lng(body, "dueDate");
        if (start != null && due != null && due < startOfDay(start)) {
            throw HttpError.status(400, "The due date is before the start date");
        }
        JsonObject task = new JsonObject();
        task.addProperty("customerId", me.customerId);
        task.addProperty("title", title.trim());
        task.addProperty("description", Json.str(body, "description"));
        task.addProperty("dueDate", due);
        task.addProperty("startDate", start);
        task.add("assignees", assignees);
        task.add("tags", body.has("tags") && body.get("tags").isJsonArray() ? body.get("tags") : new JsonArray());
        task.add("attachments", body.has("attachments") && body.get("attachments").isJsonArray()
                ? body.get("attachments") : new JsonArray());
        task.add("huddleInfoModels", body.has("huddleInfoModels") && body.get("huddleInfoModels").isJsonArray()
                ? body.get("huddleInfoModels") : new JsonArray());
        task.addProperty("parentEntityId", Json.lng(body, "parentEntityId"));
        task.addProperty("parentEntityType", Json.str(body, "parentEntityType"));
        task.addProperty("status", false);
        task.addProperty("active", true);
        task.addProperty("createdBy", me.id);
        task.addProperty("createdOn", store.now());
        task.addProperty("updatedOn", store.now());
        store.table("tasks").insert(task);
        HomeRoutes.taskAssigned(store, me, task);
        JsonArray insert = new JsonArray();
        insert.add(Json.obj("FIELD_NAME", "TITLE", "NEW_VALUE", title.trim()));
        JsonObject log = new JsonObject();
        log.addProperty("taskId", Json.lng(task, "id"));
        log.addProperty("ACTION", "INSERT");
        log.addProperty("updatedBy", me.id);
        log.add("changes", insert);
        log.addProperty("UPDATED_ON", store.now());
        store.table("task_logs").insert(log);
        return task;
    }

    /** MyTaskCount: pending for me, pending I gave others, my completed and archived tasks. */
    private Reply taskCount(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        int all = 0;
        int forMe = 0;
        int byMe = 0;
        int completed = 0;
        int archived = 0;
        for (JsonObject t : store.table("tasks").where(r -> Json.lng(r, "customerId") == me.customerId)) {
            boolean mine = isAssignee(t, me.id);
            boolean created = isCreator(t, me.id);
            if (!mine && !created) {
                continue;
            }
            all++;
            boolean done = bool(t, "status");
            boolean active = !t.has("active") || bool(t, "active");
            if (!active) {
                archived++;
            } else if (done) {
                completed++;
            } else {
                if (mine) {
                    forMe++;
                }
                if (created && !mine) {
                    byMe++;
                }
            }
        }
        return Reply.json(Json.ok(Json.obj("all", all, "assignedToMePending", forMe, "createdByMePending", byMe,
                "myCompletedTask", completed, "myArchivedTask", archived)));
    }

    /**
     * The task search of the lists: type ASSIGNED_TO_ME / CREATED_BY_ME / ALL_MY_TASKS, status
     * (done or not), due dates, creators, assignees, tags, archived, parent entity, sort and page.
     */
    private Reply searchTasks(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        request.requireCustomer(request.paramLong("mCustomerId"));
        String type = request.query("type");
        String status = request.query("status");
        Long dueStart = request.queryLong("dueDateStart");
        Long dueEnd = request.queryLong("dueDateEnd");
        Long exclude = request.queryLong("excludeAssigneeIds");
        String archived = request.query("archived");
        Set<Long> creators = ids(request.query("creatorIds"));
        Set<Long> assignees = ids(request.query("assigneeIds"));
        Set<Long> tags = ids(request.query("tagIds"));
        Long parentId = request.queryLong("parentEntityId");
        String parentType = request.query("parentEntityType");
        String text = request.query("query");
        Predicate<JsonObject> test = t -> {
            Long customerId = Json.lng(t, "customerId");
            if (customerId == null || customerId != me.customerId) {
                return false;
            }
            if (parentId != null) {
                return parentId.equals(Json.lng(t, "parentEntityId"))
                        && (parentType == null || parentType.equals(Json.str(t, "parentEntityType")));
            }
            if ("ASSIGNED_TO_ME".equals(type) && !isAssignee(t, me.id)) {
                return false;
            }
            if ("CREATED_BY_ME".equals(type) && !isCreator(t, me.id)) {
                return false;
            }
            if (!"ASSIGNED_TO_ME".equals(type) && !"CREATED_BY_ME".equals(type)
                    && !isAssignee(t, me.id) && !isCreator(t, me.id) && !store.hasRight(me, "taskAdmin")) {
                return false;
            }
            if (exclude != null && isAssignee(t, exclude)) {
                return false;
            }
            if (status != null && Boolean.parseBoolean(status) != bool(t, "status")) {
                return false;
            }
            boolean active = !t.has("active") || bool(t, "active");
            if (archived != null ? Boolean.parseBoolean(archived) == active : !active) {
                return false;
            }
            Long due = Json.lng(t, "dueDate");
            if (dueStart != null && (due == null || due < dueStart)) {
                return false;
            }
            if (dueEnd != null && (due == null || due > dueEnd)) {
                return false;
            }
            if (!creators.isEmpty() && !creators.contains(Json.lng(t, "createdBy"))) {
                return false;
            }
            if (!assignees.isEmpty()) {
                boolean any = false;
                for (Long id : assignees) {
                    any |= isAssignee(t, id);
                }
                if (!any) {
                    return false;
                }
            }
            if (!tags.isEmpty()) {
                boolean any = false;
                for (JsonElement tag : t.getAsJsonArray("tags")) {
                    any |= tag.isJsonObject() && tags.contains(Json.lng(tag.getAsJsonObject(), "id"));
                }
                if (!any) {
                    return false;
                }
            }
            String title = Json.str(t, "title");
            return text == null || (title != null && title.toLowerCase().contains(text.toLowerCase()));
        };
        List<JsonObject> rows = store.table("tasks").where(test);
        sort(rows, request.query("sort"), "completedDate", "completedOn");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject t : rows) {
            shown.add(taskJson(store, t, me.id));
        }
        return Reply.json(Json.ok(page(shown, request.queryInt("page"), request.queryInt("size"))));
    }

    private Reply taskDetail(Request request) {
        return Reply.json(Json.ok(taskJson(request.store(), task(request), request.user().id)));
    }

    /** The edited TaskContentItem; its creator or an assignee edits title, description, dates, assignees, tags. */
    private Reply updateTask(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        JsonObject task = task(request);
        if (!isCreator(task, me.id) && !isAssignee(task, me.id)) {
            throw HttpError.status(403, "Only the creator or an assignee can edit this task");
        }
        JsonObject body = request.jsonObject();
        List<String> changes = new ArrayList<>();
        String title = Json.str(body, "title");
        if (body.has("title") && (title == null || title.trim().isEmpty())) {
            throw HttpError.status(400, "A task needs a title");
        }
        change(task, body, "title", "TITLE", changes);
        change(task, body, "description", "DESCRIPTION", changes);
        change(task, body, "dueDate", "DUE_DATE", changes);
        change(task, body, "startDate", "START_DATE", changes);
        if (body.has("assignees") && body.get("assignees").isJsonArray()) {
            JsonArray rows = assigneeRows(body.get("assignees"));
            if (rows.size() > 0 && !rows.equals(task.get("assignees"))) {
                task.add("assignees", rows);
                changes.addAll(Arrays.asList("ASSIGNEES", null, null));
            }
        }
        if (body.has("tags") && body.get("tags").isJsonArray() && !body.get("tags").equals(task.get("tags"))) {
            task.add("tags", body.get("tags"));
            changes.addAll(Arrays.asList("TAGS", null, null));
        }
        if (body.has("attachments") && body.get("attachments").isJsonArray()
                && !body.get("attachments").equals(task.get("attachments"))) {
            task.add("attachments", body.get("attachments"));
            changes.addAll(Arrays.asList("ATTACHMENTS", null, null));
        }
        if (!changes.isEmpty()) {
            task.addProperty("updatedOn", store.now());
            log(store, task, me.id, "UPDATE", changes.toArray(new String[0]));
        }
        return Reply.json(Json.ok(true));
    }

    private static void change(JsonObject task, JsonObject body, String name, String field, List<String> changes) {
        if (!body.has(name) || body.get(name).isJsonNull()) {
            return;
        }
        JsonElement before = task.get(name);
        JsonElement after = body.get(name);
        if (!after.equals(before)) {
            changes.addAll(Arrays.asList(field, before == null || before.isJsonNull() ? null : before.getAsString(),
                    after.getAsString()));
            task.add(name, after);
        }
    }

    private Reply deleteTask(Request request) {
        JsonObject task = task(request);
        if (!isCreator(task, request.user().id)) {
            throw HttpError.status(403, "Only the creator can delete this task");
        }
        request.store().table("tasks").remove(Json.lng(task, "id"));
        return Reply.json(Json.ok(true));
    }

    /** ?status=true completes the task, false reopens it (creator or assignee). */
    private Reply updateTaskStatus(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        JsonObject task = task(request);
        if (!isCreator(task, me.id) && !isAssignee(task, me.id)) {
            throw HttpError.status(403, "Only the creator or an assignee can change the status");
        }
        String status = request.query("status");
        if (status == null) {
            throw HttpError.status(400, "status is required");
        }
        boolean done = Boolean.parseBoolean(status);
        boolean before = bool(task, "status");
        if (done != before) {
            task.addProperty("status", done);
            task.addProperty("completedOn", done ? store.now() : null);
            if (!done) {
                task.remove("completedOn");
            }
            log(store, task, me.id, "UPDATE", "STATUS", before ? "COMPLETED" : "PENDING", done ? "COMPLETED" : "PENDING");
        }
        return Reply.json(Json.ok(true));
    }

    /** ?active=false archives the task, true brings it back (creator only). */
    private Reply setTaskActive(Request request) {
        Store store = request.store();
        JsonObject task = task(request);
        if (!isCreator(task, request.user().id)) {
            throw HttpError.status(403, "Only the creator can archive this task");
        }
        String active = request.query("active");
        if (active == null) {
            throw HttpError.status(400, "active is required");
        }
        task.addProperty("active", Boolean.parseBoolean(active));
        log(store, task, request.user().id, "UPDATE", "ACTIVE", null, active);
        return Reply.json(Json.ok(true));
    }

    /** ActivityLogResponse: the task's log, newest first. */
    private Reply taskLogs(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        long taskId = request.paramLong("taskId");
        JsonObject task = required(store.table("tasks"), taskId, "Task");
        if (Json.lng(task, "customerId") != me.customerId || !canSee(task, me, store)) {
            throw HttpError.status(404, "Task " + taskId + " does not exist");
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject row : store.table("task_logs").where(r -> Json.lng(r, "taskId") == taskId)) {
            JsonObject item = Json.obj("ACTION", row.get("ACTION"), "changes", row.get("changes"),
                    "UPDATED_ON", row.get("UPDATED_ON"), "UPDATED_BY", userDetails(store, Json.lng(row, "updatedBy")));
            shown.add(0, item);
        }
        return Reply.json(Json.ok(page(shown, request.queryInt("page"), request.queryInt("size"))));
    }

    private Reply taskComments(Request request) {
        JsonObject task = task(request);
        return listComments(request, "TASK", String.valueOf(Json.lng(task, "id")), "createdOn,desc");
    }

    private Reply createTaskComment(Request request) {
        JsonObject task = task(request);
        return Reply.json(Json.ok(addComment(request, "TASK", String.valueOf(Json.lng(task, "id")))));
    }

    private Reply updateTaskComment(Request request) {
        JsonObject task = task(request);
        editComment(request, "TASK", String.valueOf(Json.lng(task, "id")), request.paramLong("id"));
        return Reply.json(Json.ok(true));
    }

    private Reply deleteTaskComment(Request request) {
        JsonObject task = task(request);
        removeComment(request, "TASK", String.valueOf(Json.lng(task, "id")), request.paramLong("id"));
        return Reply.json(Json.ok(true));
    }

    // ---- huddle ----

    private void registerHuddle(Router router) {
        String user = HUDDLE + "/user/{userId}";
        router.api("GET", HUDDLE + "/huddle/list", this::huddleList);
        router.api("GET", HUDDLE + "/huddle/search", this::searchHuddles);
        router.api("GET", HUDDLE + "/dashboard/check-in/dates", this::checkInDates);
        router.api("GET", HUDDLE + "/{type}/dashboard/stats", this::dashboardStats);
        router.api("GET", user + "/dashboard/stats", this::userDashboardStats);
        router.api("GET", HUDDLE + "/{type}/dashboard/team", this::teamDashboardStats);
        router.api("GET", HUDDLE + "/{type}/dashboard/user", this::dashboardUsers);
        router.api("GET", HUDDLE + "/{type}/teams", this::huddleTeams);
        router.api("GET", HUDDLE + "/{type}/user/search", this::huddleUsers);
        router.api("GET", HUDDLE + "/{type}/user-task/list", this::userTaskList);
        router.api("GET", HUDDLE + "/{type}/user-task/dates", this::userTaskDates);
        router.api("GET", HUDDLE + "/{type}/user-task/tags", this::userTaskTags);
        router.api("GET", user + "/dashboard", this::userDashboard);
        router.api("GET", user + "/check-in/active", this::activeCheckIn);
        router.api("GET", user + "/check-in", this::userCheckIn);
        router.api("GET", user + "/check-in/{entityId}/task/check-in/upcoming", this::upcomingTasks);
        router.api("PUT", user + "/check-in/{userCheckInId}/task/check-in/{entityId}/status/{status}", this::taskCheckInStatus);
        router.api("POST", user + "/check-in/{id}/task/check-in", this::moveTask);
        router.api("POST", user + "/check-in/{id}/task", this::checkInTask);
        router.api("PUT", user + "/check-in/{userCheckInId}/sentiment/{sentimentValue}", this::sentiment);
        router.api("PUT", user + "/check-in/{checkinId}/absent", this::absent);
        router.api("PUT", user + "/check-in/{checkinId}/nudge", this::nudge);
        String entity = HUDDLE + "/USER_CHECK_IN/{entityId}";
        router.api("PUT", entity + "/reaction", this::react);
        router.api("GET", entity + "/reaction/user", this::reactionUsers);
        router.api("GET", entity + "/comment", r -> listComments(r, "USER_CHECK_IN", String.valueOf(checkIn(r, "entityId").get("id")), "createdOn,desc"));
        router.api("POST", entity + "/comment", r -> Reply.json(Json.ok(addComment(r, "USER_CHECK_IN", String.valueOf(checkIn(r, "entityId").get("id"))))));
        router.api("PUT", entity + "/comment/{id}", r -> {
            String id = String.valueOf(checkIn(r, "entityId").get("id"));
            editComment(r, "USER_CHECK_IN", id, r.paramLong("id"));
            return Reply.json(Json.ok(commentJson(r.store(), r.store().table("task_comments").get(r.paramLong("id")), r.user().id)));
        });
        router.api("DELETE", entity + "/comment/{id}", r -> {
            removeComment(r, "USER_CHECK_IN", String.valueOf(checkIn(r, "entityId").get("id")), r.paramLong("id"));
            return Reply.json(Json.ok(true));
        });
    }

    /** A day as the app sends it ("yyyy-MM-dd" in UTC, or millis): its start in UTC millis. */
    static long day(String value, long fallback) {
        if (value == null || value.isEmpty()) {
            return startOfDay(fallback);
        }
        if (value.matches("-?\\d+")) {
            return startOfDay(Long.parseLong(value));
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value.substring(0, Math.min(10, value.length()))).getTime();
        } catch (java.text.ParseException e) {
            throw HttpError.status(400, "Not a date: " + value);
        }
    }

    private static JsonObject creator(Store store, Long userId) {
        Store.User u = userId == null ? null : store.user(userId);
        return u == null ? null : Json.obj("userId", u.id, "name", u.name, "email", u.email, "timeZone", u.timezone,
                "locale", u.locale, "profileImg", u.profileImg, "status", u.status);
    }

    private static JsonObject huddle(Request request, Long huddleId) {
        Store.User me = request.user();
        JsonObject h = huddleId == null ? null : request.store().table("huddles").get(huddleId);
        if (h == null || Json.lng(h, "customerId") != me.customerId) {
            throw HttpError.status(404, "Huddle " + huddleId + " does not exist");
        }
        return h;
    }

    /** The huddle's members: the users of its teams and its named members. */
    private static List<Store.User> members(Store store, JsonObject huddle) {
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users(Json.lng(huddle, "customerId"))) {
            boolean inTeam = u.teamId != null && hasLong(huddle, "teamIds", u.teamId);
            if ((inTeam || hasLong(huddle, "memberIds", u.id)) && "ACTIVE".equals(u.status)) {
                found.add(u);
            }
        }
        return found;
    }

    private static boolean hasLong(JsonObject row, String list, long id) {
        if (!row.has(list) || !row.get(list).isJsonArray()) {
            return false;
        }
        for (JsonElement e : row.getAsJsonArray(list)) {
            if (!e.isJsonNull() && e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMember(Store store, JsonObject huddle, long userId) {
        for (Store.User u : members(store, huddle)) {
            if (u.id == userId) {
                return true;
            }
        }
        return false;
    }

    /** The members the asker may see for ?type: SELF (me), TEAM (my team or reports), ORG (all). */
    private static List<Store.User> scope(Request request, JsonObject huddle, String type, Long teamId) {
        Store store = request.store();
        Store.User me = request.user();
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : members(store, huddle)) {
            boolean keep;
            if ("SELF".equals(type)) {
                keep = u.id == me.id;
            } else if ("TEAM".equals(type)) {
                Long team = teamId != null && teamId != 0 ? teamId : me.teamId;
                keep = (team != null && team.equals(u.teamId)) || (u.managerId != null && u.managerId == me.id);
            } else {
                keep = teamId == null || teamId == 0 || teamId.equals(u.teamId);
            }
            if (keep) {
                found.add(u);
            }
        }
        return found;
    }

    /**
     * The user's check-in of the day in the huddle, made (PENDING, with the due and in-progress
     * tasks of the day) when first asked for.
     */
    static JsonObject dailyCheckIn(Store store, JsonObject huddle, Store.User user, long day) {
        long huddleId = Json.lng(huddle, "id");
        JsonObject row = store.table("check_ins").first(c -> Json.lng(c, "huddleId") == huddleId
                && Json.lng(c, "userId") == user.id && Json.lng(c, "date") == day);
        if (row != null) {
            return row;
        }
        row = Json.obj("huddleId", huddleId, "userId", user.id, "customerId", user.customerId, "date", day,
                "checkInState", "PENDING", "createdOn", store.now(), "updatedOn", store.now(),
                "reactionsBy", new JsonObject());
        store.table("check_ins").insert(row);
        long checkInId = Json.lng(row, "id");
        for (JsonObject task : store.table("tasks").where(t -> isAssignee(t, user.id) && !bool(t, "status")
                && (!t.has("active") || bool(t, "active")))) {
            Long due = Json.lng(task, "dueDate");
            Long start = Json.lng(task, "startDate");
            String type = due != null && due < day + DAY ? "DUE"
                    : start != null && start < day + DAY ? "IN_PROGRESS" : null;
            if (type != null) {
                store.table("task_check_ins").insert(Json.obj("userCheckInId", checkInId, "userId", user.id,
                        "taskId", Json.lng(task, "id"), "huddleId", huddleId, "customerId", user.customerId,
                        "checkInDate", day, "taskCheckInType", type, "taskCheckInStatus", "ON_TRACK", "isActive", true,
                        "updatedOn", store.now(), "updatedBy", user.id));
            }
        }
        return row;
    }

    private static JsonObject taskCheckInJson(Store store, JsonObject row) {
        JsonObject t = row.deepCopy();
        JsonObject task = store.table("tasks").get(Json.lng(row, "taskId"));
        if (task != null) {
            t.add("task", Json.obj("title", task.get("title"), "dueDate", task.get("dueDate"), "startDate", task.get("startDate")));
        }
        t.addProperty("taskCommentCount", commentCount(store, "TASK", String.valueOf(Json.lng(row, "taskId"))));
        return t;
    }

    private static JsonObject checkInJson(Store store, JsonObject row, Store.User me) {
        long id = Json.lng(row, "id");
        long userId = Json.lng(row, "userId");
        JsonArray due = new JsonArray();
        JsonArray inProgress = new JsonArray();
        int done = 0;
        int blocked = 0;
        List<JsonObject> items = store.table("task_check_ins").where(t -> Json.lng(t, "userCheckInId") == id && bool(t, "isActive"));
        for (JsonObject item : items) {
            ("DUE".equals(Json.str(item, "taskCheckInType")) ? due : inProgress).add(taskCheckInJson(store, item));
            String status = Json.str(item, "taskCheckInStatus");
            if ("BLOCKED".equals(status)) {
                blocked++;
            } else {
                done++;
            }
        }
        JsonObject counts = new JsonObject();
        JsonArray own = new JsonArray();
        JsonObject by = row.has("reactionsBy") ? row.getAsJsonObject("reactionsBy") : new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : by.entrySet()) {
            for (JsonElement name : e.getValue().getAsJsonArray()) {
                String n = name.getAsString();
                counts.addProperty(n, (counts.has(n) ? counts.get(n).getAsInt() : 0) + 1);
                if (e.getKey().equals(String.valueOf(me.id))) {
                    own.add(n);
                }
            }
        }
        String state = Json.str(row, "checkInState");
        JsonObject c = Json.obj("id", id, "userId", userId, "customerId", row.get("customerId"), "date", row.get("date"),
                "sentiment", row.get("sentiment"), "checkInState", state, "profile", creator(store, userId),
                "createdOn", row.get("createdOn"), "updatedOn", row.get("updatedOn"), "updatedBy", userId,
                "commentCount", commentCount(store, "USER_CHECK_IN", String.valueOf(id)),
                "totalTasks", items.size(), "ontrackOrCompletedTasks", done, "blockedTasks", blocked,
                "dueTaskCheckIns", due, "inProgressTaskCheckIns", inProgress,
                "lastNudgeTimestamp", row.get("lastNudgeTimestamp"),
                "showNudgeOption", userId != me.id && "PENDING".equals(state),
                "showAbsentOption", userId == me.id && "PENDING".equals(state),
                "reactions", Json.obj("reactions", counts, "ownReactions", own));
        return c;
    }

    private static String status(JsonObject huddle, long now) {
        Long end = Json.lng(huddle, "endDate");
        return end != null && end < startOfDay(now) ? "COMPLETED" : "ACTIVE";
    }

    /** The huddles the user belongs to or runs, by ?status (ACTIVE / COMPLETED). */
    private Reply huddleList(Request request) {
        Store store = request.store();
        Store.User me = member(request, request.paramLong("customerId"));
        String status = request.query("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : store.table("huddles").where(h -> Json.lng(h, "customerId") == me.customerId)) {
            Long by = Json.lng(h, "createdBy");
            if (!isMember(store, h, me.id) && (by == null || by != me.id) && !store.hasRight(me, "manageHuddleAdmin")) {
                continue;
            }
            if (status != null && !status.isEmpty() && !status.equals(status(h, store.now()))) {
                continue;
            }
            JsonArray applicable = new JsonArray();
            for (Store.User u : members(store, h)) {
                applicable.add(creator(store, u.id));
            }
            rows.add(Json.obj("huddleId", Json.lng(h, "id"), "huddleName", h.get("huddleName"), "huddleType", h.get("huddleType"),
                    "startDate", h.get("startDate"), "endDate", h.get("endDate"), "createdBy", creator(store, by),
                    "applicableFor", applicable));
        }
        sort(rows, request.query("sort"));
        return Reply.json(Json.ok(page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    private Reply searchHuddles(Request request) {
        Store store = request.store();
        Store.User me = member(request, request.paramLong("customerId"));
        String text = request.query("queryVal");
        Set<Long> users = ids(request.query("userIds"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : store.table("huddles").where(h -> Json.lng(h, "customerId") == me.customerId)) {
            String name = Json.str(h, "huddleName");
            if (text != null && !text.isEmpty() && (name == null || !name.toLowerCase().contains(text.toLowerCase()))) {
                continue;
            }
            boolean all = isMember(store, h, me.id);
            for (Long u : users) {
                all &= isMember(store, h, u);
            }
            if (all) {
                rows.add(Json.obj("huddleId", Json.lng(h, "id"), "huddleName", name, "huddleType", h.get("huddleType"),
                        "startDate", h.get("startDate"), "endDate", h.get("endDate")));
            }
        }
        return Reply.json(Json.ok(page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    /** The check-in day nearest ?date in the huddle, and the ones before and after it. */
    private Reply checkInDates(Request request) {
        Store store = request.store();
        member(request, request.paramLong("customerId"));
        JsonObject h = huddle(request, request.queryLong("huddleId"));
        long given = day(request.query("date"), store.now());
        long huddleId = Json.lng(h, "id");
        java.util.TreeSet<Long> days = new java.util.TreeSet<>();
        for (JsonObject c : store.table("check_ins").where(c -> Json.lng(c, "huddleId") == huddleId)) {
            days.add(Json.lng(c, "date"));
        }
        days.add(startOfDay(store.now()));
        Long at = days.floor(given);
        if (at == null) {
            at = days.first();
        }
        return Reply.json(Json.ok(Json.obj("givenDate", given, "checkInDate", at, "previousDate", days.lower(at),
                "futureDate", days.higher(at), "isDifferentFromGivenDate", at != given)));
    }

    private static JsonObject stats(Store store, List<JsonObject> checkIns) {
        int total = checkIns.size();
        int checked = 0;
        int blocked = 0;
        int met = 0;
        double sentiment = 0;
        int rated = 0;
        for (JsonObject c : checkIns) {
            String state = Json.str(c, "checkInState");
            if (!"PENDING".equals(state) && !"ABSENT".equals(state)) {
                checked++;
            }
            if ("BLOCKED".equals(state)) {
                blocked++;
            }
            if ("OBJECTIVE_MET".equals(state)) {
                met++;
            }
            if (c.has("sentiment") && !c.get("sentiment").isJsonNull()) {
                sentiment += c.get("sentiment").getAsDouble();
                rated++;
            }
        }
        return Json.obj("checkIn", part(checked, total), "blocked", part(blocked, total), "objectiveMet", part(met, total),
                "sentiment", Json.obj("value", Json.obj("value", rated == 0 ? 0 : Math.round(sentiment / rated), "total", rated,
                        "percentage", rated == 0 ? 0 : percent(sentiment / rated * 100)), "completion", part(rated, total)));
    }

    private static JsonObject part(int value, int total) {
        return Json.obj("value", value, "total", total, "percentage", total == 0 ? 0.0 : percent(value * 100.0 / total));
    }

    /** A percentage as the dashboard shows it, to two decimals (33.33). */
    private static double percent(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private List<JsonObject> dayCheckIns(Request request, JsonObject h, String type, Long teamId, long day) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User u : scope(request, h, type, teamId)) {
            rows.add(dailyCheckIn(request.store(), h, u, day));
        }
        return rows;
    }

    private Reply dashboardStats(Request request) {
        member(request, request.paramLong("customerId"));
        JsonObject h = huddle(request, request.queryLong("huddleId"));
        long d = day(request.query("date"), request.store().now());
        return Reply.json(Json.ok(stats(request.store(), dayCheckIns(request, h, request.param("type"), request.queryLong("teamIds"), d))));
    }

    /** One user's stats over ?startDate..?endDate, over every huddle. */
    private Reply userDashboardStats(Request request) {
        Store store = request.store();
        member(request, request.paramLong("customerId"));
        long userId = request.paramLong("userId");
        long from = day(request.query("startDate"), 0);
        long to = day(request.query("endDate"), store.now());
        return Reply.json(Json.ok(stats(store, store.table("check_ins").where(c -> Json.lng(c, "userId") == userId
                && Json.lng(c, "date") >= from && Json.lng(c, "date") <= to))));
    }

    private Reply teamDashboardStats(Request request) {
        Store store = request.store();
        Store.User me = member(request, request.paramLong("customerId"));
        JsonObject h = huddle(request, request.queryLong("huddleId"));
        long d = day(request.query("date"), store.now());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement team : h.getAsJsonArray("teamIds")) {
            long teamId = team.getAsLong();
            List<JsonObject> checkIns = new ArrayList<>();
            for (Store.User u : members(store, h)) {
                if (u.teamId != null && u.teamId == teamId) {
                    checkIns.add(dailyCheckIn(store, h, u, d));
                }
            }
            rows.add(Json.obj("dashboardStatsModel", stats(store, checkIns),
                    "teamModel", Json.obj("teamId", teamId, "customerId", me.customerId, "status", true)));
        }
        return Reply.json(Json.ok(page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    /** The members' check-ins of the day, as the team's list shows them. */
    private Reply dashboardUsers(Request request) {
        Store store = request.store();
        Store.User me = member(request, request.paramLong("customerId"));
        JsonObject h = huddle(request, request.queryLong("huddleId"));
        long d = day(request.query("date"), store.now());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : dayCheckIns(request, h, request.param("type"), request.queryLong("teamIds"), d)) {
            rows.add(checkInJson(store, c, me));
        }
        return Reply.json(Json.ok(page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    private Reply huddleTeams(Request request) {
        Store store = request.store();
        Store.User me = member(request, request.paramLong("customerId"));
        JsonObject h = huddle(request, request.queryLong("huddleId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement team : h.getAsJsonArray("teamIds")) {
            Store.Team t = store.team(team.getAsLong());
            if (t != null) {
                rows.add(Json.obj("teamId", t.id, "teamName", t.name, "customerId", me.customerId, "status", true));
            }
        }
        return Reply.json(Json.ok(page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    private Reply huddleUsers(Request request) {
        Store store = request.store();
        Store.User me = member(request, request.paramLong("customerId"));
        JsonObject h = huddle(request, request.queryLong("huddleId"));
        String text = request.query("queryVal");
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User u : scope(request, h, request.param("type"), request.queryLong("teamIds"))) {
            if (text == null || text.isEmpty() || u.name.toLowerCase().contains(text.toLowerCase())) {
                rows.add(Json.obj("userId", u.id, "name", u.name, "email", u.email, "profileImg", u.profileImg,
                        "timeZone", u.timezone, "status", u.status, "customerId", me.customerId));
            }
        }
        return Reply.json(Json.ok(page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    private List<JsonObject> boardTasks(Request request, JsonObject h) {
        Store store = request.store();
        Set<Long> users = ids(request.query("userIds"));
        Set<Long> tags = ids(request.query("tagIds"));
        List<Long> people = new ArrayList<>();
        for (Store.User u : scope(request, h, request.param("type"), request.queryLong("teamIds"))) {
            if (users.isEmpty() || users.contains(u.id)) {
                people.add(u.id);
            }
        }
        return store.table("tasks").where(t -> {
            boolean anyone = false;
            for (Long id : people) {
                anyone |= isAssignee(t, id);
            }
            if (!anyone || !(!t.has("active") || bool(t, "active"))) {
                return false;
            }
            if (!tags.isEmpty()) {
                boolean any = false;
                for (JsonElement tag : t.getAsJsonArray("tags")) {
                    any |= tag.isJsonObject() && tags.contains(Json.lng(tag.getAsJsonObject(), "id"));
                }
                return any;
            }
            return true;
        });
    }

    /** The huddle's task board of the day: the members' tasks due by then, with their check-in status. */
    private Reply userTaskList(Request request) {
        Store store = request.store();
        Store.User me = member(request, request.paramLong("customerId"));
        JsonObject h = huddle(request, request.queryLong("huddleId"));
        long d = day(request.query("date"), store.now());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : boardTasks(request, h)) {
            Long due = Json.lng(t, "dueDate");
            Long done = Json.lng(t, "completedOn");
            if (due == null || due >= d + DAY || (done != null && done < d)) {
                continue;
            }
            JsonObject item = taskJson(store, t, me.id);
            long taskId = Json.lng(t, "id");
            List<JsonObject> checks = store.table("task_check_ins").where(c -> Json.lng(c, "taskId") == taskId
                    && Json.lng(c, "checkInDate") <= d);
            item.addProperty("checkInStatus", bool(t, "status") ? "COMPLETED"
                    : checks.isEmpty() ? "ON_TRACK" : Json.str(checks.get(checks.size() - 1), "taskCheckInStatus"));
            rows.add(item);
        }
        sort(rows, "dueDate,asc");
        return Reply.json(Json.ok(page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    private Reply userTaskDates(Request request) {
        Store store = request.store();
        member(request, request.paramLong("customerId"));
        JsonObject h = huddle(request, request.queryLong("huddleId"));
        long from = day(request.query("startDate"), 0);
        long to = day(request.query("endDate"), store.now());
        java.util.TreeSet<Long> days = new java.util.TreeSet<>();
        for (JsonObject t : boardTasks(request, h)) {
            Long due = Json.lng(t, "dueDate");
            if (due != null && startOfDay(due) >= from && startOfDay(due) <= to) {
                days.add(startOfDay(due));
            }
        }
        JsonArray list = new JsonArray();
        for (Long d : days.descendingSet()) {
            list.add(d);
        }
        return Reply.json(Json.ok(list));
    }

    private Reply userTaskTags(Request request) {
        member(request, request.paramLong("customerId"));
        JsonObject h = huddle(request, request.queryLong("huddleId"));
        String text = request.query("query");
        JsonArray found = new JsonArray();
        Set<Long> seen = new HashSet<>();
        for (JsonObject t : boardTasks(request, h)) {
            for (JsonElement tag : t.getAsJsonArray("tags")) {
                JsonObject o = tag.getAsJsonObject();
                String name = Json.str(o, "name");
                if (seen.add(Json.lng(o, "id")) && (text == null || (name != null && name.toLowerCase().contains(text.toLowerCase())))) {
                    found.add(o);
                }
            }
        }
        return Reply.json(Json.ok(found));
    }

    /** One user's check-ins over ?startDate..?endDate, newest first. */
    private Reply userDashboard(Request request) {
        Store store = request.store();
        Store.User me = member(request, request.paramLong("customerId"));
        long userId = request.paramLong("userId");
        long from = day(request.query("startDate"), 0);
        long to = day(request.query("endDate"), store.now());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.table("check_ins").where(c -> Json.lng(c, "userId") == userId
                && Json.lng(c, "date") >= from && Json.lng(c, "date") <= to)) {
            rows.add(checkInJson(store, c, me));
        }
        sort(rows, request.query("sort") == null ? "date,desc" : request.query("sort"));
        return Reply.json(Json.ok(page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    private static Store.User self(Request request) {
        Store.User me = member(request, request.paramLong("customerId"));
        if (request.paramLong("userId") != me.id) {
            throw HttpError.status(403, "Only your own check-in");
        }
        return me;
    }

    /** The signed-in user's check-in of ?date in ?huddleId (made when first asked for). */
    private Reply activeCheckIn(Request request) {
        Store store = request.store();
        Store.User me = self(request);
        JsonObject h = huddle(request, request.queryLong("huddleId"));
        if (!isMember(store, h, me.id)) {
            throw HttpError.status(403, "You are not in this huddle");
        }
        JsonObject c = dailyCheckIn(store, h, me, day(request.query("date"), store.now()));
        return Reply.json(Json.ok(checkInJson(store, c, me)));
    }

    private Reply userCheckIn(Request request) {
        return activeCheckIn(request);
    }

    private static JsonObject checkIn(Request request, String param) {
        JsonObject c = request.store().table("check_ins").get(request.paramLong(param));
        if (c == null || Json.lng(c, "customerId") != request.user().customerId) {
            throw HttpError.status(404, "Check-in " + request.param(param) + " does not exist");
        }
        return c;
    }

    private static JsonObject ownCheckIn(Request request, String param) {
        Store.User me = self(request);
        JsonObject c = checkIn(request, param);
        if (Json.lng(c, "userId") != me.id) {
            throw HttpError.status(403, "Only your own check-in");
        }
        return c;
    }

    /** The user's tasks due after the check-in's day that are not on it yet. */
    private Reply upcomingTasks(Request request) {
        Store store = request.store();
        JsonObject c = ownCheckIn(request, "entityId");
        long checkInId = Json.lng(c, "id");
        long d = Json.lng(c, "date");
        long userId = Json.lng(c, "userId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.table("tasks").where(t -> isAssignee(t, userId) && !bool(t, "status")
                && (!t.has("active") || bool(t, "active")))) {
            long taskId = Json.lng(t, "id");
            Long due = Json.lng(t, "dueDate");
            boolean onIt = store.table("task_check_ins").first(x -> Json.lng(x, "userCheckInId") == checkInId
                    && Json.lng(x, "taskId") == taskId && bool(x, "isActive")) != null;
            if (!onIt && (due == null || due >= d + DAY)) {
                rows.add(Json.obj("taskId", taskId, "userId", userId, "userCheckInId", checkInId, "huddleId", c.get("huddleId"),
                        "customerId", c.get("customerId"), "taskCheckInType", "UPCOMING",
                        "task", Json.obj("title", t.get("title"), "dueDate", due, "startDate", t.get("startDate")),
                        "taskCommentCount", commentCount(store, "TASK", String.valueOf(taskId))));
            }
        }
        sort(rows, "task.dueDate,asc");
        return Reply.json(Json.ok(page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    /** The check-in's state from its task check-ins: any blocked, all completed, else on track. */
    private static void restate(Store store, JsonObject c) {
        long id = Json.lng(c, "id");
        List<JsonObject> items = store.table("task_check_ins").where(t -> Json.lng(t, "userCheckInId") == id && bool(t, "isActive"));
        boolean blocked = false;
        boolean allDone = !items.isEmpty();
        for (JsonObject t : items) {
            blocked |= "BLOCKED".equals(Json.str(t, "taskCheckInStatus"));
            allDone &= "COMPLETED".equals(Json.str(t, "taskCheckInStatus"));
        }
        c.addProperty("checkInState", blocked ? "BLOCKED" : allDone ? "OBJECTIVE_MET" : "ON_TRACK");
        c.addProperty("updatedOn", store.now());
    }

    private static void applyStatus(Store store, JsonObject item, String status, long by) {
        item.addProperty("taskCheckInStatus", status);
        item.addProperty("updatedOn", store.now());
        item.addProperty("updatedBy", by);
        JsonObject task = store.table("tasks").get(Json.lng(item, "taskId"));
        if (task != null) {
            boolean done = "COMPLETED".equals(status);
            if (done != bool(task, "status")) {
                task.addProperty("status", done);
                if (done) {
                    task.addProperty("completedOn", store.now());
                } else {
                    task.remove("completedOn");
                }
            }
        }
    }

    /** ON_TRACK / COMPLETED / BLOCKED for a task of the user's check-in (COMPLETED completes the task). */
    private Reply taskCheckInStatus(Request request) {
        Store store = request.store();
        JsonObject c = ownCheckIn(request, "userCheckInId");
        String status = request.param("status");
        if (!Arrays.asList("ON_TRACK", "COMPLETED", "BLOCKED").contains(status)) {
            throw HttpError.status(400, "Unknown status " + status);
        }
        JsonObject item = store.table("task_check_ins").get(request.paramLong("entityId"));
        if (item == null || Json.lng(item, "userCheckInId") != Json.lng(c, "id").longValue()) {
            throw HttpError.status(404, "Task check-in " + request.param("entityId") + " does not exist");
        }
        applyStatus(store, item, status, request.user().id);
        restate(store, c);
        return Reply.json(Json.ok(taskCheckInJson(store, item)));
    }

    /** Moves a task onto the check-in (DUE / IN_PROGRESS) or off it (no type), with its status and dates. */
    private Reply moveTask(Request request) {
        Store store = request.store();
        JsonObject c = ownCheckIn(request, "id");
        Store.User me = request.user();
        JsonObject body = request.jsonObject();
        Long taskId = Json.lng(body, "taskId");
        JsonObject task = taskId == null ? null : store.table("tasks").get(taskId);
        if (task == null || !isAssignee(task, me.id)) {
            throw HttpError.status(400, "Not one of your tasks");
        }
        long checkInId = Json.lng(c, "id");
        JsonObject item = store.table("task_check_ins").first(t -> Json.lng(t, "userCheckInId") == checkInId
                && Json.lng(t, "taskId") == taskId.longValue());
        if (item == null) {
            item = Json.obj("userCheckInId", checkInId, "userId", me.id, "taskId", taskId, "huddleId", c.get("huddleId"),
                    "customerId", me.customerId, "checkInDate", c.get("date"), "taskCheckInStatus", "ON_TRACK");
            store.table("task_check_ins").insert(item);
        }
        String type = Json.str(body, "taskCheckInType");
        item.addProperty("taskCheckInType", type);
        item.addProperty("isActive", type != null);
        JsonObject dates = body.has("task") && body.get("task").isJsonObject() ? body.getAsJsonObject("task") : new JsonObject();
        if (Json.lng(dates, "dueDate") != null) {
            task.addProperty("dueDate", Json.lng(dates, "dueDate"));
        }
        if (Json.lng(dates, "startDate") != null) {
            task.addProperty("startDate", Json.lng(dates, "startDate"));
        }
        String status = Json.str(body, "taskCheckInStatus");
        applyStatus(store, item, status == null ? "ON_TRACK" : status, me.id);
        restate(store, c);
        return Reply.json(Json.ok(taskCheckInJson(store, item)));
    }

    /** A new task made from the check-in, put on it as DUE or IN_PROGRESS. */
    private Reply checkInTask(Request request) {
        Store store = request.store();
        JsonObject c = ownCheckIn(request, "id");
        Store.User me = request.user();
        JsonObject body = request.jsonObject();
        JsonObject taskBody = body.has("task") && body.get("task").isJsonObject() ? body.getAsJsonObject("task") : new JsonObject();
        JsonObject task = createTaskRow(store, me, taskBody);
        String type = Json.str(body, "taskCheckInType");
        JsonObject item = Json.obj("userCheckInId", Json.lng(c, "id"), "userId", me.id, "taskId", Json.lng(task, "id"),
                "huddleId", c.get("huddleId"), "customerId", me.customerId, "checkInDate", c.get("date"),
                "taskCheckInType", type == null ? "IN_PROGRESS" : type, "taskCheckInStatus", "ON_TRACK", "isActive", true,
                "updatedOn", store.now(), "updatedBy", me.id);
        store.table("task_check_ins").insert(item);
        restate(store, c);
        return Reply.json(Json.ok(taskCheckInJson(store, item)));
    }

    private Reply sentiment(Request request) {
        Store store = request.store();
        JsonObject c = ownCheckIn(request, "userCheckInId");
        double value;
        try {
            value = Double.parseDouble(request.param("sentimentValue"));
        } catch (NumberFormatException e) {
            throw HttpError.status(400, "Not a mood: " + request.param("sentimentValue"));
        }
        c.addProperty("sentiment", value);
        if ("PENDING".equals(Json.str(c, "checkInState")) || "ABSENT".equals(Json.str(c, "checkInState"))) {
            restate(store, c);
        }
        c.addProperty("updatedOn", store.now());
        return Reply.json(Json.ok(true));
    }

    /** The user marks the day absent (only while the check-in is still pending). */
    private Reply absent(Request request) {
        Store store = request.store();
        JsonObject c = ownCheckIn(request, "checkinId");
        if (!"PENDING".equals(Json.str(c, "checkInState"))) {
            // A refusal the app shows: a failed status in a 200 answer (an HTTP error reads as "something went wrong").
            return Reply.json(Json.failed(Json.FAILED, "You have checked in already"));
        }
        c.addProperty("checkInState", "ABSENT");
        c.addProperty("updatedOn", store.now());
        return Reply.json(Json.ok(true));
    }

    /** Reminds a huddle member who has not checked in yet (at most once an hour). */
    private Reply nudge(Request request) {
        Store store = request.store();
        Store.User me = member(request, request.paramLong("customerId"));
        JsonObject c = checkIn(request, "checkinId");
        if (Json.lng(c, "userId") != request.paramLong("userId") || Json.lng(c, "userId") == me.id) {
            throw HttpError.status(400, "Nudge another member's check-in");
        }
        if (!"PENDING".equals(Json.str(c, "checkInState"))) {
            return Reply.json(Json.failed(Json.FAILED, "This member has checked in already"));
        }
        Long last = Json.lng(c, "lastNudgeTimestamp");
        if (last != null && store.now() - last < 3600_000L) {
            return Reply.json(Json.failed(Json.FAILED, "Nudged already within the hour"));
        }
        c.addProperty("lastNudgeTimestamp", store.now());
        c.addProperty("lastNudgedBy", me.id);
        return Reply.json(Json.ok(true));
    }

    /** CreateDeleteReaction {reaction, action ADD / DELETE} on a check-in. */
    private Reply react(Request request) {
        JsonObject c = checkIn(request, "entityId");
        Store.User me = request.user();
        JsonObject body = request.jsonObject();
        String reaction = Json.str(body, "reaction");
        String action = Json.str(body, "action");
        if (reaction == null || reaction.isEmpty()) {
            throw HttpError.status(400, "reaction is required");
        }
        if (!c.has("reactionsBy")) {
            c.add("reactionsBy", new JsonObject());
        }
        JsonObject by = c.getAsJsonObject("reactionsBy");
        String key = String.valueOf(me.id);
        JsonArray mine = by.has(key) ? by.getAsJsonArray(key) : new JsonArray();
        JsonArray next = new JsonArray();
        for (JsonElement e : mine) {
            if (!e.getAsString().equals(reaction)) {
                next.add(e);
            }
        }
        if ("ADD".equals(action)) {
            next.add(reaction);
        } else if (!"DELETE".equals(action)) {
            throw HttpError.status(400, "action is ADD or DELETE");
        }
        by.add(key, next);
        return Reply.json(Json.ok(true));
    }

    private Reply reactionUsers(Request request) {
        Store store = request.store();
        JsonObject c = checkIn(request, "entityId");
        String reaction = request.query("reaction");
        JsonObject by = c.has("reactionsBy") ? c.getAsJsonObject("reactionsBy") : new JsonObject();
        List<JsonObject> users = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : by.entrySet()) {
            for (JsonElement name : e.getValue().getAsJsonArray()) {
                if (reaction == null || reaction.equals(name.getAsString())) {
                    users.add(userDetails(store, Long.parseLong(e.getKey())));
                    break;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject u : users) {
            list.add(u);
        }
        return Reply.json(Json.ok(Json.obj("totalNumber", users.size(), "numberOfResults", users.size(), "emojiUserList", list)));
    }
}
