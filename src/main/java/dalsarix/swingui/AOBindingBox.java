/*
 * A label showing one binding of the object in an AOView, as a thumbnail tinted with the binding's
 * boundary colour. setImage keeps the full image and renders the scaled thumbnail. getImage
 * returns that stored image, or the object's current image for the self binding. A press records a
 * possible drag start, and a shift of more than 5 pixels hands the drag to the transfer handler as
 * a copy. A right-button press opens a popup whose Load and Save items apply an image file to the
 * binding or write its sub-object's image to a file.
 */
package dalsarix.swingui;

import java.awt.Color;
import java.awt.Image;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

import dalsarix.core.AbstractObject;
import dalsarix.core.Binding;
import dalsarix.core.Tools;

public class AOBindingBox
	extends JLabel
	implements MouseMotionListener, MouseListener 
{
	/**
	 * Built as a 30 by 30 black image; it fixes the thumbnail size and is the template for new box
	 * icons.
	 */
	protected static final Image BINDIMAGE
		= Tools.makeColorImage(30, 30, Color.black);
	protected static final ImageIcon BINDIMAGEICON
		= new ImageIcon(BINDIMAGE);

	private static boolean installInputMapBindings = true;

	private Binding binding;
	private AOView aov;
	/**
	 * The unscaled image last given to setImage, returned by getImage for bindings other than
	 * self.
	 */
	private Image image;
	private Color boundaryColor;
	private ImageIcon colorIcon;	
	
	public AOBindingBox(ImageIcon icon, Binding b, AOView v, Color c) {
		super(icon);
		boundaryColor = c;
		Image colorIm
			= Tools.makeColorImage(icon.getIconWidth(), icon.getIconHeight(), c);
		// getIcon returns the same ImageIcon passed to super, so the caller's icon is refilled
		// with a solid block of colour c at its own size.
		colorIcon = (ImageIcon)getIcon();
		colorIcon.setImage(colorIm);
		addMouseMotionListener(this);
		addMouseListener(this);
		binding = b;
		aov = v;
		
		// mouseDragged asks this handler to export the drag.
		setTransferHandler(new BoxTransferHandler());

		// The popup must exist before mousePressed can show it.
		createPopupMenu();
	}
	
	public Binding getBinding() {
		return binding;
	}

	public void setImage(Image im) {
		image = im;
		Image nim;
		
		// The self binding shows the image unchanged; other bindings are tinted in boundaryColor,
		// the same colour AOBindingBoxList uses to mark the binding's area.
		if (binding.isSelf())
			nim = im;
		else
			nim = Tools.makeColoredIcon(im, boundaryColor);
		// Always scaled to the BINDIMAGEICON size, so a wide image is squeezed to 30 by 30 and
		// loses its aspect ratio.
		setIcon(new ImageIcon(nim.getScaledInstance(BINDIMAGEICON.getIconWidth(),
													BINDIMAGEICON.getIconHeight(),
													Image.SCALE_DEFAULT)));
		repaint();
	}
	
	public Image getImage() {
		// For the self binding the live concrete image is returned, so it reflects later applySelf
		// calls.
		if (binding.isSelf())
			return aov.getAbstractObject().getConcreteObject().getImageIcon().getImage();
		else
			return image;
	}

	public boolean isSelf() {
		return binding.isSelf();
	}

	public AOView getAOView() {
		return aov;
	}

	public AbstractObject getAbstractObject() { 
		return aov.getAbstractObject();
	}

	public Color getBoundaryColor() {
		return boundaryColor;
	}
	
    
/* MouseListener 
 */
	private MouseEvent firstMouseEvent = null;
	JPopupMenu popup;
	
    public void mousePressed(MouseEvent event) {
		// A button-3 press shows the menu at the click point, and the press is still recorded
		// below as a possible drag start.
		if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			popup.show(this, event.getX(), event.getY());
			aov.pack();
		}
		// Kept so that mouseDragged can measure the distance from where the button went down.
		firstMouseEvent = event;
		event.consume();
    }

	public void mouseDragged(MouseEvent e) {
		if (firstMouseEvent != null) {
			e.consume();
			
			int action = DnDConstants.ACTION_COPY;
			
			// Example: press at (10,10) and drag to (14,17); dy is 7, which exceeds 5, so a drag
			// starts. At (14,14) it would not.
			int dx = Math.abs(e.getX()-firstMouseEvent.getX());
			int dy = Math.abs(e.getY()-firstMouseEvent.getY());
			//Arbitrarily define a 5-pixel shift as the
			//official beginning of a drag.
			if (dx>5 || dy>5) {
				//This is a drag, not a click.
				JComponent c = (JComponent)e.getSource();
				//Tell the transfer handler to initiate the drag.
				TransferHandler handler = c.getTransferHandler();
				// The original press event is passed, so the drag starts where the button went
				// down; clearing the field prevents a second export in the same gesture.
				handler.exportAsDrag(c, firstMouseEvent, action);
				firstMouseEvent = null;
			}
		}
	}
	
	/**
	 * A release without a large enough move leaves no pending drag.
	 */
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

/* popup menu
 */
	public void createPopupMenu() {
		// Both items act on this box's binding and view through the inner listener classes.
		popup = new JPopupMenu("image op");
		addPopupMenuItem("Load", "load", new LoadListener()); // display a dialog to choose the image to apply
		addPopupMenuItem("Save", "save", new SaveListener()); // save the image of this binding
    }
	
    private void addPopupMenuItem(String label, String command, ActionListener listener) {
		JMenuItem menuItem = new JMenuItem(label);
		menuItem.setActionCommand(command);
		menuItem.addActionListener(listener);
		popup.add(menuItem);
    }

    class LoadListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogTitle("select image file");
			int returnVal = chooser.showOpenDialog(aov);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// A self binding replaces the object's whole image through applySelf; any other
				// binding gets the chosen image applied to just that binding.
				if (binding.isSelf())
					aov.getAbstractObject().applySelf(new AbstractObject(new ImageIcon(chooser.getSelectedFile().getAbsolutePath())));
				else
					aov.getAbstractObject().apply(getBinding(), new ImageIcon(chooser.getSelectedFile().getAbsolutePath()));
				// Repacks the view so it fits any size change caused by the new image.
				aov.pack();
			}
			else
				aov.setMessage("no files are selected");
		}
    }

	class SaveListener implements ActionListener {
		public void actionPerformed(ActionEvent ev) {
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogTitle("save to"); 
			int returnVal = chooser.showSaveDialog(aov);
			if (returnVal== JFileChooser.APPROVE_OPTION) {
				try {
					// Saves the image of the binding's sub-object, not the tinted thumbnail; any
					// exception is shown in the view's message area and printed.
					Tools.saveIcon(
						binding.getSubObject().getImageIcon(),
						chooser.getSelectedFile());
				} catch(Exception e) {
					aov.setMessage(e.getMessage());
					e.printStackTrace();
				}
			}
			else
				aov.setMessage("no files are selected");	
		}
	}
}
