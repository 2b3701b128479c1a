/*
 * Lazily yields either the view-model store or the default creation extras of a store owner, with
 * kind choosing which. The owner is itself resolved on the first invoke.
 */
package app.browse;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier<T> extends Lambda<T> implements Function0<T> {
    public final Lazy<ViewModelStoreOwner> ownerLazy;
    public final int kind;

    @Override
    @SuppressWarnings("unchecked")
    public final T invoke() {
        // Kind 0 returns the owner's view-model store. Every other kind returns the owner's
        // default creation extras when it has a default factory, else CreationExtras.Empty.
        switch (this.kind) {
            case 0:
                // The cast is unchecked, so T must be ViewModelStore here or the caller gets a
                // ClassCastException.
                return (T) this.ownerLazy.getValue().getViewModelStore();
            default:
                {
                    ViewModelStoreOwner owner = this.ownerLazy.getValue();
                    HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
                    // An owner without a default factory yields the shared empty extras object,
                    // never null.
                    return (T) (factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE);
                }
        }
    }

    /**
     * kind is not validated: 0 picks the store, and any other value, such as 1, picks the extras.
     */
    public ViewModelStoreSupplier(Lazy<ViewModelStoreOwner> ownerLazy, int kind) {
        super(0);
        this.kind = kind;
        this.ownerLazy = ownerLazy;
    }
}
