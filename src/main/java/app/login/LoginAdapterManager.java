/*
 * One shared manager that builds its adapter table lazily on the first getAdapter call. The
 * default adapter is always created, while the credential and Facebook adapters are created only
 * when the named class of their library is found. Each adapter is initialised and stored under its
 * login type code. A tourist adapter is created and stored on demand when its code is asked for
 * but was not registered.
 */
package app.login;

import android.app.Application;
import android.text.TextUtils;

import app.bridge.AnalyticsProvider;
import app.credential.CredentialLoginAdapter;
import app.login2.AccountUtils;
import app.login2.LoginType;
import app.utils.ClassUtils;
import facebook.FacebookLogin;

import com.common.account.bean.LoginSupportItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoginAdapterManager
{

    private static final LoginAdapterManager instance = new LoginAdapterManager();
    private Application application;
    /**
     * Maps a login type code to the info record that holds the adapter. Because codes are the
     * keys, a later adapter with the same code replaces an earlier one.
     */
    private final Map adapters = new HashMap(4);

    private LoginAdapterManager()
    {
    }

    /**
     * Unlike registered adapters, this one is not initialised and its info has no login type set.
     * Once stored, later lookups for its code find it through containsKey.
     */
    private BaseLoginAdapter addTouristAdapter()
    {
        logMessage("addTouristSupport");
        TouristLoginAdapter touristloginadapter = new TouristLoginAdapter();
        LoginSupportItemInfo loginsupportiteminfo = new LoginSupportItemInfo();
        LoginType logintype = LoginType.TU;
        loginsupportiteminfo.setType(logintype.getTypeId());
        loginsupportiteminfo.setSubType(logintype.getFlag());
        loginsupportiteminfo.setAdapter(touristloginadapter);
        adapters.put(logintype.getCode(), loginsupportiteminfo);
        return touristloginadapter;
    }

    public static LoginAdapterManager getInstance()
    {
        return instance;
    }

    private List createAdapters()
    {
        ArrayList arraylist = new ArrayList();
        arraylist.add(new DefaultLoginAdapter());
        // Checked by class name, so these adapters are created only when their library is present
        // at runtime.
        if (ClassUtils.isClassAvailable("androidx.credentials.CredentialManager"))
        {
            arraylist.add(new CredentialLoginAdapter());
        }
        if (ClassUtils.isClassAvailable("com.facebook.CallbackManager"))
        {
            arraylist.add(new FacebookLogin());
        }
        return arraylist;
    }

    private void registerAdapters()
    {
        List list = createAdapters();
        boolean hasTouristLogin = false;
        LoginAdapter loginadapter;
        LoginSupportItemInfo loginsupportiteminfo;
        // The update clause runs after the body, so each adapter is stored only after its info
        // record has been filled in.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); adapters.put(loginadapter.getLoginType(), loginsupportiteminfo))
        {
            loginadapter = (LoginAdapter)iterator.next();
            logMessage((new StringBuilder()).append("AccountLoginAdapterProvider: ").append(loginadapter.getClass().getSimpleName()).toString());
            // Each adapter is initialised before its type values are read into the record.
            loginadapter.init(application);
            if (!hasTouristLogin)
            {
                hasTouristLogin = loginadapter.getType() == LoginType.TU.getTypeId();
            }
            loginsupportiteminfo = new LoginSupportItemInfo();
            loginsupportiteminfo.setType(loginadapter.getType());
            loginsupportiteminfo.setSubType(loginadapter.getSubType());
            loginsupportiteminfo.setLoginType(loginadapter.getLoginType());
            loginsupportiteminfo.setAdapter((BaseLoginAdapter)loginadapter);
        }
    }

    private void logMessage(String message)
    {
        AccountUtils.logAccount((new StringBuilder()).append("LoginAdapterManager ---").append(message).toString());
    }

    /**
     * Registration runs only while the table is empty. For example, asking for the tourist code
     * when no registered adapter has it first registers the rest, then creates a tourist adapter,
     * and later calls return that same instance. Any other unknown code yields null.
     */
    public BaseLoginAdapter getAdapter(String loginType)
    {
        if (adapters.isEmpty())
        {
            registerAdapters();
        }
        if (adapters.containsKey(loginType))
        {
            return ((LoginSupportItemInfo)adapters.get(loginType)).getAdapter();
        }
        if (TextUtils.equals(LoginType.TU.getCode(), loginType))
        {
            logMessage("no TouristAdapter but use TouristAdapter");
            return addTouristAdapter();
        } else
        {
            return null;
        }
    }

    public AnalyticsProvider getAnalyticsProvider()
    {
        // No analytics provider is offered, so callers always get null.
        return null;
    }
}
