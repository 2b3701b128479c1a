package app.player.model;

import app.model.c_2;

public final class MissingComponentException extends UnsupportedOperationException {
    public final c_2 component;

    public MissingComponentException(c_2 component) {
        this.component = component;
    }

    @Override
    public String getMessage() {
        // String.valueOf turns a null component into the message "Missing null".
        return "Missing ".concat(String.valueOf(component));
    }
}
