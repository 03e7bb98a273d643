package animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Animates the app lists' items as they are added, moved and removed.
 */
public class ListItemAnimator extends DefaultItemAnimator {
}
