/*
 * Shows a checkbox preference whose title can wrap onto several lines. The constructors only pass
 * their arguments to the superclass, and each bind turns off single-line mode on the title view.
 */
package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A subclass of CheckboxPreference that:
 * <ol>
 *     <li> Lets the title wrap over multiple lines. </li>
 * </ol>
 */
public class CustomCheckboxPreference extends CheckBoxPreference {

    public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckboxPreference(Context context) {
        super(context);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        // The superclass binds the row first, so the single-line change is applied on top of that
        // binding.
        super.onBindViewHolder(holder);

        TextView textView = (TextView) holder.findViewById(android.R.id.title);
        // A row layout without a title view gives null here, so the view is checked before use.
        if (textView != null) {
            textView.setSingleLine(false);
        }
    }
}
