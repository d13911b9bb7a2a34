/*
 * Represents a region by a single color picked from it, keeping the region's width and height to
 * render a solid icon on demand. Replacement recolors the concrete object: occurrences of this
 * color are swapped for the incoming color, or for the average color of an incoming image.
 * Painting and pasting onto a color region do nothing.
 */
package dalsarix.core;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class SubObjectColor implements SubObject
{
    private Color color;

    int width;
    int height;

    public Color getColor()
    {
        return color;
    }

    public void setColor ( Color color )
    {
        this.color = color;
    }

    public SubObjectColor ( ImageIcon obj )
    {
        width = obj.getIconWidth();
        height = obj.getIconHeight();
        color = Tools.pickupColor ( obj );
    }

    public ImageIcon getBindingImage ( ImageIcon ic, Rectangle area )
    {
        // The source icon is ignored; the result is a solid image sized to the area.
        return new ImageIcon ( Tools.makeColorImage ( area.width, area.height, this.color ) );
    }

    public ImageIcon getImageIcon()
    {
        return coloredIcon();
    }

    public String toString()
    {
        return this.color.toString();
    }

    private ImageIcon coloredIcon()
    {
        // A new icon is built on each call from the stored size and current color.
        return new ImageIcon ( Tools.makeColorImage ( this.width, this.height, this.color ) );
    }

    public static String getCode()
    {
        return "color";
    }

    public void affectOnObject ( Rectangle area, Color cc, ImageIcon ii )
    {

    }

    protected void pasteImageOnSelf ( ConcreteObject thiso, ImageIcon icon )
    {
        thiso.setObject ( Tools.copyImageIcon ( icon ) );
    }

    public void replaceSelfWith ( ConcreteObject thiso, ConcreteObject thato )
    {
        pasteImageOnSelf ( thiso, thato.getImageIcon() );
    }

    public void replaceColor ( ConcreteObject to, Color oldc, Color newc )
    {
        ImageIcon i = Tools.replaceColor ( to.getImageIcon(), oldc, newc );
        // The new image is set into the object's existing ImageIcon, so any other holder of that
        // icon, such as a self binding made from it, sees the change.
        to.getImageIcon().setImage ( i.getImage() );
    }

    public void replaceWith ( ConcreteObject thiso, SelectionCode thiscode, SubObject thatsub )
            throws ExceptionUnknownMediaType
    {
        // The selection code is not consulted; the whole image is passed to the replacement.
        if ( thatsub instanceof SubObjectColor )
        {
            replaceColor ( thiso, this.getColor(), ( (SubObjectColor) thatsub ).getColor() );
        }
        else if ( thatsub instanceof SubObjectImage )
        {
            replaceColor ( thiso, this.getColor(), Tools.averageColor ( thatsub.getImageIcon() ) );
        }
        else
        {
            throw new ExceptionUnknownMediaType ( new StringBuffer ( "undefined media type" ).append ( thatsub )
                    .toString() );
        }
    }

    public void pasteImage ( ConcreteObject thiso, SelectionCode thiscode, ImageIcon thaticon )
    {

    }


}
