/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * The in-memory store: the customer, teams and users seeded from seed.json, the sign-in sessions,
 * reset codes and sent mail, and one Table per kind of record the parts of the app create.
 * The router runs every request while holding this object's lock.
 */
package com.elvavel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

    public static class Settings {
        public long accessTokenSeconds = 3600;
        public long refreshTokenSeconds = 30L * 24 * 3600;
        public long resetLinkSeconds = 24 * 3600;
        public long signInCodeSeconds = 300;
    }

    public static class Role {
        public long id;
        public String roleName;
        /** Access right name (the app's AccessRights fields) -> scopes. */
        public Map<String, List<String>> rights = new LinkedHashMap<>();
    }

    public static class Customer {
        public long id;
        public String name;
        public Long customerTypeId;
        public String appKey;
        public List<String> integratedProviders = new ArrayList<>();
        public Map<String, Boolean> entitlement = new LinkedHashMap<>();
        public Map<String, String> entitlementMap = new LinkedHashMap<>();
        public JsonObject customerSettings = new JsonObject();
        /** Device type ("Android") -> {minVersionCode, maxVersionCode, isForced}. */
        public Map<String, JsonObject> supportedVersions = new LinkedHashMap<>();
        /** Locale tag -> the customer's own display strings. */
        public Map<String, Map<String, String>> displayStrings = new LinkedHashMap<>();
    }

    public static class Team {
        public long id;
        public long customerId;
        public String name;
        public Long teamTypeId;
        public Long leadId;
    }

    public static class User {
        public long id;
        public long customerId;
        public String email;
        public String password;
        public String name;
        public Long teamId;
        public Long managerId;
        public String status = "ACTIVE";
        public List<String> roles = new ArrayList<>();
        public String timezone;
        public String locale;
        public String profileImg;
        public String landingPage;
        public long createdOn;
        public long updatedOn;
        /** Sent back to the app as its "useridentifier". */
        public String identifier;
        public Long lastLoginOn;
    }

    public static class Session {
        public String accessToken;
        public String refreshToken;
        public String userSessionKey;
        public String cookie;
        public String clientId;
        /** "PASSWORD" or the sign-in provider (GOOGLE, SLACK, O365). */
        public String provider;
        public long userId;
        public long createdOn;
        public long accessExpiresAt;
        public long refreshExpiresAt;
        /** The user's sign-in before this one, null on the first. */
        public Long previousLoginOn;
    }

    public static class ResetCode {
        public String code;
        public long userId;
        public long expiresAt;
        public boolean used;
    }

    public static class SignInCode {
        public String code;
        public long userId;
        public String provider;
        public long expiresAt;
    }

    /** A mail the backend would have sent; tests read the outbox. */
    public static class Mail {
        public String to;
        public String subject;
        public String body;
        public String link;
        public long sentOn;
    }

    private final Settings settings;
    private final Map<String, Role> roles = new LinkedHashMap<>();
    private final Map<Long, Customer> customers = new LinkedHashMap<>();
    private final Map<Long, Team> teams = new LinkedHashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Session> byAccessToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    private final Map<String, Session> bySessionKey = new HashMap<>();
    private final Map<String, ResetCode> resetCodes = new HashMap<>();
    private final Map<String, SignInCode> signInCodes = new HashMap<>();
    private final List<Mail> outbox = new ArrayList<>();
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private long clockOffset;

    /** A store seeded from the class-path resource (seed.json). */
    public static Store load(String resource) {
        return new Store(read(resource));
    }

    private static JsonObject read(String resource) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("seed not found on the class path: " + resource);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    public Store(JsonObject seed) {
        settings = seed.has("settings") ? Json.GSON.fromJson(seed.get("settings"), Settings.class) : new Settings();
        for (Role role : list(seed, "roles", Role.class)) {
            roles.put(role.roleName, role);
        }
        for (Customer customer : list(seed, "customers", Customer.class)) {
            customers.put(customer.id, customer);
        }
        for (Team team : list(seed, "teams", Team.class)) {
            teams.put(team.id, team);
        }
        long now = now();
        for (User user : list(seed, "users", User.class)) {
            if (user.identifier == null) {
                user.identifier = UUID.nameUUIDFromBytes(("user-" + user.id).getBytes(StandardCharsets.UTF_8)).toString();
            }
            if (user.createdOn == 0) {
                user.createdOn = now;
            }
            if (user.updatedOn == 0) {
                user.updatedOn = user.createdOn;
            }
            users.put(user.id, user);
        }
        addTables(seed);
    }

    /** Adds the rows of a part's own seed file (class-path resource {"tables": {name: [rows]}}). */
    public synchronized void seed(String resource) {
        addTables(read(resource));
    }

    private void addTables(JsonObject seed) {
        if (seed.has("tables")) {
            for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("tables").entrySet()) {
                Table table = table(entry.getKey());
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    table.insert(row.getAsJsonObject().deepCopy());
                }
            }
        }
    }

    private static <T> List<T> list(JsonObject seed, String name, Class<T> type) {
        List<T> found = new ArrayList<>();
        JsonArray array = seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
        for (JsonElement e : array) {
            found.add(Json.GSON.fromJson(e, type));
        }
        return found;
    }

    // ---- clock ----

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the store's clock on, so tokens and links expire without waiting. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    public Settings settings() {
        return settings;
    }

    // ---- customer, teams, users ----

    public synchronized Customer customer(long id) {
        return customers.get(id);
    }

    public synchronized List<Customer> customers() {
        return new ArrayList<>(customers.values());
    }

    public synchronized Team team(Long id) {
        return id == null ? null : teams.get(id);
    }

    public synchronized List<Team> teams(long customerId) {
        List<Team> found = new ArrayList<>();
        for (Team team : teams.values()) {
            if (team.customerId == customerId) {
                found.add(team);
            }
        }
        return found;
    }

    public synchronized User user(Long id) {
        return id == null ? null : users.get(id);
    }

    /** The user with this e-mail (case does not matter), or null. */
    public synchronized User userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User user : users.values()) {
            if (email.trim().equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<User> users(long customerId) {
        List<User> found = new ArrayList<>();
        for (User user : users.values()) {
            if (user.customerId == customerId) {
                found.add(user);
            }
        }
        return found;
    }

    /** The users whose reporting manager is this user. */
    public synchronized List<User> reportsOf(long userId) {
        List<User> found = new ArrayList<>();
        for (User user : users.values()) {
            if (user.managerId != null && user.managerId == userId) {
                found.add(user);
            }
        }
        return found;
    }

    /** A lead leads a team or has people reporting to them. */
    public synchronized boolean isLead(long userId) {
        for (Team team : teams.values()) {
            if (team.leadId != null && team.leadId == userId) {
                return true;
            }
        }
        return !reportsOf(userId).isEmpty();
    }

    public synchronized List<Role> roles(User user) {
        List<Role> found = new ArrayList<>();
        for (String name : user.roles) {
            Role role = roles.get(name);
            if (role != null) {
                found.add(role);
            }
        }
        return found;
    }

    /** The user's access rights: the union of the rights of the user's roles. */
    public synchronized Map<String, List<String>> rights(User user) {
        Map<String, Set<String>> union = new LinkedHashMap<>();
        for (Role role : roles(user)) {
            for (Map.Entry<String, List<String>> right : role.rights.entrySet()) {
                union.computeIfAbsent(right.getKey(), k -> new LinkedHashSet<>()).addAll(right.getValue());
            }
        }
        Map<String, List<String>> rights = new LinkedHashMap<>();
        for (Map.Entry<String, Set<String>> right : union.entrySet()) {
            rights.put(right.getKey(), new ArrayList<>(right.getValue()));
        }
        return rights;
    }

    public synchronized boolean hasRight(User user, String right) {
        List<String> scopes = rights(user).get(right);
        return scopes != null && !scopes.isEmpty();
    }

    // ---- sessions ----

    public synchronized Session openSession(User user, String clientId, String provider) {
        Session session = new Session();
        session.userId = user.id;
        session.clientId = clientId;
        session.provider = provider;
        session.createdOn = now();
        session.accessToken = token();
        session.refreshToken = token();
        session.userSessionKey = token();
        session.cookie = "SESSION=" + token();
        session.accessExpiresAt = session.createdOn + settings.accessTokenSeconds * 1000;
        session.refreshExpiresAt = session.createdOn + settings.refreshTokenSeconds * 1000;
        session.previousLoginOn = user.lastLoginOn;
        user.lastLoginOn = session.createdOn;
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
        bySessionKey.put(session.userSessionKey, session);
        return session;
    }

    /** The session of this access token (expired or not), or null. */
    public synchronized Session sessionByAccessToken(String accessToken) {
        return accessToken == null ? null : byAccessToken.get(accessToken);
    }

    public synchronized Session sessionByKey(String userSessionKey) {
        return userSessionKey == null ? null : bySessionKey.get(userSessionKey);
    }

    public synchronized boolean isExpired(Session session) {
        return session.accessExpiresAt <= now();
    }

    /**
     * A new access token for the session of this refresh token; the old access token stops
     * working. Null when the refresh token is unknown or expired.
     */
    public synchronized Session refresh(String refreshToken) {
        Session session = refreshToken == null ? null : byRefreshToken.get(refreshToken);
        if (session == null || session.refreshExpiresAt <= now()) {
            return null;
        }
        byAccessToken.remove(session.accessToken);
        session.accessToken = token();
        session.accessExpiresAt = now() + settings.accessTokenSeconds * 1000;
        byAccessToken.put(session.accessToken, session);
        return session;
    }

    public synchronized void endSession(Session session) {
        byAccessToken.remove(session.accessToken);
        byRefreshToken.remove(session.refreshToken);
        bySessionKey.remove(session.userSessionKey);
    }

    public synchronized List<Session> sessionsOf(long userId) {
        List<Session> found = new ArrayList<>();
        for (Session session : byRefreshToken.values()) {
            if (session.userId == userId) {
                found.add(session);
            }
        }
        return found;
    }

    // ---- reset codes and sign-in codes ----

    public synchronized ResetCode issueResetCode(User user) {
        ResetCode reset = new ResetCode();
        reset.code = token();
        reset.userId = user.id;
        reset.expiresAt = now() + settings.resetLinkSeconds * 1000;
        resetCodes.put(reset.code, reset);
        return reset;
    }

    public synchronized ResetCode resetCode(String code) {
        return code == null ? null : resetCodes.get(code);
    }

    public synchronized boolean isUsable(ResetCode reset) {
        return !reset.used && reset.expiresAt > now();
    }

    /** A one-time code the sign-in page hands to the verify step. */
    public synchronized SignInCode issueSignInCode(User user, String provider) {
        SignInCode signIn = new SignInCode();
        signIn.code = token();
        signIn.userId = user.id;
        signIn.provider = provider;
        signIn.expiresAt = now() + settings.signInCodeSeconds * 1000;
        signInCodes.put(signIn.code, signIn);
        return signIn;
    }

    /** Takes the code (it works once); null when unknown or expired. */
    public synchronized SignInCode takeSignInCode(String code) {
        SignInCode signIn = code == null ? null : signInCodes.remove(code);
        return signIn == null || signIn.expiresAt <= now() ? null : signIn;
    }

    // ---- mail ----

    public synchronized Mail mail(String to, String subject, String body, String link) {
        Mail mail = new Mail();
        mail.to = to;
        mail.subject = subject;
        mail.body = body;
        mail.link = link;
        mail.sentOn = now();
        outbox.add(mail);
        return mail;
    }

    public synchronized List<Mail> outbox() {
        return Collections.unmodifiableList(new ArrayList<>(outbox));
    }

    /** The last mail sent to this address, or null. */
    public synchronized Mail lastMailTo(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equalsIgnoreCase(email)) {
                return outbox.get(i);
            }
        }
        return null;
    }

    // ---- tables of the parts ----

    /** The table of this name, made empty on first use. */
    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, Table::new);
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
