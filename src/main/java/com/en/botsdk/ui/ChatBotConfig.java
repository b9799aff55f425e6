/*
 * Holds the chat SDK's process-wide settings in one lazily created instance. The host app passes
 * in the bot id, name, activity and options through init, and the chat screens read them back
 * through getters. Branding getters mostly prefer the fetched GET branding response; the icon,
 * theme color and website getters next try a PUT reply with status 1000. After that, getters fall
 * back to values that loadBrandingFromPrefs read from the branding prefs file, or to fixed
 * defaults. The user id lives in a field backed by a prefs file; saveBrandingToPrefs writes the
 * branding file, and clearCache wipes the files. Server addresses follow the environment code.
 */
package com.en.botsdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.en.botsdk.R;
import com.en.botsdk.Constants.LanguageAlignment;
import com.en.botsdk.util.BotUtils;
import com.en.botsdk.models.CallToActionsItem;
import com.en.botsdk.models.GetBackgroundOption;
import com.en.botsdk.models.WebMenu;
import com.en.botsdk.webservice.model.GetBrandingResponseModel;
import com.en.botsdk.webservice.model.PutBrandingResponseModel;
import com.google.gson.Gson;

import java.util.List;

public class ChatBotConfig {
    /**
     * Created by getInstance on its first call; every later call returns this same object.
     */
    private static ChatBotConfig instance;
    private Context context;
    /**
     * Shared handle reused across methods: the 12-argument init points it at the user id file, and
     * clearCache reassigns it, leaving it on the branding file after it returns.
     */
    private SharedPreferences prefs;
    private String botId;
    private String botName;
    private String platformName = null;
    private String themeColor = null;
    private boolean enabled = true;
    /**
     * Environment code read by resolveBaseUrl and the URL getters; in resolveBaseUrl this initial
     * p matches no case, so it selects the host app's root URL.
     */
    private String environment = "p";
    private String baseUrl;
    private String brandingKey;
    private String iconUrl = null;
    private String websiteUrl = null;
    private String userData = "";
    private String userId;
    /**
     * Branding fetched by GET; when set, the getters read it before any other source.
     */
    private GetBrandingResponseModel brandingResponse;
    /**
     * PUT branding reply; its values count only when its status code is 1000.
     */
    private PutBrandingResponseModel putBrandingResponse;
    private boolean newUser = true;
    private boolean chatEnabled = true;
    private int sessionTimeout;
    private int messageLimit;
    private LanguageAlignment languageAlignment;
    private Typeface primaryTypeface;
    private Typeface secondaryTypeface;
    private boolean refreshChat;
    private boolean voiceEnabled;
    /**
     * Bot name read back from the branding prefs file; getBotName uses it after the explicit and
     * fetched names.
     */
    private String savedBotName;
    private boolean webAvatarEnabled;
    private String selectorColor = null;
    private String getBrandingKey(){
        return this.brandingKey;
    }

    private Activity activity;
    private Object dataAttributes;
    private boolean blockInputWithOptions;
    private String uniqueId;
    private boolean welcomePending;
    private boolean userIdPending;

    public static ChatBotConfig getInstance(){
        if (instance == null){
            instance = new ChatBotConfig();
        }
        return instance;
    }

    /**
     * True only for a PUT reply with status 1000 whose theme color value is non-empty;
     * getThemeColor2 checks it before reading that value.
     */
    private boolean hasRemoteThemeColor() {
        return this.putBrandingResponse != null && this.putBrandingResponse.getStatus() != null && this.putBrandingResponse.getStatus().getCode() == 1000 && !TextUtils.isEmpty(this.putBrandingResponse.getResponseObject().getThemeColor().getValue());
    }

    /**
     * Same test for the website-url value, used by getWebsiteUrl2.
     */
    private boolean hasRemoteWebsiteUrl() {
        return this.putBrandingResponse != null && this.putBrandingResponse.getStatus() != null && this.putBrandingResponse.getStatus().getCode() == 1000 && !TextUtils.isEmpty(this.putBrandingResponse.getResponseObject().getWebsiteUrl().getValue());
    }

