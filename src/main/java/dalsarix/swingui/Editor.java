/*
 * Builds a Swing desktop window in which images, loaded from a file chooser, dropped files or a
 * URL, are wrapped in AbstractObject instances and shown as cascading AOView internal frames. main
 * parses its arguments into static fields, schedules createAndShowGUI on the event thread, waits
 * one second, and then runs a demo or opens the named image through the static editor that
 * createAndShowGUI stored. The Open, URL and drop paths all end in createView, which builds a view
 * and hands it to showAOView for placement. The demos keep their objects and bindings in static
 * fields and pause between steps so each change can be seen.
 */
package dalsarix.swingui;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import dalsarix.core.AbstractObject;
import dalsarix.core.Binding;
import dalsarix.core.ExceptionUnknownMediaType;
import dalsarix.core.SelectionCode;
import dalsarix.evaluator.Interpretor;

/**
 * Dalsarix base Editor
 *
 */
public class Editor extends JFrame implements ActionListener {
	
	/**
	 * Assigned by createAndShowGUI; main and the static demos reach the window only through this
	 * field, so it must be set before they run.
	 */
	protected static Editor editor;
	/**
	 * Set to true when main sees a -s argument.
	 */
	protected static boolean simple = false;
	protected JDesktopPane desktop;	// contains AOViews
	/**
	 * Holds the last argument to main that is not -s; it is either a demo name or an image path.
	 */
	protected static String initialImageFile;
	
