/*
 * Wraps a possibly null value; getValue returns it, or throws NoSuchElementException when it is
 * null.
 */
package app.util2;

import java.util.NoSuchElementException;

public class Optional<M> {

    public final M value;

    public Optional(M value){
        this.value = value;
    }

    public M getValue()  {
        if(value == null)  throw new NoSuchElementException("No value present");
        return value;
    }
}
