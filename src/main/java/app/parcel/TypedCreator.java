/*
 * Rebuilds objects from a Parcel; the switch has only a default branch, so every kind yields a
 * Task2 and newArray makes Task2 arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.Task2;

import java.util.Date;

/**
 * Parcelable creator picked by kind; kind 1 reads a Task2 in the order Task2.writeToParcel writes
 * it.
 */
@SuppressWarnings("unchecked")
public final class TypedCreator<T> implements Parcelable.Creator<T> {
    public final int kind;

    public TypedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        switch (kind) {
            default: {
                Task2 task = new Task2(0);
                // The reads must follow the write order exactly; a field added or moved on one
                // side shifts every later value.
                task.id = parcel.readLong();
                task.content = parcel.readString();
                task.done = parcel.readByte() != 0;
                task.priority = parcel.readInt();
                // Dates travel as millisecond longs and are rebuilt as Date objects, never null.
                task.addDate = new Date(parcel.readLong());
                task.lastUpdateDate = new Date(parcel.readLong());
                task.documentId = parcel.readLong();
                return (T) task;
            }
        }
    }

    @Override
    public T[] newArray(int size) {
        switch (kind) {
            default:
                return (T[]) new Task2[size];
        }
    }
}
