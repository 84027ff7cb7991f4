package e.c.a.rx.base;

import io.reactivex.functions.Consumer;

/**
 * Base for value callbacks; subclasses override accept, the default ignores the value.
 */
public abstract class NoOpConsumer<T> implements Consumer<T> {

    @Override
    public void accept(T t) {/*ignored*/ }
}
