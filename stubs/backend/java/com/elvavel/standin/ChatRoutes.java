/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * Team chat (ChatHumApi: channels, messages, send, read marks, delete, unread count, a channel about
 * an item) with its real-time side: the socket.io server the app's SocketManager reaches under
 * api/mobile/maria-hill/socket.io, which relays each new or deleted message to the channel's other
 * members as a "chathum" event. And the HR chat-bot: its details (MainApi.getHrBotDetails), its
 * branding, and the bot's socket.io server at socket.io (the bot SDK's default path on the app's
 * own server), which speaks the bot's protocol (ask_userid, got_userid, welcome_msg, user_msg,
 * bot_response, msg_received) and answers each user message from what it says.
 *
 * Tables: chatChannels {id, customerId, channelName, description, entityType, entityId, createdBy,
 * members [userId], isActive, createdOn, lastRead {userId: messageId}}, chatMessages {id, channelId,
 * customerId, senderId, chatMessage, messageTime, messageType, isDeleted}, hrBots {customerId,
 * botType, botEnabled, bot_key, applicationName, authToken}, botMessages {userId, bot_key, text,
 * reply, on}, chatSockets {sid, userId} (who told the chat socket who they are). Seed: seed-chat.json.
 */
package com.elvavel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ChatRoutes implements Routes {

    private static final String CHATHUM = "chathum-service/{versionId}/";

    private Store store;
    private SocketIo chatSocket;
    private SocketIo botSocket;

    @Override
    public void register(Router router) {
        store = router.store();
        store.seed("seed-chat.json");
        router.api("GET", CHATHUM + "customer/{customerId}/channel", this::channels);
        router.api("GET", CHATHUM + "customer/{customerId}/conversation/channel/{channelId}", this::messages);
        router.api("PUT", CHATHUM + "sendmessage", this::send);
        router.api("PUT", CHATHUM + "customer/{customerId}/markRead/channel/{channelId}", this::markRead);
        router.api("PUT", CHATHUM + "channel/{channelId}/deletemessage/{conversationId}", this::delete);
        router.api("GET", CHATHUM + "customer/{customerId}/user/total-unread/count", this::unreadCount);
        router.api("GET", CHATHUM + "customer/{customerId}/channel/entity/{entityId}", this::channelByEntity);
        router.api("POST", CHATHUM + "customer/{customerId}/channel/create", this::create);

        router.api("GET", "onboarding-h/{versionId}/customer/{customerId}/bot-details/bot-type/{botType}", this::botDetails);
        router.root("GET", "web/webchat_parameters/{botKey}", this::botBranding);
        router.root("PUT", "api/natasha/v1.0/branding/key/{key}/element", this::botBrandingElements);

        chatSocket = new SocketIo(store, new ChatSocket());
        chatSocket.register(router, Router.API + "maria-hill/socket.io");
        botSocket = new SocketIo(store, new BotSocket());
        botSocket.register(router, "socket.io");
    }

    // ---- channels ----

    private Table channels() {
        return store.table("chatChannels");
    }

    private Table messages() {
        return store.table("chatMessages");
    }

    private static boolean isMember(JsonObject channel, long userId) {
        for (JsonElement member : channel.getAsJsonArray("members")) {
            if (member.getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    private JsonObject channel(long id, Store.User user) {
        JsonObject channel = channels().get(id);
        if (channel == null || Json.lng(channel, "customerId") != user.customerId) {
            throw new HttpError(200, Json.failed(Json.FAILED, "PH_CHANNEL_NOT_FOUND"));
        }
        return channel;
    }

    private JsonObject userInfo(long userId, JsonObject channel) {
        Store.User user = store.user(userId);
        return Json.obj("userId", userId, "userName", user == null ? null : user.name,
                "profileImg", user == null ? null : user.profileImg, "locale", user == null ? null : user.locale,
                "status", user == null ? "INACTIVE" : user.status,
                "isMember", channel == null || isMember(channel, userId));
    }

    private JsonArray members(JsonObject channel) {
        JsonArray members = new JsonArray();
        for (JsonElement member : channel.getAsJsonArray("members")) {
            members.add(userInfo(member.getAsLong(), channel));
        }
        return members;
    }

    /** A message as the app's ConversationModel reads it. */
    private JsonObject conversation(JsonObject message) {
        JsonObject model = message.deepCopy();
        model.add("basicUserInfoModel", userInfo(Json.lng(message, "senderId"), null));
        if (model.get("isDeleted").getAsBoolean()) {
            model.remove("chatMessage");
        }
        return model;
    }

    /** The channel's messages, newest first. */
    private List<JsonObject> messagesOf(long channelId, boolean withDeleted) {
        List<JsonObject> found = messages().where(m -> Json.lng(m, "channelId") == channelId
                && (withDeleted || !m.get("isDeleted").getAsBoolean()));
        found.sort(Comparator.comparingLong((JsonObject m) -> Json.lng(m, "id")).reversed());
        return found;
    }

    private int unread(JsonObject channel, long userId) {
        JsonObject lastRead = channel.getAsJsonObject("lastRead");
        long seen = lastRead != null && lastRead.has(String.valueOf(userId))
                ? lastRead.get(String.valueOf(userId)).getAsLong() : 0;
        int count = 0;
        for (JsonObject message : messagesOf(Json.lng(channel, "id"), false)) {
            if (Json.lng(message, "id") > seen && Json.lng(message, "senderId") != userId) {
                count++;
            }
        }
        return count;
    }

    /** A page as CommonContentModelList reads it. */
    private static JsonObject page(List<? extends JsonElement> all, int page, int size) {
        JsonArray content = new JsonArray();
        int from = Math.min(page * size, all.size());
        int to = Math.min(from + size, all.size());
        for (JsonElement row : all.subList(from, to)) {
            content.add(row);
        }
        int totalPages = size == 0 ? 0 : (all.size() + size - 1) / size;
        return Json.obj("content", content, "number", page, "size", size, "numberOfElements", content.size(),
                "totalElements", all.size(), "totalPages", totalPages, "first", page == 0,
                "last", page >= totalPages - 1);
    }

    private static int intQuery(Request request, String name, int otherwise) {
        Integer value = request.queryInt(name);
        return value == null ? otherwise : value;
    }

    /** The channels the user belongs to, the one with the latest message first. */
    private Reply channels(Request request) {
        Store.User user = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        String filter = request.query("channelNameFilter");
        boolean withDeleted = "true".equals(request.query("showDeletedMessage"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject channel : channels().where(c -> Json.lng(c, "customerId") == user.customerId
                && isMember(c, user.id))) {
            String name = Json.str(channel, "channelName");
            if (filter != null && !filter.isEmpty()
                    && (name == null || !name.toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT)))) {
                continue;
            }
            List<JsonObject> latest = messagesOf(Json.lng(channel, "id"), withDeleted);
            JsonArray last = new JsonArray();
            if (!latest.isEmpty()) {
                last.add(conversation(latest.get(0)));
            }
            rows.add(Json.obj("channelId", channel.get("id"), "channelName", name, "createdBy", channel.get("createdBy"),
                    "entityId", channel.get("entityId"), "entityType", channel.get("entityType"),
                    "basicUserInfoModels", members(channel), "conversationModels", last,
                    "unReadMsgCount", unread(channel, user.id), "isActive", channel.get("isActive"),
                    "isRemoved", false,
                    "latest", latest.isEmpty() ? channel.get("createdOn") : latest.get(0).get("messageTime")));
        }
        rows.sort(Comparator.comparingLong((JsonObject c) -> c.get("latest").getAsLong()).reversed());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).remove("latest");
            rows.get(i).addProperty("orderNumber", i);
        }
        return Reply.json(Json.ok(page(rows, intQuery(request, "page", 0), intQuery(request, "size", 10))));
    }

    /** A page of the channel's messages: the newest page first, each page oldest to newest. */
    private Reply messages(Request request) {
        Store.User user = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        JsonObject channel = channel(request.paramLong("channelId"), user);
        if (!isMember(channel, user.id)) {
            return Reply.json(Json.failed(Json.FAILED, "PH_USER_NOT_CHANNEL_MEMBER"));
        }
        boolean withDeleted = "true".equals(request.query("showDeletedMessage"));
        List<JsonObject> newestFirst = new ArrayList<>();
        for (JsonObject message : messagesOf(Json.lng(channel, "id"), withDeleted)) {
            newestFirst.add(conversation(message));
        }
        JsonObject page = page(newestFirst, intQuery(request, "page", 0), intQuery(request, "size", 6));
        JsonArray content = page.getAsJsonArray("content");
        JsonArray oldestFirst = new JsonArray();
        for (int i = content.size() - 1; i >= 0; i--) {
            oldestFirst.add(content.get(i));
        }
        page.add("content", oldestFirst);
        return Reply.json(Json.ok(Json.obj("channelId", channel.get("id"), "channelName", channel.get("channelName"),
                "channelUsersModel", members(channel), "conversationModels", page,
                "isActive", channel.get("isActive"), "isRead", unread(channel, user.id) == 0,
                "isUserPartOfChannel", true)));
    }

    /** [SendMessagePayload] -> the stored messages; each goes to the channel's other members' sockets. */
    private Reply send(Request request) {
        Store.User user = request.user();
        JsonArray sent = new JsonArray();
        for (JsonElement element : request.json().getAsJsonArray()) {
            JsonObject payload = element.getAsJsonObject();
            Long channelId = Json.lng(payload, "channelId");
            String text = Json.str(payload, "chatMessage");
            if (channelId == null || text == null || text.trim().isEmpty()) {
                return Reply.json(Json.failed(Json.FAILED, "The message is empty"));
            }
            JsonObject channel = channel(channelId, user);
            if (!Json.GSON.fromJson(channel.get("isActive"), Boolean.class)) {
                return Reply.json(Json.failed(Json.FAILED, "PH_CHANNEL_INACTIVE"));
            }
            if (!isMember(channel, user.id)) {
                return Reply.json(Json.failed(Json.FAILED, "PH_USER_NOT_CHANNEL_MEMBER"));
            }
            JsonObject message = messages().insert(Json.obj("channelId", channelId, "customerId", user.customerId,
                    "senderId", user.id, "chatMessage", text, "messageTime", store.now(), "messageType", "CHAT",
                    "isDeleted", false));
            markSeen(channel, user.id, Json.lng(message, "id"));
            sent.add(conversation(message));
            relay(channel, message, "CHATHUM_NEW_MESSAGE", user);
        }
        return Reply.json(Json.ok(sent));
    }

    private static void markSeen(JsonObject channel, long userId, long messageId) {
        if (!channel.has("lastRead")) {
            channel.add("lastRead", new JsonObject());
        }
        channel.getAsJsonObject("lastRead").addProperty(String.valueOf(userId), messageId);
    }

    private Reply markRead(Request request) {
        Store.User user = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        JsonObject channel = channel(request.paramLong("channelId"), user);
        if (!isMember(channel, user.id)) {
            return Reply.json(Json.failed(Json.FAILED, "PH_USER_NOT_CHANNEL_MEMBER"));
        }
        List<JsonObject> latest = messagesOf(Json.lng(channel, "id"), true);
        markSeen(channel, user.id, latest.isEmpty() ? 0 : Json.lng(latest.get(0), "id"));
        return Reply.json(Json.ok(true));
    }

    /** Only the sender deletes a message; the others see it go. */
    private Reply delete(Request request) {
        Store.User user = request.user();
        JsonObject channel = channel(request.paramLong("channelId"), user);
        JsonObject message = messages().get(request.paramLong("conversationId"));
        if (message == null || Json.lng(message, "channelId") != Json.lng(channel, "id")) {
            return Reply.json(Json.failed(Json.FAILED, "No such message"));
        }
        if (Json.lng(message, "senderId") != user.id) {
            return Reply.json(Json.ok(false));
        }
        message.addProperty("isDeleted", true);
        relay(channel, message, "CHATHUM_DELETE_MESSAGE", user);
        return Reply.json(Json.ok(true));
    }

    private Reply unreadCount(Request request) {
        Store.User user = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        int total = 0;
        for (JsonObject channel : channels().where(c -> Json.lng(c, "customerId") == user.customerId
                && isMember(c, user.id) && c.get("isActive").getAsBoolean())) {
            total += unread(channel, user.id);
        }
        return Reply.json(Json.ok(total));
    }

    /** The channel about an item; none yet is a success with no responseObject. */
    private Reply channelByEntity(Request request) {
        Store.User user = request.user();
        request.requireCustomer(request.paramLong("customerId"));
        long entityId = request.paramLong("entityId");
        String entityType = request.query("entityType");
        JsonObject channel = channels().first(c -> Json.lng(c, "customerId") == user.customerId
                && Json.lng(c, "entityId") != null && Json.lng(c, "entityId") == entityId
                && entityType != null && entityType.equals(Json.str(c, "entityType")));
        if (channel == null) {
            return Reply.json(Json.ok(null));
        }
        return Reply.json(Json.ok(Json.obj("id", channel.get("id"), "name", channel.get("channelName"),
                "entityId", channel.get("entityId"), "entityType", channel.get("entityType"),
                "createdBy", channel.get("createdBy"), "customerId", channel.get("customerId"),
                "isActive", channel.get("isActive"), "createdOn", channel.get("createdOn"),
                "applicableType", "USER")));
    }

    /** CreateChannelRequestBody: members are the users and the teams' users named, the creator and the caller. */
    private Reply create(Request request) {
        Store.User user = request.user();
        long customerId = request.paramLong("customerId");
        request.requireCustomer(customerId);
        JsonObject body = request.jsonObject();
        String entityType = Json.str(body, "entityType");
        Long entityId = Json.lng(body, "entityId");
        if (entityType != null && entityId != null && channels().first(c -> entityType.equals(Json.str(c, "entityType"))
                && entityId.equals(Json.lng(c, "entityId")) && Json.lng(c, "customerId") == customerId) != null) {
            return Reply.json(Json.failed(Json.FAILED, "This already has a channel"));
        }
        Set<Long> members = new LinkedHashSet<>();
        members.add(user.id);
        Long creator = Json.lng(body, "entityCreatorUserId");
        if (creator != null && store.user(creator) != null) {
            members.add(creator);
        }
        JsonObject participants = body.has("applicableTypeToParticipantsMap")
                && body.get("applicableTypeToParticipantsMap").isJsonObject()
                ? body.getAsJsonObject("applicableTypeToParticipantsMap") : new JsonObject();
        for (String type : participants.keySet()) {
            if (!participants.get(type).isJsonArray()) {
                continue;
            }
            for (JsonElement id : participants.getAsJsonArray(type)) {
                if (id.isJsonNull()) {
                    continue;
                }
                if ("TEAM".equals(type)) {
                    for (Store.User member : store.users(customerId)) {
                        if (member.teamId != null && member.teamId == id.getAsLong()) {
                            members.add(member.id);
                        }
                    }
                } else if (store.user(id.getAsLong()) != null) {
                    members.add(id.getAsLong());
                }
            }
        }
        JsonArray memberIds = new JsonArray();
        members.forEach(memberIds::add);
        String name = Json.str(body, "channelName");
        channels().insert(Json.obj("customerId", customerId, "channelName", name == null || name.isEmpty() ? entityType : name,
                "description", Json.str(body, "description"), "entityType", entityType, "entityId", entityId,
                "createdBy", user.id, "members", memberIds, "isActive", true, "createdOn", store.now(),
                "lastRead", new JsonObject()));
        return Reply.json(Json.ok(true));
    }

    // ---- real time: the chat socket ----

    /** Sends the message as a "chathum" event (ChatHumSocketMessageModel) to the other members' sockets. */
    private void relay(JsonObject channel, JsonObject message, String eventType, Store.User sender) {
        for (SocketIo.Client client : chatSocket.clients()) {
            String userId = client.attributes.get("userId");
            if (userId == null || Long.parseLong(userId) == sender.id || !isMember(channel, Long.parseLong(userId))) {
                continue;
            }
            client.emit("chathum", Json.obj("id", message.get("id"), "userId", Long.parseLong(userId),
                    "message", message.get("isDeleted").getAsBoolean() ? null : message.get("chatMessage"),
                    "publishedOn", message.get("messageTime"), "read", false, "deliveryMode", "SOCKET",
                    "actor", Json.obj("objectId", sender.id, "objectType", "USER", "objectDisplayName", sender.name,
                            "objectUrl", sender.profileImg),
                    "deliveryTarget", Json.obj("objectId", Long.parseLong(userId), "objectType", "USER"),
                    "extraSettings", Json.obj("channelId", channel.get("id"), "conversationId", message.get("id"),
                            "eventType", eventType)));
        }
    }

    /** The app tells who it is with storeClientInfo {userId}. */
    private final class ChatSocket implements SocketIo.Listener {
        @Override
        public void onConnect(SocketIo.Client client) {
        }

        @Override
        public void onEvent(SocketIo.Client client, String event, JsonArray args, Integer ackId) {
            if ("storeClientInfo".equals(event) && args.size() > 0 && args.get(0).isJsonObject()) {
                String userId = Json.str(args.get(0).getAsJsonObject(), "userId");
                if (userId != null && store.user(Long.parseLong(userId)) != null) {
                    client.attributes.put("userId", userId);
                    Table sockets = store.table("chatSockets");
                    JsonObject known = sockets.first(s -> client.sid.equals(Json.str(s, "sid")));
                    if (known == null) {
                        sockets.insert(Json.obj("sid", client.sid, "userId", Long.parseLong(userId), "since", store.now()));
                    }
                }
            }
        }
    }

    // ---- the HR chat-bot ----

    private JsonObject bot(long customerId, String botType) {
        return store.table("hrBots").first(b -> Json.lng(b, "customerId") == customerId
                && botType.equals(Json.str(b, "botType")));
    }

    /** HRBotResponse: the customer's bot of this type, with the signed-in user's name and e-mail. */
    private Reply botDetails(Request request) {
        Store.User user = request.user();
        long customerId = request.paramLong("customerId");
        request.requireCustomer(customerId);
        JsonObject bot = bot(customerId, request.param("botType"));
        if (bot == null) {
            return Reply.json(Json.failed(Json.FAILED, "No bot is set up for this"));
        }
        JsonObject details = bot.deepCopy();
        details.remove("id");
        details.addProperty("userName", user.name);
        details.addProperty("userEmail", user.email);
        details.addProperty("tokenRevoked", false);
        return Reply.json(Json.ok(details));
    }

    private JsonObject botByKey(String key) {
        return store.table("hrBots").first(b -> key != null && key.equals(Json.str(b, "bot_key")));
    }

    /**
     * The bot's web chat parameters (GetBrandingResponseModel): whether the chat can be started again and its web
     * menu (a JSON text of call_to_actions) as stored on the bot.
     */
    private Reply botBranding(Request request) {
        JsonObject bot = botByKey(request.param("botKey"));
        if (bot == null) {
            return Reply.json(404, Json.obj("error", "unknown bot"));
        }
        return Reply.json(Json.obj("bot_name", bot.get("applicationName"), "remove_branding", true,
                "refresh_chat", bot.has("refreshChat") && bot.get("refreshChat").getAsBoolean(),
                "web_menu", bot.has("webMenu") ? bot.get("webMenu").toString() : null,
                "web_avatar_enabled", false, "block_send_message_with_options", false));
    }

    /** The branding elements asked for by name: the platform name is the bot's application name; the rest are unset (empty). */
    private Reply botBrandingElements(Request request) {
        JsonObject bot = store.table("hrBots").first(b -> request.param("key").equals(Json.str(b, "authToken")));
        if (bot == null) {
            return Reply.json(Json.failed(Json.FAILED, "Unknown branding key"));
        }
        return Reply.json(Json.ok(Json.obj("platformName", Json.obj("value", bot.get("applicationName")),
                "themeColor", Json.obj("value", ""), "websiteUrl", Json.obj("value", ""), "iconUrl", Json.obj("value", ""))));
    }

    /**
     * The bot: asks the new socket who it is (ask_userid), takes the user from the welcome's
     * access_token attribute, greets them by name with its topics as options to pick, and answers each
     * user_msg (acked with its ack id) from what it says (a picked option's postback, else its text),
     * out of the store: their manager, their team, their own profile; anything else is logged for HR.
     */
    private final class BotSocket implements SocketIo.Listener {
        @Override
        public void onConnect(SocketIo.Client client) {
            client.emit("ask_userid", "");
        }

        @Override
        public void onEvent(SocketIo.Client client, String event, JsonArray args, Integer ackId) {
            JsonObject data = args.size() > 0 && args.get(0).isJsonObject() ? args.get(0).getAsJsonObject() : new JsonObject();
            switch (event) {
                case "ask_userid":
                    if (botByKey(Json.str(data, "bot_key")) == null) {
                        return;
                    }
                    client.attributes.put("bot_key", Json.str(data, "bot_key"));
                    client.attributes.put("user_id", Json.str(data, "user_id"));
                    client.emit("got_userid", Json.str(data, "user_id"));
                    client.emit("welcome_msg", "'" + Json.str(data, "bot_key") + " + app + " + Json.str(data, "user_id") + "'");
                    break;
                case "welcome_msg":
                    Store.User user = userOf(data);
                    if (user == null) {
                        reply(client, "Please sign in to the app again to chat with HR.");
                        return;
                    }
                    client.attributes.put("userId", String.valueOf(user.id));
                    if (!data.has("welcome_msg_flag") || data.get("welcome_msg_flag").getAsBoolean()) {
                        JsonArray topics = new JsonArray();
                        for (String topic : new String[] {"manager", "team", "profile"}) {
                            topics.add(Json.obj("text", "My " + topic, "type", "postback", "payload", topic));
                        }
                        send(client, Json.obj("type", "options", "data", Json.obj("message", "Hello " + firstName(user)
                                + "! I am your HR assistant. Ask me about your manager, your team or your profile.", "options", topics)));
                    }
                    break;
                case "user_msg":
                    if (ackId != null) {
                        client.ack(ackId, data.has("ack") ? data.get("ack").getAsInt() : 0);
                    }
                    JsonObject message = data.has("message") && data.get("message").isJsonObject()
                            ? data.getAsJsonObject("message") : new JsonObject();
                    String text = Json.str(message, "text");
                    String postback = Json.str(message, "postback");
                    if (text == null) {
                        text = postback;
                    }
                    String userId = client.attributes.get("userId");
                    Store.User asker = userId == null ? null : store.user(Long.parseLong(userId));
                    String answer = answer(asker, postback != null ? postback : text);
                    store.table("botMessages").insert(Json.obj("userId", asker == null ? null : asker.id,
                            "bot_key", client.attributes.get("bot_key"), "text", text, "reply", answer, "on", store.now()));
                    reply(client, answer);
                    break;
                case "msg_received":
                    JsonObject acked = store.table("botMessages").first(m -> Json.str(data, "ack") != null
                            && Json.str(data, "ack").equals(Json.str(m, "ack")));
                    if (acked != null) {
                        acked.addProperty("delivered", true);
                    }
                    break;
                default:
                    break;
            }
        }

        /** The user of the access_token attribute the app sends with the welcome. */
        private Store.User userOf(JsonObject welcome) {
            JsonElement attributes = welcome.get("attributes");
            if (attributes == null || !attributes.isJsonArray()) {
                return null;
            }
            for (JsonElement attribute : attributes.getAsJsonArray()) {
                JsonObject pair = attribute.getAsJsonObject();
                if ("access_token".equals(Json.str(pair, "name"))) {
                    Store.Session session = store.sessionByAccessToken(Json.str(pair, "value"));
                    return session == null || store.isExpired(session) ? null : store.user(session.userId);
                }
            }
            return null;
        }

        private String firstName(Store.User user) {
            return user.name == null ? "there" : user.name.split(" ")[0];
        }

        private String answer(Store.User user, String text) {
            if (user == null) {
                return "Please sign in to the app again to chat with HR.";
            }
            String said = text == null ? "" : text.toLowerCase(Locale.ROOT);
            if (said.matches(".*\\b(hi|hello|hey)\\b.*")) {
                return "Hello " + firstName(user) + "! How can I help you?";
            }
            if (said.contains("manager")) {
                Store.User manager = store.user(user.managerId);
                return manager == null ? "You have no reporting manager set." : "Your manager is " + manager.name + ".";
            }
            if (said.contains("team")) {
                Store.Team team = store.team(user.teamId);
                return team == null ? "You are not in a team yet." : "You are in the " + team.name + " team.";
            }
            if (said.contains("email") || said.contains("e-mail") || said.contains("profile")) {
                return "Your profile says: " + user.name + ", " + user.email + ".";
            }
            return "I have noted your question for HR: \"" + text + "\". Someone will get back to you.";
        }

        private void reply(SocketIo.Client client, String text) {
            String ack = "bot-" + store.table("botAcks").insert(new JsonObject()).get("id").getAsLong();
            JsonObject last = store.table("botMessages").all().isEmpty() ? null
                    : store.table("botMessages").all().get(store.table("botMessages").size() - 1);
            if (last != null && text.equals(Json.str(last, "reply"))) {
                last.addProperty("ack", ack);
            }
            send(client, ack, Json.obj("type", "text", "text", text));
        }

        /** A bot_response of [message] (a text, or options to pick from), under a new ack. */
        private void send(SocketIo.Client client, JsonObject message) {
            send(client, "bot-" + store.table("botAcks").insert(new JsonObject()).get("id").getAsLong(), message);
        }

        private void send(SocketIo.Client client, String ack, JsonObject message) {
            client.emit("bot_response", Json.obj("ack", ack, "bot_key", client.attributes.get("bot_key"),
                    "bot_ref", 1, "user_id", client.attributes.get("user_id"), "message", message));
        }
    }
}
