/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * People and profiles: the directory search with its attribute filters (UserService.searchUsers,
 * updateUserAttributes), the org chart and reporting structure, and a user's profile (UserProfileApi):
 * header (quick-userinfo), tabs and their sections, personal and professional info, emergency
 * contacts, visas and IDs, the config lists and master lists the edit dialogs pick from, background,
 * finance (salary, ESOPs, payouts, insurance and their history), documents and document requests,
 * custom profile tables, and the activity statistics of a profile.
 *
 * Users, teams and roles are the store's (seed.json); what a profile adds is in the table
 * "profiles" (row id = user id): designation {id, name}, location {id, name}, officePhoneNumber,
 * dateOfJoining, employeeId, employeeType, payGrade, applicationId (the application the user was
 * hired from, an id of TalentRoutes' applications), and the sections as the app sends them:
 * personal (PersonalInfoResponseObject), professional (ProfessionalInfoResponseObject),
 * emergencyContacts, visas, identifications [..]. Other tables: profileTabs (the tab layout),
 * configLists {type, key, displayKey}, masterList {type, id, name} (DENOMINATION rows carry a code),
 * documents, documentRequests, customTableRows, salaryRevisions, payouts {userId, category, amount,
 * denomination, description, givenOn, createdOn, by}, esopEvents (awards and vests), insurance (one
 * row a user) and financeAudit (the changes to a user's pay). Seed: seed-people.json.
 *
 * Who may edit: the user themself and holders of the profileAdmin right ("editEnabled").
 */
package com.elvavel.standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PeopleRoutes implements Routes {

    private static final String USER = "user-service/{versionId}/customer/{customerId}/user/{userId}/";

    private Store store;

    @Override
    public void register(Router router) {
        store = router.store();
        store.seed("seed-people.json");
        // directory
        router.api("POST", "user-service/{versionId}/customer/{customerId}/user/search", this::search);
        router.api("PUT", "user-service/{versionId}/customer/{customerId}/user/attribute", this::attributes);
        // org chart
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/reporting/structure", this::companyTop);
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/user/{userId}/reporting/structure", this::reporting);
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/user/{userId}/hierarchy", this::aboveInLine);
        // profile
        router.api("GET", USER + "quick-userinfo", this::header);
        router.api("PUT", USER + "quick-userinfo", this::updateHeader);
        router.api("GET", "platform-service/{versionId}/customer/{customerId}/user/{userId}/tab", this::tabs);
        router.api("GET", "platform-service/{versionId}/customer/{customerId}/user/{userId}/tab/{tabId}", this::tab);
        router.api("GET", USER + "personal-info", this::personalInfo);
        router.api("PUT", USER + "personal-info", this::updatePersonalInfo);
        router.api("GET", USER + "professional-info", this::professionalInfo);
        router.api("PUT", USER + "professional-info", this::updateProfessionalInfo);
        router.api("PUT", USER + "emergency-contact", r -> putItem(r, "emergencyContacts"));
        router.api("DELETE", USER + "emergency-contact/{itemId}", r -> deleteItem(r, "emergencyContacts"));
        router.api("PUT", USER + "visa-info", r -> putItem(r, "visas"));
        router.api("DELETE", USER + "visa-info/{itemId}", r -> deleteItem(r, "visas"));
        router.api("PUT", USER + "identification-info", r -> putItem(r, "identifications"));
        router.api("DELETE", USER + "identification-info/{itemId}", r -> deleteItem(r, "identifications"));
        // lists to pick from
        router.api("GET", "platform-service/{versionId}/config/{type}/list", this::configList);
        router.api("GET", "user-service/{versionId}/customer/{customerId}/masterlist/type/{type}/search", this::masterList);
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/role", this::roles);
        // background
        router.api("GET", USER + "work-experience", this::workExperience);
        router.api("PUT", USER + "work-experience", r -> replaceList(r, "workExperience", "workExperience"));
        router.api("DELETE", USER + "work-experience/{itemId}", r -> deleteItem(r, "workExperience"));
        router.api("GET", USER + "education-info", this::education);
        router.api("PUT", USER + "education-info", r -> replaceList(r, "education", "educationInfo"));
        router.api("DELETE", USER + "education-info/{itemId}", r -> deleteItem(r, "education"));
        router.api("PUT", USER + "resume", r -> backgroundField(r, "resume"));
        router.api("PUT", USER + "total-experience", r -> backgroundField(r, "experience"));
        router.api("GET", "platform-service/{versionId}/customer/{customerId}/school", r -> searchNames(r, "SCHOOL", "school"));
        router.api("POST", "platform-service/{versionId}/customer/{customerId}/school", r -> addName(r, "SCHOOL", "school"));
        router.api("GET", "platform-service/{versionId}/customer/{customerId}/company", r -> searchNames(r, "COMPANY", "company"));
        router.api("POST", "platform-service/{versionId}/customer/{customerId}/company", r -> addName(r, "COMPANY", "company"));
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/user/{userId}/application/detail", this::linkedApplication);
        router.api("PUT", "onboarding-h/{versionId}/customer/{customerId}/user/{userId}/application", this::linkApplication);
        // finance: salary and its revisions, pay grades
        String finance = "finance-service/{versionId}/customer/{customerId}/user/{userId}/";
        router.api("GET", finance + "salary", this::salary);
        router.api("GET", finance + "salary/history", this::salaryHistory);
        router.api("PUT", finance + "salary/revision", this::reviseSalary);
        router.api("GET", "finance-service/{versionId}/customer/{customerId}/pay-grade", this::payGrades);
        router.api("GET", finance + "esop/info", this::esops);
        router.api("GET", finance + "payout/history", this::payoutHistory);
        router.api("GET", finance + "insurance/info", this::insurance);
        router.api("PUT", finance + "insurance/info", this::updateInsurance);
        router.api("PUT", finance + "insurance/dependent", this::saveDependent);
        router.api("DELETE", finance + "insurance/dependent/{itemId}", this::deleteDependent);
        router.api("PUT", finance + "esop/award", r -> esopEvent(r, "AWARD"));
        router.api("PUT", finance + "esop/vest", r -> esopEvent(r, "VESTED"));
        router.api("GET", finance + "esop-revision/history", this::esopHistory);
        router.api("PUT", finance + "payout/award", this::awardPayout);
        router.api("GET", finance + "audit/info", this::auditHistory);
        router.api("GET", "platform-service/{versionId}/customer/{customerId}/search/denomination", this::denominations);
        router.api("GET", "project-service/{versionId}/customer/{customerId}/project-info/search", r -> namesPage(r, "PROJECT"));
        router.api("GET", "project-service/{versionId}/customer/{customerId}/project-role/search", r -> namesPage(r, "PROJECT_ROLE"));
        // activity statistics of a profile
        router.api("GET", "odin/{versionId}/customer/{customerId}/user/{userId}/statistics", this::recognitionStatistics);
        router.api("GET", "ideaex/{versionId}/customer/{customerId}/user/{userId}/statistics", this::ideaStatistics);
        // documents and document requests
        String docs = "user-service/{versionId}/customer/{customerId}/entity/{entityType}/{userId}/";
        router.api("GET", docs + "document", this::documents);
        router.api("POST", docs + "document", this::saveDocument);
        router.api("PUT", docs + "document/{documentId}", this::saveDocument);
        router.api("DELETE", docs + "document/{documentId}", this::deleteDocument);
        router.api("GET", "user-service/{versionId}/customer/{customerId}/document/applicabilities", this::applicabilities);
        router.api("GET", docs + "document-request", this::documentRequests);
        router.api("POST", docs + "document-request", this::createDocumentRequest);
        router.api("GET", "esignature-service/{versionId}/customer/{customerId}/templates", this::templates);
        // custom profile tables
        router.api("GET", USER + "section/{sectionId}/data", this::sectionData);
        router.api("POST", USER + "section/{sectionId}/data", this::createSectionData);
        router.api("PUT", USER + "section/{sectionId}/data/{key}", this::updateSectionData);
        router.api("DELETE", USER + "section/{sectionId}/data/{key}", this::deleteSectionData);
        router.api("PUT", USER + "section/{sectionId}/history/data", this::sectionHistory);
    }

    // ---- who and what ----

    private JsonObject profile(long userId) {
        JsonObject row = store.table("profiles").get(userId);
        if (row == null) {
            row = store.table("profiles").insert(Json.obj("id", userId));
        }
        return row;
    }

    private Store.User subject(Request request) {
        request.requireCustomer(request.paramLong("customerId"));
        Store.User user = store.user(request.paramLong("userId"));
        if (user == null || user.customerId != request.user().customerId) {
            throw new HttpError(200, Json.failed(Json.FAILED, "No such user"));
        }
        return user;
    }

    private boolean canEdit(Request request, Store.User subject) {
        Store.User me = request.user();
        return me.id == subject.id || store.hasRight(me, "profileAdmin");
    }

    private void requireEdit(Request request, Store.User subject) {
        if (!canEdit(request, subject)) {
            throw new HttpError(200, Json.failed(Json.FAILED, "You may not edit this profile"));
        }
    }

    private static JsonObject value(String accessType, Object value) {
        return Json.obj("accessType", accessType, "value", value);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            JsonObject inner = e.getAsJsonObject();
            JsonElement v = inner.get("value");
            if (v == null || v.isJsonNull()) {
                return Json.str(inner, "name");
            }
            if (v.isJsonObject()) {
                String key = Json.str(v.getAsJsonObject(), "key");
                return key != null ? key : Json.str(v.getAsJsonObject(), "name");
            }
            return v.isJsonPrimitive() ? v.getAsString() : null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private JsonObject manager(Store.User user) {
        if (user == null) {
            return null;
        }
        JsonObject designation = profile(user.id).getAsJsonObject("designation");
        String title = designation == null ? null : Json.str(designation, "name");
        return Json.obj("userId", user.id, "name", user.name, "email", user.email, "profileImg", user.profileImg,
                "customerId", user.customerId, "designation", title, "userDesignation", title, "jobDescription", title,
                "timezone", user.timezone, "userLocale", user.locale, "createdOn", user.createdOn, "updatedOn", user.updatedOn);
    }

    private JsonArray teamsOf(Store.User user) {
        JsonArray teams = new JsonArray();
        Store.Team team = store.team(user.teamId);
        if (team != null) {
            teams.add(Json.obj("teamId", team.id, "teamName", team.name, "customerId", team.customerId, "status", true));
        }
        return teams;
    }

    private JsonArray rolesOf(Store.User user) {
        JsonArray roles = new JsonArray();
        for (Store.Role role : store.roles(user)) {
            roles.add(Json.obj("id", role.id, "roleName", role.roleName));
        }
        return roles;
    }

    // ---- directory ----

    /** A user as the directory's UsersListContentItem reads it. */
    private JsonObject listItem(Store.User user) {
        JsonObject profile = profile(user.id);
        JsonObject personal = profile.getAsJsonObject("personal");
        JsonObject designation = profile.getAsJsonObject("designation");
        String title = designation == null ? null : Json.str(designation, "name");
        return Json.obj("userId", user.id, "name", user.name, "email", user.email, "status", user.status,
                "profileImg", user.profileImg, "createdOn", user.createdOn, "jobDescription", title,
                "userDesignation", title, "userTeam", teamsOf(user), "userRole", rolesOf(user),
                "reportingManager", manager(store.user(user.managerId)), "location", profile.get("location"),
                "phoneNumber", Json.str(profile, "officePhoneNumber"), "employeeId", Json.str(profile, "employeeId"),
                "dateOfJoining", profile.get("dateOfJoining"), "employeeType", Json.str(profile, "employeeType"),
                "payGrade", Json.str(profile, "payGrade"), "bloodGroup", text(personal, "bloodGroup"),
                "personalEmail", text(personal, "email"));
    }

    /** The values a filter key matches against, as strings. */
    private List<String> valuesOf(Store.User user, String key) {
        JsonObject profile = profile(user.id);
        JsonObject personal = profile.getAsJsonObject("personal");
        List<String> values = new ArrayList<>();
        switch (key) {
            case "name": values.add(user.name); break;
            case "email": values.add(user.email); break;
            case "status": values.add(user.status); break;
            case "userTeam": values.add(user.teamId == null ? null : String.valueOf(user.teamId)); break;
            case "reportingManager": values.add(user.managerId == null ? null : String.valueOf(user.managerId)); break;
            case "userRole":
                for (Store.Role role : store.roles(user)) {
                    values.add(role.roleName);
                    values.add(String.valueOf(role.id));
                }
                break;
            case "location": case "userDesignation": {
                JsonObject item = profile.getAsJsonObject("userDesignation".equals(key) ? "designation" : "location");
                values.add(item == null ? null : Json.str(item, "id"));
                break;
            }
            case "dateOfJoining": values.add(Json.str(profile, "dateOfJoining")); break;
            case "gender": case "bloodGroup": case "maritalStatus":
                values.add(text(personal, key));
                break;
            default: {
                JsonElement direct = profile.get(key);
                values.add(direct == null || direct.isJsonNull() ? null : direct.isJsonObject()
                        ? Json.str(direct.getAsJsonObject(), "id") : direct.getAsString());
            }
        }
        return values;
    }

    private boolean matches(Store.User user, JsonObject filter) {
        JsonObject attribute = filter.has("userSearchAttribute") && filter.get("userSearchAttribute").isJsonObject()
                ? filter.getAsJsonObject("userSearchAttribute") : null;
        String key = Json.str(attribute, "key");
        JsonArray query = filter.has("query") && filter.get("query").isJsonArray() ? filter.getAsJsonArray("query") : null;
        if (key == null || query == null || query.size() == 0) {
            return true;
        }
        List<String> values = valuesOf(user, key);
        if ("DATE_TIME".equals(Json.str(attribute, "dataType")) && query.size() == 2) {
            String at = values.get(0);
            return at != null && Long.parseLong(at) >= query.get(0).getAsLong() && Long.parseLong(at) <= query.get(1).getAsLong();
        }
        boolean partial = "name".equals(key) || "email".equals(key);
        for (JsonElement wanted : query) {
            if (wanted.isJsonNull()) {
                continue;
            }
            String w = wanted.getAsString().toLowerCase(Locale.ROOT);
            for (String v : values) {
                if (v != null && (partial ? v.toLowerCase(Locale.ROOT).contains(w) : v.equalsIgnoreCase(w))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The customer's users that every filter of the body matches, sorted and paged. */
    private Reply search(Request request) {
        Store.User me = request.user();
        long customerId = request.paramLong("customerId");
        request.requireCustomer(customerId);
        JsonArray filters = request.json().isJsonArray() ? request.json().getAsJsonArray() : new JsonArray();
        boolean showInactive = "true".equals(request.query("showInactive"));
        List<Store.User> found = new ArrayList<>();
        for (Store.User user : store.users(customerId)) {
            if (!showInactive && "INACTIVE".equals(user.status)) {
                continue;
            }
            boolean all = true;
            for (JsonElement filter : filters) {
                all &= filter.isJsonObject() && matches(user, filter.getAsJsonObject());
            }
            if (all) {
                found.add(user);
            }
        }
        String sort = request.query("sort") == null ? "name,asc" : request.query("sort");
        String[] by = sort.split(",");
        Comparator<Store.User> order = Comparator.comparing((Store.User u) -> {
            List<String> v = "email".equals(by[0]) ? java.util.Collections.singletonList(u.email) : valuesOf(u, by[0]);
            String s = v.isEmpty() || v.get(0) == null ? "" : v.get(0);
            return "dateOfJoining".equals(by[0]) ? String.format("%020d", s.isEmpty() ? 0 : Long.parseLong(s)) : s.toLowerCase(Locale.ROOT);
        });
        if (by.length > 1 && "desc".equalsIgnoreCase(by[1])) {
            order = order.reversed();
        }
        found.sort(order);
        int page = request.queryInt("page") == null ? 0 : request.queryInt("page");
        int size = request.queryInt("size") == null ? 10 : request.queryInt("size");
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), page * size + size); i++) {
            content.add(listItem(found.get(i)));
        }
        return Reply.json(Json.ok(Json.obj("content", content, "totalElements", found.size())));
    }

    /** The directory's attributes (the table "userAttributes"); the body hides or shows them by name. */
    private Reply attributes(Request request) {
        request.requireCustomer(request.paramLong("customerId"));
        Table table = store.table("userAttributes");
        JsonElement body = request.json();
        if (body.isJsonArray()) {
            for (JsonElement change : body.getAsJsonArray()) {
                JsonObject c = change.getAsJsonObject();
                JsonObject attribute = table.first(a -> Json.str(c, "name") != null && Json.str(c, "name").equals(Json.str(a, "key")));
                if (attribute != null && c.has("hidden") && !c.get("hidden").isJsonNull()) {
                    attribute.addProperty("searchable", !c.get("hidden").getAsBoolean());
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject attribute : table.all()) {
            JsonObject copy = attribute.deepCopy();
            copy.remove("id");
            list.add(copy);
        }
        return Reply.json(Json.ok(list));
    }

    // ---- org chart ----

    /** The top of the company: active users who report to no one. */
    private Reply companyTop(Request request) {
        long customerId = request.paramLong("customerId");
        request.requireCustomer(customerId);
        boolean hideInactive = "true".equals(request.query("hideInactive"));
        JsonArray top = new JsonArray();
        for (Store.User user : store.users(customerId)) {
            if (user.managerId == null && !(hideInactive && "INACTIVE".equals(user.status))) {
                top.add(manager(user));
            }
        }
        return Reply.json(Json.ok(top));
    }

    /** The user's managers (the top of the chain first, the direct manager last; none is null) and direct reportees. */
    private Reply reporting(Request request) {
        Store.User user = subject(request);
        List<JsonObject> chain = new ArrayList<>();
        java.util.Set<Long> seen = new java.util.HashSet<>();
        for (Store.User m = store.user(user.managerId); m != null && seen.add(m.id); m = store.user(m.managerId)) {
            chain.add(0, manager(m));
        }
        JsonArray managers = new JsonArray();
        chain.forEach(managers::add);
        JsonArray reportees = new JsonArray();
        for (Store.User reportee : store.reportsOf(user.id)) {
            if (!"INACTIVE".equals(reportee.status)) {
                reportees.add(manager(reportee));
            }
        }
        return Reply.json(Json.ok(Json.obj("userId", user.id, "customerId", user.customerId,
                "editEnabled", store.hasRight(request.user(), "profileAdmin"),
                "managers", managers.size() == 0 ? null : managers, "reportees", reportees)));
    }

    /** Whether the viewer manages the user, directly or further up the line. */
    private Reply aboveInLine(Request request) {
        Store.User user = subject(request);
        boolean above = false;
        java.util.Set<Long> seen = new java.util.HashSet<>();
        for (Store.User m = store.user(user.managerId); m != null && seen.add(m.id); m = store.user(m.managerId)) {
            above |= m.id == request.user().id;
        }
        return Reply.json(Json.ok(above));
    }

    // ---- profile header ----

    private JsonObject headerOf(Request request, Store.User user) {
        JsonObject profile = profile(user.id);
        boolean edit = canEdit(request, user);
        boolean admin = store.hasRight(request.user(), "profileAdmin");
        String own = edit ? "READ_WRITE" : "READ";
        String adminOnly = admin ? "READ_WRITE" : "READ";
        JsonObject designation = profile.getAsJsonObject("designation");
        return Json.obj("id", user.id, "userId", user.id, "customerId", user.customerId, "editEnabled", edit,
                "name", value(own, user.name), "officeEmail", value(adminOnly, user.email),
                "officePhoneNumber", value(own, Json.str(profile, "officePhoneNumber")),
                "profileImage", value(own, user.profileImg), "status", value(adminOnly, user.status),
                "designation", value(adminOnly, designation == null ? null
                        : Json.obj("id", designation.get("id"), "entityValue", designation.get("name"),
                        "name", designation.get("name"), "entityType", "DESIGNATION", "active", true)),
                "location", value(own, profile.get("location")),
                "userTeam", value(adminOnly, teamsOf(user)), "userRole", value(adminOnly, rolesOf(user)));
    }

    private Reply header(Request request) {
        Store.User user = subject(request);
        return Reply.json(Json.ok(headerOf(request, user)));
    }

    /** Saves what the header edit sends: name, photo, phone, location, and (admins) designation and team. */
    private Reply updateHeader(Request request) {
        Store.User user = subject(request);
        requireEdit(request, user);
        JsonObject body = request.jsonObject();
        JsonObject profile = profile(user.id);
        String name = text(body, "name");
        if (name != null) {
            if (name.trim().isEmpty()) {
                return Reply.json(Json.failed(Json.FAILED, "The name is missing"));
            }
            user.name = name.trim();
        }
        if (body.has("profileImage") && body.get("profileImage").isJsonObject()) {
            user.profileImg = text(body, "profileImage");
        }
        if (body.has("officePhoneNumber") && body.get("officePhoneNumber").isJsonObject()) {
            profile.addProperty("officePhoneNumber", text(body, "officePhoneNumber"));
        }
        JsonElement location = body.has("location") && body.get("location").isJsonObject()
                ? body.getAsJsonObject("location").get("value") : null;
        if (location != null && location.isJsonObject() && Json.str(location.getAsJsonObject(), "name") != null) {
            profile.add("location", Json.obj("id", location.getAsJsonObject().get("id"), "name", location.getAsJsonObject().get("name")));
        }
        if (store.hasRight(request.user(), "profileAdmin")) {
            String email = text(body, "officeEmail");
            if (email != null && !email.equalsIgnoreCase(user.email)) {
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return Reply.json(Json.failed(Json.FAILED, "The office e-mail address is not valid"));
                }
                if (store.userByEmail(email) != null) {
                    return Reply.json(Json.failed(Json.FAILED, "Another user already has this e-mail address"));
                }
                user.email = email.trim();
            }
            JsonElement designation = body.has("designation") && body.get("designation").isJsonObject()
                    ? body.getAsJsonObject("designation").get("value") : null;
            if (designation != null && designation.isJsonObject()) {
                JsonObject d = designation.getAsJsonObject();
                String title = Json.str(d, "entityValue") != null ? Json.str(d, "entityValue") : Json.str(d, "name");
                profile.add("designation", Json.obj("id", d.get("id"), "name", title));
            }
            JsonElement teams = body.has("userTeam") && body.get("userTeam").isJsonObject()
                    ? body.getAsJsonObject("userTeam").get("value") : null;
            if (teams != null && teams.isJsonArray() && teams.getAsJsonArray().size() > 0) {
                Long teamId = Json.lng(teams.getAsJsonArray().get(0).getAsJsonObject(), "teamId");
                if (store.team(teamId) != null) {
                    user.teamId = teamId;
                }
            }
        }
        user.updatedOn = store.now();
        return Reply.json(Json.ok(headerOf(request, user)));
    }

    // ---- tabs ----

    private Reply tabs(Request request) {
        subject(request);
        JsonArray tabs = new JsonArray();
        for (JsonObject tab : store.table("profileTabs").all()) {
            JsonObject copy = tab.deepCopy();
            copy.remove("sections");
            tabs.add(copy);
        }
        return Reply.json(Json.ok(Json.obj("count", tabs.size(), "tabs", tabs)));
    }

    /** A tab and its sections; a section the viewer may not change (not their own profile, not an admin) reads READ. */
    private Reply tab(Request request) {
        Store.User subject = subject(request);
        JsonObject tab = store.table("profileTabs").get(request.paramLong("tabId"));
        if (tab == null) {
            return Reply.json(Json.failed(Json.FAILED, "No such tab"));
        }
        JsonObject copy = tab.deepCopy();
        for (JsonElement section : copy.getAsJsonArray("sections")) {
            if (!canEdit(request, subject)) {
                section.getAsJsonObject().addProperty("access", "READ");
            }
        }
        return Reply.json(Json.ok(copy));
    }

    // ---- personal and professional info ----

    private JsonObject listOf(JsonObject profile, String name) {
        JsonArray items = profile.has(name) ? profile.getAsJsonArray(name) : new JsonArray();
        return Json.obj("accessType", "READ_WRITE", "value", items);
    }

    private JsonObject personalOf(Request request, Store.User user) {
        JsonObject profile = profile(user.id);
        JsonObject personal = profile.has("personal") ? profile.getAsJsonObject("personal").deepCopy() : new JsonObject();
        boolean edit = canEdit(request, user);
        for (String section : PERSONAL) {
            if (!personal.has(section)) {
                personal.add(section, value("READ_WRITE", null));
            }
        }
        personal.addProperty("id", user.id);
        personal.addProperty("userId", user.id);
        personal.addProperty("customerId", user.customerId);
        personal.addProperty("editEnabled", edit);
        viewedBy(personal, edit);
        personal.add("emergencyContactResponse", Json.obj("userId", user.id, "customerId", user.customerId,
                "editEnabled", edit, "emergencyContacts", listOf(profile, "emergencyContacts")));
        personal.add("visaResponse", Json.obj("userId", user.id, "customerId", user.customerId,
                "editEnabled", edit, "visaInfo", listOf(profile, "visas")));
        personal.add("identificationResponse", Json.obj("userId", user.id, "customerId", user.customerId,
                "editEnabled", edit, "identificationInfo", listOf(profile, "identifications")));
        return personal;
    }

    private Reply personalInfo(Request request) {
        Store.User user = subject(request);
        return Reply.json(Json.ok(personalOf(request, user)));
    }

    /** Each {accessType, value} section reads as the viewer may use it: READ_WRITE for an editor, else READ. */
    private static void viewedBy(JsonObject info, boolean edit) {
        for (String key : info.keySet()) {
            JsonElement section = info.get(key);
            if (section.isJsonObject() && section.getAsJsonObject().has("accessType")) {
                section.getAsJsonObject().addProperty("accessType", edit ? "READ_WRITE" : "READ");
            }
        }
    }

    /** The sections of personal and professional info that every profile has, empty until set. */
    private static final String[] PERSONAL = {"gender", "dateOfBirth", "phoneNumber", "emergencyPhoneNumber", "email",
        "communicationAddress", "permanentAddress", "bloodGroup", "maritalStatus", "anniversaryDate"};
    private static final String[] PROFESSIONAL = {"aboutMe", "linkedInUrl", "alternateEmail", "jobFunction", "employementType",
        "payGrade", "currentProject", "projectRole", "inProjectSince", "projectManager", "skills", "interests"};

    private static final String[] DERIVED = {"id", "userId", "customerId", "editEnabled",
        "emergencyContactResponse", "visaResponse", "identificationResponse"};

    /** Keeps the sections the body sends (phone, addresses, dates, gender, ...); a personal e-mail must look like one. */
    private Reply updatePersonalInfo(Request request) {
        Store.User user = subject(request);
        requireEdit(request, user);
        JsonObject body = request.jsonObject();
        for (String name : new String[] {"dateOfBirth", "anniversaryDate"}) {
            String at = text(body, name);
            if (at != null && Long.parseLong(at) > store.now()) {
                return Reply.json(Json.failed(Json.FAILED, "A date can't be in the future"));
            }
        }
        JsonObject profile = profile(user.id);
        JsonObject personal = profile.has("personal") ? profile.getAsJsonObject("personal") : new JsonObject();
        for (String key : body.keySet()) {
            if (!java.util.Arrays.asList(DERIVED).contains(key) && !body.get(key).isJsonNull()) {
                personal.add(key, body.get(key));
            }
        }
        profile.add("personal", personal);
        return Reply.json(Json.ok(personalOf(request, user)));
    }

    private JsonObject professionalOf(Request request, Store.User user) {
        JsonObject profile = profile(user.id);
        JsonObject professional = profile.has("professional") ? profile.getAsJsonObject("professional").deepCopy() : new JsonObject();
        professional.addProperty("id", user.id);
        professional.addProperty("userId", user.id);
        professional.addProperty("customerId", user.customerId);
        professional.addProperty("editEnabled", canEdit(request, user));
        viewedBy(professional, canEdit(request, user));
        professional.add("status", value("READ", user.status));
        if (!professional.has("joiningDate") && profile.has("dateOfJoining")) {
            professional.add("joiningDate", value("READ", profile.get("dateOfJoining")));
        }
        if (!professional.has("employeeId") && profile.has("employeeId")) {
            professional.add("employeeId", value("READ", profile.get("employeeId")));
        }
        if (!professional.has("payGrade") && profile.has("payGrade")) {
            for (JsonObject grade : store.table("masterList").where(i -> "PAY_GRADE".equals(Json.str(i, "type"))
                    && Json.str(profile, "payGrade").equals(Json.str(i, "name")))) {
                professional.add("payGrade", value("READ", Json.obj("id", grade.get("id"), "key", grade.get("name"))));
            }
        }
        if (!professional.has("employementType") && profile.has("employeeType")) {
            professional.add("employementType", value("READ", Json.obj("key", profile.get("employeeType"))));
        }
        Store.User manager = store.user(user.managerId);
        if (!professional.has("projectManager") && manager != null) {
            professional.add("projectManager", Json.obj("accessType", "READ", "value", manager(manager)));
        }
        for (String section : PROFESSIONAL) {
            if (!professional.has(section)) {
                professional.add(section, value(canEdit(request, user) ? "READ_WRITE" : "READ", null));
            }
        }
        return professional;
    }

    private Reply professionalInfo(Request request) {
        Store.User user = subject(request);
        return professionalReply(professionalOf(request, user));
    }

    /** The professional info as the backend writes it: a section the store holds with a null value goes out with "value": null. */
    private static Reply professionalReply(JsonObject professional) {
        return new Reply(200, "application/json; charset=utf-8",
                new GsonBuilder().serializeNulls().create().toJson(Json.ok(professional)).getBytes(StandardCharsets.UTF_8));
    }

    private Reply updateProfessionalInfo(Request request) {
        Store.User user = subject(request);
        requireEdit(request, user);
        JsonObject body = request.jsonObject();
        String email = text(body, "alternateEmail");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.json(Json.failed(Json.FAILED, "The e-mail address is not valid"));
        }
        JsonObject profile = profile(user.id);
        JsonObject professional = profile.has("professional") ? profile.getAsJsonObject("professional") : new JsonObject();
        for (String key : body.keySet()) {
            if (!"id".equals(key) && !"userId".equals(key) && !"customerId".equals(key) && !"editEnabled".equals(key)
                    && !"status".equals(key) && !body.get(key).isJsonNull()) {
                professional.add(key, body.get(key));
            }
        }
        profile.add("professional", professional);
        String joined = text(professional, "joiningDate");
        if (joined != null) {
            profile.addProperty("dateOfJoining", Long.parseLong(joined));
        }
        String employeeId = text(professional, "employeeId");
        if (employeeId != null) {
            profile.addProperty("employeeId", employeeId);
        }
        String payGrade = text(professional, "payGrade");
        if (payGrade != null) {
            profile.addProperty("payGrade", payGrade);
        }
        String employeeType = text(professional, "employementType");
        if (employeeType != null) {
            profile.addProperty("employeeType", employeeType);
        }
        return professionalReply(professionalOf(request, user));
    }

    // ---- emergency contacts, visas, IDs: lists kept on the profile ----

    /**
     * The body is the section as the app sends it ({customerId, editEnabled, userId, field {accessType,
     * value [item]}}, field being emergencyContacts, visaInfo or identificationInfo): an item with an
     * id replaces that one, one without is added. The answer carries the saved items in the same shape.
     */
    private Reply putItem(Request request, String list) {
        Store.User user = subject(request);
        requireEdit(request, user);
        JsonObject profile = profile(user.id);
        JsonArray items = profile.has(list) ? profile.getAsJsonArray(list) : new JsonArray();
        String field = "emergencyContacts".equals(list) ? "emergencyContacts" : "visas".equals(list) ? "visaInfo" : "identificationInfo";
        JsonElement section = request.jsonObject().get(field);
        JsonElement given = section != null && section.isJsonObject() ? section.getAsJsonObject().get("value") : null;
        if (given == null || !given.isJsonArray() || given.getAsJsonArray().size() == 0) {
            return Reply.json(Json.failed(Json.FAILED, "There is nothing to save"));
        }
        JsonArray saved = new JsonArray();
        for (JsonElement element : given.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if ("emergencyContacts".equals(list)) {
                String email = Json.str(item, "email");
                if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return Reply.json(Json.failed(Json.FAILED, "The contact's e-mail address is not valid"));
                }
            }
            Long id = Json.lng(item, "id");
            boolean replaced = false;
            for (int i = 0; id != null && i < items.size(); i++) {
                if (Json.lng(items.get(i).getAsJsonObject(), "id").equals(id)) {
                    items.set(i, item);
                    replaced = true;
                }
            }
            if (!replaced) {
                item.addProperty("id", store.table("profileItems").insert(Json.obj("list", list)).get("id").getAsLong());
                items.add(item);
            }
            saved.add(item);
        }
        profile.add(list, items);
        return Reply.json(Json.ok(Json.obj("userId", user.id, "customerId", user.customerId, "editEnabled", true,
                field, value("READ_WRITE", saved))));
    }

    private Reply deleteItem(Request request, String list) {
        Store.User user = subject(request);
        requireEdit(request, user);
        JsonObject profile = profile(user.id);
        JsonArray items = profile.has(list) ? profile.getAsJsonArray(list) : new JsonArray();
        long id = request.paramLong("itemId");
        for (int i = 0; i < items.size(); i++) {
            if (Json.lng(items.get(i).getAsJsonObject(), "id") == id) {
                items.remove(i);
                return Reply.json(Json.ok(true));
            }
        }
        return Reply.json(Json.failed(Json.FAILED, "No such item"));
    }

    // ---- background: work experience, education, resume ----

    private JsonObject background(Store.User user, boolean edit) {
        JsonObject profile = profile(user.id);
        String access = edit ? "READ_WRITE" : "READ";
        return Json.obj("userId", user.id, "customerId", user.customerId, "id", user.id, "editEnabled", edit,
                "resume", value(access, profile.has("resume") ? profile.get("resume") : null),
                "experience", value(access, profile.has("experience") ? profile.get("experience") : null));
    }

    private JsonObject workExperienceOf(Request request, Store.User user) {
        boolean edit = canEdit(request, user);
        JsonObject profile = profile(user.id);
        return Json.obj("userId", user.id, "customerId", user.customerId, "editEnabled", edit,
                "workExperience", value(edit ? "READ_WRITE" : "READ", profile.has("workExperience") ? profile.get("workExperience") : new JsonArray()),
                "backgroundInfo", background(user, edit));
    }

    private JsonObject educationOf(Request request, Store.User user) {
        boolean edit = canEdit(request, user);
        JsonObject profile = profile(user.id);
        return Json.obj("userId", user.id, "customerId", user.customerId, "editEnabled", edit,
                "educationInfo", value(edit ? "READ_WRITE" : "READ", profile.has("education") ? profile.get("education") : new JsonArray()));
    }

    private Reply workExperience(Request request) {
        return Reply.json(Json.ok(workExperienceOf(request, subject(request))));
    }

    private Reply education(Request request) {
        return Reply.json(Json.ok(educationOf(request, subject(request))));
    }

    /**
     * The body carries the items to save under field ({accessType, value [item]}): an item with an
     * id replaces that one, one without is added. An item may not end before it starts. The answer
     * carries the saved items under field, as the app reads the first of them back.
     */
    private Reply replaceList(Request request, String list, String field) {
        Store.User user = subject(request);
        requireEdit(request, user);
        JsonObject body = request.jsonObject();
        JsonElement wrapped = body.get(field);
        JsonElement items = wrapped != null && wrapped.isJsonObject() ? wrapped.getAsJsonObject().get("value") : wrapped;
        JsonObject profile = profile(user.id);
        JsonArray kept = profile.has(list) ? profile.getAsJsonArray(list) : new JsonArray();
        JsonArray saved = new JsonArray();
        if (items != null && items.isJsonArray()) {
            for (JsonElement element : items.getAsJsonArray()) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject item = element.getAsJsonObject().deepCopy();
                Long start = Json.lng(item, "startDate");
                Long end = Json.lng(item, "endDate");
                if (start != null && end != null && end < start) {
                    return Reply.json(Json.failed(Json.FAILED, "The end date is before the start date"));
                }
                Long id = Json.lng(item, "id");
                int at = -1;
                for (int i = 0; id != null && i < kept.size(); i++) {
                    at = id.equals(Json.lng(kept.get(i).getAsJsonObject(), "id")) ? i : at;
                }
                if (at >= 0) {
                    kept.set(at, item);
                } else {
                    item.addProperty("id", store.table("profileItems").insert(Json.obj("list", list)).get("id").getAsLong());
                    kept.add(item);
                }
                saved.add(item);
            }
        }
        profile.add(list, kept);
        JsonObject answer = "workExperience".equals(list) ? workExperienceOf(request, user) : educationOf(request, user);
        answer.add(field, value("READ_WRITE", saved));
        return Reply.json(Json.ok(answer));
    }

    /** BackgroundInfo: keeps the value of its resume or experience section. */
    private Reply backgroundField(Request request, String field) {
        Store.User user = subject(request);
        requireEdit(request, user);
        JsonObject body = request.jsonObject();
        JsonElement section = body.get(field);
        JsonElement given = section != null && section.isJsonObject() ? section.getAsJsonObject().get("value") : null;
        if (given == null || given.isJsonNull()) {
            profile(user.id).remove(field);
        } else {
            profile(user.id).add(field, given);
        }
        return Reply.json(Json.ok(background(user, true)));
    }

    /**
     * LinkedApplicantResponseObject: the application (TalentRoutes' applications) the user was hired
     * from, kept as the profile's applicationId, or none; profile admins may change it.
     */
    private JsonObject linkedApplicationOf(Request request, Store.User user) {
        Long id = Json.lng(profile(user.id), "applicationId");
        JsonObject app = id == null ? null : store.table("applications").get(id);
        boolean admin = store.hasRight(request.user(), "profileAdmin");
        String access = admin ? "READ_WRITE" : "READ";
        return Json.obj("editEnabled", admin, "applicationId", value(access, app == null ? null : String.valueOf(id)),
                "applicationDetail", value(access, app == null ? null : TalentRoutes.applicant(store, app)));
    }

    private Reply linkedApplication(Request request) {
        return Reply.json(Json.ok(linkedApplicationOf(request, subject(request))));
    }

    /** A profile admin links the user to the application picked (applicationId), or unlinks them when none is sent; CommonResponse (true). */
    private Reply linkApplication(Request request) {
        Store.User user = subject(request);
        if (!store.hasRight(request.user(), "profileAdmin")) {
            return Reply.json(Json.failed(Json.FAILED, "You may not edit this profile"));
        }
        String picked = request.query("applicationId");
        if (picked == null || picked.isEmpty()) {
            profile(user.id).remove("applicationId");
        } else {
            JsonObject app = store.table("applications").get(Long.parseLong(picked));
            if (app == null || Json.lng(app, "customerId") != user.customerId) {
                return Reply.json(Json.failed(Json.FAILED, "No such application"));
            }
            profile(user.id).addProperty("applicationId", Json.lng(app, "id"));
        }
        return Reply.json(Json.ok(true));
    }

    /** The customer's schools or companies whose name holds the search. */
    private Reply searchNames(Request request, String type, String field) {
        request.requireCustomer(request.paramLong("customerId"));
        String search = request.query("search") == null ? "" : request.query("search").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject item : store.table("masterList").where(i -> type.equals(Json.str(i, "type"))
                && Json.str(i, "name").toLowerCase(Locale.ROOT).contains(search))) {
            list.add(Json.obj("id", item.get("id"), field, item.get("name")));
        }
        return Reply.json(Json.ok(list));
    }

    private Reply addName(Request request, String type, String field) {
        request.requireCustomer(request.paramLong("customerId"));
        String name = request.query(field);
        if (name == null || name.trim().isEmpty()) {
            return Reply.json(Json.failed(Json.FAILED, "The name is missing"));
        }
        JsonObject item = store.table("masterList").first(i -> type.equals(Json.str(i, "type")) && name.trim().equalsIgnoreCase(Json.str(i, "name")));
        if (item == null) {
            item = store.table("masterList").insert(Json.obj("type", type, "name", name.trim()));
        }
        return Reply.json(Json.ok(Json.obj("id", item.get("id"), field, item.get("name"))));
    }

    // ---- finance: salary revisions (table salaryRevisions {userId, fixed, variable, denomination, effectiveFrom, recordedDate, by}) ----

    /** Pay is seen by its user and profile admins; only admins revise it. */
    private boolean canSeePay(Request request, Store.User subject) {
        return request.user().id == subject.id || store.hasRight(request.user(), "profileAdmin");
    }

    private List<JsonObject> revisions(long userId) {
        List<JsonObject> rows = store.table("salaryRevisions").where(r -> Json.lng(r, "userId") == userId);
        rows.sort(Comparator.comparingLong((JsonObject r) -> Json.lng(r, "effectiveFrom")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject r) -> Json.lng(r, "id")).reversed()));
        return rows;
    }

    private static long total(JsonObject revision) {
        return Json.lng(revision, "fixed") + (Json.lng(revision, "variable") == null ? 0 : Json.lng(revision, "variable"));
    }

    private static JsonObject money(long amount, String denomination) {
        return Json.obj("amount", amount, "denomination", denomination);
    }

    private JsonObject change(JsonObject revision, JsonObject previous) {
        if (previous == null || total(previous) == 0) {
            return null;
        }
        double percent = Math.round((total(revision) - total(previous)) * 10000.0 / total(previous)) / 100.0;
        return Json.obj("changeType", percent >= 0 ? "INCREMENT" : "DECREMENT", "changePercent", Math.abs(percent));
    }

    private Reply salary(Request request) {
        Store.User subject = subject(request);
        if (!canSeePay(request, subject)) {
            return Reply.json(Json.failed(Json.FAILED, "You may not see this pay information"));
        }
        List<JsonObject> rows = revisions(subject.id);
        // the current pay is the latest revision in effect by today; one dated later waits for its day
        rows.removeIf(r -> Json.lng(r, "effectiveFrom") > store.now());
        boolean admin = store.hasRight(request.user(), "profileAdmin");
        if (rows.isEmpty()) {
            return Reply.json(Json.ok(Json.obj("hasEditAccess", admin)));
        }
        JsonObject latest = rows.get(0);
        String denomination = Json.str(latest, "denomination");
        long since = (store.now() - Json.lng(latest, "effectiveFrom")) / (24L * 3600 * 1000);
        return Reply.json(Json.ok(Json.obj("hasEditAccess", admin,
                "fixed", money(Json.lng(latest, "fixed"), denomination),
                "variable", money(Json.lng(latest, "variable") == null ? 0 : Json.lng(latest, "variable"), denomination),
                "total", money(total(latest), denomination),
                "percentageChange", change(latest, rows.size() > 1 ? rows.get(1) : null),
                "lastRevisionOn", latest.get("effectiveFrom"), "timeSinceLastRevision", since)));
    }

    private Reply salaryHistory(Request request) {
        Store.User subject = subject(request);
        if (!canSeePay(request, subject)) {
            return Reply.json(Json.failed(Json.FAILED, "You may not see this pay information"));
        }
        boolean admin = store.hasRight(request.user(), "profileAdmin");
        String access = admin ? "READ_WRITE" : "READ";
        List<JsonObject> rows = revisions(subject.id);
        JsonArray all = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject r = rows.get(i);
            JsonObject previous = i + 1 < rows.size() ? rows.get(i + 1) : null;
            String denomination = Json.str(r, "denomination");
            Store.User by = store.user(Json.lng(r, "by"));
            all.add(Json.obj("id", r.get("id"), "hasEditAccess", admin, "recordedDate", r.get("recordedDate"),
                    "effectiveFrom", value(access, r.get("effectiveFrom")),
                    "fixed", value(access, money(Json.lng(r, "fixed"), denomination)),
                    "variable", value(access, money(Json.lng(r, "variable") == null ? 0 : Json.lng(r, "variable"), denomination)),
                    "total", value(access, money(total(r), denomination)),
                    "previousTotal", previous == null ? null : value(access, money(total(previous), Json.str(previous, "denomination"))),
                    "percentageChange", value(access, change(r, previous)),
                    "attachment", r.has("attachment") ? value(access, r.get("attachment")) : null,
                    "basicIdentityModel", by == null ? null : Json.obj("name", by.name, "imageUrl", by.profileImg)));
        }
        return paged(request, all);
    }

    /** The page of [all] the request's page and size ask for. */
    private static Reply paged(Request request, JsonArray all) {
        int page = request.queryInt("page") == null ? 0 : request.queryInt("page");
        int size = request.queryInt("size") == null ? 10 : request.queryInt("size");
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), page * size + size); i++) {
            content.add(all.get(i));
        }
        return Reply.json(Json.ok(Json.obj("content", content, "totalElements", all.size(), "number", page, "size", size,
                "numberOfElements", content.size(), "first", page == 0, "last", (page + 1) * size >= all.size())));
    }

    /** The payouts awarded to the user (table "payouts"), sorted as the request's sort says (createdOn or amount); pay rights as for salary. */
    private Reply payoutHistory(Request request) {
        Store.User subject = subject(request);
        if (!canSeePay(request, subject)) {
            return Reply.json(Json.failed(Json.FAILED, "You may not see this pay information"));
        }
        boolean admin = store.hasRight(request.user(), "profileAdmin");
        String access = admin ? "READ_WRITE" : "READ";
        String[] sort = (request.query("sort") == null ? "createdOn,desc" : request.query("sort")).split(",");
        List<JsonObject> rows = store.table("payouts").where(r -> Json.lng(r, "userId") == subject.id);
        Comparator<JsonObject> order = Comparator.comparingLong(r -> Json.lng(r, "amount".equals(sort[0]) ? "amount" : "createdOn"));
        rows.sort(sort.length > 1 && "asc".equals(sort[1]) ? order : order.reversed());
        JsonArray all = new JsonArray();
        for (JsonObject r : rows) {
            Store.User by = store.user(Json.lng(r, "by"));
            all.add(Json.obj("id", r.get("id"), "userId", subject.id, "customerId", subject.customerId, "editAccess", admin,
                    "createDate", r.get("createdOn"), "givenOn", value(access, r.get("givenOn")),
                    "category", value(access, r.get("category")), "description", value(access, r.get("description")),
                    "payout", value(access, money(Json.lng(r, "amount"), Json.str(r, "denomination"))),
                    "basicIdentityModel", by == null ? null : Json.obj("name", by.name, "imageUrl", by.profileImg)));
        }
        return paged(request, all);
    }

    /** SalaryRevisionRequestBody: a new fixed (and variable) pay from a date; admins only, a positive amount. */
    private Reply reviseSalary(Request request) {
        Store.User subject = subject(request);
        if (!store.hasRight(request.user(), "profileAdmin")) {
            return Reply.json(Json.failed(Json.FAILED, "Only a profile administrator can change this"));
        }
        JsonObject body = request.jsonObject();
        JsonObject fixed = body.has("fixed") && body.get("fixed").isJsonObject() ? body.getAsJsonObject("fixed") : null;
        Long amount = Json.lng(fixed, "amount");
        if (amount == null && fixed != null && fixed.has("value") && fixed.get("value").isJsonObject()) {
            amount = Json.lng(fixed.getAsJsonObject("value"), "amount");
        }
        if (amount == null || amount <= 0) {
            return Reply.json(Json.failed(Json.FAILED, "The amount must be more than zero"));
        }
        JsonObject variable = body.has("variable") && body.get("variable").isJsonObject() ? body.getAsJsonObject("variable") : null;
        Long variableAmount = Json.lng(variable, "amount");
        if (variableAmount == null && variable != null && variable.has("value") && variable.get("value").isJsonObject()) {
            variableAmount = Json.lng(variable.getAsJsonObject("value"), "amount");
        }
        String denomination = Json.str(fixed, "denomination") != null ? Json.str(fixed, "denomination")
                : fixed.has("value") && fixed.get("value").isJsonObject() ? Json.str(fixed.getAsJsonObject("value"), "denomination") : null;
        if (denomination == null) {
            List<JsonObject> rows = revisions(subject.id);
            denomination = rows.isEmpty() ? "INR" : Json.str(rows.get(0), "denomination");
        }
        String effective = text(body, "effectiveFrom");
        // an id (the app's answer to a revision already on that date) changes that revision
        JsonObject row = Json.lng(body, "id") == null ? null : store.table("salaryRevisions").get(Json.lng(body, "id"));
        boolean created = row == null || Json.lng(row, "userId") != subject.id;
        List<JsonObject> before = revisions(subject.id);
        before.remove(row);
        if (created) {
            row = store.table("salaryRevisions").insert(Json.obj("userId", subject.id, "recordedDate", store.now()));
        }
        JsonArray changes = new JsonArray();
        changes.add(Json.obj("attributeName", "Fixed", "dataType", "LONG", "oldValue", created ? before.isEmpty() ? null : before.get(0).get("fixed") : row.get("fixed"), "newValue", amount));
        changes.add(Json.obj("attributeName", "Variable", "dataType", "LONG", "oldValue", created ? before.isEmpty() ? null : before.get(0).get("variable") : row.get("variable"),
                "newValue", variableAmount == null ? 0 : variableAmount));
        row.addProperty("fixed", amount);
        row.addProperty("variable", variableAmount == null ? 0 : variableAmount);
        row.addProperty("denomination", denomination);
        row.addProperty("effectiveFrom", effective == null ? store.now() : Long.parseLong(effective));
        row.addProperty("by", request.user().id);
        row.add("attachment", body.has("attachment") && body.get("attachment").isJsonObject() ? body.getAsJsonObject("attachment").get("value") : null);
        audit(request, subject, "SALARY", Json.lng(row, "id"), created, changes);
        JsonObject saved = body.deepCopy();
        saved.addProperty("id", Json.lng(row, "id"));
        saved.addProperty("userId", subject.id);
        return Reply.json(Json.ok(saved));
    }

    /** The user's ESOP events (table "esopEvents" {userId, type AWARD|VESTED, amount, givenOn, recordedOn, by}), oldest first. */
    private List<JsonObject> esopEvents(long userId) {
        List<JsonObject> rows = store.table("esopEvents").where(r -> Json.lng(r, "userId") == userId);
        rows.sort(Comparator.comparingLong((JsonObject r) -> Json.lng(r, "givenOn")).thenComparingLong(r -> Json.lng(r, "id")));
        return rows;
    }

    /** The holdings after the events: {current (awarded, not yet vested), vested}. */
    private static long[] holdings(List<JsonObject> events) {
        long[] held = new long[2];
        for (JsonObject e : events) {
            long amount = Json.lng(e, "amount");
            held[0] += "AWARD".equals(Json.str(e, "type")) ? amount : -amount;
            held[1] += "VESTED".equals(Json.str(e, "type")) ? amount : 0;
        }
        return held;
    }

    /** The user's ESOP holdings, from their awards and vests; pay rights as for salary. */
    private Reply esops(Request request) {
        Store.User subject = subject(request);
        if (!canSeePay(request, subject)) {
            return Reply.json(Json.failed(Json.FAILED, "You may not see this pay information"));
        }
        boolean admin = store.hasRight(request.user(), "profileAdmin");
        List<JsonObject> events = esopEvents(subject.id);
        long[] held = holdings(events);
        String access = admin ? "READ_WRITE" : "READ";
        return Reply.json(Json.ok(Json.obj("userId", subject.id, "customerId", subject.customerId,
                "hasCurrentESOPEditAccess", admin, "hasVestedESOPEditAccess", admin, "hasPayoutEditAccess", admin,
                "currentESOPHolding", value(access, events.isEmpty() ? null : held[0]),
                "vestedESOPHolding", value(access, events.isEmpty() ? null : held[1]))));
    }

    /**
     * AwardEsopsRequestBody {id, amount {value "1,500"}, givenOn {value}}: awards or vests that many
     * ESOPs (an id changes that event); admins only, a positive count, a date, no more vested than held.
     */
    private Reply esopEvent(Request request, String type) {
        Store.User subject = subject(request);
        if (!store.hasRight(request.user(), "profileAdmin")) {
            return Reply.json(Json.failed(Json.FAILED, "Only a profile administrator can change this"));
        }
        JsonObject body = request.jsonObject();
        String count = text(body, "amount");
        String givenOn = text(body, "givenOn");
        long amount = count == null || !count.replace(",", "").trim().matches("\\d{1,15}") ? 0 : Long.parseLong(count.replace(",", "").trim());
        if (amount <= 0 || givenOn == null) {
            return Reply.json(Json.failed(Json.FAILED, "Give a number of options above zero and a date"));
        }
        Long id = Json.lng(body, "id");
        JsonObject row = id == null || id == 0 ? null : store.table("esopEvents").get(id);
        if (row != null && (Json.lng(row, "userId") != subject.id || !type.equals(Json.str(row, "type")))) {
            return Reply.json(Json.failed(Json.FAILED, "No such stock option entry"));
        }
        JsonObject edited = row;
        List<JsonObject> others = esopEvents(subject.id);
        others.removeIf(e -> e == edited);
        if ("VESTED".equals(type) && amount > holdings(others)[0]) {
            return Reply.json(Json.failed(Json.FAILED, "More options vest than are held"));
        }
        JsonArray changes = new JsonArray();
        changes.add(Json.obj("attributeName", "ESOPs", "dataType", "LONG", "oldValue", row == null ? null : row.get("amount"), "newValue", amount));
        changes.add(Json.obj("attributeName", "Date", "dataType", "DATE_TIME", "oldValue", row == null ? null : row.get("givenOn"), "newValue", Long.parseLong(givenOn)));
        if (row == null) {
            row = store.table("esopEvents").insert(Json.obj("userId", subject.id, "type", type, "recordedOn", store.now()));
        }
        row.addProperty("amount", amount);
        row.addProperty("givenOn", Long.parseLong(givenOn));
        row.addProperty("by", request.user().id);
        audit(request, subject, "ESOP", Json.lng(row, "id"), edited == null, changes);
        return Reply.json(Json.ok(Json.obj("id", row.get("id"), "amount", value("READ_WRITE", String.valueOf(amount)),
                "givenOn", value("READ_WRITE", row.get("givenOn")))));
    }

    /** The user's awards and vests, newest first, each with the holdings after it (ESOPsHistoryContentItem). */
    private Reply esopHistory(Request request) {
        Store.User subject = subject(request);
        if (!canSeePay(request, subject)) {
            return Reply.json(Json.failed(Json.FAILED, "You may not see this pay information"));
        }
        boolean admin = store.hasRight(request.user(), "profileAdmin");
        List<JsonObject> events = esopEvents(subject.id);
        JsonArray all = new JsonArray();
        for (int i = events.size() - 1; i >= 0; i--) {
            JsonObject e = events.get(i);
            long[] held = holdings(events.subList(0, i + 1));
            Store.User by = store.user(Json.lng(e, "by"));
            all.add(Json.obj("id", e.get("id"), "userId", subject.id, "type", e.get("type"), "hasEditAccess", admin,
                    "amount", e.get("amount"), "givenOn", e.get("givenOn"), "recordedOn", e.get("recordedOn"),
                    "total", held[0], "vested", held[1],
                    "basicIdentityModel", by == null ? null : Json.obj("name", by.name, "imageUrl", by.profileImg)));
        }
        return paged(request, all);
    }

    /** PayoutRequestBody: a payout of an amount, a category and a date (an id changes that payout); admins only. */
    private Reply awardPayout(Request request) {
        Store.User subject = subject(request);
        if (!store.hasRight(request.user(), "profileAdmin")) {
            return Reply.json(Json.failed(Json.FAILED, "Only a profile administrator can change this"));
        }
        JsonObject body = request.jsonObject();
        JsonObject payout = body.has("payout") && body.get("payout").isJsonObject() && body.getAsJsonObject("payout").get("value").isJsonObject()
                ? body.getAsJsonObject("payout").getAsJsonObject("value") : null;
        Long amount = Json.lng(payout, "amount");
        JsonElement category = body.has("category") && body.get("category").isJsonObject() ? body.getAsJsonObject("category").get("value") : null;
        String givenOn = text(body, "givenOn");
        if (amount == null || amount <= 0 || category == null || !category.isJsonObject() || givenOn == null) {
            return Reply.json(Json.failed(Json.FAILED, "Give the payout's amount, category and date"));
        }
        Long id = Json.lng(body, "id");
        JsonObject row = id == null ? null : store.table("payouts").get(id);
        if (id != null && (row == null || Json.lng(row, "userId") != subject.id)) {
            return Reply.json(Json.failed(Json.FAILED, "No such payout"));
        }
        JsonArray changes = new JsonArray();
        changes.add(Json.obj("attributeName", "Amount", "dataType", "LONG", "oldValue", row == null ? null : row.get("amount"), "newValue", amount));
        changes.add(Json.obj("attributeName", "Category", "dataType", "STRING", "oldValue", row == null ? null : Json.str(row.getAsJsonObject("category"), "key"),
                "newValue", Json.str(category.getAsJsonObject(), "key")));
        boolean created = row == null;
        if (created) {
            row = store.table("payouts").insert(Json.obj("userId", subject.id, "createdOn", store.now()));
        }
        row.addProperty("amount", amount);
        row.addProperty("denomination", Json.str(payout, "denomination") == null ? "INR" : Json.str(payout, "denomination"));
        row.add("category", category);
        row.addProperty("description", text(body, "description"));
        row.addProperty("givenOn", Long.parseLong(givenOn));
        row.addProperty("by", request.user().id);
        audit(request, subject, "PAYOUT", Json.lng(row, "id"), created, changes);
        JsonObject saved = body.deepCopy();
        saved.addProperty("id", Json.lng(row, "id"));
        return Reply.json(Json.ok(saved));
    }

    /** Keeps a change of the user's pay (table "financeAudit"), as the history dialog lists it. */
    private void audit(Request request, Store.User subject, String entityType, long entityId, boolean created, JsonArray changes) {
        store.table("financeAudit").insert(Json.obj("userId", subject.id, "customerId", subject.customerId,
                "entityType", entityType, "entityId", entityId, "auditType", created ? "CREATE" : "UPDATE",
                "changeInfoList", changes, "by", request.user().id, "createdOn", store.now()));
    }

    /** The changes kept for one salary revision, ESOP event or payout, newest first. */
    private Reply auditHistory(Request request) {
        Store.User subject = subject(request);
        if (!canSeePay(request, subject)) {
            return Reply.json(Json.failed(Json.FAILED, "You may not see this pay information"));
        }
        String type = request.query("entityType");
        String entity = request.query("entityId");
        List<JsonObject> rows = store.table("financeAudit").where(a -> Json.lng(a, "userId") == subject.id
                && (type == null || type.equals(Json.str(a, "entityType"))) && (entity == null || entity.equals(Json.str(a, "entityId"))));
        rows.sort(Comparator.comparingLong((JsonObject a) -> Json.lng(a, "id")).reversed());
        JsonArray all = new JsonArray();
        for (JsonObject a : rows) {
            JsonObject copy = a.deepCopy();
            Store.User by = store.user(Json.lng(a, "by"));
            copy.add("auditBy", by == null ? null : Json.obj("name", by.name, "imageUrl", by.profileImg));
            all.add(copy);
        }
        return paged(request, all);
    }

    /** The user's insurance as kept in the table "insurance" (one row a user, id = userId). */
    private Reply insurance(Request request) {
        Store.User subject = subject(request);
        if (!canSeePay(request, subject)) {
            return Reply.json(Json.failed(Json.FAILED, "You may not see this pay information"));
        }
        boolean admin = store.hasRight(request.user(), "profileAdmin");
        JsonObject row = store.table("insurance").get(subject.id);
        String access = admin ? "READ_WRITE" : "READ";
        JsonObject stored = row != null && row.has("insuranceDetail") ? row.getAsJsonObject("insuranceDetail") : new JsonObject();
        // each field with what this viewer may do with it, before any cover is set too
        JsonObject detail = Json.obj("hasEditAccess", admin,
                "amount", value(access, stored.has("amount") && stored.get("amount").isJsonObject() ? stored.getAsJsonObject("amount").get("value") : null),
                "validUpto", value(access, stored.has("validUpto") && stored.get("validUpto").isJsonObject() ? stored.getAsJsonObject("validUpto").get("value") : null));
        return Reply.json(Json.ok(Json.obj("userId", subject.id, "customerId", subject.customerId,
                "insuranceDetail", detail,
                "dependentList", value(access, row == null || !row.has("dependents") ? new JsonArray() : row.get("dependents")))));
    }

    /** InsuranceInfoResponseObject {insuranceDetail {amount, validUpto}}: admins set the user's cover. */
    private Reply updateInsurance(Request request) {
        Store.User subject = subject(request);
        if (!store.hasRight(request.user(), "profileAdmin")) {
            return Reply.json(Json.failed(Json.FAILED, "Only a profile administrator can change this"));
        }
        JsonElement detail = request.jsonObject().get("insuranceDetail");
        if (detail == null || !detail.isJsonObject()) {
            return Reply.json(Json.failed(Json.FAILED, "There is nothing to save"));
        }
        insuranceRow(subject).add("insuranceDetail", detail);
        return insurance(request);
    }

    private JsonObject insuranceRow(Store.User subject) {
        JsonObject row = store.table("insurance").get(subject.id);
        return row != null ? row : store.table("insurance").insert(Json.obj("id", subject.id, "dependents", new JsonArray()));
    }

    /** InsuranceInfoValueItem: a dependent with a name (an id changes that one); admins only. */
    private Reply saveDependent(Request request) {
        Store.User subject = subject(request);
        if (!store.hasRight(request.user(), "profileAdmin")) {
            return Reply.json(Json.failed(Json.FAILED, "Only a profile administrator can change this"));
        }
        JsonObject item = request.jsonObject().deepCopy();
        String name = Json.str(item, "name");
        if (name == null || name.trim().isEmpty()) {
            return Reply.json(Json.failed(Json.FAILED, "The dependent's name is missing"));
        }
        JsonObject row = insuranceRow(subject);
        JsonArray dependents = row.has("dependents") ? row.getAsJsonArray("dependents") : new JsonArray();
        Long id = Json.lng(item, "id");
        int at = -1;
        for (int i = 0; id != null && i < dependents.size(); i++) {
            at = id.equals(Json.lng(dependents.get(i).getAsJsonObject(), "id")) ? i : at;
        }
        if (id != null && at < 0) {
            return Reply.json(Json.failed(Json.FAILED, "No such dependent"));
        }
        item.addProperty("userId", subject.id);
        item.addProperty("customerId", subject.customerId);
        if (at < 0) {
            item.addProperty("id", store.table("profileItems").insert(Json.obj("list", "dependents")).get("id").getAsLong());
            dependents.add(item);
        } else {
            dependents.set(at, item);
        }
        row.add("dependents", dependents);
        return Reply.json(Json.ok(item));
    }

    private Reply deleteDependent(Request request) {
        Store.User subject = subject(request);
        if (!store.hasRight(request.user(), "profileAdmin")) {
            return Reply.json(Json.failed(Json.FAILED, "Only a profile administrator can change this"));
        }
        JsonArray dependents = insuranceRow(subject).getAsJsonArray("dependents");
        for (int i = 0; dependents != null && i < dependents.size(); i++) {
            if (Json.lng(dependents.get(i).getAsJsonObject(), "id") == request.paramLong("itemId")) {
                dependents.remove(i);
                return Reply.json(Json.ok(true));
            }
        }
        return Reply.json(Json.failed(Json.FAILED, "No such dependent"));
    }

    /** The currencies (master list DENOMINATION) whose code or name holds ?search. */
    private Reply denominations(Request request) {
        request.requireCustomer(request.paramLong("customerId"));
        String q = request.query("search") == null ? "" : request.query("search").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject item : store.table("masterList").where(i -> "DENOMINATION".equals(Json.str(i, "type"))
                && (Json.str(i, "name") + " " + Json.str(i, "code")).toLowerCase(Locale.ROOT).contains(q))) {
            list.add(Json.obj("denomination", item.get("code"), "displayText", item.get("name")));
        }
        return Reply.json(Json.ok(list));
    }

    /** A page of the master list of a type (projects, project roles) whose name holds ?query. */
    private Reply namesPage(Request request, String type) {
        request.requireCustomer(request.paramLong("customerId"));
        String q = request.query("query") == null ? "" : request.query("query").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject item : store.table("masterList").where(i -> type.equals(Json.str(i, "type"))
                && Json.str(i, "name").toLowerCase(Locale.ROOT).contains(q))) {
            list.add(Json.obj("id", item.get("id"), "name", item.get("name"), "active", true));
        }
        return paged(request, list);
    }

    // ---- activity statistics ----

    /** Recognitions the user gave and received (the table "recognitions"). */
    private Reply recognitionStatistics(Request request) {
        Store.User subject = subject(request);
        int given = store.table("recognitions").where(r -> Json.lng(r, "recognizerId") == subject.id).size();
        int received = store.table("recognitions").where(r -> Long.valueOf(subject.id).equals(Json.lng(r, "recognizeeUserId"))).size();
        return Reply.json(Json.ok(Json.obj("recognitionGiven", given, "recognitionReceived", received)));
    }

    /** Ideas the user posted (the table "ideas", as an ideator) and when the last one was. */
    private Reply ideaStatistics(Request request) {
        Store.User subject = subject(request);
        List<JsonObject> ideas = store.table("ideas").where(i -> i.has("ideatorIds") && i.getAsJsonArray("ideatorIds").contains(new JsonPrimitive(subject.id)));
        Long last = null;
        for (JsonObject idea : ideas) {
            last = last == null || Json.lng(idea, "createdOn") > last ? Json.lng(idea, "createdOn") : last;
        }
        return Reply.json(Json.ok(Json.obj("ideaPosted", ideas.size(), "lastIdeaPosted", last)));
    }

    private Reply payGrades(Request request) {
        request.requireCustomer(request.paramLong("customerId"));
        JsonArray list = new JsonArray();
        for (JsonObject item : store.table("masterList").where(i -> "PAY_GRADE".equals(Json.str(i, "type")))) {
            list.add(Json.obj("id", item.get("id"), "name", item.get("name"), "key", item.get("name")));
        }
        return Reply.json(Json.ok(list));
    }

    // ---- documents ----

    private JsonObject creator(Store.User user) {
        return user == null ? null : Json.obj("id", user.id, "userId", user.id, "name", user.name, "email", user.email,
                "profileImg", user.profileImg);
    }

    /** A document is seen by its user, their managers up the line and profile admins; edited by its user and admins. */
    private boolean canSee(Request request, Store.User subject) {
        Store.User me = request.user();
        if (canEdit(request, subject)) {
            return true;
        }
        java.util.Set<Long> seen = new java.util.HashSet<>();
        for (Store.User m = store.user(subject.managerId); m != null && seen.add(m.id); m = store.user(m.managerId)) {
            if (m.id == me.id) {
                return true;
            }
        }
        return false;
    }

    private JsonObject document(Request request, Store.User subject, JsonObject row) {
        JsonObject doc = row.deepCopy();
        doc.remove("userId");
        doc.addProperty("entityId", String.valueOf(subject.id));
        doc.addProperty("accessType", canEdit(request, subject) ? "READ_WRITE" : "READ");
        doc.add("updatedByModel", creator(store.user(Json.lng(row, "updatedBy"))));
        return doc;
    }

    private Reply documents(Request request) {
        Store.User subject = subject(request);
        if (!canSee(request, subject)) {
            return Reply.json(Json.failed(Json.FAILED, "You may not see this person's documents"));
        }
        String type = request.param("entityType");
        JsonArray list = new JsonArray();
        List<JsonObject> rows = store.table("documents").where(d -> Json.lng(d, "userId") == subject.id
                && type.equals(Json.str(d, "entityType")));
        rows.sort(Comparator.comparingLong((JsonObject d) -> Json.lng(d, "updatedOn")).reversed());
        for (JsonObject row : rows) {
            list.add(document(request, subject, row));
        }
        return Reply.json(Json.ok(list));
    }

    /** DocumentBody: a name and a file are needed; validity must not end before it starts. */
    private Reply saveDocument(Request request) {
        Store.User subject = subject(request);
        requireEdit(request, subject);
        JsonObject body = request.jsonObject();
        String name = Json.str(body, "documentName");
        if (name == null || name.trim().isEmpty()) {
            return Reply.json(Json.failed(Json.FAILED, "The document name is missing"));
        }
        Long from = Json.lng(body, "validFrom");
        Long till = Json.lng(body, "validTill");
        if (from != null && till != null && till < from) {
            return Reply.json(Json.failed(Json.FAILED, "The valid-till date is before the valid-from date"));
        }
        Table table = store.table("documents");
        JsonObject row;
        if (request.param("documentId") != null) {
            row = table.get(request.paramLong("documentId"));
            if (row == null || Json.lng(row, "userId") != subject.id) {
                return Reply.json(Json.failed(Json.FAILED, "No such document"));
            }
        } else {
            row = table.insert(Json.obj("userId", subject.id, "entityType", request.param("entityType")));
        }
        for (String key : new String[] {"documentName", "documentType", "description", "attachmentModel",
            "documentAccessModels", "validFrom", "validTill"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                row.add(key, body.get(key));
            }
        }
        row.addProperty("documentName", name.trim());
        row.addProperty("updatedBy", request.user().id);
        row.addProperty("updatedOn", store.now());
        return Reply.json(Json.ok(document(request, subject, row)));
    }

    private Reply deleteDocument(Request request) {
        Store.User subject = subject(request);
        requireEdit(request, subject);
        JsonObject row = store.table("documents").get(request.paramLong("documentId"));
        if (row == null || Json.lng(row, "userId") != subject.id) {
            return Reply.json(Json.failed(Json.FAILED, "No such document"));
        }
        store.table("documents").remove(request.paramLong("documentId"));
        return Reply.json(Json.ok(true));
    }

    private Reply applicabilities(Request request) {
        request.requireCustomer(request.paramLong("customerId"));
        JsonArray list = new JsonArray();
        String[][] types = {{"SELF", "PH_SELF"}, {"MANAGER", "ROLE_KEY_LEAD"}, {"HR_ADMIN", "ROLE_KEY_HR"}};
        for (String[] type : types) {
            list.add(Json.obj("applicabilityType", type[0], "isVisible", true, "roleName", type[1]));
        }
        return Reply.json(Json.ok(list));
    }

    private Reply templates(Request request) {
        request.requireCustomer(request.paramLong("customerId"));
        String type = request.query("documentType");
        String status = request.query("status");
        JsonArray list = new JsonArray();
        for (JsonObject t : store.table("esignTemplates").where(t -> (type == null || type.equals(Json.str(t, "documentType")))
                && (status == null || status.equals(Json.str(t, "status"))))) {
            list.add(t);
        }
        return Reply.json(Json.ok(list));
    }

    private Reply documentRequests(Request request) {
        Store.User subject = subject(request);
        if (!canSee(request, subject)) {
            return Reply.json(Json.failed(Json.FAILED, "You may not see this person's documents"));
        }
        List<JsonObject> rows = store.table("documentRequests").where(r -> Json.lng(r, "userId") == subject.id);
        rows.sort(Comparator.comparingLong((JsonObject r) -> Json.lng(r, "createdOn")).reversed());
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            copy.remove("userId");
            copy.add("creator", creator(store.user(Json.lng(row, "createdBy"))));
            copy.add("template", store.table("esignTemplates").get(Json.lng(row, "templateId")));
            shown.add(copy);
        }
        int page = request.queryInt("page") == null ? 0 : request.queryInt("page");
        int size = request.queryInt("size") == null ? 10 : request.queryInt("size");
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(shown.size(), page * size + size); i++) {
            content.add(shown.get(i));
        }
        return Reply.json(Json.ok(Json.obj("content", content, "totalElements", shown.size(), "number", page, "size", size,
                "last", (page + 1) * size >= shown.size(), "first", page == 0)));
    }

    /** DocumentRequestBody {templateId, requestComments}: the user (or an admin for them) asks for the template's letter. */
    private Reply createDocumentRequest(Request request) {
        Store.User subject = subject(request);
        requireEdit(request, subject);
        JsonObject body = request.jsonObject();
        JsonObject template = store.table("esignTemplates").get(Json.lng(body, "templateId") == null ? -1 : Json.lng(body, "templateId"));
        if (template == null) {
            return Reply.json(Json.failed(Json.FAILED, "No such template"));
        }
        JsonObject row = store.table("documentRequests").insert(Json.obj("userId", subject.id, "customerId", subject.customerId,
                "entityType", request.param("entityType"), "entityId", String.valueOf(subject.id),
                "templateId", template.get("id"), "documentName", template.get("title"),
                "requestComments", Json.str(body, "requestComments"), "status", "PENDING",
                "createdBy", request.user().id, "createdOn", store.now(), "updatedOn", store.now()));
        JsonObject copy = row.deepCopy();
        copy.remove("userId");
        copy.add("creator", creator(request.user()));
        copy.add("template", template);
        return Reply.json(Json.ok(copy));
    }

    // ---- custom profile tables: rows of a section, each {key, data {attribute: {accessType, value}}} ----

    private JsonObject section(long sectionId) {
        for (JsonObject tab : store.table("profileTabs").all()) {
            for (JsonElement section : tab.getAsJsonArray("sections")) {
                if (Json.lng(section.getAsJsonObject(), "id") == sectionId) {
                    return section.getAsJsonObject();
                }
            }
        }
        throw new HttpError(200, Json.failed(Json.FAILED, "No such section"));
    }

    private JsonObject sectionRow(Request request, Store.User subject, JsonObject row) {
        boolean edit = canEdit(request, subject);
        JsonObject data = new JsonObject();
        JsonObject values = row.getAsJsonObject("data");
        for (String key : values.keySet()) {
            data.add(key, value(edit ? "READ_WRITE" : "READ", values.get(key)));
        }
        return Json.obj("key", String.valueOf(Json.lng(row, "id")), "sectionId", row.get("sectionId"), "userId", subject.id,
                "customerId", subject.customerId, "createdBy", row.get("createdBy"), "createdOn", row.get("createdOn"),
                "editEnabled", edit, "data", data, "effectiveFrom", row.get("createdOn"), "effectiveTo", row.get("endedOn"),
                "actionTakenBy", creator(store.user(Json.lng(row, "updatedBy"))));
    }

    private Reply sectionRows(Request request, boolean history) {
        Store.User subject = subject(request);
        long sectionId = request.paramLong("sectionId");
        section(sectionId);
        List<JsonObject> rows = store.table("customTableRows").where(r -> Json.lng(r, "userId") == subject.id
                && Json.lng(r, "sectionId") == sectionId && (history || !r.has("endedOn")));
        rows.sort(Comparator.comparingLong((JsonObject r) -> Json.lng(r, "createdOn")).reversed());
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject row : rows) {
            shown.add(sectionRow(request, subject, row));
        }
        int page = request.queryInt("page") == null ? 0 : request.queryInt("page");
        int size = request.queryInt("size") == null ? 20 : request.queryInt("size");
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(shown.size(), page * size + size); i++) {
            content.add(shown.get(i));
        }
        return Reply.json(Json.ok(Json.obj("content", content, "totalElements", shown.size(), "number", page, "size", size,
                "last", (page + 1) * size >= shown.size(), "first", page == 0)));
    }

    private Reply sectionData(Request request) {
        return sectionRows(request, false);
    }

    /** Rows of a section that keeps history, the ended ones too. */
    private Reply sectionHistory(Request request) {
        return sectionRows(request, true);
    }

    /** The values of a row, only the section's own attributes. */
    private JsonObject sectionValues(JsonObject section, JsonObject data) {
        JsonObject values = new JsonObject();
        for (JsonElement attribute : section.getAsJsonArray("attributes")) {
            String key = Json.str(attribute.getAsJsonObject(), "key");
            JsonElement given = data == null ? null : data.get(key);
            if (given != null && given.isJsonObject()) {
                given = given.getAsJsonObject().get("value");
            }
            if (given != null && !given.isJsonNull()) {
                values.add(key, given);
            }
        }
        return values;
    }

    private Reply createSectionData(Request request) {
        Store.User subject = subject(request);
        requireEdit(request, subject);
        long sectionId = request.paramLong("sectionId");
        JsonObject section = section(sectionId);
        JsonArray list = request.jsonObject().has("userDataList") ? request.jsonObject().getAsJsonArray("userDataList") : new JsonArray();
        for (JsonElement item : list) {
            JsonObject values = sectionValues(section, item.getAsJsonObject().getAsJsonObject("data"));
            if (values.size() == 0) {
                return Reply.json(Json.failed(Json.FAILED, "Fill in at least one field of the row"));
            }
            store.table("customTableRows").insert(Json.obj("userId", subject.id, "sectionId", sectionId, "data", values,
                    "createdBy", request.user().id, "updatedBy", request.user().id, "createdOn", store.now()));
        }
        return Reply.json(Json.ok(true));
    }

    /** A section that keeps history ends the old row and starts a new one; others change it in place. */
    private Reply updateSectionData(Request request) {
        Store.User subject = subject(request);
        requireEdit(request, subject);
        long sectionId = request.paramLong("sectionId");
        JsonObject section = section(sectionId);
        JsonObject row = store.table("customTableRows").get(request.paramLong("key"));
        if (row == null || Json.lng(row, "userId") != subject.id || row.has("endedOn")) {
            return Reply.json(Json.failed(Json.FAILED, "No such row"));
        }
        JsonObject values = row.getAsJsonObject("data").deepCopy();
        JsonObject changed = sectionValues(section, request.jsonObject().getAsJsonObject("data"));
        for (String key : changed.keySet()) {
            values.add(key, changed.get(key));
        }
        if (section.has("saveHistory") && section.get("saveHistory").getAsBoolean()) {
            row.addProperty("endedOn", store.now());
            store.table("customTableRows").insert(Json.obj("userId", subject.id, "sectionId", sectionId, "data", values,
                    "createdBy", request.user().id, "updatedBy", request.user().id, "createdOn", store.now()));
        } else {
            row.add("data", values);
            row.addProperty("updatedBy", request.user().id);
        }
        return Reply.json(Json.ok(true));
    }

    private Reply deleteSectionData(Request request) {
        Store.User subject = subject(request);
        requireEdit(request, subject);
        JsonObject row = store.table("customTableRows").get(request.paramLong("key"));
        if (row == null || Json.lng(row, "userId") != subject.id) {
            return Reply.json(Json.failed(Json.FAILED, "No such row"));
        }
        store.table("customTableRows").remove(Json.lng(row, "id"));
        return Reply.json(Json.ok(true));
    }

    // ---- lists ----

    /** The platform's config list of a type (gender, marital_status, blood_group, emp_type, relationship_status, ...). */
    private Reply configList(Request request) {
        request.user();
        String type = request.param("type");
        JsonArray list = new JsonArray();
        for (JsonObject item : store.table("configLists").where(i -> type.equals(Json.str(i, "type")))) {
            list.add(Json.obj("key", item.get("key"), "displayKey", item.get("displayKey")));
        }
        return Reply.json(Json.ok(list));
    }

    /** The customer's master list of a type (DESIGNATION, IDENTIFICATION), searched by name. */
    private Reply masterList(Request request) {
        request.requireCustomer(request.paramLong("customerId"));
        String type = request.param("type");
        String search = request.query("search") != null ? request.query("search") : request.query("queryVal");
        String q = search == null ? "" : search.toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject item : store.table("masterList").where(i -> type.equals(Json.str(i, "type"))
                && Json.str(i, "name").toLowerCase(Locale.ROOT).contains(q))) {
            list.add(Json.obj("id", item.get("id"), "name", item.get("name"), "entityValue", item.get("name"),
                    "entityType", type, "customerId", request.paramLong("customerId"), "active", true));
        }
        return Reply.json(Json.ok(list));
    }

    private Reply roles(Request request) {
        Store.User me = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        JsonArray roles = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Store.User user : store.users(me.customerId)) {
            for (Store.Role role : store.roles(user)) {
                if (seen.add(role.roleName)) {
                    roles.add(Json.obj("id", role.id, "roleName", role.roleName));
                }
            }
        }
        return Reply.json(Json.ok(roles));
    }
}
