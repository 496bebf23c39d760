// Stand-in for the initialiser of Google's ads SDK: there is nothing to set up.
package unnamed;

import android.content.Context;

public class apl {

    public static void a(Context context, String applicationId) {
    }
}
