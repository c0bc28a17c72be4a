/**
 * Types implementing this provide cloneThis(), which returns another JxnCloneableAlgebra.
 */
public interface JxnCloneableAlgebra {
  JxnCloneableAlgebra cloneThis();
}
