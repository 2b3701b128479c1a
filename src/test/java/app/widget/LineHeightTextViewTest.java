/*
 * Checks that LineHeightTextView takes its line height from a text appearance and from inflated
 * attributes. A context wrapped in the app theme lets theme attributes resolve. The last test maps
 * literal attribute ids held in ResourceIds and ThemeAttrs back to entry names, so any id that
 * stops naming the intended attribute fails here.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.widget.TextView;
import app.resources.ResourceIds;
import ma.eur.player.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import styles.ThemeAttrs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineHeightTextViewTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EurPlayer);

    @Test
    public void takesTheLineHeightOfATextAppearance() {
        // Built in code with no attribute set, so only the text appearance can set the line
        // height.
        LineHeightTextView view = new LineHeightTextView(context, null, 0);
        view.setTextAppearance(context, R.style.TextAppearance_M3_Sys_Typescale_BodyLarge);
        assertEquals(24, view.getLineHeight());
    }

    @Test
    public void inflatesWithTheLineHeightOfItsAttributes() throws Exception {
        // The value is given in px so the expected 30 does not depend on screen density.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.lineHeight, "30px").build();
        // createView builds the class by name with these attributes, as inflating a layout would.
        TextView view = (TextView) LayoutInflater.from(context).createView(context, LineHeightTextView.class.getName(), null, attrs);
        assertEquals(30, view.getLineHeight());
    }

    @Test
    public void literalAttrIdsAreThePinnedAttrs() {
        Resources resources = context.getResources();
        // Looking up the entry name at each literal id checks that the array index points at the
        // intended attribute.
        assertEquals("keylines", resources.getResourceEntryName(ResourceIds.coordinatorLayoutAttrs[0]));
        assertEquals("layout_keyline", resources.getResourceEntryName(ResourceIds.coordinatorLayoutChildAttrs[6]));
        assertEquals("mediaRouteButtonTint", resources.getResourceEntryName(ThemeAttrs.mediaRouteButtonAttrs[4]));
        // The generated R id of this attribute must equal the literal the code uses.
        assertEquals(R.attr.textAppearanceLineHeightEnabled, 2130969789);
    }
}
