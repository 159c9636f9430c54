/*
 * Routes each processed string either through the parent ForwardingHandler, built with selector 2,
 * or straight to the target ActionHandler, as fixed per instance by forwardToSuper.
 */
package unnamed;

public final class ConditionalForwarder extends ForwardingHandler {
    public final boolean forwardToSuper;

    public ConditionalForwarder(ActionHandler actionHandling, boolean forwardToSuper) {
        super(2, actionHandling);
        this.forwardToSuper = forwardToSuper;
    }

    @Override
    public final void process(String value) {
        if (forwardToSuper) {
            super.process(value);
        } else {
            ((ActionHandler) this.target).process(value);
        }
    }
}
