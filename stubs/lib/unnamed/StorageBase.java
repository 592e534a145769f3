package unnamed;

import android.content.Context;

/**
 * Bare declarations of the storage library types that unnamed.CacheBase (an SDK "Stub!" copy)
 * names as its supertype and fields. Nothing else uses them, so they carry no behaviour.
 */
public class StorageBase {
    public StorageBase(Context context, StorageConfig config, StorageCallback callback) {
    }
}

class FileStore {
}

interface StoreListener {
}

class StorageConfig {
}

interface StorageCallback {
}
