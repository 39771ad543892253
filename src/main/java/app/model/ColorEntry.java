/*
 * Holds a color value with a type, a sort order, a selected flag, and add and update dates. equals
 * and hashCode depend only on id, and compareTo sorts by order and then by id. compareFields
 * checks every stored field except selected. writeToParcel writes the fields in a fixed order that
 * the CREATOR must read back the same way.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.drive.ParcelCreator;
import app.files.BackupUtils;

import java.util.Date;
import java.util.Objects;

public final class ColorEntry
        implements Parcelable, Cloneable, Comparable
{
    
    public static final Parcelable.Creator<ColorEntry> CREATOR = new ParcelCreator(24);
    
    public long id;
    
    public int value;
    
    public int type;
    
    public int order;
    
    /**
     * Not written by writeToParcel and not checked by compareFields.
     */
    public boolean selected;
    
    public Date addDate;
    
    public Date lastUpdateDate;
    
    /**
     * Unlike the other constructors, leaves lastUpdateDate null. order starts at 1000, so a
     * default entry sorts after any entry with a smaller order; for example, an entry with order 5
     * sorts before it.
     */
    public ColorEntry()
    {
        id = BackupUtils.newId();
        order = 1000;
        addDate = new Date();
        type = 1;
    }
    
    public ColorEntry( int value, int type )
    {
        this();
        this.value = value;
        this.type = type;
    }
    
    /**
     * Leaves every field at its default, so id, order and type are 0 and both dates are null.
     */
    public ColorEntry( int i ) {}
    
    // 0 when every field matches, otherwise 1
    public int compareFields( ColorEntry toCompare )
    {
        if( toCompare == null ) return 1;
        if( this.id == toCompare.id
                && this.value == toCompare.value
                && this.type == toCompare.type
                && this.order == toCompare.order
                && Objects.equals( this.addDate, toCompare.addDate )
                && Objects.equals( this.lastUpdateDate, toCompare.lastUpdateDate )
        )
            return 0;
        else
            return 1;
    }
    
    @Override
    public Object clone()
            throws CloneNotSupportedException
    {
        return super.clone();
    }
    
    @Override
    public int compareTo( Object o )
    {
        // Orders by order, then by id. A non-ColorEntry argument throws ClassCastException; null
        // gives 1.
        if ( o == null )
            return 1;
        final ColorEntry other = (ColorEntry) o;
        final int byOrder = Integer.compare( this.order, other.order );
        // With equal orders, the smaller id sorts first.
        return byOrder != 0 ? byOrder : Long.compare( this.id, other.id );
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public boolean equals( Object o )
    {
        if( this == o )
            return true;
        if( o == null || ColorEntry.class != o.getClass() )
            return false;
        final ColorEntry category = (ColorEntry) o;
        return id == category.id;
    }
    
    @Override
    public int hashCode()
    {
        // Same folding of id as Long.hashCode: the high 32 bits are XORed into the low 32 before
        // the cast.
        return (int) ( id ^ ( id >>> 32 ) );
    }
    
    @Override
    public String toString()
    {
        return "ColorEntry{" +
                "id=" + id +
                ", value=" + value +
                ", type=" + type +
                ", order=" + order +
                ", selected=" + selected +
                ", addDate=" + addDate +
                ", lastUpdateDate=" + lastUpdateDate +
                '}';
    }
    
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeLong( id );
        dest.writeInt( value );
        dest.writeInt( type );
        dest.writeInt( order );
        // Null dates go out as 0.
        dest.writeLong( addDate != null ? addDate.getTime() : 0 );
        dest.writeLong( lastUpdateDate != null ? lastUpdateDate.getTime() : 0 );
    }
    
}
