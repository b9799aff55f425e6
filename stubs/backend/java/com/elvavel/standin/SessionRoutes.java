/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * The app's start and sign-in: log in with e-mail and password (MainApi.login), the sign-in page of
 * SocialLoginActivity and its verify step, the session fetch after it (getUserSession), token
 * refresh (TokenAuthenticator), forgot and reset password, and what the app asks right after
 * signing in: display strings (getLocale), device registration, the lead check and the supported
 * versions (ForceUpdateManager); and a new user's welcome aboard (first password, about me, sample
 * profiles, skip; what the user tells is kept in the professional section of their "profiles" row of
 * PeopleRoutes, which their profile shows). Signing in is a plain stand-in: the seeded users and passwords.
 */
package com.elvavel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SessionRoutes implements Routes {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Router router) {
        router.api("POST", "internal-api/login", this::login);
        router.api("GET", "internal-api/user-session", this::userSession);
        router.api("GET", "internal-api/refresh", this::refresh);
        router.api("GET", "auth-server/{versionId}/user/forgot", this::requestPasswordReset);
        router.api("GET", "auth-server/{versionId}/user/forgotlink", this::validateResetLink);
        router.api("PUT", "auth-server/{versionId}/user/password", this::resetPassword);
        router.api("GET", "natasha/v1/display/locale", this::locale);
        router.api("PUT", "device-service/{versionId}/user/device", this::registerDevice);
        router.api("GET", "device-service/{versionId}/customer/{customerId}/device/supportedVersion",
                this::supportedVersion);
        router.api("GET", "teamhum-service/{versionId}/customer/{customerId}/user/{userId}/team/isLead",
                this::isLead);
        router.api("PUT", "onboarding-h/{versionId}/customer/{customerId}/user/password/reset", this::firstPassword);
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/user/{userId}", this::onboardingUser);
        router.api("PUT", "onboarding-h/{versionId}/customer/{customerId}/user/{userId}/about-me", this::aboutMe);
        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/user/sample-profiles", this::sampleProfiles);
        router.api("PUT", "onboarding-h/{versionId}/customer/{customerId}/user/landing-page", this::skipOnboarding);
        router.root("GET", "api/auth-server/{versionId}/login/{provider}", this::signInPage);
        router.root("POST", "api/auth-server/{versionId}/login/{provider}", this::signIn);
        router.root("GET", "api/v2/mobile/internal-api/social/verify", this::verifySignIn);
    }

    // ---- e-mail and password ----

    /** The status the app answers with its maintenance screen (BaseActivity.handleMaintenanceStatus). */
    static final String MAINTENANCE = "PH_UNDERGOING_MAINTENANCE";

    /**
     * LoginRequest {username, password} -> LoginResponse; wrong credentials are a 400 invalid_grant.
     * While the table "maintenance" has a row, signing in answers the maintenance status.
     */
    private Reply login(Request request) {
        JsonObject body = request.jsonObject();
        Store store = request.store();
        if (store.table("maintenance").size() > 0) {
            return Reply.json(Json.failed(Json.FAILED, MAINTENANCE));
        }
        Store.User user = store.userByEmail(Json.str(body, "username"));
        String password = Json.str(body, "password");
        if (user == null || password == null || !password.equals(user.password)) {
            return Reply.json(400, Json.obj("error", "invalid_grant", "error_description", "Bad credentials"));
        }
        if (!"ACTIVE".equals(user.status)) {
            return Reply.json(400, Json.obj("error", "invalid_grant",
                    "error_description", "This account is " + user.status.toLowerCase()));
        }
        Store.Session session = store.openSession(user, request.header("clientid"), "PASSWORD");
        return Reply.json(loginResponse(store, session));
    }

    /** The "refreshtoken" header -> a LoginResponse with a new access token; 401 when it is no good. */
    private Reply refresh(Request request) {
        Store store = request.store();
        Store.Session session = store.refresh(request.header("refreshtoken"));
        if (session == null) {
            return Reply.json(401, Json.obj("error", "invalid_token",
                    "error_description", "The refresh token is not valid; sign in again"));
        }
        return Reply.json(loginResponse(store, session));
    }

    /** The session the sign-in page opened, by its user_session_key -> UserSessionApiResponse. */
    private Reply userSession(Request request) {
        Store store = request.store();
        Store.Session session = store.sessionByKey(request.query("user_session_key"));
        if (session == null || session.refreshExpiresAt <= store.now()) {
            return Reply.json(Json.failed(Json.FAILED, "This sign-in has expired; sign in again"));
        }
        JsonObject content = sessionContent(store, session);
        content.addProperty("userSessionKey", session.userSessionKey);
        if (session.previousLoginOn != null) {
            content.addProperty("lastLoginTime", session.previousLoginOn);
        }
        return Reply.json(Json.obj("status", Json.status(Json.OK, "Success"), "content", content));
    }

    static JsonObject loginResponse(Store store, Store.Session session) {
        return Json.obj("status", Json.status(Json.OK, "Success"), "content", sessionContent(store, session));
    }

    /** LoginResponseObject: what the app stores on signing in (AppDisplayHelper.saveLoginResponse). */
    static JsonObject sessionContent(Store store, Store.Session session) {
        Store.User user = store.user(session.userId);
        Store.Customer customer = store.customer(user.customerId);
        Store.Team team = store.team(user.teamId);
        long expiresIn = Math.max(0, (session.accessExpiresAt - store.now()) / 1000);
        JsonObject content = new JsonObject();
        content.add("integratedProviders", Json.tree(customer.integratedProviders));
        content.add("entitlement", Json.tree(customer.entitlement));
        content.add("entitlementMap", Json.tree(customer.entitlementMap));
        content.add("tokens", Json.obj(
                "access_token", session.accessToken,
                "appkey", customer.appKey,
                "useridentifier", user.identifier,
                "token_type", "bearer",
                "expires_in", expiresIn,
                "refresh_token", session.refreshToken));
        content.addProperty("cookie", session.cookie);
        content.add("accessRights", Json.tree(store.rights(user)));
        if (team != null) {
            content.add("team", Json.obj("id", team.id, "name", team.name, "teamTypeId", team.teamTypeId,
                    "customerId", team.customerId));
        }
        content.add("user", userJson(store, user));
        content.add("customer", Json.obj("id", customer.id, "name", customer.name,
                "customerTypeId", customer.customerTypeId));
        content.add("customerSettings", customer.customerSettings);
        return content;
    }

    /** The app's login User (with its UserProfile). */
    static JsonObject userJson(Store store, Store.User user) {
        JsonArray roles = new JsonArray();
        for (Store.Role role : store.roles(user)) {
            roles.add(Json.obj("id", role.id, "roleName", role.roleName));
        }
        return Json.obj(
                "id", user.id,
                "customerId", user.customerId,
                "email", user.email,
                "status", user.status,
                "createdOn", user.createdOn,
                "updatedOn", user.updatedOn,
                "userRoles", roles,
                "userProfile", Json.obj(
                        "userId", user.id,
                        "customerId", user.customerId,
                        "name", user.name,
                        "timezone", user.timezone,
                        "userLocale", user.locale,
                        "profileImg", user.profileImg,
                        "landingPage", user.landingPage,
                        "createdOn", user.createdOn,
                        "updatedOn", user.updatedOn));
    }

    // ---- forgot and reset password ----

    /** ?useremail= -> UpdateApiResponse; mails the user a reset link ({base}reset-password?resetcode=). */
    private Reply requestPasswordReset(Request request) {
        Store store = request.store();
        Store.User user = store.userByEmail(request.query("useremail"));
        if (user == null) {
            return Reply.json(Json.failed(Json.FAILED, "There is no account with this e-mail address"));
        }
        Store.ResetCode reset = store.issueResetCode(user);
        String link = request.baseUrl() + "reset-password?resetcode=" + reset.code;
        store.mail(user.email, "Reset your password",
                "Hi " + user.name + ", open this link to choose a new password: " + link, link);
        return Reply.json(Json.ok(true));
    }

    /** ?code= -> ResetLinkValidationResponse: 1000 when usable, 2008 when expired or used. */
    private Reply validateResetLink(Request request) {
        Store store = request.store();
        Store.ResetCode reset = store.resetCode(request.query("code"));
        if (reset == null) {
            return Reply.json(Json.failed(Json.FAILED, "This reset link is not valid"));
        }
        if (!store.isUsable(reset)) {
            JsonObject reply = Json.failed(Json.LINK_EXPIRED, "This reset link has expired");
            reply.add("responseObject", Json.obj("result", false));
            return Reply.json(reply);
        }
        return Reply.json(Json.ok(Json.obj("result", true)));
    }

    /** ResetPasswordRequest {code, password} -> ResetPasswordResponse; the code then stops working. */
    private Reply resetPassword(Request request) {
        Store store = request.store();
        JsonObject body = request.jsonObject();
        Store.ResetCode reset = store.resetCode(Json.str(body, "code"));
        String password = Json.str(body, "password");
        if (reset == null) {
            return Reply.json(Json.failed(Json.FAILED, "This reset link is not valid"));
        }
        if (!store.isUsable(reset)) {
            return Reply.json(Json.failed(Json.LINK_EXPIRED, "This reset link has expired"));
        }
        if (password == null || password.isEmpty()) {
            return Reply.json(Json.failed(Json.FAILED, "The new password is empty"));
        }
        Store.User user = store.user(reset.userId);
        user.password = password;
        user.updatedOn = store.now();
        reset.used = true;
        return Reply.json(Json.ok(Json.obj("affected", 1)));
    }

    // ---- right after signing in ----

    /** ?customerId&type&locale&version -> LocaleResponseObject: the customer's own display strings. */
    private Reply locale(Request request) {
        Store.User user = request.user();
        Long customerId = request.queryLong("customerId");
        Store.Customer customer = request.requireCustomer(customerId == null ? user.customerId : customerId);
        String locale = request.query("locale");
        Map<String, String> strings = locale == null ? null : customer.displayStrings.get(locale);
        Map<String, String> map = strings == null ? new LinkedHashMap<String, String>() : strings;
        return Reply.json(Json.obj("customized", !map.isEmpty(), "displayKeyValueMap", map, "locale", locale));
    }

    /** RegistrationModel -> CommonResponse; the device is kept in the table "devices" by deviceId. */
    private Reply registerDevice(Request request) {
        Store store = request.store();
        Store.User user = request.user();
        JsonObject model = request.jsonObject();
        String deviceId = Json.str(model, "deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            return Reply.json(Json.failed(Json.FAILED, "The device id is missing"));
        }
        Table devices = store.table("devices");
        JsonObject device = devices.first(row -> deviceId.equals(Json.str(row, "deviceId")));
        if (device == null) {
            device = devices.insert(Json.obj("deviceId", deviceId));
        }
        for (String field : new String[] {"fcmtoken", "apnsToken", "model", "manufacturer", "sdkVersion",
                "deviceType", "oSVersion", "versionCode"}) {
            if (model.has(field)) {
                device.add(field, model.get(field));
            }
        }
        device.addProperty("userId", user.id);
        device.addProperty("customerId", user.customerId);
        device.addProperty("updatedOn", store.now());
        return Reply.json(Json.ok(true));
    }

    /** ?deviceType= -> ForceUpdateResponse: the version range that must update, from the seed. */
    private Reply supportedVersion(Request request) {
        Store.Customer customer = request.requireCustomer(request.paramLong("customerId"));
        String deviceType = request.query("deviceType");
        JsonObject range = null;
        for (Map.Entry<String, JsonObject> entry : customer.supportedVersions.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(deviceType)) {
                range = entry.getValue().deepCopy();
            }
        }
        if (range == null) {
            return Reply.json(Json.ok(null));
        }
        range.addProperty("deviceType", deviceType);
        range.addProperty("customerId", customer.id);
        return Reply.json(Json.ok(range));
    }

    /** LeadResponse: whether the user leads a team or has people reporting to them. */
    private Reply isLead(Request request) {
        Store store = request.store();
        request.requireCustomer(request.paramLong("customerId"));
        Store.User user = store.user(request.paramLong("userId"));
        if (user == null || user.customerId != request.user().customerId) {
            return Reply.json(Json.failed(Json.FAILED, "There is no such user"));
        }
        return Reply.json(Json.ok(store.isLead(user.id)));
    }

    // ---- welcome aboard (a new user's landing page RESET_PASSWORD, then WELCOME_ABOARD) ----

    /** ResetPasswordRequest {email, password} of the signed-in new user -> CommonResponse true. */
    private Reply firstPassword(Request request) {
        Store store = request.store();
        Store.User user = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        JsonObject body = request.jsonObject();
        String password = Json.str(body, "password");
        if (!user.email.equalsIgnoreCase(String.valueOf(Json.str(body, "email")))) {
            return Reply.json(Json.failed(Json.FAILED, "The e-mail address is not this account's"));
        }
        if (password == null || password.isEmpty()) {
            return Reply.json(Json.failed(Json.FAILED, "The new password is empty"));
        }
        user.password = password;
        user.landingPage = "WELCOME_ABOARD";
        user.updatedOn = store.now();
        return Reply.json(Json.ok(true));
    }

    /** OnBoardingResponse: the user, their team and manager, their designation and job function (table "profiles"), and what they told about themselves. */
    private Reply onboardingUser(Request request) {
        Store store = request.store();
        request.requireCustomer(request.paramLong("customerId"));
        Store.User user = store.user(request.paramLong("userId"));
        if (user == null || user.customerId != request.user().customerId) {
            return Reply.json(Json.failed(Json.FAILED, "There is no such user"));
        }
        return Reply.json(Json.ok(onboardingJson(store, user)));
    }

    /** AboutMeRequest {skills, interests, linkedInUrl, aboutMe, profileImg} -> OnBoardingResponse. */
    private Reply aboutMe(Request request) {
        Store store = request.store();
        request.requireCustomer(request.paramLong("customerId"));
        Store.User user = request.user();
        if (user.id != request.paramLong("userId")) {
            return Reply.json(Json.failed(Json.FAILED, "Only the user may tell about themselves"));
        }
        JsonObject body = request.jsonObject();
        JsonObject professional = professionalOf(store, user);
        for (String field : new String[] {"skills", "interests", "linkedInUrl", "aboutMe"}) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                professional.add(field, Json.obj("accessType", "READ_WRITE", "value", body.get(field)));
            }
        }
        if (Json.str(body, "profileImg") != null) {
            user.profileImg = Json.str(body, "profileImg");
        }
        user.landingPage = null;
        user.updatedOn = store.now();
        return Reply.json(Json.ok(onboardingJson(store, user)));
    }

    /** SampleProfileResponse: other people's filled-in profiles of the customer (their professional section), as examples. */
    private Reply sampleProfiles(Request request) {
        Store store = request.store();
        Store.User me = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        JsonArray samples = new JsonArray();
        for (Store.User user : store.users(me.customerId)) {
            JsonObject about = told(store, user);
            if (user.id == me.id || Json.str(about, "aboutMe") == null) {
                continue;
            }
            Store.Team team = store.team(user.teamId);
            samples.add(Json.obj("id", user.id, "name", user.name, "team", team == null ? null : team.name,
                    "aboutMe", Json.str(about, "aboutMe"), "linkedInUrl", Json.str(about, "linkedInUrl"),
                    "profileImg", user.profileImg, "skills", tagNames(about.get("skills")),
                    "interests", tagNames(about.get("interests"))));
        }
        return Reply.json(Json.ok(samples));
    }

    /** The user's about-me, LinkedIn link, skills and interests, as their profile's professional section holds them. */
    private static JsonObject told(Store store, Store.User user) {
        JsonObject profile = store.table("profiles").get(user.id);
        JsonObject professional = profile != null && profile.has("professional") ? profile.getAsJsonObject("professional") : new JsonObject();
        JsonObject told = new JsonObject();
        for (String field : new String[] {"aboutMe", "linkedInUrl", "skills", "interests"}) {
            if (professional.has(field) && professional.getAsJsonObject(field).has("value")) {
                told.add(field, professional.getAsJsonObject(field).get("value"));
            }
        }
        return told;
    }

    /** SkipRequest {landingPage} -> CommonResponse true: the user goes on to that page from now on. */
    private Reply skipOnboarding(Request request) {
        Store store = request.store();
        request.requireCustomer(request.paramLong("customerId"));
        Store.User user = request.user();
        String landingPage = Json.str(request.jsonObject(), "landingPage");
        user.landingPage = "DASHBOARD".equalsIgnoreCase(landingPage) ? null : landingPage;
        user.updatedOn = store.now();
        return Reply.json(Json.ok(true));
    }

    /** The professional section of the user's "profiles" row, made on first use: what their profile shows. */
    private static JsonObject professionalOf(Store store, Store.User user) {
        JsonObject profile = store.table("profiles").get(user.id);
        profile = profile != null ? profile : store.table("profiles").insert(Json.obj("id", user.id));
        if (!profile.has("professional")) {
            profile.add("professional", new JsonObject());
        }
        return profile.getAsJsonObject("professional");
    }

    static JsonObject onboardingJson(Store store, Store.User user) {
        JsonObject about = told(store, user);
        Store.Team team = store.team(user.teamId);
        Store.User manager = user.managerId == null ? null : store.user(user.managerId);
        JsonObject o = Json.obj("userId", user.id, "customerId", user.customerId, "name", user.name,
                "email", user.email, "status", user.status, "landingPage", user.landingPage,
                "timeZone", user.timezone, "locale", user.locale, "profileImg", user.profileImg);
        if (team != null) {
            JsonArray teams = new JsonArray();
            teams.add(Json.obj("teamId", team.id, "teamName", team.name, "customerId", team.customerId, "status", true));
            o.add("userTeam", teams);
        }
        JsonObject profile = store.table("profiles").get(user.id);
        if (profile != null) {
            JsonObject designation = profile.getAsJsonObject("designation");
            o.addProperty("userDesignation", designation == null ? null : Json.str(designation, "name"));
            JsonObject professional = profile.getAsJsonObject("professional");
            JsonObject jobFunction = professional == null ? null : professional.getAsJsonObject("jobFunction");
            o.add("jobFunction", jobFunction == null ? null : jobFunction.get("value"));
        }
        if (manager != null) {
            o.add("reportingManager", Json.obj("id", manager.id, "name", manager.name, "email", manager.email));
        }
        int done = user.profileImg != null ? 1 : 0;
        for (String field : new String[] {"skills", "interests", "linkedInUrl", "aboutMe"}) {
            JsonElement value = about.get(field);
            if (value != null && !value.isJsonNull()) {
                o.add(field, value);
                if (!(value.isJsonArray() && value.getAsJsonArray().size() == 0)
                        && !(value.isJsonPrimitive() && value.getAsString().isEmpty())) {
                    done++;
                }
            }
        }
        o.addProperty("completionPercent", done * 20.0);
        return o;
    }

    private static JsonArray tagNames(JsonElement tags) {
        JsonArray names = new JsonArray();
        if (tags != null && tags.isJsonArray()) {
            for (JsonElement tag : tags.getAsJsonArray()) {
                if (tag.isJsonObject() && Json.str(tag.getAsJsonObject(), "name") != null) {
                    names.add(Json.str(tag.getAsJsonObject(), "name"));
                }
            }
        }
        return names;
    }

    // ---- the sign-in page of SocialLoginActivity ----

    /**
     * The page the app's WebView opens: {base}api/auth-server/v3/login/{PROVIDER}?redirectUrl=
     * {base}api/v2/mobile/internal-api/social/verify?clientIdentifier={"clientId","appUrl"}.
     * A plain stand-in for the provider: e-mail and password of a seeded user.
     */
    private Reply signInPage(Request request) {
        return Reply.html(page(request.param("provider"), request.path(), request.query("redirectUrl"), "", null));
    }

    /** The form: good credentials go on to the verify step with a one-time code. */
    private Reply signIn(Request request) {
        Store store = request.store();
        String provider = request.param("provider");
        Map<String, String> form = request.form();
        String redirectUrl = form.get("redirectUrl");
        String email = form.get("email");
        Store.User user = store.userByEmail(email);
        if (redirectUrl == null || redirectUrl.isEmpty()) {
            return new Reply(400, "text/plain; charset=utf-8",
                    "redirectUrl is missing".getBytes(StandardCharsets.UTF_8));
        }
        if (user == null || !user.password.equals(form.get("password"))) {
            return Reply.html(page(provider, request.path(), redirectUrl, email, "Bad credentials"));
        }
        Map<String, String> target = splitUrl(redirectUrl);
        String base = target.remove("");
        Store.Customer customer = store.customer(user.customerId);
        if (!"ACTIVE".equals(user.status)) {
            target.put("error", "This account is " + user.status.toLowerCase());
        } else if (!contains(customer.integratedProviders, provider)) {
            target.put("error", "Signing in with " + provider + " is not set up for " + customer.name);
        } else {
            target.put("code", store.issueSignInCode(user, provider.toUpperCase()).code);
        }
        return Reply.redirect(joinUrl(base, target));
    }

    /**
     * The verify step: opens the session and sends the app to its appUrl with
     * ?tokenData=<SocialLoginResponse {cookie, tokens, user_session_key}, encrypted> or
     * ?error=<RedirectError {status}>. tokenData is what the app's AesDecryptor opens: a random
     * 16-byte IV and the AES/CBC/PKCS5Padding cipher text keyed with the SHA-256 digest of the
     * clientId the app sent, in Base64 without padding (the app splits the query at "=").
     */
    private Reply verifySignIn(Request request) {
        Store store = request.store();
        JsonObject client;
        try {
            client = JsonParser.parseString(request.query("clientIdentifier")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new Reply(400, "text/plain; charset=utf-8",
                    "clientIdentifier is not the app's JSON".getBytes(StandardCharsets.UTF_8));
        }
        String appUrl = Json.str(client, "appUrl");
        if (appUrl == null) {
            return new Reply(400, "text/plain; charset=utf-8", "appUrl is missing".getBytes(StandardCharsets.UTF_8));
        }
        String error = request.query("error");
        Store.SignInCode signIn = error == null ? store.takeSignInCode(request.query("code")) : null;
        if (signIn == null) {
            String desc = error != null ? error : "This sign-in has expired; try again";
            String redirectError = Json.GSON.toJson(Json.obj("status", Json.status(Json.FAILED, desc)));
            return Reply.redirect(appUrl + "?error=" + encode(redirectError));
        }
        Store.Session session = store.openSession(store.user(signIn.userId), Json.str(client, "clientId"),
                signIn.provider);
        JsonObject tokens = sessionContent(store, session).getAsJsonObject("tokens");
        JsonObject socialLogin = Json.obj("cookie", session.cookie, "tokens", tokens,
                "user_session_key", session.userSessionKey);
        String tokenData = encrypt(Json.str(client, "clientId"), Json.GSON.toJson(socialLogin));
        return Reply.redirect(appUrl + "?tokenData=" + tokenData);
    }

    static String encrypt(String clientId, String text) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(String.valueOf(clientId).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
            return Base64.getEncoder().withoutPadding().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cannot encrypt the token data", e);
        }
    }

    private static String page(String provider, String action, String redirectUrl, String email, String error) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Sign in with " + html(provider) + "</title></head>\n<body>\n"
                + "<h1>Sign in with " + html(provider) + "</h1>\n"
                + (error == null ? "" : "<p id=\"error\">" + html(error) + "</p>\n")
                + "<form method=\"post\" action=\"" + html(action) + "\">\n"
                + "<input type=\"hidden\" name=\"redirectUrl\" value=\"" + html(redirectUrl) + "\">\n"
                + "<label>E-mail <input type=\"email\" name=\"email\" value=\"" + html(email) + "\"></label>\n"
                + "<label>Password <input type=\"password\" name=\"password\"></label>\n"
                + "<button type=\"submit\">Sign in</button>\n"
                + "</form>\n</body></html>\n";
    }

    private static String html(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** "base?a=1&b=2" -> {"": base, a: 1, b: 2} with decoded values. */
    private static Map<String, String> splitUrl(String url) {
        Map<String, String> parts = new LinkedHashMap<>();
        int q = url.indexOf('?');
        parts.put("", q < 0 ? url : url.substring(0, q));
        if (q >= 0) {
            for (Map.Entry<String, List<String>> pair : Request.parsePairs(url.substring(q + 1)).entrySet()) {
                parts.put(pair.getKey(), pair.getValue().get(0));
            }
        }
        return parts;
    }

    private static String joinUrl(String base, Map<String, String> query) {
        StringBuilder url = new StringBuilder(base);
        char separator = '?';
        for (Map.Entry<String, String> pair : query.entrySet()) {
            url.append(separator).append(encode(pair.getKey())).append('=').append(encode(pair.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    /** Percent-encoding with %20 for spaces (the app's Uri decodes %XX, not "+"). */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean contains(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
