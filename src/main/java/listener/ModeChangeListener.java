package listener;

/**
 * Told when the soft keyboard opens (true) or closes (false). Screens of other versions override
 * onModeChange or onModeChanged; the activity calls onModeChange.
 */
public interface ModeChangeListener {
    default void onModeChange(boolean keyboardShown) {
        onModeChanged(keyboardShown);
    }

    default void onModeChanged(boolean keyboardShown) {
    }
}
