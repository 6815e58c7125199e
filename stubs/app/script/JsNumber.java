// Stand-in for the measurement SDK's internal script number, which no registry serves: only the members this project calls.
package app.script;

public class JsNumber extends JsValue {
    public JsNumber(Double value) { }
}
