/*
 * Stand-in for Sun's com.sun.image.codec.jpeg.JPEGCodec, which left the JDK
 * after Java 6 and no registry serves. Only what Tools.saveIcon calls; the
 * encoding is handed on to javax.imageio's JPEG writer.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec
{
    public static JPEGImageEncoder createJPEGEncoder ( final OutputStream out )
    {
        return new JPEGImageEncoder()
        {
            public void encode ( BufferedImage bi ) throws IOException
            {
                ImageIO.write ( bi, "jpeg", out );
            }
        };
    }
}
