/*
 * Marks the binding that stands for the whole concrete object; its selector is always the image
 * code.
 */
package dalsarix.core;

import javax.swing.ImageIcon;

public class BindingSelf extends Binding
{
    private static String SELF = SubObjectImage.getCode();
    
    
    public BindingSelf ( SelectionCode cd, ConcreteObject co ) throws ExceptionUnknownMediaType
    {
        super ( BindingSelf.SELF, cd, co );
    }

    public boolean isSelf()
    {
        return true;
    }

    public String toString()
    {
        return new StringBuffer().append ( selector ).append ( "(" ).append ( code ).append ( ")" ).toString();
    }

    public static Binding makeSelf ( ConcreteObject cobj ) throws ExceptionUnknownMediaType
    {
        // The super constructor first selects a sub-object for the self code; that is then
        // replaced by one wrapping the object's full ImageIcon instance.
        Binding b = new BindingSelf ( cobj.getSelfSelectionCode(), cobj );
        b.setSubObject ( new SubObjectImage ( cobj.getImageIcon() ) );
        return b;
    }

    public void replaceSelf ( ImageIcon ii )
    {
        subobject = new SubObjectImage ( ii );
    }
}
