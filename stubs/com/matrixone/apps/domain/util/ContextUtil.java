/* Stand-in for the PLM server's API: hands out a context with no server behind it */
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class ContextUtil {

    /* Function to get a context that no user has logged in to */
    public static Context getAnonymousContext() throws Exception {
        return new Context();
    }

    /* Function to run the context as another user; the stand-in has no users to switch to */
    public static void pushContext(Context context, String user, String password, String vault) throws Exception {
    }
}
