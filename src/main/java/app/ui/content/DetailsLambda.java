/*
 * Wraps a project item and a four-argument callback as a no-argument function. When called, it
 * passes the item's id, status, title and document type to the callback and returns Unit. Both
 * switch branches make the same call, so the kind does not change the result.
 */
package app.ui.content;

import app.data.ProjectItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class DetailsLambda implements Function0<Unit> {
    public final int kind;
    public final Function4 actions;
    public final ProjectItem item;

    public DetailsLambda(Function4 actions, ProjectItem details, int i) {
        this.kind = i;
        this.actions = actions;
        this.item = details;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.actions.invoke(this.item.getId(), this.item.getStatus(), this.item.getTitle(), this.item.getDocumentType());
                break;
            default:
                this.actions.invoke(this.item.getId(), this.item.getStatus(), this.item.getTitle(), this.item.getDocumentType());
                break;
        }
        return Unit.INSTANCE;
    }
}
