/*
 * A left-aligned panel holding one AOBindingBox per binding of the viewed object, kept in step
 * with its BindingList through the Observer hook. A Binding notice adds a box if the list still
 * contains the binding and removes it otherwise; a BindingSelf notice refreshes the self box
 * image. Each new box gets a random colour that both tints its thumbnail and marks the binding's
 * area on the object's image. remove(AOBindingBox) and the reset methods also take bindings out of
 * the list, while removeBinding drops only the box. The panel can start its own copy drag after a
 * shift of more than 5 pixels.
 */
package dalsarix.swingui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

import dalsarix.core.AbstractObject;
import dalsarix.core.Binding;
import dalsarix.core.BindingList;
import dalsarix.core.BindingSelf;
import dalsarix.core.Tools;

public class AOBindingBoxList
	extends JPanel
	implements MouseMotionListener, MouseListener, Observer
{
	AOView aov;
	/**
	 * The binding list of the object given at construction, observed for changes.
	 */
	BindingList blist;

	private static Random cnum = new Random();
	private static Color makeRandomColor() { 
		// Each channel is drawn from 0 to 255 independently, so two boxes can get equal or very
		// close colours.
		return new Color(cnum.nextInt(256), cnum.nextInt(256), cnum.nextInt(256));
	}	

    public AOBindingBoxList(AbstractObject ao, AOView v) {
		super(new FlowLayout(FlowLayout.LEFT));
		aov = v;
		blist = ao.getBindingList();
		// Registering as observer is what lets update add and remove boxes as the list changes.
		blist.addObserver(this);
		addMouseMotionListener(this);
		addMouseListener(this);
		setTransferHandler(new BoxListTransferHandler());
    }

	/**
	 * Adds boxes only, not list entries; bindings already shown are skipped by equals, so merging
	 * the same list twice adds nothing.
	 */
	public void addBindingList(BindingList blist) {
		Iterator it = blist.iterator();
		while (it.hasNext()) {
			Binding b = (Binding)it.next();
			if (isNewBinding(b)) {
				addBinding(b);
			}
		}
	}
	
	public void remove(AOBindingBox bb) {
		Binding b = bb.getBinding();
		super.remove(bb);
		// Both the box and its binding go, unlike removeBinding.
		blist.remove(b);
	}
	
	/**
	 * Leaves the model alone; update calls this after the binding has already left blist.
	 */
	public void removeBinding(Binding b) {
		AOBindingBox bb;
		bb = findBindingBox(b);
		if (bb != null)
			super.remove(bb);
	}
	
	/**
	 * A linear search by equals, casting every child to AOBindingBox; it returns null when no box
	 * matches.
	 */
	public AOBindingBox findBindingBox(Binding b) {
		int cnt = getComponentCount();
		Component[] c = getComponents();
		AOBindingBox bb;
		for (int i=0; i < cnt; i++) {
			bb = (AOBindingBox)c[i];
			if (b.equals(bb.getBinding()))
				return bb;
		}
		return null;
	}
	
	public BindingList getBindingList() {
		return blist;
	}

	public AbstractObject getAbstractObject() {
		return aov.getAbstractObject();
	}
	
	private boolean isNewBinding(Binding b) {
		for(int i=0; i<getComponentCount(); i++) {
			if (((AOBindingBox)getComponent(i)).getBinding().equals(b))
				return false;
		}
		return true;
	}

    public void addBinding(Binding ab) {
		// Each box gets its own ImageIcon over the shared BINDIMAGE, so filling one with colour
		// leaves the others unchanged.
		ImageIcon ic = new ImageIcon(AOBindingBox.BINDIMAGE);
		Color c = makeRandomColor();
		putBindingColor(ic, c);
		AOBindingBox b1 = new AOBindingBox(ic, ab, aov, c);
		Rectangle area = ab.getSelectionCode().getArea();
		// The self binding uses the whole object image, as the box image and scaled into the icon,
		// and marks no area.
		if (ab.isSelf()) {
			b1.setImage(aov.getObjectIcon().getImage());
			ic.setImage(aov.getObjectIcon().getImage().getScaledInstance(
				ic.getIconWidth(), ic.getIconHeight(), Image.SCALE_DEFAULT));
		}
		else {
			// Other bindings take their image from the sub-object for the selected area, and that
			// area is marked in colour c on the object's image before the box image is set.
			ImageIcon bindImage
				= b1.getBinding().getSubObject().getBindingImage(
					aov.getObjectIcon(), area);
			affectOnAOView(aov, area, c, b1);
			b1.setImage(bindImage.getImage());
		}
		add(b1);
    }

	public void affectOnAOView(AOView aov, Rectangle area, Color cc, AOBindingBox box) {
		// The binding's sub-object decides how the area is drawn in colour cc onto the view
		// object's concrete image.
		box.getBinding().getSubObject().affectOnObject(area, cc, 
			aov.getAbstractObject().getConcreteObject().getImageIcon());
	}

	private void putBindingColor(ImageIcon icon, Color cc) {
		int imageWidth = icon.getIconWidth();
		int imageHeight = icon.getIconHeight();
		// For the 30 by 30 template this is 900 pixels, all set to cc's RGB value.
		int[] pix = new int [imageWidth*imageHeight];
		int c = cc.getRGB();
		for (int i=0; i<imageWidth*imageHeight; i++)
			pix[i] = c;
		icon.setImage(Tools.createImageFromPixels(pix, imageWidth, imageHeight));
	}

	public void resetBindingList(AOBindingBox b) {
		int cnt = getComponentCount();
		// getComponents returns an array taken before the loop, so removing children while
		// iterating skips none.
		Component[] cs = getComponents();
		AOBindingBox c;
		for (int i=0; i<cnt; i++) {
			c = (AOBindingBox)cs[i];
			// Box identity decides which box survives; every other box is dropped from both model
			// and panel.
			if (!c.equals(b)) {
				blist.remove(c.getBinding());
				// This resolves to remove(AOBindingBox), which removes the binding from blist once
				// more.
				remove(c);
			}
		}
		// Revalidates so the layout adjusts after children are removed.
		revalidate();
	}
	
	public void resetBindingList() {
		int cnt = getComponentCount();
		Component[] cs = getComponents();
		AOBindingBox c;
		for (int i=0; i<cnt; i++) {
			c = (AOBindingBox)cs[i];
			// The self box stays and has its image reloaded from its sub-object; every other
			// binding is removed.
			if (c.getBinding().isSelf()) {
				c.setImage(c.getBinding().getSubObject().getImageIcon().getImage());
			} else {
				blist.remove(c.getBinding());
				remove(c);
			}
		}
		revalidate();
	}

	// Mouse Event Handling
	private MouseEvent firstMouseEvent = null;
	private static boolean installInputMapBindings = true;

    public void mousePressed(MouseEvent event) {
		firstMouseEvent = event;
		event.consume();
    }
	
	public void mouseDragged(MouseEvent e) {
		if (firstMouseEvent != null) {
			e.consume();
			
			int action = DnDConstants.ACTION_COPY;
			
			// Same rule as in AOBindingBox: more than 5 pixels on either axis counts as a drag.
			int dx = Math.abs(e.getX()-firstMouseEvent.getX());
			int dy = Math.abs(e.getY()-firstMouseEvent.getY());
			//Arbitrarily define a 5-pixel shift as the
			//official beginning of a drag.
			if (dx>5 || dy>5) {
				//This is a drag, not a click.
				JComponent c = (JComponent)e.getSource();
				//Tell the transfer handler to initiate the drag.
				
				TransferHandler handler = c.getTransferHandler();
				// Exports from the press position, then clears the field so one gesture yields one
				// drag.
				handler.exportAsDrag(c, firstMouseEvent, action);
				
				firstMouseEvent = null;
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
		firstMouseEvent = null;
    }
	
	public void mouseMoved(MouseEvent e) {}	
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	
	/**
	 * Sets whether input map bindings are to be installed.
	 */
    public static void setInstallInputMapBindings(boolean flag) {
        installInputMapBindings = flag;
    }
	
    public static boolean getInstallInputMapBindingds() {
        return installInputMapBindings;
    }
	
	public void update(Observable o, Object arg) {
		// A self notice only refreshes the self box image and never adds or removes boxes.
		if (arg instanceof BindingSelf) {
			BindingSelf bs = (BindingSelf)arg;
			getSelfBox().setImage(bs.getSubObject().getImageIcon().getImage());
		}
		else if (arg instanceof Binding) {
			Binding b = (Binding)arg;
			// One notice serves both cases: membership in blist at the time of the call decides
			// whether a box is added or removed.
			if (blist.contains(b))
				addBinding(b);
			else removeBinding(b);
		}
		repaint();
	}
	
	/**
	 * Returns the first box whose binding is self, or null when there is none.
	 */
	public AOBindingBox getSelfBox() {
		int cnt = getComponentCount();
		Component[] c = getComponents();
		AOBindingBox bb;
		for (int i=0; i < cnt; i++) {
			bb = (AOBindingBox)c[i];
			if (bb.getBinding().isSelf())
				return bb;
		}
		return null;
	}	
}
