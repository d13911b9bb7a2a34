/*
 * Stand-in for Sun's com.sun.image.codec.jpeg.JPEGImageEncoder, which left the
 * JDK after Java 6 and no registry serves. Only what Tools.saveIcon calls.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder
{
    public void encode ( BufferedImage bi ) throws IOException;
}
