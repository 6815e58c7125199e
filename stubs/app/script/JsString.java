// Stand-in for the measurement SDK's internal script string, which no registry serves: only the members this project calls.
package app.script;

public class JsString extends JsValue {
    public String value;

    public JsString(String value) { this.value = value; }
}
