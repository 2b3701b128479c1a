/*
 * Binds one category card that is already inflated; because the constructor is private, bind is
 * the only way to create one.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import ma.eur.player.R;

/** The views of one category row (R.layout.item_category_card). */
public final class ItemCategoryCardBinding {
  public final MaterialCardView root;
  public final TextView textCategoryName;

  private ItemCategoryCardBinding(MaterialCardView root, TextView textCategoryName) {
    this.root = root;
    this.textCategoryName = textCategoryName;
  }

  public static ItemCategoryCardBinding bind(View view) {
    // The view itself must be the MaterialCardView or the cast throws, and a layout without
    // textCategoryName leaves that field null.
    return new ItemCategoryCardBinding((MaterialCardView) view, view.findViewById(R.id.textCategoryName));
  }
}
