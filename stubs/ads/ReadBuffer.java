// Stand-in for the ads SDK's internal read buffer, which no registry serves: only the members this project calls.
package ads;

public class ReadBuffer {
}
