/*
 * Static helpers for the app's private storage: documents sit under filesDir/documents, thumbnails
 * under filesDir/thumbnails, temporary text under filesDir/temp, and capture files and scaled
 * images in the cache directory. Stored documents are shared or opened through FileProvider
 * content URIs whose authority is the package name plus .provider. Several methods read settings
 * from AppPrefs.prefs (image quality, maximum resolution, date order, whether to attach share
 * text), so their results depend on that object. MD5 hashing feeds recalculateFilesMd5, which
 * fills missing hashes in the database, and parseDate falls back to findClosestMonthIndex for
 * month names. Most failures are caught and become null, false or a log entry.
 */
package app.files;

import app.listeners.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.category.FileDocumentRepository;
import app.files.BackupFileNamer;
import app.logging.Logger2;
import app.model.DocumentFile;
import java.io.InputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import work.opale.mydocs.R;
import work.opale.mydocs.data.AppDatabase;

public abstract class FileUtils {
   /**
    * Lowercase extensions checked by isImageFile; matching works because getFileExtension
    * lowercases its result before the comparison.
    */
   public static final String[] IMAGE_EXTENSIONS = new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp"};
   public static boolean flag = false;
   /**
    * Lowercase English names indexed 0 to 11, the same zero-based numbering as Calendar months;
    * findClosestMonthIndex compares against them case-sensitively, so an input like Jan pays one
    * edit for the capital letter.
    */
   public static String[] MONTH_NAMES = new String[]{"january", "february", "march", "april", "may", "june", "july", "august", "september", "october", "november", "december"};

