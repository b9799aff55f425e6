/*
 * Renders a list of carousel cards from a CarouselData model in a RecyclerView, one item layout
 * per card. Each ViewHolder's bind fills in the title, subtitle, gradient background and a row of
 * text buttons, then applies the shared style config and loads the image. Taps on the title,
 * subtitle or image go through handleDefaultAction, which opens the card's default URL or falls
 * back to its only button. Button taps go through handleButtonAction, which sends postbacks and
 * close-marker URLs to the listener, opens other URLs in a viewer and dials phone numbers.
 */
package com.en.botsdk

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.en.botsdk.models.CarousalCardModel
import com.en.botsdk.models.CarousalStyleConfigModel
import com.en.botsdk.models.CarouselButton
import com.en.botsdk.models.CarouselData
import com.en.botsdk.ui.ChatBotConfig
import com.en.botsdk.util.BotUtils
import com.en.botsdk.util.hideView
import com.en.botsdk.util.inflate
import com.en.botsdk.util.loadImageUrl
import com.en.botsdk.util.showView
import kotlinx.android.extensions.LayoutContainer

/**
 * A null context makes every startActivity call a no-op. Buttons read their colour through
 * context!! on API 17 and up, and postbacks and close-marker URLs call listener!!, so cards with
 * buttons need both values to be non-null.
 */
internal class CarouselAdapter constructor(private val context: Context?, carouselDataModel: CarouselData, private val listener: CarouselActionListener?) : RecyclerView.Adapter<CarouselAdapter.ViewHolder>() {

    /**
     * The card list and style config are read once here and shared by every holder, so a changed
     * CarouselData needs a new adapter.
     */
    private val cards: List<CarousalCardModel>? = carouselDataModel.carousalCardModel
    private val styleConfig: CarousalStyleConfigModel? = carouselDataModel.carousalStyleConfigModel
    private val chatBotConfig: ChatBotConfig = ChatBotConfig.getInstance()

    companion object {
        private val TAG: String = CarouselAdapter::class.java.simpleName
    }

    /**
     * Hides the title, subtitle and image borders, then centres the image at 80% of the configured
     * width. For example, a width of 250 gives 200 dp, which dpToPx converts to pixels. It is only
     * called inside styleConfig?.run, so the !! on styleConfig holds there.
     */
    private fun applyImageLayout(imageView: ImageView, titleBorder: View, subtitleBorder: View, imageBorder: View) {
        titleBorder.visibility = View.GONE
        subtitleBorder.visibility = View.GONE
        imageBorder.visibility = View.GONE
        val width = BotUtils.dpToPx((styleConfig!!.width * .80).toInt())
        imageView.layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
    }

    /**
     * A non-empty defaultAction takes priority and is passed through URLUtil.guessUrl before being
     * opened. Without it, a card with exactly one button behaves as if that button were tapped. A
     * card with zero buttons or several does nothing.
     */
    private fun handleDefaultAction(model: CarousalCardModel?) {
        if (!TextUtils.isEmpty(model?.defaultAction)) {
            val finalUrl = URLUtil.guessUrl(model?.defaultAction)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
            context?.startActivity(intent)
        } else if (model?.buttons?.size == 1) {
            handleButtonAction(model.buttons[0])
        }
    }

    private fun handleButtonAction(button: CarouselButton) {
        // A null type returns at once, and types other than the three below are ignored.
        button.type ?: return
        when (button.type) {
            "postback" -> {
                Log.d(TAG, "POSTBACK : ${button.payload}")
                // Forwards the button title, the type string and the payload unchanged so the
                // listener can post the choice back.
                listener!!.onActionSelected(button.title, button.type, button.payload)
            }
            "web_url" -> {
                Log.d(TAG, "WEB URL : ${button.url}")
                val actionUrl = button.url
                if (actionUrl.isNullOrEmpty()) return

                // A URL carrying the close marker goes to the listener instead of being opened.
                if (actionUrl.contains("sdk.engati.close")) {
                    listener!!.onButtonClicked(button)
                    return
                }
                val urlToOpen = if (actionUrl.startsWith("http://") || actionUrl.startsWith("https://"))
                    actionUrl
                else
                    "http://$actionUrl"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen))
                context?.startActivity(intent)
            }
            "phone_number" -> {
                Log.d(TAG, "Phone number : ${button.url}")
                // The number is taken from payload rather than url, and an empty payload does
                // nothing.
                if (button.payload.isNullOrEmpty()) return
                val intent = Intent(Intent.ACTION_DIAL)
                val number = button.payload!!
                // ACTION_DIAL opens the dialer with the number filled in. For example, "12345"
                // becomes "tel:12345", and "tel:12345" is kept as it is.
                intent.data = Uri.parse(if (number.startsWith("tel:")) number else "tel:$number")
                context?.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_carousel_card, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(cards?.get(position))
    }

