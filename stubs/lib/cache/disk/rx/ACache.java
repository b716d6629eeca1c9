// Stand-in for ACache of the rx disk-cache library (lib.cache.disk.rx, a variant of the ASimpleCache
// ACache with an rx read), which no package registry serves. Written from the app's callers.
package lib.cache.disk.rx;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Keeps serialized objects in files under the context's cache directory, one file per key.
 */
public class ACache {
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    /**
     * Writing is best effort: a failed write leaves the previous value, if any.
     */
    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits the object stored under key, or null when there is none; a read that fails ends in
     * onError.
     */
    public Observable<Object> getAsObservable(final String key) {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                File file = fileOf(key);
                if (!file.exists()) return null;
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    return in.readObject();
                }
            }
        });
    }

    private File fileOf(String key) {
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }
}
