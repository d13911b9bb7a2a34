/*
 * Drives AOView through synthetic mouse events, popup-menu clicks, answered file choosers and
 * direct calls to the transfer handlers, then checks pixels of the view's image and the number of
 * boxes in its row. One Editor is built on the event dispatch thread for the whole class and
 * disposed at the end. Every test makes its views on that editor and gets fresh red 60x40, blue
 * 5x5 and green 30x20 PNGs. The counts assume the row starts with a box for the object itself,
 * that each selection adds a box, and that each filled box is removed again.
 */
package dalsarix.swingui;

import static dalsarix.Fixtures.answerChooser;
import static dalsarix.Fixtures.files;
import static dalsarix.Fixtures.png;
import static dalsarix.Fixtures.rgb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import java.awt.datatransfer.Transferable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dalsarix.core.AbstractObject;

/** A view's selections, its boxes' Load and Save, and drags between boxes and box rows. */
public class AOViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by all tests of the class; it is created once in openEditor and disposed in
	 * closeEditor.
	 */
	static Editor editor;
	File red, blue, green;
	static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00;

	@BeforeClass
	public static void openEditor() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				editor = Editor.createAndShowGUI();
			}
		});
	}

	@AfterClass
	public static void closeEditor() {
		editor.dispose();
	}

	@Before
	public void images() throws Exception {
		red = png(tmp.getRoot(), "red.png", 60, 40, Color.red);
		blue = png(tmp.getRoot(), "blue.png", 5, 5, Color.blue);
		green = png(tmp.getRoot(), "green.png", 30, 20, Color.green);
	}

	AOView view(File f) {
		return editor.createView(new AbstractObject(new ImageIcon(f.getPath())));
	}

	static void mouse(AOView v, int id, int mask, int button, int x, int y) {
		// dispatchEvent delivers the event to the view's listeners at once, on the test thread,
		// with a click count of 1.
		v.objectView.dispatchEvent(new MouseEvent(v.objectView, id, 0, mask, x, y, 1, false, button));
	}

	/** Drags a rectangle with the left button, right-clicks and picks the selector. */
	static AOBindingBox select(AOView v, int x, int y, int w, int h, String selector) {
		mouse(v, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1, x, y);
		mouse(v, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1, x + w, y + h);
		// The right-button press at the end corner of the drag is expected to bring up the
		// selector popup; with a null selector nothing is picked, which EditorTest uses in simple
		// mode.
		mouse(v, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_MASK, MouseEvent.BUTTON3, x + w, y + h);
		if (selector != null) {
			click(v.popup, selector);
		}
		// The last box in the row is taken as the new one; for example, select(v, 10, 10, 20, 15,
		// ...) is expected to give the code 10,10,20,15.
		return box(v, v.bindingBoxList.getComponentCount() - 1);
	}

	static AOBindingBox box(AOView v, int i) {
		return (AOBindingBox) v.bindingBoxList.getComponent(i);
	}

	static void click(JPopupMenu menu, String label) {
		for (Component c : menu.getComponents()) {
			// Clicks every item with that label; the cast assumes the popup holds only menu items.
			if (label.equals(((JMenuItem) c).getText())) {
				((JMenuItem) c).doClick();
			}
		}
	}

	/** Picks Load or Save on a box, and answers its file chooser with f (null: cancel). */
	static void boxMenu(final AOBindingBox b, final String label, File f) throws Exception {
		// Started before the click, because a modal chooser opened by the click would keep
		// invokeAndWait from returning until the chooser is answered.
		answerChooser(f);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				click(b.popup, label);
			}
		});
	}

	/** Drags one box, or box row, onto another, as their transfer handlers do. */
	static void drop(JComponent from, JComponent to) {
		TransferHandler th = from.getTransferHandler();
		// Only the handlers' own createTransferable and importData are called, so no real drag
		// gesture is involved; from must be a box or a box row.
		Transferable t = th instanceof BoxTransferHandler
			? ((BoxTransferHandler) th).createTransferable(from)
			: ((BoxListTransferHandler) th).createTransferable(from);
		to.getTransferHandler().importData(to, t);
	}

	static ImageIcon image(AOView v) {
		return v.getAbstractObject().getConcreteObject().getImageIcon();
	}

	@Test
	public void selectionAddsImageAndColorBoxes() {
		AOView v = view(red);
		AOBindingBox b = select(v, 10, 10, 20, 15, "image");
		assertEquals(2, v.bindingBoxList.getComponentCount());
		assertEquals("image", b.getBinding().getSelector());
		assertEquals("10,10,20,15", b.getBinding().getSelectionCode().toString());
		// The pixel at (15,15), inside the selected rectangle, is expected to be painted in the
		// box's boundary colour, and the view is expected to show that very icon object.
		assertEquals(rgb(b.getBoundaryColor()), rgb(image(v), 15, 15));
		assertSame(image(v), v.objectView.getIcon());
		AOBindingBox c = select(v, 40, 5, 5, 5, "color");
		assertEquals("color", c.getBinding().getSelector());
		assertEquals(3, v.bindingBoxList.getComponentCount());
		// A colour selection is expected to leave (42,7), inside its own rectangle, unpainted.
		assertEquals(RED, rgb(image(v), 42, 7));
	}

	@Test
	public void loadIntoBoxes() throws Exception {
		AOView v = view(red);
		AOBindingBox b = select(v, 10, 10, 20, 15, "image");
		boxMenu(b, "Load", blue);
		// The 5x5 blue image is expected to cover the whole 20x15 box, from (10,10) to its last
		// pixel (29,24), while (30,25) just outside stays red; the filled box is removed.
		assertEquals(BLUE, rgb(image(v), 10, 10));
		assertEquals(BLUE, rgb(image(v), 29, 24));
		assertEquals(RED, rgb(image(v), 30, 25));
		assertEquals(1, v.bindingBoxList.getComponentCount());
		select(v, 1, 1, 5, 5, "image");
		// Loading into the self box replaces the whole image with the 30x20 green one, and the 5x5
		// selection made just before is expected to disappear too.
		boxMenu(v.bindingBoxList.getSelfBox(), "Load", green);
		assertEquals(30, image(v).getIconWidth());
		assertEquals(GREEN, rgb(image(v), 3, 3));
		assertEquals(1, v.bindingBoxList.getComponentCount());
		// When the chooser is cancelled, the view's message line reports that no file was chosen.
		boxMenu(v.bindingBoxList.getSelfBox(), "Load", null);
		assertEquals("no files are selected", v.message.getText());
	}

	@Test
	public void viewFollowsObjectAfterSelfLoad() throws Exception {
		AOView v = view(red);
		boxMenu(v.bindingBoxList.getSelfBox(), "Load", green);
		AOBindingBox b = select(v, 2, 2, 6, 6, "image");
		// After the object's image is replaced, the view is expected to show the new image object
		// and paint new selections into it.
		assertSame(image(v), v.objectView.getIcon());
		assertEquals(rgb(b.getBoundaryColor()), rgb((ImageIcon) v.objectView.getIcon(), 4, 4));
	}

	@Test
	public void saveBoxAsJpeg() throws Exception {
		AOView v = view(red);
		AOBindingBox b = select(v, 10, 10, 20, 15, "image");
		File out = new File(tmp.getRoot(), "box.jpg");
		boxMenu(b, "Save", out);
		BufferedImage saved = ImageIO.read(out);
		assertEquals(20, saved.getWidth());
		assertEquals(15, saved.getHeight());
		File png = new File(tmp.getRoot(), "box.png");
		// The second save is expected to come out as PNG, so the format follows the file's
		// extension.
		boxMenu(b, "Save", png);
		assertEquals("png", ImageIO.getImageReaders(ImageIO.createImageInputStream(png)).next().getFormatName());
		boxMenu(b, "Save", null);
		assertEquals("no files are selected", v.message.getText());
	}

	@Test
	public void boxOntoBox() {
		AOView a = view(red), g = view(green);
		// Four cases, each on a fresh red view. Self onto self takes the whole green image. An
		// image box onto self fills the full 60x40. An image box onto an image box fills the
		// target and removes it. A colour box onto a colour box is expected to turn (50,30) blue,
		// which lies outside the 5x5 target.
		drop(g.bindingBoxList.getSelfBox(), a.bindingBoxList.getSelfBox());
		assertEquals(30, image(a).getIconWidth());
		assertEquals(GREEN, rgb(image(a), 29, 19));

		a = view(red);
		drop(select(view(blue), 0, 0, 2, 2, "image"), a.bindingBoxList.getSelfBox());
		assertEquals(BLUE, rgb(image(a), 59, 39));

		a = view(red);
		AOBindingBox target = select(a, 10, 10, 20, 15, "image");
		drop(select(g, 0, 0, 5, 5, "image"), target);
		assertEquals(GREEN, rgb(image(a), 20, 20));
		assertEquals(1, a.bindingBoxList.getComponentCount());

		a = view(red);
		target = select(a, 10, 10, 5, 5, "color");
		drop(select(view(blue), 0, 0, 2, 2, "color"), target);
		assertEquals(BLUE, rgb(image(a), 50, 30));
	}

	@Test
	public void filesDroppedOnBox() {
		AOView v = view(red);
		AOBindingBox b = select(v, 10, 10, 20, 15, "image");
		// A file list dropped on an image box is expected to load the file into it as Load does,
		// and then remove the box.
		b.getTransferHandler().importData(b, files(blue));
		assertEquals(BLUE, rgb(image(v), 15, 15));
		assertEquals(1, v.bindingBoxList.getComponentCount());
	}

	@Test
	public void boxRowOntoBoxRow() {
		AOView a = view(red), g = view(green);
		select(a, 10, 10, 20, 15, "image");
		select(a, 40, 10, 10, 10, "image");
		select(g, 0, 0, 5, 5, "image");
		// Dropping the green view's row onto a row with two selections is expected to fill the
		// first selection at (15,15) and leave two boxes.
		drop(g.bindingBoxList, a.bindingBoxList);
		assertEquals(GREEN, rgb(image(a), 15, 15));
		assertEquals(2, a.bindingBoxList.getComponentCount());
	}
}
