/*
 * Holds a document record with name, type, thumbnail, color, category id, ordering, two dates, and
 * flags for marked, deleted, archived and sync. Unlike most records here, equality and hashing use
 * both id and creationDate, and clone gives the copy its own creationDate object. compareTo sorts
 * by order and then by id, and compareFields checks every field. writeToParcel writes the fields
 * in a fixed order for the CREATOR to read.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.drive.ParcelCreator;
import app.files.BackupUtils;

import java.util.Date;
import java.util.Objects;

public final class Document implements Parcelable, Cloneable, Comparable {

    public static final Parcelable.Creator<Document> CREATOR = new ParcelCreator(25);

    public long id;

    public String name;

    public int type;

    public String thumbnail;

    public boolean marked;

    public Date creationDate;

    public long categoryId;

    public Date lastUpdateDate;

    public int color;

    public boolean deleted;

    public boolean archived;

    public boolean sync;
    public int order;

    public Document() {
        id = BackupUtils.newId();
        type = 0;
        creationDate = new Date();
        // lastUpdateDate starts as the very same Date object as creationDate, not a copy.
        lastUpdateDate = creationDate;
    }

    /**
     * Leaves creationDate null, as a row with a NULL creation_date also does.
     */
    public Document(int i) {}

    // 0 when every field matches, otherwise 1
    public int compareFields(Document toCompare) {
        if (toCompare == null)
            return 1;
        // Every listed field must match, including both dates compared by Objects.equals, so two
        // null dates count as equal.
        if (
                this.id == toCompare.id
                        && Objects.equals(this.name, toCompare.name)
                        && this.type == toCompare.type
                        && Objects.equals(this.thumbnail, toCompare.thumbnail)
                        && this.marked == toCompare.marked
                        && Objects.equals(this.creationDate, toCompare.creationDate)
                        && this.categoryId == toCompare.categoryId
                        && Objects.equals(this.lastUpdateDate, toCompare.lastUpdateDate)
                        && this.color == toCompare.color
                        && this.deleted == toCompare.deleted
                        && this.archived == toCompare.archived
                        && this.sync == toCompare.sync
                        && this.order == toCompare.order
        )
            return 0;
        else
            return 1;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Document docClone = (Document) super.clone();
        // super.clone copies field references, so without this step the clone and the original
        // would share one mutable creationDate; lastUpdateDate and the strings stay shared.
        docClone.creationDate = creationDate != null ? (Date) creationDate.clone() : null;
        return docClone;
    }

    @Override
    public int compareTo(Object o) {
        // Orders by order, then by id; null gives 1.
        if (o == null)
            return 1;
        final Document other = (Document) o;
        final int byOrder = Integer.compare(this.order, other.order);
        // Example: orders 0 and 0 tie, so ids 10 and 20 decide and the result is negative.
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
        if (o == null || Document.class != o.getClass())
            return false;
        final Document document = (Document) o;
        // Two records with the same id still differ if one has a null creationDate and the other a
        // date, as between one made with the int constructor and one made with the default
        // constructor.
        return id == document.id
                && Objects.equals(creationDate, document.creationDate);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal documents hash alike.
        return Objects.hash(id, creationDate);
    }

    @Override
    public String toString() {
        return "Document{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", thumbnail='" + thumbnail + '\'' +
                ", marked=" + marked +
                ", creationDate=" + creationDate +
                ", categoryId=" + categoryId +
                ", lastUpdateDate=" + lastUpdateDate +
                ", color=" + color +
                ", deleted=" + deleted +
                ", archived=" + archived +
                ", sync=" + sync +
                ", order=" + order +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(thumbnail);
        dest.writeInt(marked ? 1 : 0);
        // Booleans go out as int 1 or 0 in this fixed order; null dates as 0.
        dest.writeLong(creationDate != null ? creationDate.getTime() : 0);
        dest.writeLong(categoryId);
        dest.writeLong(lastUpdateDate != null ? lastUpdateDate.getTime() : 0);
        dest.writeInt(color);
        dest.writeInt(deleted ? 1 : 0);
        dest.writeInt(archived ? 1 : 0);
        dest.writeInt(sync ? 1 : 0);
        dest.writeInt(order);
    }
}
