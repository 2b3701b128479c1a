/*
 * Handles the keyboard's search action for the browse fragment's search field. It hides the soft
 * keyboard, clears the field's focus and returns true to mark the action as handled; every other
 * action returns false so default handling runs.
 */
package app.browse

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/**
 * Hides the keyboard and clears the search field's focus when the search action is pressed.
 */
class SearchEditorActionListener(val fragment: BrowseFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val imm = fragment.requireContext().getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // This requires the fragment's binding to be non-null, meaning its view must still
            // exist.
            imm.hideSoftInputFromWindow(fragment.binding!!.searchInput.windowToken, 0)
            fragment.binding!!.searchInput.clearFocus()
            return true
        }
        return false
    }
}
