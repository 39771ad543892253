/*
 * Records one change to an entity as a numeric type, with optional local and remote copies, and
 * prints it in readable form. The two-argument constructor leaves both copies null.
 */
package app.backup.export;

public final class EntityChange<T> {
    // Describes a change to an entity, including its location (local or remote)
    public final T entity;
    /**
     * Codes 0 to 3 are local states and 11 to 13 remote ones, as named in toString.
     */
    public final int changeType;
    public T localEntity;
    public T remoteEntity;

    public EntityChange(T entity, int changeType) {
        this.entity = entity;
        this.changeType = changeType;
    }

    public EntityChange(int changeType, T entity, T localEntity, T remoteEntity) {
        this.entity = entity;
        this.changeType = changeType;
        this.localEntity = localEntity;
        this.remoteEntity = remoteEntity;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String changeTypeName = null;
        // Any other code leaves the name null, so it prints as null after the colon; code 12
        // prints changeType=12:CHANGED_REMOTELY.
        switch (this.changeType) {
            case 0:
                changeTypeName = "NO_CHANGE";
                break;
            case 1:
                changeTypeName = "ADDED_LOCALLY";
                break;
            case 2:
                changeTypeName = "CHANGED_LOCALLY";
                break;
            case 3:
                changeTypeName = "DELETED_LOCALLY";
                break;
            case 11:
                changeTypeName = "ADDED_REMOTELY";
                break;
            case 12:
                changeTypeName = "CHANGED_REMOTELY";
                break;
            case 13:
                changeTypeName = "DELETED_REMOTELY";
                break;
        }

        sb.append("EntityChange{");
        sb.append("changeType=").append(this.changeType).append(":").append(changeTypeName);
        sb.append(", entity=").append(this.entity);
        // Local and remote copies are printed only when set, so the two-argument form shows just
        // the entity.
        if (this.localEntity != null) {
            sb.append(", localEntity=").append(this.localEntity);
        }
        if (this.remoteEntity != null) {
            sb.append(", remoteEntity=").append(this.remoteEntity);
        }
        sb.append('}');
        return sb.toString();
    }
}
