// Stand-in for the task of an actions screen, which this app doesn't have: only the members UiRunnable calls.
package actions;

public class ActionTask {
    public Screen fragment;

    public interface Screen {
        void update();
    }
}
