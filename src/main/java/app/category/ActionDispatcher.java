package app.category;

import app.collection.ChildIdMap;
import app.function.Transform;
import app.lang.UnitResult;

/**
 * callbackType 0 to 3 needs a DocumentDaoImpl target, and any other value needs a
 * CategoryRepository. A mismatch throws ClassCastException.
 */
public final class ActionDispatcher implements Transform {
    public final int callbackType;
    public final Object target;

    public ActionDispatcher(Object target, int callbackType) {
        this.callbackType = callbackType;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Always returns UnitResult.INSTANCE, since each fetch acts by side effect. Case 2 calls
        // fetchFourthRelation and case 3 calls fetchThirdRelation.
        UnitResult result = UnitResult.INSTANCE;
        int type = this.callbackType;
        Object receiver = this.target;
        switch (type) {
            case 0:
                ((DocumentDaoImpl) receiver).fetchFirstRelation((ChildIdMap) obj);
                return result;
            case 1:
                ((DocumentDaoImpl) receiver).fetchSecondRelation((ChildIdMap) obj);
                return result;
            case 2:
                ((DocumentDaoImpl) receiver).fetchFourthRelation((ChildIdMap) obj);
                return result;
            case 3:
                ((DocumentDaoImpl) receiver).fetchThirdRelation((ChildIdMap) obj);
                return result;
            default:
                ((CategoryRepository) receiver).fetchRelation((ChildIdMap) obj);
                return result;
        }
    }
}
