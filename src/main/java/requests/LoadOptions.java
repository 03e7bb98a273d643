package requests;

/**
 * Options for ImageLoader: the drawable shown until the image arrives.
 */
public class LoadOptions {
    public final int placeholder;

    private LoadOptions(int placeholder) {
        this.placeholder = placeholder;
    }

    public static LoadOptions placeholderOf(int placeholder) {
        return new LoadOptions(placeholder);
    }
}
