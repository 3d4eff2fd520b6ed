/*
 * The host's part (stand-in for the IDE's module system): the pool of data loaders, holding the
 * loaders that the launcher registers from the modules' manifests.
 */
package stubs.ide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.openide.loaders.DataLoader;
import org.openide.loaders.DataLoaderPool;

public class LoaderPool extends DataLoaderPool {

    private static final List<DataLoader> loaders = new ArrayList<>();

    /** Adds the loader unless it is there; a loader added later recognizes its files from then on. */
    public static void add(DataLoader loader) {
        synchronized (loaders) {
            if (loaders.contains(loader)) {
                return;
            }
            loaders.add(loader);
        }
        DataLoaderPool pool = DataLoaderPool.getDefault();
        if (pool instanceof LoaderPool) {
            ((LoaderPool) pool).fireChangeEvent(new javax.swing.event.ChangeEvent(pool));
        }
    }

    protected Enumeration<? extends DataLoader> loaders() {
        synchronized (loaders) {
            return Collections.enumeration(new ArrayList<>(loaders));
        }
    }
}
