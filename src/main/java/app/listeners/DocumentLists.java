package app.listeners;

import java.util.Collections;
import java.util.List;

import app.relation.Document;
import app.sort.SortComparator;

/**
 * Prepares lists of documents for display: each document's files and metas are put in their
 * stored order, as the viewer does for a single document.
 */
public final class DocumentLists {
    private DocumentLists() {
    }

    public static void prepareFiles(List list) {
        for (Object item : list) {
            Document document = (Document) item;
            if (document.files != null) {
                Collections.sort(document.files, new SortComparator(6));
            }
        }
    }

    public static void prepareMetas(List list) {
        for (Object item : list) {
            Document document = (Document) item;
            if (document.metas != null) {
                Collections.sort(document.metas, new SortComparator(5));
            }
        }
    }
}
