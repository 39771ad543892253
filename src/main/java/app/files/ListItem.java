/*
 * Turns a list of documents with their metas into display rows. Each row holds the thumbnail file,
 * up to a configured number of non-empty "name: value" meta lines, and the creation date,
 * formatted with the default locale and capitalized word by word.
 */
package app.files;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import app.model.Meta;
import app.relation.Document;

public final class ListItem {
    public String metas;
    public String date;
    public File thumbnail;
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM y");

    public ListItem() {
    }

    /**
     * Returns a new list in the same order as documentList; a document with no non-empty meta gets
     * an empty metas string.
     */
    public static ArrayList buildItems(Context context, ArrayList documentList) {
        ArrayList items = new ArrayList();
        Iterator iterator = documentList.iterator();
        while(iterator.hasNext()) {
            Document doc = (Document)iterator.next();
            ListItem item = new ListItem();
            item.thumbnail = FileUtils.getThumbnailFile(context, doc.document.thumbnail);
            // Read from preferences for each document. With the default of 4, six non-empty metas
            // give only the first four lines, and a limit of 0 or less still yields one line
            // because the check follows the append.
            int metaMaxLines = Integer.parseInt(AppPrefs.prefs.getString("metas_max_lines", "4"));
            StringBuilder metaText = new StringBuilder();
            int lines = 0;
            for (Object entry : doc.metas) {
                Meta meta = (Meta) entry;
                if( !meta.value.isEmpty()) {
                    metaText.append(meta.name);
                    metaText.append(": ");
                    metaText.append(meta.value);
                    metaText.append("\n");
                    ++lines;
                    if (lines >= metaMaxLines) break;
                }
            }
            // Drop the trailing line break
            if (metaText.length() > 1)
                metaText.delete(metaText.length() - 1, metaText.length());
            item.metas = metaText.toString();
            String date = dateFormat.format(doc.document.creationDate);
            // Capitalize each word of the formatted date
            StringBuilder capitalized = new StringBuilder();
            // A month word such as janvier becomes Janvier; trim removes the space added after the
            // last word.
            for (String word : date.split(" ")) {
                capitalized.append(Character.toUpperCase(word.charAt(0)));
                capitalized.append(word.substring(1));
                capitalized.append(" ");
            }
            item.date = capitalized.toString().trim();
            items.add(item);
        }
        return items;
    }
}
