/*
 * Supports drag and drop between AOBindingBoxList components inside one JVM. createTransferable
 * records the dragged list in sourcePic and wraps it, and exportDone clears it again. importData
 * hands the dragged list's object to the drop target's object through apply, while a drop of a
 * list onto itself reports success without change.
 */
package dalsarix.swingui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import dalsarix.core.AbstractObject;

public class BoxListTransferHandler extends TransferHandler {

    /**
     * The JVM-local object flavor carries the list component itself by reference, so transfers
     * work only within this program.
     */
    DataFlavor aoblFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType,"AOBL");
    /**
     * The list whose drag is under way, or null outside a drag started by this handler.
     */
    AOBindingBoxList sourcePic;
    
    public BoxListTransferHandler() {
        super();
    }
    
    public BoxListTransferHandler(String property) {
        super(property);
    }

    public boolean importData(JComponent c, Transferable t) {
        AbstractObject ao = null;
        if (canImport(c, t.getTransferDataFlavors())) {
            AOBindingBoxList bbl = (AOBindingBoxList) c;
            ao = bbl.getAbstractObject();
            // A drop back onto the source list counts as done with no change, so this handler
            // never applies a list's object to itself.
            if (sourcePic == bbl) {
                return true;
            }
            try {
                AOBindingBoxList that = (AOBindingBoxList) t.getTransferData(aoblFlavor);
                // The target list's object takes in the source list's object.
                ao.apply(that.getAbstractObject());
                return true;
            } catch (UnsupportedFlavorException ufe) {
                // Failures are shown in the target's view and printed, and the method then ends
                // with false.
                bbl.aov.setMessage(new StringBuffer("unsupported data flavor ").
                    append(ufe.getMessage()).toString());
                System.out.println(new StringBuffer("unsupported data flavor ").
                    append(ufe.getMessage()).toString());
            } catch (IOException ioe) {
                bbl.aov.setMessage(new StringBuffer("I/O exception ").
                    append(ioe.getMessage()).toString());
                System.out.println(new StringBuffer("I/O exception ").
                    append(ioe.getMessage()).toString());
            }
        }
        return false;
    }

    protected Transferable createTransferable(JComponent c) {
        sourcePic = (AOBindingBoxList) c;
        return new AbstractObjectListTransferable(sourcePic);
    }
    
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }
    
    /**
     * Clearing the source stops a later drop from being mistaken for a drop onto itself.
     */
    protected void exportDone(JComponent c, Transferable data, int action) {
            sourcePic = null;
    }
    
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        for (int i = 0; i < flavors.length; i++) {
            if (aoblFlavor.equals(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Carries the source list component, not a copy, under the single flavor.
     */
    class AbstractObjectListTransferable implements Transferable {

        private AOBindingBoxList bbl;
        
        AbstractObjectListTransferable(AOBindingBoxList bbl) {
            this.bbl = bbl;
        }
        
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return bbl;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{aoblFlavor};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return aoblFlavor.equals(flavor);
        }
    }

}
