/*
 * Contracts for identifier types: a hash value, plain string ids, and a base id paired with an
 * integer version.
 */
package ids;

public interface Ids {
    interface HashLike {
        String getValue();
    }

    interface BaseIdLike extends StringIdLike {
        String getId();
    }

    interface VersionedIdLike{
        BaseIdLike getId();
        int getVersion();
    }

    interface StringIdLike {
        String getId();
    }
}
