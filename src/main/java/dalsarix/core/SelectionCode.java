/*
 * Describes a rectangle of an image, either from four fixed numbers or from a ConcreteObject whose
 * icon gives the size. getWidth and getHeight use the icon's size when an object is set. getArea,
 * selectImageIcon and toString all read through these getters, so both forms act alike.
 */
package dalsarix.core;

import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * <pre>
 * A rectangle of an object's image.
 * Made from a ConcreteObject, it stands for its whole image.
 * </pre>
 */
public class SelectionCode
{
    private ConcreteObject object;
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * The position stays at 0,0, so the rectangle covers the icon from its top-left corner.
     */
    public SelectionCode ( ConcreteObject co )
    {
        this.object = co;
    }

    public SelectionCode ( int x, int y, int width, int height )
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX()
    {
        return this.x;
    }

    public int getY()
    {
        return this.y;
    }

    public int getWidth()
    {
        // The icon's width is read on every call, and the stored width is used only when no object
        // was given.
        if ( object != null )
        {
            return object.getImageIcon().getIconWidth();
        }
        return this.width;
    }

    public int getHeight()
    {
        if ( object != null )
        {
            return object.getImageIcon().getIconHeight();
        }
        return this.height;
    }

    public Rectangle getArea()
    {
        return new Rectangle ( getX(), getY(), getWidth(), getHeight() );
    }

    public ImageIcon selectImageIcon ( ImageIcon ic )
    {
        return Tools.selectImageIcon ( ic, getX(), getY(), getWidth(), getHeight() );
    }

    public String toString()
    {
        // For example, a 32x16 icon taken from an object prints as "0,0,32,16".
        return new StringBuffer().append ( getX() ).append ( "," ).append ( getY() ).append ( "," ).append (
                getWidth() ).append ( "," ).append ( getHeight() ).toString();
    }
}
