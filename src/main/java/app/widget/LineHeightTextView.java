/*
 * Text view that, after applying a text appearance, also applies the line height that the
 * appearance declares when the theme allows it. setTextAppearance reads the platform and Material
 * lineHeight attributes in that order through resolveDimension, which gives sizes in pixels.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;

public final class LineHeightTextView extends AppCompatTextView {
    // Returns the first non-negative dimension among the given indices, following theme attribute references.
    public static int resolveDimension(Context context, TypedArray typedArray, int... indices) {
        int dimensionPixelSize = -1;
        for (int index : indices) {
            // An explicit 0 also ends the search, and with no indices, or none of them set, the
            // result stays -1.
            if (dimensionPixelSize >= 0) {
                break;
            }
            TypedValue typedValue = new TypedValue();
            if (typedArray.getValue(index, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
                // An attribute reference holds an attribute id in data, so the value is looked up
                // in the current theme and the temporary array is recycled.
                TypedArray themeArray = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimensionPixelSize = themeArray.getDimensionPixelSize(0, -1);
                themeArray.recycle();
            } else {
                dimensionPixelSize = typedArray.getDimensionPixelSize(index, -1);
            }
        }
        return dimensionPixelSize;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        int lineHeight;
        super.setTextAppearance(context, resId);
        // Theme flag that enables taking the line height from the text appearance
        if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray appearance = context.getTheme().obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
            lineHeight = resolveDimension(getContext(), appearance, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
            appearance.recycle();
        } else {
            lineHeight = -1;
        }
        // A negative result means no line height was found, which leaves the current line height
        // unchanged.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // The constructor layout inflation calls.
    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.textViewStyle);
    }
}
