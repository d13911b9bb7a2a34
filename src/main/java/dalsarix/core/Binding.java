/*
 * Names one region of a concrete object by a selector string and a SelectionCode, and holds the
 * sub-object that the concrete object selects for them.
 */
package dalsarix.core;

public class Binding
{
    protected SelectionCode code;
    protected String selector;
    protected SubObject subobject;
    
    

    public SelectionCode getCode()
    {
        return code;
    }

    public String getSelector()
    {
        return selector;
    }

    public SubObject getSubobject()
    {
        return subobject;
    }

    /**
     * selectSubObject accepts only the selectors "image" and "color"; any other selector throws,
     * so no Binding is created for it.
     */
    public Binding ( String method, SelectionCode cd, AbstractObject ao ) throws ExceptionUnknownMediaType
    {
        this.selector = method;
        this.code = cd;
        this.subobject = ao.getConcreteObject().selectSubObject ( method, cd );
    }

    public Binding ( String method, SelectionCode cd, ConcreteObject co ) throws ExceptionUnknownMediaType
    {
        this.selector = method;
        this.code = cd;
        this.subobject = co.selectSubObject ( method, cd );
    }

    public SelectionCode getSelectionCode()
    {
        return this.code;
    }

    public void setSubObject ( SubObject s )
    {
        this.subobject = s;
    }

    public SubObject getSubObject()
    {
        return this.subobject;
    }

    /**
     * BindingSelf overrides this; list searches use the flag to tell the self binding from
     * ordinary ones.
     */
    public boolean isSelf()
    {
        return false;
    }

    public String toString()
    {
        return new StringBuffer().append ( selector ).append ( "(" ).append ( code ).append ( ")" ).toString();
    }
}
