/*
 * Ordered list of bindings that starts with a self binding for its concrete object; later bindings
 * are appended. Lookups split the list by isSelf: getSelf returns the first self binding and
 * findFirstBinding the first other one, each null when there is none. add, remove and replaceSelf
 * notify this list's observers with the affected binding.
 */
package dalsarix.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

import javax.swing.ImageIcon;

public class BindingList extends Observable
{
    ArrayList blist;

    public Binding getBinding ( int i )
    {
        return (Binding) blist.get ( i );
    }

    public int size()
    {
        return this.blist.size();
    }

    public BindingList ( ConcreteObject cobj ) throws ExceptionUnknownMediaType
    {
        blist = new ArrayList();
        // Index 0 holds the self binding from construction on; an exception from makeSelf passes
        // to the caller.
        add ( BindingSelf.makeSelf ( cobj ) );
    }

    public BindingSelf getSelf()
    {
        Iterator it = this.blist.iterator();
        while ( it.hasNext() )
        {
            Binding b = (Binding) it.next();
            if ( b.isSelf() )
            {
                return (BindingSelf) b;
            }
        }
        return null;
    }

    public void replaceSelf ( ConcreteObject o )
    {
        ImageIcon ii = o.getImageIcon();
        BindingSelf s = getSelf();
        // The self binding is changed in place rather than swapped, so anything holding it sees
        // the new image.
        s.replaceSelf ( ii );
        setChanged();
        notifyObservers ( s );
    }

    public void remove ( Binding b )
    {
        // Binding does not override equals, so this removes the first entry that is the same
        // instance.
        this.blist.remove ( b );
        setChanged();
        notifyObservers ( b );
    }

    public void add ( Binding b )
    {
        this.blist.add ( b );
        setChanged();
        notifyObservers ( b );
    }

    public boolean contains ( Binding b )
    {
        return this.blist.contains ( b );
    }

    public Binding findFirstBinding()
    {
        Iterator it = this.blist.iterator();
        while ( it.hasNext() )
        {
            Binding b = (Binding) it.next();
            if ( !b.isSelf() )
            {
                return b;
            }
        }
        return null;
    }

    public Iterator iterator()
    {
        return this.blist.iterator();
    }

    public String toString()
    {
        // Entries are written as selector(code) and joined by commas, e.g. "(image(c1),color(c2))"
        // for a self binding followed by a color binding, where c1 and c2 are the codes' own
        // strings.
        String exp = "";
        Iterator it = this.blist.iterator();
        while ( it.hasNext() )
        {
            Binding b = (Binding) it.next();
            exp = new StringBuffer ( exp ).append ( b.toString() ).toString();
            if ( it.hasNext() )
            {
                exp = new StringBuffer ( exp ).append ( "," ).toString();
            }
        }
        return new StringBuffer ( "(" ).append ( exp ).append ( ")" ).toString();
    }
}
