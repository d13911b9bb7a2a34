/*
 * Represents a region as an ImageIcon and writes images or colors into concrete objects. Incoming
 * images are scaled to the selection code's width and height and their pixels written at the
 * code's x and y; an incoming color replaces the object's average color throughout the image. It
 * also crops areas out of icons and paints solid colors into them.
 */
package dalsarix.core;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class SubObjectImage implements SubObject
{
    ImageIcon subobject;

    public SubObjectImage ( ImageIcon obj )
    {
        this.subobject = obj;
    }

    public ImageIcon getImageIcon()
    {
        return subobject;
    }

    public String toString()
    {
        return subobject.toString();
    }

    public static String getCode()
    {
        return "image";
    }

    /**
     * <pre>
     * areaで指定した範囲にccを塗る処理
     * 
     * </pre>
     * 
     * @param area
     * @param cc
     * @param ii
     */
    public void affectOnObject ( Rectangle area, Color cc, ImageIcon ii )
    // area は実際に色を塗る領域
    // cc は塗る色
    // ii は実際に色を塗る領域が属するオブジェクト
    {
        // Reads every pixel of ii, lets Tools.pasteColor fill the area inside that array, and sets
        // the rebuilt image back into ii, so the passed icon is changed in place.
        Image image = ii.getImage();
        int imageWidth = ii.getIconWidth();
        int imageHeight = ii.getIconHeight();

        int c = cc.getRGB();
        int[] oldPixels = Tools.getPixels ( image, 0, 0, imageWidth, imageHeight );
        Tools.pasteColor ( area , c , imageWidth , imageHeight , oldPixels );
        ii.setImage ( Tools.createImageFromPixels ( oldPixels, imageWidth, imageHeight ) );
    }

    public ImageIcon getBindingImage ( ImageIcon ic, Rectangle area )
    {
        return Tools.selectImageIcon ( ic , area.x  , area.y , area.width , area.height);
    }

    protected void pasteImageOnSelf ( ConcreteObject thiso, ImageIcon icon )
    {
        thiso.setObject ( Tools.copyImageIcon ( icon ) );
    }

    /**
     * <pre>
     * thisoとthatoでpixelの数が違ってもエラー処理は未実装
     * </pre>
     * 
     * @param thiso
     * @param thato
     */
    public void replaceSelfWith ( ConcreteObject thiso, ConcreteObject thato )
    {
        pasteImageOnSelf ( thiso, thato.getImageIcon() );
    }

    public void replaceColor ( ConcreteObject to, Color toc )
    {
        // Unlike SubObjectColor.replaceColor, this stores a new icon as the object instead of
        // changing the current one, and the color replaced is the image's average rather than a
        // picked one.
        to.setObject ( Tools.replaceColor ( to.getImageIcon(), Tools.averageColor ( to.getImageIcon() ), toc ) );
    }

    public void replaceWith ( ConcreteObject thiso, SelectionCode code, SubObject thatsub )
            throws ExceptionUnknownMediaType
    {
        if ( thatsub instanceof SubObjectColor )
        {
            SubObjectColor sc = (SubObjectColor) thatsub;
            replaceColor ( thiso, sc.getColor() );
        }
        else if ( thatsub instanceof SubObjectImage )
        {
            Image im = thatsub.getImageIcon ().getImage() ;
            // Example: a code at x 10, y 20, sized 30 by 40 scales the incoming image to 30 by 40
            // and writes its 1200 pixels starting at (10, 20), whatever the source size.
            int width = code.getWidth();
            int height = code.getHeight();
            Image sizedIm = im.getScaledInstance( width, height, Image.SCALE_DEFAULT);
            int[] pixels = Tools.getPixels( sizedIm, 0, 0, width, height);
            thiso.setPixels( pixels, code.getX(), code.getY(), width, height);
            
        }
        else
        {
            throw new ExceptionUnknownMediaType ( new StringBuffer ( "undefined media type" ).append ( thatsub )
                    .toString() );
        }
    }

    public void pasteImage ( ConcreteObject thiso, SelectionCode code, ImageIcon icon )
    {
        // Same path as the image branch of replaceWith, taking the icon directly.
        Image im = icon.getImage();
        Image sizedIm = im.getScaledInstance( code.getWidth(), code.getHeight(), Image.SCALE_DEFAULT);
        int[] pixels = Tools.getPixels( sizedIm, 0, 0, code.getWidth(), code.getHeight());
        thiso.setPixels( pixels, code.getX(), code.getY(), code.getWidth(), code.getHeight());
    }

}
