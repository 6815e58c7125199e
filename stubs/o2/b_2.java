// Stand-in for the ads SDK's start-up status, which no registry serves: only the members this project calls.
package o2;

public interface b_2 {
}
