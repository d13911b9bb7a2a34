/*
 * Holds one binding as two strings: a selector in type, and a rectangle written as
 * "x,y,width,height" in code, both read and set through plain accessors.
 */
package dalsarix.expression;

/**
 * one binding: its selector (type) and "x,y,width,height" (code)
 */
public class BindingExpression extends OperationExpression
{
  protected String type;
  protected String code;

  public BindingExpression()
  {
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }
}
