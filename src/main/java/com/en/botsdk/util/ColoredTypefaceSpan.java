package com.en.botsdk.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws text in a fixed typeface and color, faking any bold or italic that the paint
 * asks for but the typeface lacks.
 */
public class ColoredTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;
    private final int color;

    public ColoredTypefaceSpan(String family, Typeface type, int textColor) {
        super(family);
        this.typeface = type;
        this.color = textColor;
    }

    // Fakes the bold or italic style of the current paint that the new typeface lacks.
    private static void applyTypefaceStyle(Paint paint, Typeface newTypeface) {
        Typeface paintTypeface = paint.getTypeface();
        // A paint with no typeface counts as NORMAL (0).
        int paintStyle = paintTypeface == null ? 0 : paintTypeface.getStyle();
        int typefaceStyle = newTypeface.getStyle();
        // missingStyle holds the style bits the paint has and the typeface lacks. For example, a
        // BOLD_ITALIC (3) paint over a NORMAL (0) typeface gives 3, so both are faked.
        int missingStyle = paintStyle & (typefaceStyle ^ 0xFFFFFFFF);
        if ((missingStyle & 0x1) != 0)
            paint.setFakeBoldText(true);
        if ((missingStyle & 0x2) != 0)
            paint.setTextSkewX(-0.25F);
        paint.setTypeface(newTypeface);
    }

    @Override
    public int getSpanTypeId() {
        return super.getSpanTypeId();
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.color);
        // Color is applied only when drawing, because it does not affect measurement.
        applyTypefaceStyle(textPaint, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyTypefaceStyle(textPaint, this.typeface);
    }
}
