// Stand-in for the measurement SDK's internal script object, which no registry serves: only the members this project calls.
package app.script;

public class JsObject extends JsValue {
    public void put(String key, JsValue value) { }
}
