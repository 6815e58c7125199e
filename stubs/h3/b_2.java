// Stand-in for the ads SDK's object wrapper, which no registry serves: only the members this project calls.
package h3;

public class b_2 {
    public b_2(Object wrapped) { }
}
