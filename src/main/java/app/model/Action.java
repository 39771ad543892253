/*
 * Holds one record naming a type, an entity and that entity's id, along with its own id and the
 * time it was added. Identity rests on id alone, since equals and hashCode both use it.
 * writeToParcel flattens the fields in a fixed order, and the CREATOR has to read them back in
 * that same order. The two-argument constructor always produces a record of type "delete".
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.drive.ParcelCreator;
import app.files.BackupUtils;

import java.util.Date;

public final class Action implements Cloneable, Parcelable {

    @SuppressWarnings("unused")
    public static final Creator<Action> CREATOR = new ParcelCreator(22);

    public long id;

    public String type;

    public String entity;

    public long entityId;

    public Date addDate;

    public Action() {
        id = BackupUtils.newId();
        addDate = new Date();
    }

    public Action(String entity, long entityId) {
        this();
        this.type = "delete";
        this.entity = entity;
        this.entityId = entityId;
    }

    /**
     * Leaves every field at its default: id 0, and type, entity and addDate null.
     */
    public Action(int i) {}

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || Action.class != o.getClass())
            return false;
        final Action action = (Action) o;
        return id == action.id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Action{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", entity='" + entity + '\'' +
                ", entityId=" + entityId +
                ", addDate=" + addDate +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(entity);
        dest.writeLong(entityId);
        // A null addDate goes out as 0, which is the same value a date at epoch millisecond 0
        // would produce.
        dest.writeLong(addDate != null ? addDate.getTime() : 0);
    }
}
