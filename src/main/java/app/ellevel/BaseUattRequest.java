/*
 * Abstract Volley JSON request base whose constructor passes null for all four superclass
 * arguments.
 */
package app.ellevel;

import com.android.volley.toolbox.JsonRequest;

public abstract class BaseUattRequest extends JsonRequest
{

    protected BaseUattRequest()
    {
        super(null, null, null, null);
    }
}
