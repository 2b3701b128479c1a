package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Applies the line height from a text appearance after the normal appearance is applied, when a
 * theme flag allows it.
 */
public final class LineHeightTextView extends AppCompatTextView {
    // Returns the first non-negative dimension among the given indices, following theme attribute references.
    public static int resolveDimension(Context context, TypedArray typedArray, int... indices) {
        int dimensionPixelSize = -1;
        for (int i : indices) {
            // Stops at the first value that is zero or more, so a valid 0 also ends the search.
            if (dimensionPixelSize >= 0) {
                break;
            }
            TypedValue typedValue = new TypedValue();
            if (typedArray.getValue(i, typedValue) && typedValue.type == 2) {
                TypedArray themeArray = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimensionPixelSize = themeArray.getDimensionPixelSize(0, -1);
                themeArray.recycle();
            } else {
                dimensionPixelSize = typedArray.getDimensionPixelSize(i, -1);
            }
        }
        return dimensionPixelSize;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        int lineHeight;
        // The superclass applies the appearance first, so the line height set below is not
        // overwritten by it.
        super.setTextAppearance(context, resId);
        // Theme flag that enables taking the line height from the text appearance
        if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray appearance = context.getTheme().obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
            lineHeight = resolveDimension(getContext(), appearance, 1, 2);
            appearance.recycle();
        } else {
            lineHeight = -1;
        }
        // -1 means nothing was found, so the current line height stays unchanged.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // The constructor layout inflation calls.
    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.textViewStyle);
    }
}
