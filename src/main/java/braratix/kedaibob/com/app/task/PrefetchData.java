/*
 * Holds no state: the constructor accepts a Context and does nothing with it.
 */
package braratix.kedaibob.com.app.task;

import android.content.Context;

public class PrefetchData {

    public PrefetchData(Context v) {
    }
}
