/*
 * Binds shift rows in a RecyclerView: setShifts stores the list, onCreateViewHolder inflates
 * item_my_shifts and records the parent's Context, and onBindViewHolder hands each model to
 * ShiftViewHolder.bind. bind fills hours, times, background colour, type label and card stroke
 * from one ShiftDetailModel. Context is shared through the adapter field, so bind depends on
 * onCreateViewHolder having run first, which RecyclerView does before any bind. Every stroke
 * colour uses the same alpha of (0.7 * 255).toInt() = 178, since 178.5 is truncated.
 */
package com.elvavel.app.features.shifts.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.elvavel.app.R
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.shifts.model.ShiftDetailModel
import com.elvavel.app.shift.type.ShiftType
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class ShiftsAdapter(
    private val helper: AppDisplayHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable list of nullable models; getItemCount treats a null list as 0 rows, and a null
     * entry still counts as a row.
     */
    private var shifts: List<ShiftDetailModel?>? = ArrayList()
    /**
     * Set from the parent ViewGroup on each onCreateViewHolder and read by every holder's bind,
     * since the inner holders have no Context of their own.
     */
    private var context: Context? = null

    override fun getItemCount(): Int {
        return shifts?.size ?: 0
    }

    /**
     * Only the list reference that getItemCount and onBindViewHolder read is swapped here; nothing
     * in this adapter calls a notify method.
     */
    fun setShifts(shifts: List<ShiftDetailModel?>) {
        this.shifts = shifts
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null model is passed through as is; with a null list this yields null too.
        val model = shifts?.get(position)
        if (holder is ShiftViewHolder) {
            holder.bind(model)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Overwritten on each inflate with the same parent context, so all holders share it.
        context = parent.context
        return ShiftViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_shifts, parent, false)
        )
    }

    inner class ShiftViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(model: ShiftDetailModel?) {
            // The block receives non-null item and context typed values, so every access below
            // goes without null checks.
            letIfBothNotNull(model, context) { item, context ->
                if (item.shiftHours != null) {
                    // Hours are shown as a Double string, so a value of 8 appears as "8.0" inside
                    // the shifts_hours format.
                    val shiftHoursInDouble = item.shiftHours!!.toDouble()
                    containerView.findViewById<TextView>(R.id.item_shift_hours).text = String.format(
                        context.getString(R.string.shifts_hours),
                        shiftHoursInDouble.toString()
                    )
                } else {
                    containerView.findViewById<TextView>(R.id.item_shift_hours).text =
                        context.getString(R.string.long_dash)
                }

                // paletteColor is parsed directly as a colour string here for the background; with
                // no paletteColor the row gets shifts_bg_grey.
                item.paletteColor?.let {
                    val color = Color.parseColor(it)
                    containerView.findViewById<ConstraintLayout>(R.id.item_shift_container).setBackgroundColor(color)
                } ?: run {
                    containerView.findViewById<ConstraintLayout>(R.id.item_shift_container).setBackgroundColor(
                        ContextCompat.getColor(context, R.color.shifts_bg_grey)
                    )
                }

                // Forced visible on every bind, so a recycled view never carries over a hidden
                // state; missing times show a dash instead.
                containerView.findViewById<TextView>(R.id.item_shift_time).visibility = View.VISIBLE

                // Nulls become empty strings, so one blank test covers both null and
                // whitespace-only times.
                val startTime: String = item.startTime ?: ""
                val endTime: String = item.endTime ?: ""

                // Only when both times are blank does the row show a single dash; with just one
                // side present the other stays empty, e.g. "09:00 — ".
                if (startTime.isBlank() && endTime.isBlank()) {
                    containerView.findViewById<TextView>(R.id.item_shift_time).text =
                        context.getString(R.string.long_dash)
                } else {
                    val spannableStringBuilder = SpannableStringBuilder()
                    val longDash = context.getString(R.string.long_dash)
                    // Builds "start — end", e.g. "09:00 — 17:00"; no spans are set, so converting
                    // to a plain String below loses nothing.
                    spannableStringBuilder.append(startTime).append(" ").append(longDash).append(" ")
                        .append(endTime)
                    containerView.findViewById<TextView>(R.id.item_shift_time).text =
                        spannableStringBuilder.toString()
                }

                // dayConfigType is a String compared against enum names; a value matching none of
                // the four branches, or null, leaves the type text and stroke as the recycled view
                // last had them.
                val dayConfigType = item.dayConfigType
                // The grey 178-alpha stroke set first is the default; it is replaced only when a
                // code is present and its palette colour parses.
                if (dayConfigType == ShiftType.SHIFT.name) {
                    val spannableStringBuilder = SpannableStringBuilder()
                    spannableStringBuilder.append(item.name).append(" ")
                    containerView.findViewById<MaterialCardView>(R.id.card_my_shifts).setStrokeColor(
                        ColorUtils.setAlphaComponent(
                            ContextCompat.getColor(context, R.color.shifts_bg_stroke_grey),
                            (0.7 * 255).toInt()
                        )
                    )

                    // Without a code only the name is shown, with the grey stroke.
                    item.code?.let {
                        // The code goes after the name and a space, e.g. "Morning (M)", where the
                        // span runs from 11 - 3 = 8 to 11 and covers only "(M)".
                        val shiftCode = it
                        val spanCode = "($shiftCode)"
                        spannableStringBuilder.append(spanCode)
                        // Setting dynamic color
                        item.paletteColor?.let {
                            // paletteColor is used as a key into the helper's palette here, and
                            // the matching colour string drives both the code text and the stroke;
                            // a null entry falls back to black and grey.
                            val shiftColor = helper.getColorPalette()[it]
                            if (shiftColor != null) {
                                // Color.parseColor throws IllegalArgumentException for an
                                // unrecognised colour string, which routes to the black and grey
                                // fallback.
                                try {
                                    // SPAN_INCLUSIVE_INCLUSIVE makes the span grow if text is
                                    // later inserted at either edge of the code.
                                    spannableStringBuilder.setSpan(
                                        ForegroundColorSpan(Color.parseColor(shiftColor)),
                                        spannableStringBuilder.length - spanCode.length, spannableStringBuilder.length,
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                    )

                                    // Setting stroke color
                                    val color = ColorUtils.setAlphaComponent(
                                        Color.parseColor(shiftColor),
                                        (0.7 * 255).toInt()
                                    )
                                    containerView.findViewById<MaterialCardView>(R.id.card_my_shifts)
                                        .setStrokeColor(color)
                                } catch (e: IllegalArgumentException) {

                                    // Unparseable palette colour: the code is drawn black and the
                                    // stroke falls back to grey at alpha 178.
                                    spannableStringBuilder.setSpan(
                                        ForegroundColorSpan(Color.BLACK),
                                        spannableStringBuilder.length - spanCode.length, spannableStringBuilder.length,
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                    )

                                    // Setting stroke color
                                    val color = ColorUtils.setAlphaComponent(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.shifts_bg_stroke_grey
                                        ), (0.7 * 255).toInt()
                                    )
                                    containerView.findViewById<MaterialCardView>(R.id.card_my_shifts)
                                        .setStrokeColor(color)
                                }
                            } else {

                                // No palette entry for this key: same black code and grey stroke
                                // as the parse failure.
                                spannableStringBuilder.setSpan(
                                    ForegroundColorSpan(Color.BLACK),
                                    spannableStringBuilder.length - spanCode.length, spannableStringBuilder.length,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )

                                // Setting stroke color
                                val color = ColorUtils.setAlphaComponent(
                                    ContextCompat.getColor(context, R.color.shifts_bg_stroke_grey),
                                    (0.7 * 255).toInt()
                                )
                                containerView.findViewById<MaterialCardView>(R.id.card_my_shifts)
                                    .setStrokeColor(color)
                            }
                        } ?: run {

                            // Code present but no paletteColor: black code text and grey stroke.
                            spannableStringBuilder.setSpan(
                                ForegroundColorSpan(Color.BLACK),
                                spannableStringBuilder.length - spanCode.length, spannableStringBuilder.length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )

                            // Setting stroke color
                            val color = ColorUtils.setAlphaComponent(
                                ContextCompat.getColor(context, R.color.shifts_bg_stroke_grey),
                                (0.7 * 255).toInt()
                            )
                            containerView.findViewById<MaterialCardView>(R.id.card_my_shifts)
                                .setStrokeColor(color)
                        }

                    }
                    // The builder itself is assigned, not its toString, so the coloured span on
                    // the code survives.
                    containerView.findViewById<TextView>(R.id.item_shift_type).text = spannableStringBuilder

                } else if (dayConfigType == ShiftType.WEEKLY_OFF.name) {
                    // Weekly off, holiday and no shift each show a fixed label from resources with
                    // the grey 178-alpha stroke, and no name or code.
                    containerView.findViewById<TextView>(R.id.item_shift_type).text =
                        context.getString(R.string.shifts_weekly_off)
                    // Setting stroke color
                    val color = ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(context, R.color.shifts_bg_stroke_grey),
                        (0.7 * 255).toInt()
                    )
                    containerView.findViewById<MaterialCardView>(R.id.card_my_shifts).setStrokeColor(color)

                } else if (dayConfigType == ShiftType.HOLIDAY.name) {
                    containerView.findViewById<TextView>(R.id.item_shift_type).text =
                        context.getString(R.string.shifts_holiday)
                    // Setting stroke color
                    val color = ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(context, R.color.shifts_bg_stroke_grey),
                        (0.7 * 255).toInt()
                    )
                    containerView.findViewById<MaterialCardView>(R.id.card_my_shifts).setStrokeColor(color)

                } else if (dayConfigType == ShiftType.NO_SHIFT.name) {
                    containerView.findViewById<TextView>(R.id.item_shift_type).text =
                        context.getString(R.string.shifts_no_shift)

                    // Setting stroke color
                    val color = ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(context, R.color.shifts_bg_stroke_grey),
                        (0.7 * 255).toInt()
                    )
                    containerView.findViewById<MaterialCardView>(R.id.card_my_shifts).setStrokeColor(color)

                }
            }
        }
    }
}
