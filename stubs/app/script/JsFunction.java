// Stand-in for the measurement SDK's internal script function, which no registry serves: only the members this project calls.
package app.script;

import java.util.List;

import app.eval.ValueResolver;

public class JsFunction extends JsValue {
    public JsValue call(ValueResolver resolver, List<JsValue> arguments) { return null; }
}
