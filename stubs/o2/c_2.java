// Stand-in for the ads SDK's start-up listener, which no registry serves: only the members this project calls.
package o2;

public interface c_2 {
    void a(b_2 status);
}
