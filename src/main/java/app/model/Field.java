/*
 * Holds a named field belonging to a category, with an order and add and update dates. fromNames
 * turns an array of names into new Field objects, each with its own fresh id. equals and hashCode
 * depend only on id. compareTo compares field by field, starting with id, using
 * DocumentFile.compareNullable for nullable values. writeToParcel writes the fields in a fixed
 * order for the CREATOR to read.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.drive.ParcelCreator;
import app.files.BackupUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public final class Field implements Parcelable, Cloneable, Comparable {

    @SuppressWarnings("unused")
    public static final Creator<Field> CREATOR = new ParcelCreator(27);

    public long id;

    public String name;

    public int order;

    public long categoryId;

    public Date addDate;

    public Date lastUpdateDate;

    public Field() {
        id = BackupUtils.newId();
        addDate = new Date();
        lastUpdateDate = addDate;
    }

    /**
     * Runs the default constructor first, so the field gets an id and dates before the name is
     * set; order and categoryId stay 0.
     */
    public Field(String name) {
        this();
        this.name = name;
    }

    public Field(int i) {}


    /**
     * Keeps the array's order; an empty array yields an empty list, and a null array throws
     * NullPointerException when the loop starts.
     */
    public static ArrayList<Field> fromNames(String[] names) {
        final ArrayList<Field> fields = new ArrayList<>();
        for (String name : names) {
            final Field data = new Field(name);
            fields.add(data);
        }
        return fields;
    }

    // 0 when every field matches, otherwise 1
    public int compareFields(Field toCompare) {
        if (toCompare == null)
            return 1;
        if (
                this.id == toCompare.id
                        && Objects.equals(this.name, toCompare.name)
                        && this.order == toCompare.order
                        && this.categoryId == toCompare.categoryId
                        && Objects.equals(this.addDate, toCompare.addDate)
                        && Objects.equals(this.lastUpdateDate, toCompare.lastUpdateDate)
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
        final Field f = (Field) o;
        // A null argument casts without error and reaches here; compareFields(null) returns 1, so
        // any Field sorts after null.
        if (f == null)
            return this.compareFields(f);
        // Ids decide first; name, order, categoryId and the two dates are reached only on ties, in
        // that sequence.
        int c = Long.compare(this.id, f.id);
        if (c == 0) c = DocumentFile.compareNullable(this.name, f.name);
        if (c == 0) c = Integer.compare(this.order, f.order);
        if (c == 0) c = Long.compare(this.categoryId, f.categoryId);
        if (c == 0) c = DocumentFile.compareNullable(this.addDate, f.addDate);
        if (c == 0) c = DocumentFile.compareNullable(this.lastUpdateDate, f.lastUpdateDate);
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || Field.class != o.getClass())
            return false;
        final Field field = (Field) o;
        return id == field.id;
    }

    @Override
    public int hashCode() {
        // Example: id 4294967297 has high and low halves of 1, which XOR to a hash of 0.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Field{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", order=" + order +
                ", categoryId=" + categoryId +
                ", addDate=" + addDate +
                ", lastUpdateDate=" + lastUpdateDate +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(order);
        dest.writeLong(categoryId);
        dest.writeLong(addDate != null ? addDate.getTime() : 0);
        dest.writeLong(lastUpdateDate != null ? lastUpdateDate.getTime() : 0);
    }
}
