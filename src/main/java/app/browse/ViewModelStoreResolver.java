/*
 * Produces the ViewModelProvider.Factory for a view model whose store owner comes from a Lazy, so
 * the owner is only resolved when the factory is first asked for. It sits beside
 * ViewModelStoreSupplier, which draws the store and creation extras from the same kind of owner.
 */
package app.browse;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreResolver extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final BrowseFragment fragment;
    public final Lazy<ViewModelStoreOwner> ownerLazy;

    @Override
    public final ViewModelProvider.Factory invoke() {
        // The owner's own factory is preferred. The fragment's factory is used when the owner has
        // no default factory or it returns null.
        ViewModelStoreOwner owner = this.ownerLazy.getValue();
        // An owner that does not implement HasDefaultViewModelProviderFactory skips straight to
        // the fragment's factory.
        HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        ViewModelProvider.Factory factory;
        if (factoryOwner != null) {
            factory = factoryOwner.getDefaultViewModelProviderFactory();
            if (factory != null) {
                return factory;
            }
        }
        factory = this.fragment.getDefaultViewModelProviderFactory();
        return factory;
    }

    /**
     * super(0) records the lambda's arity, matching Function0.
     */
    public ViewModelStoreResolver(BrowseFragment fragment, Lazy<ViewModelStoreOwner> ownerLazy) {
        super(0);
        this.fragment = fragment;
        this.ownerLazy = ownerLazy;
    }
}
