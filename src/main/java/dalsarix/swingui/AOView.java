/*
 * Shows one AbstractObject in an internal frame, with its binding box list along the top, its
 * image in the centre and a read-only message area at the bottom. A left-button press on the image
 * starts a selection rectangle, dragging stretches it, and paint draws it in blue. A right-button
 * press turns the rectangle into a SelectionCode and adds a binding, either directly as "image" or
 * through a popup of the object's selector names. The frame observes the object, and each
 * notification rebuilds the image label, repacks the frame and brings it to the front.
 */
package dalsarix.swingui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import dalsarix.core.AbstractObject;
import dalsarix.core.Binding;
import dalsarix.core.BindingList;
import dalsarix.core.BindingSelf;
import dalsarix.core.ExceptionUnknownMediaType;
import dalsarix.core.SelectionCode;
import dalsarix.core.Tools;

/** 
 * View (display) for AbstractObject.
 */

public class AOView extends JInternalFrame implements Observer {
    protected static int openFrameCount = 0;
    protected static final int xOffset = 30, yOffset = 30;
    /**
     * Read on right-click: when its simple flag is set, the popup is bypassed and an "image"
     * binding is added directly.
     */
    protected Editor editor;
    /**
     * Same object as this; the drag handler repaints through it.
     */
    protected JInternalFrame frame;
    protected Container cont;
    /**
     * The viewed model, replaced by add and the owner of every binding created from a selection.
     */
    protected AbstractObject object;
    protected JLabel objectView;
    protected AOBindingBoxList bindingBoxList;
    protected JTextArea message;
    /**
     * When true, paint draws the selection rectangle; a right-click clears it, so the next paint
     * skips the rectangle once and then sets it back.
     */
    protected boolean selecting = true;
    
    public AOView(AbstractObject ao, Editor editor)
    throws HeadlessException {
        super("AOView", true, true, true, true);
        frame = this;
        this.editor = editor;
        object = ao;
        // Builds the popup, or none, from the object's selector names before any mouse listener
        // can use it.
        createPopupMenu(object.getSelectorList());
        // Registers for the model's notifications, which arrive in update.
        ao.addObserver(this);
        cont = getContentPane();
        cont.setBackground(Color.black);
        cont.setLayout(new BorderLayout());
        bindingBoxList = new AOBindingBoxList(object, this);
        cont.add(bindingBoxList,BorderLayout.NORTH);
        // Added without a constraint, so the image label takes the BorderLayout centre.
        addObjectView(ao.getConcreteObject().getImageIcon());
        setMessageArea(cont); // it is assumed this is the last.
        setVisible(true);
	}
	
    protected void setMessageArea(Container cont) {
        message = new JTextArea();
        message.setEditable(false);
        message.setBackground(Color.lightGray);
        cont.add(message,BorderLayout.SOUTH);
    }
    
    protected void setMessage(String msg) {
        message.setText(msg);
    }
    
    /** Factory method */
    public static AOView makeAOView(String title,
        AbstractObject ao,
        Editor editor)
    throws HeadlessException {
        // The constructor already shows the object; add then installs a fresh image label and
        // fills the box list with the object's bindings before packing.
        AOView aov = new AOView(ao,editor);
        aov.setTitle(title);
        aov.add(ao);
	    return aov;
	}
    
    public void add(AbstractObject ao) {
    	object = ao;
    	ImageIcon objectIcon = ao.getConcreteObject().getImageIcon();
        addObjectView(objectIcon);
        BindingList blist = ao.getBindingList();
        addBindingList(blist);
        pack();
    }
    
    /**
     * Appends the entries of blist to the box list, first creating the list and placing it at the
     * top if none exists.
     */
    public void addBindingList(BindingList blist) {
        if (bindingBoxList == null) {
            bindingBoxList = new AOBindingBoxList(object, this);
            cont.add(bindingBoxList,BorderLayout.NORTH);
        }
        bindingBoxList.addBindingList(blist);
    }
    
    /**
     * Reports the laid-out height, which stays zero until the frame has been laid out.
     */
    protected int getBListheight() {
        return bindingBoxList.getHeight();
    }
    
    /**
     * Keeps model and display in step: the binding is stored in the object and also given its own
     * box in the list.
     */
    public void addBinding(Binding b) {
        object.addBinding(b);
        bindingBoxList.addBinding(b);
    }
    
