/*
 * Static helpers that move image data between AWT Image or ImageIcon objects and flat int arrays
 * of packed ARGB pixels, one int per pixel in row order at index y*width+x. Most methods grab
 * pixels with getPixels, change the array, then build a new Image through createImageFromPixels.
 * The remaining helpers fill, recolor, sample or average colors, and saveIcon writes an icon in
 * the format named by the file's extension.
 */
package dalsarix.core;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class Tools
{

    public static int[] getPixels ( Image im , int x , int y , int w , int h )
    {
        // The array holds w*h ints, and scansize w puts region pixel (x,y) at index y*w+x. If
        // grabbing throws, the trace is printed and the array is returned as it stands, possibly
        // still all zeros.
        int imagePixels[] = new int[w * h];
        PixelGrabber pg = new PixelGrabber ( im , x , y , w , h , imagePixels , 0 , w );
        try
        {
            pg.grabPixels();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return imagePixels;
    }

    public static ImageIcon setPixels ( ImageIcon i , int newPixels[] , int posx , int posy , int width , int height )
    {
        Image image = i.getImage();
        int imageWidth = i.getIconWidth();
        int imageHeight = i.getIconHeight();
        int[] oldPixels = Tools.getPixels ( image , 0 , 0 , imageWidth , imageHeight );
        // Both loops stop at the image's right and bottom edges, so a patch hanging past them is
        // clipped; for example, a 4-wide patch at posx 8 on a 10-wide image copies only columns 8
        // and 9. The icon passed in gets the new image and is itself returned.
        for ( int y=0 ; y<height && imageHeight>posy+y ; y++ )
        {
            for ( int x=0 ; x<width && imageWidth>posx+x ; x++ )
            {
                oldPixels[( posy + y ) * imageWidth + posx + x] = newPixels[width * y + x];
            }
        }
        i.setImage ( Tools.createImageFromPixels ( oldPixels , imageWidth , imageHeight ) );
        return i;
    }

    public static ImageIcon copyImageIcon ( ImageIcon iic )
    {
        int[] pix = Tools.getPixels ( iic.getImage() , 0 , 0 , iic.getIconWidth() , iic.getIconHeight() );
        Image im = Tools.createImageFromPixels ( pix , iic.getIconWidth() , iic.getIconHeight() );
        return new ImageIcon ( im );
    }

    public static Image createImageFromPixels ( int[] pixels , int width , int height )
    {
        // With offset 0 and scansize width, pixels must hold at least width*height entries in row
        // order.
        MemoryImageSource mis = new MemoryImageSource ( width , height , pixels , 0 , width );
        // A new Container is created here only as a component to call createImage on.
        Image im = new Container().createImage ( mis );
        return im;
    }

    public static ImageIcon selectImageIcon ( ImageIcon im , int x , int y , int w , int h )
    {
        int[] pixels = Tools.getPixels ( im.getImage() , x , y , w , h );
        return new ImageIcon ( Tools.createImageFromPixels ( pixels , w , h ) );
    }

    public static Image makeColorImage ( int width , int height , Color cc )
    {
        int imagePixels[] = new int[width * height];
        int c = cc.getRGB();
        for ( int i = 0; i < width * height; i++ )
        {
            imagePixels[i] = c;
        }

        MemoryImageSource mis = new MemoryImageSource ( width , height , imagePixels , 0 , width );
        Image im = new Container().createImage ( mis );
        return im;
    }

    public static Image makeColoredIcon ( Image im , Color cc )
    {
        ImageIcon imc = new ImageIcon ( im );
        int imageWidth = imc.getIconWidth();
        int imageHeight = imc.getIconHeight();
        int c = cc.getRGB();
        int[] imagePixels = Tools.getPixels ( im , 0 , 0 , imageWidth , imageHeight );
        for ( int y = 0; y < imageHeight; y++ )
        {
            for ( int x = 0; x < imageWidth; x++ )
            {
                // Only a frame three pixels thick is painted, covering the first and last three
                // columns and rows; on a 10x10 image the inner block from 3 to 6 keeps its pixels.
                if ( x <= 2 || ( imageWidth - 3 ) <= x || y <= 2 || ( imageHeight - 3 ) <= y )
                {
                    imagePixels[y * imageWidth + x] = c;
                }
            }
        }
        return Tools.createImageFromPixels ( imagePixels , imageWidth , imageHeight );
    }

    /**
     * Writes c into oldPixels in place, clipped at the right and bottom edges the same way as
     * setPixels; nothing is returned.
     */
    public static void pasteColor ( Rectangle area , int c , int imageWidth , int imageHeight , int[] oldPixels )
    {
        for ( int y = 0; y < area.height && imageHeight > area.y + y; y++ )
        {
            for ( int x = 0; x < area.width && imageWidth > area.x + x; x++ )
            {
                oldPixels[( area.y + y ) * imageWidth + area.x + x] = c;
            }
        }

    }

    public static ImageIcon replaceColor ( ImageIcon orig , Color oldc , Color newc )
    {
        int[] origpix = Tools
                .getPixels ( orig.getImage() , 0 , 0 , orig.getIconWidth() , orig.getIconHeight() );
        int oc = oldc.getRGB();
        int nc = newc.getRGB();
        for ( int i = 0; i < origpix.length; i++ )
        {
            // The match compares the whole packed ARGB int, so a pixel with the same RGB but a
            // different alpha is left alone.
            if ( origpix[i] == oc )
            {
                origpix[i] = nc;
            }
        }
        return new ImageIcon ( Tools.createImageFromPixels ( origpix , orig.getIconWidth() , orig.getIconHeight() ) );
    }

    public static Color pickupColor ( ImageIcon ic )
    {
        int w = ic.getIconWidth();
        int h = ic.getIconHeight();
        int pixcels[] = Tools.getPixels ( ic.getImage() , 0 , 0 , w , h );
        int alpha = 0x000000;
        int red = 0x000000;
        int green = 0x000000;
        int blue = 0x000000;
        // Only the top-left pixel, index 0, is sampled, and its alpha byte is kept, so a fully
        // transparent corner gives a color with alpha 0.
        alpha = pixcels[0] >> 24 & 0xff;
        red = pixcels[0] >> 16 & 0xff;
        green = pixcels[0] >> 8 & 0xff;
        blue = pixcels[0] & 0xff;
        return new Color ( red , green , blue , alpha );
    }
    
    public static Color averageColor ( ImageIcon ic )
    {
        int w = ic.getIconWidth();
        int h = ic.getIconHeight();
        int pixcels[] = Tools.getPixels ( ic.getImage() , 0 , 0 , w , h );
        int alpha = 0x000000;
        int red = 0x000000;
        int green = 0x000000;
        int blue = 0x000000;
        // Each channel adds at most 255 per pixel, so the int sums stay in range up to about 8.4
        // million pixels. The division truncates: red values 10 and 13 average to 11. A zero-size
        // icon makes w*h zero and the division throws ArithmeticException.
        for ( int i = 0; i < w * h; i++ )
        {
            alpha += pixcels[i] >> 24 & 0xff;
            red += pixcels[i] >> 16 & 0xff;
            green += pixcels[i] >> 8 & 0xff;
            blue += pixcels[i] & 0xff;
        }
        int avgAlpha = alpha / (w*h) ;
        int avgRed = red / (w*h) ;
        int avgGreen = green / (w*h) ;
        int avgBlue = blue / (w*h) ;
        return new Color ( avgRed , avgGreen , avgBlue , avgAlpha );
    }
 
    /**
     * The last token wins, so "pic.png" gives "png" and "a.b.jpg" gives "jpg". A name with no dot
     * returns the whole name, because the tokenizer skips empty tokens.
     */
    public static String getFileExtension(String name){
        StringTokenizer tk = new StringTokenizer(name,".");
        String ext = "";
        while(tk.hasMoreTokens()){
            ext = tk.nextToken();
        }//while
        return ext;
    }//getFileExtension
     
    public static void saveIcon(ImageIcon ico, File out) throws Exception{
     // The upper-cased extension is used as the ImageIO format name; when no writer matches, the
     // method returns without writing anything.
     String ext = Tools.getFileExtension(out.getName()).toUpperCase();
     Iterator iter = ImageIO.getImageWritersByFormatName(ext);
     if(iter.hasNext()){
      //write file, if the writer exists
      BufferedImage ai = new BufferedImage(ico.getIconWidth(),ico.getIconHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics aig = ai.getGraphics();
      aig.drawImage(ico.getImage(), 0, 0, null);
      FileOutputStream fout = new FileOutputStream(out);
      ImageIO.write(ai, ext, fout);
      fout.close();
     }//if
    }//saveIcon
}
