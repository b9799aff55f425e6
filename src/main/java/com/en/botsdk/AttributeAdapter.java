/*
 * Binds a list of Attribute models to RecyclerView rows, each holding one EditText whose hint,
 * input type, typeface and text direction come from the attribute and from the ChatBotConfig
 * singleton. onCreateViewHolder inflates the row, onBindViewHolder passes the attribute at a
 * position to the holder's bind, and bind attaches a text watcher that forwards every edit to the
 * AttributeTextListener given at construction, along with the holder's current adapter position. A
 * null attribute list is treated as empty.
 */
package com.en.botsdk;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.en.botsdk.Constants.LanguageAlignment;
import com.en.botsdk.ui.ChatBotConfig;
import com.en.botsdk.ui.models.Attribute;
import com.en.botsdk.util.BotUtils;
import com.en.botsdk.util.CallbackTextWatcher;
import com.en.botsdk.util.ViewExtensionsKt;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.android.extensions.LayoutContainer;

public final class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.AttributeViewHolder> {
    private Context context;
    /**
     * Stored as given, not copied; a null list makes getItemCount return 0, so no rows are bound.
     */
    private List<? extends Attribute> attributes;
    private AttributeTextListener listener;

    public AttributeAdapter(Context context, List<? extends Attribute> attributes, AttributeTextListener mListener) {
        super();
        this.context = context;
        this.attributes = attributes;
        this.listener = mListener;
    }

    final public Context getContext() {
        return this.context;
    }

    @Override
    public AttributeAdapter.AttributeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewExtensionsKt.inflate(parent, R.layout.item_attribute, false);
        return new AttributeAdapter.AttributeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttributeAdapter.AttributeViewHolder holder, int position) {
        List<? extends Attribute> items = this.attributes;
        holder.bind(items != null ? items.get(position) : null);
    }

    final public AttributeTextListener getListener() {
        return this.listener;
    }

    @Override
    public int getItemCount() {
        List<? extends Attribute> items = this.attributes;
        return items != null ? items.size() : 0;
    }

    public final class AttributeViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {
        /**
         * Map from view id to found view, filled lazily by findItemView.
         */
        private HashMap viewCache;
        final private View containerView;
        /**
         * The watcher attached to the field now, kept so a rebind can detach it before adding a
         * new one.
         */
        private CallbackTextWatcher textWatcher;

        public AttributeViewHolder(View containerView) {
            super(containerView);
            this.containerView = containerView;
        }

        private void applyTypeface(Context context, String themeFont, String fontWeight) {
            EditText field = (EditText) this.findItemView(R.id.til_attribute_field);
            field.setTypeface(BotUtils.loadFont(context, themeFont, fontWeight));
        }

        /**
         * Looks each id up once and reuses the view afterwards; returns null if the holder has no
         * container view. An id that is not found stores null, so later calls search again.
         */
        public View findItemView(int id) {

            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            View view = (View) this.viewCache.get(id);
            if (view == null) {
                View container = this.getContainerView();
                if (container == null) {
                    return null;
                }

                view = container.findViewById(id);
                this.viewCache.put(id, view);
            }

            return view;
        }

        public final void bind(final Attribute attribute) {

            EditText inputField;
            // The hint is set on every bind, to null when attribute is null, so a recycled row
            // never keeps the previous row's hint.
            EditText hintField = (EditText) this.findItemView(R.id.til_attribute_field);
            hintField.setHint(attribute != null ? attribute.getDisplayName() : null);
            // Text and email get text input, number and mobile get numeric input; any other type
            // leaves the input type unchanged.
            if (!Intrinsics.areEqual(attribute != null ? attribute.getAttributeType() : null, "text") && !Intrinsics.areEqual(attribute != null ? attribute.getAttributeType() : null, "email")) {
                if (Intrinsics.areEqual(attribute != null ? attribute.getAttributeType() : null, "number") || Intrinsics.areEqual(attribute != null ? attribute.getAttributeType() : null, "mobile")) {
                    inputField = (EditText) this.findItemView(R.id.til_attribute_field);
                    inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                inputField = (EditText) this.findItemView(R.id.til_attribute_field);
                inputField.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // Font name, weight and alignment come from the shared config; with no instance, nulls
            // go to BotUtils.loadFont and only the resource flag can switch the field to
            // right-to-left.
            ChatBotConfig config = ChatBotConfig.getInstance();
            this.applyTypeface(AttributeAdapter.this.getContext(), config != null ? config.getThemeFont() : null, config != null ? config.getFontWeight() : null);

            // Reports the edited field and its position to the listener
            final class AttributeTextChanged extends Lambda implements Function1 {
                AttributeTextChanged() {
                    super(1);
                }

                /**
                 * getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the edit happens
                 * while the holder has no adapter position, so the listener can receive -1.
                 */
                public final void onChanged(Editable it) {
                    // The position comes from getAdapterPosition() at the moment the text changes,
                    // not from bind time.
                    AttributeAdapter.this.getListener().onFieldChanged((EditText) AttributeViewHolder.this.findItemView(R.id.til_attribute_field), AttributeViewHolder.this.getAdapterPosition());
                }

                @Override
                public Object invoke(Object editable) {
                    this.onChanged((Editable) editable);
                    return Unit.INSTANCE;
                }

            }

            EditText watchedField = (EditText) this.findItemView(R.id.til_attribute_field);
            // Without removing the old watcher, a recycled holder would carry one watcher per
            // earlier bind and report each edit several times.
            if (this.textWatcher != null) {
                watchedField.removeTextChangedListener(this.textWatcher);
            }
            // The edit callback is the second argument; the first is the shared no-op instance.
            this.textWatcher = new CallbackTextWatcher(NoOpTextCallback.INSTANCE, new AttributeTextChanged());
            watchedField.addTextChangedListener(this.textWatcher);
            // Right-to-left is applied when either the resource flag or the configured alignment
            // asks for it; otherwise the field's direction is left as it is.
            boolean isRtl = AttributeAdapter.this.getContext().getResources().getBoolean(BoolResources.rtlFlagRes);
            LanguageAlignment align = config != null ? config.getLanguageAlignment() : null;
            if (align == LanguageAlignment.RTL || isRtl) {
                BotUtils.applyTextDirection((EditText) this.findItemView(R.id.til_attribute_field), LanguageAlignment.RTL);
            }

        }

        @Override
        public View getContainerView() {
            return this.containerView;
        }
    }
}
