// Stand-in for the measurement SDK's internal script value, which no registry serves: only the members this project calls.
package app.script;

public class JsValue {
    public static final JsValue TRUE = new JsBoolean(true);
    public static final JsValue FALSE = new JsBoolean(false);
    public static final JsValue NULL = new JsValue();
    public static final JsValue UNDEFINED = new JsValue();
    public static final JsValue EMPTY_STRING = new JsString("");

    public String asString() { return null; }
}
