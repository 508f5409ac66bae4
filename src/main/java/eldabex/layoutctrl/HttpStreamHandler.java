/*
 * Wraps URL connections so that HTTP requests carry a session cookie read from the applet's
 * "sessionCookieString" parameter. The constructor reads and normalises the parameter once, and
 * openConnection then uses that stored value on every connection it opens.
 */
package eldabex.layoutctrl;

import java.applet.Applet;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

class HttpStreamHandler extends URLStreamHandler
{
    public HttpStreamHandler(Applet applet)
    {
        sessionCookieString = applet.getParameter("sessionCookieString");
        // Blank or whitespace-only values count as absent, so "  " becomes null, while " a=b " is
        // stored as "a=b".
        if(sessionCookieString == null || sessionCookieString.trim().equals(""))
        {
            sessionCookieString = null;
        }
        else
        {
            sessionCookieString = sessionCookieString.trim();
        }
        // Prints a mask instead of the value so the cookie does not appear in console output.
        System.out.printf("[sessionCookieString]: %s\n", sessionCookieString != null ? "******" : "NULL");
    }

    protected String sessionCookieString = null;

    @Override
    protected URLConnection openConnection(URL u) throws IOException
    {
        URL target = new URL(u.toString());
        URLConnection connection = target.openConnection();
        // Attach the session cookie to HTTP connections
        if(sessionCookieString != null && connection != null && connection instanceof HttpURLConnection)
        {
            // Only runs for HTTP connections when a cookie is set; caching is turned off so
            // cookie-bearing requests are not answered from cache.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Cookie", sessionCookieString);
        }
        return(connection);
    }
}
