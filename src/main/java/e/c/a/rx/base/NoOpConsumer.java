package e.c.a.rx.base;

import g.a.u.f_2;

/**
 * Base for value callbacks; subclasses override f, the default ignores the value.
 */
public abstract class NoOpConsumer<T> implements f_2<T> {

    @Override
    public void f(T t) {/*ignored*/ }
}
