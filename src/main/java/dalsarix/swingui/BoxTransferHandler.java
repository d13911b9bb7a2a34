/*
 * Handles drag and drop onto single AOBindingBox components, accepting either another box from
 * this program or a list of files. A box-to-box drop applies the source's object or binding to the
 * target, chosen by whether each box is a self binding. A file drop loads each file as an image
 * icon and applies it to the target's binding. sourcePic is set when a drag starts and cleared
 * when it ends, so a drop onto the dragged box is recognised and ignored.
 */
package dalsarix.swingui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

import dalsarix.core.ExceptionUnknownMediaType;

/**
 * To handle transfer of AbstractObject between Boxes.
 */

public class BoxTransferHandler extends TransferHandler {

    /**
     * The JVM-local flavor passes the AOBindingBox component by reference within this program.
     */
    DataFlavor aobFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType,"AOB");
    AOBindingBox sourcePic;
    
    public BoxTransferHandler() {
        super();
    }
    
    public BoxTransferHandler(String property) {
        super(property);
    }

    public boolean importData(JComponent c, Transferable t) {
        if (canImport(c, t.getTransferDataFlavors())) {
            AOBindingBox bb = (AOBindingBox) c;
            // Dropping a box onto itself changes nothing but reports success.
            if (sourcePic == bb) {
                return true;
            }
            
            try {
                AOBindingBox that;
            // When the data under the box flavor is a box, the drop is handled here and the method
            // returns true, so the file branch is not reached.
            if (t.getTransferData(aobFlavor) instanceof AOBindingBox) {
               that = (AOBindingBox) t.getTransferData(aobFlavor);
                // If both are self bindings, the whole source object is applied to the target
                // object. If only the target is, the source binding is applied to the target
                // object. Otherwise the source binding is applied to the target binding, whether
                // or not the source is a self binding.
                if (bb.isSelf() && that.isSelf()) {
                    bb.getAbstractObject().applySelf(that.getAbstractObject());
                } else if (bb.isSelf()) { 
                    try {
                    bb.getAbstractObject().applySelf(that.getBinding());
                    } catch (ExceptionUnknownMediaType e1) {
                        bb.getAOView().setMessage(e1.getMessage());
                        e1.printStackTrace();
                    }
                } else {
            	    bb.getAbstractObject().apply(bb.getBinding(), that.getBinding());
                }
                return true;
            }
        	} catch (UnsupportedFlavorException e) {
        		// A transferable without the box flavor, such as a file drop from outside, lands
        		// here before reaching the file branch below, and this exception's text is left in
        		// the message area.
        		bb.getAOView().setMessage(e.getMessage()); // unsupported data flavor
        	} catch (IOException e) {
        	    bb.getAOView().setMessage(new StringBuffer("I/O exception ").
        	        append(e.getMessage()).toString());
        		System.out.println("I/O exception");
        		e.printStackTrace();
        	}
        	try {
                // Each dropped File's absolute path is loaded as an ImageIcon and applied to the
                // target binding in list order; this branch then ends at the final return false.
                if (t.getTransferData(DataFlavor.javaFileListFlavor) instanceof java.util.List) {
            	    List list = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
            	    Iterator i = list.iterator();
            	    while (i.hasNext()) {
            	        bb.getAbstractObject().apply(bb.getBinding(), new ImageIcon(((File) i.next()).getAbsolutePath()));
            	    }
                }
            } catch (UnsupportedFlavorException ufe) {
                bb.getAOView().setMessage(new StringBuffer("unsupported data flavor ").
                    append(ufe.getMessage()).toString());
                System.out.println(new StringBuffer("unsupported data flavor ").
                    append(ufe.getMessage()).toString());
                ufe.printStackTrace();
            } catch (IOException ioe) {
                bb.getAOView().setMessage(new StringBuffer("I/O exception ").
                    append(ioe.getMessage()).toString());
                System.out.println(new StringBuffer("I/O exception ").
                    append(ioe.getMessage()).toString());
                ioe.printStackTrace();
            }
        }
        return false;
    }

    protected Transferable createTransferable(JComponent c) {
        sourcePic = (AOBindingBox) c;
        return new AbstractObjectTransferable(sourcePic);
    }
    
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }
    
    protected void exportDone(JComponent c, Transferable data, int action) {
        sourcePic = null;
    }
    
    /**
     * Accepts a drop if any offered flavor is the box flavor or the file-list flavor.
     */
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        for (int i = 0; i < flavors.length; i++) {
            if (aobFlavor.equals(flavors[i]) ||
                DataFlavor.javaFileListFlavor.equals(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offers both flavors but always returns the box; isDataFlavorSupported accepts only the box
     * flavor, and its loop repeats that same test, so a request for the file-list flavor throws
     * UnsupportedFlavorException.
     */
    class AbstractObjectTransferable implements Transferable {

        private DataFlavor[] favors;
        private AOBindingBox box;
        
        AbstractObjectTransferable(AOBindingBox bbox) {
            favors = new DataFlavor[]{
                    aobFlavor, DataFlavor.javaFileListFlavor};
            box = bbox;
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return box;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return favors;
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            for (int i = 0; i < favors.length; i++) {
                if (aobFlavor.equals(flavor)) {
                    return true;
                }
            }
            return false;
        }
    }

}
