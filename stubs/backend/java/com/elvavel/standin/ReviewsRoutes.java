/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * Appraisals (AppraisalApi: starfox/...), 1:1s (One2OneService: one2one/...) and surveys
 * (SurveyApi: survey/..., and MainApi's pulse survey answer on the same path).
 * Tables: "reviewInstances" (an appraisal cycle instance: dates, questionnaire, who it covers, the survey its reviewers take after, if any),
 * "questionnaires", "reviews" (one feedback form: the reviewer "contributorId" on the reviewee
 * "userId", by trackingCode; status PENDING, DRAFT or Completed; the answers), "reviewerChoices"
 * (per instance and reviewee: the reviewers suggested and whether the manager approved them),
 * "one2ones" (1:1 records between an employee and their manager, with notes and action items, and the appraisal cycle
 * one is held for: isLinkedToAppraisal, cycleInfoModel),
 * "one2oneSettings" (a manager's 1:1 cadence), "surveys" (survey instances with their template),
 * "surveyDistributions" (a survey sent to a user: code, status, answers), "pulseSurveys",
 * "pulseResponses", "nudges" (a Team Hum nudge a lead acted on: team, type, decision, when). The Team Hum
 * dashboard also reads the ideas, tasks and recognitions of the other parts' tables. Seed: seed-reviews.json.
 */
package com.elvavel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public final class ReviewsRoutes implements Routes {

    private static final String A = "starfox/{versionId}/customer/{customerId}/";
    private static final String P = "one2one/{versionId}/customer/{customerId}/";
    private static final String S = "survey/{versionId}/customer/{customerId}/";
    private static final String T = "teamhum-service/{versionId}/customer/{customerId}/user/{userId}/";

    /** The code the app's Team Hum survey launch reads as "a survey is already running for this team". */
    private static final int SURVEY_RUNNING = 52004;

    private static final String SELF = "CYCLE_CREATE_EDIT_SELF";
    private static final String PEER = "CYCLE_CREATE_EDIT_360";

    @Override
    public void register(Router router) {
        router.store().seed("seed-reviews.json");
        // appraisals
        router.api("GET", A + "user/todo/count", this::todoCount);
        router.api("GET", A + "user/todo", this::todo);
        router.api("GET", A + "response/{trackingCode}", this::questionnaire);
        router.api("PUT", A + "response/{trackingCode}", this::submitQuestionnaire);
        router.api("GET", A + "cycle/{cycleId}/instance/{instanceId}/contributor/self", this::selfReviewers);
        router.api("PUT", A + "cycle/{cycleId}/instance/{instanceId}/contributor/self", this::saveSelfReviewers);
        router.api("GET", A + "cycle/{cycleId}/instance/{instanceId}/distribution/user/manager", this::managerQueue);
        router.api("GET", A + "cycle/{cycleId}/instance/{instanceId}/user/{userId}/contributor/manager", this::reportReviewers);
        router.api("PUT", A + "cycle/{cycleId}/instance/{instanceId}/user/{userId}/contributor/manager", this::approveReviewers);
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/users/detail/search", this::searchReviewers);
        // 1:1s
        router.api("GET", P + "my/list", this::myOne2Ones);
        router.api("GET", P + "reportee/list", this::reporteeOne2Ones);
        router.api("GET", P + "user/{userId}/record/list", this::records);
        router.api("PUT", P + "user/{userId}/record", this::saveRecord);
        router.api("DELETE", P + "record/{recordId}", this::deleteRecord);
        router.api("GET", P + "setting", this::schedule);
        router.api("PUT", P + "setting", this::saveSchedule);
        // surveys
        router.api("GET", S + "todo", this::surveys);
        router.api("GET", S + "survey/{trackingCode}/response/{code}", this::surveyQuestionnaire);
        router.api("PUT", S + "survey/{trackingCode}/response/{code}", this::answerSurvey);
        router.api("POST", S + "survey/{trackingCode}/response/{code}/feedback", this::surveyFeedback);
        router.api("GET", S + "pulsesurvey/{pulseId}/available", this::pulseAvailable);
        router.api("POST", S + "pulsesurvey/response/{pulseId}", this::answerPulse);
        // Team Hum
        router.api("GET", T + "team/{teamId}/engagementSurveyTemplates", this::engagementTemplates);
        router.api("GET", T + "template/{templateId}", this::engagementTemplate);
        router.api("POST", T + "team/{teamId}/survey", this::launchSurvey);
        router.api("GET", T + "team/{teamId}/pulseCloudLastSurvey", this::wordCloud);
        router.api("GET", T + "team/{teamId}/visibleOneOnOne", this::teamOne2Ones);
        router.api("GET", T + "team/{teamId}/lastEnagagementSurveyScore", this::engagementScore);
        router.api("GET", T + "team/{teamId}/nudges", this::nudges);
        router.api("PUT", T + "team/{teamId}/nudges/users", this::nudgeUsers);
        router.api("GET", T + "team/{teamId}/idea/visibleIdeas", this::teamIdeas);
        router.api("POST", T + "team/{teamId}/task/visibleTasks", this::teamTasks);
        router.api("GET", T + "team/{teamId}/userSearch", this::teamUserSearch);
    }

    private static Store.User me(Request r) {
        Store.User user = r.user();
        r.requireCustomer(r.paramLong("customerId"));
        return user;
    }

    private static Reply fail(String desc) {
        return Reply.json(Json.failed(Json.FAILED, desc));
    }

    private static boolean bool(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<Long> ids(Request r, String name) {
        List<Long> found = new ArrayList<>();
        for (String v : r.queryAll(name)) {
            for (String part : v.split(",")) {
                if (!part.trim().isEmpty()) {
                    found.add(Long.parseLong(part.trim()));
                }
            }
        }
        return found;
    }

    /** The questionnaire's User: {id, name, email, profileImg, team, reportingManager}. */
    private static JsonObject person(Store store, Store.User u) {
        if (u == null) {
            return null;
        }
        Store.Team team = store.team(u.teamId);
        Store.User manager = store.user(u.managerId);
        return Json.obj("id", u.id, "name", u.name, "email", u.email, "profileImg", u.profileImg,
                "customerId", u.customerId, "timezone", u.timezone, "locale", u.locale,
                "team", team == null ? null : Json.obj("id", team.id, "name", team.name),
                "reportingManager", manager == null ? null : Json.obj("id", manager.id, "name", manager.name));
    }

    /** UserWithId {id, name, imageUrl}. */
    private static JsonObject withId(Store.User u) {
        return u == null ? null : Json.obj("id", u.id, "name", u.name, "imageUrl", u.profileImg);
    }

    /** Whether every mandatory question has an answer (a text or a value). */
    private static String unanswered(JsonArray questions, String textField, String valueField) {
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            if (!bool(q, "mandatory")) {
                continue;
            }
            JsonObject answer = obj(q, "response");
            String text = Json.str(answer, textField);
            boolean answered = answer != null && ((text != null && !text.trim().isEmpty())
                    || (answer.has(valueField) && !answer.get(valueField).isJsonNull())
                    || arr(answer, "options").size() > 0 || bool(answer, "isNotApplicable"));
            if (!answered) {
                return Json.str(q, "text");
            }
        }
        return null;
    }

    // ---- appraisal to-dos ----

    private static boolean open(JsonObject review) {
        return !"Completed".equals(Json.str(review, "status"));
    }

    private static JsonObject instance(Store store, Long id) {
        return id == null ? null : store.table("reviewInstances").get(id);
    }

    /** The reviewer choice of this reviewee in this instance, made on first use. */
    private static JsonObject choice(Store store, long instanceId, long userId) {
        Table choices = store.table("reviewerChoices");
        JsonObject c = choices.first(x -> Long.valueOf(instanceId).equals(Json.lng(x, "instanceId"))
                && Long.valueOf(userId).equals(Json.lng(x, "userId")));
        if (c == null) {
            c = choices.insert(Json.obj("instanceId", instanceId, "userId", userId, "contributors", new JsonArray(),
                    "employeeSuggestionCompleted", false, "managerConfirmationCompleted", false, "approved", false));
        }
        return c;
    }

    private static boolean covers(JsonObject inst, long userId) {
        for (JsonElement e : arr(inst, "userIds")) {
            if (e.getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    /** A to-do row: the instance, the reviewee and the form or step. */
    private static JsonObject todoRow(Store store, JsonObject inst, Store.User reviewee, JsonObject extra) {
        Store.User manager = reviewee == null ? null : store.user(reviewee.managerId);
        Store.Team team = reviewee == null ? null : store.team(reviewee.teamId);
        JsonObject row = Json.obj("cycleId", Json.lng(inst, "cycleId"), "cycleName", Json.str(inst, "cycleName"),
                "instanceId", Json.lng(inst, "id"), "instanceName", Json.str(inst, "instanceName"),
                "instanceStartDate", Json.lng(inst, "start"), "instanceEndDate", Json.lng(inst, "end"),
                "cycleStartTime", Json.lng(inst, "start"), "cycleEndTime", Json.lng(inst, "end"),
                "employeeSuggestionLastDate", Json.lng(inst, "suggestionLastDate"),
                "managerConfirmationLastDate", Json.lng(inst, "confirmationLastDate"),
                "recurrence", false, "userId", reviewee == null ? null : reviewee.id,
                "userName", reviewee == null ? null : reviewee.name, "name", reviewee == null ? null : reviewee.name,
                "userProfileImg", reviewee == null ? null : reviewee.profileImg,
                "managerDetail", manager == null ? null : Json.obj("userId", manager.id, "name", manager.name),
                "teamDetail", team == null ? null : Json.obj("teamId", team.id, "teamName", team.name, "customerId", team.customerId));
        for (java.util.Map.Entry<String, JsonElement> e : extra.entrySet()) {
            row.add(e.getKey(), e.getValue());
        }
        return row;
    }

    private static List<JsonObject> feedbackTodos(Store store, Store.User user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject review : store.table("reviews").where(x -> Long.valueOf(user.id).equals(Json.lng(x, "contributorId")) && open(x))) {
            JsonObject inst = instance(store, Json.lng(review, "instanceId"));
            JsonObject questionnaire = store.table("questionnaires").get(Json.lng(inst, "questionnaireId"));
            rows.add(todoRow(store, inst, store.user(Json.lng(review, "userId")), Json.obj(
                    "trackingCode", Json.str(review, "trackingCode"), "contributorId", user.id,
                    "status", Json.str(review, "status"), "anonymous", bool(review, "anonymous"),
                    "questionnaireName", Json.str(questionnaire, "name"))));
        }
        return rows;
    }

    /** Instances where the user still has to suggest reviewers. */
    private static List<JsonObject> suggestionTodos(Store store, Store.User user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject inst : store.table("reviewInstances").where(i -> bool(i, "allow360DegreeEvaluation") && covers(i, user.id))) {
            JsonObject c = choice(store, Json.lng(inst, "id"), user.id);
            if (!bool(c, "managerConfirmationCompleted")) {
                rows.add(todoRow(store, inst, user, Json.obj("employeeSuggestionCompleted", bool(c, "employeeSuggestionCompleted"),
                        "status", bool(c, "employeeSuggestionCompleted") ? "SUGGESTED" : "PENDING")));
            }
        }
        return rows;
    }

    /** Instances where reports of the user wait for the user to approve their reviewers. */
    private static List<JsonObject> approvalTodos(Store store, Store.User user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject inst : store.table("reviewInstances").where(i -> bool(i, "allow360DegreeEvaluation"))) {
            for (Store.User report : store.reportsOf(user.id)) {
                JsonObject c = covers(inst, report.id) ? choice(store, Json.lng(inst, "id"), report.id) : null;
                if (c != null && !bool(c, "managerConfirmationCompleted")) {
                    rows.add(todoRow(store, inst, user, Json.obj("status", "PENDING")));
                    break;
                }
            }
        }
        return rows;
    }

    private Reply todoCount(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        return Reply.json(Json.ok(Json.obj("customerId", user.customerId, "userId", user.id,
                "pendingFeedbacks", feedbackTodos(store, user).size(),
                "pendingFeedbackRecommendations", suggestionTodos(store, user).size(),
                "pendingReviewRecommendations", approvalTodos(store, user).size())));
    }

    private Reply todo(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        String type = r.query("type");
        List<JsonObject> rows;
        if ("ACTION_ITEM_FEEDBACK_RECOMENDATION".equals(type)) {
            rows = suggestionTodos(store, user);
        } else if ("ACTION_ITEM_REVIEW_RECOMENDATION".equals(type)) {
            rows = approvalTodos(store, user);
        } else {
            rows = feedbackTodos(store, user);
        }
        List<Long> userIds = ids(r, "userIds");
        List<Long> managerIds = ids(r, "managerIds");
        List<Long> teamIds = ids(r, "teamIds");
        rows.removeIf(row -> (!userIds.isEmpty() && !userIds.contains(Json.lng(row, "userId")))
                || (!managerIds.isEmpty() && !managerIds.contains(Json.lng(obj(row, "managerDetail"), "userId")))
                || (!teamIds.isEmpty() && !teamIds.contains(Json.lng(obj(row, "teamDetail"), "teamId"))));
        return Reply.json(Json.ok(GoalsRoutes.page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    // ---- the questionnaire ----

    private static JsonObject review(Request r, Store.User user) {
        String code = r.param("trackingCode");
        return r.store().table("reviews").first(x -> code.equals(Json.str(x, "trackingCode"))
                && Long.valueOf(user.id).equals(Json.lng(x, "contributorId")));
    }

    private static JsonObject form(Store store, JsonObject review) {
        JsonObject inst = instance(store, Json.lng(review, "instanceId"));
        JsonObject questionnaire = store.table("questionnaires").get(Json.lng(inst, "questionnaireId")).deepCopy();
        JsonArray answers = arr(review, "answers");
        for (JsonElement e : arr(questionnaire, "questions")) {
            JsonObject q = e.getAsJsonObject();
            for (JsonElement a : answers) {
                if (Json.lng(q, "id").equals(Json.lng(a.getAsJsonObject(), "id")) && obj(a.getAsJsonObject(), "response") != null) {
                    q.add("response", obj(a.getAsJsonObject(), "response"));
                }
            }
        }
        questionnaire.addProperty("numQuestions", arr(questionnaire, "questions").size());
        return Json.obj("questionnaire", questionnaire, "cycleId", Json.lng(inst, "cycleId"), "cycleName", Json.str(inst, "cycleName"),
                "instanceId", Json.lng(inst, "id"), "instanceName", Json.str(inst, "instanceName"),
                "startDate", Json.lng(inst, "start"), "endDate", Json.lng(inst, "end"),
                "distribution", Json.str(review, "distribution"), "anonymous", bool(review, "anonymous"), "recurrence", false,
                "status", Json.str(review, "status"), "resumeFrom", Json.lng(review, "resumeFrom"),
                "user", person(store, store.user(Json.lng(review, "userId"))));
    }

    private Reply questionnaire(Request r) {
        Store.User user = me(r);
        JsonObject review = review(r, user);
        if (review == null) {
            return fail("There is no such feedback form for you");
        }
        return Reply.json(Json.ok(form(r.store(), review)));
    }

    /** ResponseObject with status DRAFT (keep the answers) or Completed (every required answer given). */
    private Reply submitQuestionnaire(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject review = review(r, user);
        if (review == null) {
            return fail("There is no such feedback form for you");
        }
        if (!open(review)) {
            return fail("This feedback was already submitted");
        }
        JsonObject body = r.jsonObject();
        String status = Json.str(body, "status");
        JsonArray questions = arr(obj(body, "questionnaire"), "questions");
        if ("Completed".equals(status)) {
            String missing = unanswered(questions, "responseText", "responseValue");
            if (missing != null) {
                return fail("Answer the required question: " + missing);
            }
        } else if (!"DRAFT".equals(status)) {
            return fail("Unknown status " + status);
        }
        JsonArray answers = new JsonArray();
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            answers.add(Json.obj("id", Json.lng(q, "id"), "response", obj(q, "response")));
        }
        review.add("answers", answers);
        review.addProperty("status", status);
        if (body.has("resumeFrom")) {
            review.add("resumeFrom", body.get("resumeFrom"));
        }
        JsonObject resend = obj(obj(body, "feedbackResentModel"), "to");
        if (resend != null && bool(resend, "isResend")) {
            review.add("sentBack", Json.obj("comment", Json.str(resend, "comment"), "on", store.now()));
        }
        if ("Completed".equals(status)) {
            review.addProperty("completedOn", store.now());
        }
        JsonObject reply = form(store, review);
        // an instance that names a survey ("surveyId") asks its reviewers to take it once their feedback is done
        Long surveyId = "Completed".equals(status) ? Json.lng(instance(store, Json.lng(review, "instanceId")), "surveyId") : null;
        JsonObject d = surveyId == null ? null : store.table("surveyDistributions").first(x -> surveyId.equals(Json.lng(x, "instanceId"))
                && Long.valueOf(user.id).equals(Json.lng(x, "userId")));
        if (d != null) {
            JsonObject survey = store.table("surveys").get(surveyId);
            reply.add("surveyResponse", Json.obj("instance", Json.obj("name", Json.str(survey, "name"), "trackingCode", Json.str(survey, "trackingCode")),
                    "userDistributionCode", Json.str(d, "userDistributionCode")));
        }
        return Reply.json(Json.ok(reply));
    }

    // ---- reviewers ----

    private static JsonObject reviewerList(Store store, JsonObject inst, Store.User reviewee) {
        JsonObject c = choice(store, Json.lng(inst, "id"), reviewee.id);
        JsonArray chosen = new JsonArray();
        for (JsonElement id : arr(c, "contributors")) {
            chosen.add(person(store, store.user(id.getAsLong())));
        }
        JsonArray self = new JsonArray();
        self.add(person(store, reviewee));
        Store.Team team = store.team(reviewee.teamId);
        return Json.obj("cycleId", Json.lng(inst, "cycleId"), "cycleName", Json.str(inst, "cycleName"),
                "instanceId", Json.lng(inst, "id"), "start", Json.lng(inst, "start"), "end", Json.lng(inst, "end"),
                "allow360DegreeEvaluation", bool(inst, "allow360DegreeEvaluation"),
                "allowExternalEvaluation", false, "allowLeadershipEvaluation", false,
                "hasContributor", chosen.size() > 0, "included", "INCLUDED",
                "contributorsByDistributionType", Json.obj(PEER, chosen, SELF, self),
                "user", person(store, reviewee), "team", team == null ? null : Json.obj("id", team.id, "name", team.name),
                "employeeSuggestionCompleted", bool(c, "employeeSuggestionCompleted"),
                "managerConfirmationCompleted", bool(c, "managerConfirmationCompleted"), "approved", bool(c, "approved"));
    }

    private static JsonObject instanceOf(Request r) {
        JsonObject inst = instance(r.store(), r.paramLong("instanceId"));
        return inst != null && Long.valueOf(r.paramLong("cycleId")).equals(Json.lng(inst, "cycleId")) ? inst : null;
    }

    private Reply selfReviewers(Request r) {
        Store.User user = me(r);
        JsonObject inst = instanceOf(r);
        if (inst == null || !covers(inst, user.id)) {
            return fail("You are not part of this review cycle");
        }
        return Reply.json(Json.ok(reviewerList(r.store(), inst, user)));
    }

    /** The reviewer ids of the body's contributorsByDistributionType (360 reviewers). */
    private static JsonArray chosen(Store store, Store.User user, JsonObject body) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : arr(obj(body, "contributorsByDistributionType"), PEER)) {
            Long id = Json.lng(e.getAsJsonObject(), "id");
            Store.User u = store.user(id);
            if (u != null && u.customerId == user.customerId && !ids.contains(e.getAsJsonObject().get("id"))) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The employee's suggestion (possibly none): it waits in the manager's queue. */
    private Reply saveSelfReviewers(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject inst = instanceOf(r);
        if (inst == null || !covers(inst, user.id)) {
            return fail("You are not part of this review cycle");
        }
        JsonObject c = choice(store, Json.lng(inst, "id"), user.id);
        if (bool(c, "managerConfirmationCompleted")) {
            return fail("Your manager has already confirmed your reviewers");
        }
        c.add("contributors", chosen(store, user, r.jsonObject()));
        c.addProperty("employeeSuggestionCompleted", true);
        return Reply.json(Json.ok(true));
    }

    /** The manager's queue: the reports in the instance and where their reviewer choice stands. */
    private Reply managerQueue(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject inst = instanceOf(r);
        if (inst == null) {
            return fail("There is no such review cycle");
        }
        String query = r.query("queryValue") == null ? "" : r.query("queryValue").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User report : store.reportsOf(user.id)) {
            if (!covers(inst, report.id) || !report.name.toLowerCase().contains(query)) {
                continue;
            }
            JsonObject c = choice(store, Json.lng(inst, "id"), report.id);
            rows.add(Json.obj("userId", report.id, "customerId", report.customerId, "teamId", report.teamId,
                    "userDetail", person(store, report), "included", "INCLUDED",
                    "hasContributor", arr(c, "contributors").size() > 0,
                    "employeeSuggestionCompleted", bool(c, "employeeSuggestionCompleted"),
                    "managerConfirmationCompleted", bool(c, "managerConfirmationCompleted"),
                    "approved", bool(c, "approved"), "questionnaireId", Json.lng(inst, "questionnaireId")));
        }
        return Reply.json(Json.ok(GoalsRoutes.page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    private static Store.User report(Request r, Store.User manager) {
        Store.User report = r.store().user(r.paramLong("userId"));
        return report != null && report.managerId != null && report.managerId == manager.id ? report : null;
    }

    private Reply reportReviewers(Request r) {
        Store.User user = me(r);
        JsonObject inst = instanceOf(r);
        Store.User report = report(r, user);
        if (inst == null || report == null || !covers(inst, report.id)) {
            return fail("This person does not report to you in this review cycle");
        }
        return Reply.json(Json.ok(reviewerList(r.store(), inst, report)));
    }

    /** The manager confirms the report's reviewers: each gets a feedback form to fill in. */
    private Reply approveReviewers(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject inst = instanceOf(r);
        Store.User report = report(r, user);
        if (inst == null || report == null || !covers(inst, report.id)) {
            return fail("This person does not report to you in this review cycle");
        }
        JsonArray ids = chosen(store, user, r.jsonObject());
        if (ids.size() == 0) {
            return fail("Choose at least one reviewer");
        }
        JsonObject c = choice(store, Json.lng(inst, "id"), report.id);
        c.add("contributors", ids);
        c.addProperty("managerConfirmationCompleted", true);
        c.addProperty("approved", true);
        for (JsonElement id : ids) {
            long reviewer = id.getAsLong();
            if (store.table("reviews").first(x -> Long.valueOf(reviewer).equals(Json.lng(x, "contributorId"))
                    && Long.valueOf(report.id).equals(Json.lng(x, "userId")) && Json.lng(inst, "id").equals(Json.lng(x, "instanceId"))) == null) {
                store.table("reviews").insert(Json.obj("trackingCode", UUID.randomUUID().toString().replace("-", ""),
                        "instanceId", Json.lng(inst, "id"), "contributorId", reviewer, "userId", report.id,
                        "distribution", PEER, "status", "PENDING", "anonymous", false));
            }
        }
        return Reply.json(Json.ok(true));
    }

    /** MainApi.searchReviewers: the customer's people whose name or e-mail holds queryValue, as the questionnaire's User. */
    private Reply searchReviewers(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        String query = r.query("queryValue") == null ? "" : r.query("queryValue").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User u : store.users(user.customerId)) {
            if ("ACTIVE".equals(u.status) && (u.name.toLowerCase().contains(query) || u.email.toLowerCase().contains(query))) {
                rows.add(person(store, u));
            }
        }
        JsonObject page = GoalsRoutes.page(rows, r.queryInt("page"), r.queryInt("size"));
        return Reply.json(Json.ok(page.get("content")));
    }

    // ---- 1:1s ----

    /** The days between 1:1s of a manager's cadence: FREQ_15, FREQ_30, FREQ_90 or CUSTOM days; 30 when ad hoc. */
    private static int frequencyDays(Store store, long managerId) {
        JsonObject s = store.table("one2oneSettings").first(x -> Long.valueOf(managerId).equals(Json.lng(x, "userId")));
        String type = Json.str(s, "frequencyType");
        Long days = Json.lng(s, "frequencyDays");
        if (!"REGULAR".equals(Json.str(s, "configType")) || type == null) {
            return 30;
        }
        switch (type) {
            case "FREQ_15":
                return 15;
            case "FREQ_90":
                return 90;
            case "CUSTOM":
                return days == null ? 30 : days.intValue();
            default:
                return 30;
        }
    }

    private static List<JsonObject> recordsBetween(Store store, long employeeId, long managerId) {
        List<JsonObject> rows = store.table("one2ones").where(x -> Long.valueOf(employeeId).equals(Json.lng(x, "employeeId"))
                && Long.valueOf(managerId).equals(Json.lng(x, "managerId")));
        rows.sort(Comparator.comparing((JsonObject x) -> Json.lng(x, "recordDate")).reversed());
        return rows;
    }

    /** A row of the 1:1 list: the pair's last 1:1, how many and when the next is due. */
    private static JsonObject pairRow(Store store, Store.User viewer, Store.User employee, Store.User manager, Store.User other) {
        List<JsonObject> records = recordsBetween(store, employee.id, manager.id);
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject x : records) {
            if (!bool(x, "isDraft")) {
                done.add(x);
            }
        }
        Long last = done.isEmpty() ? null : Json.lng(done.get(0), "recordDate");
        boolean linked = done.stream().anyMatch(x -> bool(x, "isLinkedToAppraisal"));
        long day = 24L * 3600 * 1000;
        long dueOn = (last == null ? store.now() : last + frequencyDays(store, manager.id) * day);
        String next = dueOn < store.now() - day ? "PH_PENDING" : "PH_SCHEDULED";
        Store.Team team = store.team(other.teamId);
        return Json.obj("userInfo", withId(other), "reportingManager", withId(store.user(other.managerId)),
                "teamInfo", team == null ? null : Json.obj("id", team.id, "name", team.name),
                "lastO2O", last, "lastO2OStatus", done.isEmpty() ? null : "PH_COMPLETED", "numberOfO2O", done.size(),
                "dueOn", dueOn, "nextO2OStatus", next, "isLinkedToAppraisal", linked,
                "pendingOnText", manager.id == viewer.id ? "You" : manager.name);
    }

    private Reply myOne2Ones(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        List<JsonObject> rows = new ArrayList<>();
        Store.User manager = store.user(user.managerId);
        if (manager != null) {
            JsonObject row = pairRow(store, user, user, manager, manager);
            if (passes(r, row, manager, manager, user)) {
                rows.add(row);
            }
        }
        return Reply.json(Json.ok(GoalsRoutes.page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    /** The reportees' 1:1s: the direct reports, or everyone below the user when onlyDirectReportees is false. */
    private Reply reporteeOne2Ones(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User report : GoalsRoutes.below(store, user.id, !"false".equals(r.query("onlyDirectReportees")))) {
            Store.User manager = store.user(report.managerId);
            JsonObject row = pairRow(store, user, report, manager, report);
            if (passes(r, row, report, manager, user)) {
                rows.add(row);
            }
        }
        return Reply.json(Json.ok(GoalsRoutes.page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    /**
     * Whether a row of the 1:1 lists, with [other] (the person it is with) and the pair's [manager] (the one the
     * next 1:1 is pending on), passes the list filters sent: the people, their reporting managers, their teams,
     * the due status, the last 1:1's and the due dates, pending on me or on others, and linked to an appraisal.
     */
    private static boolean passes(Request r, JsonObject row, Store.User other, Store.User manager, Store.User viewer) {
        List<Long> userIds = ids(r, "userIds");
        List<Long> managerIds = ids(r, "managerIds");
        List<Long> teamIds = ids(r, "teamIds");
        String due = r.query("dueOnStatus");
        boolean onMe = "true".equals(r.query("pendingOnMe"));
        boolean onOthers = "true".equals(r.query("pendingOnOthers"));
        boolean mine = manager.id == viewer.id;
        return (userIds.isEmpty() || userIds.contains(other.id))
                && (managerIds.isEmpty() || managerIds.contains(other.managerId))
                && (teamIds.isEmpty() || teamIds.contains(other.teamId))
                && (due == null || due.isEmpty() || java.util.Arrays.asList(due.split(",")).contains(Json.str(row, "nextO2OStatus").substring(3)))
                && (!(onMe || onOthers) || (onMe && mine) || (onOthers && !mine))
                && within(Json.lng(row, "lastO2O"), r.queryLong("lastO2OFrom"), r.queryLong("lastO2OTo"))
                && within(Json.lng(row, "dueOn"), r.queryLong("dueOnFrom"), r.queryLong("dueOnTo"))
                && (!"true".equals(r.query("onlyLinkedToAppraisal")) || bool(row, "isLinkedToAppraisal"));
    }

    /** Whether [date] lies between [from] and [to], each when given; no date lies in a given range. */
    private static boolean within(Long date, Long from, Long to) {
        return (from == null && to == null) || (date != null && (from == null || date >= from) && (to == null || date <= to));
    }

    /** The employee and manager of a 1:1 between the signed-in user and another; null when neither manages the other. */
    private static long[] pair(Store store, Store.User user, Store.User other) {
        if (other == null) {
            return null;
        }
        if (other.managerId != null && other.managerId == user.id) {
            return new long[] {other.id, user.id};
        }
        if (user.managerId != null && user.managerId == other.id) {
            return new long[] {user.id, other.id};
        }
        return null;
    }

    private static JsonObject recordView(Store store, JsonObject x, Store.User viewer) {
        JsonObject view = x.deepCopy();
        long other = Json.lng(x, "employeeId") == viewer.id ? Json.lng(x, "managerId") : Json.lng(x, "employeeId");
        view.add("userInfo", withId(store.user(other)));
        view.addProperty("isMyOne2One", Json.lng(x, "employeeId") == viewer.id);
        JsonObject privateNotes = obj(x, "privateNotes");
        view.remove("privateNotes");
        JsonObject mine = privateNotes == null ? null : obj(privateNotes, String.valueOf(viewer.id));
        if (mine != null) {
            view.add("privateNote", mine);
        }
        int completed = 0;
        for (JsonElement a : arr(x, "actions")) {
            if (bool(a.getAsJsonObject(), "isCompleted")) {
                completed++;
            }
        }
        view.addProperty("actionsCompletedCount", completed);
        view.addProperty("status", bool(x, "isDraft") ? "DRAFT" : "COMPLETED");
        return view;
    }

    private Reply records(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        Store.User other = store.user(r.paramLong("userId"));
        long[] pair = pair(store, user, other);
        // a lead's team view (not isMyOneOnOne) lists all the 1:1s of someone below them, with whoever they were
        boolean below = !"true".equals(r.query("isMyOneOnOne")) && GoalsRoutes.below(store, user.id, false).contains(other);
        if (pair == null && !below) {
            return fail("You have no 1:1s with this person");
        }
        Long from = r.queryLong("o2oFrom");
        Long to = r.queryLong("o2oTo");
        List<Long> with = ids(r, "userIds");
        List<JsonObject> records = below ? store.table("one2ones").where(x -> Long.valueOf(other.id).equals(Json.lng(x, "employeeId"))
                || Long.valueOf(other.id).equals(Json.lng(x, "managerId"))) : recordsBetween(store, pair[0], pair[1]);
        records.sort(Comparator.comparing((JsonObject x) -> Json.lng(x, "recordDate")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : records) {
            Long date = Json.lng(x, "recordDate");
            long withId = Json.lng(x, "employeeId") == other.id ? Json.lng(x, "managerId") : Json.lng(x, "employeeId");
            if ((from != null && date < from) || (to != null && date > to) || (!with.isEmpty() && !with.contains(withId))
                    || ("true".equals(r.query("isLinkedToAppraisal")) && !bool(x, "isLinkedToAppraisal"))
                    || (bool(x, "isDraft") && !Long.valueOf(user.id).equals(Json.lng(x, "createdBy")))) {
                continue;
            }
            JsonObject view = recordView(store, x, user);
            if (Json.lng(x, "employeeId") != user.id && Json.lng(x, "managerId") != user.id) {
                // one the viewer was not in is shown with the person the listed user met
                view.add("userInfo", withId(store.user(withId)));
            }
            rows.add(view);
        }
        return Reply.json(Json.ok(Json.obj("userInfo", withId(other), "showRecordButton", true,
                "recordPages", GoalsRoutes.page(rows, r.queryInt("page"), r.queryInt("size")))));
    }

    /** One2OneDetailContentItem: a new or edited 1:1 with shared notes, the writer's private note and action items. */
    private Reply saveRecord(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        Store.User other = store.user(r.paramLong("userId"));
        long[] pair = pair(store, user, other);
        if (pair == null) {
            return fail("You have no 1:1s with this person");
        }
        JsonObject body = r.jsonObject();
        Long id = Json.lng(body, "id");
        JsonObject x = id == null ? null : store.table("one2ones").get(id);
        if (id != null && (x == null || !Long.valueOf(pair[0]).equals(Json.lng(x, "employeeId")))) {
            return fail("There is no such 1:1");
        }
        if (x == null) {
            x = store.table("one2ones").insert(Json.obj("employeeId", pair[0], "managerId", pair[1], "createdBy", user.id,
                    "privateNotes", new JsonObject()));
        }
        Long date = Json.lng(body, "recordDate");
        x.addProperty("recordDate", date == null ? store.now() : date);
        x.addProperty("isDraft", bool(body, "isDraft"));
        JsonArray notes = new JsonArray();
        for (JsonElement e : arr(body, "sharedNotes")) {
            JsonObject n = e.getAsJsonObject();
            String text = Json.str(n, "note");
            if (text == null || text.trim().isEmpty()) {
                continue;
            }
            JsonObject author = obj(n, "userInfo");
            Store.User writer = store.user(author == null || Json.lng(author, "id") == null ? user.id : Json.lng(author, "id"));
            notes.add(Json.obj("id", Json.lng(n, "id") == null ? store.table("one2oneNoteIds").insert(new JsonObject()).get("id") : n.get("id"),
                    "note", text, "userInfo", withId(writer), "updatedDate", store.now()));
        }
        x.add("sharedNotes", notes);
        JsonObject privateNote = obj(body, "privateNote");
        if (privateNote != null && Json.str(privateNote, "note") != null) {
            obj(x, "privateNotes").add(String.valueOf(user.id), Json.obj("note", Json.str(privateNote, "note"),
                    "userInfo", withId(user), "updatedDate", store.now()));
        }
        JsonArray actions = new JsonArray();
        JsonArray given = arr(body, "actions").deepCopy();
        given.addAll(arr(body, "newActions"));
        for (JsonElement e : given) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String title = Json.str(a, "title");
            if (title == null || title.trim().isEmpty()) {
                continue;
            }
            if (Json.lng(a, "id") == null) {
                a.add("id", store.table("one2oneActions").insert(Json.obj("recordId", Json.lng(x, "id"))).get("id"));
            }
            a.addProperty("type", "TASK");
            a.addProperty("entityId", Json.lng(x, "id"));
            a.remove("isDraftItem");
            actions.add(a);
        }
        x.add("actions", actions);
        return Reply.json(Json.ok(recordView(store, x, user)));
    }

    private Reply deleteRecord(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject x = store.table("one2ones").get(r.paramLong("recordId"));
        if (x == null || !Long.valueOf(user.id).equals(Json.lng(x, "createdBy"))) {
            return fail("Only who wrote a 1:1 can delete it");
        }
        store.table("one2ones").remove(r.paramLong("recordId"));
        return Reply.json(Json.ok(true));
    }

    private static JsonObject setting(Store store, Store.User user) {
        JsonObject s = store.table("one2oneSettings").first(x -> Long.valueOf(user.id).equals(Json.lng(x, "userId")));
        return s != null ? s : Json.obj("configType", "ADHOC");
    }

    private Reply schedule(Request r) {
        Store.User user = me(r);
        JsonObject s = setting(r.store(), user);
        return Reply.json(Json.ok(Json.obj("configType", Json.str(s, "configType"), "frequencyType", Json.str(s, "frequencyType"),
                "frequencyDays", Json.lng(s, "frequencyDays"))));
    }

    /** ScheduleOne2OneRO {configType REGULAR or ADHOC, frequencyType FREQ_15/30/90 or CUSTOM, frequencyDays for CUSTOM}. */
    private Reply saveSchedule(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject body = r.jsonObject();
        String config = Json.str(body, "configType");
        String type = Json.str(body, "frequencyType");
        Long days = Json.lng(body, "frequencyDays");
        if (!"REGULAR".equals(config) && !"ADHOC".equals(config)) {
            return fail("Choose regular or ad hoc 1:1s");
        }
        if ("REGULAR".equals(config) && (type == null || ("CUSTOM".equals(type) && (days == null || days <= 0 || days > 356)))) {
            return fail("Choose how often the 1:1s happen");
        }
        JsonObject s = store.table("one2oneSettings").first(x -> Long.valueOf(user.id).equals(Json.lng(x, "userId")));
        if (s == null) {
            s = store.table("one2oneSettings").insert(Json.obj("userId", user.id));
        }
        s.addProperty("configType", config);
        s.addProperty("frequencyType", "REGULAR".equals(config) ? type : null);
        s.addProperty("frequencyDays", "CUSTOM".equals(type) && "REGULAR".equals(config) ? days : null);
        return Reply.json(Json.ok(Json.obj("configType", config, "frequencyType", Json.str(s, "frequencyType"),
                "frequencyDays", Json.lng(s, "frequencyDays"))));
    }

    // ---- surveys ----

    private static JsonObject distribution(Request r, Store.User user) {
        String code = r.param("code");
        String tracking = r.param("trackingCode");
        JsonObject d = r.store().table("surveyDistributions").first(x -> code.equals(Json.str(x, "userDistributionCode")));
        if (d == null || !Long.valueOf(user.id).equals(Json.lng(d, "userId"))) {
            return null;
        }
        JsonObject survey = r.store().table("surveys").get(Json.lng(d, "instanceId"));
        return survey != null && tracking.equals(Json.str(survey, "trackingCode")) ? d : null;
    }

    /** The instance as the list and questionnaire read it; with the user's answers when given. */
    private static JsonObject surveyInstance(Store store, JsonObject survey, JsonObject d, boolean withQuestions) {
        JsonObject poll = obj(survey, "surveyPollModel").deepCopy();
        if (withQuestions) {
            JsonArray answers = arr(d, "answers");
            for (JsonElement e : arr(obj(poll, "template"), "questions")) {
                JsonObject q = e.getAsJsonObject();
                for (JsonElement a : answers) {
                    if (Json.lng(q, "id").equals(Json.lng(a.getAsJsonObject(), "id")) && obj(a.getAsJsonObject(), "response") != null) {
                        q.add("response", obj(a.getAsJsonObject(), "response"));
                    }
                }
            }
        } else {
            poll.remove("template");
        }
        Store.User creator = store.user(Json.lng(survey, "creatorId"));
        poll.add("creator", creator == null ? null : Json.obj("id", creator.id, "name", creator.name, "imageUrl", creator.profileImg));
        return Json.obj("id", Json.lng(survey, "id"), "name", Json.str(survey, "name"), "trackingCode", Json.str(survey, "trackingCode"),
                "startDate", Json.lng(survey, "startDate"), "endDate", Json.lng(survey, "endDate"), "status", Json.str(survey, "status"),
                "canManage", false, "surveyPollModel", poll);
    }

    /** The surveys (or polls) waiting for the user's answer. */
    private Reply surveys(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        String type = r.query("type") == null ? "SURVEY" : r.query("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : store.table("surveyDistributions").where(x -> Long.valueOf(user.id).equals(Json.lng(x, "userId"))
                && !"COMPLETED".equals(Json.str(x, "status")))) {
            JsonObject survey = store.table("surveys").get(Json.lng(d, "instanceId"));
            if (survey == null || !"ACTIVE".equals(Json.str(survey, "status"))
                    || !type.equals(Json.str(obj(survey, "surveyPollModel"), "type"))) {
                continue;
            }
            int expected = arr(obj(obj(survey, "surveyPollModel"), "template"), "questions").size();
            rows.add(Json.obj("userDistributionCode", Json.str(d, "userDistributionCode"),
                    "userResponseCount", Json.obj("expected", expected, "actual", arr(d, "answers").size()),
                    "instance", surveyInstance(store, survey, d, false)));
        }
        return Reply.json(Json.ok(GoalsRoutes.page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    private Reply surveyQuestionnaire(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        JsonObject d = distribution(r, user);
        if (d == null) {
            return fail("There is no such survey for you");
        }
        if ("COMPLETED".equals(Json.str(d, "status"))) {
            return fail("You have already answered this survey");
        }
        JsonObject survey = store.table("surveys").get(Json.lng(d, "instanceId"));
        return Reply.json(Json.ok(Json.obj("userDistributionCode", Json.str(d, "userDistributionCode"),
                "resumeFrom", Json.lng(d, "resumeFrom"), "isDraft", "DRAFT".equals(Json.str(d, "status")),
                "instance", surveyInstance(store, survey, d, true))));
    }

    /** The questionnaire's ResponseObject: isDraft keeps the answers; otherwise every required one must be there. */
    private Reply answerSurvey(Request r) {
        Store.User user = me(r);
        JsonObject d = distribution(r, user);
        if (d == null) {
            return fail("There is no such survey for you");
        }
        if ("COMPLETED".equals(Json.str(d, "status"))) {
            return fail("You have already answered this survey");
        }
        JsonObject body = r.jsonObject();
        JsonArray questions = arr(obj(obj(obj(body, "instance"), "surveyPollModel"), "template"), "questions");
        boolean draft = bool(body, "isDraft");
        if (!draft) {
            String missing = unanswered(questions, "text", "value");
            if (missing != null) {
                return fail("Answer the required question: " + missing);
            }
        }
        JsonArray answers = new JsonArray();
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            if (obj(q, "response") != null) {
                answers.add(Json.obj("id", Json.lng(q, "id"), "response", obj(q, "response")));
            }
        }
        d.add("answers", answers);
        if (body.has("resumeFrom")) {
            d.add("resumeFrom", body.get("resumeFrom"));
        }
        d.addProperty("status", draft ? "DRAFT" : "COMPLETED");
        return Reply.json(Json.ok(true));
    }

    /** A follow-up answer (QuestionsItem) kept with the user's answers. */
    private Reply surveyFeedback(Request r) {
        Store.User user = me(r);
        JsonObject d = distribution(r, user);
        if (d == null) {
            return fail("There is no such survey for you");
        }
        JsonObject item = r.jsonObject();
        JsonArray feedback = arr(d, "feedback");
        feedback.add(item);
        d.add("feedback", feedback);
        return Reply.json(Json.ok(true));
    }

    private Reply pulseAvailable(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        long pulseId = r.paramLong("pulseId");
        JsonObject pulse = store.table("pulseSurveys").get(pulseId);
        boolean answered = store.table("pulseResponses").first(x -> Long.valueOf(pulseId).equals(Json.lng(x, "pulseId"))
                && Long.valueOf(user.id).equals(Json.lng(x, "userId"))) != null;
        boolean open = pulse != null && "ACTIVE".equals(Json.str(pulse, "status"));
        JsonObject reply = Json.ok(open && !answered);
        if (!open || answered) {
            // the app shows this description when the survey cannot be answered
            reply.add("status", Json.status(Json.OK, answered ? "You have already answered this pulse survey" : "This pulse survey is closed"));
        }
        return Reply.json(reply);
    }

    /** PulseSurveyResponse {response, pulseId, userId, teamId, customerId}: one answer per user. */
    private Reply answerPulse(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        long pulseId = r.paramLong("pulseId");
        JsonObject pulse = store.table("pulseSurveys").get(pulseId);
        if (pulse == null || !"ACTIVE".equals(Json.str(pulse, "status"))) {
            return fail("This pulse survey is closed");
        }
        String response = Json.str(r.jsonObject(), "response");
        if (response == null || response.trim().isEmpty()) {
            return fail("Say how you feel");
        }
        if (store.table("pulseResponses").first(x -> Long.valueOf(pulseId).equals(Json.lng(x, "pulseId"))
                && Long.valueOf(user.id).equals(Json.lng(x, "userId"))) != null) {
            return fail("You have already answered this pulse survey");
        }
        store.table("pulseResponses").insert(Json.obj("pulseId", pulseId, "userId", user.id, "teamId", user.teamId,
                "customerId", user.customerId, "response", response.trim(), "createdOn", store.now()));
        return Reply.json(Json.ok(true));
    }

    // ---- Team Hum ----

    /** The team lead's team: the lead's own team (teamId) when they lead it. */
    private static Store.Team ledTeam(Request r, Store.User user) {
        Store.Team team = r.store().team(r.paramLong("teamId"));
        return team != null && team.leadId != null && team.leadId == user.id && r.paramLong("userId") == user.id ? team : null;
    }

    private static List<Store.User> members(Store store, Store.Team team, Store.User lead) {
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users(lead.customerId)) {
            if (team.id == (u.teamId == null ? -1 : u.teamId) && u.id != lead.id) {
                found.add(u);
            }
        }
        return found;
    }

    /** The engagement survey templates a lead can send, and the team they would go to. */
    private Reply engagementTemplates(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        Store.Team team = ledTeam(r, user);
        if (team == null) {
            return fail("You do not lead this team");
        }
        JsonArray templates = new JsonArray();
        for (JsonObject t : store.table("engagementTemplates").all()) {
            JsonObject shown = t.deepCopy();
            shown.remove("questions");
            templates.add(shown);
        }
        JsonArray people = new JsonArray();
        for (Store.User u : members(store, team, user)) {
            people.add(Json.obj("userId", u.id, "name", u.name, "profileUrl", u.profileImg));
        }
        return Reply.json(Json.ok(Json.obj("templateModel", templates, "userModel", people)));
    }

    private Reply engagementTemplate(Request r) {
        Store.User user = me(r);
        JsonObject t = r.store().table("engagementTemplates").get(r.paramLong("templateId"));
        if (t == null || r.paramLong("userId") != user.id) {
            return fail("There is no such survey template");
        }
        return Reply.json(Json.ok(t));
    }

    /** CreateSurveyRequest: the lead sends the template's questions to everyone in the team, as a survey they find in their list. */
    private Reply launchSurvey(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        Store.Team team = ledTeam(r, user);
        if (team == null) {
            return fail("You do not lead this team");
        }
        JsonObject body = r.jsonObject();
        JsonObject questionnaire = obj(body, "questionnaire");
        if (questionnaire == null || arr(questionnaire, "questions").size() == 0) {
            return fail("Choose a survey template");
        }
        long now = store.now();
        if (store.table("surveys").first(x -> Long.valueOf(team.id).equals(Json.lng(x, "teamId")) && "ACTIVE".equals(Json.str(x, "status"))
                && Json.lng(x, "endDate") != null && Json.lng(x, "endDate") > now) != null) {
            return Reply.json(Json.failed(SURVEY_RUNNING, "An engagement survey is already running for this team"));
        }
        String name = Json.str(body, "name") == null ? Json.str(questionnaire, "name") : Json.str(body, "name");
        JsonObject template = Json.obj("id", Json.lng(questionnaire, "id"), "name", Json.str(questionnaire, "name"),
                "templateType", "ENGAGEMENT", "questions", arr(questionnaire, "questions"));
        JsonObject poll = Json.obj("name", name, "description", Json.str(questionnaire, "description"), "type", "SURVEY",
                "isAnonymous", true, "isRecur", false, "template", template, "completionMsg", obj(body, "completionMsg"));
        JsonObject survey = store.table("surveys").insert(Json.obj("trackingCode", UUID.randomUUID().toString().replace("-", ""),
                "name", name, "status", "ACTIVE", "startDate", store.now(), "endDate", store.now() + 14L * 24 * 3600 * 1000,
                "creatorId", user.id, "teamId", team.id, "surveyPollModel", poll));
        poll.addProperty("id", Json.lng(survey, "id"));
        JsonArray invited = new JsonArray();
        for (Store.User u : members(store, team, user)) {
            store.table("surveyDistributions").insert(Json.obj("instanceId", Json.lng(survey, "id"), "userId", u.id,
                    "userDistributionCode", UUID.randomUUID().toString().replace("-", ""), "status", "PENDING"));
            invited.add(Json.obj("id", u.id, "name", u.name, "imageUrl", u.profileImg));
        }
        return Reply.json(Json.ok(Json.obj("id", Json.lng(survey, "id"), "name", name, "type", "SURVEY", "isAnonymous", true,
                "createdOn", store.now(), "creator", Json.obj("id", user.id, "name", user.name, "imageUrl", user.profileImg),
                "invitees", Json.obj("type", "INTERNAL", "internal", invited), "template", questionnaire,
                "questionsCount", arr(questionnaire, "questions").size(), "completionMsg", obj(body, "completionMsg"))));
    }

    /** The words of the team's pulse answers, most said first. */
    private Reply wordCloud(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        Store.Team team = ledTeam(r, user);
        if (team == null) {
            return fail("You do not lead this team");
        }
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        int total = 0;
        Long first = null;
        for (JsonObject answer : store.table("pulseResponses").where(x -> Long.valueOf(team.id).equals(Json.lng(x, "teamId")))) {
            String word = Json.str(answer, "response").toLowerCase();
            counts.merge(word, 1, Integer::sum);
            total++;
            Long on = Json.lng(answer, "createdOn");
            first = first == null || (on != null && on < first) ? on : first;
        }
        List<JsonObject> words = new ArrayList<>();
        for (java.util.Map.Entry<String, Integer> e : counts.entrySet()) {
            words.add(Json.obj("response", e.getKey(), "count", e.getValue()));
        }
        words.sort(Comparator.comparing((JsonObject x) -> Json.lng(x, "count")).reversed());
        return Reply.json(Json.ok(Json.obj("content", words, "totalResponseCount", total, "cycleStartOn", first)));
    }

    /** The 1:1s of the lead with the team's members. */
    private Reply teamOne2Ones(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        Store.Team team = ledTeam(r, user);
        if (team == null) {
            return fail("You do not lead this team");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User u : members(store, team, user)) {
            if (u.managerId != null && u.managerId == user.id) {
                rows.add(pairRow(store, user, u, user, u));
            }
        }
        return Reply.json(Json.ok(GoalsRoutes.page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    /** The team's users, the lead among them. */
    private static List<Long> teamUserIds(Store store, Store.Team team) {
        List<Long> ids = new ArrayList<>();
        for (Store.User u : store.users(team.customerId)) {
            if (u.teamId != null && u.teamId == team.id) {
                ids.add(u.id);
            }
        }
        return ids;
    }

    /** The team's engagement survey that started last; null when none has run. */
    private static JsonObject lastTeamSurvey(Store store, Store.Team team) {
        List<JsonObject> surveys = store.table("surveys").where(x -> Long.valueOf(team.id).equals(Json.lng(x, "teamId")));
        surveys.sort(Comparator.comparing((JsonObject x) -> Json.lng(x, "startDate")).reversed());
        return surveys.isEmpty() ? null : surveys.get(0);
    }

    /** The highest value of a rating question's scale. */
    private static int scaleOf(String questionType) {
        if ("TEN_POINT_SCALE".equals(questionType)) {
            return 10;
        }
        return "THREE_POINT_SCALE".equals(questionType) ? 3 : 5;
    }

    /**
     * EngagementResponseObject of the team's last engagement survey: each question category's mean
     * answer on a scale of 10 and their mean (the engagement index), from the answers given so far;
     * lastSurveyDate 0 when no survey has run.
     */
    private Reply engagementScore(Request r) {
        Store store = r.store();
        Store.Team team = ledTeam(r, me(r));
        if (team == null) {
            return fail("You do not lead this team");
        }
        JsonObject survey = lastTeamSurvey(store, team);
        if (survey == null) {
            return Reply.json(Json.ok(Json.obj("lastSurveyDate", 0L)));
        }
        java.util.Map<String, double[]> sums = new java.util.LinkedHashMap<>();
        for (JsonObject d : store.table("surveyDistributions").where(x -> Json.lng(survey, "id").equals(Json.lng(x, "instanceId")))) {
            for (JsonElement q : arr(obj(obj(survey, "surveyPollModel"), "template"), "questions")) {
                for (JsonElement a : arr(d, "answers")) {
                    Long value = Json.lng(obj(a.getAsJsonObject(), "response"), "value");
                    if (value != null && Json.lng(q.getAsJsonObject(), "id").equals(Json.lng(a.getAsJsonObject(), "id"))) {
                        double[] sum = sums.computeIfAbsent(Json.str(obj(q.getAsJsonObject(), "category"), "name"), k -> new double[2]);
                        sum[0] += value * 10.0 / scaleOf(Json.str(q.getAsJsonObject(), "questionType"));
                        sum[1]++;
                    }
                }
            }
        }
        JsonObject reply = Json.obj("lastSurveyDate", Json.lng(survey, "startDate"));
        if (!sums.isEmpty()) {
            JsonArray categories = new JsonArray();
            double total = 0;
            for (java.util.Map.Entry<String, double[]> e : sums.entrySet()) {
                double score = Math.round(e.getValue()[0] / e.getValue()[1] * 10) / 10.0;
                total += score;
                categories.add(Json.obj("categoryName", e.getKey(), "score", score));
            }
            reply.add("surveyScoreByCategory", Json.obj("categories", categories, "scale", 10, "totalCategories", categories.size()));
            reply.addProperty("engagementIndex", Math.round(total / categories.size() * 10) / 10.0);
        }
        return Reply.json(Json.ok(reply));
    }

    /** When the lead last acted on a nudge of this type (nudges/users), or null. */
    private static Long nudgeSent(Store store, Store.Team team, String type) {
        JsonObject sent = store.table("nudges").first(x -> Long.valueOf(team.id).equals(Json.lng(x, "teamId")) && type.equals(Json.str(x, "nudgeType")));
        return sent == null ? null : Json.lng(sent, "sentOn");
    }

    private static JsonObject nudge(String type, String decision, String text) {
        return Json.obj("nudgeType", type, "key", decision, "data", text);
    }

    /**
     * NudgesResponseItem list for the lead: an engagement survey when none ran in 90 days, recognition
     * and ideas unless the lead acted on those nudges in the last 30 days, and the team's overdue 1:1s.
     */
    private Reply nudges(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        Store.Team team = ledTeam(r, user);
        if (team == null) {
            return fail("You do not lead this team");
        }
        long day = 24L * 3600 * 1000;
        long now = store.now();
        JsonArray nudges = new JsonArray();
        JsonObject survey = lastTeamSurvey(store, team);
        Long surveyed = survey == null ? null : Json.lng(survey, "startDate");
        if (surveyed == null) {
            nudges.add(nudge("SURVEY", "NUDGE_DECISION_NO_ACTION_TAKEN", "<b>" + team.name + "</b> has had no engagement survey yet. Ask your team how they feel."));
        } else if (now - surveyed > 90 * day) {
            nudges.add(nudge("SURVEY", "NUDGE_DECISION_FOR_LAST_POSTED", "The last engagement survey of <b>" + team.name + "</b> was "
                    + (now - surveyed) / day + " days ago. Time for another."));
        } else {
            nudges.add(nudge("SURVEY", "NUDGE_DECISION_FOR_GOOD_JOB", "Good job: <b>" + team.name + "</b> had an engagement survey in the last 90 days."));
        }
        int members = members(store, team, user).size();
        Long recognised = nudgeSent(store, team, "RECOGNITION");
        nudges.add(recognised != null && now - recognised < 30 * day
                ? nudge("RECOGNITION", "NUDGE_DECISION_FOR_GOOD_JOB", "Good job: you recognised your team this month.")
                : nudge("RECOGNITION", "NUDGE_DECISION_NO_ACTION_TAKEN", "<b>" + members + "</b> people in your team are waiting for a word of recognition."));
        Long asked = nudgeSent(store, team, "IDEA");
        nudges.add(asked != null && now - asked < 30 * day
                ? nudge("IDEA", "NUDGE_DECISION_FOR_GOOD_JOB", "Good job: you asked your team for ideas this month.")
                : nudge("IDEA", "NUDGE_DECISION_NO_ACTION_TAKEN", "Ask <b>" + team.name + "</b> for ideas with a challenge."));
        int overdue = 0;
        for (Store.User u : members(store, team, user)) {
            if (u.managerId != null && u.managerId == user.id && "PH_PENDING".equals(Json.str(pairRow(store, user, u, user, u), "nextO2OStatus"))) {
                overdue++;
            }
        }
        nudges.add(overdue > 0
                ? nudge("ONE_2_ONE", "NUDGE_DECISION_NO_ACTION_TAKEN", "<b>" + overdue + "</b> of your 1:1s are overdue.")
                : nudge("ONE_2_ONE", "NUDGE_DECISION_FOR_GOOD_JOB", "Good job: your 1:1s are up to date."));
        return Reply.json(Json.ok(nudges));
    }

    /** The team's members (NudgeUsers) whose name holds the search, as a page; keeps the nudge (CreateNudgeUserRequest) as sent now. */
    private Reply nudgeUsers(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        Store.Team team = ledTeam(r, user);
        String type = Json.str(r.jsonObject(), "nudgeType");
        if (team == null || type == null) {
            return fail("You do not lead this team");
        }
        JsonObject sent = store.table("nudges").first(x -> Long.valueOf(team.id).equals(Json.lng(x, "teamId")) && type.equals(Json.str(x, "nudgeType")));
        if (sent == null) {
            sent = store.table("nudges").insert(Json.obj("teamId", team.id, "nudgeType", type));
        }
        sent.addProperty("userId", user.id);
        sent.addProperty("nudgeDecisionType", Json.str(r.jsonObject(), "nudgeDecisionType"));
        sent.addProperty("sentOn", store.now());
        String search = r.query("search") == null ? "" : r.query("search").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User u : members(store, team, user)) {
            if (u.name.toLowerCase().contains(search)) {
                rows.add(withId(u));
            }
        }
        return Reply.json(Json.ok(GoalsRoutes.page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    /** TeamHumSearchUserResponse: the team's members whose name holds the term. */
    private Reply teamUserSearch(Request r) {
        Store store = r.store();
        Store.User user = me(r);
        Store.Team team = ledTeam(r, user);
        if (team == null) {
            return fail("You do not lead this team");
        }
        String term = r.query("term") == null ? "" : r.query("term").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User u : members(store, team, user)) {
            if (u.name.toLowerCase().contains(term)) {
                rows.add(Json.obj("userId", u.id, "name", u.name, "profileUrl", u.profileImg));
            }
        }
        return Reply.json(Json.ok(GoalsRoutes.page(rows, r.queryInt("page"), r.queryInt("size"))));
    }

    /** IdeateResponseObject: the ideas that the team's people created or take part in, newest first. */
    private Reply teamIdeas(Request r) {
        Store store = r.store();
        Store.Team team = ledTeam(r, me(r));
        if (team == null) {
            return fail("You do not lead this team");
        }
        List<Long> people = teamUserIds(store, team);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : store.table("ideas").where(x -> Long.valueOf(team.customerId).equals(Json.lng(x, "customerId")))) {
            JsonArray ideators = new JsonArray();
            boolean ours = people.contains(Json.lng(i, "createdBy"));
            for (JsonElement id : arr(i, "ideatorIds")) {
                ideators.add(TaskRoutes.userDetails(store, id.getAsLong()));
                ours |= people.contains(id.getAsLong());
            }
            if (ours) {
                rows.add(Json.obj("id", Json.lng(i, "id"), "title", Json.str(i, "title"), "description", Json.str(i, "description"),
                        "creator", TaskRoutes.userDetails(store, Json.lng(i, "createdBy")), "ideators", ideators, "createdOn", Json.lng(i, "createdOn")));
            }
        }
        rows.sort(Comparator.comparing((JsonObject x) -> Json.lng(x, "createdOn")).reversed());
        return Reply.json(Json.ok(Json.obj("ideas", GoalsRoutes.page(rows, r.queryInt("page"), r.queryInt("size")))));
    }

    /** TaskContentItem page of the open tasks assigned to the team's people, newest first, by TeamHumTaskRequest (status ALL, PENDING or OVERDUE; title; people; tags). */
    private Reply teamTasks(Request r) {
        Store store = r.store();
        Store.Team team = ledTeam(r, me(r));
        if (team == null) {
            return fail("You do not lead this team");
        }
        JsonObject body = r.jsonObject();
        String status = Json.str(body, "taskStatusFilter") == null ? "ALL" : Json.str(body, "taskStatusFilter");
        String title = Json.str(body, "title") == null ? "" : Json.str(body, "title").toLowerCase();
        List<Long> people = arr(body, "userIds").size() > 0 ? new ArrayList<>() : teamUserIds(store, team);
        for (JsonElement id : arr(body, "userIds")) {
            people.add(id.getAsLong());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.table("tasks").where(x -> Long.valueOf(team.customerId).equals(Json.lng(x, "customerId"))
                && !bool(x, "status") && (!x.has("active") || bool(x, "active")))) {
            Long due = Json.lng(t, "dueDate");
            boolean overdue = due != null && due < store.now();
            boolean tagged = arr(body, "tagIds").size() == 0;
            for (JsonElement tag : arr(t, "tags")) {
                tagged |= arr(body, "tagIds").contains(tag.getAsJsonObject().get("id"));
            }
            JsonArray assignees = new JsonArray();
            boolean ours = false;
            for (JsonElement a : arr(t, "assignees")) {
                JsonObject item = a.getAsJsonObject().deepCopy();
                item.add("userDetails", TaskRoutes.userDetails(store, Json.lng(item, "userId")));
                assignees.add(item);
                ours |= people.contains(Json.lng(item, "userId"));
            }
            String name = Json.str(t, "title") == null ? "" : Json.str(t, "title").toLowerCase();
            if (ours && tagged && name.contains(title) && ("ALL".equals(status) || overdue == "OVERDUE".equals(status))) {
                JsonObject row = t.deepCopy();
                row.addProperty("taskId", Json.lng(t, "id"));
                row.add("assignees", assignees);
                row.add("userDetails", TaskRoutes.userDetails(store, Json.lng(t, "createdBy")));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject x) -> Json.lng(x, "createdOn") == null ? 0L : Json.lng(x, "createdOn")).reversed());
        return Reply.json(Json.ok(GoalsRoutes.page(rows, r.queryInt("page"), r.queryInt("size"))));
    }
}
