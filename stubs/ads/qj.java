// Stand-in for the ads SDK's flag reader, which no registry serves: only the members this project calls.
package ads;

public class qj {
    public static final qj d = new qj();
    public final Reader c = new Reader();

    public static class Reader {
        public <T> T a(vm<T> flag) {
            return flag.value;
        }
    }
}
