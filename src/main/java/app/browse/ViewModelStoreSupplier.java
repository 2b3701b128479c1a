package app.browse;

import androidx.lifecycle.X_2;

public final class ViewModelStoreSupplier extends Z3.h implements Y3.a_2 {
    public final Object ownerLazy;
    public final int kind;

    @Override
    public final Object a() {
        // Kind 0 returns the owner's d(). Every other kind returns the owner's a() when it is an
        // androidx.lifecycle.j_2, else h0.a_2.b.
        switch (this.kind) {
            case 0:
                return ((X_2) ((M3.c_2) this.ownerLazy).getValue()).d();
            default:
                {
                    // The lazy owner is read on every call.
                    X_2 owner = (X_2) ((M3.c_2) this.ownerLazy).getValue();
                    androidx.lifecycle.j_2 factoryOwner = owner instanceof androidx.lifecycle.j_2 ? (androidx.lifecycle.j_2) owner : null;
                    return factoryOwner != null ? factoryOwner.a() : h0.a_2.b;
                }
        }
    }

    public ViewModelStoreSupplier(M3.c_2 ownerLazy, int kind) {
        super(0);
        this.kind = kind;
        this.ownerLazy = ownerLazy;
    }
}
