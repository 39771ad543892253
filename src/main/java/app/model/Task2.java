/*
 * Holds a task with text content, a done flag, a priority and a document id, plus add and update
 * dates. Its CREATOR comes from TypedCreator rather than ParcelCreator. writeToParcel writes done
 * as a single byte, so the reading side has to take a byte at that position. equals and hashCode
 * use id alone, and compareTo orders by every field, starting with id.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.files.BackupUtils;
import app.parcel.TypedCreator;

import java.util.Date;
import java.util.Objects;

public final class Task2 implements Cloneable, Parcelable, Comparable {

    public static final Parcelable.Creator<Task2> CREATOR = new TypedCreator(1);

    public long id;

    public String content;

    public boolean done;

    public int priority;

    public Date addDate;

    public Date lastUpdateDate;

    public long documentId;

    public Task2() {
        id = BackupUtils.newId();
        addDate = new Date();
        // lastUpdateDate shares the Date object stored in addDate.
        lastUpdateDate = addDate;
    }

    public Task2(int i) {}

    // 0 when every field matches, otherwise 1
    public int compareFields(Task2 toCompare) {
        if (toCompare == null)
            return 1;
        if (
                this.id == toCompare.id
                        && Objects.equals(this.content, toCompare.content)
                        && this.done == toCompare.done
                        && this.priority == toCompare.priority
                        && this.documentId == toCompare.documentId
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
        if (o == null)
            return this.compareFields(null);
        final Task2 other = (Task2) o;
        int c = Long.compare(this.id, other.id);
        // Tie-breaking runs through documentId, priority, done, content, addDate and
        // lastUpdateDate. Boolean.compare puts false before true, so an undone task sorts before a
        // done one with the same id, document and priority.
        if (c == 0) c = Long.compare(this.documentId, other.documentId);
        if (c == 0) c = Integer.compare(this.priority, other.priority);
        if (c == 0) c = Boolean.compare(this.done, other.done);
        if (c == 0) c = DocumentFile.compareNullable(this.content, other.content);
        if (c == 0) c = DocumentFile.compareNullable(this.addDate, other.addDate);
        if (c == 0) c = DocumentFile.compareNullable(this.lastUpdateDate, other.lastUpdateDate);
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
        if (o == null || Task2.class != o.getClass())
            return false;
        final Task2 task = (Task2) o;
        return id == task.id;
    }

    @Override
    public int hashCode() {
        // Example: id 4294967297 hashes to 0, since its high and low 32-bit halves are both 1.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Task{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", done=" + done +
                ", priority=" + priority +
                ", addDate=" + addDate +
                ", lastUpdateDate=" + lastUpdateDate +
                ", documentId=" + documentId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(content);
        // A value of 1 stands for done and 0 for not done; documentId is written last, after both
        // dates.
        dest.writeByte((byte) (done ? 1 : 0));
        dest.writeInt(priority);
        dest.writeLong(addDate != null ? addDate.getTime() : 0);
        dest.writeLong(lastUpdateDate != null ? lastUpdateDate.getTime() : 0);
        dest.writeLong(documentId);
    }
}
