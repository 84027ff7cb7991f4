package e.c.a.rx.base;

/**
 * Action that does nothing, passed where a callback is required.
 */
public class NoOpAction implements g.a.u.a {

    @Override
    public void run() {/*ignore*/ }
}
