/*
 * Unchecked exception that carries the absent PlayerComponent; getMessage builds "Missing " plus
 * the component's String.valueOf form, so a null component reads "Missing null".
 */
package app.player.model;

import app.model.PlayerComponent;

public final class MissingComponentException extends UnsupportedOperationException {
    public final PlayerComponent component;

    public MissingComponentException(PlayerComponent component) {
        this.component = component;
    }

    @Override
    public String getMessage() {
        return "Missing ".concat(String.valueOf(component));
    }
}
