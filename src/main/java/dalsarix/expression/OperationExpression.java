package dalsarix.expression;

/**
 * AOE = AbstractObjectExpression
 * BindingExpression
 * ApplyExpression
 */
public class OperationExpression
{
  public OperationExpression()
  {
  }
}
