// Stand-in for the ads SDK's internal queue drainer, which no registry serves: only the members this project calls.
package ads;

import java.util.Queue;
import java.util.function.Consumer;

public class QueueDrainer {
    public Queue<Object> pending;
    public Consumer<Object> consumer;
}
