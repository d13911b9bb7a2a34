/*
 * Pairs an image-backed ConcreteObject with a BindingList whose first entry is the self binding,
 * and applies content from other objects onto its regions. Each apply consumes one of this
 * object's non-self bindings: that binding's sub-object writes the incoming content into the
 * image, then the binding is removed from the list. The applySelf methods rewrite through the self
 * binding instead and keep it. Changes notify this object's observers, while the BindingList
 * notifies its own observers separately.
 */
package dalsarix.core;

import java.util.Iterator;
import java.util.Observable;

import javax.swing.ImageIcon;

public class AbstractObject extends Observable
{
    protected BindingList head;
    protected ConcreteObject body;

    /**
     * Only the BindingList, while building its self binding, can throw here; the message is
     * printed and construction returns normally.
     */
    public AbstractObject ( Object obj )
    {
        try
        {
            this.body = new ConcreteObject ( obj );
            this.head = new BindingList ( body );
        }
        catch ( ExceptionUnknownMediaType e )
        {
            System.out.println ( e.getMessage() );
        }
    }

    public ConcreteObject getConcreteObject()
    {
        return this.body;
    }

    public BindingList getBindingList()
    {
        return this.head;
    }

    public BindingSelf getSelf()
    {
        return this.head.getSelf();
    }

    public String[] getSelectorList()
    {
        return body.getSelectorList();
    }

    public String toString()
    {
        return new StringBuffer ( "ao:" ).append ( head.toString() ).append ( body.toString() ).toString();
    }

    public void addBinding ( Binding b )
    {
        this.head.add ( b );
        setChanged();
        notifyObservers ( b );
    }

    /**
     * <pre>
     * self 以外の最初のバインディングに「b」を適用する。
     * 
     * </pre>
     * 
     * @param b
     */
    public void apply ( Binding b )
    {
        Binding thisb = this.head.findFirstBinding();
        if ( thisb != null )
        {
            apply ( thisb, b );
        }
    }

    public void apply ( Binding thisb, ImageIcon ic )
    {
        body.pasteImage ( thisb, ic );
        // The binding is removed even when its sub-object ignores the paste, as SubObjectColor
        // does.
        head.remove ( thisb );
        setChanged();
        notifyObservers ( this );
    }

    public void apply ( Binding thisb, Binding thatb )
    {
        // The self binding is never consumed here; the call returns without any change or
        // notification.
        if ( thisb.isSelf() )
        {
            return;
        }
        SubObject sub = thatb.getSubObject();
        try
        {
            body.replaceWith ( thisb, sub );
        }
        catch ( ExceptionUnknownMediaType e )
        {
            System.out.println ( e.getMessage() );
            e.printStackTrace();
        }
        // Also reached after a failed replaceWith, so the binding is dropped and observers are
        // notified either way.
        head.remove ( thisb );
        setChanged();
        notifyObservers ( this );
    }

    private void apply ( BindingList thatb )
    {
        // Each of that's non-self bindings consumes this object's current first non-self binding,
        // so they pair up in list order; once this object has none left, findFirstBinding returns
        // null and the rest are ignored.
        Iterator it = thatb.iterator();
        while ( it.hasNext() )
        {
            Binding b = (Binding) it.next();
            if ( !b.isSelf() )
            {
                apply ( b );
            }
        }
    }

    public void apply ( AbstractObject that )
    {
        BindingList thatb = that.getBindingList();
        apply ( thatb );
    }

    /**
     * self のバインディングを「thatb」のサブオブジェクトで置き換える。
     * 
     * @param thatb
     * @throws ExceptionUnknownMediaType
     */
    public void applySelf ( Binding thatb ) throws ExceptionUnknownMediaType
    {
        SubObject sub = thatb.getSubObject();
        this.body.replaceWith ( this.getSelf(), sub );
        setChanged();
        notifyObservers ( this );
    }

    public void applySelf ( AbstractObject that )
    {
        // The body is set from Tools.copyImageIcon on that's icon, while the self binding wraps
        // that's icon itself.
        this.body.replaceSelfWith ( this.getSelf(), that.getConcreteObject() );
        this.head.replaceSelf ( that.getConcreteObject() );
        setChanged();
        notifyObservers ( that.getSelf() );
    }

}
