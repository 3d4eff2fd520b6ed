/*
 * The host's part (stand-in for the IDE's window system): the global selection that the IDE's
 * actions work on, which the launcher's window sets to its explorer's selected nodes and actions.
 */
package stubs.ide;

import org.openide.util.ContextGlobalProvider;
import org.openide.util.Lookup;
import org.openide.util.lookup.ProxyLookup;

public class GlobalContext implements ContextGlobalProvider {

    private static final Context context = new Context();

    public Lookup createGlobalContext() {
        return context;
    }

    static void set(Lookup lookup) {
        context.set(lookup);
    }

    private static class Context extends ProxyLookup {
        void set(Lookup lookup) {
            setLookups(lookup);
        }
    }
}
