package app.drive

import H1.f_2
import H1.w_2
import app.model.Action
import app.model.Category
import app.model.ColorEntry
import app.model.Document
import app.model.DocumentFile
import app.model.Field
import app.model.Meta
import app.util.ModelUtils
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.q_2
import androidx.versionedparcelable.ParcelImpl
import f0.B_2
import f0.F_2
import java.util.ArrayList
import java.util.Date
import java.util.regex.Pattern
import l0.I_2
import l0.u_2
import o.U_2
import u0.s0_2
import u0.t0_2

/**
 * Parcelable creator shared by several classes; [kind] selects the type that is read and created.
 */
class ParcelCreator(@JvmField val kind: Int) : Parcelable.Creator<Any> {

    /**
     * Each branch must read fields in exactly the order and types its writer wrote them, because
     * one shifted read misaligns every later field. Any kind outside 0..27, negative ones
     * included, falls to the Meta branch.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        return when (kind) {
            0 -> f.b_2(parcel)
            1 -> {
                // The IntentSender must be present or !! throws. The fill-in Intent may be null.
                val intentSender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                val fillInIntent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                val flagsMask = parcel.readInt()
                val flagsValues = parcel.readInt()
                f.l_2(intentSender, fillInIntent, flagsMask, flagsValues)
            }
            2 -> {
                val savedState = U_2(parcel)
                // Any nonzero byte reads as true.
                savedState.a = parcel.readByte() != 0.toByte()
                savedState
            }
            3 -> {
                val savedState = V.l_2(parcel)
                savedState.a = parcel.readInt()
                savedState
            }
            4 -> androidx.fragment.app.b_2(parcel)
            5 -> f0.a(parcel)
            6 -> {
                val info = B_2()
                info.a = parcel.readString()
                info.b = parcel.readInt()
                info
            }
            7 -> {
                val state = F_2()
                state.e = null
                state.f = ArrayList()
                state.g = ArrayList()
                state.a = parcel.createStringArrayList()
                state.b = parcel.createStringArrayList()
                // The typed array and lists are rebuilt through the element types' CREATORs, which
                // must match the ones the writer used.
                state.c = parcel.createTypedArray(androidx.fragment.app.b_2.CREATOR)
                state.d = parcel.readInt()
                state.e = parcel.readString()
                state.f = parcel.createStringArrayList()
                state.g = parcel.createTypedArrayList(f0.a.CREATOR)
                state.h = parcel.createTypedArrayList(B_2.CREATOR)
                state
            }
            8 -> q_2(parcel)
            9 -> l0.d_2(parcel)
            10 -> l0.g_2(parcel)
            11 -> l0.j_2(parcel)
            12 -> l0.m_2(parcel)
            13 -> u_2(parcel)
            14 -> I_2(parcel)
            15 -> l0.J_2(parcel)
            16 -> {
                val savedState = u0.J_2()
                savedState.a = parcel.readInt()
                savedState.b = parcel.readInt()
                // Booleans travel as ints and only 1 reads as true, so the writer must emit 1 for
                // true.
                savedState.c = parcel.readInt() == 1
                savedState
            }
            17 -> {
                val item = s0_2()
                item.a = parcel.readInt()
                item.b = parcel.readInt()
                item.d = parcel.readInt() == 1
                // A count of zero or less skips the array and leaves item.c untouched.
                // Parcel.readIntArray reads its own count prefix and throws if that differs from
                // the array size, so the stream carries the count twice.
                val length = parcel.readInt()
                if (length > 0) {
                    val values = IntArray(length)
                    item.c = values
                    parcel.readIntArray(values)
                }
                item
            }
            18 -> {
                val savedState = t0_2()
                savedState.a = parcel.readInt()
                savedState.b = parcel.readInt()
                // The counts are stored in c and e even when zero or negative. Arrays are
                // allocated and read only for positive counts.
                val firstLength = parcel.readInt()
                savedState.c = firstLength
                if (firstLength > 0) {
                    val firstValues = IntArray(firstLength)
                    savedState.d = firstValues
                    parcel.readIntArray(firstValues)
                }
                val secondLength = parcel.readInt()
                savedState.e = secondLength
                if (secondLength > 0) {
                    val secondValues = IntArray(secondLength)
                    savedState.f = secondValues
                    parcel.readIntArray(secondValues)
                }
                savedState.h = parcel.readInt() == 1
                savedState.i = parcel.readInt() == 1
                savedState.j = parcel.readInt() == 1
                // The list comes last, after the three flags, and uses the s0_2 class loader so
                // its elements can be recreated.
                savedState.g = parcel.readArrayList(s0_2::class.java.classLoader)
                savedState
            }
            19 -> ParcelImpl(parcel)
            20 -> {
                Pattern.compile("[;,\\s]")
                // The bundle is read with the w_2 class loader so the Parcelable and Serializable
                // values inside it resolve. A missing bundle or iconFilter throws. Missing ints
                // default to 0 and missing booleans to false.
                val bundle = parcel.readBundle(w_2::class.java.classLoader)!!
                val iconFilter = bundle.getParcelable<J1.a>("iconFilter")!!
                val searchVisibility = bundle.getSerializable("searchVisibility") as f_2
                val headersVisibility = bundle.getSerializable("headersVisibility") as H1.b_2
                val titleVisibility = bundle.getSerializable("titleVisibility") as H1.g_2
                val dialogTitle = bundle.getInt("dialogTitle")
                val maxSelection = bundle.getInt("maxSelection")
                val showMaxSelectionMessage = bundle.getBoolean("showMaxSelectionMessage")
                val showSelectBtn = bundle.getBoolean("showSelectBtn")
                val showClearBtn = bundle.getBoolean("showClearBtn")
                w_2(
                    iconFilter,
                    searchVisibility,
                    headersVisibility,
                    titleVisibility,
                    dialogTitle,
                    maxSelection,
                    showMaxSelectionMessage,
                    showSelectBtn,
                    showClearBtn
                )
            }
            21 -> {
                val filter = J1.a()
                val bundle = parcel.readBundle(J1.a::class.java.classLoader)!!
                val termSplitPattern = bundle.getString("termSplitPattern")
                // Without a stored pattern, filter.a stays null.
                filter.a = if (termSplitPattern != null) l2.b_2(termSplitPattern) else null
                filter.b = bundle.getBoolean("queryNormalized")
                filter.c = bundle.getBoolean("idSearchEnabled")
                filter
            }
            22 -> {
                val action = Action(0)
                action.id = ModelUtils.generateId()
                action.id = parcel.readLong()
                action.type = parcel.readString()
                action.entity = parcel.readString()
                action.entityId = parcel.readLong()
                // Dates travel as a long of epoch milliseconds.
                action.addDate = Date(parcel.readLong())
                action
            }
            23 -> {
                val category = Category(0)
                category.id = ModelUtils.generateId()
                category.enabled = true
                category.id = parcel.readLong()
                category.name = parcel.readString()
                category.color = parcel.readInt()
                category.icon = parcel.readInt()
                category.enabled = parcel.readInt() == 1
                category.position = parcel.readInt()
                category.description = parcel.readString()
                category.type = parcel.readInt()
                category.addDate = Date(parcel.readLong())
                category.updateDate = Date(parcel.readLong())
                category.lastUsed = parcel.readLong()
                category
            }
            24 -> {
                val colorEntry = ColorEntry(0)
                colorEntry.id = ModelUtils.generateId()
                colorEntry.weight = 1000
                colorEntry.id = parcel.readLong()
                colorEntry.color = parcel.readInt()
                colorEntry.position = parcel.readInt()
                colorEntry.weight = parcel.readInt()
                colorEntry.addDate = Date(parcel.readLong())
                colorEntry.updateDate = Date(parcel.readLong())
                colorEntry
            }
            25 -> {
                val document = Document(0)
                document.id = ModelUtils.generateId()
                document.type = 0
                document.id = parcel.readLong()
                document.title = parcel.readString()
                document.type = parcel.readInt()
                document.content = parcel.readString()
                document.favorite = parcel.readInt() == 1
                document.addDate = Date(parcel.readLong())
                document.categoryId = parcel.readLong()
                document.updateDate = Date(parcel.readLong())
                document.icon = parcel.readInt()
                document.archived = parcel.readInt() == 1
                document.locked = parcel.readInt() == 1
                document.pinned = parcel.readInt() == 1
                document.position = parcel.readInt()
                document
            }
            26 -> {
                val documentFile = DocumentFile(0)
                documentFile.id = ModelUtils.generateId()
                documentFile.id = parcel.readLong()
                documentFile.name = parcel.readString()
                documentFile.documentId = parcel.readLong()
                documentFile.addDate = Date(parcel.readLong())
                documentFile.updateDate = Date(parcel.readLong())
                documentFile.path = parcel.readString()
                documentFile.mimeType = parcel.readString()
                documentFile.size = parcel.readInt()
                documentFile
            }
            27 -> {
                val field = Field(0)
                field.id = ModelUtils.generateId()
                field.id = parcel.readLong()
                field.value = parcel.readString()
                field.type = parcel.readInt()
                field.documentId = parcel.readLong()
                field.addDate = Date(parcel.readLong())
                field.updateDate = Date(parcel.readLong())
                field
            }
            else -> {
                val meta = Meta(0)
                meta.id = ModelUtils.generateId()
                meta.id = parcel.readLong()
                meta.name = parcel.readString()
                meta.value = parcel.readString()
                meta.documentId = parcel.readLong()
                meta.addDate = Date(parcel.readLong())
                meta.updateDate = Date(parcel.readLong())
                meta.type = parcel.readInt()
                meta
            }
        }
    }

    /**
     * Each kind builds an array of its own concrete element type, so this mapping must stay in
     * step with createFromParcel. The cast holds at runtime because JVM arrays are covariant.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when (kind) {
            0 -> arrayOfNulls<f.b_2>(size)
            1 -> arrayOfNulls<f.l_2>(size)
            2 -> arrayOfNulls<U_2>(size)
            3 -> arrayOfNulls<V.l_2>(size)
            4 -> arrayOfNulls<androidx.fragment.app.b_2>(size)
            5 -> arrayOfNulls<f0.a>(size)
            6 -> arrayOfNulls<B_2>(size)
            7 -> arrayOfNulls<F_2>(size)
            8 -> arrayOfNulls<q_2>(size)
            9 -> arrayOfNulls<l0.d_2>(size)
            10 -> arrayOfNulls<l0.g_2>(size)
            11 -> arrayOfNulls<l0.j_2>(size)
            12 -> arrayOfNulls<l0.m_2>(size)
            13 -> arrayOfNulls<u_2>(size)
            14 -> arrayOfNulls<I_2>(size)
            15 -> arrayOfNulls<l0.J_2>(size)
            16 -> arrayOfNulls<u0.J_2>(size)
            17 -> arrayOfNulls<s0_2>(size)
            18 -> arrayOfNulls<t0_2>(size)
            19 -> arrayOfNulls<ParcelImpl>(size)
            20 -> arrayOfNulls<w_2>(size)
            21 -> arrayOfNulls<J1.a>(size)
            22 -> arrayOfNulls<Action>(size)
            23 -> arrayOfNulls<Category>(size)
            24 -> arrayOfNulls<ColorEntry>(size)
            25 -> arrayOfNulls<Document>(size)
            26 -> arrayOfNulls<DocumentFile>(size)
            27 -> arrayOfNulls<Field>(size)
            else -> arrayOfNulls<Meta>(size)
        } as Array<Any?>
    }
}
