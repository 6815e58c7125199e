/*
 * Resolves a member call on a script object. A name bound in the context must be a JsFunction,
 * which is called with the visitor and the argument list as given; an unbound name is answered
 * natively only when it is hasOwnProperty, and any other throws.
 */
package app.stocks;

import app.eval.ValueResolver;
import app.res.ArgumentChecker;
import app.script.InterpreterContext;
import app.script.JsFunction;
import app.script.JsString;
import app.script.JsValue;
import app.shared.SharedHelper;

import java.util.List;

public final class HasOwnPropertyCall {
    public static JsValue callMember(InterpreterContext context, JsValue next, ValueResolver visitor, List<JsValue> arguments) {
        String message  ;

        String functionName = ((JsString) next).value;

        // A context entry named hasOwnProperty takes precedence over the built-in check below.
        if (context.has(functionName)) {
            JsValue memberExpr = context.get(functionName);

            if (!(memberExpr instanceof JsFunction)) {
                throw new IllegalArgumentException(String.format("%s is not a function", functionName));
            }

            return ((JsFunction) memberExpr).call(visitor, arguments);
        } else if (!"hasOwnProperty".equals(functionName)) {
            message = String.format("Object has no function %s", functionName);

            throw new IllegalArgumentException(message);
        } else {
            ArgumentChecker.checkArgumentCount("hasOwnProperty", 1, arguments);
            JsValue input = arguments.get(0);
            // Here the single argument is evaluated, and its string form is the key tested.
            JsValue in = visitor.evaluate(input);
            String inputValue = in.asString();

            return context.has(inputValue) ? JsValue.TRUE : JsValue.FALSE;
        }
    }
    public static SharedHelper sharedHelper  ;

}
