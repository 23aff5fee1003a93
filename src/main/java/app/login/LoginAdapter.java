/*
 * Contract the manager relies on to initialise adapters and key them by login type.
 */
package app.login;

import android.app.Application;

public interface LoginAdapter
{

    void init(Application application);

    String getLoginType();

    int getSubType();

    int getType();
}
