// Stand-in for the task of a tabbed screen, which this app doesn't have: only the members UiRunnable calls.
package screens;

public class FragmentTask {
    public Screen fragment;

    public interface Screen {
        void selectTab(int tab);

        void setPosition(int position);
    }
}
