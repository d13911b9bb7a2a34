/*
 * Stores the parts of an apply operation: a target binding, a with binding and an optional with
 * object. Each binding stays at the -1 marker, which its has-method reads as unset, until a setter
 * changes it.
 */
package dalsarix.expression;

public class ApplyExpression extends OperationExpression
{
  /**
   * This is not final. Reassigning it changes what the has-methods treat as unset, but fields that
   * were already set up keep the old value.
   */
  public static int NOBINDING_SPECIFIED = -1;
  protected int targetBinding = NOBINDING_SPECIFIED;
  protected int withBinding = NOBINDING_SPECIFIED;
  protected AbstractObjectExpression withObject;

  public ApplyExpression()
  {
  }

  public boolean hasTargetBinding()
  {
    if (targetBinding != NOBINDING_SPECIFIED)
      return true;
    return false;
  }

  public int getTargetBinding()
  {
    return targetBinding;
  }

  public void setTargetBinding(int targetBinding)
  {
    // Passing the marker, -1, makes hasTargetBinding report false again.
    this.targetBinding = targetBinding;
  }

  public boolean hasWithBinding()
  {
    if (withBinding != NOBINDING_SPECIFIED)
      return true;
    return false;
  }

  public int getWithBinding()
  {
    return withBinding;
  }

  public void setWithBinding(int withBinding)
  {
    this.withBinding = withBinding;
  }

  public AbstractObjectExpression getWithObject()
  {
    return withObject;
  }

  public void setWithObject(AbstractObjectExpression withObject)
  {
    this.withObject = withObject;
  }
}
