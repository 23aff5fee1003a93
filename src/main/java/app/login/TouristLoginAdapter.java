/*
 * Guest login that sends only type and subtype, with no token, through the base loginListener, so
 * its results appear in the base status views.
 */
package app.login;

import app.login2.LoginNetUtils;
import app.login2.LoginType;

import java.util.HashMap;

public class TouristLoginAdapter extends BaseLoginAdapter
{


    public TouristLoginAdapter()
    {
    }

    @Override
    public LoginType getAdapterType()
    {
        return LoginType.TU;
    }

    @Override
    public void startLogin(String loginType, String token)
    {
        super.startLogin(loginType, token);
        // Loading is turned on before the network check so that a failed check can turn it off
        // again.
        setLoading(true);
        HashMap hashmap = new HashMap();
        // The token argument is ignored for guests.
        hashmap.put("type", Integer.valueOf(getType()));
        hashmap.put("subType", Integer.valueOf(getSubType()));
        if (checkNetwork(loginListener))
        {
            LoginNetUtils.getInstance().login(false, hashmap, loginListener);
        }
    }
}
