package app.ui.content;

import app.data.ProjectItem;

import w8.z_2;

/**
 * Both kinds make the same call, so kind only distinguishes call sites.
 */
public final class DetailsLambda implements l9.a_2 {
    public final int kind;
    public final l9.g_2 actions;
    public final ProjectItem item;

    public DetailsLambda(l9.g_2 actions, ProjectItem details, int i) {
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
                this.actions.h(this.item.id, this.item.status, this.item.title, this.item.documentType);
                break;
            default:
                this.actions.h(this.item.id, this.item.status, this.item.title, this.item.documentType);
                break;
        }
        return z_2.a;
    }
}
