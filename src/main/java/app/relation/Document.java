package app.relation;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.Category;
import app.model.DocumentFile;
import app.model.Meta;
import app.model.Task2;

import java.util.ArrayList;

/**
 * A document with its relations: metas, files and tasks by document_id, its category by
 * category_id. Handed between screens as a Parcelable ("documentDetail").
 */
public class Document implements Parcelable {

    public static final Parcelable.Creator<Document> CREATOR = new Parcelable.Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    public app.model.Document document;

    public ArrayList<Meta> metas;

    public ArrayList<DocumentFile> files;

    public Category category;

    public ArrayList<Task2> tasks;

    /** The line the list rows show under the name; set by the list adapter, not stored. */
    public String subtitle;

    public Document() {
    }

    protected Document(Parcel in) {
        document = in.readParcelable(app.model.Document.class.getClassLoader());
        metas = in.createTypedArrayList(Meta.CREATOR);
        files = in.createTypedArrayList(DocumentFile.CREATOR);
        category = in.readParcelable(Category.class.getClassLoader());
        tasks = in.createTypedArrayList(Task2.CREATOR);
    }

    /**
     * The meta with that name, or null.
     */
    public Meta getMeta(String name) {
        if (metas != null)
            for (Meta meta : metas)
                if (meta.name != null && meta.name.equals(name))
                    return meta;
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(document, flags);
        dest.writeTypedList(metas);
        dest.writeTypedList(files);
        dest.writeParcelable(category, flags);
        dest.writeTypedList(tasks);
    }
}
