/*
 * Holds a category record: name, icon, color, enabled flag, ordering and grouping values, parent
 * id, and add and update dates. equals and hashCode depend only on id, and compareTo sorts by
 * order and then by id. compareFields is the stricter check that every stored field matches.
 * writeToParcel emits the fields in a fixed order, with booleans as int 1 or 0 and dates as epoch
 * milliseconds, and the CREATOR must read them back in that order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.drive.ParcelCreator;
import app.files.BackupUtils;

import java.util.Date;
import java.util.Objects;

public final class Category implements Parcelable, Cloneable, Comparable {

    public static final Parcelable.Creator<Category> CREATOR = new ParcelCreator(23);

    public long id;

    public String name;

    public int icon;

    public int color;

    public boolean enabled;

    public int order;

    public String groupingBy;

    public int groupingOrder;

    public Date addDate;

    public Date lastUpdateDate;

    public long parentId;

    public Category() {
        id = BackupUtils.newId();
        enabled = true;
        addDate = new Date();
        // lastUpdateDate is the same Date object as addDate, so a setTime call on one changes both
        // until either field is reassigned.
        lastUpdateDate = addDate;
    }

    public Category(String name, int icon, int color) {
        this();
        this.name = name;
        this.icon = icon;
        this.color = color;
    }

    public Category(String name) {
        // Runs the default constructor first, so the record still gets enabled true and both
        // dates, with icon -1 and color 0; the generated id is then overwritten with 0.
        this(name, -1, 0);
        id = 0;
    }

    public Category(String name, int icon, int color, boolean enabled) {
        this(name, icon, color);
        this.enabled = enabled;
    }

    /**
     * Leaves all fields at their defaults, including enabled false, id 0 and null dates.
     */
    public Category(int i) {}


    // 0 when every field matches, otherwise 1
    public int compareFields(Category toCompare) {
        if (toCompare == null)
            return 1;
        if (
                this.id == toCompare.id
                        && Objects.equals(this.name, toCompare.name)
                        && this.icon == toCompare.icon
                        && this.color == toCompare.color
                        && this.enabled == toCompare.enabled
                        && this.order == toCompare.order
                        && Objects.equals(this.groupingBy, toCompare.groupingBy)
                        && this.groupingOrder == toCompare.groupingOrder
                        && Objects.equals(this.addDate, toCompare.addDate)
                        && Objects.equals(this.lastUpdateDate, toCompare.lastUpdateDate)
                        && this.parentId == toCompare.parentId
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
        // Orders by order, then by id. A non-Category argument throws ClassCastException; null
        // gives 1.
        if (o == null)
            return 1;
        final Category other = (Category) o;
        final int byOrder = Integer.compare(this.order, other.order);
        // Example: orders 2 and 2 tie, so ids 7 and 3 decide and the result is positive; orders 1
        // and 5 give a negative result without looking at ids.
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
        if (o == null || Category.class != o.getClass())
            return false;
        final Category category = (Category) o;
        return id == category.id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of id into the low 32; for example, id 4294967297 has high and
        // low halves of 1 and hashes to 0.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Category{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon=" + icon +
                ", color=" + color +
                ", enabled=" + enabled +
                ", order=" + order +
                ", groupingBy='" + groupingBy + '\'' +
                ", groupingOrder=" + groupingOrder +
                ", addDate=" + addDate +
                ", lastUpdateDate=" + lastUpdateDate +
                ", parentId=" + parentId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(icon);
        dest.writeInt(color);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(order);
        dest.writeString(groupingBy);
        dest.writeInt(groupingOrder);
        // A null date goes out as 0, the same value as epoch millisecond 0.
        dest.writeLong(addDate != null ? addDate.getTime() : 0);
        dest.writeLong(lastUpdateDate != null ? lastUpdateDate.getTime() : 0);
        dest.writeLong(parentId);
    }
}
