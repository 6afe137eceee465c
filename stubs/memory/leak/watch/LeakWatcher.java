// Stand-in for a memory-leak watcher (in-house wrapper of a leak-analysis library, not served):
// there is no separate analyzer process and nothing is watched.
package memory.leak.watch;

import android.app.Application;

public final class LeakWatcher {
    private LeakWatcher() {
    }

    /** The stand-in starts no analyzer process, so the app always runs in its own. */
    public static boolean isInAnalyzerProcess(Application application) {
        return false;
    }

    /** Watches nothing. */
    public static void install(Application application) {
    }
}