    /**
     * Like the theme test, but also requires the icon-url element itself to be non-null before
     * reading its value.
     */
    private boolean hasRemoteIconUrl() {
        return this.putBrandingResponse != null && this.putBrandingResponse.getStatus() != null && this.putBrandingResponse.getStatus().getCode() == 1000 && this.putBrandingResponse.getResponseObject().getIconUrl() != null && !TextUtils.isEmpty(this.putBrandingResponse.getResponseObject().getIconUrl().getValue());
    }

    // Maps the environment code to its server; anything unknown goes to the app's server setting
    private String resolveBaseUrl(String environmentCode) {
        switch (environmentCode) {
            case "d":
                return "https://dev.chatvendor.example";
            case "l":
                return "http://localhost:5010";
            case "fd":
                return "https://devbot.botpartner.example";
            case "fp":
                return "https://bot.botpartner.example";
            case "qa":
                return "https://qa.chatvendor.example";
            default:
                // Trailing slashes are stripped because callers append paths that start with a
                // slash; a root ending in two slashes loses both, so appending /web/... leaves a
                // single separator.
                return com.elvavel.app.AppController.getInstance().getBaseUrlProvider().rootUrl().replaceAll("/+$", "");
        }
    }

    private void setMessageLimit(int messageLimit) {
        this.messageLimit = messageLimit;
    }

    private void setLanguageAlignment(LanguageAlignment languageAlignment) {
        this.languageAlignment = languageAlignment;
    }

