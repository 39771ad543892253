// Library code that R8 had merged into app/viewmodel2/DispatchRunnable.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 8-10:
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

// first commit, lines 111-160:
        }
        case 4: {
            ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) receiver;
            Context context = (Context) argument;
            initializer.getClass();
            Handler handler;
            // From API 28 the main-looper handler is created through createAsync. Older releases
            // get a plain Handler on the same looper.
            if (Build.VERSION.SDK_INT >= 28) {
                Looper mainLooper = Looper.getMainLooper();
                handler = oscompat.HandlerCompat.createAsync(mainLooper);
            } else {
                handler = new Handler(Looper.getMainLooper());
            }
            // nextInt(1000) yields 0 to 999, so the task runs 5000 to 5999 ms after posting. For
            // example, a draw of 250 gives 5250 ms.
            int delayMillis = new Random().nextInt(Math.max(1000, 1));
            handler.postDelayed(new SortComparator(context, 1), delayMillis + 5000);
            return;
        }
        case 5: {
            roomdb.InvalidationTracker tracker = (roomdb.InvalidationTracker) receiver;
            String[] tables = (String[]) argument;
            int limit = roomdb.InvalidationConstants.MAX;
            util.DbUtil.checkNotNull(tracker, "this$0");
            util.DbUtil.checkNotNull(tables, "$tables");
            roomdb.ObservedTableTracker observedTables = tracker.observedTables;
            // Observers receive their own copy of the array, not the caller's.
            String[] copy = Arrays.copyOf(tables, tables.length);
            observedTables.getClass();
            util.DbUtil.checkNotNull(copy, "tables");
            // The map's monitor is held while iterating, so code that changes the map under the
            // same monitor cannot interleave with the walk.
            synchronized (observedTables.observerMap) {
                Iterator iterator = observedTables.observerMap.iterator();
                while (true) {
                    collection.MapIterator mapIterator = (collection.MapIterator) iterator;
                    if (!mapIterator.hasNext()) {
                        return;
                    }
                    Map.Entry entry = (Map.Entry) mapIterator.next();
                    util.DbUtil.checkNotNullExpressionValue(entry, "(observer, wrapper)");
                    roomdb.Observer key = (roomdb.Observer) entry.getKey();
                    roomdb.ObserverWrapper value = (roomdb.ObserverWrapper) entry.getValue();
                    // Only observers that are not remote are notified.
                    if (!key.isRemote()) {
                        value.notifyTables(copy);
                    }
                }
            }

// first commit, lines 175-177:
        case 7:
            JobInfoSchedulerService.a((JobInfoSchedulerService) receiver, (JobParameters) argument);
            return;

