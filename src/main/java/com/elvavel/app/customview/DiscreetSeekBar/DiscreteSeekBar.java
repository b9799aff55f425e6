package com.elvavel.app.customview.DiscreetSeekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar in whole steps from 0 to max whose value is shown as text made by a
 * {@link NumericTransformer} (the score screens step in halves: position 7 reads "3.5"). The text
 * is made again whenever the position changes or a transformer is set, and is the bar's content
 * description.
 */
public class DiscreteSeekBar extends AppCompatSeekBar {

    /** Turns a bar position into the value shown, as a number or as text. */
    public abstract static class NumericTransformer {
        public abstract int transform(int value);

        public String transformToString(int value) {
            return String.valueOf(value);
        }

        /** True when {@link #transformToString} makes the text instead of {@link #transform}. */
        public boolean useStringTransform() {
            return false;
        }
    }

    private NumericTransformer numericTransformer;
    private SeekBar.OnSeekBarChangeListener listener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateValueText();
                if (listener != null) listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        listener = l;
    }

    public NumericTransformer getNumericTransformer() {
        return numericTransformer;
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        numericTransformer = transformer;
        updateValueText();
    }

    /** The text of the current position, or null with no transformer. */
    public String getValueText() {
        if (numericTransformer == null) return null;
        int progress = getProgress();
        return numericTransformer.useStringTransform()
                ? numericTransformer.transformToString(progress)
                : String.valueOf(numericTransformer.transform(progress));
    }

    private void updateValueText() {
        // The super constructor sets the progress before this class's fields are ready.
        if (numericTransformer != null) setContentDescription(getValueText());
    }
}