    private void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
    }

    /**
     * Copies the init arguments onto the given config. The activity doubles as the context, which
     * the prefs lookup in init, getInputAreaSuggestionText and launchBot rely on. The base URL
     * comes from this object's environment, not the target's.
     */
    private void applyConfig(ChatBotConfig chatBotConfig, String botName, String botId, boolean enabled, String brandingKey, int sessionTimeout, Activity activity) {
        chatBotConfig.botId = botId;
        chatBotConfig.botName = botName;
        chatBotConfig.activity = activity;
        chatBotConfig.context = activity;
        chatBotConfig.baseUrl = resolveBaseUrl(this.environment);
        chatBotConfig.enabled = enabled;
        chatBotConfig.brandingKey = brandingKey;
        chatBotConfig.sessionTimeout = sessionTimeout;
    }

    public void setBrandingResponse(GetBrandingResponseModel getBrandingResponseModel){
        this.brandingResponse = getBrandingResponseModel;
    }

    public void setPutBrandingResponse(PutBrandingResponseModel putBrandingResponseModel) {
        this.putBrandingResponse = putBrandingResponseModel;
    }

    /**
     * Returns an empty option unless the GET branding names a background. GRADIENT fills the
     * gradient only when all three stop colors are non-empty, IMAGE fills the url only when a
     * wallpaper url exists, and any other value leaves both unset.
     */
    public GetBackgroundOption getBackgroundOption(){
        GetBackgroundOption backgroundOption = new GetBackgroundOption();
        String back_option;

        if (brandingResponse!= null && !TextUtils.isEmpty(brandingResponse.getBackground_option())) {
            back_option = brandingResponse.getBackground_option();
            switch (back_option){
                case "GRADIENT":
                    if(!TextUtils.isEmpty(brandingResponse.getTop_stop_color()) && !TextUtils.isEmpty(brandingResponse.getMid_stop_color()) && !TextUtils.isEmpty(brandingResponse.getBottom_stop_color())) {
                        backgroundOption.setGradient(BotUtils.createGradientDrawable(brandingResponse.getTop_stop_color(), brandingResponse.getMid_stop_color(), brandingResponse.getBottom_stop_color()));
                    }
                    break;

                case "IMAGE":
                    if (brandingResponse!= null && !TextUtils.isEmpty(brandingResponse.getWallpaper_image_url()))
                        backgroundOption.setUrl(brandingResponse.getWallpaper_image_url());
                    break;
            }
        }
    return backgroundOption;
    }

    /**
     * Persists the values the getters resolve, not the raw fields, so whichever source won at save
     * time is what loadBrandingFromPrefs later reads back as its fallback.
     */
    public void saveBrandingToPrefs(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("BRANDING_ELEMENT_PREF", Context.MODE_PRIVATE).edit();
        edit.putString("BRANDED_PLATFORM_NAME", getPlatformName2());
        edit.putString("BRANDED_THEME_COLOR", getThemeColor2());
        edit.putBoolean("BRANDED_AVATAR_ENABLED", isWebAvatarEnabled());
        edit.putString("BRANDED_ICON_URL", getIconUrl2());
        edit.putBoolean("REMOVE_BRNADING_LABEL", isRemoveBranding());
        edit.putString("BRANDING_WEBSITE_URL", getWebsiteUrl2());
        edit.putBoolean("BLOCK_INPUT_WITH_OPTIONS", isBlockInputWithOptions());
        edit.apply();
    }

    /**
     * Always sets the field, but writes to prefs only for a non-empty id; prefs must already be
     * set, which the 12-argument init and clearCache do.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        if (userId != null && !userId.equals("")) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putString("userId", userId);
            edit.apply();
        }
    }

    public void setChatEnabled(boolean state){
        chatEnabled = state;
    }

    public String getDefaultBackgroundColor(){
        return "#F6F6F6";
    }


    public void setUserData(String userData){
        this.userData = userData;
    }

    public void setEnabled(boolean state) {
        enabled = state;
    }

    public String getBotId(){
        return this.botId;
    }

    /**
     * Order: the name passed to init, then the fetched branding name, then the name saved in
     * prefs, then a fixed default.
     */
    public String getBotName(){
        if (!TextUtils.isEmpty(this.botName)) {
            return this.botName;
        } else if (this.brandingResponse!= null && !TextUtils.isEmpty(this.brandingResponse.getBot_name())) {
            return this.brandingResponse.getBot_name();
        } else{
            if (!TextUtils.isEmpty(this.savedBotName)){
                return this.savedBotName;
            }
            return "Chatvendor Bot";
        }
    }

    /**
     * Parses the branding text as a float, so "0.8" gives 0.8f; non-numeric text makes
     * Float.valueOf throw NumberFormatException. Without a value the result is 0.5.
     */
    public float getBackgroundTransparency(){
        if (brandingResponse != null && !TextUtils.isEmpty(brandingResponse.getBackground_transparency())){
            return (Float.valueOf(brandingResponse.getBackground_transparency()));
        }
        return 0.5F;
    }

    /**
     * d, qa and the default case append the web-chat parameters path and the bot id, so base X
     * with bot 42 gives X/web/webchat_parameters/42. l, fd and fp return a bare host with no path.
     */
    public String getWebChatParametersUrl(){
        switch (this.environment) {
            case "d":
                return "https://dev.chatvendor.example/web/webchat_parameters/" + this.botId;
            case "l":
                return "http://localhost:5010";
            case "fd":
                return "https://devbot.botpartner.example";
            case "fp":
                return "https://bot.botpartner.example";
            case "qa":
                return "https://qa.chatvendor.example/web/webchat_parameters/" + this.botId;
            default:
                return getBaseUrl() + "/web/webchat_parameters/" + this.botId;
        }
    }

    public int getMessageLimit() {
        return this.messageLimit;
    }

    public Context getContext(){
        return this.context;
    }

    public String getFontWeight(){
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getFont_weight())) {
            return this.brandingResponse.getFont_weight();
        }
        return "regular";
    }
    public String getHeaderAlignment(){
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getHeader_alignment())) {
            // Lowercased, so LEFT and left read the same to callers; null means no alignment was
            // fetched.
            return this.brandingResponse.getHeader_alignment().toLowerCase();
        }
        return null;
    }
    public String getHeaderColor(){
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getHeader_color())) {
            return this.brandingResponse.getHeader_color();
        }
        return null;
    }

    public String getHeaderDescription(){
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getHeader_description())) {
            return this.brandingResponse.getHeader_description();
        }
        return null;
    }

    public Typeface getSecondaryTypeface() {
        return this.secondaryTypeface;
    }

    public String getChatHeaderIconUrl(){
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getChat_header_icon_url())) {
            return this.brandingResponse.getChat_header_icon_url();
        }
        return null;
    }

    public String getHeaderTextColor() {
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getHeader_text_color())) {
            return brandingResponse.getHeader_text_color();
        }
        return null;
    }

    public Typeface getPrimaryTypeface() {
        return this.primaryTypeface;
    }

    /**
     * Falls back to the app's server setting when no init has set baseUrl.
     */
    public String getBaseUrl(){
        if (TextUtils.isEmpty(this.baseUrl)) return resolveBaseUrl("p");
        else return this.baseUrl;
    }

    /**
     * Icon order: GET branding, then a valid PUT reply, then the prefs-loaded icon url, else null.
     */
    public String getIconUrl2() {
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getIcon_url())) {
            return this.brandingResponse.getIcon_url();
        } else if (hasRemoteIconUrl()) {
            return this.putBrandingResponse.getResponseObject().getIconUrl().getValue();
        } else {
            if (!TextUtils.isEmpty(this.iconUrl)) {
                return this.iconUrl;
            }
        }
        return null;
    }

    /**
     * Same order as the icon: GET theme color, then a valid PUT value, then the prefs-loaded
     * color, else null.
     */
    public String getThemeColor2() {
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getTheme_color())) {
            return this.brandingResponse.getTheme_color();
        } else if (hasRemoteThemeColor()) {
            return this.putBrandingResponse.getResponseObject().getThemeColor().getValue();
        } else {
            if (!TextUtils.isEmpty(this.themeColor)) {
                return this.themeColor;
            }
        }
        return null;
    }

    public String getInputAreaSuggestionText(){
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getInput_area_suggestion_text())) {
            return this.brandingResponse.getInput_area_suggestion_text();
        }
        // Needs the context, which only the 12-argument init sets through applyConfig.
        return this.context.getResources().getString(R.string.input_area_hint);
    }

    public String getThemeFont(){
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getTheme_font())) {
            return this.brandingResponse.getTheme_font().toLowerCase();
        }
        return "helvetica";
    }

    public boolean isChatEnabled(){
        return this.chatEnabled;
    }

    /**
     * commit runs synchronously, so all three files are empty when this returns. Only the files
     * are wiped: userId and the other fields keep their values, so getUserId still answers from
     * the field.
     */
    @SuppressLint("ApplySharedPref")
    public void clearCache(Context context){
        if (context!=null){
            this.prefs = context.getSharedPreferences("user_id", Context.MODE_PRIVATE);
            this.prefs.edit().clear().commit();

            this.prefs = context.getSharedPreferences("ChatHistory", Context.MODE_PRIVATE);
            this.prefs.edit().clear().commit();

            this.prefs = context.getSharedPreferences("BRANDING_ELEMENT_PREF", Context.MODE_PRIVATE);
            this.prefs.edit().clear().commit();
        }
    }

    /**
     * Checks the field first, then the file prefs currently points at; the result is null when
     * neither is available, as before any init.
     */
    public String getUserId(){
        if (this.userId != null){
            return this.userId;
        }
        if(this.prefs != null) {
            return this.prefs.getString("userId", null);
        }

        return null;
    }

    /**
     * Without a PUT reply the prefs-loaded name wins. With one, status 1000 returns its name, and
     * any other status returns the fixed default even if prefs hold a name.
     */
    public String getPlatformName2() {
        if (this.putBrandingResponse == null) {
            if (!TextUtils.isEmpty(this.platformName)) {
                return this.platformName;
            }
        } else if (this.putBrandingResponse.getStatus() != null && this.putBrandingResponse.getStatus().getCode() == 1000) {
            return this.putBrandingResponse.getResponseObject().getPlatformName().getValue();
        }
        return "Chatvendor";
    }

    public String getUserData() {
        return this.userData;
    }

    /**
     * No branding key gives null, as do l, fd and fp. For p the URL is built on getBaseUrl with
     * the key in place of %s, so key k1 yields <base>/api/natasha/v1.0/branding/key/k1/element. d,
     * qa and unknown codes use fixed hosts.
     */
    public String getBrandingElementUrl() {
        if (TextUtils.isEmpty(getBrandingKey())) {
            return null;
        }
        switch (this.environment) {
            case "d":
                return String.format("https://dev.chatvendor.example/api/natasha/v1.0/branding/key/%s/element", new Object[]{getBrandingKey()});
            case "l":
                return null;
            case "p":
                return String.format(getBaseUrl() + "/api/natasha/v1.0/branding/key/%s/element", new Object[]{getBrandingKey()});
            case "fd":
            case "fp":
                return null;
            case "qa":
                return String.format("https://qa.chatvendor.example/api/natasha/v1.0/branding/key/%s/element", new Object[]{getBrandingKey()});
            default:
                return String.format("https://chatvendor.example/api/natasha/v1.0/branding/key/%s/element", new Object[]{getBrandingKey()});
        }
    }

    /**
     * Parses the JSON web menu with Gson. Any exception is logged and yields null, including the
     * one thrown when a JSON null leaves webMenu null; a missing menu also gives null.
     */
    public List<CallToActionsItem> getCallToActions2(){
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getWeb_menu())) {

            try {
                   WebMenu webMenu = new Gson().fromJson(brandingResponse.getWeb_menu(), WebMenu.class);

                    return webMenu.getCallToActions();

            } catch (Exception e) {
                Log.e("ContentValues", "Parsing exception in getWebsiteMenu " + e.getMessage());
                return null;
            }

        }
        return null;
    }

    /**
     * Falls back to the prefs-loaded theme color field directly, not to getThemeColor2, so a theme
     * color from a PUT reply is never used here.
     */
    public String getChatBubbleColor() {
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getChat_bubble_color())) {
            return this.brandingResponse.getChat_bubble_color();
        }
        return this.themeColor;
    }

    /**
     * Same order as the icon, but ends with a fixed default site instead of null.
     */
    public String getWebsiteUrl2() {
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getWebsite_url())) {
            return this.brandingResponse.getWebsite_url();
        } else if (hasRemoteWebsiteUrl()) {
            return this.putBrandingResponse.getResponseObject().getWebsiteUrl().getValue();
        } else {
            if (!TextUtils.isEmpty(this.websiteUrl)) {
                return this.websiteUrl;
            }
            return "http://chatvendor.example";
        }
    }

    public int getSessionTimeout() {
        return this.sessionTimeout;
    }

    public String getLibVersion() {
        return "1.4.0";
    }

    public String getLibVersionCode() {
        return String.valueOf(15);
    }

    public boolean isEnabled(){
        return this.enabled;
    }

    public String getChatBubbleTextColor() {
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getChat_bubble_text_color())) {
            return this.brandingResponse.getChat_bubble_text_color();
        }
        return "#ffffff";
    }

    public String getBotAvatarImageUrl(){
        if(this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getBot_avatar_image_url()))
            return this.brandingResponse.getBot_avatar_image_url();

        return null;
    }

    /**
     * Minimal setup that writes through instance, so call it on the object getInstance returned.
     * It sets no context, prefs or base URL: prefs must already be set when uid is non-empty, and
     * launchBot does nothing until a context exists. The message limit becomes 50.
     */
    public void init(String botId, String botName, boolean enabled, String brandingKey, Activity activity, String uid) {
        this.botId = botId;
        this.botName = botName;
        this.activity = activity;

        instance.enabled = enabled;
        instance.brandingKey = brandingKey;
        instance.setUserId(uid);
        instance.setMessageLimit(50);
    }

    /**
     * The user id is stored in the "user_id" prefs file.
     */
    public void init(String botId, String botName, boolean enabled, String brandingKey, Activity activity, String uid, int messageLimit, boolean voiceEnabled, LanguageAlignment languageAlignment, Typeface primaryTypeface, Typeface secondaryTypeface, int sessionTimeout) {
        // Runs first because the context comes from the activity here, and the next line needs it.
        applyConfig(this, botName, botId, enabled, brandingKey, sessionTimeout, activity);
        this.prefs = this.context.getSharedPreferences("user_id", Context.MODE_PRIVATE);
        // On a first run the id is botId plus either the given uid or a fresh UUID, so bot b1 with
        // uid u9 stores b1_u9.
        if (getUserId() == null) {
            if (uid == null) {
                uid = botId + "_" + BotUtils.generateUuid();
            } else {
                uid = botId + "_" + uid;
            }
            setUserId(uid);
        } else {
            // A stored id that does not start with user_ is replaced by botId_uid when a uid is
            // given; ids starting with user_ are kept. Either way, a stored id marks the user as
            // returning.
            if (!getUserId().startsWith("user_")) {
                if (uid != null) {
                    setUserId(botId + "_" + uid);
                }
            }
            this.newUser = false;
        }
        setLanguageAlignment(languageAlignment);
        setVoiceEnabled(voiceEnabled);
        setMessageLimit(messageLimit);
        this.primaryTypeface = primaryTypeface;
        this.secondaryTypeface = secondaryTypeface;
    }
    /**
     * GET branding color first, then the prefs-loaded selector color, else null.
     */
    public String getButtonSelectorColor() {
        if(this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getButton_selector_color()))
            return this.brandingResponse.getButton_selector_color();
        else if (!TextUtils.isEmpty(this.selectorColor))
            return this.selectorColor;
        return null;
    }

    public String getTextAreaColor() {
        if (this.brandingResponse != null && !TextUtils.isEmpty(this.brandingResponse.getText_area_color())) {
            return this.brandingResponse.getText_area_color();
        }
        return null;
    }

    public boolean isVoiceEnabled() {
        return this.voiceEnabled;
    }

    /**
     * Does nothing unless both activity and context are set; only the 12-argument init sets the
     * context.
     */
    public void launchBot(){
        if (this.activity != null && this.context != null) {
            this.activity.startActivity(new Intent(this.context, ChatActivity.class));
        }
    }

    /**
     * requestCode is handed to startActivityForResult.
     */
    public void launchBot(int requestCode) {
        if (this.activity != null) {
            Context context1 = this.context;
            if (context1 != null) {
                this.activity.startActivityForResult(new Intent(context1, ChatActivity.class), requestCode);
            }
        }
    }

    public boolean isNewUser() {
        return this.newUser;
    }

    /**
     * Whenever a GET branding exists its flag wins, even when false; the prefs-loaded value
     * applies only without one.
     */
    public boolean isBlockInputWithOptions() {
        if(this.brandingResponse != null)
            return this.brandingResponse.isBlock_send_message_with_options();
        return this.blockInputWithOptions;
    }

    public LanguageAlignment getLanguageAlignment() {
        return this.languageAlignment;
    }

    /**
     * Same rule: the GET branding flag wins, otherwise the prefs value.
     */
    public boolean isRefreshChat() {
        if(this.brandingResponse != null)
            return this.brandingResponse.isRefresh_chat();
        return this.refreshChat;
    }

    boolean isVoiceEnabledByBranding() {
        return this.brandingResponse != null && this.brandingResponse.isVoiceEnabled();
    }

    public boolean isWebAvatarEnabled(){
        if(this.brandingResponse != null)
            return this.brandingResponse.isWeb_avatar_enabled();
        return this.webAvatarEnabled;
    }

    /**
     * Without GET branding this reports true.
     */
    public boolean isRemoveBranding(){
        if(this.brandingResponse != null)
            return this.brandingResponse.isRemove_branding();

        return true;
    }

    /**
     * Writes through instance rather than this, so a separately constructed object would not
     * receive the value.
     */
    public void setDataAttributes(Object dataAttributes) {
        instance.dataAttributes = dataAttributes;
    }

    public Object getDataAttributes() {
        return this.dataAttributes;
    }

    /**
     * The id the welcome message builds from the server's reply and the app's package name.
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setWelcomePending(boolean welcomePending) {
        this.welcomePending = welcomePending;
    }

    public void setUserIdPending(boolean userIdPending) {
        this.userIdPending = userIdPending;
    }

    /**
     * Fills the fallback fields that the getters use when no GET branding exists; absent keys give
     * null for strings and false for flags.
     */
    public void loadBrandingFromPrefs(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BRANDING_ELEMENT_PREF", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            this.savedBotName = sharedPreferences.getString("BOT_NAME", null);
            this.platformName = sharedPreferences.getString("BRANDED_PLATFORM_NAME", null);
            this.themeColor = sharedPreferences.getString("BRANDED_THEME_COLOR", null);
            this.webAvatarEnabled = sharedPreferences.getBoolean("BRANDED_AVATAR_ENABLED", false);
            this.iconUrl = sharedPreferences.getString("BRANDED_ICON_URL", null);
            this.websiteUrl = sharedPreferences.getString("BRANDING_WEBSITE_URL", null);
            this.refreshChat = sharedPreferences.getBoolean("REFRESH_CHAT", false);
            this.blockInputWithOptions = sharedPreferences.getBoolean("BLOCK_INPUT_WITH_OPTIONS", false);
            this.selectorColor = sharedPreferences.getString("CHAT_SELECTOR_COLOR",null);
        }
    }
}
