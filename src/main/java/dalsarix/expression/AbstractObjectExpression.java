/*
 * Stores an expression that has an optional url, path and descriptor, plus an ordered list of
 * nested operation expressions. The list methods pass straight through to the backing list. Each
 * has-method reports whether its string is non-null.
 */
package dalsarix.expression;

import java.util.ArrayList;
import java.util.Iterator;

public class AbstractObjectExpression extends OperationExpression
{
  protected String url = null;
  protected String path = null;
  protected String descriptor = null;
  /**
   * Starts empty. getOperations returns this same list, so outside changes show up in size,
   * iterator and getOperation.
   */
  protected ArrayList operations = new ArrayList(10);

  public AbstractObjectExpression()
  {
  }

  public boolean addOperation(OperationExpression op)
  {
    return operations.add(op);
  }

  /**
   * The index must be from 0 to size()-1, or the list throws. The cast fails if setOperations put
   * in a list holding other types.
   */
  public OperationExpression getOperation(int index)
  {
    return (OperationExpression)operations.get(index);
  }

  public boolean isEmptyOperations()
  {
    return operations.isEmpty();
  }

  public Iterator iterator()
  {
    return operations.iterator();
  }

  public boolean remove(Object o)
  {
    // Removes only the first element that equals o, and returns false if none does.
    return operations.remove(o);
  }

  public int size()
  {
    return operations.size();
  }

  public boolean hasUrl()
  {
    if (url != null)
      return true;
    return false;
  }

  public String getUrl()
  {
    return url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public boolean hasDescriptor()
  {
    if (descriptor != null)
      return true;
    return false;
  }

  public String getDescriptor()
  {
    return descriptor;
  }

  public void setDescriptor(String descriptor)
  {
    this.descriptor = descriptor;
  }

  public ArrayList getOperations()
  {
    return operations;
  }

  public void setOperations(ArrayList operations)
  {
    // A null list makes every later list method throw.
    this.operations = operations;
  }

  public boolean hasPath()
  {
    if (path != null)
      return true;
    return false;
  }

  public String getPath()
  {
    return path;
  }

  public void setPath(String path)
  {
    this.path = path;
  }
}
