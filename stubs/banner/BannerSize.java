// Stand-in for the ads SDK's banner size, which no registry serves: only the members this project calls.
package banner;

public class BannerSize {
    public static final BannerSize fallback = new BannerSize(-1, -1);

    public final int width;
    public final int height;
    public boolean adaptive;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
