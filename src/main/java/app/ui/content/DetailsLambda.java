package app.ui.content;

import app.data.ProjectItem;

import kotlin.Unit;

/**
 * Both kinds make the same call, so kind only distinguishes call sites.
 */
public final class DetailsLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function4 actions;
    public final ProjectItem item;

    public DetailsLambda(kotlin.jvm.functions.Function4 actions, ProjectItem details, int i) {
        this.kind = i;
        this.actions = actions;
        this.item = details;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Passes id, status, title and documentType in that order. item must be non-null,
                // or a NullPointerException is thrown.
                this.actions.invoke(this.item.getId(), this.item.getStatus(), this.item.getTitle(), this.item.getDocumentType());
                break;
            default:
                this.actions.invoke(this.item.getId(), this.item.getStatus(), this.item.getTitle(), this.item.getDocumentType());
                break;
        }
        return Unit.INSTANCE;
    }
}
