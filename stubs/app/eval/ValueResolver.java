// Stand-in for the measurement SDK's internal script evaluator, which no registry serves: only the members this project calls.
package app.eval;

import app.script.JsValue;

public interface ValueResolver {
    JsValue evaluate(JsValue value);
}
