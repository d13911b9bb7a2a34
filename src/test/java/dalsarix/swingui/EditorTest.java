/*
 * Starts the editor through main or createAndShowGUI and checks its title, its Base menu items,
 * file drops onto the frame, opening a descriptor and the first demo. Each test reads the editor
 * back from the static Editor.editor. close disposes it and resets the static simple and
 * initialImageFile fields, so options set by main do not carry over to the next test.
 */
package dalsarix.swingui;

import static dalsarix.Fixtures.answerChooser;
import static dalsarix.Fixtures.files;
import static dalsarix.Fixtures.png;
import static dalsarix.Fixtures.rgb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dalsarix.core.AbstractObject;

/** The editor's start, its Base menu, file drops and the demos. */
public class EditorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File red;

	@Before
	public void image() throws Exception {
		red = png(tmp.getRoot(), "red.png", 60, 40, Color.red);
	}

	@After
	public void close() {
		Editor.simple = false;
		Editor.initialImageFile = null;
		Editor.editor.dispose();
	}

	static Editor start() throws Exception {
		// Builds the GUI on the event dispatch thread and waits for it to finish, so Editor.editor
		// is expected to be set when it is returned.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Editor.createAndShowGUI();
			}
		});
		return Editor.editor;
	}

	static AOView onlyView(Editor e) {
		JInternalFrame[] frames = e.desktop.getAllFrames();
		// Fails the test unless the desktop holds exactly one internal frame.
		assertEquals(1, frames.length);
		return (AOView) frames[0];
	}

	@Test
	public void startSimple() throws Exception {
		// -s selects simple mode, in which a selection is expected to create an image box at once,
		// without showing the selector popup.
		Editor.main(new String[] { "-s" });
		Editor e = Editor.editor;
		assertTrue(e.isShowing());
		assertEquals("MCEditor", e.getTitle());
		assertEquals("Base", e.getJMenuBar().getMenu(0).getText());
		AOView v = e.createView(new AbstractObject(new ImageIcon(red.getPath())));
		AOViewTest.select(v, 10, 10, 5, 5, null);
		assertFalse(v.popup.isVisible());
		assertEquals("image", AOViewTest.box(v, 1).getBinding().getSelector());
	}

	@Test
	public void openImage() throws Exception {
		final Editor e = start();
		// The chooser answer is set up before the first Base item is clicked, because that click
		// opens the chooser.
		answerChooser(red);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				e.getJMenuBar().getMenu(0).getItem(0).doClick();
			}
		});
		AOView v = onlyView(e);
		assertEquals(60, v.getObjectIcon().getIconWidth());
		assertTrue(v.bindingBoxList.getSelfBox().isSelf());
	}

	@Test
	public void openImageNamedOnCommandLine() throws Exception {
		// main is called from the test thread, and the view for the named image is expected to
		// exist by the time it returns.
		Editor.main(new String[] { red.getPath() });
		AOView v = onlyView(Editor.editor);
		assertEquals(0xff0000, rgb(v.getObjectIcon(), 30, 20));
	}

	@Test
	public void dropFilesOnEditor() throws Exception {
		Editor e = start();
		final Transferable t = files(red, png(tmp.getRoot(), "blue.png", 5, 5, Color.blue));
		// The drop event is subclassed so that it serves the file list directly and accepts
		// without a real drag session; it fails the test if the drop reports failure, and two
		// files are expected to give two frames.
		e.getDropTarget().drop(new DropTargetDropEvent(e.getDropTarget().getDropTargetContext(),
				new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			public boolean isDataFlavorSupported(DataFlavor f) {
				return t.isDataFlavorSupported(f);
			}

			public Transferable getTransferable() {
				return t;
			}

			public void acceptDrop(int action) {
			}

			public void dropComplete(boolean success) {
				assertTrue(success);
			}
		});
		assertEquals(2, e.desktop.getAllFrames().length);
	}

	@Test
	public void openDescribedObject() throws Exception {
		Editor e = start();
		png(tmp.getRoot(), "blue.png", 5, 5, Color.blue);
		File xml = tmp.newFile("ao.xml");
		FileWriter w = new FileWriter(xml);
		// The descriptor's url red.png resolves next to ao.xml, and the nested blue object is
		// expected to fill the 10x10 binding, leaving two boxes with the colour box second.
		w.write("<abstractobject url='red.png'><binding type='image' code='0,0,10,10'/>"
				+ "<binding type='color' code='20,20,5,5'/>"
				+ "<abstractobject url='blue.png'><binding type='image' code='0,0,4,4'/></abstractobject>"
				+ "</abstractobject>");
		w.close();
		e.createFrameOnDesktopFromURL(xml.toURI().toURL());
		e.createFrameOnDesktopFromURL(new File(tmp.getRoot(), "blue.png").toURI().toURL());
		AOView v = onlyView(e);
		assertEquals(0x0000ff, rgb(v.getObjectIcon(), 5, 5));
		assertEquals(2, v.bindingBoxList.getComponentCount());
		assertEquals("color", AOViewTest.box(v, 1).getBinding().getSelector());
	}

	@Test
	public void quit() throws Exception {
		// A one-element array lets the anonymous class record the call, since a captured local
		// variable must be final.
		final boolean[] quit = { false };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// quit is overridden so the menu item only records the call instead of running the
				// editor's own quit; close later disposes this replacement Editor.editor.
				Editor.editor = new Editor() {
					protected void quit() {
						quit[0] = true;
					}
				};
				JMenuItem item = Editor.editor.getJMenuBar().getMenu(0).getItem(2);
				// The third Base item is expected to carry Alt+Q as its accelerator.
				assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.ALT_MASK), item.getAccelerator());
				item.doClick();
			}
		});
		assertTrue(quit[0]);
	}

	@Test
	public void demo1ComposesItsObjects() throws Exception {
		Editor e = start();
		Editor.demo1();
		Map<String, AbstractObject> views = new HashMap<String, AbstractObject>();
		for (JInternalFrame f : e.desktop.getAllFrames()) {
			// Frames are keyed by title, which is expected to be the image path relative to the
			// working directory, so the images folder must exist there.
			views.put(f.getTitle(), ((AOView) f).getAbstractObject());
		}
		AbstractObject rose = views.get("images/rose600.jpg");
		AbstractObject cat = views.get("images/catmike.jpg");
		AbstractObject sakura = views.get("images/sakura600.jpg");
		ImageIcon catImage = new ImageIcon("images/catmike.jpg");
		assertEquals(400, rose.getConcreteObject().getImageIcon().getIconWidth());
		assertEquals(1, rose.getBindingList().size());
		assertEquals(4, cat.getBindingList().size());
		assertEquals(2, sakura.getBindingList().size());
		// The top-left pixel of the cat image is expected to appear at (200,100) in the composed
		// sakura image.
		assertEquals(rgb(catImage, 0, 0), rgb(sakura.getConcreteObject().getImageIcon(), 200, 100));
	}
}