   /**
    * Writes the bitmap as JPEG to filesDir/dirName/fileName, replacing any file of that name, at
    * the quality stored as a string in the images_quality preference (default 70). A non-numeric
    * preference or any I/O failure is caught, printed and reported as false.
    */
   public static boolean saveBitmapAsJpeg(Context context, Bitmap bitmap, String fileName, String dirName) {
      try {
         int quality = Integer.parseInt(AppPrefs.prefs.getString("images_quality", "70"));
         File dir = new File(context.getFilesDir(), dirName);
         dir.mkdirs();
         File file = new File(dir, fileName);
         FileOutputStream stream = new FileOutputStream(file);
         bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
         stream.close();
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   /**
    * Offers plain text through the system chooser; if no activity can take it or starting fails,
    * the error is only logged.
    */
   public static void shareText(Context context, String subject, String text) {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("text/plain");
      intent.putExtra("android.intent.extra.SUBJECT", subject);
      intent.putExtra("android.intent.extra.TEXT", text);

      try {
         context.startActivity(Intent.createChooser(intent, context.getString(R.string.shareTitle)));
      } catch (Exception e) {
         Log.e("FileUtils", String.valueOf(e));
      }

   }

   /**
    * Shares several stored documents at once through content URIs. Every element of documents must
    * be a DocumentFile whose name is a file under filesDir/documents; any other element type fails
    * the cast, which the catch turns into a log entry with nothing shared. The body text is
    * attached only when share_documents_details is on (default true) and exactly one document is
    * shared.
    */
   public static void shareMultipleDocuments(BaseActivity activity, ArrayList documents, String subject, String text) {
      try {
         Intent intent = new Intent();
         intent.setAction("android.intent.action.SEND_MULTIPLE");
         intent.setFlags(67108864);
         intent.setType("*/*");
         if (subject != null) {
            intent.putExtra("android.intent.extra.SUBJECT", subject);
         }

         if (AppPrefs.prefs.getBoolean("share_documents_details", true) && documents.size() == 1 && text != null && !text.isEmpty()) {
            intent.putExtra("android.intent.extra.TEXT", text);
         }

         // The authority must match the FileProvider declared for the app, otherwise getUriForFile
         // throws and the catch below only logs it.
         String authority = activity.getApplicationContext().getPackageName() + ".provider";
         ArrayList<Uri> uris = new ArrayList<>();
         for (Object item : documents) {
            DocumentFile document = (DocumentFile) item;
            uris.add(FileProvider.getUriForFile(activity, authority, new File(activity.getFilesDir(), "documents/" + document.name)));
         }

         intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
         // Flag 1 grants the receiving app read permission on the content URIs; without it the
         // target could not open the streams.
         intent.addFlags(1);
         activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.shareTitle)));
      } catch (Exception e) {
         Log.e("FileUtils", String.valueOf(e));
      }
   }

   /**
    * Shares one stored document with a MIME type guessed by URLConnection from the file name's
    * extension; unlike shareMultipleDocuments, the text is attached whenever the preference
    * allows, with no count check.
    */
   public static void shareDocument(Context context, String fileName, String subject, String text) {
      try {
         File file = new File(context.getFilesDir(), "documents/" + fileName);
         Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
         Intent intent = new Intent("android.intent.action.SEND");
         intent.setFlags(67108864);
         intent.setType(URLConnection.guessContentTypeFromName(fileName));
         if (subject != null) {
            intent.putExtra("android.intent.extra.SUBJECT", subject);
         }

         if (AppPrefs.prefs.getBoolean("share_documents_details", true) && text != null && !text.isEmpty()) {
            intent.putExtra("android.intent.extra.TEXT", text);
         }

         intent.putExtra("android.intent.extra.STREAM", uri);
         intent.addFlags(1);
         context.startActivity(Intent.createChooser(intent, context.getString(R.string.shareTitle)));
      } catch (Exception e) {
         Log.e("FileUtils", String.valueOf(e));
      }
   }

   // Parses "day/month/year" (or "month/day/year" with the US format); the month may be a number or a name.
   public static Date parseDate(String value) {
      try {
         // Dots are deleted rather than split on, so abbreviations such as jan. lose their dot;
         // whitespace runs collapse to one space, then every space and dash becomes a slash. A
         // dash with spaces around it therefore produces empty parts, the count differs from 3 and
         // null is returned.
         String[] parts = value.trim().replace(".", "").replaceAll("\\s+", " ").replaceAll("[- ]", "/").split("/");
         if (parts.length == 3) {
            // Day and month positions swap with the us_date_format_used preference (default off):
            // off puts day at 0 and month at 1, on puts day at 1 and month at 0, and the XOR with
            // 1 picks the other of the two. The year is always the third part, taken as written,
            // so a two-digit year is not expanded.
            int dayIndex = AppPrefs.prefs.getBoolean("us_date_format_used", false) ? 1 : 0;
            int monthIndex = dayIndex ^ 1;
            int day = Integer.parseInt(parts[dayIndex]);
            int year = Integer.parseInt(parts[2]);
            String monthPart = parts[monthIndex];
            int month;
            try {
               // Text months are one-based and converted to Calendar's zero-based months; a
               // non-number falls to the fuzzy name match, which picks the nearest name instead of
               // rejecting the text.
               month = Integer.parseInt(monthPart) - 1;
            } catch (Exception e) {
               month = findClosestMonthIndex(monthPart);
            }

            Calendar calendar = new GregorianCalendar();
            // Non-lenient mode makes getTime throw for out-of-range values such as day 32 or month
            // index 12, and the catch then returns null instead of rolling over into the next
            // month or year. Fields not set here, such as the time of day, keep the current clock
            // values of the new calendar.
            calendar.setLenient(false);
            calendar.set(5, day);
            calendar.set(2, month);
            calendar.set(1, year);
            return calendar.getTime();
         }
      } catch (Exception e) {
      }

      // Null covers every failure: a null input, a part count other than three, a non-numeric day
      // or year, or an invalid calendar date.
      return null;
   }

   /**
    * Writes the string into filesDir/temp/fileName, replacing any existing file, encoded with the
    * platform default charset from getBytes; returns the file, or null after logging.
    */
   public static File writeTempTextFile(Context context, String fileName, String content) {
      try {
         File dir = new File(context.getFilesDir(), "temp");
         dir.mkdirs();
         File file = new File(dir, fileName);
         FileOutputStream stream = new FileOutputStream(file);
         stream.write(content.getBytes());
         stream.close();
         return file;
      } catch (Exception e) {
         Logger2.logError(e, new StringBuilder("writeTempTextFile: "), "FileUtils");
         return null;
      }
   }

   /**
    * Streams the file through MD5 in 8 KiB blocks and returns the lowercase hex digest. A missing
    * algorithm or an unopenable file returns null, while a read error midway is rethrown unchecked
    * after the finally block closes the stream.
    */
   public static String calculateMd5(File file) {
      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
         Log.e("calculateMD5", "Exception while getting Digest", e);
         return null;
      }

      InputStream stream;
      try {
         stream = new FileInputStream(file);
      } catch (FileNotFoundException e) {
         Log.e("calculateMD5", "Exception while getting FileInputStream", e);
         return null;
      }

      byte[] buffer = new byte[8192];
      try {
         while (true) {
            int read = stream.read(buffer);
            // read returns -1 at end of file, which ends the loop.
            if (read <= 0) {
               break;
            }

            digest.update(buffer, 0, read);
         }

         byte[] hash = digest.digest();
         // BigInteger with signum 1 reads the hash as a positive number, but its hex form drops
         // leading zeros; %32s left-pads with spaces, which are then turned into zeros. A digest
         // starting with byte 0x0f gives 31 digits and gains one leading 0 to reach 32.
         return String.format("%32s", new BigInteger(1, hash).toString(16)).replace(' ', '0');
      } catch (IOException e) {
         throw new RuntimeException("Unable to process file for MD5", e);
      } finally {
         try {
            stream.close();
         } catch (IOException e) {
            Log.e("calculateMD5", "Exception on closing MD5 input stream", e);
         }

      }
   }

   /**
    * Same digest and formatting as calculateMd5, but over a caller-supplied stream that is read to
    * its end and never closed here, so the caller keeps ownership.
    */
   public static String calculateMd5FromStream(InputStream stream) {
      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
         Log.e("calculateMD5", "Exception while getting Digest", e);
         return null;
      }

      byte[] buffer = new byte[8192];
      try {
         while (true) {
            int read = stream.read(buffer, 0, 8192);
            if (read > 0) {
               digest.update(buffer, 0, read);
               continue;
            }

            byte[] hash = digest.digest();
            return String.format("%32s", new BigInteger(1, hash).toString(16)).replace(' ', '0');
         }
      } catch (IOException e) {
         throw new RuntimeException("Unable to process stream for MD5", e);
      }
   }

   /**
    * Deletes the direct entries of picasso-cache in the app cache and keeps the directory itself;
    * a subdirectory is removed only if already empty, since File.delete fails on non-empty
    * directories.
    */
   public static void clearPicassoCache(Context context) {
      File cacheDir = new File(context.getCacheDir(), "picasso-cache");
      if (cacheDir.isDirectory()) {
         File[] files = cacheDir.listFiles();
         if (files != null) {
            for (File file : files) {
               file.delete();
            }
         }
      }

   }

   /**
    * Copies the content behind the URI into filesDir/documents/fileName in 1 KiB chunks, replacing
    * any file of that name. Both streams close through try-with-resources, and any failure,
    * including a URI that cannot be opened, is logged and returns false.
    */
   public static boolean saveImageFromUri(Context context, Uri uri, String fileName) {
      try {
         File dir = new File(context.getFilesDir(), "documents");
         dir.mkdirs();
         File file = new File(dir, fileName);
         try (InputStream input = context.getContentResolver().openInputStream(uri);
              OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];

            while (true) {
               int read = input.read(buffer);
               if (read <= 0) {
                  break;
               }

               output.write(buffer, 0, read);
            }
         }

         return true;
      } catch (Exception e) {
         Logger2.logError(e, new StringBuilder("saveImageFromUri Error: "), "FileUtils");
         return false;
      }
   }

   /**
    * Creates an empty, uniquely named capture*.jpg file in cache/captures; returns null on I/O
    * failure.
    */
   public static File createCaptureFile(BaseActivity activity) {
      try {
         File dir = new File(activity.getCacheDir(), "captures");
         dir.mkdirs();
         return File.createTempFile("capture", ".jpg", dir);
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * The boolean from delete is ignored here and in deleteThumbnail, so a missing file and a
    * failed deletion both pass silently.
    */
   public static void deleteDocument(Context context, String fileName) {
      new File(context.getFilesDir(), "documents/" + fileName).delete();
   }

   public static void deleteThumbnail(Context context, String fileName) {
      new File(context.getFilesDir(), "thumbnails/" + fileName).delete();
   }

   /**
    * Depth-first: children go before their directory because File.delete refuses non-empty
    * directories. listFiles returns null on an I/O error, in which case only the final delete is
    * attempted.
    */
   public static void deleteRecursively(File file) {
      if (file.isDirectory()) {
         File[] children = file.listFiles();
         if (children != null) {
            for (File child : children) {
               deleteRecursively(child);
            }
         }
      }

      file.delete();
   }

   // Returns the index of the month name with the smallest Levenshtein distance to the given text.
   public static int findClosestMonthIndex(String text) {
      // Any real distance beats the start value of 1000, so -1 is returned only when no distance
      // falls below it, as with an empty MONTH_NAMES. Ties keep the earlier month because the
      // comparison is strict.
      int bestIndex = -1;
      int bestDistance = 1000;

      for (int monthIndex = 0; monthIndex < MONTH_NAMES.length; ++monthIndex) {
         String monthName = MONTH_NAMES[monthIndex];
         int textLength = text.length();
         int monthLength = monthName.length();
         // A fresh table per month: distances[r][c] is the edit count between the first r
         // characters of text and the first c of the month name; cell [0][0] stays 0 from array
         // initialisation.
         int[][] distances = new int[textLength + 1][monthLength + 1];

         for (int row = 1; row <= textLength; ++row) {
            distances[row][0] = row;
         }

         for (int column = 1; column <= monthLength; ++column) {
            distances[0][column] = column;
         }

         for (int row = 1; row <= textLength; ++row) {
            for (int column = 1; column <= monthLength; ++column) {
               int previousRow = row - 1;
               int previousColumn = column - 1;
               int cost = text.charAt(previousRow) == monthName.charAt(previousColumn) ? 0 : 1;
               int[] currentRow = distances[row];
               // Each cell takes the cheapest of a deletion (cell above plus 1), an insertion
               // (cell to the left plus 1) and a substitution or match (diagonal plus cost). For
               // jun, june scores 1 (insert e) and july scores 2, so index 5 wins.
               currentRow[column] = Math.min(Math.min(distances[previousRow][column] + 1, currentRow[previousColumn] + 1), distances[previousRow][previousColumn] + cost);
            }
         }

         int distance = distances[textLength][monthLength];
         if (distance < bestDistance) {
            bestDistance = distance;
            bestIndex = monthIndex;
         }
      }

      return bestIndex;
   }

   /**
    * Resolves a name under filesDir/documents without checking that it exists; a null name yields
    * null.
    */
   public static File getDocumentFile(Context context, String fileName) {
      if (fileName == null) {
         return null;
      } else {
         return new File(getDocumentsDir(context), fileName);
      }
   }

   public static File getDocumentsDir(Context context) {
      return new File(context.getFilesDir(), "documents");
   }

   /**
    * Returns the lowercased text after the last dot, or empty when the final path segment has
    * none; code points 46, 47 and 92 are '.', '/' and '\'. Examples: scan.PDF gives pdf, a.tar.gz
    * gives gz, dir.v2/readme gives empty because the dot precedes the last slash, and a path
    * ending in a dot or separator gives empty.
    */
   public static String getFileExtension(String path) {
      String extension = "";
      if (path != null) {
         int length = path.length();
         if (length != 0) {
            char lastChar = path.charAt(length - 1);
            if (lastChar != '/' && lastChar != '\\' && lastChar != '.') {
               int dotIndex = path.lastIndexOf(46);
               if (dotIndex > Math.max(path.lastIndexOf(47), path.lastIndexOf(92))) {
                  extension = path.substring(dotIndex + 1).toLowerCase();
               }
            }
         }
      }

      return extension;
   }

   /**
    * Returns the stored document's length in bytes, or 0 when it does not exist, so an empty file
    * and a missing one look the same.
    */
   public static long getDocumentSize(Context context, String fileName) {
      File file = new File(context.getFilesDir(), "documents/" + fileName);
      if (!file.exists()) {
         return 0L;
      } else {
         return file.length();
      }
   }

   /**
    * Decodes filesDir/documents/fileName into a full-size bitmap; returns null when the file is
    * missing, when BitmapFactory cannot decode it, or on any exception.
    */
   public static Bitmap getDocumentBitmap(Context context, String fileName) {
      Bitmap bitmap = null;
      try {
         File file = new File(context.getFilesDir(), "documents/" + fileName);
         if (file.exists()) {
            FileInputStream stream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            stream.close();
         } else {
            Log.w("FileUtils", "getImage: File doesn't exists : " + file.getAbsolutePath());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return bitmap;
   }

   /**
    * Same decoding as getDocumentBitmap, for an arbitrary file.
    */
   public static Bitmap getBitmapFromFile(File file) {
      Bitmap bitmap = null;
      try {
         if (file.exists()) {
            FileInputStream stream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            stream.close();
         } else {
            Log.w("FileUtils", "getImage: File doesn't exists : " + file.getAbsolutePath());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return bitmap;
   }

   /**
    * Resolves a MIME type in three steps: the content resolver's type, then the platform map for
    * the extension taken from the whole URI string, then the summary of the first
    * FileTypes.fileTypes entry whose title equals that extension ignoring case. Returns null when
    * all three fail or the extension is empty.
    */
   public static String getMimeType(Context context, Uri uri) {
      String type = context.getContentResolver().getType(uri);
      if (type != null) {
         return type;
      } else {
         String extension = getFileExtension(uri.toString());
         String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
         if (mimeType != null) {
            return mimeType;
         } else {
            Setting defaultType = FileTypes.unknownType;
            String result = null;
            if (extension != null && !extension.trim().isEmpty()) {
               Iterator iterator = FileTypes.fileTypes.iterator();

               Setting setting;
               // Skips entries until a title matches; running out of entries returns the
               // still-null result.
               do {
                  if (!iterator.hasNext()) {
                     return result;
                  }

                  setting = (Setting) iterator.next();
               } while (setting.title == null || !setting.title.equalsIgnoreCase(extension));

               result = setting.summary;
            }

            return result;
         }
      }
   }

   public static File getThumbnailFile(Context context, String fileName) {
      if (fileName == null) {
         return null;
      } else {
         return new File(getThumbnailsDir(context), fileName);
      }
   }

   public static File getThumbnailsDir(Context context) {
      return new File(context.getFilesDir(), "thumbnails");
   }

   /**
    * True when the lowercased extension is one of IMAGE_EXTENSIONS, so photo.JPG counts; a path
    * without an extension compares as empty and fails.
    */
   public static boolean isImageFile(String path) {
      String extension = getFileExtension(path);
      for (String imageExtension : IMAGE_EXTENSIONS) {
         if (imageExtension.equals(extension)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Ensures filesDir/dirName exists and returns a File inside it; the file itself is not created.
    */
   public static File getOrCreateFile(Context context, String fileName, String dirName) {
      File dir = new File(context.getFilesDir(), dirName);
      dir.mkdirs();
      return new File(dir, fileName);
   }

   /**
    * Opens a stored document in a viewer through a content URI with read permission granted,
    * either directly or through a chooser titled by open_document_with; failures such as no
    * matching activity are only logged.
    */
   public static void openDocument(Context context, String fileName, boolean useChooser) {
      try {
         File file = new File(context.getFilesDir(), "documents/" + fileName);
         Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
         Intent intent = new Intent("android.intent.action.VIEW");
         intent.setFlags(67108864);
         intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(fileName));
         intent.addFlags(1);
         if (useChooser) {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_document_with)));
         } else {
            context.startActivity(intent);
         }
      } catch (Exception e) {
         Log.e("FileUtils", e.getMessage());
      }
   }

   /**
    * Returns the text as readTextFromStream builds it and closes the stream afterwards; null if
    * the file cannot be opened or reading fails.
    */
   public static String readTextFile(File file) {
      try {
         FileInputStream stream = new FileInputStream(file);
         try {
            return readTextFromStream(stream);
         } finally {
            try {
               stream.close();
            } catch (IOException e) {
               Log.e("FileUtils", "readTextFile: " + e.getMessage());
            }
         }
      } catch (FileNotFoundException e) {
         Log.e("FileUtils", "readTextFile: " + e.getMessage());
         return null;
      }
   }

   /**
    * Reads lines in the platform default charset, joins them with \n and removes the last appended
    * newline. So a\r\nb\n becomes a\nb: line endings are normalised and one trailing line break is
    * dropped. The stream is not closed here.
    */
   public static String readTextFromStream(InputStream stream) {
      try {
         BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
         StringBuilder builder = new StringBuilder();

         while (true) {
            String line = reader.readLine();
            if (line == null) {
               break;
            }

            builder.append(line);
            builder.append("\n");
         }

         if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
         }

         return builder.toString();
      } catch (Exception e) {
         Logger2.logError(e, new StringBuilder("readTextFile: "), "FileUtils");
         return null;
      }
   }

   /**
    * Scales by powers of 1024 with the labels o, Ko, Mo, Go, To, choosing the unit from the
    * base-1024 logarithm. Example: 1536 gives a log ratio near 1.06, unit index 1, and 1536/1024 =
    * 1.5, shown as 1.5 Ko with default-locale separators; 500 stays 500 o, and zero or negative
    * sizes return a bare 0.
    */
   public static String formatFileSize(long size) {
      if (size <= 0L) {
         return "0";
      } else {
         String[] units = new String[]{"o", "Ko", "Mo", "Go", "To"};
         double value = (double) size;
         int unitIndex = (int) (Math.log10(value) / Math.log10(1024.0));
         return new DecimalFormat("#,##0.#").format(value / Math.pow(1024.0, (double) unitIndex)) + " " + units[unitIndex];
      }
   }

   /** After a sync (SyncService) the files that came without md5 get it, as before a sync (SyncTask). */
   public static void onSyncDone(Context context) {
      recalculateFilesMd5(context);
   }

   /**
    * Backfills md5 for each database file record lacking one: the hash is computed when the
    * document exists under filesDir/documents, and the record goes to insertFile either way. A
    * failure on one record is logged with its name and the loop moves on; a failure getting the
    * DAO or the list is logged once.
    */
   public static void recalculateFilesMd5(Context context) {
      try {
         FileDocumentRepository repository = AppDatabase.getDatabase(context.getApplicationContext()).getFileDao();
         Iterator iterator = repository.getFilesWithoutMd5().iterator();

         while (iterator.hasNext()) {
            DocumentFile document = (DocumentFile) iterator.next();

            try {
               File file = getDocumentFile(context, document.name);
               if (file.exists()) {
                  document.md5 = calculateMd5(file);
               }

               repository.insertFile(document);
            } catch (Exception e) {
               Log.e("FileUtils", "failed to recalculate md5 :" + e.getMessage() + " :" + document.name);
            }
         }
      } catch (Exception e) {
         Logger2.logError(e, new StringBuilder("recalculateFilesMD5: "), "FileUtils");
      }

   }

   /**
    * Writes the bitmap as a quality-100 JPEG straight into the cache directory, unlike
    * saveBitmapAsJpeg, which uses the quality preference. BackupFileNamer.scaleToMaxSize runs only
    * when limitResolution is true, images_max_resolution (default 3000) is not 0 and either side
    * exceeds it: a 4000x2000 bitmap is scaled with 3000, while a 3000x3000 one is kept. Returns
    * null on any failure.
    */
   public static File saveBitmapToCache(Context context, Bitmap bitmap, String fileName, boolean limitResolution) {
      try {
         int maxResolution = Integer.parseInt(AppPrefs.prefs.getString("images_max_resolution", "3000"));
         Bitmap output;
         if (limitResolution && maxResolution != 0 && (bitmap.getWidth() > maxResolution || bitmap.getHeight() > maxResolution)) {
            output = BackupFileNamer.scaleToMaxSize(bitmap, maxResolution);
         } else {
            output = bitmap;
         }

         File file = new File(context.getCacheDir(), fileName);
         FileOutputStream stream = new FileOutputStream(file);
         output.compress(Bitmap.CompressFormat.JPEG, 100, stream);
         stream.close();
         return file;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
