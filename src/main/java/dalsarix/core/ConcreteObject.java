/*
 * Holds the edited object, which the image paths cast to ImageIcon, and routes edits through a
 * binding's sub-object. replaceWith, pasteImage and replaceSelfWith all ask the binding's own
 * sub-object to write into this object, so the receiving binding's type decides how incoming
 * content is applied. selectSubObject builds the sub-object for a selector and a selection code.
 */
package dalsarix.core;

import javax.swing.ImageIcon;

public class ConcreteObject
{
    private Object object;

    /**
     * Shared by all instances: the selectors that selectSubObject accepts.
     */
    private static String[] selectorList = { SubObjectImage.getCode(), SubObjectColor.getCode() };

    public ConcreteObject ( Object o )
    {
        this.object = o;
    }

    public Object getObject()
    {
        return object;
    }

    public void setObject ( Object obj )
    {
        this.object = obj;
    }

    public ImageIcon getImageIcon()
    {
        return (ImageIcon) this.object;
    }

    public SelectionCode getSelfSelectionCode()
    {
        return new SelectionCode ( this );
    }

    public String[] getSelectorList()
    {
        return ConcreteObject.selectorList;
    }

    public String toString()
    {
        return new StringBuffer ( "[" ).append ( this.object.getClass().getName() ).append ( ":" ).append (
                this.object.toString() ).append ( "]" ).toString();
    }

    public void replaceSelfWith ( Binding self, ConcreteObject thato )
    {
        self.getSubObject().replaceSelfWith ( this, thato );
    }

    public SubObject selectSubObject ( String method, SelectionCode s ) throws ExceptionUnknownMediaType
    {
        if ( SubObjectImage.getCode().equals ( method ) )
        {
            // Both branches crop the same region through the selection code; only the wrapper
            // differs, the color one reducing it to a picked color and the region's size.
            return new SubObjectImage ( s.selectImageIcon ( (ImageIcon) object ) );
        }
        else if ( SubObjectColor.getCode().equals ( method ) )
        {
            return new SubObjectColor ( s.selectImageIcon ( (ImageIcon) object ) );
        }
        else
        {
            throw new ExceptionUnknownMediaType ( new StringBuffer ( "undefined media type: " ).append ( method )
                    .toString() );
        }
    }

    protected void setPixels ( int[] newPixels, int posx, int posy, int width, int height )
    {
        // Writes into the current icon; width and height must match the pixel array, e.g. 30 by 40
        // for 1200 entries.
        Tools.setPixels ( this.getImageIcon() , newPixels, posx, posy, width, height );
    }

    public void replaceWith ( Binding thisb, SubObject sub ) throws ExceptionUnknownMediaType
    {
        thisb.getSubObject().replaceWith ( this, thisb.getSelectionCode(), sub );
    }

    public void pasteImage ( Binding thisb, ImageIcon icon )
    {
        thisb.getSubObject().pasteImage ( this, thisb.getSelectionCode(), icon );
    }

}
