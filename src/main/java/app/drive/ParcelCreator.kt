/*
 * Rebuilds model objects from an Android Parcel, with the numeric kind choosing which of seven
 * model types a creator instance reads and which typed array it allocates. createFromParcel makes
 * a fresh object, fills its fields from the parcel in a fixed sequence and hands it back through
 * an unchecked cast to T. Neither method checks that kind matches T, so a creator built with the
 * wrong kind returns objects or arrays of another class without failing here.
 */
package app.drive

import app.model.Action
import app.model.Category
import app.model.ColorEntry
import app.model.Document
import app.model.DocumentFile
import app.model.Field
import app.model.Meta
import app.files.BackupUtils
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Parcelable creator shared by several classes; [kind] selects the type that is read and created.
 */
class ParcelCreator<T>(@JvmField val kind: Int) : Parcelable.Creator<T> {

    /**
     * Each branch must read fields in exactly the order and types its writer wrote them, because
     * one shifted read misaligns every later field. Any kind outside 22..27 falls to the Meta
     * branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): T {
        return when (kind) {
            22 -> {
                val action = Action(0)
                action.id = BackupUtils.generateId()
                action.id = parcel.readLong()
                action.type = parcel.readString()
                action.entity = parcel.readString()
                action.entityId = parcel.readLong()
                // Dates travel as a long of milliseconds since the epoch, so a written 0 reads
                // back as the epoch start rather than as a missing date.
                action.addDate = Date(parcel.readLong())
                action
            }
            23 -> {
                // Reads eleven values, four longs, two strings and five ints, with parentId as the
                // final long after both dates.
                val category = Category(0)
                category.id = BackupUtils.generateId()
                category.enabled = true
                category.id = parcel.readLong()
                category.name = parcel.readString()
                category.icon = parcel.readInt()
                category.color = parcel.readInt()
                // Booleans travel as ints and only exactly 1 reads as true, so 0, 2 or -1 all
                // yield false.
                category.enabled = parcel.readInt() == 1
                category.order = parcel.readInt()
                // readString returns null when the writer wrote a null string, so groupingBy and
                // the other string fields can come back null.
                category.groupingBy = parcel.readString()
                category.groupingOrder = parcel.readInt()
                category.addDate = Date(parcel.readLong())
                category.lastUpdateDate = Date(parcel.readLong())
                category.parentId = parcel.readLong()
                category
            }
            24 -> {
                val colorEntry = ColorEntry(0)
                colorEntry.id = BackupUtils.generateId()
                colorEntry.order = 1000
                // value and type are both ints, so a writer that swaps them still parses cleanly
                // but leaves both fields wrong.
                colorEntry.id = parcel.readLong()
                colorEntry.value = parcel.readInt()
                colorEntry.type = parcel.readInt()
                colorEntry.order = parcel.readInt()
                colorEntry.addDate = Date(parcel.readLong())
                colorEntry.lastUpdateDate = Date(parcel.readLong())
                colorEntry
            }
            25 -> {
                // Reads thirteen values; unlike the other branches the creation date sits in the
                // middle, before categoryId, not beside the update date.
                val document = Document(0)
                document.id = BackupUtils.generateId()
                document.type = 0
                document.id = parcel.readLong()
                document.name = parcel.readString()
                document.type = parcel.readInt()
                document.thumbnail = parcel.readString()
                document.marked = parcel.readInt() == 1
                document.creationDate = Date(parcel.readLong())
                document.categoryId = parcel.readLong()
                document.lastUpdateDate = Date(parcel.readLong())
                // Five ints follow the update date here, and the four flags among them each use
                // the 1-means-true rule.
                document.color = parcel.readInt()
                document.deleted = parcel.readInt() == 1
                document.archived = parcel.readInt() == 1
                document.sync = parcel.readInt() == 1
                document.order = parcel.readInt()
                document
            }
            26 -> {
                val documentFile = DocumentFile(0)
                documentFile.id = BackupUtils.generateId()
                documentFile.id = parcel.readLong()
                documentFile.name = parcel.readString()
                documentFile.documentId = parcel.readLong()
                documentFile.addDate = Date(parcel.readLong())
                documentFile.lastUpdateDate = Date(parcel.readLong())
                // In this branch the two strings thumbnail and md5 come after the dates, whereas
                // Meta reads its strings before them.
                documentFile.thumbnail = parcel.readString()
                documentFile.md5 = parcel.readString()
                documentFile.order = parcel.readInt()
                documentFile
            }
            27 -> {
                val field = Field(0)
                field.id = BackupUtils.generateId()
                field.id = parcel.readLong()
                field.name = parcel.readString()
                // order, an int, is read before categoryId, a long, so swapping these two would
                // consume the wrong number of bytes for each.
                field.order = parcel.readInt()
                field.categoryId = parcel.readLong()
                field.addDate = Date(parcel.readLong())
                field.lastUpdateDate = Date(parcel.readLong())
                field
            }
            else -> {
                val meta = Meta(0)
                meta.id = BackupUtils.generateId()
                meta.id = parcel.readLong()
                meta.name = parcel.readString()
                meta.value = parcel.readString()
                meta.documentId = parcel.readLong()
                meta.addDate = Date(parcel.readLong())
                meta.lastUpdateDate = Date(parcel.readLong())
                // order is read last, after both dates, so a writer that puts it earlier misaligns
                // the date reads.
                meta.order = parcel.readInt()
                meta
            }
        } as T
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> {
        // Must map kinds to classes exactly as createFromParcel does, including the Meta fallback,
        // or an array of one class would be filled with objects of another.
        return when (kind) {
            22 -> arrayOfNulls<Action>(size)
            23 -> arrayOfNulls<Category>(size)
            24 -> arrayOfNulls<ColorEntry>(size)
            25 -> arrayOfNulls<Document>(size)
            26 -> arrayOfNulls<DocumentFile>(size)
            27 -> arrayOfNulls<Field>(size)
            else -> arrayOfNulls<Meta>(size)
        } as Array<T?>
    }
}
