package app.browse;

import androidx.lifecycle.U_2;
import androidx.lifecycle.X_2;

public final class ViewModelStoreResolver extends Z3.h implements Y3.a_2 {
    public final BrowseFragment fragment;
    public final Object ownerLazy;

    @Override
    public final Object a() {
        // The owner's own factory is preferred. The fragment's f() is used when the owner is not
        // an androidx.lifecycle.j_2 or its f() returns null.
        X_2 owner = (X_2) ((M3.c_2) this.ownerLazy).getValue();
        androidx.lifecycle.j_2 factoryOwner = owner instanceof androidx.lifecycle.j_2 ? (androidx.lifecycle.j_2) owner : null;
        U_2 factory;
        if (factoryOwner != null) {
            factory = factoryOwner.f();
            if (factory != null) {
                return factory;
            }
        }
        factory = this.fragment.f();
        return factory;
    }

    public ViewModelStoreResolver(BrowseFragment browseFragment, M3.c_2 ownerLazy) {
        super(0);
        this.fragment = browseFragment;
        this.ownerLazy = ownerLazy;
    }
}
