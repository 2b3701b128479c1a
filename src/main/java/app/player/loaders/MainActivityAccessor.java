/*
 * Returns, as a zero-argument Kotlin function, one of the activity's view-model pieces: kind 0
 * gives the default factory, kind 1 the view-model store, and any other kind the default creation
 * extras.
 */
package app.player.loaders;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ma.eur.player.ui.main.MainActivity;

// Supplies one of three values from the activity, chosen by the kind.
public final class MainActivityAccessor extends Lambda implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityAccessor(MainActivity activity, int kind) {
        // The Lambda superclass takes the function's arity, zero here to match Function0.
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
