package e.c.a.rx.base;

import io.reactivex.functions.Consumer;

/**
 * Base for error callbacks; subclasses override accept, the default drops the error.
 */
public abstract class ErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {/*ignore*/ }
}
