package e.c.a.rx.base;

import g.a.u.f_2;

/**
 * Base for error callbacks; subclasses override f, the default drops the error.
 */
public abstract class ErrorConsumer implements f_2<Throwable> {

    @Override
    public void f(Throwable throwable) {/*ignore*/ }
}
