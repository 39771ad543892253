/*
 * Holds a file attached to a document: name, owning document id, thumbnail, an md5 string, order,
 * and add and update dates. equals and hashCode use id and name together. compareTo walks every
 * field in turn, starting with id, and compareNullable puts null values before non-null ones.
 * writeToParcel writes the fields in a fixed order for the CREATOR to read back.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.drive.ParcelCreator;
import app.files.BackupUtils;

import java.util.Date;
import java.util.Objects;

public final class DocumentFile implements Parcelable, Cloneable, Comparable {

    @SuppressWarnings("unused")
    public static final Creator<DocumentFile> CREATOR = new ParcelCreator(26);

    public long id;

    public String name;

    public long documentId;

    public Date addDate;

    public Date lastUpdateDate;

    public String thumbnail;

    public String md5;
    public int order;

    public DocumentFile() {
        id = BackupUtils.newId();
        addDate = new Date();
        // lastUpdateDate refers to the same Date object as addDate.
        lastUpdateDate = addDate;
    }

    /**
     * Leaves name null until a name is set.
     */
    public DocumentFile(int i) {}

    // 0 when every field matches, otherwise 1
    public int compareFields(DocumentFile toCompare) {
        if (toCompare == null)
            return 1;
        if (
                this.id == toCompare.id
                        && Objects.equals(this.name, toCompare.name)
                        && this.documentId == toCompare.documentId
                        && Objects.equals(this.addDate, toCompare.addDate)
                        && Objects.equals(this.lastUpdateDate, toCompare.lastUpdateDate)
                        && Objects.equals(this.thumbnail, toCompare.thumbnail)
                        && Objects.equals(this.md5, toCompare.md5)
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
        if (o == null)
            return 1;
        final DocumentFile other = (DocumentFile) o;
        // Lexicographic comparison: each later field is consulted only while all earlier ones tie.
        // Example: equal ids with names "a" and "b" give a negative result, and the remaining
        // fields are never read.
        int c = Long.compare(id, other.id);
        if (c == 0) c = compareNullable(name, other.name);
        if (c == 0) c = Long.compare(documentId, other.documentId);
        if (c == 0) c = compareNullable(addDate, other.addDate);
        if (c == 0) c = compareNullable(lastUpdateDate, other.lastUpdateDate);
        if (c == 0) c = compareNullable(thumbnail, other.thumbnail);
        if (c == 0) c = compareNullable(md5, other.md5);
        if (c == 0) c = Integer.compare(order, other.order);
        // Returns 0 only when all eight fields match.
        return c;
    }

    /** Nulls first, then natural order; Field and Task2 order their fields with it too. */
    static <T extends Comparable<T>> int compareNullable(T a, T b) {
        // Reference equality also covers both values being null, which returns 0 before either
        // value is dereferenced.
        if (a == b)
            return 0;
        if (a == null)
            return -1;
        if (b == null)
            return 1;
        // Example: compareNullable(null, "x") is -1, compareNullable("x", null) is 1, and two
        // non-null Dates fall through to Date.compareTo.
        return a.compareTo(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || DocumentFile.class != o.getClass())
            return false;
        final DocumentFile document = (DocumentFile) o;
        // Matches on id and name; null names are allowed.
        return id == document.id && Objects.equals(name, document.name);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals checks, so equal objects get equal hashes.
        return Objects.hash(id, name);
    }

    @Override
    public String toString() {
        return "DocumentFile{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", documentId=" + documentId +
                ", addDate=" + addDate +
                ", lastUpdateDate=" + lastUpdateDate +
                ", thumbnail='" + thumbnail + '\'' +
                ", md5='" + md5 + '\'' +
                ", order=" + order +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(documentId);
        // Null dates are written as 0 milliseconds; order is the last value written.
        dest.writeLong(addDate != null ? addDate.getTime() : 0);
        dest.writeLong(lastUpdateDate != null ? lastUpdateDate.getTime() : 0);
        dest.writeString(thumbnail);
        dest.writeString(md5);
        dest.writeInt(order);
    }
}
