/*
 * Lazily creates one of seven store objects over a shared work database, with the kind given at
 * construction choosing which store invoke returns.
 */
package unnamed;

import androidx.work.impl.WorkDatabase_Impl;

import kotlin.jvm.functions.Function0;

public final class DaoFactory implements Function0 {
    public final int kind;
    public final WorkDatabase_Impl database;

    public DaoFactory(WorkDatabase_Impl database, int kind) {
        this.kind = kind;
        this.database = database;
    }

    @Override
    public final Object invoke() {
        // Each call makes a new store, so callers that want one shared instance must cache the
        // result. Any kind outside 0 to 5 gives SubscriptionStore.
        switch (this.kind) {
            case 0:
                return new PreferenceStore(this.database);
            case 1:
                return new RawWorkInfoStore(this.database);
            case 2:
                return new DependencyStore(this.database);
            case 3:
                return new WorkSpecStore(this.database);
            case 4:
                return new WorkProgressStore(this.database);
            case 5:
                return new SystemIdInfoStore(this.database);
            default:
                return new SubscriptionStore(this.database);
        }
    }
}