	/**
	 * Leaves a 100 pixel margin on every side, so a 1920x1080 screen gives a frame at (100,100)
	 * sized 1720x880. The drop target covers the whole frame, so files dropped anywhere on it are
	 * opened.
	 */
	public Editor()	throws HeadlessException {
		super("MCEditor");
		setName("MCEditor");
		int inset = 100;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds(inset, inset, screenSize.width - inset * 2,
				screenSize.height - inset * 2);
		desktop = new JDesktopPane();
		desktop.setName("desktop");
		setJMenuBar(createMenuBar());
		setContentPane(desktop);
		setVisible(true);
		
		// add support of DnD
		new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new MyDropListener());
	}
	
	/**
	 * All three items report to this frame, and actionPerformed tells them apart by their action
	 * command strings.
	 */
	protected JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("Base");
		menu.setMnemonic(KeyEvent.VK_D);
		menuBar.add(menu);

		setupMenuitem(menu, "Open", "open", KeyEvent.VK_O, 
			ActionEvent.ALT_MASK, this);
		setupMenuitem(menu, "URL", "url", KeyEvent.VK_U, 
				ActionEvent.ALT_MASK, this);
		setupMenuitem(menu, "Quit", "quit", KeyEvent.VK_Q, 
			ActionEvent.ALT_MASK, this);
		return menuBar;
	}
	
	/**
	 * The mnemonic key is also used as the accelerator key, combined with keymask, so Open also
	 * answers to Alt+O.
	 */
	private void setupMenuitem(JMenu menu, String label, String command, int mnemonic, int keymask, ActionListener listener) {
		JMenuItem menuItem = new JMenuItem(label);
		menuItem.setMnemonic(mnemonic);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(mnemonic,keymask));
		menuItem.setActionCommand(command);
		menuItem.addActionListener(listener);
		menu.add(menuItem);
	}
	
	/**
	 * The description of the concrete object's image icon becomes the first argument to
	 * makeAOView. The view is returned so callers such as longdemo can move it later.
	 */
	public AOView createView(AbstractObject ao) {
		AOView frame = AOView.makeAOView(ao.getConcreteObject().getImageIcon().getDescription(), ao, this);
		showAOView(frame);
		return frame;
	}
	
	/**
	 * Any command other than open or url falls through to quit, so a new menu item needs its own
	 * branch before the else.
	 */
	public void actionPerformed(ActionEvent e) {
		if ("open".equals(e.getActionCommand())) {
			createFrame();
		} else if ("url".equals(e.getActionCommand())) {
			createFrameFromURL();
		} else {
			quit();
		}
	}
	
	protected void quit() {
		System.exit(0);
	}

	// ModalDialogues.
    protected void createFrame() {
       // Only an approved choice opens a file; cancelling leaves the desktop unchanged.
       JFileChooser chooser = new JFileChooser();
       chooser.setName("ImageSelect");
       chooser.setDialogTitle("select image file");
       int returnVal = chooser.showOpenDialog(Editor.this);
       if(returnVal == JFileChooser.APPROVE_OPTION) {
           createFrameOnDesktop(chooser.getSelectedFile().getAbsolutePath());
       }
    }
   
    /**
     * The path is passed straight to ImageIcon and wrapped in a new AbstractObject before a view
     * is made.
     */
    protected void createFrameOnDesktop(String file) {
    	ImageIcon ic = new ImageIcon(file);
    	AbstractObject ao = new AbstractObject(ic);
    	createView(ao);
    }
   
	/**
	 * A malformed entry is printed, and the loop then ends because off is still false.
	 */
	protected void createFrameFromURL(){
		boolean off = false;
		do {
			try {
				String url = JOptionPane.showInputDialog("image URL");
				createFrameOnDesktopFromURL(new URL(url));
				off = false;
			} catch (HeadlessException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} while (off);
	}
	   
	/**
	 * Interpretor.eval turns the URL into an object; a null result opens no view.
	 */
	protected void createFrameOnDesktopFromURL(URL url) {
		AbstractObject ao = Interpretor.eval(url);
		if (ao != null)
			createView(ao);
	}

	// cascading position of the next view
	protected int posX = 0;
	/**
	 * Both coordinates grow by 20 for each shown view, so views step down and to the right.
	 */
	protected int posY = 0;
	
	// --- sample code below
	private static AbstractObject ao1;
	/**
	 * Shared between a demo and longdemo: the demo fills ao1 to ao3 before longdemo reads them.
	 */
	private static AbstractObject ao2;
	private static AbstractObject ao3;
	private static Binding b11;
	private static Binding b12;
	private static Binding b13;
	private static Binding b21;
	private static Binding b22;
	private static Binding b31;
	private static Binding b32;
	private static Binding b33;
	private static Binding bb21;

	/**
	 * Pause in milliseconds between demo steps.
	 */
	private static final long WAITTIME = 800;

	/**
	 * The view is placed at the current cascade position before that position moves, so the third
	 * view lands at (40,40). A vetoed selection is ignored and the view stays where it was put.
	 */
	protected void showAOView(AOView aov) {
		aov.setVisible(true);
		desktop.add(aov);
		aov.setLocation(posX, posY);
		posX += 20;
		posY += 20;
		try {
			aov.setSelected(true);
			aov.toFront();
		} catch (PropertyVetoException e) {
		}

	}
	   
	/**
	 * len counts down from args.length while i counts up, so each argument is visited once and a
	 * later non -s argument replaces an earlier one.
	 */
	public static void main(String[] args)  throws Exception {
		int i = 0;
		for (int len = args.length; len-- != 0; i++) {
			if ("-s".equals(args[i])) {
				simple = true;
			} else {
				initialImageFile = args[i];
			}
		}
		
		// Schedule a job for the event-dispatching thread:
        // creating and showing this application's GUI.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
        	public void run() {
        		createAndShowGUI();
        	}
        });

        // The rest of main runs on the main thread. This pause gives createAndShowGUI time to
        // assign editor before the demos use it.
        Thread.sleep(1000); // waiting for display

        // Demo names are checked before the argument is treated as an image path.
        if ("demo1".equals(initialImageFile)) {
			demo1();
		} else if ("demo2".equals(initialImageFile)) {
			demo2();
		} else if ("demo3".equals(initialImageFile)) {
			demo3();
		} else if ("demo4".equals(initialImageFile)) {
			demo4();
		} else if ("demo5".equals(initialImageFile)) {
			demo5();
		} else if (initialImageFile != null) {
			editor.createFrameOnDesktop(initialImageFile);
		}
		
	   }
	   
    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event-dispatching thread.
     */
    public static Editor createAndShowGUI() {
        //Create and set up the window.
        JFrame.setDefaultLookAndFeelDecorated(true);
        // The constructor has already made the frame visible, so the setVisible call below repeats
        // that.
        editor = new Editor();
        editor.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Only fetches the default drag source; the return value is discarded.
        DragSource.getDefaultDragSource(); // use standard
        //Display the window.
        editor.setVisible(true);
        return editor;
    }
    
    // DnD listener
	public class MyDropListener implements DropTargetListener {
	    /**
	     * Returns in either case, so a drag is not refused here and only drop decides what is
	     * accepted.
	     */
	    public void dragEnter (DropTargetDragEvent evt) {
	        if (evt.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
	          return;
	        }
		}

		public void dragOver(DropTargetDragEvent dtde) {
			// for some DnD function
		}

		public void dropActionChanged(DropTargetDragEvent dtde) {
			// for some DnD function
		}

		/**
		 * Other flavors return without a call to acceptDrop or rejectDrop. Files are opened in
		 * list order; an exception on any of them marks the whole drop as failed, though views
		 * already opened stay on the desktop.
		 */
		public void drop(DropTargetDropEvent event) {
			if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				try {
					event.acceptDrop(DnDConstants.ACTION_COPY);
					Transferable t = event.getTransferable();
					List list = (List)t.getTransferData(DataFlavor.javaFileListFlavor);
					Iterator i = list.iterator();
					while (i.hasNext()) {
						File file = (File)i.next();
						createFrameOnDesktop(file.getAbsolutePath());
					}
					event.dropComplete(true);
				} catch (Exception e) {
					event.dropComplete(false);
				}
			}
			
		}

		public void dragExit(DropTargetEvent dte) {
			// for some DnD function
		}
	}

	/**
	 * The images come from inside a jar file named relative to the working directory; any failure
	 * prints a hint and a stack trace.
	 */
	public static void demo4() {
		try {
			System.out.println("demo");
			ao1 = new AbstractObject(new ImageIcon(new URL(
					"jar:file:dalsarix.jar!/images/rose600.jpg")));
			ao2 = new AbstractObject(new ImageIcon(new URL(
					"jar:file:dalsarix.jar!/images/catblack.jpg")));
			ao3 = new AbstractObject(new ImageIcon(new URL(
					"jar:file:dalsarix.jar!/images/sakura600.jpg")));
			longdemo();
		} catch (Exception e) {
			System.out.println("this demo run only with dalsarix.jar");
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs editor and ao1 to ao3 set first. It opens three views, moves the second 400 pixels
	 * right, and then creates, registers and applies the bindings in steps separated by pauses.
	 */
	protected static void longdemo() throws InterruptedException {
		AOView v1 = editor.createView(ao1);
		Thread.sleep(WAITTIME);
		AOView v2 = editor.createView(ao2);
		Thread.sleep(WAITTIME);
		editor.createView(ao3);
		Thread.sleep(WAITTIME);
		Point p = v2.getLocation();
		v2.setLocation(p.x + 400, p.y); // move editor2
		v2.toFront();
		
		// generate bindings 
		try {
			// If a Binding cannot be created, the error is only printed and the field keeps its
			// old value.
			b11 = new Binding("image", new SelectionCode(10, 10, 150, 200), ao1);
			b12 = new Binding("image", new SelectionCode(161, 10, 150, 200), ao1);
			b13 = new Binding("image", new SelectionCode(10, 211, 150, 200), ao1);
			b21 = new Binding("image", new SelectionCode(10, 10, 150, 150), ao2);
			b22 = new Binding("image", new SelectionCode(10, 160, 150, 150), ao2);
			b31 = new Binding("image", new SelectionCode(10, 10, 150, 200), ao3);
			b32 = new Binding("image", new SelectionCode(161, 10, 150, 200), ao3);
			b33 = new Binding("image", new SelectionCode(10, 211, 150, 200), ao3);
		} catch (ExceptionUnknownMediaType e) {
			e.printStackTrace();
		}
		// register them as AO's property
		ao1.addBinding(b11);
		Thread.sleep(WAITTIME);
		ao1.addBinding(b12);
		Thread.sleep(WAITTIME);
		ao1.addBinding(b13);
		Thread.sleep(WAITTIME);
		ao2.addBinding(b21);
		Thread.sleep(WAITTIME);
		ao2.addBinding(b22);
		Thread.sleep(WAITTIME);
		ao3.addBinding(b31);
		Thread.sleep(WAITTIME);
		ao3.addBinding(b32);
		Thread.sleep(WAITTIME);
		ao3.addBinding(b33);
		Thread.sleep(WAITTIME);
		
		// apply bindings
		ao1.apply(b11, b21);
		Thread.sleep(WAITTIME);
		ao1.apply(b22);
		Thread.sleep(WAITTIME);
		ao3.apply(ao2);
		Thread.sleep(WAITTIME);
		ao1.applySelf(ao2);
		try {
			// This binding is built on ao1 but registered on ao2 once the applies have run.
			bb21 = new Binding("image", new SelectionCode(155, 211, 150, 200), ao1);
		} catch (ExceptionUnknownMediaType e) {
			e.printStackTrace();
		}
		ao2.addBinding(bb21);
		v1.toFront();
	}

	/**
	 * Opens three views from paths relative to the working directory, with no pauses between them.
	 */
	public static void demo5() {
		try {
			ao1 = new AbstractObject(new ImageIcon("images/blue.jpg"));
			editor.createView(ao1);
			ao2 = new AbstractObject(new ImageIcon("images/red.jpg"));
			editor.createView(ao2);
			ao3 = new AbstractObject(new ImageIcon("images/catmike.jpg"));
			editor.createView(ao3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	   
	/**
	 * Same pattern as demo5 with a different first image; any failure is printed and stops the
	 * remaining steps.
	 */
	public static void demo3() {
		try {
			ao1 = new AbstractObject(new ImageIcon("images/rose600.jpg"));
			editor.createView(ao1);
			ao2 = new AbstractObject(new ImageIcon("images/red.jpg"));
			editor.createView(ao2);
			ao3 = new AbstractObject(new ImageIcon("images/catmike.jpg"));
			editor.createView(ao3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	   
	/**
	 * The third image is loaded from a network URL, so this demo needs network access to show it.
	 */
	public static void demo2() {
		try {
			ao1 = new AbstractObject(new ImageIcon("images/rose600.jpg"));
			editor.createView(ao1);
			ao2 = new AbstractObject(new ImageIcon("images/catblack.jpg"));
			editor.createView(ao2);
			ao3 = new AbstractObject(new ImageIcon(new URL(
					"http://sourceforge.jp/sflogo.php?group_id=1200")));
			editor.createView(ao3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	   
	/**
	 * Loads three images from relative paths and hands them to longdemo for the timed binding
	 * sequence.
	 */
	public static void demo1() {
		try {
			ao1 = new AbstractObject(new ImageIcon("images/rose600.jpg"));
			ao2 = new AbstractObject(new ImageIcon("images/catmike.jpg"));
			ao3 = new AbstractObject(new ImageIcon("images/sakura600.jpg"));
			longdemo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
