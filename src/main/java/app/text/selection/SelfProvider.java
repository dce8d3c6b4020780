/*
 * Answers parentData with this object itself, so a caller that queries it gets back this provider
 * and can reach owner through it.
 */
package app.text.selection;

import nodes.ParentDataProvider;

public final class SelfProvider implements ParentDataProvider {
    public final ContentOwner owner;

    public SelfProvider(ContentOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object parentData() {
        return this;
    }
}
