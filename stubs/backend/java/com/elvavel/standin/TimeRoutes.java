/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * Attendance, leave, approvals, shifts and timesheets: check in and out (AttendanceService), the
 * attendance calendar and history, team attendance; leave categories, balances, applying, the
 * request list, detail, activity log, withdrawing and approving (LeaveApi, LeaveApprovalApi); the
 * user and team shift reports (ShiftApi); projects, time entries, availability, timeline and
 * submitting a timesheet (TimesheetApi). Records live in the store's tables: leaveCategories,
 * holidays, leaves, leaveActivity, attendance, attendanceOptions, attendanceQrCodes, shiftTypes, shiftRoster,
 * projects, timesheets
 * (seeded from seed-time.json).
 */
package com.elvavel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TimeRoutes implements Routes {

    private static final String LEAVE = "leave-management-service/{versionId}/customer/{customerId}/";
    private static final String PLAN = "plan-service/{versionId}/customer/{customerId}/";
    private static final long DAY = 24L * 3600 * 1000;
    /** Minutes a working day holds for time entries. */
    private static final long WORK_DAY_MINUTES = 8 * 60;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("[dd-MM-yyyy][MMM dd, yyyy]", java.util.Locale.ENGLISH);

    @Override
    public void register(Router router) {
        router.store().seed("seed-time.json");
        // attendance
        router.api("GET", LEAVE + "user/{userId}/attendance/option", this::attendanceOption);
        router.api("PUT", LEAVE + "user/{userId}/attendance/mark", this::checkIn);
        router.api("PUT", LEAVE + "user/{userId}/attendance/check-out", this::checkOut);
        router.api("PUT", LEAVE + "user/{userId}/attendance/calendar-details", this::calendarDetails);
        router.api("PUT", LEAVE + "user/{userId}/attendance/check-in-details", this::checkInDetails);
        router.api("GET", LEAVE + "team/attendance", this::teamAttendance);
        // leave
        router.api("GET", LEAVE + "leaveCategory/list", this::leaveCategories);
        router.api("GET", LEAVE + "userLeave/{userId}/availableLeave", this::availableLeave);
        router.api("GET", LEAVE + "user/{userId}/getDaysCountForLeave", this::daysCount);
        router.api("POST", LEAVE + "userLeave", this::applyLeave);
        router.api("GET", LEAVE + "userLeave/{userId}/list", this::myLeaveRequests);
        router.api("GET", LEAVE + "userLeave/{leaveId}", this::leaveDetail);
        router.api("GET", LEAVE + "userLeaveActivity/{leaveId}", this::leaveActivity);
        router.api("POST", LEAVE + "userLeave/respond", this::respondToLeave);
        router.api("GET", LEAVE + "leave/user/{userId}/timeline", this::myLeaveTimeline);
        router.api("GET", LEAVE + "leave/appliedTo/{userId}/timeline", this::teamLeaveTimeline);
        router.api("GET", LEAVE + "appliedTo/{userId}/list", this::pendingApprovals);
        router.api("GET", LEAVE + "appliedTo/{userId}/myApprovalList", this::approvalHistory);
        // shifts
        router.api("PUT", LEAVE + "user/{userId}/shift/report", this::userShifts);
        router.api("PUT", LEAVE + "shift/report", this::teamShifts);
        // timesheets
        router.api("GET", PLAN + "user/{userId}/project/list", this::projects);
        router.api("GET", PLAN + "project/{projectId}/user/{userId}/availability-hours", this::availableHours);
        router.api("POST", PLAN + "project/{projectId}/timesheet", this::createTimeEntries);
        router.api("GET", PLAN + "user/{userId}/timesheet", this::timeEntries);
        router.api("GET", PLAN + "timesheet/{timesheetId}", this::timeEntryDetail);
        router.api("PUT", PLAN + "timesheet/{timesheetId}", this::updateTimeEntry);
        router.api("PUT", PLAN + "user/{userId}/timesheet/status-update", this::submitTimesheet);
        router.api("GET", PLAN + "user/{userId}/timeline", this::timesheetTimeline);
    }

    // =====================================================================================
    // common
    // =====================================================================================

    /** The signed-in user, who must belong to the path's customer. */
    private static Store.User me(Request request) {
        Store.User user = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        return user;
    }

    /**
     * The user of the path: yourself, someone who reports to you (directly or further down),
     * or anyone for an admin of the right; 403 otherwise.
     */
    private static Store.User subject(Request request, Store.User me, String adminRight) {
        long id = request.paramLong("userId");
        Store store = request.store();
        Store.User user = store.user(id);
        if (user == null || user.customerId != me.customerId) {
            throw HttpError.status(404, "No user " + id);
        }
        if (id != me.id && !reportsBelow(store, me.id).contains(id)
                && (adminRight == null || !store.hasRight(me, adminRight))) {
            throw HttpError.status(403, "You cannot see this user's records");
        }
        return user;
    }

    /** Everyone who reports to this user, directly or through others. */
    private static Set<Long> reportsBelow(Store store, long userId) {
        Set<Long> found = new HashSet<>();
        List<Long> todo = new ArrayList<>();
        todo.add(userId);
        while (!todo.isEmpty()) {
            for (Store.User report : store.reportsOf(todo.remove(0))) {
                if (found.add(report.id)) {
                    todo.add(report.id);
                }
            }
        }
        return found;
    }

    private static JsonObject failed(String desc) {
        return Json.failed(Json.FAILED, desc);
    }

    /** UserWithId {imageUrl, name, id}. */
    private static JsonObject userWithId(Store store, Long id) {
        Store.User user = store.user(id);
        return user == null ? null : Json.obj("imageUrl", user.profileImg, "name", user.name, "id", user.id);
    }

    /** A Spring-style page of the list: content, number, size, totalElements, totalPages... */
    private static JsonObject page(List<? extends JsonElement> all, Integer page, Integer size) {
        int p = page == null || page < 0 ? 0 : page;
        int s = size == null || size <= 0 ? Math.max(all.size(), 1) : size;
        int from = Math.min(all.size(), p * s);
        int to = Math.min(all.size(), from + s);
        JsonArray content = new JsonArray();
        for (JsonElement e : all.subList(from, to)) {
            content.add(e);
        }
        int totalPages = (all.size() + s - 1) / s;
        return Json.obj("content", content, "number", p, "size", s, "numberOfElements", content.size(),
                "totalElements", all.size(), "totalPages", totalPages, "first", p == 0, "last", p >= totalPages - 1);
    }

    /** Sorts rows by "field,asc|desc"; a field holding a user id sorts by the user's name. */
    private static void sort(Store store, List<JsonObject> rows, String sort) {
        if (sort == null || sort.isEmpty()) {
            return;
        }
        String[] parts = sort.split(",");
        String field = parts[0].trim();
        boolean desc = parts.length > 1 && parts[1].trim().equalsIgnoreCase("desc");
        Comparator<JsonObject> order = Comparator.comparing(row -> sortKey(store, row, field),
                Comparator.nullsFirst(Comparator.<Comparable<Object>>naturalOrder()));
        rows.sort(desc ? order.reversed() : order);
    }

    @SuppressWarnings("unchecked")
    private static Comparable<Object> sortKey(Store store, JsonObject row, String field) {
        JsonElement value = row.get(field);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (field.equals("requestedTo") || field.equals("requestedBy")) {
            Store.User user = store.user(value.getAsLong());
            return (Comparable<Object>) (Comparable<?>) (user == null ? "" : user.name.toLowerCase());
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            return (Comparable<Object>) (Comparable<?>) value.getAsDouble();
        }
        return (Comparable<Object>) (Comparable<?>) value.getAsString();
    }

    private static double num(JsonObject row, String name) {
        JsonElement e = row.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean bool(JsonObject row, String name) {
        JsonElement e = row.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static boolean customerOf(JsonObject row, long customerId) {
        Long c = Json.lng(row, "customerId");
        return c != null && c == customerId;
    }

    private static LocalDate utcDay(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate();
    }

    private static long utcStart(LocalDate day) {
        return day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    private static LocalDate isoDay(String text, String name) {
        try {
            return LocalDate.parse(text, ISO);
        } catch (DateTimeParseException | NullPointerException e) {
            throw HttpError.status(400, name + " must be a date yyyy-MM-dd: " + text);
        }
    }

    private static boolean weekend(LocalDate day) {
        return day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    // =====================================================================================
    // attendance
    // =====================================================================================

    /** The user's zone: the app's offset in minutes when it sends one, else the user's time zone. */
    private static ZoneId zone(Store.User user, Integer offsetMinutes) {
        if (offsetMinutes != null) {
            return ZoneOffset.ofTotalSeconds(offsetMinutes * 60);
        }
        try {
            return user.timezone == null ? ZoneOffset.UTC : ZoneId.of(user.timezone);
        } catch (RuntimeException e) {
            return ZoneOffset.UTC;
        }
    }

    /** The user's attendance options (attendanceOptions row of the user, else of the customer). */
    private static JsonObject options(Store store, Store.User user) {
        Table table = store.table("attendanceOptions");
        JsonObject row = table.first(r -> customerOf(r, user.customerId) && Json.lng(r, "userId") != null
                && Json.lng(r, "userId") == user.id);
        if (row == null) {
            row = table.first(r -> customerOf(r, user.customerId) && Json.lng(r, "userId") == null);
        }
        return row == null ? new JsonObject() : row;
    }

    private static JsonObject openSession(Store store, Store.User user) {
        return store.table("attendance").first(r -> Json.lng(r, "userId") == user.id
                && Json.lng(r, "checkOutTime") == null);
    }

    /** ClockInModel: CHECK_OUT while a check-in is open, else CHECK_IN. */
    private static JsonObject clockInModel(Store store, Store.User user) {
        JsonObject options = options(store, user);
        Store.Customer customer = store.customer(user.customerId);
        JsonObject config = customer.customerSettings.getAsJsonObject("attendanceConfig");
        boolean disabled = bool(options, "isDisabled") || (config != null && bool(config, "isDisabled"));
        return Json.obj("name", openSession(store, user) != null ? "CHECK_OUT" : "CHECK_IN",
                "isDisabled", disabled,
                "trackLocation", bool(options, "trackLocation"),
                "allowQrCodeScan", bool(options, "allowQrCodeScan"));
    }

    private Reply attendanceOption(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, null);
        return Reply.json(Json.ok(clockInModel(request.store(), user)));
    }

    /**
     * The checks both check-in and check-out make: only for yourself, attendance not disabled, a
     * location when it is tracked, a known QR code when scanning is on. Null when they pass.
     */
    private static String refuseMark(Store store, Store.User me, Store.User user, JsonObject location,
                                     String qrCode, JsonObject qrFound[]) {
        if (me.id != user.id) {
            return "You can only mark your own attendance";
        }
        JsonObject model = clockInModel(store, user);
        if (bool(model, "isDisabled")) {
            return "Attendance is disabled for you";
        }
        if (bool(model, "trackLocation") && (location == null || location.get("latitude") == null
                || location.get("latitude").isJsonNull())) {
            return "Your location is needed to mark attendance";
        }
        if (bool(model, "allowQrCodeScan")) {
            JsonObject qr = qrCode == null ? null : store.table("attendanceQrCodes").first(r ->
                    customerOf(r, user.customerId) && qrCode.equals(Json.str(r, "code")));
            if (qr == null) {
                return "This QR code is not one of your office's codes";
            }
            qrFound[0] = qr;
        }
        return null;
    }

    private static JsonObject locationBody(Request request) {
        JsonElement body = request.bodyText().isEmpty() ? null : request.json();
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
    }

    private Reply checkIn(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, null);
        Store store = request.store();
        JsonObject location = locationBody(request);
        JsonObject[] qr = new JsonObject[1];
        String refused = refuseMark(store, me, user, location, request.query("qrCodeData"), qr);
        if (refused != null) {
            return Reply.json(failed(refused));
        }
        if (openSession(store, user) != null) {
            return Reply.json(failed("You are already checked in"));
        }
        Integer offset = request.queryInt("timezone");
        long now = store.now();
        JsonObject row = Json.obj("customerId", user.customerId, "userId", user.id,
                "date", Instant.ofEpochMilli(now).atZone(zone(user, offset)).toLocalDate().format(ISO),
                "checkInTime", now, "timezone", offset, "attendanceSource", "MOBILE");
        if (location != null && location.get("latitude") != null) {
            row.add("checkInLatitude", location.get("latitude"));
            row.add("checkInLongitude", location.get("longitude"));
        }
        if (qr[0] != null) {
            row.add("checkInQrCodeLocation", qr[0].get("id"));
        }
        store.table("attendance").insert(row);
        return Reply.json(Json.ok(clockInModel(store, user)));
    }

    private Reply checkOut(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, null);
        Store store = request.store();
        JsonObject location = locationBody(request);
        JsonObject[] qr = new JsonObject[1];
        String refused = refuseMark(store, me, user, location, request.query("qrCodeData"), qr);
        if (refused != null) {
            return Reply.json(failed(refused));
        }
        JsonObject open = openSession(store, user);
        if (open == null) {
            return Reply.json(failed("You have not checked in"));
        }
        open.addProperty("checkOutTime", store.now());
        if (location != null && location.get("latitude") != null) {
            open.add("checkOutLatitude", location.get("latitude"));
            open.add("checkOutLongitude", location.get("longitude"));
        }
        if (qr[0] != null) {
            open.add("checkOutQrCodeLocation", qr[0].get("id"));
        }
        return Reply.json(Json.ok(clockInModel(store, user)));
    }

    /** The user's check-ins whose date lies in [from, to], oldest first. */
    private static List<JsonObject> sessions(Store store, Store.User user, LocalDate from, LocalDate to) {
        List<JsonObject> rows = store.table("attendance").where(r -> Json.lng(r, "userId") == user.id && !LocalDate
                .parse(Json.str(r, "date"), ISO).isBefore(from) && !LocalDate.parse(Json.str(r, "date"), ISO).isAfter(to));
        rows.sort(Comparator.comparingLong(r -> Json.lng(r, "checkInTime")));
        return rows;
    }

    private static double hoursWorked(JsonObject session) {
        Long in = Json.lng(session, "checkInTime");
        Long out = Json.lng(session, "checkOutTime");
        return in == null || out == null ? 0 : Math.round((out - in) / 36000.0) / 100.0;
    }

    /** The body's {startDate, endDate, timezone} as local days of the user. */
    private static LocalDate[] range(Store.User user, JsonObject body) {
        Long start = Json.lng(body, "startDate");
        Long end = Json.lng(body, "endDate");
        if (start == null || end == null || end < start) {
            throw HttpError.status(400, "startDate and endDate are needed, the end not before the start");
        }
        Integer offset = body.get("timezone") == null || body.get("timezone").isJsonNull() ? null
                : body.get("timezone").getAsInt();
        ZoneId zone = zone(user, offset);
        return new LocalDate[] {Instant.ofEpochMilli(start).atZone(zone).toLocalDate(),
                Instant.ofEpochMilli(end).atZone(zone).toLocalDate()};
    }

    private static JsonObject leaveModel(Store store, Long categoryId) {
        JsonObject category = categoryId == null ? null : store.table("leaveCategories").get(categoryId);
        return category == null ? null : category.deepCopy();
    }

    private Reply calendarDetails(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, "teamViewAttendance");
        Store store = request.store();
        JsonObject body = request.jsonObject();
        LocalDate[] range = range(user, body);
        Map<String, List<JsonObject>> byDay = new LinkedHashMap<>();
        for (JsonObject session : sessions(store, user, range[0], range[1])) {
            byDay.computeIfAbsent(Json.str(session, "date"), k -> new ArrayList<>()).add(session);
        }
        JsonArray days = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> day : byDay.entrySet()) {
            List<JsonObject> list = day.getValue();
            JsonObject first = list.get(0);
            JsonObject last = list.get(list.size() - 1);
            long minutes = 0;
            for (JsonObject session : list) {
                Long in = Json.lng(session, "checkInTime");
                Long out = Json.lng(session, "checkOutTime");
                minutes += out == null ? 0 : (out - in) / 60000;
            }
            days.add(Json.obj("attendanceStatus", "PRESENT", "markedOn", day.getKey(),
                    "attendanceSource", Json.str(first, "attendanceSource"), "attendanceEntityType", "CHECKIN_CHECKOUT",
                    "checkInTime", Json.lng(first, "checkInTime"), "checkOutTime", Json.lng(last, "checkOutTime"),
                    "attendanceDate", utcStart(LocalDate.parse(day.getKey(), ISO)), "timezone", first.get("timezone"),
                    "totalTimeWorked", String.format("%02d:%02d", minutes / 60, minutes % 60)));
        }
        long from = utcStart(range[0]);
        long to = utcStart(range[1]) + DAY - 1;
        JsonArray leaves = new JsonArray();
        for (JsonObject leave : store.table("leaves").where(r -> Json.lng(r, "userid") == user.id
                && ("APPROVED".equals(Json.str(r, "leaveStatus")) || "APPLIED".equals(Json.str(r, "leaveStatus")))
                && Json.lng(r, "leaveStartDate") <= to && Json.lng(r, "leaveEndDate") >= from)) {
            JsonObject model = leaveModel(store, Json.lng(leave, "leaveId"));
            leaves.add(Json.obj("id", leave.get("id"), "customerId", leave.get("customerId"),
                    "leaveStartDate", leave.get("leaveStartDate"), "leaveEndDate", leave.get("leaveEndDate"),
                    "numberOfDays", leave.get("numberOfDays"), "leaveStatus", leave.get("leaveStatus"),
                    "leaveRequestDescription", leave.get("leaveRequestDescription"),
                    "leaveModel", model == null ? null : Json.obj("description", model.get("description"),
                            "paletteColor", model.get("paletteColor"), "leaveCategory", model.get("leaveCategory"))));
        }
        return Reply.json(Json.ok(Json.obj("customerId", user.customerId, "userId", user.id,
                "startDate", body.get("startDate"), "endDate", body.get("endDate"), "timezone", body.get("timezone"),
                "showViewDetails", true, "dailyAttendanceModels", days, "leaveRequestModels", leaves)));
    }

    private static JsonObject checkInOutRow(JsonObject session) {
        return Json.obj("date", Json.str(session, "date"), "checkInTime", Json.lng(session, "checkInTime"),
                "checkOutTime", Json.lng(session, "checkOutTime"), "timezone", session.get("timezone"),
                "hoursWorked", hoursWorked(session), "attendanceStatus", "PRESENT",
                "checkInQrCodeLocation", session.get("checkInQrCodeLocation"),
                "checkOutQrCodeLocation", session.get("checkOutQrCodeLocation"));
    }

    private Reply checkInDetails(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, "teamViewAttendance");
        Store store = request.store();
        JsonObject body = request.jsonObject();
        LocalDate[] range = range(user, body);
        List<JsonObject> rows = new ArrayList<>();
        double total = 0;
        for (JsonObject session : sessions(store, user, range[0], range[1])) {
            rows.add(0, checkInOutRow(session));
            total += hoursWorked(session);
        }
        return Reply.json(Json.ok(Json.obj("customerId", user.customerId, "userId", user.id,
                "startDate", body.get("startDate"), "endDate", body.get("endDate"), "timezone", body.get("timezone"),
                "totalHours", Math.round(total * 100) / 100.0,
                "dailyCheckInOutModelList", page(rows, request.queryInt("page"), request.queryInt("size")))));
    }

    /** The attendance of the users who report directly to the caller on one day (dateFilter, UTC day). */
    private Reply teamAttendance(Request request) {
        Store.User me = me(request);
        Store store = request.store();
        Long dateFilter = request.queryLong("dateFilter");
        LocalDate day = Instant.ofEpochMilli(dateFilter == null ? store.now() : dateFilter)
                .atZone(zone(me, null)).toLocalDate();
        String statusFilter = request.query("statusFilter");
        long dayStart = utcStart(day);
        int present = 0;
        int onLeave = 0;
        int absent = 0;
        int holiday = 0;
        boolean isHoliday = holidayOn(store, me.customerId, day) != null;
        List<JsonObject> rows = new ArrayList<>();
        List<Store.User> reports = store.reportsOf(me.id);
        for (Store.User report : reports) {
            List<JsonObject> sessions = sessions(store, report, day, day);
            JsonObject leave = store.table("leaves").first(r -> Json.lng(r, "userid") == report.id
                    && "APPROVED".equals(Json.str(r, "leaveStatus"))
                    && Json.lng(r, "leaveStartDate") <= dayStart + DAY - 1 && Json.lng(r, "leaveEndDate") >= dayStart);
            String status = !sessions.isEmpty() ? "PRESENT" : leave != null ? "ON_LEAVE"
                    : isHoliday ? "ON_HOLIDAY" : "ABSENT";
            switch (status) {
                case "PRESENT": present++; break;
                case "ON_LEAVE": onLeave++; break;
                case "ON_HOLIDAY": holiday++; break;
                default: absent++;
            }
            if (statusFilter != null && !statusFilter.isEmpty() && !"ALL".equals(statusFilter)
                    && !statusFilter.equals(status)) {
                continue;
            }
            Store.Team team = store.team(report.teamId);
            JsonObject row = Json.obj("userInfoModel", Json.obj("name", report.name, "timeZone", report.timezone,
                    "profileImg", report.profileImg, "userId", report.id, "email", report.email,
                    "userTeam", teamList(team)),
                    "attendanceStatus", status, "attendanceEntityType", sessions.isEmpty() ? "USER" : "CHECKIN_CHECKOUT");
            if (!sessions.isEmpty()) {
                row.add("checkInTime", sessions.get(0).get("checkInTime"));
                JsonElement out = sessions.get(sessions.size() - 1).get("checkOutTime");
                if (out != null) {
                    row.add("checkOutTime", out);
                }
                row.add("timezone", sessions.get(0).get("timezone"));
            }
            if (leave != null) {
                JsonObject model = leaveModel(store, Json.lng(leave, "leaveId"));
                row.add("leaveRequestModel", Json.obj("id", leave.get("id"), "leaveStartDate", leave.get("leaveStartDate"),
                        "leaveEndDate", leave.get("leaveEndDate"), "numberOfDays", leave.get("numberOfDays"),
                        "leaveStatus", leave.get("leaveStatus"), "userid", report.id, "leaveId", leave.get("leaveId"),
                        "leaveModel", model == null ? null : Json.obj("leaveCategory", model.get("leaveCategory"),
                                "paletteColor", model.get("paletteColor"), "description", model.get("description"))));
            }
            rows.add(row);
        }
        return Reply.json(Json.ok(Json.obj("customerId", me.customerId, "reportingManagerId", me.id,
                "totalReporteesCount", reports.size(), "presentReporteesCount", present,
                "onLeaveReporteesCount", onLeave, "absentReporteesCount", absent, "onHolidayReporteesCount", holiday,
                "userAttendanceModelList", page(rows, request.queryInt("page"), request.queryInt("size")))));
    }

    private static JsonArray teamList(Store.Team team) {
        JsonArray teams = new JsonArray();
        if (team != null) {
            teams.add(Json.obj("id", team.id, "name", team.name));
        }
        return teams;
    }

    // =====================================================================================
    // leave
    // =====================================================================================

    private static JsonObject holidayOn(Store store, long customerId, LocalDate day) {
        long start = utcStart(day);
        return store.table("holidays").first(r -> customerOf(r, customerId) && Json.lng(r, "holidayDate") >= start
                && Json.lng(r, "holidayDate") < start + DAY);
    }

    private static List<JsonObject> categories(Store store, long customerId) {
        return store.table("leaveCategories").where(r -> customerOf(r, customerId) && !bool(r, "disabled"));
    }

    private Reply leaveCategories(Request request) {
        Store.User me = me(request);
        JsonArray names = new JsonArray();
        for (JsonObject category : categories(request.store(), me.customerId)) {
            names.add(Json.str(category, "leaveCategory"));
        }
        return Reply.json(Json.ok(names));
    }

    /** Days of the user's leaves of this category and status that start in this calendar year (UTC). */
    private static double daysTaken(Store store, long userId, long categoryId, String status, int year) {
        double days = 0;
        for (JsonObject leave : store.table("leaves").where(r -> Json.lng(r, "userid") == userId
                && Json.lng(r, "leaveId") == categoryId && status.equals(Json.str(r, "leaveStatus"))
                && utcDay(Json.lng(r, "leaveStartDate")).getYear() == year)) {
            days += num(leave, "numberOfDays");
        }
        return days;
    }

    /** UserLeaveCountModel: per category the year's limit, applied and approved days; the holidays; the approver. */
    private Reply availableLeave(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, "leaveAdmin");
        Store store = request.store();
        int year = utcDay(store.now()).getYear();
        JsonArray counts = new JsonArray();
        for (JsonObject category : categories(store, user.customerId)) {
            long id = Json.lng(category, "id");
            counts.add(Json.obj("userLeaveId", id,
                    "approvedLeaveCount", daysTaken(store, user.id, id, "APPROVED", year),
                    "appliedLeaveCount", daysTaken(store, user.id, id, "APPLIED", year),
                    "totalApplicableLeave", num(category, "standardLimit"),
                    "leaveModel", category.deepCopy()));
        }
        JsonArray holidays = new JsonArray();
        List<JsonObject> rows = store.table("holidays").where(r -> customerOf(r, user.customerId)
                && utcDay(Json.lng(r, "holidayDate")).getYear() >= year);
        rows.sort(Comparator.comparingLong(r -> Json.lng(r, "holidayDate")));
        for (JsonObject holiday : rows) {
            holidays.add(Json.obj("id", holiday.get("id"), "holidayDate", holiday.get("holidayDate"),
                    "holidayDay", utcDay(Json.lng(holiday, "holidayDate")).getDayOfWeek().name(),
                    "holidayName", holiday.get("holidayName")));
        }
        return Reply.json(Json.ok(Json.obj("customerId", user.customerId, "userId", user.id, "absentCount", 0,
                "approverDetails", userWithId(store, user.managerId), "userLeaveCount", counts,
                "holidayList", holidays)));
    }

    /** One entry a day from fromDate to toDate (UTC days): OFF_DAY on weekends and holidays, else FULL_DAY. */
    private static JsonArray leaveDays(Store store, long customerId, JsonObject category, long fromDate, long toDate) {
        boolean countHolidays = bool(category, "includeHolidaysInLeaveCount");
        JsonArray days = new JsonArray();
        for (LocalDate day = utcDay(fromDate); !day.isAfter(utcDay(toDate)); day = day.plusDays(1)) {
            boolean off = !countHolidays && (weekend(day) || holidayOn(store, customerId, day) != null);
            days.add(Json.obj("leaveApplicableDate", utcStart(day), "status", off ? "OFF_DAY" : "FULL_DAY"));
        }
        return days;
    }

    private Reply daysCount(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, null);
        Store store = request.store();
        Long leaveId = request.queryLong("leaveId");
        Long from = request.queryLong("fromDate");
        Long to = request.queryLong("toDate");
        JsonObject category = leaveId == null ? null : store.table("leaveCategories").get(leaveId);
        if (category == null || !customerOf(category, user.customerId)) {
            return Reply.json(failed("Choose a leave type"));
        }
        if (from == null || to == null || to < from) {
            return Reply.json(failed("The end date must not be before the start date"));
        }
        if (ChronoUnit.DAYS.between(utcDay(from), utcDay(to)) > 366) {
            return Reply.json(failed("A leave can span a year at the most"));
        }
        return Reply.json(Json.ok(Json.obj("leaveRequestDetailsModelList",
                leaveDays(store, user.customerId, category, from, to))));
    }

    private static double weight(String status) {
        return "FULL_DAY".equals(status) ? 1 : "FIRST_HALF".equals(status) || "SECOND_HALF".equals(status) ? 0.5 : 0;
    }

    /** AuditModel as the activity log reads it: the status the leave took (attributeName) and the comment given with it (newValue). */
    private static void audit(Store store, JsonObject leave, Store.User by, String type, String comment) {
        store.table("leaveActivity").insert(Json.obj("customerId", leave.get("customerId"), "auditType", type,
                "entityType", "USER_LEAVE", "entityId", leave.get("id"),
                "changeInfo", Json.obj("attributeName", Json.str(leave, "leaveStatus"), "dataType", "STRING",
                        "newValue", comment == null || comment.isEmpty() ? null : comment),
                "auditBy", Json.obj("imageUrl", by.profileImg, "name", by.name), "createdOn", store.now()));
    }

    /**
     * UserLeaveRequestObject: the leave type, the days (the day count's list, maybe edited to half
     * days), the reason, the approver (else the manager) and who to notify. Refused: no leave type,
     * dates the wrong way round, no working day, overlapping another leave, more days than are left.
     */
    private Reply applyLeave(Request request) {
        Store.User me = request.user();
        Store store = request.store();
        request.requireCustomer(request.paramLong("customerId"));
        JsonObject body = request.jsonObject();
        Long userId = Json.lng(body, "userId");
        if (userId != null && userId != me.id) {
            return Reply.json(failed("You can only apply for your own leave"));
        }
        Long leaveId = Json.lng(body, "leaveId");
        JsonObject category = leaveId == null ? null : store.table("leaveCategories").get(leaveId);
        if (category == null || !customerOf(category, me.customerId) || bool(category, "disabled")) {
            return Reply.json(failed("Choose a leave type"));
        }
        Long from = Json.lng(body, "fromDate");
        Long to = Json.lng(body, "toDate");
        if (from == null || to == null) {
            return Reply.json(failed("Choose the start and end dates"));
        }
        if (to < from) {
            return Reply.json(failed("The end date must not be before the start date"));
        }
        String reason = Json.str(body, "leaveReason");
        if (reason == null || reason.trim().isEmpty()) {
            return Reply.json(failed("Give a reason for the leave"));
        }
        // The days: the app's list where it sends one for these dates, else the plain count.
        JsonArray expected = leaveDays(store, me.customerId, category, from, to);
        JsonArray days = new JsonArray();
        JsonElement sent = body.get("leaveRequestDetailsModelList");
        Map<Long, String> sentStatus = new LinkedHashMap<>();
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                if (e.isJsonObject() && Json.lng(e.getAsJsonObject(), "leaveApplicableDate") != null) {
                    sentStatus.put(utcStart(utcDay(Json.lng(e.getAsJsonObject(), "leaveApplicableDate"))),
                            Json.str(e.getAsJsonObject(), "status"));
                }
            }
        }
        double count = 0;
        for (JsonElement e : expected) {
            JsonObject day = e.getAsJsonObject();
            String status = Json.str(day, "status");
            String chosen = sentStatus.get(Json.lng(day, "leaveApplicableDate"));
            if (!"OFF_DAY".equals(status) && chosen != null && weight(chosen) > 0) {
                status = chosen;
            }
            day.addProperty("status", status);
            days.add(day);
            count += weight(status);
        }
        if (count == 0) {
            return Reply.json(failed("These dates hold no working day"));
        }
        long fromDay = utcStart(utcDay(from));
        long toDay = utcStart(utcDay(to)) + DAY - 1;
        JsonObject overlap = store.table("leaves").first(r -> Json.lng(r, "userid") == me.id
                && ("APPLIED".equals(Json.str(r, "leaveStatus")) || "APPROVED".equals(Json.str(r, "leaveStatus")))
                && Json.lng(r, "leaveStartDate") <= toDay && Json.lng(r, "leaveEndDate") >= fromDay);
        if (overlap != null) {
            return Reply.json(failed("You already have a leave on these dates"));
        }
        double limit = num(category, "standardLimit");
        if (limit >= 0) {
            int year = utcDay(from).getYear();
            double left = limit - daysTaken(store, me.id, leaveId, "APPLIED", year)
                    - daysTaken(store, me.id, leaveId, "APPROVED", year);
            if (count > left) {
                return Reply.json(failed("Only " + left + " days of " + Json.str(category, "leaveCategory")
                        + " are left"));
            }
        }
        Long approverId = Json.lng(body, "approverId");
        if (approverId == null || store.user(approverId) == null) {
            approverId = me.managerId;
        }
        if (approverId == null) {
            return Reply.json(failed("You have no reporting manager to approve the leave"));
        }
        JsonArray notify = new JsonArray();
        JsonElement ids = body.get("notificationIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (!id.isJsonNull() && store.user(id.getAsLong()) != null) {
                    notify.add(id.getAsLong());
                }
            }
        }
        long now = store.now();
        JsonObject leave = store.table("leaves").insert(Json.obj("customerId", me.customerId, "userid", me.id,
                "leaveId", leaveId, "leaveStartDate", fromDay, "leaveEndDate", toDay, "numberOfDays", count,
                "requestedTo", approverId, "requestedBy", me.id, "notifyTo", notify, "leaveStatus", "APPLIED",
                "leaveRequestDescription", reason.trim(), "leaveRequestDetailsModelList", days,
                "createdOn", now, "updatedOn", now));
        audit(store, leave, me, "CREATE", Json.str(leave, "leaveRequestDescription"));
        JsonObject echo = body.deepCopy();
        echo.add("leaveRequestId", leave.get("id"));
        echo.addProperty("approverId", approverId);
        echo.addProperty("numberOfDays", count);
        echo.add("leaveRequestDetailsModelList", days);
        return Reply.json(Json.ok(echo));
    }

    /** LeaveRequestItem of a stored leave, as the signed-in user sees it. */
    private static JsonObject leaveItem(Store store, JsonObject leave, Store.User viewer) {
        JsonObject item = Json.obj("id", leave.get("id"), "customerId", leave.get("customerId"),
                "userid", leave.get("userid"), "leaveStartDate", leave.get("leaveStartDate"),
                "leaveEndDate", leave.get("leaveEndDate"), "leaveId", leave.get("leaveId"),
                "numberOfDays", leave.get("numberOfDays"), "leaveModel", leaveModel(store, Json.lng(leave, "leaveId")),
                "requestedTo", userWithId(store, Json.lng(leave, "requestedTo")),
                "requestedBy", userWithId(store, Json.lng(leave, "requestedBy")),
                "leaveStatus", leave.get("leaveStatus"),
                "leaveRequestDescription", leave.get("leaveRequestDescription"),
                "leaveResponseDescription", leave.get("leaveResponseDescription"),
                "leaveRequestDetailsModelList", leave.get("leaveRequestDetailsModelList"),
                "createdOn", leave.get("createdOn"), "updatedOn", leave.get("updatedOn"),
                "eligibleToApproveLeave", canDecide(store, leave, viewer));
        JsonArray notify = new JsonArray();
        for (JsonElement id : leave.getAsJsonArray("notifyTo")) {
            JsonObject user = userWithId(store, id.getAsLong());
            if (user != null) {
                notify.add(user);
            }
        }
        item.add("notifyTo", notify);
        return item;
    }

    /**
     * A leave admin of the customer, or the approver of someone else's leave, may act on a leave
     * applied for (approve or reject) or already approved (reject).
     */
    private static boolean canDecide(Store store, JsonObject leave, Store.User user) {
        String status = Json.str(leave, "leaveStatus");
        return ("APPLIED".equals(status) || "APPROVED".equals(status)) && (store.hasRight(user, "leaveAdmin")
                || Json.lng(leave, "userid") != user.id && Json.lng(leave, "requestedTo") == user.id);
    }

    private static boolean canSee(Store store, JsonObject leave, Store.User user) {
        long owner = Json.lng(leave, "userid");
        if (owner == user.id || Json.lng(leave, "requestedTo") == user.id || store.hasRight(user, "leaveAdmin")) {
            return true;
        }
        for (JsonElement id : leave.getAsJsonArray("notifyTo")) {
            if (id.getAsLong() == user.id) {
                return true;
            }
        }
        return reportsBelow(store, user.id).contains(owner);
    }

    private Reply myLeaveRequests(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, "leaveAdmin");
        Store store = request.store();
        List<JsonObject> leaves = store.table("leaves").where(r -> Json.lng(r, "userid") == user.id);
        sort(store, leaves, request.query("sort") == null ? "createdOn,desc" : request.query("sort"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject leave : leaves) {
            items.add(leaveItem(store, leave, me));
        }
        return Reply.json(Json.ok(page(items, request.queryInt("page"), request.queryInt("size"))));
    }

    private JsonObject visibleLeave(Request request, Store.User me) {
        JsonObject leave = request.store().table("leaves").get(request.paramLong("leaveId"));
        if (leave == null || !customerOf(leave, me.customerId)) {
            throw new HttpError(Reply.json(failed("This leave does not exist")));
        }
        if (!canSee(request.store(), leave, me)) {
            throw new HttpError(Reply.json(failed("You cannot see this leave")));
        }
        return leave;
    }

    private Reply leaveDetail(Request request) {
        Store.User me = me(request);
        return Reply.json(Json.ok(leaveItem(request.store(), visibleLeave(request, me), me)));
    }

    private Reply leaveActivity(Request request) {
        Store.User me = me(request);
        JsonObject leave = visibleLeave(request, me);
        long id = Json.lng(leave, "id");
        List<JsonObject> rows = request.store().table("leaveActivity").where(r -> Json.lng(r, "entityId") == id);
        rows.sort(Comparator.comparingLong((JsonObject r) -> Json.lng(r, "createdOn")).reversed());
        return Reply.json(Json.ok(Json.tree(rows)));
    }

    /**
     * UserLeaveResponseObject {leaveRequestIds, leaveStatus, leaveResponseReason}: the requester
     * withdraws (CANCELLED) a leave applied for or approved and not yet begun; the approver (or a
     * leave admin) approves or rejects one applied for, or rejects one approved. All the ids must
     * pass, or none changes.
     */
    private Reply respondToLeave(Request request) {
        Store.User me = request.user();
        Store store = request.store();
        request.requireCustomer(request.paramLong("customerId"));
        JsonObject body = request.jsonObject();
        String status = Json.str(body, "leaveStatus");
        if (!"APPROVED".equals(status) && !"REJECTED".equals(status) && !"CANCELLED".equals(status)) {
            return Reply.json(failed("Unknown leave status " + status));
        }
        JsonArray ids = body.getAsJsonArray("leaveRequestIds");
        if (ids == null || ids.size() == 0) {
            return Reply.json(failed("No leave was chosen"));
        }
        List<JsonObject> leaves = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject leave = store.table("leaves").get(id.getAsLong());
            if (leave == null || !customerOf(leave, me.customerId)) {
                return Reply.json(failed("This leave does not exist"));
            }
            String current = Json.str(leave, "leaveStatus");
            if ("CANCELLED".equals(status)) {
                if (Json.lng(leave, "userid") != me.id) {
                    return Reply.json(failed("Only the person who applied can withdraw a leave"));
                }
                if (!"APPLIED".equals(current) && !("APPROVED".equals(current)
                        && Json.lng(leave, "leaveStartDate") > store.now())) {
                    return Reply.json(failed("This leave can no longer be withdrawn"));
                }
            } else if (!"APPLIED".equals(current) && !("REJECTED".equals(status) && "APPROVED".equals(current))) {
                return Reply.json(failed("This leave has already been " + current.toLowerCase()));
            } else if (!canDecide(store, leave, me)) {
                return Reply.json(failed("You are not the approver of this leave"));
            }
            leaves.add(leave);
        }
        String reason = Json.str(body, "leaveResponseReason");
        for (JsonObject leave : leaves) {
            leave.addProperty("leaveStatus", status);
            if (reason != null && !reason.isEmpty()) {
                leave.addProperty("leaveResponseDescription", reason);
            }
            leave.addProperty("updatedOn", store.now());
            leave.addProperty("updatedBy", me.id);
            audit(store, leave, me, "UPDATE", reason);
        }
        JsonObject echo = body.deepCopy();
        echo.addProperty("updatedBy", me.id);
        echo.addProperty("updatedOn", store.now());
        return Reply.json(Json.ok(echo));
    }

    /**
     * The period of a timeline: the year, month or week (Monday first) holding the date, which the leave
     * screens send as dd-MM-yyyy and the home page's team-leave card as MMM dd, yyyy.
     */
    private static LocalDate[] period(String currentDate, String filterBy) {
        LocalDate date;
        try {
            date = LocalDate.parse(currentDate, DMY);
        } catch (DateTimeParseException | NullPointerException e) {
            throw HttpError.status(400, "currentDate must be dd-MM-yyyy or MMM dd, yyyy: " + currentDate);
        }
        if ("WEEKLY".equals(filterBy)) {
            LocalDate monday = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            return new LocalDate[] {monday, monday.plusDays(6)};
        }
        if ("MONTHLY".equals(filterBy)) {
            return new LocalDate[] {date.withDayOfMonth(1), date.with(TemporalAdjusters.lastDayOfMonth())};
        }
        return new LocalDate[] {date.withDayOfYear(1), date.with(TemporalAdjusters.lastDayOfYear())};
    }

    /** LeaveTimelineUserModel: the user's approved leaves in the period, and the days per category. */
    private static JsonObject timelineOf(Store store, Store.User user, LocalDate[] period, String filterBy,
                                         boolean withApplied) {
        long from = utcStart(period[0]);
        long to = utcStart(period[1]) + DAY - 1;
        List<JsonObject> leaves = store.table("leaves").where(r -> Json.lng(r, "userid") == user.id
                && ("APPROVED".equals(Json.str(r, "leaveStatus"))
                        || withApplied && "APPLIED".equals(Json.str(r, "leaveStatus")))
                && Json.lng(r, "leaveStartDate") <= to && Json.lng(r, "leaveEndDate") >= from);
        leaves.sort(Comparator.comparingLong(r -> Json.lng(r, "leaveStartDate")));
        JsonArray details = new JsonArray();
        JsonObject count = new JsonObject();
        JsonObject countMap = new JsonObject();
        for (JsonObject leave : leaves) {
            JsonObject model = leaveModel(store, Json.lng(leave, "leaveId"));
            details.add(Json.obj("leaveModel", model, "leaveStartDate", leave.get("leaveStartDate"),
                    "leaveEndDate", leave.get("leaveEndDate"), "numberOfDays", leave.get("numberOfDays"),
                    "leaveRequestDescription", leave.get("leaveRequestDescription"),
                    "leaveResponseDescription", leave.get("leaveResponseDescription")));
            if (model != null) {
                String name = Json.str(model, "leaveCategory");
                String id = String.valueOf(Json.lng(model, "id"));
                count.addProperty(name, (count.has(name) ? count.get(name).getAsDouble() : 0) + num(leave, "numberOfDays"));
                countMap.addProperty(id, (countMap.has(id) ? countMap.get(id).getAsDouble() : 0) + num(leave, "numberOfDays"));
            }
        }
        return Json.obj("userId", user.id, "customerId", user.customerId,
                "basicIdentityModel", userWithId(store, user.id), "leaveTimelineFilter", filterBy,
                "leaveStartDate", from, "leaveEndDate", to, "leaveCount", count, "leaveCountMap", countMap,
                "leaveDetailList", details);
    }

    private Reply myLeaveTimeline(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, "leaveAdmin");
        String filterBy = request.query("filterBy");
        return Reply.json(Json.ok(timelineOf(request.store(), user,
                period(request.query("currentDate"), filterBy), filterBy, false)));
    }

    /**
     * The leaves of the people whose leaves go to this user: direct reports (showImmediate) or
     * everyone below, narrowed by userIds, teamIds, reportingManagerIds and locationIds (the place
     * each person's profile names); only those on leave (applied for or approved) in the period.
     */
    private Reply teamLeaveTimeline(Request request) {
        Store.User me = me(request);
        Store.User lead = subject(request, me, "leaveAdmin");
        Store store = request.store();
        String filterBy = request.query("filterBy");
        LocalDate[] period = period(request.query("currentDate"), filterBy);
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User user : team(store, lead, request)) {
            JsonObject row = timelineOf(store, user, period, filterBy, true);
            if (row.getAsJsonArray("leaveDetailList").size() > 0) {
                rows.add(row);
            }
        }
        return Reply.json(Json.ok(Json.obj("leaveTimelineFilter", filterBy, "leaveStartDate", utcStart(period[0]),
                "leaveEndDate", utcStart(period[1]) + DAY - 1,
                "leaveTimelineUserModels", page(rows, request.queryInt("page"), request.queryInt("size")))));
    }

    private static Set<Long> longs(Request request, String name) {
        Set<Long> found = new HashSet<>();
        for (String value : request.queryAll(name)) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty() && !part.trim().equals("null")) {
                    found.add(Long.parseLong(part.trim()));
                }
            }
        }
        return found;
    }

    private static Set<String> strings(Request request, String name) {
        Set<String> found = new HashSet<>();
        for (String value : request.queryAll(name)) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty() && !part.trim().equals("null")) {
                    found.add(part.trim());
                }
            }
        }
        return found;
    }

    /** The lead's direct reports (showImmediate, the default) or everyone below, with the query's filters. */
    private static List<Store.User> team(Store store, Store.User lead, Request request) {
        boolean immediate = !"false".equals(request.query("showImmediate"));
        Set<Long> ids = immediate ? new HashSet<>() : reportsBelow(store, lead.id);
        if (immediate) {
            for (Store.User user : store.reportsOf(lead.id)) {
                ids.add(user.id);
            }
        }
        Set<Long> userIds = longs(request, "userIds");
        Set<Long> teamIds = longs(request, "teamIds");
        Set<Long> managerIds = longs(request, "reportingManagerIds");
        Set<Long> locationIds = longs(request, "locationIds");
        List<Store.User> found = new ArrayList<>();
        for (Store.User user : store.users(lead.customerId)) {
            if (ids.contains(user.id) && (userIds.isEmpty() || userIds.contains(user.id))
                    && (teamIds.isEmpty() || user.teamId != null && teamIds.contains(user.teamId))
                    && (managerIds.isEmpty() || user.managerId != null && managerIds.contains(user.managerId))
                    && (locationIds.isEmpty() || locationIds.contains(Json.lng(BaseRoutes.location(store, user.id), "id")))) {
                found.add(user);
            }
        }
        return found;
    }

    /** The leaves sent to this approver, with the approval list's filters, sorted and paged. */
    private Reply approvals(Request request, boolean pending) {
        Store.User me = me(request);
        Store.User approver = subject(request, me, "leaveAdmin");
        Store store = request.store();
        Set<Long> userIds = longs(request, "userIds");
        Set<Long> teamIds = longs(request, "teamIds");
        Set<Long> managerIds = longs(request, "reportingManagerIds");
        Set<Long> locationIds = longs(request, "locationIds");
        Set<String> categoryNames = strings(request, "leaveCategory");
        Set<String> statuses = strings(request, "leaveStatus");
        Long start = request.queryLong("startDate");
        Long end = request.queryLong("endDate");
        boolean immediate = !"false".equals(request.query("showImmediate"));
        Set<Long> below = reportsBelow(store, approver.id);
        List<JsonObject> leaves = store.table("leaves").where(r -> {
            if (!customerOf(r, approver.customerId)) {
                return false;
            }
            long to = Json.lng(r, "requestedTo");
            if (to != approver.id && (immediate || !below.contains(Json.lng(r, "userid")))) {
                return false;
            }
            String status = Json.str(r, "leaveStatus");
            if (pending ? !"APPLIED".equals(status)
                    : statuses.isEmpty() ? "APPLIED".equals(status) : !statuses.contains(status)) {
                return false;
            }
            Store.User user = store.user(Json.lng(r, "userid"));
            JsonObject model = leaveModel(store, Json.lng(r, "leaveId"));
            return (userIds.isEmpty() || userIds.contains(user.id))
                    && (teamIds.isEmpty() || user.teamId != null && teamIds.contains(user.teamId))
                    && (managerIds.isEmpty() || user.managerId != null && managerIds.contains(user.managerId))
                    && (locationIds.isEmpty() || locationIds.contains(Json.lng(BaseRoutes.location(store, user.id), "id")))
                    && (categoryNames.isEmpty() || model != null && categoryNames.contains(Json.str(model, "leaveCategory")))
                    && (start == null || Json.lng(r, "leaveEndDate") >= start)
                    && (end == null || Json.lng(r, "leaveStartDate") <= end);
        });
        sort(store, leaves, request.query("sort") == null ? "createdOn,desc" : request.query("sort"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject leave : leaves) {
            items.add(leaveItem(store, leave, me));
        }
        return Reply.json(Json.ok(page(items, request.queryInt("page"), request.queryInt("size"))));
    }

    /** The leaves waiting for this approver's decision. */
    private Reply pendingApprovals(Request request) {
        return approvals(request, true);
    }

    /** The leaves this approver has decided (or that were withdrawn), or those of the leaveStatus filter. */
    private Reply approvalHistory(Request request) {
        return approvals(request, false);
    }

    // =====================================================================================
    // shifts
    // =====================================================================================

    /**
     * The user's days from the body's startDate to endDate (epoch millis as text): a SHIFT where
     * a shiftRoster row gives the user a shift on that weekday, HOLIDAY on a holiday, WEEKLY_OFF on
     * the other days of a roster week, NO_SHIFT without a roster; and the hours checked in.
     */
    private static JsonObject shiftsOf(Store store, Store.User user, JsonObject body) {
        String startText = Json.str(body, "startDate");
        String endText = Json.str(body, "endDate");
        if (startText == null || endText == null) {
            throw HttpError.status(400, "startDate and endDate are needed");
        }
        LocalDate from = utcDay(Long.parseLong(startText));
        LocalDate to = utcDay(Long.parseLong(endText));
        if (to.isBefore(from) || ChronoUnit.DAYS.between(from, to) > 62) {
            throw HttpError.status(400, "The report covers up to two months, the end not before the start");
        }
        JsonArray records = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            LocalDate d = day;
            String date = day.format(ISO);
            JsonObject roster = store.table("shiftRoster").first(r -> Json.lng(r, "userId") == user.id
                    && date.compareTo(Json.str(r, "fromDate")) >= 0
                    && (Json.str(r, "toDate") == null || date.compareTo(Json.str(r, "toDate")) <= 0));
            String type;
            JsonArray details = new JsonArray();
            if (holidayOn(store, user.customerId, d) != null) {
                type = "HOLIDAY";
            } else if (roster == null) {
                type = "NO_SHIFT";
            } else {
                boolean working = false;
                for (JsonElement weekday : roster.getAsJsonArray("days")) {
                    working |= weekday.getAsString().equals(d.getDayOfWeek().name());
                }
                JsonObject shift = store.table("shiftTypes").get(Json.lng(roster, "shiftId"));
                type = working && shift != null ? "SHIFT" : "WEEKLY_OFF";
                if (working && shift != null) {
                    JsonObject detail = shift.deepCopy();
                    detail.addProperty("dayConfigType", type);
                    details.add(detail);
                }
            }
            records.add(Json.obj("dayConfigType", type, "shiftDate", utcStart(d), "shiftDateTime", utcStart(d),
                    "shiftDetailModel", details));
        }
        double hours = 0;
        for (JsonObject session : sessions(store, user, from, to)) {
            hours += hoursWorked(session);
        }
        return Json.obj("hoursWorked", Math.round(hours * 100) / 100.0, "userShiftRecords", records);
    }

    private Reply userShifts(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, "viewShiftRosterReports");
        return Reply.json(Json.ok(shiftsOf(request.store(), user, request.jsonObject())));
    }

    /** The shift report of the caller's team (direct reports with showImmediate), sorted by name, paged. */
    private Reply teamShifts(Request request) {
        Store.User me = me(request);
        Store store = request.store();
        JsonObject body = request.jsonObject();
        List<Store.User> users = team(store, me, request);
        users.sort(Comparator.comparing(u -> u.name.toLowerCase()));
        if (request.query("sort") != null && request.query("sort").endsWith(",desc")) {
            java.util.Collections.reverse(users);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Store.User user : users) {
            JsonObject row = shiftsOf(store, user, body);
            JsonArray teams = new JsonArray();
            if (user.teamId != null) {
                teams.add(Json.obj("customerId", user.customerId, "status", true, "teamId", user.teamId));
            }
            row.add("userInfoModel", Json.obj("email", user.email, "name", user.name, "timeZone", user.timezone,
                    "profileImg", user.profileImg, "userId", user.id, "userTeam", teams));
            rows.add(row);
        }
        return Reply.json(Json.ok(Json.obj("customerId", me.customerId,
                "startDate", Long.parseLong(Json.str(body, "startDate")), "endDate", Long.parseLong(Json.str(body, "endDate")),
                "shiftReportModel", page(rows, request.queryInt("page"), request.queryInt("size")))));
    }

    // =====================================================================================
    // timesheets
    // =====================================================================================

    private static boolean member(JsonObject project, long userId) {
        JsonArray members = project.getAsJsonArray("memberIds");
        if (members == null) {
            return false;
        }
        for (JsonElement id : members) {
            if (id.getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject projectJson(JsonObject project) {
        return Json.obj("customerId", project.get("customerId"), "id", project.get("id"), "name", project.get("name"),
                "startDate", project.get("startDate"), "endDate", project.get("endDate"),
                "isTimesheetEnabled", bool(project, "isTimesheetEnabled"));
    }

    /** The projects the user works on: timesheet-enabled ones when asked, matching queryVal; future ones only when asked. */
    private Reply projects(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, null);
        Store store = request.store();
        String query = request.query("queryVal");
        boolean enabledOnly = "true".equals(request.query("timesheetEnabled"));
        boolean future = "true".equals(request.query("futureProjectList"));
        LocalDate today = Instant.ofEpochMilli(store.now()).atZone(zone(user, null)).toLocalDate();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject project : store.table("projects").where(r -> customerOf(r, user.customerId) && member(r, user.id))) {
            if (enabledOnly && !bool(project, "isTimesheetEnabled")) {
                continue;
            }
            if (query != null && !query.isEmpty()
                    && !Json.str(project, "name").toLowerCase().contains(query.toLowerCase())) {
                continue;
            }
            if (!future && Json.str(project, "startDate") != null
                    && LocalDate.parse(Json.str(project, "startDate"), ISO).isAfter(today)) {
                continue;
            }
            rows.add(projectJson(project));
        }
        return Reply.json(Json.ok(page(rows, request.queryInt("page"), request.queryInt("size"))));
    }

    private static long minutesOn(Store store, long userId, String day, Long exceptId) {
        long minutes = 0;
        for (JsonObject entry : store.table("timesheets").where(r -> Json.lng(r, "userId") == userId
                && day.equals(Json.str(r, "checkinDate")) && !"REJECTED".equals(Json.str(r, "status"))
                && (exceptId == null || Json.lng(r, "id").longValue() != exceptId))) {
            minutes += Json.lng(entry, "duration");
        }
        return minutes;
    }

    private JsonObject timesheetProject(Request request, Store.User user, long projectId) {
        JsonObject project = request.store().table("projects").get(projectId);
        if (project == null || !customerOf(project, user.customerId) || !member(project, user.id)) {
            throw new HttpError(Reply.json(failed("You do not work on this project")));
        }
        if (!bool(project, "isTimesheetEnabled")) {
            throw new HttpError(Reply.json(failed("Time entries are off for this project")));
        }
        return project;
    }

    /** Per day from startDate to endDate (in the project's dates, not after today): the hours of a working day still free. */
    private Reply availableHours(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, null);
        Store store = request.store();
        JsonObject project = timesheetProject(request, user, request.paramLong("projectId"));
        LocalDate from = isoDay(request.query("startDate"), "startDate");
        LocalDate to = isoDay(request.query("endDate"), "endDate");
        if (to.isBefore(from)) {
            return Reply.json(failed("The end date must not be before the start date"));
        }
        LocalDate today = Instant.ofEpochMilli(store.now()).atZone(zone(user, null)).toLocalDate();
        JsonArray days = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to) && !day.isAfter(today); day = day.plusDays(1)) {
            if (outside(project, day)) {
                continue;
            }
            long free = WORK_DAY_MINUTES - minutesOn(store, user.id, day.format(ISO), null);
            if (free > 0) {
                days.add(Json.obj("checkinDate", day.format(ISO), "duration", free, "billable", true));
            }
        }
        return Reply.json(Json.ok(Json.obj("checkInModelList", days)));
    }

    private static boolean outside(JsonObject project, LocalDate day) {
        String start = Json.str(project, "startDate");
        String end = Json.str(project, "endDate");
        return start != null && day.isBefore(LocalDate.parse(start, ISO)) || end != null && day.isAfter(LocalDate.parse(end, ISO));
    }

    /** The body's checkInModel days, each checked: a date of the project, not ahead, a day's hours at most. */
    private static String refuseDays(Store store, Store.User user, JsonObject project, JsonArray days, Long exceptId) {
        if (days == null || days.size() == 0) {
            return "Choose the days and hours to log";
        }
        LocalDate today = Instant.ofEpochMilli(store.now()).atZone(zone(user, null)).toLocalDate();
        Map<String, Long> perDay = new LinkedHashMap<>();
        for (JsonElement e : days) {
            JsonObject day = e.getAsJsonObject();
            String date = Json.str(day, "checkinDate");
            Long duration = Json.lng(day, "duration");
            LocalDate parsed = isoDay(date, "checkinDate");
            if (duration == null || duration < 0) {
                return "A duration is missing for " + date;
            }
            if (parsed.isAfter(today)) {
                return "Time cannot be logged ahead of today";
            }
            if (outside(project, parsed)) {
                return "The project does not run on " + date;
            }
            perDay.merge(date, duration, Long::sum);
        }
        for (Map.Entry<String, Long> day : perDay.entrySet()) {
            if (day.getValue() + minutesOn(store, user.id, day.getKey(), exceptId) > 24 * 60) {
                return "More than 24 hours would be logged on " + day.getKey();
            }
        }
        return null;
    }

    private static JsonObject entryJson(Store store, JsonObject entry) {
        JsonObject project = store.table("projects").get(Json.lng(entry, "projectId"));
        JsonObject json = entry.deepCopy();
        json.addProperty("projectName", project == null ? null : Json.str(project, "name"));
        return json;
    }

    /** CreateTimeEntryRequestBody: one entry per day with hours, waiting to be submitted (SUBMISSION_PENDING). */
    private Reply createTimeEntries(Request request) {
        Store.User me = request.user();
        Store store = request.store();
        request.requireCustomer(request.paramLong("customerId"));
        JsonObject body = request.jsonObject();
        Long userId = Json.lng(body, "userId");
        if (userId != null && userId != me.id) {
            return Reply.json(failed("You can only log your own time"));
        }
        JsonObject project = timesheetProject(request, me, request.paramLong("projectId"));
        JsonArray days = body.getAsJsonArray("checkInModel");
        String refused = refuseDays(store, me, project, days, null);
        if (refused != null) {
            return Reply.json(failed(refused));
        }
        String now = Instant.ofEpochMilli(store.now()).toString();
        JsonArray created = new JsonArray();
        for (JsonElement e : days) {
            JsonObject day = e.getAsJsonObject();
            if (Json.lng(day, "duration") == 0) {
                continue;
            }
            JsonObject entry = store.table("timesheets").insert(Json.obj("customerId", me.customerId,
                    "userId", me.id, "projectId", project.get("id"), "checkinDate", Json.str(day, "checkinDate"),
                    "duration", Json.lng(day, "duration"), "billable", bool(day, "billable"),
                    "notes", Json.str(body, "notes"), "status", "SUBMISSION_PENDING",
                    "createdBy", me.id, "createdOn", now));
            created.add(Json.obj("checkinDate", entry.get("checkinDate"), "duration", entry.get("duration"),
                    "billable", entry.get("billable"), "id", entry.get("id")));
        }
        if (created.size() == 0) {
            return Reply.json(failed("Choose the days and hours to log"));
        }
        return Reply.json(Json.ok(Json.obj("checkInModel", created, "notes", Json.str(body, "notes"),
                "projectId", project.get("id"), "userId", me.id, "createdBy", me.id, "createdOn", now)));
    }

    /** The user's entries, narrowed by status, startDate..endDate (yyyy-MM-dd) and projectId (comma list); newest day first. */
    private Reply timeEntries(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, null);
        Store store = request.store();
        String status = request.query("status");
        String start = request.query("startDate");
        String end = request.query("endDate");
        LocalDate from = start == null || start.isEmpty() ? null : isoDay(start, "startDate");
        LocalDate to = end == null || end.isEmpty() ? null : isoDay(end, "endDate");
        Set<Long> projectIds = longs(request, "projectId");
        List<JsonObject> rows = store.table("timesheets").where(r -> Json.lng(r, "userId") == user.id
                && (status == null || status.isEmpty() || status.equals(Json.str(r, "status")))
                && (from == null || !LocalDate.parse(Json.str(r, "checkinDate"), ISO).isBefore(from))
                && (to == null || !LocalDate.parse(Json.str(r, "checkinDate"), ISO).isAfter(to))
                && (projectIds.isEmpty() || projectIds.contains(Json.lng(r, "projectId"))));
        rows.sort(Comparator.comparing((JsonObject r) -> Json.str(r, "checkinDate")).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            items.add(entryJson(store, row));
        }
        return Reply.json(Json.ok(page(items, request.queryInt("page"), request.queryInt("size"))));
    }

    private JsonObject ownEntry(Request request, Store.User me) {
        JsonObject entry = request.store().table("timesheets").get(request.paramLong("timesheetId"));
        if (entry == null || !customerOf(entry, me.customerId)) {
            throw new HttpError(Reply.json(failed("This time entry does not exist")));
        }
        long owner = Json.lng(entry, "userId");
        if (owner != me.id && !reportsBelow(request.store(), me.id).contains(owner)) {
            throw new HttpError(Reply.json(failed("You cannot see this time entry")));
        }
        return entry;
    }

    private Reply timeEntryDetail(Request request) {
        Store.User me = me(request);
        return Reply.json(Json.ok(entryJson(request.store(), ownEntry(request, me))));
    }

    /** One entry's duration, billable flag and notes; only your own, and only before it is submitted (or after a rejection). */
    private Reply updateTimeEntry(Request request) {
        Store.User me = me(request);
        Store store = request.store();
        JsonObject entry = ownEntry(request, me);
        if (Json.lng(entry, "userId") != me.id) {
            return Reply.json(failed("You can only change your own time entries"));
        }
        String status = Json.str(entry, "status");
        if (!"SUBMISSION_PENDING".equals(status) && !"REJECTED".equals(status)) {
            return Reply.json(failed("A submitted time entry cannot be changed"));
        }
        JsonObject body = request.jsonObject();
        JsonArray days = body.getAsJsonArray("checkInModel");
        JsonObject project = store.table("projects").get(Json.lng(entry, "projectId"));
        String refused = refuseDays(store, me, project, days, Json.lng(entry, "id"));
        if (refused != null) {
            return Reply.json(failed(refused));
        }
        JsonObject day = days.get(0).getAsJsonObject();
        if (Json.lng(day, "duration") == 0) {
            return Reply.json(failed("Enter the hours worked"));
        }
        entry.addProperty("duration", Json.lng(day, "duration"));
        entry.addProperty("billable", bool(day, "billable"));
        entry.addProperty("notes", Json.str(body, "notes"));
        entry.addProperty("status", "SUBMISSION_PENDING");
        JsonArray saved = new JsonArray();
        saved.add(Json.obj("checkinDate", entry.get("checkinDate"), "duration", entry.get("duration"),
                "billable", entry.get("billable"), "id", entry.get("id")));
        return Reply.json(Json.ok(Json.obj("checkInModel", saved, "notes", entry.get("notes"), "projectId", entry.get("projectId"),
                "userId", me.id, "createdBy", entry.get("createdBy"), "createdOn", entry.get("createdOn"))));
    }

    /** Submits the entries from startDate to endDate (all when absent) still waiting: status APPROVAL_PENDING. */
    private Reply submitTimesheet(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, null);
        Store store = request.store();
        if (user.id != me.id) {
            return Reply.json(failed("You can only submit your own timesheet"));
        }
        String status = request.query("status");
        if (!"APPROVAL_PENDING".equals(status)) {
            return Reply.json(failed("Unknown timesheet status " + status));
        }
        JsonObject body = request.bodyText().isEmpty() ? new JsonObject() : request.jsonObject();
        String start = Json.str(body, "startDate");
        String end = Json.str(body, "endDate");
        LocalDate from = start == null || start.isEmpty() ? null : isoDay(start, "startDate");
        LocalDate to = end == null || end.isEmpty() ? null : isoDay(end, "endDate");
        List<JsonObject> entries = store.table("timesheets").where(r -> Json.lng(r, "userId") == user.id
                && ("SUBMISSION_PENDING".equals(Json.str(r, "status")) || "REJECTED".equals(Json.str(r, "status")))
                && (from == null || !LocalDate.parse(Json.str(r, "checkinDate"), ISO).isBefore(from))
                && (to == null || !LocalDate.parse(Json.str(r, "checkinDate"), ISO).isAfter(to)));
        if (entries.isEmpty()) {
            return Reply.json(failed("There are no time entries to submit"));
        }
        JsonArray ids = new JsonArray();
        for (JsonObject entry : entries) {
            entry.addProperty("status", status);
            entry.addProperty("submittedOn", Instant.ofEpochMilli(store.now()).toString());
            ids.add(entry.get("id"));
        }
        return Reply.json(Json.ok(ids));
    }

    /**
     * The strip of periods (days, weeks from Monday, or months) up to the one holding the date,
     * each with the minutes logged; totalDuration is the chosen period's.
     */
    private Reply timesheetTimeline(Request request) {
        Store.User me = me(request);
        Store.User user = subject(request, me, null);
        Store store = request.store();
        String kind = request.query("timelinePeriod");
        LocalDate date = isoDay(request.query("date"), "date");
        LocalDate start;
        LocalDate end;
        if ("WEEKLY".equals(kind)) {
            start = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            end = start.plusDays(6);
        } else if ("MONTHLY".equals(kind)) {
            start = date.withDayOfMonth(1);
            end = date.with(TemporalAdjusters.lastDayOfMonth());
        } else {
            start = date;
            end = date;
        }
        List<JsonObject> periods = new ArrayList<>();
        long total = 0;
        for (int back = 6; back >= 0; back--) {
            LocalDate s;
            LocalDate e;
            if ("WEEKLY".equals(kind)) {
                s = start.minusWeeks(back);
                e = s.plusDays(6);
            } else if ("MONTHLY".equals(kind)) {
                s = start.minusMonths(back);
                e = s.with(TemporalAdjusters.lastDayOfMonth());
            } else {
                s = start.minusDays(back);
                e = s;
            }
            long minutes = 0;
            for (JsonObject entry : store.table("timesheets").where(r -> Json.lng(r, "userId") == user.id
                    && !"REJECTED".equals(Json.str(r, "status")))) {
                LocalDate day = LocalDate.parse(Json.str(entry, "checkinDate"), ISO);
                if (!day.isBefore(s) && !day.isAfter(e)) {
                    minutes += Json.lng(entry, "duration");
                }
            }
            if (back == 0) {
                total = minutes;
            }
            periods.add(Json.obj("duration", minutes, "startDate", s.format(ISO), "endDate", e.format(ISO),
                    "is_current", back == 0));
        }
        return Reply.json(Json.ok(Json.obj("timelineModelList", Json.tree(periods), "totalDuration", total)));
    }
}
