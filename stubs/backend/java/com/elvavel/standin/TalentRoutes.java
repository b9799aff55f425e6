/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * Recruiting, referrals, jobs and learning: the interviewer's to-dos (screening, interviews,
 * assessments) with candidate detail, score sheets, evaluation history and comments (RecruitApi);
 * the search of applications a profile is linked to (UserProfileApi.searchLinkedApplicants);
 * open jobs (JobApi); referrals (ReferralApi); courses, enrolment, modules and their resources,
 * progress and assessments (LearnApiService).
 * Tables: applications, schedules, scores, jobs, job_functions, locations, referral_relations, employment_types,
 * courses, course_modules, module_resources, course_categories, course_skills, enrolments,
 * module_progress, resource_progress, assessments, assessment_attempts (comments: TaskRoutes' task_comments).
 */
package com.elvavel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

public final class TalentRoutes implements Routes {

    private static final String ATS = "ats/{versionId}/customer/{mCustomerId}";
    private static final String ATS_C = "ats/{versionId}/customer/{customerId}";
    private static final String LMS = "lms-service/{versionId}/customer/{customerId}";
    private static final String MY_COURSE = LMS + "/user/{userId}/course/{courseId}/instance/{instanceId}";

    @Override
    public void register(Router router) {
        router.store().seed("seed-talent.json");
        // recruiting
        router.api("GET", ATS + "/todo/list", this::todoList);
        router.api("GET", ATS_C + "/todo/count", this::todoCount);
        router.api("GET", ATS + "/application/{applicationId}", this::candidateDetail);
        router.api("GET", ATS_C + "/application/search", this::searchApplications);
        router.api("GET", ATS + "/application/{applicationId}/schedule/details", this::schedules);
        router.api("GET", ATS + "/application/{applicationId}/schedule/{scheduleId}/scoreParams", this::scoreParams);
        router.api("POST", ATS + "/application/{applicationId}/schedule/{scheduleId}/score", this::submitScore);
        router.api("PUT", ATS + "/application/{applicationId}/state", this::updateState);
        router.api("GET", ATS + "/application/{applicationId}/report", this::evaluationReport);
        router.api("GET", ATS_C + "/application/{applicationId}/comment", this::comments);
        router.api("POST", ATS_C + "/application/{applicationId}/comment", this::createComment);
        router.api("PUT", ATS_C + "/application/{applicationId}/comment/{id}", this::updateComment);
        router.api("DELETE", ATS_C + "/application/{applicationId}/comment/{id}", this::deleteComment);
        // jobs
        router.api("GET", ATS_C + "/job/list", this::jobList);
        router.api("GET", ATS_C + "/job/{jobId}", this::jobDetail);
        router.api("GET", ATS_C + "/employee/type", this::employmentTypes);
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/job/function", this::jobFunctions);
        router.api("GET", "platform-service/{versionId}/customer/{customerId}/country/city", this::cities);
        // referrals
        router.api("POST", ATS_C + "/refer", this::createReferral);
        router.api("GET", ATS_C + "/active/job/title", r -> jobTitles(r, true));
        router.api("GET", ATS_C + "/job/title", r -> jobTitles(r, false));
        router.api("GET", ATS_C + "/referral/list", this::myReferrals);
        router.api("GET", ATS_C + "/refer/preview", this::resumePreview);
        router.api("GET", ATS_C + "/referral/relations", this::referralRelations);
        router.api("GET", ATS_C + "/candidate/email", this::validateEmail);
        // learning
        router.api("GET", LMS + "/user/{userId}/mycourse/count", this::myCourseCount);
        router.api("GET", LMS + "/user/{userId}/mycourses", this::myCourses);
        router.api("GET", LMS + "/user/{userId}/courses", this::catalogue);
        router.api("GET", LMS + "/user/{userId}/course/category/list", this::catalogueCategories);
        router.api("GET", LMS + "/course/category", this::categorySearch);
        router.api("GET", LMS + "/skillsAndLevels", this::skillsSearch);
        router.api("GET", LMS + "/user/{userId}/course/{courseId}/instance/{courseInstanceId}/overview", this::overview);
        router.api("PUT", LMS + "/course/{courseId}/instance/{instanceId}/user/{userId}/enrol", this::enrol);
        router.api("PUT", MY_COURSE + "/status", this::courseStatus);
        router.api("GET", MY_COURSE + "/mymodules", this::myModules);
        router.api("GET", MY_COURSE + "/module/{moduleId}", this::moduleDetail);
        router.api("PUT", MY_COURSE + "/module/{moduleId}/status", this::moduleStatus);
        router.api("PUT", MY_COURSE + "/module/{moduleId}/resource/{resourceId}/status", this::resourceStatus);
        router.api("GET", MY_COURSE + "/module/{moduleId}/resource/{resourceId}/launchLink", this::launchLink);
        router.api("PUT", MY_COURSE + "/module/{moduleId}/resource/{resourceId}/status/refresh", this::refreshResource);
        router.api("GET", LMS + "/user/{userId}/assessment/{assessmentId}/summary", this::assessmentSummary);
        router.api("POST", LMS + "/user/{userId}/assessment/{assessmentId}/start", this::startAssessment);
        router.api("PUT", LMS + "/user/{userId}/assessment/{assessmentId}/attempt/{attemptId}/submit", this::submitAttempt);
    }

    // ---- shared ----

    private static Store.User me(Request request, String customerParam) {
        request.requireCustomer(request.paramLong(customerParam));
        return request.user();
    }

    private static boolean hasId(JsonObject row, String listName, long id) {
        JsonElement list = row.get(listName);
        if (list == null || !list.isJsonArray()) {
            return false;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonNull() && e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray users(Store store, JsonElement ids) {
        JsonArray list = new JsonArray();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject user = TaskRoutes.userDetails(store, id.getAsLong());
                if (user != null) {
                    list.add(user);
                }
            }
        }
        return list;
    }

    private static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static Reply ok(Object value) {
        return Reply.json(Json.ok(value));
    }

    // ---- recruiting: applications and their interview schedules ----

    private static JsonObject application(Request request, String customerParam) {
        Store.User me = me(request, customerParam);
        JsonObject app = request.store().table("applications").get(request.paramLong("applicationId"));
        if (app == null || Json.lng(app, "customerId") != me.customerId) {
            throw HttpError.status(404, "Application " + request.param("applicationId") + " does not exist");
        }
        return app;
    }

    private static JsonObject job(Store store, JsonObject app) {
        Long jobId = Json.lng(app, "jobId");
        return jobId == null ? null : store.table("jobs").get(jobId);
    }

    private static boolean isReviewer(JsonObject schedule, long userId) {
        return hasId(schedule, "reviewers", userId);
    }

    private static JsonObject myScore(Store store, JsonObject schedule, long userId) {
        long id = Json.lng(schedule, "id");
        return store.table("scores").first(s -> Json.lng(s, "scheduleId") == id && Json.lng(s, "interviewerId") == userId);
    }

    private static Double average(List<JsonObject> scores, String field) {
        double sum = 0;
        int n = 0;
        for (JsonObject s : scores) {
            JsonElement v = s.get(field);
            if (v != null && !v.isJsonNull()) {
                sum += v.getAsDouble();
                n++;
            }
        }
        return n == 0 ? null : sum / n;
    }

    private static JsonObject candidateInfo(JsonObject app) {
        return Json.obj("id", String.valueOf(Json.lng(app, "id")), "name", app.get("name"), "email", app.get("email"),
                "phone", app.get("phone"), "currentEmployer", app.get("currentEmployer"), "resume", app.get("resume"),
                "resumePreviewUrls", app.get("resumePreviewUrls"));
    }

    private static JsonObject jobInfo(JsonObject job) {
        return job == null ? Json.obj("code", "NONE") : Json.obj("id", String.valueOf(Json.lng(job, "id")), "code", job.get("code"),
                "title", job.get("title"));
    }

    private static JsonObject applicationInfo(Store store, JsonObject app) {
        long appId = Json.lng(app, "id");
        List<JsonObject> scores = store.table("scores").where(s -> Json.lng(s, "applicationId") == appId);
        return Json.obj("id", String.valueOf(appId), "round", app.get("round"), "applicationDate", app.get("dateOfApplication"),
                "testScore", app.get("testScore"), "interviewScore", average(scores, "overAllScore"),
                "consolidatedScore", app.get("consolidatedScore"));
    }

    /** An application as a profile's linked applicant reads it: the applicant, and the job applied for (application). */
    static JsonObject applicant(Store store, JsonObject app) {
        JsonObject job = job(store, app);
        String id = String.valueOf(Json.lng(app, "id"));
        return Json.obj("id", id, "customerId", app.get("customerId"), "name", app.get("name"), "email", app.get("email"),
                "resume", app.get("resume"), "application", Json.obj("id", Json.lng(app, "id"), "applicationId", id,
                "code", job == null ? null : job.get("code"), "name", job == null ? null : job.get("title"),
                "jobDescriptionId", app.get("jobId")));
    }

    /** The applications in the states asked (state, comma-separated) whose applicant's name holds q: a page of them. */
    private Reply searchApplications(Request request) {
        Store store = request.store();
        Store.User me = me(request, "customerId");
        String state = request.query("state");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : search(store.table("applications").where(a -> Json.lng(a, "customerId") == me.customerId), "name", request.query("q"))) {
            if (state == null || state.isEmpty() || java.util.Arrays.asList(state.split(",")).contains(Json.str(a, "state"))) {
                rows.add(applicant(store, a));
            }
        }
        return ok(TaskRoutes.page(rows, request.queryInt("page"), request.queryInt("size")));
    }

    /**
     * The to-dos of the signed-in user: state SCREENING_AWAITED (applications to screen, SCREENED
     * once screened), ACTIVE_INTERVIEW (interviews to score) or TEST_SENT (assessments to score, TEST_CLEARED once
     * scored); status NOT_SCORED (still to do) or SCORED (done by me).
     */
    private Reply todoList(Request request) {
        Store store = request.store();
        Store.User me = me(request, "mCustomerId");
        String state = request.query("state");
        boolean scored = "SCORED".equals(request.query("status"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject app : store.table("applications").where(a -> Json.lng(a, "customerId") == me.customerId)) {
            JsonObject job = job(store, app);
            String appState = Json.str(app, "state");
            if ("SCREENING_AWAITED".equals(state) || "SCREENED".equals(state) || "TEST_SENT".equals(state) || "TEST_CLEARED".equals(state)) {
                boolean mine = hasId(app, "screeners", me.id);
                Long doneBy = Json.lng(app, state.startsWith("SCREEN") ? "screenedBy" : "testScoredBy");
                boolean done = doneBy != null && doneBy == me.id;
                if (mine && (scored ? done : state.equals(appState))) {
                    rows.add(Json.obj("candidateInfo", candidateInfo(app), "jobInfo", jobInfo(job),
                            "applicationInfo", applicationInfo(store, app), "interviewType", state,
                            "status", done ? "SCORED" : "NOT_SCORED", "startTime", app.get("dateOfApplication"),
                            "scheduleId", app.get("testScheduleId")));
                }
            } else if ("ACTIVE_INTERVIEW".equals(state)) {
                long appId = Json.lng(app, "id");
                for (JsonObject s : store.table("schedules").where(s -> Json.lng(s, "applicationId") == appId)) {
                    if (!isReviewer(s, me.id)) {
                        continue;
                    }
                    JsonObject score = myScore(store, s, me.id);
                    if (scored != (score != null)) {
                        continue;
                    }
                    rows.add(Json.obj("candidateInfo", candidateInfo(app), "jobInfo", jobInfo(job),
                            "applicationInfo", applicationInfo(store, app), "scheduleId", String.valueOf(Json.lng(s, "id")),
                            "startTime", s.get("start"), "endTime", s.get("end"), "interviewType", s.get("type"),
                            "status", score != null ? "SCORED" : "NOT_SCORED",
                            "qualified", score == null ? null : score.get("qualified"),
                            "interviewStage", s.get("interviewStage"), "onlineInterviewUrl", s.get("interviewLink")));
                }
            }
        }
        TaskRoutes.sort(rows, request.query("sort"), "startTime", "startTime");
        return ok(TaskRoutes.page(rows, request.queryInt("page"), request.queryInt("size")));
    }

    /** ATSCountResponse: what is left to do, per state, and what I did (SCORED), as the to-do lists count them. */
    private Reply todoCount(Request request) {
        Store store = request.store();
        Store.User me = me(request, "customerId");
        int screening = 0;
        int tests = 0;
        int interviews = 0;
        int screened = 0;
        int testsScored = 0;
        int interviewsScored = 0;
        for (JsonObject app : store.table("applications").where(a -> Json.lng(a, "customerId") == me.customerId)) {
            if (hasId(app, "screeners", me.id) && "SCREENING_AWAITED".equals(Json.str(app, "state"))) {
                screening++;
            }
            if (hasId(app, "screeners", me.id) && "TEST_SENT".equals(Json.str(app, "state"))) {
                tests++;
            }
            if (hasId(app, "screeners", me.id) && Long.valueOf(me.id).equals(Json.lng(app, "screenedBy"))) {
                screened++;
            }
            if (hasId(app, "screeners", me.id) && Long.valueOf(me.id).equals(Json.lng(app, "testScoredBy"))) {
                testsScored++;
            }
            long appId = Json.lng(app, "id");
            for (JsonObject s : store.table("schedules").where(s -> Json.lng(s, "applicationId") == appId)) {
                if (isReviewer(s, me.id) && myScore(store, s, me.id) == null) {
                    interviews++;
                } else if (isReviewer(s, me.id)) {
                    interviewsScored++;
                }
            }
        }
        JsonArray counts = new JsonArray();
        counts.add(Json.obj("state", "SCREENING_AWAITED", "status", "NOT_SCORED", "count", screening));
        counts.add(Json.obj("state", "ACTIVE_INTERVIEW", "status", "NOT_SCORED", "count", interviews));
        counts.add(Json.obj("state", "TEST_SENT", "status", "NOT_SCORED", "count", tests));
        counts.add(Json.obj("state", "SCREENED", "status", "SCORED", "count", screened));
        counts.add(Json.obj("state", "ACTIVE_INTERVIEW", "status", "SCORED", "count", interviewsScored));
        counts.add(Json.obj("state", "TEST_CLEARED", "status", "SCORED", "count", testsScored));
        return ok(counts);
    }

    /** CandidateDetailResponse; ?scheduleId= marks the interview the user opened. */
    private Reply candidateDetail(Request request) {
        Store store = request.store();
        JsonObject app = application(request, "mCustomerId");
        Store.User me = request.user();
        JsonObject job = job(store, app);
        String scheduleId = request.query("scheduleId");
        long appId = Json.lng(app, "id");
        boolean canScore = false;
        JsonObject round = null;
        for (JsonObject s : store.table("schedules").where(s -> Json.lng(s, "applicationId") == appId)) {
            boolean opened = scheduleId != null && scheduleId.equals(String.valueOf(Json.lng(s, "id")));
            if (opened || (scheduleId == null && isReviewer(s, me.id))) {
                round = s;
                canScore = isReviewer(s, me.id) && myScore(store, s, me.id) == null;
            }
        }
        List<JsonObject> scores = store.table("scores").where(s -> Json.lng(s, "applicationId") == appId);
        JsonObject application = Json.obj("applicationId", String.valueOf(appId), "state", app.get("state"),
                "jdId", job == null ? null : String.valueOf(Json.lng(job, "id")), "code", job == null ? "NONE" : job.get("code"),
                "name", job == null ? null : job.get("title"), "dateOfApplication", app.get("dateOfApplication"),
                "referralUser", TaskRoutes.userDetails(store, Json.lng(app, "referredBy")),
                "testScore", app.get("testScore"), "interviewScore", average(scores, "overAllScore"),
                "consolidatedScore", app.get("consolidatedScore"), "roundNumber", round == null ? app.get("round") : round.get("round"),
                "roundType", round == null ? null : round.get("type"), "onHold", app.get("onHold"),
                "onHoldDate", app.get("onHoldDate"), "onHoldBy", TaskRoutes.userDetails(store, Json.lng(app, "onHoldBy")));
        JsonObject detail = Json.obj("id", String.valueOf(appId), "customerId", app.get("customerId"), "name", app.get("name"),
                "email", app.get("email"), "phone", app.get("phone"), "currentEmployer", app.get("currentEmployer"),
                "resume", app.get("resume"), "resumePreviewUrls", app.get("resumePreviewUrls"),
                "linkedInUrl", app.get("linkedInUrl"), "status", app.get("state"), "application", application,
                "skills", app.get("skills"), "experience", app.get("experience"), "education", app.get("education"),
                "scheduleId", round == null ? scheduleId : String.valueOf(Json.lng(round, "id")),
                "showScoreButton", canScore,
                "showTestScoreButton", "TEST_SENT".equals(Json.str(app, "state")) && hasId(app, "screeners", me.id),
                "testScheduleId", app.get("testScheduleId"),
                "scheduledRound", round == null ? null : Json.obj("start", round.get("start"), "end", round.get("end"),
                        "round", round.get("round"), "interviewLink", round.get("interviewLink")));
        return ok(detail);
    }

    private Reply schedules(Request request) {
        Store store = request.store();
        JsonObject app = application(request, "mCustomerId");
        long appId = Json.lng(app, "id");
        JsonArray list = new JsonArray();
        for (JsonObject s : store.table("schedules").where(s -> Json.lng(s, "applicationId") == appId)) {
            list.add(Json.obj("scheduleId", String.valueOf(Json.lng(s, "id")), "start", s.get("start"), "end", s.get("end"),
                    "round", s.get("round"), "type", s.get("type"), "reviewers", users(store, s.get("reviewers")),
                    "interviewStage", s.get("interviewStage")));
        }
        return ok(list);
    }

    private static JsonObject schedule(Request request, JsonObject app) {
        JsonObject s = request.store().table("schedules").get(request.paramLong("scheduleId"));
        if (s == null || Json.lng(s, "applicationId") != Json.lng(app, "id").longValue()) {
            throw HttpError.status(404, "Interview " + request.param("scheduleId") + " does not exist");
        }
        return s;
    }

    /** The score sheet: the job's evaluation parameters (with my scores when I scored already). */
    private Reply scoreParams(Request request) {
        Store store = request.store();
        JsonObject app = application(request, "mCustomerId");
        JsonObject s = schedule(request, app);
        Store.User me = request.user();
        JsonObject job = job(store, app);
        JsonObject mine = myScore(store, s, me.id);
        JsonObject card = new JsonObject();
        if (job != null && job.has("evaluationParams")) {
            for (JsonElement p : job.getAsJsonArray("evaluationParams")) {
                String name = Json.str(p.getAsJsonObject(), "name");
                JsonElement given = mine == null ? null : mine.getAsJsonObject("scoreCard").get(name);
                card.addProperty(name, given == null || given.isJsonNull() ? "" : given.getAsString());
            }
        }
        return ok(Json.obj("interviewer", TaskRoutes.userDetails(store, me.id), "name", app.get("name"),
                "jobProfile", jobProfile(job), "scoreCard", card, "roundNumber", s.get("round"),
                "interviewStage", s.get("interviewStage"), "score", SCORE_SCALE));
    }

    /** The top of the interview score scale (the sheet's "score": its bars run 0..score in halves). */
    private static final int SCORE_SCALE = 5;

    private static JsonObject jobProfile(JsonObject job) {
        return job == null ? null : Json.obj("code", job.get("code"), "jdId", String.valueOf(Json.lng(job, "id")),
                "name", job.get("title"));
    }

    /** ScoreRequestBody from a reviewer of the interview, once; the verdict (qualified) is required. */
    private Reply submitScore(Request request) {
        Store store = request.store();
        JsonObject app = application(request, "mCustomerId");
        JsonObject s = schedule(request, app);
        Store.User me = request.user();
        if (!isReviewer(s, me.id)) {
            throw HttpError.status(403, "Only the interviewers of this round score it");
        }
        if (myScore(store, s, me.id) != null) {
            throw HttpError.status(400, "This interview is scored already");
        }
        JsonObject body = request.jsonObject();
        if (!body.has("qualified") || body.get("qualified").isJsonNull()) {
            throw HttpError.status(400, "Say whether the candidate qualified");
        }
        JsonObject card = body.has("scoreCard") && body.get("scoreCard").isJsonObject()
                ? body.getAsJsonObject("scoreCard") : new JsonObject();
        // "score" is the top of the sheet's scale, "overAllScore" the candidate's overall score on it.
        JsonObject row = Json.obj("scheduleId", Json.lng(s, "id"), "applicationId", Json.lng(app, "id"),
                "interviewerId", me.id, "score", body.get("score"), "overAllScore", body.get("overAllScore"),
                "qualified", body.get("qualified"), "pros", body.get("pros"), "cons", body.get("cons"),
                "comments", body.get("comments"), "scoreCard", card, "createdOn", store.now());
        store.table("scores").insert(row);
        JsonObject reply = row.deepCopy();
        reply.add("interviewer", TaskRoutes.userDetails(store, me.id));
        reply.add("jobProfile", jobProfile(job(store, app)));
        reply.add("name", app.get("name"));
        return ok(reply);
    }

    /**
     * The application's next state: a screener shortlists (SCREENED) or rejects (REJECT) an
     * application awaiting screening, or scores its assessment (TEST_SENT -> nextState, with a
     * score).
     */
    private Reply updateState(Request request) {
        Store store = request.store();
        JsonObject app = application(request, "mCustomerId");
        Store.User me = request.user();
        if (!hasId(app, "screeners", me.id)) {
            throw HttpError.status(403, "You do not screen this application");
        }
        JsonObject body = request.jsonObject();
        String next = Json.str(body, "nextState");
        String state = Json.str(app, "state");
        if (next == null || next.isEmpty()) {
            throw HttpError.status(400, "nextState is required");
        }
        if (body.has("score") && body.get("score").isJsonObject()) {
            if (!"TEST_SENT".equals(state)) {
                throw HttpError.status(400, "This application has no assessment to score");
            }
            // the assessment's score sheet: "overAllScore" is the candidate's score, "score" the top of its scale
            JsonObject score = body.getAsJsonObject("score");
            app.add("testScore", score.get("overAllScore"));
            app.add("testScale", score.get("score"));
            app.add("testComments", score.get("comments"));
            app.addProperty("testScoredBy", me.id);
        } else {
            if (!"SCREENING_AWAITED".equals(state)) {
                throw HttpError.status(400, "This application is not awaiting screening");
            }
            app.addProperty("screenedBy", me.id);
            app.addProperty("screeningComment", Json.str(body, "comment"));
        }
        app.addProperty("state", next);
        app.addProperty("updatedOn", store.now());
        return ok(true);
    }

    /** EvaluationHistory: each interview round with every interviewer's report, and the average. */
    private Reply evaluationReport(Request request) {
        Store store = request.store();
        JsonObject app = application(request, "mCustomerId");
        long appId = Json.lng(app, "id");
        JsonObject job = job(store, app);
        JsonArray rounds = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject s : store.table("schedules").where(s -> Json.lng(s, "applicationId") == appId)) {
            long sid = Json.lng(s, "id");
            JsonArray report = new JsonArray();
            for (JsonObject score : store.table("scores").where(x -> Json.lng(x, "scheduleId") == sid)) {
                all.add(score);
                report.add(Json.obj("interviewer", TaskRoutes.userDetails(store, Json.lng(score, "interviewerId")),
                        "updatedBy", TaskRoutes.userDetails(store, Json.lng(score, "interviewerId")),
                        "score", score.get("score"), "overAllScore", score.get("overAllScore"),
                        "qualified", score.get("qualified"), "pros", score.get("pros"), "cons", score.get("cons"),
                        "comments", score.get("comments"), "scoreCard", score.get("scoreCard"),
                        "jobProfile", jobProfile(job), "name", app.get("name"), "status", "SCORED",
                        "interviewDate", s.get("start"), "interviewType", s.get("type")));
            }
            rounds.add(Json.obj("scheduleId", String.valueOf(sid), "start", s.get("start"), "end", s.get("end"),
                    "round", s.get("round"), "type", s.get("type"), "reviewers", users(store, s.get("reviewers")),
                    "interviewStage", s.get("interviewStage"), "interviewLink", s.get("interviewLink"), "report", report));
        }
        return ok(Json.obj("interviewAvgScore", average(all, "overAllScore"), "rounds", rounds));
    }

    private Reply comments(Request request) {
        JsonObject app = application(request, "customerId");
        return TaskRoutes.listComments(request, "APPLICATION", String.valueOf(Json.lng(app, "id")), "createdOn,desc");
    }

    private Reply createComment(Request request) {
        JsonObject app = application(request, "customerId");
        return ok(TaskRoutes.addComment(request, "APPLICATION", String.valueOf(Json.lng(app, "id"))));
    }

    private Reply updateComment(Request request) {
        JsonObject app = application(request, "customerId");
        String id = String.valueOf(Json.lng(app, "id"));
        TaskRoutes.editComment(request, "APPLICATION", id, request.paramLong("id"));
        JsonObject row = request.store().table("task_comments").get(request.paramLong("id"));
        return ok(TaskRoutes.commentJson(request.store(), row, request.user().id));
    }

    private Reply deleteComment(Request request) {
        JsonObject app = application(request, "customerId");
        TaskRoutes.removeComment(request, "APPLICATION", String.valueOf(Json.lng(app, "id")), request.paramLong("id"));
        return ok(true);
    }

    // ---- jobs ----

    private static JsonObject jobJson(Store store, JsonObject job) {
        JsonObject j = job.deepCopy();
        j.addProperty("id", String.valueOf(Json.lng(job, "id")));
        Store.Team team = store.team(Json.lng(job, "teamId"));
        if (team != null) {
            j.add("teamProfile", Json.obj("teamId", team.id, "teamName", team.name, "customerId", team.customerId, "status", true));
        }
        Long recruiter = Json.lng(job, "taggedRecruiterId");
        JsonObject r = TaskRoutes.userDetails(store, recruiter);
        if (r != null) {
            j.add("taggedRecruiter", Json.obj("id", recruiter, "userId", recruiter, "name", r.get("name"),
                    "email", r.get("email")));
        }
        return j;
    }

    /** The jobs with the filter of JobFilterActivity; ?status= (posted jobs: POST) defaults to the posted ones. */
    private Reply jobList(Request request) {
        Store store = request.store();
        Store.User me = me(request, "customerId");
        String status = request.query("status");
        String title = request.query("title");
        Long openStart = request.queryLong("openDateStart");
        Long openEnd = request.queryLong("openDateEnd");
        Long targetStart = request.queryLong("targetDateStart");
        Long targetEnd = request.queryLong("targetDateEnd");
        Integer posStart = request.queryInt("openPositionsStart");
        Integer posEnd = request.queryInt("openPositionsEnd");
        String types = request.query("employmentType");
        Set<Long> teams = TaskRoutes.ids(request.query("teamId"));
        Set<Long> locations = TaskRoutes.ids(request.query("locationId"));
        Predicate<JsonObject> test = j -> {
            if (Json.lng(j, "customerId") != me.customerId) {
                return false;
            }
            String state = Json.str(j, "state");
            if (status != null && !status.isEmpty() ? !java.util.Arrays.asList(status.split(",")).contains(state)
                    : !"POST".equals(state)) {
                return false;
            }
            String t = Json.str(j, "title");
            if (title != null && !title.isEmpty() && (t == null || !t.toLowerCase().contains(title.toLowerCase()))) {
                return false;
            }
            if (!within(Json.lng(j, "openDate"), openStart, openEnd) || !within(Json.lng(j, "targetDate"), targetStart, targetEnd)) {
                return false;
            }
            Long positions = Json.lng(j, "openPositions");
            if (!within(positions, posStart == null ? null : posStart.longValue(), posEnd == null ? null : posEnd.longValue())) {
                return false;
            }
            if (types != null && !types.isEmpty() && !java.util.Arrays.asList(types.split(",")).contains(Json.str(j, "employmentType"))) {
                return false;
            }
            if (!teams.isEmpty() && !teams.contains(Json.lng(j, "teamId"))) {
                return false;
            }
            if (!locations.isEmpty()) {
                boolean any = false;
                for (JsonElement l : j.getAsJsonArray("location")) {
                    any |= locations.contains(Json.lng(l.getAsJsonObject(), "id"));
                }
                return any;
            }
            return true;
        };
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : store.table("jobs").where(test)) {
            rows.add(jobJson(store, j));
        }
        TaskRoutes.sort(rows, request.query("sort"));
        return ok(TaskRoutes.page(rows, request.queryInt("page"), request.queryInt("size")));
    }

    private static boolean within(Long value, Long from, Long to) {
        if (from == null && to == null) {
            return true;
        }
        return value != null && (from == null || value >= from) && (to == null || value <= to);
    }

    private Reply jobDetail(Request request) {
        Store store = request.store();
        Store.User me = me(request, "customerId");
        JsonObject job = store.table("jobs").get(request.paramLong("jobId"));
        if (job == null || Json.lng(job, "customerId") != me.customerId) {
            throw HttpError.status(404, "Job " + request.param("jobId") + " does not exist");
        }
        return ok(jobJson(store, job));
    }

    private Reply employmentTypes(Request request) {
        me(request, "customerId");
        JsonArray types = new JsonArray();
        for (JsonObject t : request.store().table("employment_types").all()) {
            types.add(t.get("name"));
        }
        return ok(types);
    }

    /** The job functions, of the team ?ids when given. */
    private Reply jobFunctions(Request request) {
        Store.User me = me(request, "customerId");
        Long team = request.queryLong("ids");
        String search = request.query("queryValue") == null ? "" : request.query("queryValue").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : request.store().table("job_functions").where(f -> Json.lng(f, "customerId") == me.customerId)) {
            if ((team == null || !f.has("teamIds") || hasId(f, "teamIds", team)) && Json.str(f, "name").toLowerCase().contains(search)) {
                rows.add(Json.obj("id", Json.lng(f, "id"), "name", f.get("name"), "customerId", me.customerId));
            }
        }
        // a team's functions (the job screens) as a list; all of them (the profile's pickers) as a page
        return ok(team != null ? Json.GSON.toJsonTree(rows) : TaskRoutes.page(rows, request.queryInt("page"), request.queryInt("size")));
    }

    /** LocationItem of the cities whose name contains ?search, a page of them. */
    private Reply cities(Request request) {
        me(request, "customerId");
        List<JsonObject> rows = search(request.store().table("locations").all(), "countryCity", request.query("search"));
        int page = request.queryInt("page") == null ? 0 : request.queryInt("page");
        int size = request.queryInt("size") == null ? rows.size() : Math.max(1, request.queryInt("size"));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(Math.min(page * size, rows.size()), Math.min(page * size + size, rows.size()))) {
            list.add(row);
        }
        return ok(list);
    }

    // ---- referrals ----

    /** ReferForJobsROItem of the jobs: open ones (active) or all, by title search. */
    private Reply jobTitles(Request request, boolean active) {
        Store store = request.store();
        Store.User me = me(request, "customerId");
        String search = request.query("search");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : store.table("jobs").where(j -> Json.lng(j, "customerId") == me.customerId)) {
            String title = Json.str(j, "title");
            if (active && !"POST".equals(Json.str(j, "state"))) {
                continue;
            }
            if (search != null && !search.isEmpty() && (title == null || !title.toLowerCase().contains(search.toLowerCase()))) {
                continue;
            }
            rows.add(Json.obj("id", Json.lng(j, "id"), "jdId", String.valueOf(Json.lng(j, "id")), "code", j.get("code"),
                    "name", title, "jobTaggedRecruiterId", j.get("taggedRecruiterId")));
        }
        int page = request.queryInt("page") == null ? 0 : request.queryInt("page");
        int size = request.queryInt("size") == null ? rows.size() : request.queryInt("size");
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(Math.min(page * size, rows.size()), Math.min(page * size + size, rows.size()))) {
            list.add(row);
        }
        return ok(list);
    }

    /**
     * CreateReferralRequest: a candidate (name, e-mail, resume) for a posted job (or none: code NONE), referred by the
     * signed-in user; an e-mail that is already a candidate's is refused.
     */
    private Reply createReferral(Request request) {
        Store store = request.store();
        Store.User me = me(request, "customerId");
        JsonObject body = request.jsonObject();
        String name = Json.str(body, "name");
        String email = Json.str(body, "email");
        JsonObject resume = body.has("resume") && body.get("resume").isJsonObject() ? body.getAsJsonObject("resume") : null;
        if (name == null || name.trim().isEmpty()) {
            throw HttpError.status(400, "The candidate's name is required");
        }
        if (email == null || !email.contains("@")) {
            throw HttpError.status(400, "The candidate's e-mail is required");
        }
        if (resume == null || Json.str(resume, "url") == null) {
            throw HttpError.status(400, "The candidate's resume is required");
        }
        if (candidateByEmail(store, me.customerId, email) != null) {
            return Reply.json(Json.failed(Json.FAILED, "A candidate with this e-mail exists already"));
        }
        JsonObject jobInfo = body.has("jobInfo") && body.get("jobInfo").isJsonObject() ? body.getAsJsonObject("jobInfo") : null;
        Long jobId = jobInfo == null ? null : Json.lng(jobInfo, "id");
        if (jobId == null && jobInfo != null && Json.str(jobInfo, "jdId") != null && Json.str(jobInfo, "jdId").matches("\\d+")) {
            jobId = Long.parseLong(Json.str(jobInfo, "jdId"));
        }
        JsonObject application = body.has("application") && body.get("application").isJsonObject()
                ? body.getAsJsonObject("application") : new JsonObject();
        // "Don't know the job": the app sends no jobInfo and the application's code NONE.
        boolean anyJob = "NONE".equals(Json.str(jobInfo != null ? jobInfo : application, "code"));
        JsonObject job = jobId == null ? null : store.table("jobs").get(jobId);
        if (!anyJob && (job == null || !"POST".equals(Json.str(job, "state")))) {
            throw HttpError.status(400, "Choose an open job to refer for");
        }
        JsonObject app = Json.obj("customerId", me.customerId, "name", name.trim(), "email", email.trim(),
                "phone", body.get("phone"), "salutation", body.get("salutation"), "linkedInUrl", body.get("linkedInUrl"),
                "resume", resume, "resumePreviewUrls", body.get("resumePreviewUrls"), "jobId", jobId,
                "state", "APPLIED", "round", 0, "dateOfApplication", store.now(), "referredBy", me.id,
                "referralRelation", application.get("referralRelation"), "referralReason", application.get("referralReason"),
                "screeners", new JsonArray(), "source", "REFERRAL");
        store.table("applications").insert(app);
        JsonObject reply = body.deepCopy();
        reply.add("application", Json.obj("applicationId", String.valueOf(Json.lng(app, "id")),
                "jdId", job == null ? null : String.valueOf(jobId), "code", job == null ? "NONE" : job.get("code"),
                "name", job == null ? null : job.get("title"),
                "dateOfApplication", app.get("dateOfApplication"), "referralRelation", app.get("referralRelation"),
                "referralReason", app.get("referralReason"),
                "source", Json.obj("type", "REFERRAL", "name", me.name, "internalRecruiterId", me.id)));
        return ok(reply);
    }

    private static JsonObject candidateByEmail(Store store, long customerId, String email) {
        return email == null ? null : store.table("applications").first(a -> Json.lng(a, "customerId") == customerId
                && email.trim().equalsIgnoreCase(Json.str(a, "email")));
    }

    /** My referrals with the filter of MyReferralsFilterActivity. */
    private Reply myReferrals(Request request) {
        Store store = request.store();
        Store.User me = me(request, "customerId");
        String state = request.query("state");
        String name = request.query("candidateName");
        String email = request.query("candidateEmail");
        Long from = request.queryLong("appliedOnStart");
        Long to = request.queryLong("appliedOnEnd");
        String appliedFor = request.query("appliedFor");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store.table("applications").where(a -> Json.lng(a, "customerId") == me.customerId)) {
            Long by = Json.lng(a, "referredBy");
            if (by == null || by != me.id) {
                continue;
            }
            if (state != null && !state.isEmpty() && !java.util.Arrays.asList(state.split(",")).contains(Json.str(a, "state"))) {
                continue;
            }
            if (name != null && !name.isEmpty() && !Json.str(a, "name").toLowerCase().contains(name.toLowerCase())) {
                continue;
            }
            if (email != null && !email.isEmpty() && !email.equalsIgnoreCase(Json.str(a, "email"))) {
                continue;
            }
            if (!within(Json.lng(a, "dateOfApplication"), from, to)) {
                continue;
            }
            JsonObject job = job(store, a);
            if (appliedFor != null && !appliedFor.isEmpty() && (job == null || !appliedFor.equals(Json.str(job, "code")))) {
                continue;
            }
            JsonObject resume = a.has("resume") && a.get("resume").isJsonObject() ? a.getAsJsonObject("resume") : null;
            rows.add(Json.obj("id", String.valueOf(Json.lng(a, "id")), "candidateName", a.get("name"),
                    "candidateEmail", a.get("email"), "phoneNumber", a.get("phone"),
                    "resumeUrl", resume == null ? null : resume.get("url"), "status", a.get("state"),
                    "appliedOn", a.get("dateOfApplication"),
                    "appliedFor", Json.obj("applicationId", String.valueOf(Json.lng(a, "id")),
                            "jdId", job == null ? null : String.valueOf(Json.lng(job, "id")),
                            "code", job == null ? null : job.get("code"), "name", job == null ? null : job.get("title"),
                            "dateOfApplication", a.get("dateOfApplication"), "state", a.get("state"))));
        }
        String sort = request.query("sort");
        TaskRoutes.sort(rows, sort == null ? "appliedOn,desc" : sort, "appliedFor.dateOfApplication", "appliedOn",
                "dateOfApplication", "appliedOn");
        return ok(TaskRoutes.page(rows, request.queryInt("page"), request.queryInt("size")));
    }

    /** The pages of an uploaded resume to preview: the file itself here. */
    private Reply resumePreview(Request request) {
        me(request, "customerId");
        String path = request.query("resumePath");
        if (path == null || path.isEmpty()) {
            throw HttpError.status(400, "resumePath is required");
        }
        JsonArray urls = new JsonArray();
        urls.add(path);
        return ok(Json.obj("resumePreviewUrls", urls));
    }

    private Reply referralRelations(Request request) {
        me(request, "customerId");
        JsonArray codes = new JsonArray();
        for (JsonObject r : request.store().table("referral_relations").all()) {
            codes.add(r.get("code"));
        }
        return ok(codes);
    }

    /** responseObject is the candidate's id when the e-mail is a candidate's already, else absent. */
    private Reply validateEmail(Request request) {
        Store.User me = me(request, "customerId");
        JsonObject found = candidateByEmail(request.store(), me.customerId, request.query("email"));
        return ok(found == null ? null : String.valueOf(Json.lng(found, "id")));
    }

    // ---- learning ----

    private static Store.User learner(Request request) {
        Store.User me = me(request, "customerId");
        if (request.paramLong("userId") != me.id) {
            throw HttpError.status(403, "Only your own courses");
        }
        return me;
    }

    private static JsonObject course(Request request, String instanceParam) {
        JsonObject c = request.store().table("courses").get(request.paramLong(instanceParam));
        if (c == null || Json.lng(c, "courseId") != request.paramLong("courseId")) {
            throw HttpError.status(404, "Course " + request.param("courseId") + " does not exist");
        }
        return c;
    }

    private static JsonObject enrolment(Store store, long userId, long instanceId) {
        return store.table("enrolments").first(e -> Json.lng(e, "userId") == userId && Json.lng(e, "instanceId") == instanceId);
    }

    private static List<JsonObject> modules(Store store, long instanceId) {
        List<JsonObject> list = store.table("course_modules").where(m -> Json.lng(m, "instanceId") == instanceId);
        TaskRoutes.sort(list, "order,asc");
        return list;
    }

    private static List<JsonObject> resources(Store store, long moduleId) {
        List<JsonObject> list = store.table("module_resources").where(r -> Json.lng(r, "moduleId") == moduleId);
        TaskRoutes.sort(list, "orderNumber,asc");
        return list;
    }

    private static String progressStatus(Store store, String table, String key, long userId, long id) {
        JsonObject p = store.table(table).first(r -> Json.lng(r, "userId") == userId && Json.lng(r, key) == id);
        return p == null ? "NOT_STARTED" : Json.str(p, "status");
    }

    private static void setProgress(Store store, String table, String key, long userId, long id, String status) {
        JsonObject p = store.table(table).first(r -> Json.lng(r, "userId") == userId && Json.lng(r, key) == id);
        if (p == null) {
            p = Json.obj("userId", userId, key, id, "startedOn", iso(store.now()));
            store.table(table).insert(p);
        }
        if (!"COMPLETED".equals(Json.str(p, "status")) || "COMPLETED".equals(status)) {
            p.addProperty("status", status);
        }
        if ("COMPLETED".equals(status) && !p.has("endedOn")) {
            p.addProperty("endedOn", iso(store.now()));
        }
    }

    /** A module is done when all its mandatory resources (and its assessment, if any) are done. */
    private static int moduleProgress(Store store, long userId, JsonObject module) {
        long moduleId = Json.lng(module, "id");
        if ("COMPLETED".equals(progressStatus(store, "module_progress", "moduleId", userId, moduleId))) {
            return 100;
        }
        List<JsonObject> list = resources(store, moduleId);
        if (list.isEmpty()) {
            return 0;
        }
        int done = 0;
        for (JsonObject r : list) {
            if ("COMPLETED".equals(progressStatus(store, "resource_progress", "resourceId", userId, Json.lng(r, "id")))) {
                done++;
            }
        }
        return done * 100 / list.size();
    }

    /** The course's progress: the share of its modules the user finished. */
    private static int courseProgress(Store store, long userId, long instanceId) {
        List<JsonObject> list = modules(store, instanceId);
        if (list.isEmpty()) {
            return 0;
        }
        int done = 0;
        for (JsonObject m : list) {
            if ("COMPLETED".equals(progressStatus(store, "module_progress", "moduleId", userId, Json.lng(m, "id")))) {
                done++;
            }
        }
        return done * 100 / list.size();
    }

    private static JsonObject courseDetailModel(Store store, JsonObject c) {
        JsonArray categories = new JsonArray();
        for (JsonElement id : c.has("categoryIds") ? c.getAsJsonArray("categoryIds") : new JsonArray()) {
            JsonObject cat = store.table("course_categories").get(id.getAsLong());
            if (cat != null) {
                categories.add(cat);
            }
        }
        return Json.obj("courseId", c.get("courseId"), "courseInstanceId", Json.lng(c, "id"), "courseName", c.get("name"),
                "courseInstanceName", c.get("instanceName"), "description", c.get("description"),
                "instructions", c.get("instructions"), "courseInstanceStatus", c.get("state"),
                "courseCategories", categories, "skillsAcquired", c.get("skillsAcquired"),
                "preRequisites", c.get("preRequisites"), "courseDuration", c.get("duration"), "imageUrl", c.get("imageUrl"),
                "startDate", c.get("startDate"), "createdOn", c.get("startDate"), "isRecurring", false,
                "courseTypeModel", c.get("courseTypeModel"));
    }

    private static boolean matchesFilter(Request request, JsonObject c) {
        String search = request.query("searchCourse");
        String name = Json.str(c, "instanceName");
        if (search != null && !search.isEmpty() && (name == null || !name.toLowerCase().contains(search.toLowerCase()))) {
            return false;
        }
        List<String> categories = request.queryAll("categoryFilter");
        if (!categories.isEmpty() && !anyOf(c, "categoryIds", categories)) {
            return false;
        }
        List<String> skills = request.queryAll("skillFilter");
        return skills.isEmpty() || anyOf(c, "skillIds", skills);
    }

    private static boolean anyOf(JsonObject c, String list, List<String> wanted) {
        for (String w : wanted) {
            for (String id : w.split(",")) {
                if (!id.isEmpty() && hasId(c, list, Long.parseLong(id.trim()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private Reply myCourseCount(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        long active = 0;
        long completed = 0;
        for (JsonObject e : store.table("enrolments").where(e -> Json.lng(e, "userId") == me.id)) {
            if ("COMPLETED".equals(Json.str(e, "status"))) {
                completed++;
            } else {
                active++;
            }
        }
        return ok(Json.obj("courseCountMap", Json.obj("ACTIVE", active, "COMPLETED", completed)));
    }

    /** My courses: status ACTIVE (not started or in progress) or COMPLETED, with their progress. */
    private Reply myCourses(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        String status = request.query("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : store.table("enrolments").where(e -> Json.lng(e, "userId") == me.id)) {
            JsonObject c = store.table("courses").get(Json.lng(e, "instanceId"));
            String s = Json.str(e, "status");
            boolean completed = "COMPLETED".equals(s);
            if (c == null || ("COMPLETED".equals(status) && !completed) || ("ACTIVE".equals(status) && completed)
                    || !matchesFilter(request, c)) {
                continue;
            }
            rows.add(Json.obj("courseDetailModel", courseDetailModel(store, c), "customerId", me.customerId,
                    "progress", courseProgress(store, me.id, Json.lng(c, "id")), "status", s,
                    "userStartedOn", e.get("startedOn"), "userEndedOn", e.get("endedOn")));
        }
        return ok(TaskRoutes.page(rows, request.queryInt("page"), request.queryInt("size")));
    }

    /** The catalogue: published courses the user may enrol in. */
    private Reply catalogue(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.table("courses").where(c -> Json.lng(c, "customerId") == me.customerId)) {
            if (!"PUBLISHED".equals(Json.str(c, "state")) || !matchesFilter(request, c)) {
                continue;
            }
            JsonObject model = courseDetailModel(store, c);
            rows.add(Json.obj("courseId", c.get("courseId"), "courseInstanceId", Json.lng(c, "id"),
                    "courseInstanceName", c.get("instanceName"), "courseInstanceStatus", c.get("state"),
                    "courseCategories", model.get("courseCategories"), "imageUrl", c.get("imageUrl"),
                    "startDate", c.get("startDate"), "publishedDate", c.get("startDate"), "createdOn", c.get("startDate")));
        }
        return ok(TaskRoutes.page(rows, request.queryInt("page"), request.queryInt("size")));
    }

    private Reply catalogueCategories(Request request) {
        learner(request);
        return ok(TaskRoutes.page(request.store().table("course_categories").all(), request.queryInt("page"),
                request.queryInt("size")));
    }

    private Reply categorySearch(Request request) {
        me(request, "customerId");
        return ok(TaskRoutes.page(search(request.store().table("course_categories").all(), "courseCategory",
                request.query("search")), request.queryInt("page"), request.queryInt("size")));
    }

    private Reply skillsSearch(Request request) {
        me(request, "customerId");
        return ok(TaskRoutes.page(search(request.store().table("course_skills").all(), "skillName", request.query("search")),
                request.queryInt("page"), request.queryInt("size")));
    }

    private static List<JsonObject> search(List<JsonObject> rows, String field, String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : rows) {
            String v = Json.str(r, field);
            if (text == null || text.isEmpty() || (v != null && v.toLowerCase().contains(text.toLowerCase()))) {
                found.add(r);
            }
        }
        return found;
    }

    private Reply overview(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        JsonObject c = course(request, "courseInstanceId");
        JsonObject e = enrolment(store, me.id, Json.lng(c, "id"));
        return ok(Json.obj("courseDetailModel", courseDetailModel(store, c), "customerId", me.customerId, "userId", me.id,
                "isSelfEnrollmentAllowed", c.get("isSelfEnrollmentAllowed"), "isEnrolled", e != null,
                "status", e == null ? null : e.get("status"), "userStartedOn", e == null ? null : e.get("startedOn"),
                "userEndedOn", e == null ? null : e.get("endedOn"),
                "overallScoredPercentage", e == null ? null : e.get("scoredPercentage")));
    }

    /** Self-enrolment in a published course that allows it. */
    private Reply enrol(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        JsonObject c = course(request, "instanceId");
        if (!TaskRoutes.bool(c, "isSelfEnrollmentAllowed") || !"PUBLISHED".equals(Json.str(c, "state"))) {
            throw HttpError.status(400, "This course does not take self-enrolment");
        }
        if (enrolment(store, me.id, Json.lng(c, "id")) == null) {
            store.table("enrolments").insert(Json.obj("userId", me.id, "courseId", c.get("courseId"),
                    "instanceId", Json.lng(c, "id"), "status", "NOT_STARTED", "enrolledOn", iso(store.now())));
        }
        return ok(true);
    }

    private static JsonObject requireEnrolment(Request request, Store.User me, JsonObject c) {
        JsonObject e = enrolment(request.store(), me.id, Json.lng(c, "id"));
        if (e == null) {
            throw HttpError.status(400, "Enrol in the course first");
        }
        return e;
    }

    /** IN_PROGRESS starts the course; COMPLETED finishes it once every module is done. */
    private Reply courseStatus(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        JsonObject c = course(request, "instanceId");
        JsonObject e = requireEnrolment(request, me, c);
        String status = Json.str(request.jsonObject(), "userCourseInstanceStatus");
        if ("COMPLETED".equals(status) && courseProgress(store, me.id, Json.lng(c, "id")) < 100) {
            throw HttpError.status(400, "Finish every module first");
        }
        if (!"IN_PROGRESS".equals(status) && !"COMPLETED".equals(status)) {
            throw HttpError.status(400, "Unknown status " + status);
        }
        if (!"COMPLETED".equals(Json.str(e, "status"))) {
            e.addProperty("status", status);
        }
        if (!e.has("startedOn")) {
            e.addProperty("startedOn", iso(store.now()));
        }
        if ("COMPLETED".equals(status)) {
            e.addProperty("endedOn", iso(store.now()));
        }
        return ok(true);
    }

    private Reply myModules(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        JsonObject c = course(request, "instanceId");
        JsonObject e = requireEnrolment(request, me, c);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : modules(store, Json.lng(c, "id"))) {
            rows.add(Json.obj("courseId", c.get("courseId"), "courseModuleId", Json.lng(m, "id"), "moduleName", m.get("name"),
                    "order", m.get("order"), "status", progressStatus(store, "module_progress", "moduleId", me.id, Json.lng(m, "id"))));
        }
        return ok(Json.obj("lastVisitedModuleId", e.get("lastVisitedModuleId"), "userModules", TaskRoutes.page(rows, 0, 0)));
    }

    private static JsonObject module(Request request, JsonObject c) {
        JsonObject m = request.store().table("course_modules").get(request.paramLong("moduleId"));
        if (m == null || Json.lng(m, "instanceId") != Json.lng(c, "id").longValue()) {
            throw HttpError.status(404, "Module " + request.param("moduleId") + " does not exist");
        }
        return m;
    }

    private Reply moduleDetail(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        JsonObject c = course(request, "instanceId");
        JsonObject e = requireEnrolment(request, me, c);
        JsonObject m = module(request, c);
        long moduleId = Json.lng(m, "id");
        e.addProperty("lastVisitedModuleId", moduleId);
        JsonArray files = new JsonArray();
        for (JsonObject r : resources(store, moduleId)) {
            JsonObject f = r.deepCopy();
            f.add("courseId", c.get("courseId"));
            f.addProperty("courseInstanceId", Json.lng(c, "id"));
            f.addProperty("courseInstanceModuleId", moduleId);
            f.addProperty("status", progressStatus(store, "resource_progress", "resourceId", me.id, Json.lng(r, "id")));
            f.addProperty("progress", "COMPLETED".equals(Json.str(f, "status")) ? 100 : 0);
            files.add(f);
        }
        JsonObject assessment = store.table("assessments").first(a -> Json.lng(a, "moduleId") == moduleId);
        JsonObject progress = store.table("module_progress").first(p -> Json.lng(p, "userId") == me.id
                && Json.lng(p, "moduleId") == moduleId);
        return ok(Json.obj("courseId", c.get("courseId"), "courseInstanceId", Json.lng(c, "id"), "courseModuleId", moduleId,
                "customerId", me.customerId, "userId", me.id, "moduleName", m.get("name"),
                "moduleDescription", m.get("description"), "moduleInstructions", m.get("instructions"), "order", m.get("order"),
                "progress", moduleProgress(store, me.id, m),
                "status", progressStatus(store, "module_progress", "moduleId", me.id, moduleId),
                "startedOn", progress == null ? null : progress.get("startedOn"),
                "endedOn", progress == null ? null : progress.get("endedOn"), "durationModel", m.get("duration"),
                "isAssessmentAvailable", assessment != null,
                "assessmentConfigModel", assessment == null ? null : Json.obj("assessmentId", Json.lng(assessment, "id"),
                        "questionnaireId", assessment.get("questionnaireId"),
                        "qnaTrackingCode", lastAttemptCode(store, me.id, Json.lng(assessment, "id"))),
                "userModuleResourceModelList", files));
    }

    private static String lastAttemptCode(Store store, long userId, long assessmentId) {
        List<JsonObject> attempts = store.table("assessment_attempts").where(a -> Json.lng(a, "userId") == userId
                && Json.lng(a, "assessmentId") == assessmentId);
        return attempts.isEmpty() ? null : Json.str(attempts.get(attempts.size() - 1), "qnaTrackingCode");
    }

    /**
     * IN_PROGRESS opens a module; COMPLETED finishes it when its mandatory resources are done and
     * its assessment (if any) is passed. The course moves to IN_PROGRESS with its first module.
     */
    private Reply moduleStatus(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        JsonObject c = course(request, "instanceId");
        JsonObject e = requireEnrolment(request, me, c);
        JsonObject m = module(request, c);
        long moduleId = Json.lng(m, "id");
        String status = Json.str(request.jsonObject(), "userModuleStatus");
        if ("COMPLETED".equals(status)) {
            for (JsonObject r : resources(store, moduleId)) {
                if (TaskRoutes.bool(r, "isMandatory") && !"COMPLETED".equals(
                        progressStatus(store, "resource_progress", "resourceId", me.id, Json.lng(r, "id")))) {
                    throw HttpError.status(400, "Finish " + Json.str(r, "displayName") + " first");
                }
            }
            JsonObject assessment = store.table("assessments").first(a -> Json.lng(a, "moduleId") == moduleId);
            if (assessment != null && store.table("assessment_attempts").first(a -> Json.lng(a, "userId") == me.id
                    && Json.lng(a, "assessmentId") == Json.lng(assessment, "id").longValue()
                    && "PASS".equals(Json.str(a, "passingStatus"))) == null) {
                throw HttpError.status(400, "Pass the module's assessment first");
            }
        } else if (!"IN_PROGRESS".equals(status)) {
            throw HttpError.status(400, "Unknown status " + status);
        }
        setProgress(store, "module_progress", "moduleId", me.id, moduleId, status);
        if ("NOT_STARTED".equals(Json.str(e, "status"))) {
            e.addProperty("status", "IN_PROGRESS");
            e.addProperty("startedOn", iso(store.now()));
        }
        return ok(true);
    }

    private static JsonObject resource(Request request, JsonObject m) {
        JsonObject r = request.store().table("module_resources").get(request.paramLong("resourceId"));
        if (r == null || Json.lng(r, "moduleId") != Json.lng(m, "id").longValue()) {
            throw HttpError.status(404, "Resource " + request.param("resourceId") + " does not exist");
        }
        return r;
    }

    private Reply resourceStatus(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        JsonObject c = course(request, "instanceId");
        requireEnrolment(request, me, c);
        JsonObject m = module(request, c);
        JsonObject r = resource(request, m);
        String status = Json.str(request.jsonObject(), "userModuleResourceStatus");
        if (!"IN_PROGRESS".equals(status) && !"COMPLETED".equals(status)) {
            throw HttpError.status(400, "Unknown status " + status);
        }
        setProgress(store, "resource_progress", "resourceId", me.id, Json.lng(r, "id"), status);
        setProgress(store, "module_progress", "moduleId", me.id, Json.lng(m, "id"), "IN_PROGRESS");
        return ok(true);
    }

    /** A SCORM resource's launch page (served by the stand-in as plain HTML from the base URL). */
    private Reply launchLink(Request request) {
        Store.User me = learner(request);
        JsonObject c = course(request, "instanceId");
        requireEnrolment(request, me, c);
        JsonObject r = resource(request, module(request, c));
        return ok(Json.obj("launchLink", Json.str(r, "url"), "redirectUrl", request.query("redirectUrl")));
    }

    private Reply refreshResource(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        JsonObject c = course(request, "instanceId");
        requireEnrolment(request, me, c);
        JsonObject r = resource(request, module(request, c));
        return ok(Json.obj("status", progressStatus(store, "resource_progress", "resourceId", me.id, Json.lng(r, "id"))));
    }

    private static JsonObject assessment(Request request) {
        JsonObject a = request.store().table("assessments").get(request.paramLong("assessmentId"));
        if (a == null) {
            throw HttpError.status(404, "Assessment " + request.param("assessmentId") + " does not exist");
        }
        return a;
    }

    private Reply assessmentSummary(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        JsonObject a = assessment(request);
        long id = Json.lng(a, "id");
        List<JsonObject> attempts = store.table("assessment_attempts").where(x -> Json.lng(x, "userId") == me.id
                && Json.lng(x, "assessmentId") == id && x.has("scoredPercentage"));
        JsonObject best = null;
        for (JsonObject x : attempts) {
            if (best == null || x.get("scoredPercentage").getAsDouble() > best.get("scoredPercentage").getAsDouble()) {
                best = x;
            }
        }
        JsonObject m = store.table("course_modules").get(Json.lng(a, "moduleId"));
        JsonObject c = m == null ? null : store.table("courses").get(Json.lng(m, "instanceId"));
        long allowed = Json.lng(a, "numberOfAttemptsAllowed") == null ? 0 : Json.lng(a, "numberOfAttemptsAllowed");
        return ok(Json.obj("assessmentId", id, "customerId", me.customerId, "userId", me.id,
                "moduleModel", m == null ? null : Json.obj("id", Json.lng(m, "id"), "name", m.get("name")),
                "courseDetailModel", c == null ? null : courseDetailModel(store, c),
                "passingPercentage", a.get("passingPercentage"), "numberOfAttemptsAllowed", allowed,
                "remainingAttempts", Math.max(0, allowed - attempts.size()),
                "scoredPercentage", best == null ? null : best.get("scoredPercentage"),
                "passingStatus", best == null ? null : best.get("passingStatus")));
    }

    /** A new attempt while attempts remain and the module is open; its tracking code names the QnA response. */
    private Reply startAssessment(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        JsonObject a = assessment(request);
        long id = Json.lng(a, "id");
        List<JsonObject> attempts = store.table("assessment_attempts").where(x -> Json.lng(x, "userId") == me.id
                && Json.lng(x, "assessmentId") == id && x.has("scoredPercentage"));
        Long allowed = Json.lng(a, "numberOfAttemptsAllowed");
        if ("COMPLETED".equals(progressStatus(store, "module_progress", "moduleId", me.id, Json.lng(a, "moduleId")))) {
            return Reply.json(Json.failed(Json.FAILED, "PH_USER_MODULE_ALREADY_COMPLETED"));
        }
        if (allowed != null && allowed > 0 && attempts.size() >= allowed) {
            return Reply.json(Json.failed(Json.FAILED, "PH_USER_ASSESSMENT_ATTEMPTS_EXHAUSTED"));
        }
        JsonElement body = request.json();
        String given = body.isJsonObject() ? Json.str(body.getAsJsonObject(), "qnaTrackingCode") : null;
        String code = given == null || given.isEmpty() ? UUID.randomUUID().toString() : given;
        JsonObject attempt = Json.obj("userId", me.id, "assessmentId", id, "qnaTrackingCode", code,
                "startedOn", store.now());
        store.table("assessment_attempts").insert(attempt);
        return ok(Json.obj("customerId", me.customerId, "userId", me.id, "assessmentId", id, "qnaTrackingCode", code,
                "userAssessmentAttemptId", Json.lng(attempt, "id")));
    }

    /**
     * Scores the attempt from the answers stored under its tracking code (TaskRoutes' qna_answers,
     * rows {trackingCode, questionId, optionIds}) against the assessment's key {questionId: [optionIds]}.
     */
    private Reply submitAttempt(Request request) {
        Store store = request.store();
        Store.User me = learner(request);
        JsonObject a = assessment(request);
        JsonObject attempt = store.table("assessment_attempts").get(request.paramLong("attemptId"));
        if (attempt == null || Json.lng(attempt, "userId") != me.id || Json.lng(attempt, "assessmentId") != Json.lng(a, "id").longValue()) {
            throw HttpError.status(404, "Attempt " + request.param("attemptId") + " does not exist");
        }
        if (attempt.has("scoredPercentage")) {
            throw HttpError.status(400, "This attempt is submitted already");
        }
        JsonObject key = a.has("answerKey") ? a.getAsJsonObject("answerKey") : new JsonObject();
        String code = Json.str(attempt, "qnaTrackingCode");
        int right = 0;
        for (JsonObject answer : store.table("qna_answers").where(x -> code.equals(Json.str(x, "trackingCode")))) {
            JsonElement expected = key.get(String.valueOf(Json.lng(answer, "questionId")));
            if (expected != null && new java.util.HashSet<>(java.util.Arrays.asList(Json.GSON.fromJson(expected, Long[].class)))
                    .equals(new java.util.HashSet<>(java.util.Arrays.asList(Json.GSON.fromJson(answer.get("optionIds"), Long[].class))))) {
                right++;
            }
        }
        double percent = key.size() == 0 ? 0 : right * 100.0 / key.size();
        Double passing = a.has("passingPercentage") ? a.get("passingPercentage").getAsDouble() : 0;
        attempt.addProperty("scoredPercentage", percent);
        attempt.addProperty("passingStatus", percent >= passing ? "PASS" : "FAIL");
        attempt.addProperty("submittedOn", store.now());
        return ok(true);
    }
}