    /**
     * Anchoring the icon at the top left makes mouse points, which are relative to this label,
     * line up with image pixels counted from the corner, so selection coordinates index the image.
     */
    private void addObjectView(ImageIcon icon) {
        objectView = new JLabel(icon);
        objectView.setName("ObjectView");
        objectView.setHorizontalAlignment(SwingConstants.LEFT);
        objectView.setVerticalAlignment(SwingConstants.TOP);
        objectView.addMouseListener(new MouseAdapter() {
        	public void mousePressed(MouseEvent event) {
        	    handleMouseDown(event);
		    }
		});
        objectView.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent event) {
			    handleMouseDrag(event);
			}
		});
		cont.add(objectView);
    }
    
    /** Returns the viewed object */
    public AbstractObject getAbstractObject() {
        return object;
    }
    
    public Editor getEditor() {
    	return editor;
    }
    
    public ImageIcon getObjectIcon() {
        return object.getConcreteObject().getImageIcon();
    }
    
    public void setObjectIcon(ImageIcon icon) {
        // The old label is removed first so that only one label holds the centre slot; pack then
        // resizes the frame to the new icon.
        cont.remove(objectView);
        addObjectView(icon);
    	pack();
    	revalidate();
    }
    
    private boolean onSelecting() {
    	selecting = true;
    	return selecting;
    }
    
    private boolean offSelecting() {
    	selecting = false;
    	return selecting;
    }
    
    protected Point start = new Point(0,0);
    protected Point finish = new Point(0,0);
    protected Point pastePoint;
    SelectionCode code;
    JPopupMenu popup;
    /**
     * start, finish and code persist between events: a left press sets both points, drags move
     * finish, and a right press reads them; code also outlives this method because the popup
     * listener reads it later.
     */
    protected void handleMouseDown(MouseEvent event) {
	    if ((event.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
	        // Setting start and finish to the same press point gives a zero-size rectangle, so
	        // nothing is drawn until a drag.
	        start = event.getPoint();
	        finish = event.getPoint();
	    } else if ((event.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
	        // Width and height come from the last drag: start (10,20) and finish (50,60) give a
	        // SelectionCode at (10,20) of 40 by 40; a drag up or left yields negative sizes, which
	        // are passed on unchanged.
	        int width = finish.x - start.x;
	        int height = finish.y - start.y;
	        code = new SelectionCode(start.x, start.y, width, height);
	        // With a single selector there is no popup, so the binding is always typed "image";
	        // otherwise the user picks the type from the menu unless the editor is in simple mode.
	        if (popup != null && ! editor.simple) {
	            popup.show(cont, event.getX(), event.getY());
	        } else {
	            try {
	                object.addBinding(new Binding("image", code, object));
	            } catch (ExceptionUnknownMediaType e) {
	                setMessage(new StringBuffer("unknown media type").
    	                append(code).append(": ").
	                    append(e.getMessage()).toString());
    	            e.printStackTrace();
	            }
	        }
	        // Hides the rectangle on the next paint.
	        offSelecting();
	        repaint();
	    }
	}
		
    protected void handleMouseDrag(MouseEvent event) {
    	// The point is relative to the image label, matching start.
    	finish = event.getPoint(); 
    	frame.repaint();
    }
		
	/**
	 * The rectangle is shifted by the label's position plus fixed offsets to go from label to
	 * frame coordinates, and is drawn LINE_WIDTH times, each one pixel further right; with 2 the
	 * outlines sit at x+4 and x+5. Only a drag down and to the right, giving positive width and
	 * height, is drawn.
	 */
	public void paint(Graphics g) {
	    super.paint(g);
	    if (selecting) {
            int width = finish.x - start.x;
    	    int height = finish.y - start.y;
	        if (width > 0 && height > 0) {
		        g.setColor(Color.blue);
		        for (int i = 0; i < AOView.LINE_WIDTH; i++) {
			        g.drawRect(objectView.getX() + start.x + i + 4,
		    	               objectView.getY() + start.y + 28, // fudge factor
				               width, height);
		        }
		    }
	    } else {
	        // Re-arms selection after the one paint that skipped the rectangle.
	        onSelecting();
	    }
	}
	    
	public static final int LINE_WIDTH = 2;
	
    /**
     * A BindingSelf notification swaps in a copy of its sub-object's icon and resets the box list,
     * while an AbstractObject or Binding notification reloads the model's own icon. Whatever the
     * argument, the frame is then repacked, selected and raised; a vetoed selection is ignored and
     * toFront still runs.
     */
    public void update(Observable o, Object arg) {
	    if (arg instanceof BindingSelf) {
	        Binding b = (BindingSelf) arg;
	        setObjectIcon(Tools.copyImageIcon(
	            b.getSubObject().getImageIcon()));
	        bindingBoxList.resetBindingList();
	    } else if (arg instanceof AbstractObject || arg instanceof Binding) {
	        setObjectIcon(getObjectIcon());
	    }
	    pack();
	    revalidate();
	    try {
	        setSelected(true);
        } catch (PropertyVetoException e) {
        }
    	toFront();
    }

    /**
     * One selector means no popup, so right-click falls back to the "image" binding; otherwise
     * each selector becomes an item whose label and action command are the selector name, all
     * sharing one listener.
     */
    public void createPopupMenu(String[] selectorList) {
	    if (1 == selectorList.length) {
	        popup = null;
        } else {
	        PopupMenuListener pml = new PopupMenuListener();
	        popup = new JPopupMenu();
	        for (int i = 0; i < selectorList.length; i++) {
	            addPopupMenuItem(selectorList[i], selectorList[i], pml);
	        }
	    }
    }
	
    private void addPopupMenuItem(String label, String command, ActionListener pml) {
        JMenuItem menuItem = new JMenuItem(label);
	    menuItem.setActionCommand(command);
	    menuItem.addActionListener(pml);
	    popup.add(menuItem);
    }
    
    /**
     * Handles a popup choice: the chosen selector name becomes the binding's type, combined with
     * the SelectionCode stored by the right-click that opened the menu; an unknown media type is
     * reported in the message area.
     */
    class PopupMenuListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            try {
                object.addBinding(new Binding(e.getActionCommand(), code, object));
            } catch (ExceptionUnknownMediaType e1) {
                setMessage(new StringBuffer("unknown media type;"). 
        	        append(e1.getMessage()).toString());
                e1.printStackTrace();
            }
            offSelecting();
            repaint();
        }
    }
}
