/*
 * Mirrors edits from a search field into the browse fragment: each change stores the text as
 * fragment.query, shows the clear button only while the query is non-empty, then calls
 * applyFilters with 250L.
 */
package app.browse;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.databinding.FragmentBrowseBinding;
import kotlin.jvm.internal.Intrinsics;

public final class SearchTextWatcher implements TextWatcher {
    public final BrowseFragment fragment;

    public SearchTextWatcher(BrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A null sequence becomes an empty query, which hides the clear button.
        String text = charSequence == null ? null : charSequence.toString();
        if (text == null) {
            text = "";
        }
        fragment.query = text;
        FragmentBrowseBinding binding = fragment.binding;
        // A null binding throws NullPointerException here, so edits must only arrive while the
        // fragment's view binding is set.
        Intrinsics.checkNotNull(binding);
        int visibility = fragment.query.length() > 0 ? View.VISIBLE : View.GONE;
        binding.clearSearchButton.setVisibility(visibility);
        fragment.applyFilters(250L);
    }
}
