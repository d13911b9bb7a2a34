/*
 * Behaviour of a selected region of a concrete object: giving its image, and writing another
 * sub-object or an icon back into a concrete object at a selection code.
 */
package dalsarix.core;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public interface SubObject
{
    public void affectOnObject(Rectangle area, Color cc, ImageIcon ii);

    public ImageIcon getBindingImage ( ImageIcon ic, Rectangle area );
    
    public ImageIcon getImageIcon();
    
    public String toString();

    public void replaceSelfWith ( ConcreteObject thiso, ConcreteObject thato );

    public void replaceWith ( ConcreteObject thiso, SelectionCode code, SubObject thatsub )
            throws ExceptionUnknownMediaType;

    public void pasteImage ( ConcreteObject thiso, SelectionCode code, ImageIcon icon );

}
