/*
 * Updates the viewer's size and summary text whenever a page is selected. The selected position
 * indexes both the document's file list and the activity's extras. Positions past the end of the
 * file list leave both texts unchanged, and the scroll callbacks do nothing.
 */
package app.listeners;

import app.binding.activity.RowHolder;
import app.files.FileUtils;
import app.model.DocumentFile;
import androidx.viewpager.widget.ViewPager;
import app.relation.Document;
import work.opale.mydocs.DocumentViewerActivity;
import work.opale.mydocs.R;

public final class DocumentPageChangeListener implements ViewPager.OnPageChangeListener {

	// Composants
	public final DocumentViewerActivity activity;
	public final Document document;

	/**
	 * @param activity l'activité de visualisation
	 * @param document le document contenant la liste des fichiers
	 */
	public DocumentPageChangeListener(DocumentViewerActivity activity, Document document) {
		this.activity = activity;
		this.document = document;
	}

	@Override
	public void onPageSelected(final int position) {
		if (position < document.files.size()) {
			String name = ((DocumentFile) document.files.get(position)).name;
			// The size is looked up by the file's stored name, then shown as the size label, " : "
			// and the formatted value.
			long size = FileUtils.getDocumentSize(activity, name);
			String formattedSize = FileUtils.formatFileSize(size);
			String text = activity.getString(R.string.size) + " : " + formattedSize;
			((RowHolder) activity.binding.buttonIds).dateText.setText(text);
			// The summary is read at the same position as the file, and a null summary shows as
			// empty text.
			String summary = (String) activity.extras.get(position);
			((RowHolder) activity.binding.buttonIds).summaryText.setText(summary != null ? summary : "");
		}
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}
}
