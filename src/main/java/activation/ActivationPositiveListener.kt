package activation

import android.content.DialogInterface
import com.google.android.gms.internal.cast.o_2

/** The policy dialog's accept button: the policy counts as accepted from now on. */
class ActivationPositiveListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        o_2.d.prefs.edit().putBoolean("accepted_policy", true).apply()
    }
}
