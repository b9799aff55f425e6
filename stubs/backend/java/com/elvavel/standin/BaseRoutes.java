/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * The app shell's own calls: log out (MainApi.logout / logoutWithXsrf), app feedback
 * (MainApi.submitFeedback, from ElvaVelJobIntentService), and the shared pickers: people
 * (MainApi.searchAssignees and the other callers of onboarding-h .../user), teams
 * (MainApi.getTeamList, UserService.searchTeams, UserProfileApi.getTeamList) and the teams of the
 * signed-in user's hierarchy (MainApi.getRestrictedTeamList), and the customer's locations
 * (UserProfileApi.searchOnBoardingLocations / getOnBoardingLocations, from the people's profiles).
 * Device registration is SessionRoutes'.
 */
package com.elvavel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public final class BaseRoutes implements Routes {

    @Override
    public void register(Router router) {
        router.api("GET", "internal-api/logout", this::logout);
        router.api("POST", "platform-service/{versionId}/customer/user/feedback", this::feedback);
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/user", this::searchUsers);
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/team", this::searchTeams);
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/user/team/hierarchy",
                this::hierarchyTeams);
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/location", this::searchLocations);
    }

    // ---- log out ----

    /**
     * Headers customerId, userId, deviceId (and the session's cookie) -> Status {code, desc}. Ends
     * the session of the access token and forgets the device's push registration, so no more
     * pushes go to it for this user.
     */
    private Reply logout(Request request) {
        Store store = request.store();
        Store.Session session = request.session();
        Store.User user = store.user(session.userId);
        String userId = request.header("userId");
        if (userId != null && !userId.equals(String.valueOf(user.id))) {
            return Reply.json(Json.status(Json.FAILED, "This session belongs to another user"));
        }
        String deviceId = request.header("deviceId");
        if (deviceId != null && !deviceId.isEmpty()) {
            Table devices = store.table("devices");
            for (JsonObject device : devices.where(row -> deviceId.equals(Json.str(row, "deviceId"))
                    && Long.valueOf(user.id).equals(Json.lng(row, "userId")))) {
                devices.remove(Json.lng(device, "id"));
            }
        }
        store.endSession(session);
        return Reply.json(Json.status(Json.OK, "Logged out"));
    }

    // ---- app feedback ----

    /** FeedBackModel -> CommonResponse; kept in the table "feedback" with who sent it and when. */
    private Reply feedback(Request request) {
        Store store = request.store();
        Store.User user = request.user();
        JsonObject model = request.jsonObject();
        String rating = Json.str(model, "feedbackRating");
        if (rating == null || rating.isEmpty()) {
            return Reply.json(Json.failed(Json.FAILED, "The rating is missing"));
        }
        JsonObject row = model.deepCopy();
        row.addProperty("userId", user.id);
        row.addProperty("customerId", user.customerId);
        row.addProperty("createdOn", store.now());
        store.table("feedback").insert(row);
        return Reply.json(Json.ok(true));
    }

    // ---- people ----

    /**
     * ?page&size&queryValue (name or e-mail, any case)&showInactive -> {responseObject:
     * {responseList: [AssigneeResponseListItem], numberOfResults}}, sorted by name. Inactive
     * people are left out unless showInactive=true.
     */
    private Reply searchUsers(Request request) {
        Store store = request.store();
        Store.Customer customer = request.requireCustomer(request.paramLong("customerId"));
        String query = lower(request.query("queryValue"));
        boolean showInactive = "true".equalsIgnoreCase(request.query("showInactive"));
        List<Store.User> found = new ArrayList<>();
        for (Store.User user : store.users(customer.id)) {
            if ((showInactive || "ACTIVE".equals(user.status))
                    && (query.isEmpty() || lower(user.name).contains(query) || lower(user.email).contains(query))) {
                found.add(user);
            }
        }
        found.sort(Comparator.comparing(user -> lower(user.name)));
        JsonArray list = new JsonArray();
        for (Store.User user : page(found, request)) {
            list.add(personJson(store, user));
        }
        return Reply.json(Json.ok(Json.obj("responseList", list, "numberOfResults", found.size())));
    }

    /** One person as the pickers read it (AssigneeResponseListItem and its look-alikes). */
    static JsonObject personJson(Store store, Store.User user) {
        Store.Team team = store.team(user.teamId);
        return Json.obj(
                "userId", user.id,
                "id", user.id,
                "customerId", user.customerId,
                "name", user.name,
                "email", user.email,
                "status", user.status,
                "profileImg", user.profileImg,
                "timeZone", user.timezone,
                "locale", user.locale,
                "team", team == null ? null : teamJson(team));
    }

    // ---- teams ----

    /** ?page&size&queryVal -> TeamResponse: a page of the customer's teams whose name matches. */
    private Reply searchTeams(Request request) {
        Store store = request.store();
        Store.Customer customer = request.requireCustomer(request.paramLong("customerId"));
        return Reply.json(teamPage(store.teams(customer.id), request));
    }

    /**
     * The same, restricted to the signed-in user's hierarchy: the user's own team, the teams the
     * user leads and the teams of everyone who reports to the user, directly or further down.
     */
    private Reply hierarchyTeams(Request request) {
        Store store = request.store();
        Store.Customer customer = request.requireCustomer(request.paramLong("customerId"));
        Store.User me = request.user();
        Set<Long> teamIds = new LinkedHashSet<>();
        if (me.teamId != null) {
            teamIds.add(me.teamId);
        }
        for (Store.Team team : store.teams(customer.id)) {
            if (team.leadId != null && team.leadId == me.id) {
                teamIds.add(team.id);
            }
        }
        List<Store.User> below = new ArrayList<>(store.reportsOf(me.id));
        Set<Long> seen = new LinkedHashSet<>();
        while (!below.isEmpty()) {
            Store.User user = below.remove(0);
            if (seen.add(user.id)) {
                if (user.teamId != null) {
                    teamIds.add(user.teamId);
                }
                below.addAll(store.reportsOf(user.id));
            }
        }
        List<Store.Team> teams = new ArrayList<>();
        for (Long id : teamIds) {
            teams.add(store.team(id));
        }
        return Reply.json(teamPage(teams, request));
    }

    private static JsonObject teamPage(List<Store.Team> teams, Request request) {
        String query = lower(request.query("queryVal"));
        List<Store.Team> found = new ArrayList<>();
        for (Store.Team team : teams) {
            if (query.isEmpty() || lower(team.name).contains(query)) {
                found.add(team);
            }
        }
        found.sort(Comparator.comparing(team -> lower(team.name)));
        return Json.ok(pageJson(found, request, BaseRoutes::teamJson));
    }

    /** A page of found as Spring's Page: content, number, size, numberOfElements, totalElements ... */
    private static <T> JsonObject pageJson(List<T> found, Request request, Function<T, JsonObject> json) {
        List<T> page = page(found, request);
        JsonArray content = new JsonArray();
        for (T item : page) {
            content.add(json.apply(item));
        }
        int size = size(request);
        int number = number(request);
        int totalPages = (found.size() + size - 1) / size;
        return Json.obj(
                "content", content,
                "number", number,
                "size", size,
                "numberOfElements", page.size(),
                "totalElements", found.size(),
                "totalPages", totalPages,
                "first", number == 0,
                "last", number + 1 >= totalPages);
    }

    /** One team as TeamResponseItem (and HeaderValueItem) read it. */
    static JsonObject teamJson(Store.Team team) {
        return Json.obj(
                "teamId", team.id,
                "id", team.id,
                "teamName", team.name,
                "customerId", team.customerId,
                "status", true);
    }

    // ---- locations ----

    /**
     * ?page&size&queryValue (part of the name, any case) -> OnBoardingLocationResponse: a page of
     * the customer's locations, those its people's profiles name (table "profiles", location
     * {id, name}), each once, sorted by name.
     */
    private Reply searchLocations(Request request) {
        Store store = request.store();
        Store.Customer customer = request.requireCustomer(request.paramLong("customerId"));
        String query = lower(request.query("queryValue"));
        Map<Long, JsonObject> found = new LinkedHashMap<>();
        for (Store.User user : store.users(customer.id)) {
            JsonObject location = location(store, user.id);
            Long id = Json.lng(location, "id");
            String name = Json.str(location, "name");
            if (id != null && lower(name).contains(query)) {
                found.putIfAbsent(id, Json.obj("id", id, "name", name, "city", name));
            }
        }
        List<JsonObject> locations = new ArrayList<>(found.values());
        locations.sort(Comparator.comparing(location -> lower(Json.str(location, "name"))));
        return Reply.json(Json.ok(pageJson(locations, request, location -> location)));
    }

    /** The location {id, name} that a person's profile names, or null. */
    static JsonObject location(Store store, long userId) {
        JsonObject profile = store.table("profiles").get(userId);
        return profile != null && profile.has("location") && profile.get("location").isJsonObject()
                ? profile.getAsJsonObject("location") : null;
    }

    // ---- paging ----

    private static int number(Request request) {
        Integer page = request.queryInt("page");
        return page == null || page < 0 ? 0 : page;
    }

    private static int size(Request request) {
        Integer size = request.queryInt("size");
        return size == null || size <= 0 ? 10 : size;
    }

    private static <T> List<T> page(List<T> all, Request request) {
        int size = size(request);
        int from = Math.min(all.size(), number(request) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }
}
