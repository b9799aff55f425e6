/*
 * Static helpers for the chat UI: unit conversion, color parsing and contrast, font, gradient and
 * icon creation, time formatting, text direction, Gson model conversion and ID generation.
 * contrastColor and createGradientDrawable both parse through parseColorSafe, so a missing or
 * malformed color becomes #007AFF instead of throwing.
 */
package com.en.botsdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.en.botsdk.R;
import com.en.botsdk.Constants.LanguageAlignment;
import com.en.botsdk.models.BotResponseMessageModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class BotUtils {
    private static final String logTag = "d";

    /**
     * Uses the system display density rather than a context's, and the cast truncates; for
     * example, 10 dp at density 2.75 gives 27.5, which becomes 27.
     */
    public static int dpToPx(int dp) {
        return (int) (((float) dp) * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Converts through the given context's display metrics, and the cast truncates any fraction.
     */
    public static int dipToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, context.getResources().getDisplayMetrics());
    }

    // Black text for light backgrounds, white text for dark ones.
    public static int contrastColor(String color) {
        if (color != null) {
            int colorInt = parseColorSafe(color);
            // Weighted channel sum compared with 125 × 1000. White gives 255000, so black text.
            // The #007AFF fallback gives 100684, so white text.
            return ((colorInt >> 16) & 255) * 299 + ((colorInt >> 8) & 255) * 587 + (colorInt & 255) * 114 > 125000 ? Color.BLACK : Color.WHITE;
        }
        return Color.BLACK;
    }

    public static Typeface loadFont(Context context, String fontName, String fontStyle) {
        String fontAssetPath;
        // Any style other than exactly "light" picks the regular file: ("Roboto", "light") gives
        // font/roboto_light.ttf and ("Roboto", null) gives font/roboto.ttf. A null fontName
        // throws, and createFromAsset throws when the asset is missing.
        if (fontStyle == null || !fontStyle.equals("light")) {
            fontAssetPath = fontName.toLowerCase() + ".ttf";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(fontName.toLowerCase());
            sb.append("_light.ttf");
            fontAssetPath = sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("font/");
        sb2.append(fontAssetPath);
        return Typeface.createFromAsset(context.getAssets(), sb2.toString());
    }

    public static Drawable createGradientDrawable(String begin, String mid, String end) {
        GradientDrawable drawable = new GradientDrawable();
        // setColors needs API 16, so on older devices the drawable has no colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            drawable.setColors(new int[]{parseColorSafe(begin), parseColorSafe(mid), parseColorSafe(end)});
        }
        return drawable;
    }

    public static SpannableString createIconSpannable(Context context, String text) {
        SpannableString spannableString = new SpannableString(text);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_file_attachment);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // The icon replaces only the first character, so text must be non-empty or setSpan throws.
        // Flag 33 is SPAN_EXCLUSIVE_INCLUSIVE, and alignment 0 is ALIGN_BOTTOM.
        spannableString.setSpan(new ImageSpan(drawable, 0), 0, 1, 33);
        return spannableString;
    }

    public static String formatTime(long msgTimeStamp) {
        try {
            // Treats the timestamp as epoch milliseconds, formatted as 24-hour time in the
            // device's default time zone. On failure it falls back to the current time.
            return new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(msgTimeStamp));
        } catch (Exception e) {
            Log.e(logTag, "Exception while parsing time ", e);
            return currentTime();
        }
    }

    public static String currentTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    public static void applyTextDirection(View view, LanguageAlignment align) {
        // Only RTL is applied; other alignments leave the view's direction unchanged, and below
        // API 17 nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && align == LanguageAlignment.RTL) {
            view.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }

    public static int parseColorSafe(String color) {
        // Fallback for null, empty or unparseable input.
        int defColor = Color.parseColor("#007AFF");
        if (color == null || color.isEmpty()) {
            return defColor;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception ex) {
            Log.e(logTag, "Exception in safeParseColor", ex);
            return defColor;
        }
    }

    /**
     * Converts Bot response to its respective model class
     */
    public static <T> T convertModel(BotResponseMessageModel dataModel, Class<T> clazz) {
        // Round-trips through JSON: the message model is serialized and then parsed as clazz, so
        // fields with matching names carry over. A JsonSyntaxException is rethrown, while any
        // other exception is logged and null is returned.
        try {
            Gson gson = new Gson();
            String dataJsonStr = gson.toJson(dataModel);
            Log.d(logTag, "Json format : " + dataJsonStr);
            return gson.fromJson(dataJsonStr, clazz);
        } catch (JsonSyntaxException exception) {
            Log.e("TAG", "JsonSyntaxException ", exception);
            throw exception;
        } catch (Exception exception) {
            Log.e("TAG", "Exception ", exception);
        }
        return null;
    }

    public static String generateUuid() {
        // Gives 32 lowercase hex characters, the UUID string without its four hyphens.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
