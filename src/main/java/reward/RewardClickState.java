package reward;

/**
 * Whether the user tapped the ad while it was shown, set from the ad's click callback and
 * reported with its result as "clicked".
 */
public class RewardClickState {
    public boolean clicked;
}
