package app.sort;

import java.util.Comparator;

import app.model.DocumentFile;
import app.model.Meta;

/**
 * Orders the rows of a document by their stored order: kind 5 compares metas, any other kind
 * compares document files.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        if (this.kind == 5) {
            return Integer.compare(((Meta) a).order, ((Meta) b).order);
        }
        return Integer.compare(((DocumentFile) a).order, ((DocumentFile) b).order);
    }
}
