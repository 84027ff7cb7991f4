/*
 * An action whose run does nothing, used where a callback is required.
 */
package e.c.a.rx.base;

public class NoOpAction implements io.reactivex.functions.Action {

    @Override
    public void run() {/*ignore*/ }
}
