// Stand-in for the measurement SDK's internal script boolean, which no registry serves: only the members this project calls.
package app.script;

public class JsBoolean extends JsValue {
    public JsBoolean(Boolean value) { }
}
