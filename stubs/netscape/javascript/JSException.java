// Stand-in for the browser Java plug-in's netscape.javascript.JSException (see README: stubs/).
package netscape.javascript;

@SuppressWarnings("serial")
public class JSException extends RuntimeException
{
    public JSException(String message)
    {
        super(message);
    }
}