    override fun getItemCount(): Int {
        // A null card list yields zero items, so onBindViewHolder never indexes into it.
        return cards?.size ?: 0
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * This is the layout's own background, captured before any bind replaces it. A recycled
         * holder whose new card has no gradient gets it back.
         */
        private val defaultBackground = containerView.background

        fun bind(model: CarousalCardModel?) {

            val imageUrl = model?.imageUrl

            val carouselTitle: TextView = containerView.findViewById(R.id.carousel_item_title)
            carouselTitle.text = model?.title

            //Custom Font
            if (itemView.findViewById<TextView>(R.id.carousel_item_title).isVisible) {
                carouselTitle.typeface = BotUtils.loadFont(context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
            }
            val carouselSubtitle = containerView.findViewById<TextView>(R.id.carousel_item_subtitle)
            if (carouselSubtitle.isVisible) {
                carouselSubtitle.typeface = BotUtils.loadFont(context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
            }
            itemView.findViewById<TextView>(R.id.carousel_item_title).setOnClickListener { handleDefaultAction(model) }

            // Both colours must be non-empty to build the gradient. For example, top "#FFFFFF" and
            // bottom "#000000" fade from white to black going down the card. If either colour is
            // missing, the default background is used.
            if (!model?.gradientTopColor.isNullOrEmpty() && !model?.gradientBottomColor.isNullOrEmpty()) {
                val colors = intArrayOf(BotUtils.parseColorSafe(model?.gradientTopColor as String), BotUtils.parseColorSafe(model?.gradientBottomColor as String))
                val gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    itemView.background = gradient
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                itemView.background = defaultBackground
            }
            containerView.findViewById<ImageView>(R.id.carousel_item_image).setOnClickListener { handleDefaultAction(model) }
            if (!TextUtils.isEmpty(model?.subtitle)) {
                carouselSubtitle.showView()
                containerView.findViewById<View>(R.id.border_subtitle).showView()
                carouselSubtitle.setOnClickListener { handleDefaultAction(model) }
                carouselSubtitle.text = model?.subtitle
            } else {
                carouselSubtitle.hideView()
                containerView.findViewById<View>(R.id.border_subtitle).hideView()
            }

            // Holders are recycled, so the buttons from an earlier card are cleared before this
            // card's buttons are added.
            containerView.findViewById<LinearLayout>(R.id.buttons_container).removeAllViews()
            if (!model?.buttons.isNullOrEmpty()) {
                for (button in model!!.buttons!!) {
                    val buttonView = TextView(context)
                    // Each button fills the container's width and is 40 dp tall, stacking
                    // vertically if the container is vertical.
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BotUtils.dipToPx(context, 40))
                    buttonView.layoutParams = layoutParams
                    buttonView.text = button.title
                    buttonView.textSize = 12f
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        buttonView.setTextColor(ContextCompat.getColor(context!!, IdResources.secondResId))
                        if (!TextUtils.isEmpty(chatBotConfig.themeFont)) {
                            buttonView.typeface = BotUtils.loadFont(context, chatBotConfig.themeFont, chatBotConfig.fontWeight)
                        }
                        buttonView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    }
                    buttonView.gravity = Gravity.CENTER
                    buttonView.setOnClickListener { handleButtonAction(button) }
                    containerView.findViewById<LinearLayout>(R.id.buttons_container).addView(buttonView)
                }
            }
            // Alignment accepts only "center" and "left"; any other value leaves the title and
            // subtitle gravity from the layout or an earlier bind.
            styleConfig?.run {
                if (!TextUtils.isEmpty(alignment)) {
                    when {
                        alignment == "center" -> {
                            containerView.findViewById<TextView>(R.id.carousel_item_title).gravity = Gravity.CENTER
                            containerView.findViewById<TextView>(R.id.carousel_item_subtitle).gravity = Gravity.CENTER
                        }
                        alignment == "left" -> {
                            containerView.findViewById<TextView>(R.id.carousel_item_title).gravity = Gravity.START
                            containerView.findViewById<TextView>(R.id.carousel_item_subtitle).gravity = Gravity.START
                        }
                    }
                }

                // A zero width or an empty type skips the sizing and border step, but any
                // alignment above has already been applied.
                if (width == 0 || TextUtils.isEmpty(type)) return@run
                // In "seamless" mode the item is exactly width dp wide, the image is 80% of that
                // and the borders are hidden. Any other type keeps the item's size and shows all
                // three borders.
                if (type == "seamless") {
                    val layoutParams = itemView.layoutParams
                    layoutParams.width = BotUtils.dpToPx(width)
                    itemView.layoutParams = layoutParams
                    applyImageLayout(containerView.findViewById(R.id.carousel_item_image), containerView.findViewById(R.id.border_title), containerView.findViewById(R.id.border_subtitle), containerView.findViewById(R.id.border_image))
                } else {
                    containerView.findViewById<View>(R.id.border_title).showView()
                    containerView.findViewById<View>(R.id.border_subtitle).showView()
                    containerView.findViewById<View>(R.id.border_image).showView()
                }
            } ?: run {
                // Without a style config, cards fall back to start-aligned text with every border
                // visible.
                containerView.findViewById<TextView>(R.id.carousel_item_title).gravity = Gravity.START
                containerView.findViewById<TextView>(R.id.carousel_item_subtitle).gravity = Gravity.START
                containerView.findViewById<View>(R.id.border_title).showView()
                containerView.findViewById<View>(R.id.border_subtitle).showView()
                containerView.findViewById<View>(R.id.border_image).showView()
            }

            // A null URL leaves the ImageView unchanged, so it keeps whatever it showed before.
            if (imageUrl != null) {
                containerView.findViewById<ImageView>(R.id.carousel_item_image).loadImageUrl(imageUrl)
            }
        }
    }
}
