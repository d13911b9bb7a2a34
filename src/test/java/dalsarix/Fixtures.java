/*
 * Creates one-colour PNG files, compares pixels as 24-bit RGB values, answers a file chooser that
 * a test is about to open, and stands in for a drag of files from outside the program.
 * answerChooser works from its own thread because the chooser blocks the thread that opened it, so
 * it must be called before the action that shows the chooser.
 */
package dalsarix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import dalsarix.core.Tools;

/** Images, file choosers and file drops for the tests. */
public class Fixtures {

	/** Writes a PNG of one colour. */
	public static File png(File dir, String name, int w, int h, Color c) throws IOException {
		// TYPE_INT_RGB has no alpha, so the written PNG and the colours read back from it are
		// opaque.
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = bi.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		File f = new File(dir, name);
		ImageIO.write(bi, "png", f);
		return f;
	}

	public static int rgb(ImageIcon ic, int x, int y) {
		// Masking with 0xffffff drops the alpha byte, so a pixel can be compared with rgb(Color)
		// below whatever alpha the pixel array carries.
		return Tools.getPixels(ic.getImage(), x, y, 1, 1)[0] & 0xffffff;
	}

	public static int rgb(Color c) {
		return c.getRGB() & 0xffffff;
	}

	/** Answers the next file chooser shown with f, or cancels it when f is null. */
	public static void answerChooser(final File f) {
		new Thread() {
			public void run() {
				// Polls up to 100 times at 100 ms, about ten seconds; if no chooser appears in
				// that time the thread ends and leaves the dialog open.
				for (int i = 0; i < 100; i++) {
					for (Window w : Window.getWindows()) {
						if (w.isShowing() && w instanceof JDialog
								&& ((JDialog) w).getContentPane().getComponentCount() > 0
								&& ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
							final JFileChooser fc = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
							// The answer is given on the event dispatch thread, as Swing
							// components expect, and the polling thread returns as soon as it has
							// queued it.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									if (f == null) {
										fc.cancelSelection();
									} else {
										fc.setSelectedFile(f);
										fc.approveSelection();
									}
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}

	/** Files dropped from outside the program. */
	public static Transferable files(final File... fs) {
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				// Offers only the file-list flavor, with the files in the order they were passed.
				return Arrays.asList(fs);
			}
		};
	}
}
