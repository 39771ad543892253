/*
 * Holds a name and value pair tied to a document id, with an order and add and update dates.
 * equals and hashCode depend only on id, and compareTo sorts by order and then by id.
 * compareFields checks every stored field. writeToParcel writes the fields in a fixed order for
 * the CREATOR to read back.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.drive.ParcelCreator;
import app.files.BackupUtils;

import java.util.Date;
import java.util.Objects;

public final class Meta implements Parcelable, Cloneable, Comparable {

    public static final Creator<Meta> CREATOR = new ParcelCreator(28);

    public long id;

    public String name;

    public String value;

    public long documentId;

    public Date addDate;

    public Date lastUpdateDate;

    public int order;

    public Meta() {
        id = BackupUtils.newId();
        addDate = new Date();
        // lastUpdateDate is the same Date object as addDate, not a copy.
        lastUpdateDate = addDate;
    }

    /**
     * Leaves id 0, order 0 and every reference field null.
     */
    public Meta(int i) {}

    // 0 when every field matches, otherwise 1
    public int compareFields(Meta toCompare) {
        if (toCompare == null)
            return 1;
        // String and Date fields go through Objects.equals, so two nulls match; for example, both
        // values null with everything else equal returns 0.
        if (this.id == toCompare.id
                && Objects.equals(this.name, toCompare.name)
                && Objects.equals(this.value, toCompare.value)
                && this.documentId == toCompare.documentId
                && Objects.equals(this.addDate, toCompare.addDate)
                && Objects.equals(this.lastUpdateDate, toCompare.lastUpdateDate)
                && this.order == toCompare.order
        )
            return 0;
        else
            return 1;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int compareTo(Object o) {
        // Orders by order, then by id; a non-Meta argument throws ClassCastException.
        final Meta other = (Meta) o;
        final int byOrder = Integer.compare(this.order, other.order);
        // Example: orders 3 and 1 give a positive result; orders 2 and 2 fall back to the ids.
        return byOrder != 0 ? byOrder : Long.compare(this.id, other.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || Meta.class != o.getClass())
            return false;
        final Meta document = (Meta) o;
        return id == document.id;
    }

    @Override
    public int hashCode() {
        // Folds the upper 32 bits of id into the lower 32 before the int cast.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Meta{" + "id=" + id +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", documentId=" + documentId +
                ", addDate=" + addDate +
                ", lastUpdateDate=" + lastUpdateDate +
                ", order=" + order +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeLong(documentId);
        // Null dates go out as 0; order is written last, after both dates.
        dest.writeLong(addDate != null ? addDate.getTime() : 0);
        dest.writeLong(lastUpdateDate != null ? lastUpdateDate.getTime() : 0);
        dest.writeInt(order);
    }
}
