/*
 * Extends StorageBase with protected store and listener fields for subclasses, and adds a static
 * clearFiles helper that takes a java.io.File.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class CacheBase extends StorageBase {
   protected FileStore store;
   protected StoreListener listener;

   CacheBase() {
      // The casts give each null a static type, which binds this call to the StorageBase
      // constructor taking Context, StorageConfig and StorageCallback. Because this constructor is
      // package-private, only classes in package unnamed can subclass this class.
      super((Context)null, (StorageConfig)null, (StorageCallback)null);
      throw new RuntimeException("Stub!");
   }

   public static void clearFiles(File file) {
      throw new RuntimeException("Stub!");
   }
}
