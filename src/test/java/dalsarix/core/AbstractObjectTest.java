/*
 * Checks that an object's self binding keeps covering its whole image. After a 30x20 green image
 * replaces the 10x10 red one, applying a 5x5 blue image to the self binding is expected to reach
 * the far corner (29,19), and the self binding should still report 30 by 20.
 */
package dalsarix.core;

import static dalsarix.Fixtures.png;
import static dalsarix.Fixtures.rgb;
import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.ImageIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbstractObjectTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The self binding stands for the whole image, also after the image is replaced by a larger one. */
	@Test
	public void selfBindingCoversReplacedImage() throws Exception {
		AbstractObject ao = new AbstractObject(new ImageIcon(png(tmp.getRoot(), "red.png", 10, 10, Color.red).getPath()));
		ao.applySelf(new AbstractObject(new ImageIcon(png(tmp.getRoot(), "green.png", 30, 20, Color.green).getPath())));
		AbstractObject blue = new AbstractObject(new ImageIcon(png(tmp.getRoot(), "blue.png", 5, 5, Color.blue).getPath()));
		ao.applySelf(blue.getSelf());
		assertEquals(0x0000ff, rgb(ao.getConcreteObject().getImageIcon(), 29, 19));
		assertEquals("image(0,0,30,20)", ao.getSelf().toString());
	}
}
