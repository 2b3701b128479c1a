package app.player.loaders;

import functions.Producer;
import runtime.LambdaBase;

import ma.eur.player.ui.main.MainActivity;

// Supplies one of three values from the activity, chosen by the kind.
public final class MainActivityAccessor extends LambdaBase implements Producer {
    public final int $kind;
    public final MainActivity activity;

    public MainActivityAccessor(MainActivity mainActivity, int i) {
        super(0);
        this.$kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.$kind) {
            case 0:
                return this.activity.getViewModelStore();
            case 1:
                return this.activity.getDefaultViewModelProviderFactory();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
