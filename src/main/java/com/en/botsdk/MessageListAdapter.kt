/*
 * Renders a chat transcript as a RecyclerView adapter that turns each UserMessage into a view
 * holder chosen by its messageType string. Each kind of message gets its own layout: sent text,
 * received text, images, video, audio, option chips, carousels, web links and a typing indicator.
 * getItemViewType maps the type string to an integer code, onCreateViewHolder builds the holder
 * for that code, and onBindViewHolder casts back by the same code, so all three tables must stay
 * in step. Styling comes from a ChatBotConfig that each adapter construction stores in a companion
 * field read by every holder. Bot-side holders use isPrecededByText to merge runs that follow a
 * received-text bubble, and bubbles are painted by applyBubbleStyle with corners chosen by sender,
 * position and text direction.
 */
package com.en.botsdk

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper

import com.en.botsdk.Constants.LanguageAlignment
import com.en.botsdk.ui.ChatBotConfig
import com.en.botsdk.ui.ChatWebViewActivity
import com.en.botsdk.ui.PlayVideoActivity
import com.en.botsdk.ui.models.User
import com.en.botsdk.ui.models.UserMessage
import com.en.botsdk.util.BotUtils
import com.en.botsdk.util.ViewExtensionsKt.hideView
import com.en.botsdk.util.inflate2
import com.en.botsdk.util.ViewExtensionsKt.loadImageRes
import com.en.botsdk.util.ViewExtensionsKt.loadImageUrl
import com.en.botsdk.util.ViewExtensionsKt.makeInvisible
import com.en.botsdk.util.ViewExtensionsKt.showView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.android.extensions.LayoutContainer

/**
 * The list is read in place on every call and never copied, so the caller must notify the adapter
 * after changing it. The listener starts as the constructor argument and receives option and
 * carousel selections.
 */
