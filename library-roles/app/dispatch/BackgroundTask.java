// Library code that R8 had merged into app/dispatch/BackgroundTask.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 10-14:
import app.callbacks.CallbackTask;
import app.compat.ActivityHelper;
import app.compat.ActivityRelaunchHelper;
import app.compat.RecreateCallbacks;
import app.connection.ConnectionHolder;

// first commit, lines 105-186:
                case 1: {
                    // Case 1 runs the executor's pending task at most once. The field is cleared
                    // only after run() returns, so if the task throws, it stays pending.
                    FullyDrawnExecutor fullyDrawnExecutor = (FullyDrawnExecutor) this.target;
                    Runnable runnable = fullyDrawnExecutor.pendingTask;
                    if (runnable != null) {
                        runnable.run();
                        fullyDrawnExecutor.pendingTask = null;
                        return;
                    }
                    return;
                }
                /**
                 * Cases 2, 8 and 9 only cast the target and pass it to a static method of its own
                 * class.
                 */
                case 2:
                    SortComparator.sort((SortComparator) this.target);
                    return;
                case 4: {
                    Activity activity = (Activity) this.target;
                    int helperFlags = ActivityHelper.flags;
                    // A finishing activity is left alone, because recreating it would revive an
                    // activity that is closing.
                    if (!activity.isFinishing()) {
                        int sdkInt = Build.VERSION.SDK_INT;
                        // From API 28 on, plain recreate() is used with no reflection.
                        if (sdkInt >= 28) {
                            Class cls = ActivityRelaunchHelper.activityRecordClass;
                            activity.recreate();
                            return;
                        }
                        Class cls = ActivityRelaunchHelper.activityRecordClass;
                        boolean needsRelaunchMethod = sdkInt == 26 || sdkInt == 27;
                        Method method = ActivityRelaunchHelper.relaunchMethod;
                        // Any reflective handle this path needs that is missing falls back to
                        // recreate(). On 26 and 27 that is relaunchMethod. On every level it is
                        // mainThreadField and fallbackField together.
                        if ((needsRelaunchMethod && method == null) || (ActivityRelaunchHelper.mainThreadField == null && ActivityRelaunchHelper.fallbackField == null)) {
                            activity.recreate();
                            return;
                        }
                        // Relaunch through the hidden activity thread, falling back to a plain recreate on any failure
                        try {
                            // Both the token and the main thread are read from the activity. A
                            // null for either one means relaunch cannot be addressed, so
                            // recreate() is used.
                            Object token = ActivityRelaunchHelper.tokenByActivity.get(activity);
                            if (token == null) {
                                activity.recreate();
                                return;
                            }
                            Object mainThread = ActivityRelaunchHelper.mainThreadByActivity.get(activity);
                            if (mainThread == null) {
                                activity.recreate();
                                return;
                            }
                            Application application = activity.getApplication();
                            RecreateCallbacks recreateCallbacks = new RecreateCallbacks(activity);
                            // The callbacks are registered before anything is posted or invoked,
                            // so they are in place when the relaunch happens.
                            application.registerActivityLifecycleCallbacks(recreateCallbacks);
                            Handler handler = ActivityRelaunchHelper.mainHandler;
                            handler.post(new CallbackTask(recreateCallbacks, token, 2, 0));
                            try {
                                if (sdkInt == 26 || sdkInt == 27) {
                                    // On 26 and 27 the activity is relaunched by invoking the
                                    // reflective method on the main thread with nine arguments,
                                    // the token first.
                                    method.invoke(mainThread, new Object[]{token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE});
                                    return;
                                }
                                activity.recreate();
                                return;
                            } finally {
                                // This task is posted even when invoke throws, so the task built
                                // from the same callbacks always follows the one posted above.
                                handler.post(new CallbackTask(application, recreateCallbacks, 3, 0));
                            }
                        } catch (Throwable unused) {
                            activity.recreate();
                            return;
                        }
                    } else {
                        return;
                    }
                }

// first commit, lines 192-228:
                case 6: {
                    M_2 appLifecycleOwner = (M_2) this.target;
                    M_2 ownerInstance = M_2.t;
                    // When field m is zero, the ON_PAUSE event is dispatched and n is set. This
                    // check comes first, so a single run can go on to dispatch ON_STOP as well.
                    if (appLifecycleOwner.m == 0) {
                        appLifecycleOwner.n = true;
                        appLifecycleOwner.q.e(androidx.lifecycle.o_2.ON_PAUSE);
                    }
                    // ON_STOP is dispatched only when l is zero and a pause was recorded in n. o
                    // then records the stop.
                    if (appLifecycleOwner.l == 0 && appLifecycleOwner.n) {
                        appLifecycleOwner.q.e(androidx.lifecycle.o_2.ON_STOP);
                        appLifecycleOwner.o = true;
                        return;
                    }
                    return;
                }
                case 7: {
                    ConnectionHolder connectionHolder = (ConnectionHolder) this.target;
                    // Holding the lock, the connection is marked closed, the cleaner released and
                    // the closeable closed in one step, so other code that locks the same object
                    // never sees these partly done.
                    synchronized (connectionHolder.lock) {
                        connectionHolder.connectionOpen = false;
                        connectionHolder.cleaner.release();
                        Closeable closeable = connectionHolder.closeable;
                        if (closeable != null) {
                            closeable.close();
                        }
                    }
                    return;
                }
                case 8:
                    WorkInitializer.b((WorkInitializer) this.target);
                    return;
                case 9:
                    CarouselLayoutManager.b((CarouselLayoutManager) this.target);
                    return;

