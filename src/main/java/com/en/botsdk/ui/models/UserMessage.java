/*
 * Every kind of content has its own nullable field, and nothing ties the filled one to
 * messageType, so a reader chooses by messageType and finds null in the rest. Text comes from one
 * of two constructors: the String one fills message, and the SpannableString one fills
 * mSpannableString, and neither fills the other. The no-arg constructor leaves all references null
 * and createdAt at 0. Carousel content has two fields, carouselMessage and carouselData, and only
 * the latter can be read back.
 */
package com.en.botsdk.ui.models;

import android.text.SpannableString;

import com.en.botsdk.models.BotResponseMessageModel;
import com.en.botsdk.models.BotResponseOptionsModel;
import com.en.botsdk.models.CarouselData;

/**
 * One row of the chat: a message typed by the user or received from the bot. messageType picks the
 * row layout; the content sits in the field that belongs to that type. The chat history is saved
 * with Gson, which skips the spannable text; a file message keeps its text in message for that.
 */
public class UserMessage {
    private User sender;
    /**
     * Set by a constructor or by setDate; there is no setCreatedAt.
     */
    private long createdAt;
    private String message;
    private String messageType;
    /**
     * Being transient, it comes back null after the history is saved and loaded, so a row made by
     * the spannable constructor loses its text unless message was also set.
     */
    private transient SpannableString mSpannableString;
    private BotResponseMessageModel botResponseMessageModel;
    private ImageMessage imageMessage;
    private BotResponseOptionsModel botResponseOptionsModel;
    /**
     * optionsMsg and botResponseOptionsModel are separate fields for options content; setting one
     * leaves the other as it was.
     */
    private OptionsMessage optionsMsg;
    private CarouselMessage carouselMessage;
    private CarouselData carouselData;
    private BotResponseAutoComplete botResponseAutoComplete;
    private IdentityServerMessage identityServerMessage;
    private BotResponseWebView botResponseWebView;

    public UserMessage() {
    }

    /**
     * mSpannableString stays null here.
     */
    public UserMessage(User sender, long createdAt, String message, String messageType) {
        this.sender = sender;
        this.createdAt = createdAt;
        this.message = message;
        this.messageType = messageType;
    }

    /**
     * Leaves message null; set it as well when the text has to outlive saving.
     */
    public UserMessage(User sender, long createdAt, SpannableString spannableString, String messageType) {
        this.sender = sender;
        this.createdAt = createdAt;
        this.mSpannableString = spannableString;
        this.messageType = messageType;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Writes createdAt despite its name.
     */
    public void setDate(long date) {
        this.createdAt = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Null for rows built from a String and for every row restored from saved history.
     */
    public SpannableString getmSpannableString() {
        return mSpannableString;
    }

    public void setmSpannableString(SpannableString spannableString) {
        this.mSpannableString = spannableString;
    }

    public BotResponseMessageModel getBotResponseMessageModel() {
        return botResponseMessageModel;
    }

    public void setBotResponseMessageModel(BotResponseMessageModel botResponseMessageModel) {
        this.botResponseMessageModel = botResponseMessageModel;
    }

    public ImageMessage getImageMessage() {
        return imageMessage;
    }

    public void setImageMessage(ImageMessage imageMessage) {
        this.imageMessage = imageMessage;
    }

    public BotResponseOptionsModel getBotResponseOptionsModel() {
        return botResponseOptionsModel;
    }

    public void setBotResponseOptionsModel(BotResponseOptionsModel botResponseOptionsModel) {
        this.botResponseOptionsModel = botResponseOptionsModel;
    }

    public OptionsMessage getOptionsMsg() {
        return optionsMsg;
    }

    public void setOptionsMsg(OptionsMessage optionsMsg) {
        this.optionsMsg = optionsMsg;
    }

    /**
     * No getter pairs with this setter; nothing in this class reads carouselMessage back.
     */
    public void setCarouselMessage(CarouselMessage carouselMessage) {
        this.carouselMessage = carouselMessage;
    }

    public CarouselData getCarouselData() {
        return carouselData;
    }

    public void setCarouselData(CarouselData carouselData) {
        this.carouselData = carouselData;
    }

    public BotResponseAutoComplete getBotResponseAutoComplete() {
        return botResponseAutoComplete;
    }

    public void setBotResponseAutoComplete(BotResponseAutoComplete botResponseAutoComplete) {
        this.botResponseAutoComplete = botResponseAutoComplete;
    }

    public IdentityServerMessage getIdentityServerMessage() {
        return identityServerMessage;
    }

    public void setIdentityServerMessage(IdentityServerMessage identityServerMessage) {
        this.identityServerMessage = identityServerMessage;
    }

    public BotResponseWebView getBotResponseWebView() {
        return botResponseWebView;
    }

    public void setBotResponseWebView(BotResponseWebView botResponseWebView) {
        this.botResponseWebView = botResponseWebView;
    }
}