internal class MessageListAdapter(private val context: Context?, private val mMessageList: List<UserMessage>, actionListener: CarouselActionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: CarouselActionListener? = actionListener
    /**
     * Starts false, so option taps and video or audio launches do nothing until a caller switches
     * this on. Web-link taps do not check it.
     */
    var clickEnabled: Boolean = false

    /**
     * Codes: 1 is sent text and also any unrecognised type, 2 received text, 3 image, 4 video, 5
     * options, 6/7/8 carousel variants, 9 spannable sent text, 10 audio, 11 typing indicator, 12
     * web view. Example: messageType "CAROUSEL" with layout "show_one" returns 7, which
     * onCreateViewHolder turns into a CarouselSingleViewHolder. The string comparisons are
     * case-sensitive, so "Text" falls through to 1.
     */
    override fun getItemViewType(position: Int): Int {
        val userMessage = mMessageList[position]
        return when {
            "options" == userMessage.messageType -> 5
            "text" == userMessage.messageType -> 2
            "SENDER_SPANNABLE_TEXT" == userMessage.messageType -> 9
            "image" == userMessage.messageType -> 3
            "video" == userMessage.messageType -> 4
            "CAROUSEL" == userMessage.messageType -> when {
                // A carousel with no style config, or whose layout is neither "continuous_scroll"
                // nor "show_one" (null too), maps to 8, the same scrolling holder as 6.
                userMessage.carouselData != null && userMessage.carouselData.carousalStyleConfigModel != null -> when {
                    "continuous_scroll" == userMessage.carouselData.carousalStyleConfigModel.layout -> 6
                    "show_one" == userMessage.carouselData.carousalStyleConfigModel.layout -> 7
                    else -> 8
                }
                else -> 8
            }
            "WEB_VIEW" == userMessage.messageType -> 12
            "typing_indicator" == userMessage.messageType -> 11
            "audio" == userMessage.messageType -> 10
            else -> 1
        }
    }

    /**
     * True only when the item just above has code 2, the received-text bubble. Position 0 has
     * nothing above and returns false. Example: [received text, image] gives true for the image at
     * index 1, while [image, received text, sent text] gives false for index 2, because the sent
     * text above it is code 1. Bot holders use the result to pick the consecutive bubble shape and
     * to suppress a repeated avatar.
     */
    private fun isPrecededByText(position: Int): Boolean {
        return if (position == 0) {
            false
        } else getItemViewType(position - 1) == 2
    }

    /**
     * Any code not listed, including 11, falls to the typing-indicator holder. Codes 6 and 8 both
     * build the scrolling carousel holder over the same layout, and 9 reuses the sent-text layout
     * with a different holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> SentTextViewHolder(parent.inflate2(R.layout.item_sent_text_message, false))
            2 -> ReceivedTextViewHolder(parent.inflate2(R.layout.item_received_text_message, false))
            3 -> ImageViewHolder(parent.inflate2(R.layout.item_image_message, false))
            4 -> VideoViewHolder(parent.inflate2(R.layout.item_video_message, false))
            5 -> OptionsViewHolder(parent.inflate2(R.layout.item_options_message, false))
            6 -> CarouselScrollViewHolder(parent.inflate2(R.layout.item_carousel_message, false), listener)
            7 -> CarouselSingleViewHolder(parent.inflate2(R.layout.item_carousel_message, false), listener)
            8 -> CarouselScrollViewHolder(parent.inflate2(R.layout.item_carousel_message, false), listener)
            9 -> SpannableTextViewHolder(parent.inflate2(R.layout.item_sent_text_message, false))
            10 -> AudioViewHolder(parent.inflate2(R.layout.item_audio_message, false))
            12 -> WebViewHolder(parent.inflate2(R.layout.item_web_view_message))
            else -> TypingIndicatorViewHolder(parent.inflate2(R.layout.item_typing_indicator, false))
        }
    }

    /**
     * Dispatches on holder.itemViewType, the code recorded when the holder was created, so each
     * cast matches the class onCreateViewHolder built for that code. Adding a code means updating
     * getItemViewType, onCreateViewHolder and this method together.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val userMessage = mMessageList[position]
        when (holder.itemViewType) {
            1 -> (holder as SentTextViewHolder).bindMessage(userMessage)
            2 -> (holder as MessageListAdapter.ReceivedTextViewHolder).bindMessage(userMessage)
            3 -> (holder as MessageListAdapter.ImageViewHolder).bindMessage(userMessage)
            4 -> (holder as MessageListAdapter.VideoViewHolder).bindMessage(userMessage)
            5 -> (holder as MessageListAdapter.OptionsViewHolder).bindMessage(userMessage)
            6 -> (holder as MessageListAdapter.CarouselScrollViewHolder).bindMessage(userMessage)
            7 -> (holder as MessageListAdapter.CarouselSingleViewHolder).bindMessage(userMessage)
            8 -> (holder as MessageListAdapter.CarouselScrollViewHolder).bindMessage(userMessage)
            9 -> (holder as SpannableTextViewHolder).bindMessage(userMessage)
            10 -> (holder as MessageListAdapter.AudioViewHolder).bindMessage(userMessage)
            12 -> (holder as MessageListAdapter.WebViewHolder).bindMessage(userMessage)
            else -> (holder as MessageListAdapter.TypingIndicatorViewHolder).bindMessage(userMessage)
        }
    }

    override fun getItemCount(): Int {
        return mMessageList.size
    }

    private inner class SentTextViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * The bubble colour is chatBubbleColor if non-empty, else themeColor2, else white. The
         * bubble shape is "user" "single" in every case. The time colour is derived from the same
         * resolved variable, which is still null when neither setting is present, even though the
         * bubble was painted white.
         */
        fun bindMessage(userMessage: UserMessage) {
            var colour: String? = null
            (containerView.findViewById(R.id.sent_text_message_body) as TextView).text = userMessage.message
            if (!TextUtils.isEmpty(chatBotConfig?.chatBubbleColor)) {
                colour = chatBotConfig?.chatBubbleColor
            } else if (!TextUtils.isEmpty(chatBotConfig?.themeColor2)) {
                colour = chatBotConfig?.themeColor2
            }
            if (!TextUtils.isEmpty(colour)) {
                applyBubbleStyle(containerView.findViewById(R.id.sent_text_message_body) as TextView, "user", "single", colour)
            } else {
                applyBubbleStyle(containerView.findViewById(R.id.sent_text_message_body) as TextView, "user", "single", "#ffffff")
            }
            val textView = containerView.findViewById(R.id.sent_text_message_body) as TextView
            textView.typeface = BotUtils.loadFont(context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
            // The text colour is overridden only when chatBubbleTextColor is set; otherwise the
            // colour from the layout stays.
            if (!chatBotConfig?.chatBubbleTextColor.isNullOrEmpty()) {
                textView.setTextColor(BotUtils.parseColorSafe(chatBotConfig?.chatBubbleTextColor))
            }
            val timeText = containerView.findViewById(R.id.sent_text_message_time) as TextView
            timeText.text = BotUtils.formatTime(userMessage.createdAt)
            timeText.setTextColor(BotUtils.contrastColor(colour))
        }
    }

    private inner class SpannableTextViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * Uses the same colour precedence as the plain sent holder, but shows the message's
         * spannable string, puts the theme font on both labels, and has no white fallback. A flat
         * background colour is set first. When a colour was resolved, applyBubbleStyle then
         * replaces that background with the rounded user bubble, so only the empty case keeps the
         * flat parseColorSafe result.
         */
        fun bindMessage(userMessage: UserMessage) {
            var finalUserChatColour: String? = null
            (containerView.findViewById(R.id.sent_text_message_body) as TextView).text =
                userMessage.getmSpannableString()
            (containerView.findViewById(R.id.sent_text_message_body) as TextView).typeface =
                BotUtils.loadFont(context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
            (containerView.findViewById(R.id.sent_text_message_time) as TextView).typeface =
                BotUtils.loadFont(context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
            if (!TextUtils.isEmpty(chatBotConfig?.chatBubbleColor)) {
                finalUserChatColour = chatBotConfig?.chatBubbleColor
            } else if (!TextUtils.isEmpty(chatBotConfig?.themeColor2)) {
                finalUserChatColour = chatBotConfig?.themeColor2
            }

            (containerView.findViewById(R.id.sent_text_message_body) as TextView).setBackgroundColor(
                BotUtils.parseColorSafe(
                    finalUserChatColour
                )
            )

            if (!TextUtils.isEmpty(finalUserChatColour)) {
                applyBubbleStyle(
                    containerView.findViewById(R.id.sent_text_message_body) as TextView,
                    "user",
                    "single",
                    finalUserChatColour
                )
            }

            if (!chatBotConfig?.chatBubbleTextColor.isNullOrEmpty()) {
                (containerView.findViewById(R.id.sent_text_message_body) as TextView).setTextColor(
                    BotUtils.parseColorSafe(
                        chatBotConfig?.chatBubbleTextColor
                    )
                )
            }
            (containerView.findViewById(R.id.sent_text_message_time) as TextView).text =
                BotUtils.formatTime(userMessage.createdAt)
            (containerView.findViewById(R.id.sent_text_message_time) as TextView).setTextColor(
                BotUtils.contrastColor(finalUserChatColour)
            )
        }
    }

    private inner class ReceivedTextViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * The bubble fill is defaultBackgroundColor, passed through even when null, in which case
         * applyBubbleStyle adds no tint. After another received text the bubble takes the
         * "consecutive" shape and the avatar is removed. Otherwise it takes the "single" shape and
         * its avatar is shown or hidden depending on whether an avatar URL is configured.
         */
        fun bindMessage(userMessage: UserMessage) {
            val botLayoutColor: String? = chatBotConfig.defaultBackgroundColor
            if (isPrecededByText(adapterPosition)) {
                // With an avatar URL configured the view goes through makeInvisible; without one
                // it goes through hideView.
                if (!chatBotConfig?.botAvatarImageUrl.isNullOrEmpty()) {
                    makeInvisible(containerView.findViewById(R.id.iv_profile_image_message) as ImageView)
                } else {
                    hideView(containerView.findViewById(R.id.iv_profile_image_message) as ImageView)
                }

                applyBubbleStyle(containerView.findViewById(R.id.text_message_body) as TextView, "bot", "consecutive", botLayoutColor)
            } else {
                applyBubbleStyle(
                    containerView.findViewById(R.id.text_message_body) as TextView,
                    "bot",
                    "single",
                    botLayoutColor
                )
                showView(containerView.findViewById(R.id.iv_profile_image_message) as ImageView)
                    // precededByText is passed as false here, so this either shows and loads the
                    // configured avatar or hides the view when no URL is set.
                    updateAvatar(
                        containerView.findViewById(R.id.iv_profile_image_message) as ImageView,
                        chatBotConfig?.botAvatarImageUrl,
                        false
                    )
            }

            // The body goes through Html.fromHtml only when it contains "<html>" in any letter
            // case. API 24+ uses the overload that takes FROM_HTML_MODE_LEGACY; older devices use
            // the single-argument form. Anything else is set as plain text, so markup without that
            // tag is shown literally.
            if (userMessage.message != null && userMessage.message.contains("<html>",true)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    (containerView.findViewById(R.id.text_message_body) as TextView).text = Html.fromHtml(userMessage.message, Html.FROM_HTML_MODE_LEGACY)
                }else{
                    (containerView.findViewById(R.id.text_message_body) as TextView).text = Html.fromHtml(userMessage.message)
                }
            }else{
                (containerView.findViewById(R.id.text_message_body) as TextView).text = userMessage.message
            }
            (containerView.findViewById(R.id.text_message_body) as TextView).typeface =
                BotUtils.loadFont(
                    context,
                    chatBotConfig.themeFont,
                    chatBotConfig.fontWeight
                )
            // When sender is null the name label is not touched, so a recycled holder keeps
            // whatever name it showed before.
            if (userMessage.sender != null) {
                (containerView.findViewById(R.id.text_message_name) as TextView).text = userMessage.sender.nickname
            }
            // The time label is hidden on every bind of a received text.
            hideView(containerView.findViewById(R.id.text_message_time) as TextView)
        }


    }

    private inner class ImageViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Needs imageMessage: when it is null nothing is bound and only a log line is written,
         * leaving any earlier content in a recycled holder. The avatar gets the real
         * preceding-text flag, so after a received text it is made invisible when a URL exists.
         * The image loads only when the URL is non-null, and the time text contrasts against
         * themeColor2.
         */
        fun bindMessage(userMessage: UserMessage) {
            if (userMessage.imageMessage != null) {
                val urlText = userMessage.imageMessage.url
                (containerView.findViewById(R.id.bot_rsp_image_sender_name) as TextView).text = userMessage.sender.nickname
                updateAvatar(containerView.findViewById(R.id.bot_rsp_image_profile) as ImageView, chatBotConfig?.botAvatarImageUrl, isPrecededByText(adapterPosition))
                if (urlText != null) {
                    loadImageUrl(containerView.findViewById(R.id.bot_rsp_image_view) as ImageView, urlText)
                }
                (containerView.findViewById(R.id.bot_rsp_image_msg_time) as TextView).apply {
                    text = BotUtils.formatTime(userMessage.createdAt)
                    setTextColor(BotUtils.contrastColor(chatBotConfig?.themeColor2))
                }
            } else {
                Log.i(TAG, "Image message is null")
            }
        }



    }

    private inner class OptionsViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * The bubble shape and avatar follow the same consecutive/single rule as received text.
         * The flex container is emptied before options are added because holders are recycled;
         * without removeAllViews, chips from an earlier message would remain. The prompt text, if
         * non-empty, is parsed as HTML without checking for an "<html>" tag, unlike received text.
         */
        fun bindMessage(userMessage: UserMessage) {
            val isOptionPreceededByText = isPrecededByText(adapterPosition)
            if (isOptionPreceededByText) {
                if (!chatBotConfig?.botAvatarImageUrl.isNullOrEmpty()) {
                    makeInvisible(containerView.findViewById(R.id.bot_rsp_options_message_profile) as ImageView)
                } else {
                    hideView(containerView.findViewById(R.id.bot_rsp_options_message_profile) as ImageView)
                }
                applyBubbleStyle(containerView.findViewById(R.id.bot_rsp_options_message) as TextView , "bot", "consecutive", chatBotConfig?.defaultBackgroundColor)
            } else {
                applyBubbleStyle(containerView.findViewById(R.id.bot_rsp_options_message) as TextView, "bot", "single", chatBotConfig?.defaultBackgroundColor)
                showView(containerView.findViewById(R.id.bot_rsp_options_message_profile) as ImageView)
                updateAvatar(containerView.findViewById(R.id.bot_rsp_options_message_profile) as ImageView, chatBotConfig?.botAvatarImageUrl, false)
            }
            (containerView.findViewById(R.id.bot_rsp_options_message) as TextView).typeface = BotUtils.loadFont(context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
            (containerView.findViewById(R.id.bot_rsp_options_layout) as FlexboxLayout).removeAllViews()
            val optionsMsg = userMessage.optionsMsg
            if (optionsMsg != null) {
                if (!TextUtils.isEmpty(optionsMsg.message)) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        (containerView.findViewById(R.id.bot_rsp_options_message) as TextView).text = Html.fromHtml(optionsMsg.message, Html.FROM_HTML_MODE_LEGACY)
                    }else{
                        (containerView.findViewById(R.id.bot_rsp_options_message) as TextView).text = Html.fromHtml(optionsMsg.message)
                    }
                }
                if (optionsMsg.options != null) {

                    for (option in optionsMsg.options) {
                        val text: String = option.text
                        val textView = createOptionView(text)
                        // When buttonSelectorColor is set, the null category sends
                        // applyBubbleStyle to its default branch: all corners rounded, a 2-pixel
                        // stroke in buttonSelectorColor and no fill tint. On API 16+ either branch
                        // replaces the white stroked drawable that createOptionView built.
                        if (chatBotConfig?.buttonSelectorColor != null) {
                            applyBubbleStyle(textView, null, null, null)
                            textView.setTextColor(BotUtils.parseColorSafe(chatBotConfig?.buttonSelectorColor))
                            textView.typeface = BotUtils.loadFont(context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
                        } else {
                            textView.setBackgroundResource(R.drawable.option_background)
                        }
                        // The click captures this option and forwards its text, type and payload
                        // to the listener. clickEnabled is read at tap time, not at bind time.
                        textView.setOnClickListener {
                            if (clickEnabled) {
                                if (listener != null) {
                                    listener?.onActionSelected(option.text, option.type, option.payload)
                                }
                            }
                        }
                        (containerView.findViewById(R.id.bot_rsp_options_layout) as FlexboxLayout).addView(textView)
                        // This runs once per option, but the apply block below calls showView on
                        // the same label afterwards, so the time ends up shown.
                        hideView(containerView.findViewById(R.id.bot_rsp_options_msg_time) as TextView)
                    }
                }
            }
            // As with received text, a null sender leaves the previous name in a recycled holder.
            if (userMessage.sender != null) {
                (containerView.findViewById(R.id.bot_rsp_options_sender_name) as TextView).text = userMessage.sender.nickname
            }
            (containerView.findViewById(R.id.bot_rsp_options_msg_time) as TextView).apply {
                showView(this)
                text = BotUtils.formatTime(userMessage.createdAt)
                typeface = BotUtils.loadFont(this@MessageListAdapter.context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
                setTextColor(BotUtils.contrastColor(chatBotConfig?.themeColor2))
            }
        }

        /**
         * Builds a wrap-content chip with 8dp padding on every side, 2dp margins, a minimum width
         * of 40dp, text size 12 and centred text on API 17+. The background is a white
         * GradientDrawable with 15dp corners; when themeColor2 is set, the text colour and a 2dp
         * stroke use it. Example: at display density 2.0, applyDimension turns 8dp into 16.0, so
         * the padding is 16px.
         */
        private fun createOptionView(text: String?): TextView {
            val padding = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    8f, context?.resources?.displayMetrics)
                .toInt()

            val layoutParams = FlexboxLayoutManager.LayoutParams(
                LinearLayout
                    .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            layoutParams.setMargins(BotUtils.dipToPx(context, 2),
                BotUtils.dipToPx(context, 2),
                BotUtils.dipToPx(context, 2),
                BotUtils.dipToPx(context, 2))


            val selectorColor = chatBotConfig?.themeColor2

            val textView = TextView(context)
            textView.text = text
            textView.minWidth = BotUtils.dipToPx(context, 40)
            textView.layoutParams = layoutParams
            textView.textSize = 12f
            val drawable = GradientDrawable()
            drawable.setColor(Color.WHITE)
            drawable.cornerRadius = BotUtils.dipToPx(context,15).toFloat()

            if (selectorColor != null) {
                textView.setTextColor(BotUtils.parseColorSafe(selectorColor))
            }
            selectorColor?.let { color -> drawable.setStroke(BotUtils.dipToPx(context,2), BotUtils.parseColorSafe(color)) }
            // textAlignment exists only from API 17, so older devices keep the default alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }

            textView.setPadding(padding, padding, padding, padding)
            // Devices below API 16 get the option_background resource instead of the built
            // drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textView.background = drawable
            } else {
                textView.setBackgroundResource(R.drawable.option_background)
            }
            return textView
        }
    }

    private inner class VideoViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * The avatar is updated only when the item above is not a received text, so the flag
         * passed is false there; otherwise the avatar view is left as it is. Fonts are applied to
         * the name and time labels only when they are currently visible, and the time label is
         * then hidden.
         */
        fun bindMessage(userMessage: UserMessage) {
            if (!isPrecededByText(adapterPosition)) {
                updateAvatar(containerView.findViewById(R.id.bot_rsp_video_profile) as ImageView, chatBotConfig?.botAvatarImageUrl, isPrecededByText(adapterPosition))
            }
            val thumbnailTextView = containerView.findViewById(R.id.bot_rsp_video_sender_name) as TextView
            if (thumbnailTextView.visibility == View.VISIBLE) {
                thumbnailTextView.apply {
                    typeface = BotUtils.loadFont(this@MessageListAdapter.context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
                }
            }
            val urlTextView = containerView.findViewById(R.id.bot_rsp_video_msg_time) as TextView
            if (urlTextView.visibility == View.VISIBLE) {
                urlTextView.apply {
                    typeface = BotUtils.loadFont(this@MessageListAdapter.context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
                }
            }
            (containerView.findViewById(R.id.bot_rsp_video_thumbnail) as ImageView).setOnClickListener {
                if (clickEnabled) {
                    val intent = Intent(context, PlayVideoActivity::class.java)
                    intent.putExtra("url", userMessage.imageMessage.url)
                    context?.startActivity(intent)
                }
            }
            loadImageUrl(containerView.findViewById(R.id.bot_rsp_video_thumbnail) as ImageView, userMessage.imageMessage.url)
            hideView(containerView.findViewById(R.id.bot_rsp_video_msg_time) as TextView)
        }


    }

    /**
     * Shows carousel cards one at a time. It uses a horizontal single-span grid with a
     * PagerSnapHelper, takes the list width from the style config, and has arrow buttons that step
     * to neighbouring cards. snapHelper is replaced on every bind, and totalItemCount and
     * firstVisibleItem are recomputed on every scroll event.
     */
    inner class CarouselSingleViewHolder(override val containerView: View, actionListener: CarouselActionListener?) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        var snapHelper: SnapHelper? = null
            private set
        var totalItemCount: Int = 0
        var firstVisibleItem: Int = 0

        init {
            // Writes the constructor argument back to the adapter-wide listener;
            // onCreateViewHolder passes that same field, so on that path the value does not
            // change.
            listener = actionListener
        }

        fun firstItemPosition(position: Int) {
        }

        fun ItemPosition(position: Int) {
        }

        fun bindMessage(userMessage: UserMessage) {
            if (userMessage.carouselData != null) {
                val layoutParams = (containerView.findViewById(R.id.bot_response_carousel_recycler_view) as RecyclerView).layoutParams
                val carousalStyleConfigModel = userMessage.carouselData.carousalStyleConfigModel
                // getItemViewType returns 7 only when carouselData and its style config are both
                // non-null, so the config can be read directly here. The config width is converted
                // from dp to pixels.
                layoutParams.width = BotUtils.dpToPx(carousalStyleConfigModel.width)
                if (!isPrecededByText(adapterPosition)) {
                    updateAvatar(containerView.findViewById(R.id.carousel_profile_image) as ImageView, chatBotConfig?.botAvatarImageUrl, isPrecededByText(adapterPosition))
                }
                // A GridLayoutManager with one span, set to horizontal below, lays the cards out
                // as a single row.
                val linearLayoutManager = GridLayoutManager(context, 1)
                (containerView.findViewById(R.id.bot_response_carousel_recycler_view) as RecyclerView).apply {
                    this.layoutParams = layoutParams
                    // SnapHelper.attachToRecyclerView throws IllegalStateException when the
                    // RecyclerView already has an OnFlingListener. A recycled holder still carries
                    // one from its previous snap helper, so it is cleared before a new helper is
                    // attached.
                    this.onFlingListener = null
                    snapHelper = PagerSnapHelper().also { it.attachToRecyclerView(this) }

                    adapter = CarouselAdapter(this@MessageListAdapter.context, userMessage.carouselData, listener)

                    layoutManager = linearLayoutManager
                    linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        // After each scroll, the snapped card's position decides which arrows
                        // show: the right arrow is removed when the last card is snapped, and the
                        // left arrow is hidden when the first card is. Example: with 4 cards and
                        // card 3 snapped, totalItemCount is 4, the right arrow becomes GONE and
                        // the left is shown; with card 0 snapped, the left arrow is hidden. If no
                        // snap view is found, firstVisibleItem stays -1 and the arrows are left as
                        // they are.
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            totalItemCount = linearLayoutManager.itemCount
                            firstItemPosition(-1)
                            ItemPosition(-1)
                            firstVisibleItem = -1
                            val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
                            val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
                            firstItemPosition(firstVisiblePosition)
                            ItemPosition(lastVisiblePosition)
                            val snapView = snapHelper?.findSnapView(linearLayoutManager)
                            if (snapView != null) {
                                firstVisibleItem = linearLayoutManager.getPosition(snapView)
                            }
                            if (firstVisibleItem != -1) {
                                if (firstVisibleItem == totalItemCount - 1) {
                                    (containerView.findViewById(R.id.carousel_view_right_arrow) as ImageView).visibility = View.GONE
                                } else {
                                    showView(containerView.findViewById(R.id.carousel_view_right_arrow) as ImageView)
                                }
                                if (firstVisibleItem != 0) {
                                    showView(containerView.findViewById(R.id.carousel_view_left_arrow) as ImageView)
                                } else {
                                    hideView(containerView.findViewById(R.id.carousel_view_left_arrow) as ImageView)
                                }
                            }
                            super.onScrolled(recyclerView, dx, dy)
                        }
                    })
                }

                (containerView.findViewById(R.id.carousel_view_right_arrow) as ImageView).setOnClickListener {
                    (containerView.findViewById(R.id.bot_response_carousel_recycler_view) as RecyclerView)?.apply {
                        // Acts only once a snap helper has installed its fling listener. It
                        // scrolls one card past the snapped one unless the snapped position equals
                        // the card count. Example: card 1 of 3 snapped scrolls to 2.
                        if (onFlingListener != null) {
                            val snapView = snapHelper?.findSnapView(linearLayoutManager)
                            if (snapView != null) {
                                val layoutPosition = linearLayoutManager.getPosition(snapView)
                                if (layoutPosition != userMessage.carouselData.carousalCardModel.size) {
                                    smoothScrollToPosition(layoutPosition + 1)
                                }
                            }
                        }
                    }

                }
                (containerView.findViewById(R.id.carousel_view_left_arrow) as ImageView).setOnClickListener {
                    (containerView.findViewById(R.id.bot_response_carousel_recycler_view) as RecyclerView)?.apply {
                        // Uses the same guard and scrolls one card back, stopping at position 0.
                        if (onFlingListener != null) {
                            val snapView = snapHelper?.findSnapView(linearLayoutManager)
                            if (snapView != null) {
                                val layoutPosition = linearLayoutManager.getPosition(snapView)
                                if (layoutPosition != 0) {
                                    smoothScrollToPosition(layoutPosition - 1)
                                }
                            }
                        }
                    }

                }
                // On API 17+ the list gets a 40dp start margin. The cast requires the list's
                // layout params to be ConstraintLayout params.
                val marginLayoutParams = (containerView.findViewById(R.id.bot_response_carousel_recycler_view) as RecyclerView).layoutParams as ConstraintLayout.LayoutParams
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    marginLayoutParams.marginStart =
                        BotUtils.dpToPx(40)
                }
                // The time label is filled and styled only when the layout leaves it visible.
                if ((containerView.findViewById(R.id.carousel_msg_time) as TextView).visibility == View.VISIBLE) {
                    (containerView.findViewById(R.id.carousel_msg_time) as TextView).apply {
                        setTextColor(BotUtils.contrastColor(chatBotConfig?.themeColor2))
                        text = BotUtils.formatTime(userMessage.createdAt)
                        typeface = BotUtils.loadFont(this@MessageListAdapter.context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
                    }
                }
            }
        }

    }

    private inner class WebViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * The bubble colour is defaultBackgroundColor, or "#F6F6F6" when that is null or empty,
         * and the time text contrasts against the same value. The label shows url_prefix_msg
         * underlined from its first to its last character, or an empty string when data or the
         * prefix is null.
         */
        fun bindMessage(userMessage: UserMessage) {
            val botResponseView = if (TextUtils.isEmpty(chatBotConfig?.defaultBackgroundColor)) "#F6F6F6" else chatBotConfig?.defaultBackgroundColor

            val textView = containerView.findViewById(R.id.web_view_message_body) as TextView

            val spannableString = SpannableString(userMessage.botResponseWebView.data?.url_prefix_msg ?: "")
            userMessage.botResponseWebView.data?.url_prefix_msg?.length?.let {
                spannableString.setSpan(UnderlineSpan(),
                    0,
                    it,
                    0)
            }
            textView.text = spannableString
            // The text colour comes from the colour resource IdResources.firstResId, only on API
            // 23+ where Context.getColor exists; older devices keep the layout colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context != null) {
                    val colorText = context.getColor(IdResources.firstResId)
                    textView.setTextColor(colorText)
                }
            }
            textView.typeface = BotUtils.loadFont(context,
                chatBotConfig.themeFont,
                chatBotConfig.fontWeight)
            applyBubbleStyle(
                textView,
                "bot",
                "single",
                botResponseView
            )
            // Opens ChatWebViewActivity with data.url under the "URL" key, which is upper case,
            // unlike the "url" key used for video and audio. This tap does not check clickEnabled.
            textView.setOnClickListener {
                val intent = Intent(context, ChatWebViewActivity::class.java)
                intent.putExtra("URL", userMessage.botResponseWebView.data?.url)
                context?.startActivity(intent)
            }
            // Same avatar rule as the video and carousel holders: the avatar is refreshed only
            // when the item above is not a received text.
            if (!isPrecededByText(adapterPosition)) {
                updateAvatar(
                    containerView.findViewById(R.id.iv_profile_image_message) as ImageView,
                    chatBotConfig?.botAvatarImageUrl,
                    isPrecededByText(adapterPosition)
                )
            }
            val timeTextView = containerView.findViewById(R.id.web_view_message_time) as TextView
            timeTextView.apply {
                text = BotUtils.formatTime(userMessage.createdAt)
                setTextColor(BotUtils.contrastColor(botResponseView))
                typeface = BotUtils.loadFont(this@MessageListAdapter.context,
                    chatBotConfig.themeFont,
                    chatBotConfig.fontWeight)
            }
        }
    }

    private inner class TypingIndicatorViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * The name is set only when sender is non-null. The avatar is shown and loaded when
         * botAvatarImageUrl is non-empty and hidden otherwise, regardless of the item above. The
         * animation view is shown before StyleResources.styleResId is loaded into it.
         */
        fun bindMessage(userMessage: UserMessage) {
            val userForTypingIndicatorView: User? = userMessage.sender
            if (userForTypingIndicatorView != null) {
                val nameTextView = containerView.findViewById(R.id.tv_message_name_text) as TextView
                nameTextView.text = userForTypingIndicatorView.nickname
            }
            val avatarImageView = containerView.findViewById(R.id.iv_typing_profile_image) as ImageView
            if (!chatBotConfig?.botAvatarImageUrl.isNullOrEmpty()) {
                showView(avatarImageView)
                loadImageUrl(containerView.findViewById(R.id.iv_typing_profile_image) as ImageView, chatBotConfig?.botAvatarImageUrl)
            } else {
                hideView(avatarImageView)
            }

            val animationImageView = containerView.findViewById(R.id.iv_typing_view) as ImageView
            showView(animationImageView)

            // Load the typing animation resource
            loadImageRes(containerView.findViewById(R.id.iv_typing_view) as ImageView, StyleResources.styleResId)
        }
    }

    inner class AudioViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView) , LayoutContainer {

        fun bindMessage(userMessage: UserMessage) {
            if (!isPrecededByText(adapterPosition)) {
                updateAvatar(containerView.findViewById(R.id.audio_profile_image) as ImageView, chatBotConfig?.botAvatarImageUrl, isPrecededByText(adapterPosition))
            }
            if (userMessage.imageMessage != null) {
                val uri = userMessage.imageMessage?.url
                if (uri != null) {
                    (containerView.findViewById(R.id.audio_name) as TextView).text = uri.split("/").getOrNull(6) ?: context?.getString(R.string.default_audio_name)
                    (containerView.findViewById(R.id.audio_play_button) as ImageButton).setOnClickListener {
                        if (clickEnabled) {
                            val intent = Intent(context, PlayAudioActivity::class.java)
                            intent.putExtra("url", uri)
                            context?.startActivity(intent)
                        }
                    }
                }
            }
            (containerView.findViewById(R.id.audio_name) as TextView).typeface = BotUtils.loadFont(context, chatBotConfig.themeFont,
                chatBotConfig.fontWeight)
            applyBubbleStyle(containerView.findViewById(R.id.audio_view) as LinearLayout, "bot", "consecutive", chatBotConfig?.defaultBackgroundColor)
        }
    }

    /**
     * Shows carousel cards as a free-scrolling horizontal row without snapping. It is used for
     * "continuous_scroll" and for carousels with no style config or an unrecognised layout. The
     * arrows follow the first and last visible positions rather than a snapped card, and the three
     * counters are rewritten by every scroll event and arrow tap.
     */
    inner class CarouselScrollViewHolder(override val containerView: View, actionListener: CarouselActionListener?) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        var firstVisibleItem: Int = 0
        var lastVisibleItem: Int = 0
        var carouselItemCount: Int = 0

        init {
            listener = actionListener
        }

        fun bindMessage(userMessage: UserMessage) {
            if (userMessage.carouselData != null) {
                val carouselData = userMessage.carouselData
                val carouselAdapter = CarouselAdapter(context, carouselData, listener)
                if (!isPrecededByText(adapterPosition)) {
                    updateAvatar(containerView.findViewById(R.id.carousel_profile_image) as ImageView, chatBotConfig?.botAvatarImageUrl, isPrecededByText(adapterPosition))
                }
                val mCarouselRecyclerView =  (containerView.findViewById(R.id.bot_response_carousel_recycler_view) as RecyclerView)
                val manager = GridLayoutManager(context, 1)
                mCarouselRecyclerView.apply {
                    adapter = carouselAdapter
                    layoutManager = manager
                    manager.orientation = RecyclerView.HORIZONTAL
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        // findFirstVisibleItemPosition and findLastVisibleItemPosition return
                        // RecyclerView.NO_POSITION (-1) when nothing is laid out, and the arrows
                        // are left unchanged then. Example: with 5 cards and 2..4 visible, the
                        // right arrow is hidden and the left shown; with 0..1 visible, the left
                        // arrow is hidden and the right shown.
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            carouselItemCount = manager.itemCount
                            (-1).also { firstVisibleItem = it }
                            (-1).also { lastVisibleItem = it }
                            firstVisibleItem = manager.findFirstVisibleItemPosition()
                            lastVisibleItem = manager.findLastVisibleItemPosition()
                            if (lastVisibleItem != -1 && firstVisibleItem != -1) {
                                if (lastVisibleItem == carouselItemCount - 1) {
                                    hideView(containerView.findViewById(R.id.carousel_view_right_arrow) as ImageView)
                                } else {
                                    showView(containerView.findViewById(R.id.carousel_view_right_arrow) as ImageView)
                                }

                                if (firstVisibleItem != 0) {
                                    showView(containerView.findViewById(R.id.carousel_view_left_arrow) as ImageView)
                                } else {
                                    hideView(containerView.findViewById(R.id.carousel_view_left_arrow) as ImageView)
                                }

                            }
                            super.onScrolled(recyclerView, dx, dy)
                        }
                    })
                }

                (containerView.findViewById(R.id.carousel_view_right_arrow) as ImageView).setOnClickListener {
                    // Scrolls until the card after the last visible one comes into view. It does
                    // nothing when nothing is visible or when the last visible position equals the
                    // card count. Example: 5 cards with 1..2 visible scrolls to 3.
                    firstVisibleItem = -1
                    lastVisibleItem = -1
                    carouselItemCount = manager.itemCount
                    lastVisibleItem =  manager.findLastVisibleItemPosition()
                    if (lastVisibleItem != -1 && lastVisibleItem != userMessage.carouselData.carousalCardModel.size) {
                        mCarouselRecyclerView.smoothScrollToPosition(lastVisibleItem + 1)
                    }
                }
                (containerView.findViewById(R.id.carousel_view_left_arrow) as ImageView).setOnClickListener {
                    // Scrolls to the card before the first visible one, with no scroll at position
                    // 0 or when nothing is visible.
                    firstVisibleItem = -1
                    lastVisibleItem = -1
                    carouselItemCount = manager.itemCount
                    firstVisibleItem = manager.findFirstVisibleItemPosition()
                    if (firstVisibleItem != -1 && firstVisibleItem != 0) {
                        mCarouselRecyclerView.smoothScrollToPosition(firstVisibleItem - 1)
                    }
                }
                val marginLayoutParams = (containerView.findViewById(R.id.bot_response_carousel_recycler_view) as RecyclerView).layoutParams as ConstraintLayout.LayoutParams
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    marginLayoutParams.marginStart =
                        BotUtils.dpToPx(40)
                }
                if ((containerView.findViewById(R.id.carousel_msg_time) as TextView).visibility == View.VISIBLE) {
                    (containerView.findViewById(R.id.carousel_msg_time) as TextView).apply {
                        setTextColor(BotUtils.contrastColor(chatBotConfig?.themeColor2))
                        text = BotUtils.formatTime(userMessage.createdAt)
                        typeface = BotUtils.loadFont(this@MessageListAdapter.context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
                    }
                }
            }
        }
    }

    /**
     * chatBotConfig is shared by every adapter instance and is reassigned from
     * ChatBotConfig.getInstance() each time an adapter is constructed. Holders read it without a
     * check and rely on that init having run first.
     */
    companion object {
        private lateinit var chatBotConfig: ChatBotConfig
        private val TAG = MessageListAdapter::class.java.simpleName
    }

    init {
        chatBotConfig = ChatBotConfig.getInstance()
    }
    
    /**
     * Paints view with a GradientDrawable bubble whose corners are 20dp. A non-null colour is
     * applied as a SRC_IN colour filter rather than as a fill. cornerRadii takes x,y pairs in the
     * order top-left, top-right, bottom-right, bottom-left. A "bot" call with any position other
     * than "consecutive" or "single" leaves the radii unset. The background is set only on API
     * 16+.
     */
    @Suppress("DEPRECATION")
    private fun applyBubbleStyle(view: View, category: String?, position: String?, color: String?) {
        val cornerRadius = BotUtils.dpToPx(20).toFloat()
        val bubbleDrawable = GradientDrawable()
        color?.let { bubbleDrawable.setColorFilter(BotUtils.parseColorSafe(it), PorterDuff.Mode.SRC_IN) }


        val alignment = chatBotConfig.languageAlignment
        // This is null when context is null, which the check below treats the same as false.
        val rtl = context?.resources?.getBoolean(BoolResources.rtlFlagRes)

        // Right-to-left shapes apply when either the config alignment is RTL or the boolean
        // resource rtlFlagRes is true.
        if (alignment == LanguageAlignment.RTL || rtl == true) {
            when(category) {
                "bot" -> {
                    when(position) {
                        "consecutive" -> {
                            // Rounds top-left and bottom-left and squares the right side,
                            // mirroring the left-to-right consecutive shape.
                            bubbleDrawable.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius)
                        }
                        "single" -> {
                            // Every corner is rounded except bottom-right.
                            bubbleDrawable.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, cornerRadius, cornerRadius)
                        }
                    }
                }
                "user" -> {
                    // Every corner is rounded except bottom-left.
                    bubbleDrawable.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f)
                }
                else -> {
                    // Reached with a null or unknown category, such as option chips: a 2-pixel
                    // stroke in buttonSelectorColor with all four corners rounded.
                    bubbleDrawable.setStroke(2, BotUtils.parseColorSafe(chatBotConfig?.buttonSelectorColor))
                    bubbleDrawable.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                }
            }
        } else {
            when(category) {
                "bot" -> {
                    when(position) {
                        "consecutive" -> {
                            // Squares the left side and rounds top-right and bottom-right.
                            bubbleDrawable.cornerRadii = floatArrayOf(0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f)
                        }
                        "single" -> {
                            // Every corner is rounded except bottom-left.
                            bubbleDrawable.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f)
                        }
                    }
                }
                "user" -> {
                    // Every corner is rounded except bottom-right, the mirror of the right-to-left
                    // user shape.
                    bubbleDrawable.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, cornerRadius, cornerRadius)
                }
                else -> {
                    bubbleDrawable.setStroke(2, BotUtils.parseColorSafe(chatBotConfig?.buttonSelectorColor))
                    bubbleDrawable.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = bubbleDrawable
        }
    }

    /**
     * avatarUrl only decides the branch; the image itself is loaded from
     * chatBotConfig.botAvatarImageUrl, and every caller in this adapter passes that same value. A
     * URL with no preceding text shows and loads the avatar; a URL after a received text calls
     * makeInvisible; no URL calls hideView.
     */
    private fun updateAvatar(avatarImageView: ImageView?, avatarUrl: String?, precededByText: Boolean) {
        when {
            avatarImageView == null -> return
            !avatarUrl.isNullOrEmpty() && !precededByText -> {
                showView(avatarImageView)
                loadImageUrl(avatarImageView, chatBotConfig?.botAvatarImageUrl)
            }
            !avatarUrl.isNullOrEmpty() && precededByText -> makeInvisible(avatarImageView)
            else -> hideView(avatarImageView)
        }
    }
}
