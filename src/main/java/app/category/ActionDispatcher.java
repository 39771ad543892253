/*
 * Wraps a batch-loading call as a Kotlin one-argument function, so it can be passed wherever a
 * Function1 callback is taken. The constructor fixes target and callbackType, and invoke casts its
 * argument to LongSparseArray and forwards it to the method that callbackType picks.
 */
package app.category;

import androidx.collection.LongSparseArray;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionDispatcher implements Function1 {
    /**
     * Values 0 to 3 pick a DocumentDaoImpl fill method, and any other value treats target as a
     * CategoryRepository.
     */
    public final int callbackType;
    /**
     * Cast on every invoke, so its class must match callbackType or a ClassCastException is
     * thrown.
     */
    public final Object target;

    public ActionDispatcher(Object target, int callbackType) {
        this.callbackType = callbackType;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Always returns Unit.INSTANCE, since each fetch acts by side effect. Case 2 fills the
        // tasks and case 3 the metas.
        Unit result = Unit.INSTANCE;
        int type = this.callbackType;
        Object receiver = this.target;
        switch (type) {
            case 0:
                ((DocumentDaoImpl) receiver).fillCategories((LongSparseArray) obj);
                return result;
            case 1:
                ((DocumentDaoImpl) receiver).fillFiles((LongSparseArray) obj);
                return result;
            case 2:
                ((DocumentDaoImpl) receiver).fillTasks((LongSparseArray) obj);
                return result;
            case 3:
                ((DocumentDaoImpl) receiver).fillMetas((LongSparseArray) obj);
                return result;
            default:
                ((CategoryRepository) receiver).loadFields((LongSparseArray) obj);
                return result;
        }
    }
}
