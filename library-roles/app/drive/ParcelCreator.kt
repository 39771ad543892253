// Library code that R8 had merged into app/drive/ParcelCreator.kt (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 17-21:
import androidx.fragment.app.q_2
import androidx.versionedparcelable.ParcelImpl
import f0.B_2
import f0.F_2
import java.util.ArrayList

// first commit, lines 23-28:
import java.util.regex.Pattern
import l0.I_2
import l0.u_2
import o.U_2
import u0.s0_2
import u0.t0_2

// first commit, lines 42-185:
            0 -> f.b_2(parcel)
            /**
             * Branch 1 reads fields in a fixed order: a non-null IntentSender (the !! throws if it
             * is missing), an optional fill-in Intent, then the flag mask and flag values. The
             * writer must use the same order or every later read shifts.
             */
            1 -> {
                val intentSender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                val fillInIntent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                val flagsMask = parcel.readInt()
                val flagsValues = parcel.readInt()
                f.l_2(intentSender, fillInIntent, flagsMask, flagsValues)
            }
            2 -> {
                // The U_2 constructor reads first, then one more byte is read as a flag. Any
                // nonzero byte, such as 1 or 5, gives true.
                val savedState = U_2(parcel)
                savedState.a = parcel.readByte() != 0.toByte()
                savedState
            }
            3 -> {
                // V.l_2 reads its own part first. The int after it goes into a, so this read order
                // must stay after the constructor.
                val savedState = V.l_2(parcel)
                savedState.a = parcel.readInt()
                savedState
            }
            4 -> androidx.fragment.app.b_2(parcel)
            5 -> f0.a(parcel)
            6 -> {
                // Branch 6 reads a string and then an int, in that order.
                val info = B_2()
                info.a = parcel.readString()
                info.b = parcel.readInt()
                info
            }
            7 -> {
                // Fields e, f and g get defaults first, but the reads below overwrite all three.
                // The fixed order is two string lists, a typed array, an int, a string, a string
                // list and two typed lists.
                val state = F_2()
                state.e = null
                state.f = ArrayList()
                state.g = ArrayList()
                state.a = parcel.createStringArrayList()
                state.b = parcel.createStringArrayList()
                state.c = parcel.createTypedArray(androidx.fragment.app.b_2.CREATOR)
                state.d = parcel.readInt()
                state.e = parcel.readString()
                state.f = parcel.createStringArrayList()
                state.g = parcel.createTypedArrayList(f0.a.CREATOR)
                state.h = parcel.createTypedArrayList(B_2.CREATOR)
                state
            }
            /**
             * Branches 8 to 15 hand the whole parcel to each type's parcel-taking constructor,
             * which does its own reading.
             */
            8 -> q_2(parcel)
            9 -> l0.d_2(parcel)
            10 -> l0.g_2(parcel)
            11 -> l0.j_2(parcel)
            12 -> l0.m_2(parcel)
            13 -> u_2(parcel)
            14 -> I_2(parcel)
            15 -> l0.J_2(parcel)
            16 -> {
                // Branch 16 reads three ints. The third becomes a boolean only when it equals 1,
                // so 2 or -1 give false.
                val savedState = u0.J_2()
                savedState.a = parcel.readInt()
                savedState.b = parcel.readInt()
                savedState.c = parcel.readInt() == 1
                savedState
            }
            17 -> {
                val item = s0_2()
                item.a = parcel.readInt()
                item.b = parcel.readInt()
                item.d = parcel.readInt() == 1
                // A length comes before the values. With length 3, a three-slot array is made,
                // stored in c and filled. With 0 or a negative length, no array is read and c
                // keeps its default.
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
                // Branch 18 reads two length-prefixed arrays. The lengths go into c and e even
                // when they are zero or negative, and in that case d or f stays unset. Three
                // 1-means-true flags and a list read with s0_2's class loader follow.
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
                savedState.g = parcel.readArrayList(s0_2::class.java.classLoader)
                savedState
            }
            /**
             * ParcelImpl is built straight from the parcel.
             */
            19 -> ParcelImpl(parcel)
            20 -> {
                Pattern.compile("[;,\\s]")
                // Branch 20 reads a Bundle with w_2's class loader and pulls each constructor
                // argument by key. A missing iconFilter throws through !!. Missing int or boolean
                // keys give 0 or false.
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
                // The values are passed in the order the w_2 constructor takes them.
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
                // termSplitPattern is optional. If its key is absent, a stays null; otherwise the
                // string goes through l2.b_2.
                val bundle = parcel.readBundle(J1.a::class.java.classLoader)!!
                val termSplitPattern = bundle.getString("termSplitPattern")
                filter.a = if (termSplitPattern != null) l2.b_2(termSplitPattern) else null
                filter.b = bundle.getBoolean("queryNormalized")
                filter.c = bundle.getBoolean("idSearchEnabled")
                filter
            }

// first commit, lines 291-312:
            0 -> arrayOfNulls<f.b_2>(size)
            /**
             * These array branches use the same numbering as the reading branches. Each index must
             * name the same type in both tables, so adding a type means adding it at matching
             * numbers.
             */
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
            /**
             * Index 20 makes arrays for w_2, matching the Bundle-based branch 20 above.
             */
            20 -> arrayOfNulls<w_2>(size)
            21 -> arrayOfNulls<J1.a>(size)

