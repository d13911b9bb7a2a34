/*
 * Thrown when a selector or sub-object type is not one that the selection and replacement code
 * handles; the constructors only forward to Exception.
 */
package dalsarix.core;

public class ExceptionUnknownMediaType extends Exception
{
    public ExceptionUnknownMediaType()
    {
    }

    public ExceptionUnknownMediaType ( String message )
    {
        super ( message );
    }

    public ExceptionUnknownMediaType ( Throwable cause )
    {
        super ( cause );
    }

    public ExceptionUnknownMediaType ( String message, Throwable cause )
    {
        super ( message, cause );
    }
}
