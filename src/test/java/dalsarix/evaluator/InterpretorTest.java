/*
 * Writes XML descriptors into a temporary folder, evaluates them with Interpretor.eval, and checks
 * the resulting image pixels and the bindings left over. It also checks that
 * XmlAbstractObject.parse gives null for input that is not XML.
 */
package dalsarix.evaluator;

import static dalsarix.Fixtures.png;
import static dalsarix.Fixtures.rgb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;

import javax.swing.ImageIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import dalsarix.core.AbstractObject;
import dalsarix.xml.XmlAbstractObject;

/** Descriptors read by XmlAbstractObject and evaluated in order. */
public class InterpretorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Returns a file URL inside the temporary folder, so relative url and descriptor attributes
	 * such as green.png are expected to resolve next to the written file.
	 */
	URL write(String name, String xml) throws Exception {
		File f = tmp.newFile(name);
		FileWriter w = new FileWriter(f);
		w.write(xml);
		w.close();
		return f.toURI().toURL();
	}

	@Test
	public void evalAppliesOperationsInOrder() throws Exception {
		// Expected trace: the five declared bindings follow one entry at index 0, and each
		// operation consumes the binding it fills. The nested object fills (0,0), the two applies
		// with targetBinding 1 fill (20,0) and then (40,0), and the last apply fills (0,20), which
		// leaves two entries with the colour binding second and (30,30) still red.
		File red = png(tmp.getRoot(), "red.png", 60, 40, Color.red);
		png(tmp.getRoot(), "blue.png", 5, 5, Color.blue);
		png(tmp.getRoot(), "green.png", 5, 5, Color.green);
		png(tmp.getRoot(), "yellow.png", 5, 5, Color.yellow);
		write("green.xml", "<abstractobject url='green.png'><binding type='image' code='0,0,2,2'/></abstractobject>");
		AbstractObject ao = Interpretor.eval(write("ao.xml",
				"<abstractobject path='" + red.getPath() + "'>"
				+ "<binding type='image' code='0,0,10,10'/>"
				+ "<binding type='image' code='20,0,10,10'/>"
				+ "<binding type='image' code='40,0,10,10'/>"
				+ "<binding type='image' code='0,20,10,10'/>"
				+ "<binding type='color' code='40,30,5,5'/>"
				+ "<abstractobject url='blue.png'><binding type='image' code='0,0,2,2'/></abstractobject>"
				+ "<apply targetBinding='1' withBinding='1'><abstractobject descriptor='green.xml'/></apply>"
				+ "<apply targetBinding='1'><abstractobject url='yellow.png'/></apply>"
				+ "<apply><abstractobject url='blue.png'><binding type='image' code='0,0,2,2'/></abstractobject></apply>"
				+ "</abstractobject>"));
		ImageIcon ic = ao.getConcreteObject().getImageIcon();
		assertEquals(0x0000ff, rgb(ic, 5, 5));
		assertEquals(0x00ff00, rgb(ic, 25, 5));
		assertEquals(0xffff00, rgb(ic, 45, 5));
		assertEquals(0x0000ff, rgb(ic, 5, 25));
		assertEquals(0xff0000, rgb(ic, 30, 30));
		assertEquals(2, ao.getBindingList().size());
		assertEquals("color(40,30,5,5)", ao.getBindingList().getBinding(1).toString());
	}

	@Test
	public void objectsThatCannotBeReadAreLeftOut() throws Exception {
		// An unknown URL scheme and a descriptor file that does not exist are expected to be
		// skipped without failing the evaluation, leaving the image red and the two entries in
		// place.
		File red = png(tmp.getRoot(), "red.png", 20, 20, Color.red);
		AbstractObject ao = Interpretor.eval(write("ao.xml",
				"<abstractobject path='" + red.getPath() + "'>"
				+ "<binding type='image' code='0,0,10,10'/>"
				+ "<abstractobject url='nosuch:blue.png'><binding type='image' code='0,0,2,2'/></abstractobject>"
				+ "<apply targetBinding='1'><abstractobject descriptor='missing.xml'/></apply>"
				+ "</abstractobject>"));
		assertEquals(0xff0000, rgb(ao.getConcreteObject().getImageIcon(), 5, 5));
		assertEquals(2, ao.getBindingList().size());
	}

	@Test
	public void documentThatDoesNotParseGivesNull() {
		// Two bytes that do not form an XML document make the parser throw, and parse turns that
		// into null.
		assertNull(XmlAbstractObject.parse(new InputSource(new ByteArrayInputStream(new byte[] { (byte) 0xff, (byte) 0xd8 }))));
	}
}
